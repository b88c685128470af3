/*
 * Tests of the tabbed main screen: opening it, switching tabs and how tab pages and icons respond,
 * routing a jumpUrl from a new intent to a tab, and Back, scan results and resume. open keeps the
 * ActivityController in c so later steps can send new intents and drive pause and resume on the
 * same activity.
 */
package com.main.JFAndroidClient.activity;

import static android.view.KeyEvent.KEYCODE_BACK;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.main.JFAndroidClient.Host;
import com.main.JFAndroidClient.R;
import com.main.JFAndroidClient.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

public class MainActivityTest extends Host {
    /**
     * Base address of the tab pages; each tab loads this plus a name such as i_home, i_equity or
     * i_user.
     */
    static final String SHOP = "https://s.shop.example/#/";
    private ActivityController<MainActivity> c;

    private MainActivity open() {
        c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return c.get();
    }

    private static RadioButton tab(MainActivity m, int id) {
        return m.findViewById(id);
    }

    private static void back(MainActivity m) {
        // Calls onKeyDown directly with a down event, then idles so posted work such as the toast
        // runs.
        m.onKeyDown(KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KEYCODE_BACK));
        idle();
    }

    /** D1: opening stores login state and language and loads the home tab. */
    @Test
    public void opensHomeTab() {
        MainActivity m = open();
        assertEquals("1", PrefUtils.getString("autoLoginState", "", app()));
        assertEquals("zh-Hans", PrefUtils.getString("language", "", app()));
        assertEquals(SHOP + "i_home", web(m).getLastLoadedUrl());
    }

    /** D2: a tab loads its page once, becomes the activity's web view and the page is told. */
    @Test
    public void switchesTab() throws Exception {
        MainActivity m = open();
        RadioButton home = tab(m, R.id.rb_home);
        tab(m, R.id.rb_category).performClick();
        // Right after the click the last script is appWill2OtherTab; the appSelectTabbar call is
        // posted and only shows up after idle.
        assertEquals("i_equity.appWill2OtherTab('{}')", lastJs(m));
        idle();
        assertEquals("jfApp.appSelectTabbar('1')", lastJs(m));
        assertEquals(SHOP + "i_equity", web(m).getLastLoadedUrl());
        // The home icon is 70 wide while unselected and 90 once its tab is selected again.
        assertEquals(70, home.getCompoundDrawables()[1].getBounds().width());
        pageFinished(m, SHOP + "i_equity");
        // Registers eq as the tab page's instance name, which later yields eq.willShow().
        bridge(m, "openWebView", "{\"instance\":\"eq\"}");
        // Marks the web view with about:blank so the return visit can show the tab page is not
        // loaded again.
        page(m).loadUrl("about:blank");
        home.performClick();
        assertEquals(90, home.getCompoundDrawables()[1].getBounds().width());
        tab(m, R.id.rb_category).performClick();
        assertEquals("eq.willShow()", lastJs(m));
        assertEquals("about:blank", web(m).getLastLoadedUrl());
    }

    /** D3: a jumpUrl through onNewIntent chooses its tab; other addresses change nothing. */
    @Test
    public void jumpUrlChoosesTab() {
        MainActivity m = open();
        // The query is dropped: i_user?a=1 selects the mine tab and loads plain i_user.
        c.newIntent(new Intent().putExtra("jumpUrl", SHOP + "i_user?a=1"));
        assertTrue(tab(m, R.id.rb_mine).isChecked());
        assertEquals(SHOP + "i_user", web(m).getLastLoadedUrl());
        // An unknown path leaves the selection on the mine tab.
        c.newIntent(new Intent().putExtra("jumpUrl", SHOP + "other"));
        assertTrue(tab(m, R.id.rb_mine).isChecked());
    }

    /** D6: Back toasts then exits; a scan result reaches the page; resuming tells willShow. */
    @Test
    public void backScanAndResume() throws Exception {
        MainActivity m = open();
        m.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("result", "a\"b"));
        // The quote in the scan text is escaped so the JavaScript string literal stays intact.
        assertEquals("scanCallback(\"a\\\"b\")", lastJs(m));
        bridge(m, "openWebView", "{\"instance\":\"hm\"}");
        // Pausing and resuming the same controller sends willShow to the instance registered as
        // hm.
        c.pause().resume();
        assertEquals("hm.willShow()", lastJs(m));
        back(m);
        assertEquals(m.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        // The second Back ends the process; refusing the exitVM permission turns that into a
        // SecurityException, so the JVM keeps running and the test can check finishing.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {
                if (p.getName().startsWith("exitVM")) throw new SecurityException();
            }
        });
        try {
            back(m);
            fail();
        } catch (SecurityException e) {
            assertTrue(m.isFinishing());
        } finally {
            // Removed in finally so the manager does not stay installed for later tests.
            System.setSecurityManager(null);
        }
    }
}
