/*
 * Stand-in for the Shanyan one-key phone sign-in SDK (com.chuanglan.shanyan_sdk), which can't be
 * had here. OneKeyLoginManager.getPhoneInfo reports here: 1023, never 1022 (number available).
 */
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
