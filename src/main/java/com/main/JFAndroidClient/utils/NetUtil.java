/*
 * Reports the active network's type, or -1 when there is no connectivity service, no active
 * network, or that network is not connected.
 */
package com.main.JFAndroidClient.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetUtil {

    /**
     * 获取当前网络状态
     *
     * @return -1 无网络, 否则为已连接网络的类型(ConnectivityManager.TYPE_WIFI / TYPE_MOBILE ...)
     */
    public static int getNetWorkState(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return -1;
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return info.getType();
        }
        return -1;
    }
}
