/*
 * Stand-in for the WeChat open SDK's constants (com.tencent.mm.opensdk), which can't be had here.
 */
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    /** The command type of a WeChat payment request/response. */
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
