/*
 * Stand-in for the WeChat open SDK's request base (com.tencent.mm.opensdk), which can't be had
 * here. WeChat is not installed, so no request is ever sent (IWXAPI.sendReq answers false).
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
