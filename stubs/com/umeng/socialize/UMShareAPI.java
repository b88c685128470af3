/*
 * Stand-in for the Umeng social sign-in SDK (com.umeng.socialize.UMShareAPI), which can't be had
 * here. No social app (WeChat, QQ, Weibo) is on this device, so getPlatformInfo reports onStart
 * then onError(platform, ACTION_GET_INFO, error) to the listener, on the main thread. deleteOauth,
 * onActivityResult and release do nothing: nothing was ever authorised or started.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /** The action code reported to UMAuthListener for a getPlatformInfo request. */
    public static final int ACTION_GET_INFO = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Reports onStart, then onError: the platform's app is not installed. No platform: nothing. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform,
            final UMAuthListener listener) {
        if (platform == null || listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, ACTION_GET_INFO, new IllegalStateException(
                        platform.getName() + " is not installed on this device"));
            }
        });
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
