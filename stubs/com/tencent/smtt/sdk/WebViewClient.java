// Stand-in for the X5 web engine SDK (a renderer that can't be had here): hands on to the
// framework android.webkit.WebView. Only what the app calls.
package com.tencent.smtt.sdk;

/**
 * Page-load callbacks. WebView.setWebViewClient hands the framework's callbacks on to these,
 * with the X5 WebView as the view. Defaults are the framework's.
 */
public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
