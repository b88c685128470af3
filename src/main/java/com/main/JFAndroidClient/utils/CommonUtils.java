/*
 * Returns a device identifier, preferring the telephony device id and falling back to ANDROID_ID
 * when that is empty or the call throws; getIMEI returns the same value.
 */
package com.main.JFAndroidClient.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备信息工具类
 */
public class CommonUtils {

    /**
     * 设备识别号: 手机的 device id, 拿不到(无权限/新系统限制)时用 ANDROID_ID
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceId(Context ctx) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (Exception e) {     // SecurityException 等
            JNLog.println("getDeviceId failed: " + e);
        }
        // Covers both an empty result and a failure caught above; ANDROID_ID may itself be null,
        // and is then returned as is.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    /**
     * IMEI, 与 getDeviceId 同一来源
     */
    public static String getIMEI(Context ctx) {
        return getDeviceId(ctx);
    }
}
