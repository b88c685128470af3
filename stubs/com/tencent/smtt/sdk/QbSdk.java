// Stand-in for the X5 web engine SDK (a renderer that can't be had here): hands on to the
// framework android.webkit.WebView. Only what the app calls.
package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Engine set-up. The framework WebView needs none, so nothing happens here.
 */
public class QbSdk {

    /**
     * Callback type of initX5Environment; the app passes null, so it has no members here.
     */
    public interface PreInitCallback {
    }

    private QbSdk() {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        // nothing to load: the framework WebView is always there
    }
}
