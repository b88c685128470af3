/*
 * Shows, in a WebView, the page whose address arrives in the "url" intent extra.
 */
package com.main.JFAndroidClient.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.main.JFAndroidClient.R;
import com.main.JFAndroidClient.base.BaseActivity;

/**
 * 详情页
 */

public class WebActivity extends BaseActivity {
    private WebView wv_web;
    private String webUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        wv_web = findViewById(R.id.wv_web);
        // Null if the starting intent has no "url" extra.
        webUrl = getIntent().getStringExtra("url");
        wv_web.loadUrl(webUrl);
    }
}
