/*
 * Stand-in for the Umeng share SDK's image content (com.umeng.socialize.media), which can't be had
 * here. Only names a drawable; nothing is ever shared (see ShareAction).
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
