/*
 * Broadcast receiver that reacts only to the connectivity-change action, reads the current state
 * through NetUtil and forwards it to the static listener BaseActivity.event.
 */
package com.main.JFAndroidClient.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.main.JFAndroidClient.base.BaseActivity;
import com.main.JFAndroidClient.utils.NetUtil;

/**
 * 网络变化广播, 把当前网络状态交给 BaseActivity.event
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            int netMobile = NetUtil.getNetWorkState(context);
            // event is a shared static slot; with no listener registered the change is dropped,
            // not queued.
            if (BaseActivity.event != null) {
                BaseActivity.event.onNetChange(netMobile);
            }
        }
    }

    /**
     * 网络状态变化回调
     */
    public interface NetEvent {
        /**
         * @param netMobile -1 无网络, 否则为已连接网络的类型
         */
        void onNetChange(int netMobile);
    }
}
