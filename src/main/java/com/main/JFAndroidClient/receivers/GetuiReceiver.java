/*
 * Each start command is handled once, then the service stops itself. readUrl extracts a page
 * address; a non-empty one is saved to preferences under push_url and MainActivity is launched.
 * Any exception, such as malformed JSON, is printed and that message is dropped.
 */
package com.main.JFAndroidClient.receivers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.main.JFAndroidClient.activity.MainActivity;
import com.main.JFAndroidClient.utils.JNLog;
import com.main.JFAndroidClient.utils.PrefUtils;

/**
 * 推送SDK把透传消息交给这个服务(startService).
 * 消息: Intent 的 "payload" extra(String), 内容为 JSON {"url": "页面地址"},
 * 不是 JSON 时整段即为页面地址.
 * 地址存到 "push_url", 再打开 MainActivity, 页面加载完后由 BasePager 跳转.
 */
public class GetuiReceiver extends Service {

    public static final String EXTRA_PAYLOAD = "payload";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            String url = readUrl(intent);
            if (!TextUtils.isEmpty(url)) {
                JNLog.println("-- 推送 -- " + url);
                PrefUtils.putString("push_url", url, this);
                Intent main = new Intent(this, MainActivity.class);
                // NEW_TASK is needed because a Service has no activity task of its own to start
                // into.
                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(main);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // stopSelf(startId) stops only if no later start command has arrived, and START_NOT_STICKY
        // keeps the system from restarting the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * 从消息中取出页面地址, 没有时返回 null
     */
    private String readUrl(Intent intent) {
        if (intent == null) {
            return null;
        }
        String payload = intent.getStringExtra(EXTRA_PAYLOAD);
        if (payload == null) {
            return null;
        }
        payload = payload.trim();
        // A leading brace after trimming selects the JSON branch; an object without url gives
        // null, which onStartCommand ignores. Example: {"url":"page.html"} gives page.html, and
        // plain page.html is returned unchanged.
        if (payload.startsWith("{")) {
            JSONObject json = JSON.parseObject(payload);
            return json.getString("url");
        }
        return payload;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
