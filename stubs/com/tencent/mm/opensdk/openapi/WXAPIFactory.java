/*
 * Stand-in for the WeChat open SDK's factory (com.tencent.mm.opensdk), which can't be had here. The
 * IWXAPI it makes answers as when WeChat is not installed: registerApp and sendReq return false.
 *
 * handleIntent reads a response from these intent extras (what WeChat would deliver to the app's
 * wxapi.WXPayEntryActivity):
 *   "_wxapi_command_type"     int, the ConstantsAPI.COMMAND_* value
 *   "_wxapi_baseresp_errcode" int, the response's errCode (0 paid, -1 error, -2 cancelled;
 *                             -1 when absent)
 * When the type is COMMAND_PAY_BY_WX it passes a PayResp built from them to handler.onResp and
 * returns true; otherwise (no intent, no such type) it calls nothing and returns false.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public final class WXAPIFactory {
    public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null
                        || intent.getIntExtra(EXTRA_COMMAND_TYPE, 0)
                                != ConstantsAPI.COMMAND_PAY_BY_WX) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
