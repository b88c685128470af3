/*
 * Stand-in for the Alipay sign-in SDK (com.alipay.sdk.app.AuthTask), which can't be had here. The
 * sign-in service can't serve this device, so authV2 answers at once, not authorised: resultStatus
 * "4000", a memo saying why, and an empty result (no result_code, auth_code or alipay_open_id).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /** Called off the main thread by the app; never blocks. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return PayTask.unavailable("支付宝授权不可用：本设备无法使用支付宝登录");
    }
}
