/*
 * Status bar helpers: one reads the platform's status bar height by looking up its dimension
 * resource by name, the other switches status bar text and icons between dark and light through
 * one system UI flag.
 */
package com.main.JFAndroidClient.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

/**
 * 状态栏工具类
 */
public class StatusBarUtil {

    /**
     * 获取状态栏高度(px), 取系统的 status_bar_height
     */
    public static int getStatusBarHeight(Context ctx) {
        int resId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, and then 0 px is returned.
        if (resId > 0) {
            return ctx.getResources().getDimensionPixelSize(resId);
        }
        return 0;
    }

    /**
     * 修改状态栏文字颜色
     *
     * @param dark true 深色文字, false 浅色文字
     */
    public static void changeStatusBarTextColor(Activity activity, boolean dark) {
        // The light-status-bar flag exists only from API 23 (M) on, so older devices and a null
        // activity are left unchanged.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = activity.getWindow().getDecorView();
        // Reads the current flags first so only this one bit changes and any other visibility
        // flags are kept.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
