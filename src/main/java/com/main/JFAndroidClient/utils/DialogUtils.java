/*
 * Builds and shows a standard AlertDialog with a message and a positive and a negative button in
 * one call.
 */
package com.main.JFAndroidClient.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框工具类
 */
public class DialogUtils {

    /**
     * 弹出一个两个按钮的提示框; title 为空时不显示标题, 监听为空时按钮只关闭对话框
     */
    public static void showDialog(Context ctx, String title, String message,
                                  String positiveText, DialogInterface.OnClickListener positiveListener,
                                  String negativeText, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        // Only null skips the title; an empty string still sets an empty title.
        if (title != null) builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setNegativeButton(negativeText, negativeListener);
        builder.create().show();
    }
}
