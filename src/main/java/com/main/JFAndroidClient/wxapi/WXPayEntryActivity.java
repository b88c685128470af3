/*
 * Receives the WeChat SDK's callback intents and lets the shared API object dispatch them to onReq
 * or onResp; the activity closes itself in every path. For a pay response it logs the errCode and
 * saves it as a string under the errCode preference, so the screen that started the payment can
 * pick it up later.
 */
package com.main.JFAndroidClient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.main.JFAndroidClient.globle.CustomApplication;
import com.main.JFAndroidClient.utils.JNLog;
import com.main.JFAndroidClient.utils.PrefUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果回调页: 保存 errCode, NavActivity.onStart 读取后回调给H5
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest callback when the running instance is reused.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        //没有可处理的回调时直接关闭
        if (CustomApplication.mWxApi == null || !CustomApplication.mWxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are stored; any other response type just closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            JNLog.println("-- 微信支付 errCode -- " + resp.errCode);
            PrefUtils.putString("errCode", String.valueOf(resp.errCode), this);
        }
        finish();
    }
}
