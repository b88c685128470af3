/*
 * Stand-in for the Shanyan one-key phone sign-in SDK (com.chuanglan.shanyan_sdk), which can't be
 * had here. The one-key sign-in result; never called here, as the sign-in page never opens.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
