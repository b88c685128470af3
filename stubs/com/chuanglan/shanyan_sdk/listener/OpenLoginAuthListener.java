/*
 * Stand-in for the Shanyan one-key phone sign-in SDK (com.chuanglan.shanyan_sdk), which can't be
 * had here. OneKeyLoginManager.openLoginAuth reports here: 1023, never 1000 (sign-in page opened).
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
