/*
 * Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask), which can't be had here. The
 * payment service can't serve this device (no Alipay app, no payment server), so payV2 answers at
 * once, unpaid: resultStatus "4000" (failed), a memo saying why, and an empty result. Never "9000".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Called off the main thread by the app; never blocks. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return unavailable("支付宝支付不可用：本设备无法使用支付服务");
    }

    /** The result map both Alipay stand-ins answer with: status 4000, the memo, an empty result. */
    static Map<String, String> unavailable(String memo) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", memo);
        result.put("result", "");
        return result;
    }
}
