// Stand-in for the X5 web engine SDK (a renderer that can't be had here): hands on to the
// framework android.webkit.WebView. Only what the app calls.
package com.tencent.smtt.sdk;

/**
 * Result callback (evaluateJavascript, file chooser, cookie removal).
 */
public interface ValueCallback<T> {

    void onReceiveValue(T value);
}
