/*
 * Stand-in for the Shanyan one-key phone sign-in SDK's page look (com.chuanglan.shanyan_sdk), which
 * can't be had here. The Builder takes the settings the app makes and builds a config that is only
 * kept by OneKeyLoginManager: the sign-in page never opens here.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public class ShanYanUIConfig {
    private ShanYanUIConfig() {
    }

    public static class Builder {
        public Builder setLogBtnText(String text) {
            return this;
        }

        public Builder setCheckBoxHidden(boolean hidden) {
            return this;
        }

        public Builder setLogoImgPath(Drawable logo) {
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return this;
        }

        public Builder setRelativeCustomView(View view, boolean finishOnClick, int left, int top,
                int right, int bottom, ShanYanCustomInterface onClick) {
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig();
        }
    }
}
