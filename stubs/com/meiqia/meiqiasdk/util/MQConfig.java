/*
 * Stand-in for the Meiqia customer-service chat SDK (com.meiqia.meiqiasdk), which can't be had
 * here. There is no chat server to sign on to: init does nothing.
 */
package com.meiqia.meiqiasdk.util;

import android.content.Context;

public final class MQConfig {
    private MQConfig() {
    }

    /** initCallback: never called (the app passes null). */
    public static void init(Context context, String appKey, Object initCallback) {
    }
}
