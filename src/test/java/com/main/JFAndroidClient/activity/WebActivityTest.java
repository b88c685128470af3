/*
 * Checks that WebActivity loads its "url" extra into wv_web, and how BaseWebActivity's web client
 * routes hash-tagged links. In the second test, the web view and default URL are set by hand
 * before setWebClient(), which reads them.
 */
package com.main.JFAndroidClient.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.main.JFAndroidClient.Host;
import com.main.JFAndroidClient.R;
import com.main.JFAndroidClient.base.BaseWebActivity;
import com.main.JFAndroidClient.custom_view.ScrollWebview;

import org.junit.Test;

public class WebActivityTest extends Host {
    /**
     * Ends in #go_webapp and is also used as the default URL, to show that this tag on the page's
     * own URL stays in place.
     */
    private static final String D = "https://h5.example/#/d#go_webapp";

    /** C8: the detail page loads its "url". */
    @Test
    public void loadsUrl() {
        WebActivity w = start(WebActivity.class, new Intent(app(), WebActivity.class).putExtra("url", D));
        assertEquals(D, shadowOf((WebView) w.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }

    /** C9: #go_webapp opens NavActivity sliding in, #go_back closes; the default URL stays. */
    @Test
    public void baseWebClient() {
        BaseWebActivity b = start(BaseWebActivity.class);
        b.mwebView = new ScrollWebview(b, null);
        b.strDefaultUrl = D;
        b.setWebClient();
        // A false return means the web view loads the link itself; here no screen is started.
        assertFalse(link(b, D));
        assertNull(next());
        // Any other #go_webapp link is taken over and opened in NavActivity, entering with the
        // slide-in-from-right animation.
        assertTrue(link(b, "https://h5.example/#/e#go_webapp"));
        assertEquals("https://h5.example/#/e#go_webapp", next().getStringExtra("url"));
        assertEquals(R.anim.anim_in_from_right, shadowOf(b).getPendingTransitionEnterAnimationResourceId());
        assertFalse(b.isFinishing());
        // #go_back finishes the activity.
        link(b, "https://h5.example/#/f#go_back");
        assertTrue(b.isFinishing());
    }
}
