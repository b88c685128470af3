/*
 * Tests of the general web page screen, opened either with a plain url extra or with a TransmitDto
 * that also styles the title bar and adds right-side buttons. The helpers build those intents and
 * regions, reach the page's chrome client and press Back; each test then drives the page through
 * Host and checks started intents, injected JavaScript, preferences and view state. They cover bar
 * styling, link routing, Back, toolbar buttons, results from scan, contacts and the file chooser,
 * the pay response, coming back, returning to earlier pages and harmless input mistakes.
 */
package com.main.JFAndroidClient.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;

import com.main.JFAndroidClient.Host;
import com.main.JFAndroidClient.R;
import com.main.JFAndroidClient.base.bean.RegionDetail;
import com.main.JFAndroidClient.base.bean.TransmitDto;
import com.main.JFAndroidClient.utils.PrefUtils;
import com.main.JFAndroidClient.wxapi.WXPayEntryActivity;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

public class NavActivityTest extends Host {
    /**
     * Hash routes on one host; tests use A as the opened page and B as the target of links,
     * buttons and back regions.
     */
    private static final String A = "https://h5.example/#/a", B = "https://h5.example/#/b";

    private static Intent in(Object page) {
        Intent i = new Intent(app(), NavActivity.class);
        // A TransmitDto goes in as the transmitDto extra; anything else is cast to String and sent
        // as url, so another type throws ClassCastException.
        return page instanceof TransmitDto ? i.putExtra("transmitDto", (TransmitDto) page) : i.putExtra("url", (String) page);
    }

    private static NavActivity nav(Object page) {
        return start(NavActivity.class, in(page));
    }

    private static TransmitDto dto(String url, RegionDetail... regions) {
        TransmitDto d = new TransmitDto();
        d.setJumpUrl(url);
        // Regions keep their order; rightButtons later reaches them through menu ids 0, 1 and 2 in
        // that order.
        d.getRightRegion().addAll(Arrays.asList(regions));
        return d;
    }

    private static RegionDetail region(String text, String icon, String url) {
        RegionDetail r = new RegionDetail();
        r.setText(text);
        r.setIcon(icon);
        r.setUrl(url);
        return r;
    }

    private static WebChromeClient chrome(NavActivity n) {
        // Read from the inner framework WebView, where progress, title, geolocation and file
        // chooser callbacks arrive.
        return shadowOf(page(n)).getWebChromeClient();
    }

    private static void back(NavActivity n) {
        n.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** C1: a TransmitDto styles the bar; progress, page title, load error, retry and close. */
    @Test
    public void opensStyledPage() {
        TransmitDto d = dto(A);
        d.setTitle("T");
        d.setTitleBackground("#123456");
        d.setTitleFontColor("#ff0000");
        NavActivity n = nav(d);
        assertEquals(A, web(n).getLastLoadedUrl());
        assertEquals("T", n.text_bar.getText().toString());
        // #ff0000 parses to Color.RED, so the title font colour is applied as given.
        assertEquals(Color.RED, n.text_bar.getCurrentTextColor());
        // Checks the navigation icon by the resource it was created from: the white back arrow for
        // this styled bar.
        assertEquals(R.drawable.icon_back_white, shadowOf(n.toolbar.getNavigationIcon()).getCreatedFromResId());
        chrome(n).onProgressChanged(page(n), 100);
        // At 100 percent the top progress bar is gone.
        assertEquals(View.GONE, n.pb_Top.getVisibility());
        // An error on the page's own URL shows the retry button; clicking it reloads exactly once.
        web(n).getWebViewClient().onReceivedError(page(n), -2, "", A);
        idle();
        assertEquals(View.VISIBLE, n.btn_refresh.getVisibility());
        n.btn_refresh.performClick();
        assertEquals(1, web(n).getReloadInvocations());
        NavActivity u = nav(B);
        // Opened with a plain url and no TransmitDto title, the bar shows the page's own title.
        chrome(u).onReceivedTitle(page(u), "P");
        assertEquals("P", u.text_bar.getText().toString());
        u.close_bar.performClick();
        assertTrue(u.isFinishing());
    }

    /** C2: links: same page stays, #go_webapp opens a page, tel: dials, other sites open in the browser (and get no location), login URLs log in, #go_back closes. */
    @Test
    public void followsLinks() {
        NavActivity n = nav(A);
        // Following the current URL is taken over yet starts nothing.
        assertTrue(link(n, A));
        assertNull(next());
        // A #go_webapp link opens a new screen whose url extra is the full link.
        assertTrue(link(n, B + "#go_webapp"));
        assertEquals(B + "#go_webapp", next().getStringExtra("url"));
        // A tel: link first shows a confirm dialog; only its positive button leads to ACTION_DIAL.
        assertTrue(link(n, "tel:10086"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Intent.ACTION_DIAL, next().getAction());
        assertTrue(link(n, "https://other.example/p"));
        assertEquals("https://other.example/p", next().getDataString());
        // Both must return false so the web view handles them itself; || short-circuits, so the
        // mailto link is tried only when the first returns false.
        assertFalse(link(n, "https://h5.app.example/#/p") || link(n, "mailto:a@b.example"));
        boolean[] allow = {true, true};
        // The callback's second and third arguments are allow and retain; another site gets both
        // false, the app's own host gets allow true.
        chrome(n).onGeolocationPermissionsShowPrompt("https://other.example", (o, a, r) -> { allow[0] = a; allow[1] = r; });
        assertFalse(allow[0] || allow[1]);
        chrome(n).onGeolocationPermissionsShowPrompt("https://h5.app.example", (o, a, r) -> allow[0] = a);
        assertTrue(allow[0]);
        assertTrue(link(n, "https://h5.example/user/login"));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // A page that finishes on #go_back closes the screen.
        pageFinished(n, B + "#go_back");
        assertTrue(n.isFinishing());
    }

    /** C3: back: the home page warns first; else web history, then close. */
    @Test
    public void backKey() {
        // The homePage warning is checked with platform_c set, as the login screen leaves it after
        // a homePage login.
        PrefUtils.putBoolean("platform_c", true, app());
        NavActivity home = nav("https://h5.example/#/homePage");
        back(home);
        assertEquals(app().getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        NavActivity n = nav(A);
        // Two history entries let the first Back go back in the page instead of closing it.
        web(n).pushEntryToHistory(A);
        web(n).pushEntryToHistory(B);
        back(n);
        assertEquals(1, web(n).getGoBackInvocations());
        assertEquals(View.VISIBLE, n.close_bar.getVisibility());
        // The second Back closes the screen rather than going back again.
        back(n);
        assertTrue(n.isFinishing());
    }

    /** C4: an icon fetched from its URL and text buttons; clicks run their regions, a scan answers the button's callFunc. */
    @Test
    public void rightButtons() throws Exception {
        // Granted up front, as the scan region opens the camera scanner.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        MockWebServer server = new MockWebServer();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 PNG served by the mock server gives the icon region a real image to decode.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        server.start();
        // Region urls carry a prefix: HTTP/HTTPS: opens a page, JAVASCRIPT: runs script in the
        // page, APPFUNC:QRcode starts a scan.
        TransmitDto d = dto(A, region(null, server.url("/i.png").toString(), "HTTP/HTTPS:" + B),
                region("Go", null, "JAVASCRIPT:go()"), region("Scan", null, "APPFUNC:QRcode"));
        d.getRightRegion().get(2).setCallFunc("onBarScan");
        NavActivity n = nav(d);
        Menu menu = n.toolbar.getMenu();
        // The icon button appears only once its image is fetched, so the test waits for all three
        // items before shutting the server down.
        until(() -> menu.size() >= 3);
        server.shutdown();
        assertEquals(3, menu.size());
        menu.performIdentifierAction(2, 0);
        // next() is the scanner intent the scan button started; the result reaches the page
        // through the region's callFunc with a quoted argument.
        shadowOf(n).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("result", "SHOP-QR-0042"));
        idle();
        assertEquals("onBarScan(\"SHOP-QR-0042\")", lastJs(n));
        menu.performIdentifierAction(1, 0);
        idle();
        assertEquals("go()", lastJs(n));
        menu.performIdentifierAction(0, 0);
        assertEquals(B, next().getStringExtra("url"));
    }

    /** C5: scan result, picked contact and picked photo reach the page. */
    @Test
    public void resultsReachPage() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
        NavActivity n = nav(A);
        // funcName names the page function that receives the scan text.
        bridge(n, "androidScan", "{\"funcName\":\"scanned\"}");
        shadowOf(n).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("result", "a\"b"));
        idle();
        assertEquals("scanned(\"a\\\"b\")", lastJs(n));
        // A fake contacts provider returns one row for contact id 7; its data1 number reaches the
        // page as 1380000, without the leading +86 and spaces.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(new String[]{"display_name", "_id", "data1"});
                c.addRow(new Object[]{"Ann", "7", "+86 138 0000"});
                return c;
            }
            public boolean onCreate() { return true; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        bridge(n, "readContact", "{\"callback\":\"picked\"}");
        shadowOf(n).receiveResult(next(), Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        idle();
        assertEquals("picked(\"1380000\")", lastJs(n));
        Uri[][] got = new Uri[1][];
        // The chooser callback gets the picked Uri as a one-element array once the picker result
        // comes back.
        chrome(n).onShowFileChooser(page(n), v -> got[0] = v, null);
        Uri photo = Uri.parse("content://media/1");
        shadowOf(n).receiveResult(next(), Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, got[0]);
    }

    /** C6: WeChat's pay response reaches the page once, when the page comes back. */
    @Test
    public void weixinPayResult() {
        // Paused and stopped first, as when the pay screen comes on top; the stored errCode is
        // delivered when this screen comes back.
        ActivityController<NavActivity> c = Robolectric.buildActivity(NavActivity.class, in(A)).setup();
        c.pause().stop();
        // Extras in the form the SDK reads, so handleIntent dispatches a pay response carrying
        // errCode -2.
        Intent wx = new Intent(app(), WXPayEntryActivity.class)
                .putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", -2);
        // The callback screen closes itself right after handling the response.
        assertTrue(start(WXPayEntryActivity.class, wx).isFinishing());
        c.restart().start().resume();
        assertEquals("weixinAppPayCall(-2)", lastJs(c.get()));
        // The preference is removed after delivery, so a later return does not repeat the call.
        assertNull(PrefUtils.getString("errCode", null, app()));
    }

    /** C7: coming back reloads (isReload "1") and tells the page's instance. */
    @Test
    public void comingBack() {
        TransmitDto d = dto(A);
        // isReload "1" makes coming back reload once; instance names the page object told
        // willShow.
        d.setIsReload("1");
        d.setInstance("page");
        ActivityController<NavActivity> c = Robolectric.buildActivity(NavActivity.class, in(d)).setup();
        // A full stop and restart, as when returning from another screen, not only a pause.
        c.pause().stop().restart().start().resume();
        assertEquals(1, web(c.get()).getReloadInvocations());
        assertEquals("page.willShow()", lastJs(c.get()));
    }

    /** C2-C4 rules: a back region naming an open page closes the pages above it; tab links go to the bottom. */
    @Test
    public void returnsToOpenPages() {
        NavActivity a = nav(A);
        TransmitDto d = dto(B);
        // backUrl names the already open page a, so Back on b closes b and starts nothing new.
        d.setBackUrl(A);
        NavActivity b = nav(d);
        back(b);
        assertTrue(b.isFinishing());
        assertNull(next());
        NavActivity c = nav(B);
        // An i_home link is taken over and closes this page, while the earlier page a stays open.
        assertTrue(link(c, "https://h5.example/#/i_home"));
        assertTrue(c.isFinishing());
        assertFalse(a.isFinishing());
    }

    /** C1-C6 errors: an empty region, a cancelled photo do nothing harmful. */
    @Test
    public void harmlessMistakes() {
        // A region with an empty url does nothing when clicked.
        NavActivity n = nav(dto(A, region("X", null, "")));
        n.toolbar.getMenu().performIdentifierAction(0, 0);
        assertNull(next());
        // Pre-filled with a non-null value so the assertion proves the callback was handed null on
        // cancel.
        Uri[][] got = {{Uri.EMPTY}};
        chrome(n).onShowFileChooser(page(n), v -> got[0] = v, null);
        shadowOf(n).receiveResult(next(), Activity.RESULT_CANCELED, null);
        assertNull(got[0]);
    }
}
