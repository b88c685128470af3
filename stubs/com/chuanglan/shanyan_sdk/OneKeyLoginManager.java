/*
 * Stand-in for the Shanyan one-key phone sign-in SDK (com.chuanglan.shanyan_sdk), which can't be
 * had here. There is no mobile operator service to give this device's number, so every request
 * fails, reported on the main thread with code 1023 and a JSON text {"code":1023,"message":"..."}:
 * init to its InitListener, getPhoneInfo to its listener (not 1022, the "number available" code),
 * openLoginAuth to its OpenLoginAuthListener (not 1000, "page opened"; the OneKeyLoginListener is
 * never called, as no page opens). setAuthThemeConfig only keeps the config.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    /** The code of every answer: the operator service can't be reached. */
    public static final int CODE_NO_SERVICE = 1023;
    private static final String RESULT_NO_SERVICE =
            "{\"code\":1023,\"message\":\"no mobile operator service on this device\"}";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ShanYanUIConfig authThemeConfig;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, final InitListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(CODE_NO_SERVICE, RESULT_NO_SERVICE);
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.authThemeConfig = config;
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.getPhoneInfoStatus(CODE_NO_SERVICE, RESULT_NO_SERVICE);
            }
        });
    }

    public void openLoginAuth(boolean finishOnSuccess, final OpenLoginAuthListener openListener,
            OneKeyLoginListener loginListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                openListener.getOpenLoginAuthStatus(CODE_NO_SERVICE, RESULT_NO_SERVICE);
            }
        });
    }
}
