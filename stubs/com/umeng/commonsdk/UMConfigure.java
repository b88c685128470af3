/*
 * Stand-in for the Umeng analytics SDK's set-up (com.umeng.commonsdk), which can't be had here.
 * There is no analytics service: init does nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
