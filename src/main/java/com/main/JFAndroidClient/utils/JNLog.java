/*
 * Writes info-level log lines under one fixed tag; a null message is logged as the text null.
 */
package com.main.JFAndroidClient.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class JNLog {

    private static final String TAG = "JFAndroidClient";

    public static void println(String msg) {
        Log.i(TAG, msg == null ? "null" : msg);
    }
}
