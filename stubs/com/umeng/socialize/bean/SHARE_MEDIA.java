/*
 * Stand-in for the Umeng share/social sign-in SDK (com.umeng.socialize), which can't be had here.
 * The platforms the app names: WEIXIN in code, others arrive as names from the web pages
 * (thirdLogin/cancelThirdAuth types, appShare platform lists).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA;

    /** The platform's name, as the app shows it in its toasts. */
    public String getName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    /** The platform with that name, any case ("weixin" gives WEIXIN); null when there is none. */
    public static SHARE_MEDIA convertToEmun(String name) {
        for (SHARE_MEDIA media : values()) {
            if (media.name().equalsIgnoreCase(name)) {
                return media;
            }
        }
        return null;
    }
}
