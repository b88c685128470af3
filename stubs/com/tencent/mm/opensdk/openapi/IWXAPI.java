/*
 * Stand-in for the WeChat open SDK's API (com.tencent.mm.opensdk), which can't be had here.
 * WeChat is not installed on this device: registerApp and sendReq answer false. handleIntent passes
 * a response carried by the intent to the handler (see WXAPIFactory for the extras).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
