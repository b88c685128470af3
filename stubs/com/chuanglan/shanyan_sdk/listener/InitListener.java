/*
 * Stand-in for the Shanyan one-key phone sign-in SDK (com.chuanglan.shanyan_sdk), which can't be
 * had here. OneKeyLoginManager.init reports its set-up result here: 1023, as there is no operator
 * service.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
