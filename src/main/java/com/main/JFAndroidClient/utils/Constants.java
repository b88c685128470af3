package com.main.JFAndroidClient.utils;

import com.main.JFAndroidClient.BuildConfig;

/**
 * 全局共享的运行时数据
 */
public class Constants {

    public static String deviceId;          //设备识别号
    public static String alias;             //个推别名(cid)
    public static int sequence = 1;         //个推绑定/设置标签的流水号
    public static boolean isOnline = false; //是否已登录
    public static int STATUS_HEIGHT;        //状态栏高度(px)
    // 版本号先取编译时的版本名, 版本检查时会再从 PackageInfo 更新; UA 总能读到一个值
    public static String versionName = BuildConfig.VERSION_NAME;
    public static double latitude;          //纬度
    public static double longitude;         //经度
    public static String strUserId;         //定位上报的用户Id
}
