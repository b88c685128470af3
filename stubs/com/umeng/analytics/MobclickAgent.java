/*
 * Stand-in for the Umeng analytics SDK's page tracking (com.umeng.analytics), which can't be had
 * here. There is no analytics service: onResume/onPause record nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
