/*
 * Stand-in for the WeChat open SDK's payment request (com.tencent.mm.opensdk), which can't be had
 * here. Holds the fields the app fills in; WeChat is not installed, so sendReq never sends it.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
