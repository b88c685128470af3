/*
 * Stand-in for the WeChat open SDK's response base (com.tencent.mm.opensdk), which can't be had
 * here. A response comes only from the intent handed to IWXAPI.handleIntent.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    /** The command this answers, a ConstantsAPI.COMMAND_* value. */
    public abstract int getType();
}
