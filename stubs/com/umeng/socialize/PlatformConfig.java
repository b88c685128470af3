/*
 * Stand-in for the Umeng share SDK's platform keys (com.umeng.socialize), which can't be had here.
 * The keys are accepted and dropped: no platform is ever reached (see UMShareAPI, ShareAction).
 */
package com.umeng.socialize;

public final class PlatformConfig {
    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
