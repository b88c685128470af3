// Stand-in for the X5 web engine SDK (a renderer that can't be had here): hands on to the
// framework android.webkit.WebView. Only what the app calls.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

/**
 * A FrameLayout whose only child (getChildAt(0)) is a framework android.webkit.WebView.
 * Calls are handed on to that view; its scroll changes come back here as onScrollChanged,
 * and its client callbacks reach the X5 clients with this view as the view.
 */
public class WebView extends FrameLayout {

    private final android.webkit.WebView webView;
    private WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new android.webkit.WebView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                //内层滚动交给外层(子类可重写 onScrollChanged)
                WebView.this.onScrollChanged(l, t, oldl, oldt);
            }
        };
        addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    android.webkit.WebView getFrameworkWebView() {
        return webView;
    }

    public WebSettings getSettings() {
        if (settings == null) {
            settings = new WebSettings(webView.getSettings());
        }
        return settings;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    public void destroy() {
        webView.destroy();
    }

    public String getTitle() {
        return webView.getTitle();
    }

    public int getWebScrollY() {
        return webView.getScrollY();
    }

    public int getContentHeight() {
        return webView.getContentHeight();
    }

    public float getScale() {
        return webView.getScale();
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void evaluateJavascript(String script, final ValueCallback<String> resultCallback) {
        android.webkit.ValueCallback<String> callback = null;
        if (resultCallback != null) {
            callback = new android.webkit.ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    resultCallback.onReceiveValue(value);
                }
            };
        }
        webView.evaluateJavascript(script, callback);
    }

    public void setWebViewClient(final WebViewClient client) {
        if (client == null) {
            webView.setWebViewClient(null);
            return;
        }
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description,
                                        String failingUrl) {
                client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        if (client == null) {
            webView.setWebChromeClient(null);
            return;
        }
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView view,
                                             final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                             android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
                ValueCallback<Uri[]> callback = null;
                if (filePathCallback != null) {
                    callback = new ValueCallback<Uri[]>() {
                        @Override
                        public void onReceiveValue(Uri[] value) {
                            filePathCallback.onReceiveValue(value);
                        }
                    };
                }
                WebChromeClient.FileChooserParams params = null;
                if (fileChooserParams != null) {
                    // Only whether the framework supplied params is kept: this FileChooserParams
                    // has no members, so the page's accept types and capture mode are dropped,
                    // whereas the framework's android.webkit.WebChromeClient.FileChooserParams
                    // carries them.
                    params = new WebChromeClient.FileChooserParams() {
                    };
                }
                return client.onShowFileChooser(WebView.this, callback, params);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           final GeolocationPermissions.Callback callback) {
                GeolocationPermissionsCallback x5Callback = null;
                if (callback != null) {
                    x5Callback = new GeolocationPermissionsCallback() {
                        @Override
                        public void invoke(String origin, boolean allow, boolean retain) {
                            callback.invoke(origin, allow, retain);
                        }
                    };
                }
                client.onGeolocationPermissionsShowPrompt(origin, x5Callback);
            }
        });
    }
}
