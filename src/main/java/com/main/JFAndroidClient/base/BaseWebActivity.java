/*
 * Gives web activities a `WebViewClient` that records the current page title and intercepts marked
 * URLs. URLs ending in `#go_webapp` open a new `NavActivity` with a slide-in animation, while
 * `#go_back` finishes this activity. Neither rule applies when the URL equals `strDefaultUrl`, so
 * the default page loads in place.
 */
package com.main.JFAndroidClient.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.main.JFAndroidClient.R;
import com.main.JFAndroidClient.activity.NavActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class BaseWebActivity extends BaseActivity {

    public String strRequestUrl;  //请求URL
    public String strDefaultUrl;  //默认URL
    public String webTitle = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * 设置WebClient
     */
    public void setWebClient() {
        // Replaces any client already set on the inherited `mwebView`, so call it after the view
        // exists.
        mwebView.setWebViewClient(new WebViewClient() {

            /**
             * 跳转拦截
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Takes the title of the page being left, before the new URL loads.
                webTitle = view.getTitle();
                if (overrideUrl(url)) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
    }


    /**
     * 拦截跳转(默认URL不拦截)
     */
    private boolean overrideUrl(String urlParm) {
        if (urlParm.endsWith("#go_webapp") && !urlParm.equals(strDefaultUrl)) {
            Intent intent = new Intent(this, NavActivity.class);
            intent.putExtra("url", urlParm);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_in_from_right, R.anim.anim_out_to_left);
            return true;
        } else if (urlParm.endsWith("#go_back") && !urlParm.equals(strDefaultUrl)) {
            finish();
            overridePendingTransition(R.anim.anim_previous_out, R.anim.anim_previous_in);
            // Finishes the activity but still returns false, so the WebView goes on to load the
            // URL.
            return false;
        } else {
            return false;
        }
    }
}
