/*
 * Service with no binding: onBind returns null, so it can only be started, not bound.
 */
package com.main.JFAndroidClient.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送SDK运行所在的服务
 */
public class GetuiPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
