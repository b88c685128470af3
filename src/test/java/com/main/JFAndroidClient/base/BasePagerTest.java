/*
 * Tests the bridge and web client of the web pager shown inside MainActivity's tabs. Tests call
 * bridge methods by name with JSON, then read the JavaScript sent back (lastJs), the next started
 * intent, preferences or views. located() grants the permissions and fixes a network location of
 * 1.5, 2.5, so location requests answer at once. pager() looks views up inside the web view's
 * parent, so ids resolve within this tab's own bars.
 */
package com.main.JFAndroidClient.base;

import static android.Manifest.permission.*;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.main.JFAndroidClient.Host;
import com.main.JFAndroidClient.R;
import com.main.JFAndroidClient.activity.LoginActivity;
import com.main.JFAndroidClient.activity.MainActivity;
import com.main.JFAndroidClient.utils.PrefUtils;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class BasePagerTest extends Host {
    /**
     * parm1 "7" is echoed as the callback's first argument; with parm2 "1", a refusal offers the
     * settings screen.
     */
    static final String LOC = "{\"parm1\":\"7\",\"parm2\":\"1\"}";

    private static void located() {
        shadowOf(app()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION,
                WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);
        LocationManager lm = app().getSystemService(LocationManager.class);
        Location l = new Location("network");
        l.setLatitude(1.5);
        l.setLongitude(2.5);
        shadowOf(lm).setProviderEnabled("network", true);
        shadowOf(lm).setLastKnownLocation("network", l);
    }

    private static MainActivity main() {
        return start(MainActivity.class);
    }

    private static View pager(MainActivity m, int id) {
        return ((View) m.mwebView.getParent()).findViewById(id);
    }

    /** D4: pager bridge: location, chat, scanner, jump, login, tab badge. */
    @Test
    public void pagerBridge() throws Exception {
        MainActivity m = main();
        bridge(m, "androidScan");
        // Without camera permission, androidScan asks for it first.
        assertEquals(CAMERA, shadowOf(m).getLastRequestedPermission().requestedPermissions[0]);
        located();
        bridge(m, "getLocation", LOC);
        assertEquals("setLoc(7,\"1.5,2.5\")", lastJs(m));
        bridge(m, "androidMeiQia", "{\"n\":1}");
        // The JSON object arrives as a map extra, whose text form is {n=1}.
        assertEquals("{n=1}", "" + next().getSerializableExtra(MQConversationActivity.EXTRA_CLIENT_INFO));
        bridge(m, "openScan", "{\"funcName\":\"f\"}");
        assertEquals(CaptureActivity.class.getName(), next().getComponent().getClassName());
        // The scanner answers with request code 0 and a "result" extra; the callback stored from
        // funcName gets it quoted.
        m.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("result", "r"));
        assertEquals("f(\"r\")", lastJs(m));
        bridge(m, "openWebView", "{\"jumpUrl\":\"http://x/p\"}");
        assertEquals("http://x/p", next().getStringExtra("url"));
        bridge(m, "login", "{\"loginStatus\":\"0\"}");
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        TextView mark = m.findViewById(R.id.msg_mark);
        // tabBarBadgeValue with a value shows that value on msg_mark. Without one, the badge
        // becomes INVISIBLE, keeping its layout space.
        String badge = "{\"type\":\"tabBarBadgeValue\",\"info\":{";
        bridge(m, "jsCall", badge + "\"value\":\"3\"}}");
        assertEquals("3", mark.getText().toString());
        assertEquals(VISIBLE, mark.getVisibility());
        bridge(m, "jsCall", badge + "}}");
        assertEquals(INVISIBLE, mark.getVisibility());
    }

    /** D4: openWebView styles this tab's bars, marks a new jfVersion, sets the right button. */
    @Test
    public void openWebViewStylesTab() throws Exception {
        MainActivity m = main();
        // The stored version "1" differs from the jfVersion "2" sent next, so is_clear_cookie gets
        // set.
        PrefUtils.putString("js_version_name", "1", app());
        bridge(m, "openWebView", "{\"title\":\"T\",\"titleBackground\":\"#112233\",\"statusBarFontColor\":\"2\","
                + "\"jfVersion\":\"2\",\"rightRegion\":[{\"url\":\"JAVASCRIPT:go()\",\"callFunc\":\"cb\"}]}");
        assertEquals("T", ((TextView) pager(m, R.id.text_bar)).getText().toString());
        // "#112233" is parsed as an opaque colour, 0xFF112233.
        assertEquals(0xFF112233, ((ColorDrawable) pager(m, R.id.toolbar).getBackground()).getColor());
        assertTrue(PrefUtils.getBoolean("is_clear_cookie", false, app()));
        assertTrue(pager(m, R.id.func_bar).isShown());
        // The right button's url has a JAVASCRIPT: prefix, so a click evaluates go() in the page,
        // and callFunc is kept in showMethod.
        pager(m, R.id.func_bar).performClick();
        idle();
        assertEquals("go()", lastJs(m));
        assertEquals("cb", m.showMethod);
        // The malformed colours "#12" and "red1" do not stop the title from updating.
        bridge(m, "openWebView", "{\"title\":\"U\",\"titleBackground\":\"#12\",\"titleFontColor\":\"red1\"}");
        assertEquals("U", ((TextView) pager(m, R.id.text_bar)).getText().toString());
        m.findViewById(R.id.rb_category).performClick();
        // statusBarFontColor "1" on the category tab turns dark status-bar text off. Going back
        // home restores the dark text from the earlier "2", so each tab keeps its own setting.
        bridge(m, "openWebView", "{\"statusBarFontColor\":\"1\"}");
        assertFalse(darkText(m));
        m.findViewById(R.id.rb_home).performClick();
        assertTrue(darkText(m));
    }

    private static boolean darkText(Activity a) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR makes the status-bar icons and text dark.
        return (a.getWindow().getDecorView().getSystemUiVisibility() & SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    /** D4, D6: location refused with parm2 "1" offers settings; coming back locates again. */
    @Test
    public void refusedLocationGoesToSettings() throws Exception {
        MainActivity m = main();
        bridge(m, "getLocation", LOC);
        // -1 is PERMISSION_DENIED. With parm2 "1", this shows a dialog whose positive button opens
        // the app settings.
        m.onRequestPermissionsResult(0, new String[0], new int[]{-1});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_APPLICATION_SETTINGS, next().getAction());
        located();
        // Returning with request code 100 locates again, whatever the result code.
        m.onActivityResult(100, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("setLoc(7,\"1.5,2.5\")", lastJs(m));
    }

    /** D5: login, other sites' and webapp links, load error and retry, a stored push_url routed. */
    @Test
    public void pagerLinksAndLoads() {
        MainActivity m = main();
        // A #/login link is taken over and restarts LoginActivity as a new task, clearing the old
        // one.
        assertTrue(link(m, "http://x/#/login"));
        Intent login = next();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A link to another site opens externally with ACTION_VIEW.
        assertTrue(link(m, "http://x/p"));
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        String w = "http://x/a#go_webapp_nonav";
        assertTrue(link(m, w));
        assertEquals(w, next().getStringExtra("url"));
        // -2 is WebViewClient.ERROR_HOST_LOOKUP. Any load error shows the retry button, whose
        // click reloads once.
        web(m).getWebViewClient().onReceivedError(page(m), -2, "e", "u");
        idle();
        View retry = pager(m, R.id.btn_refresh);
        assertEquals(VISIBLE, retry.getVisibility());
        retry.performClick();
        assertEquals(1, web(m).getReloadInvocations());
        PrefUtils.putString("push_url", "http://x/news", app());
        // When a page finishes, a stored push_url is opened and then cleared, so it is routed only
        // once.
        pageFinished(m, "http://x/");
        assertEquals("http://x/news", next().getStringExtra("url"));
        assertEquals("", PrefUtils.getString("push_url", "", app()));
    }

    /** D4, D5: bad JSON or other values start nothing; plain links stay in the page. */
    @Test
    public void badInputStartsNothing() throws Exception {
        MainActivity m = main();
        // Each handler must catch malformed JSON without throwing or starting a screen.
        for (String f : new String[]{"getLocation", "androidMeiQia", "openScan", "openWebView", "login", "jsCall"}) {
            bridge(m, f, "{bad");
        }
        bridge(m, "login", "{\"loginStatus\":\"1\"}");
        // Same-app hash links return false and stay in the page; loginStatus "1" also starts
        // nothing.
        assertFalse(link(m, "https://s.shop.example/#/i_equity"));
        assertNull(next());
    }
}
