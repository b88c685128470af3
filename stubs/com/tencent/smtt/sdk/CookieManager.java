// Stand-in for the X5 web engine SDK (a renderer that can't be had here): hands on to the
// framework android.webkit.WebView. Only what the app calls.
package com.tencent.smtt.sdk;

/**
 * Cookie store, handed on to the framework's android.webkit.CookieManager.
 */
public class CookieManager {

    private static final CookieManager INSTANCE = new CookieManager();

    private CookieManager() {
    }

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public void removeAllCookies(ValueCallback<Boolean> callback) {
        android.webkit.CookieManager.getInstance().removeAllCookies(wrap(callback));
    }

    public void removeSessionCookies(ValueCallback<Boolean> callback) {
        android.webkit.CookieManager.getInstance().removeSessionCookies(wrap(callback));
    }

    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView.getFrameworkWebView(), accept);
    }

    private static android.webkit.ValueCallback<Boolean> wrap(final ValueCallback<Boolean> callback) {
        if (callback == null) {
            return null;
        }
        return new android.webkit.ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                callback.onReceiveValue(value);
            }
        };
    }
}
