package com.main.JFAndroidClient.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class ToastUtils {

    /**
     * 短时间提示, 用 view 的 Context; 切到主线程显示, 所以 JS 桥等子线程里也能调用.
     * 不用 view.post: 未 attach 的 view(如 onCreate 里的 DecorView) 要等 attach 后才执行
     */
    public static void showToastShort(final View view, final String msg) {
        if (view == null) return;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(view.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
