/*
 * Static helpers that store, read and remove string and boolean values in one private preferences
 * file, PREF_NAME; each call looks that file up again from the given Context, so any Context of
 * the app reaches the same data.
 */
package com.main.JFAndroidClient.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装, 全部存在同一个文件中
 */
public class PrefUtils {

    private static final String PREF_NAME = "config";

    private static SharedPreferences getSp(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value, Context ctx) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after already sees the new value.
        getSp(ctx).edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue, Context ctx) {
        return getSp(ctx).getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context ctx) {
        getSp(ctx).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue, Context ctx) {
        return getSp(ctx).getBoolean(key, defValue);
    }

    public static void remove(String key, Context ctx) {
        getSp(ctx).edit().remove(key).apply();
    }
}
