/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize.ShareAction), which can't be had here.
 * No social app is on this device to share to: share() and open() report onStart then onError to
 * the callback, on the main thread, for the chosen platform (share) or the first offered one (open;
 * there is no share board to pick from).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms == null ? new SHARE_MEDIA[0] : platforms;
        return this;
    }

    public void share() {
        fail(platform);
    }

    public void open() {
        fail(displayList.length > 0 ? displayList[0] : platform);
    }

    private void fail(final SHARE_MEDIA target) {
        final UMShareListener listener = callback;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                String name = target == null ? "share" : target.getName();
                listener.onError(target,
                        new IllegalStateException(name + " is not installed on this device"));
            }
        });
    }
}
