/*
 * Drives SplashActivity under Robolectric, with a local MockWebServer answering its version
 * request. The splash helper stores the server address (or a dead port) under "version_url",
 * starts the activity and waits until it either starts another screen or shows a dialog. The tests
 * then check the signed request, the update dialog, where each button leads, the routing for
 * logged-in users and the one-time clearing of cookies. The server is started before each test and
 * shut down after it, so queued answers never carry over from one test to the next.
 */
package com.main.JFAndroidClient.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;

import com.main.JFAndroidClient.Host;
import com.main.JFAndroidClient.utils.PrefUtils;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.math.BigInteger;
import java.net.InetAddress;
import java.security.MessageDigest;

public class SplashActivityTest extends Host {
    /**
     * Serves as the download address in the version answer, the saved c_url and the cookie URL.
     */
    private static final String ADDR = "https://127.0.0.1/app.apk";
    private final MockWebServer server = new MockWebServer();
    private SplashActivity splash;

    @Before
    public void up() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void down() throws Exception {
        server.shutdown();
    }

    /** Runs the splash, the server answering body (null: no server), until it goes on or asks. */
    private Intent splash(String body) throws Exception {
        // With a null body nothing is queued, and the URL points at port 1, where this server does
        // not listen, so the request gets no answer.
        if (body != null) server.enqueue(new MockResponse().setBody(body));
        String url = body == null ? "http://127.0.0.1:1/" : server.url("/h5/version/get").toString();
        // The address is written before start, so the activity's first version request already
        // goes to it.
        PrefUtils.putString("version_url", url, app());
        long t = System.currentTimeMillis();
        splash = start(SplashActivity.class);
        // One-element array so the lambda can hand the started intent back out.
        Intent[] next = new Intent[1];
        // Stops on whichever comes first: a started screen or a shown dialog.
        until(() -> (next[0] = next()) != null || dialog() != null);
        // The splash must hold for at least 1500 ms, measured from just before start.
        assertTrue(System.currentTimeMillis() - t >= 1500);
        // Null when the splash showed a dialog instead of moving on.
        return next[0];
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Version answer with a fixed version of 9.9.9. Tests swap the version string with replace();
     * force sets isForceUpdate, and "context" becomes the dialog message.
     */
    private static String json(boolean force) {
        return "{\"isForceUpdate\":" + force + ",\"version\":\"9.9.9\",\"addr\":\"" + ADDR + "\",\"context\":\"说明\"}";
    }

    /** A2: signed request; a newer version shows the dialog; "update" opens the store. */
    @Test
    public void newerVersionAsks() throws Exception {
        // Version 10.0.0 is newer than the app's, so a dialog appears and no screen starts.
        assertNull(splash(json(false).replace("9.9.9", "10.0.0")));
        HttpUrl url = server.takeRequest().getRequestUrl();
        // The signature is the MD5 of "ANDROID" plus the request's own timestamp plus the secret.
        String sign = "ANDROID" + url.queryParameter("timestamp") + "YOUR_SIGN_SECRET";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(sign.getBytes());
        assertEquals("ANDROID", url.queryParameter("platform"));
        // %032x restores leading zeros that BigInteger drops, e.g. a digest starting 0x0f still
        // prints 32 hex characters.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), url.queryParameter("signature"));
        assertEquals("发现新版本:10.0.0", shadowOf(dialog()).getTitle().toString());
        assertEquals("说明", shadowOf(dialog()).getMessage());
        // -2 is AlertDialog.BUTTON_NEGATIVE and -1 is BUTTON_POSITIVE.
        assertEquals("以后再说", dialog().getButton(-2).getText());
        dialog().getButton(-1).performClick();
        idle();
        assertEquals("market://details?id=com.main.JFAndroidClient", next().getDataString());
    }

    /** A2: forced: only "update", opening the browser when no store app starts. */
    @Test
    public void forcedUpdate() throws Exception {
        splash(json(true));
        // A forced update hides the "later" button, leaving only "update".
        assertEquals(View.GONE, dialog().getButton(-2).getVisibility());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(ADDR));
        // Only the browser intent for ADDR resolves. With checkActivities(true), the market intent
        // fails to start, so the activity must fall back to the browser.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(app()).checkActivities(true);
        dialog().getButton(-1).performClick();
        idle();
        assertEquals(ADDR, next().getDataString());
    }

    /** A2: an equal version, an answer missing keys, no answer, an answer cut off: all go on. */
    @Test
    public void noUpdateGoesOn() throws Exception {
        // Covers version 5.1.1, an answer with only a version key, and no server at all; each must
        // lead to LoginActivity.
        for (String body : new String[]{json(false).replace("9.9.9", "5.1.1"), "{\"version\":\"9.9.9\"}", null}) {
            assertEquals(LoginActivity.class.getName(), splash(body).getComponent().getClassName());
        }
        // The first request gets this answer, cut off mid-body. splash("") then queues one more,
        // empty answer behind it.
        server.enqueue(new MockResponse().setBody(json(false)).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        assertEquals(LoginActivity.class.getName(), splash("").getComponent().getClassName());
    }

    /** A3: logged in: the saved c_url, or without platform_c the home page. */
    @Test
    public void loggedInGoesToNav() throws Exception {
        // With autoLoginState "1" and platform_c true, the splash goes to the saved c_url.
        PrefUtils.putString("autoLoginState", "1", app());
        PrefUtils.putBoolean("platform_c", true, app());
        PrefUtils.putString("c_url", ADDR, app());
        assertEquals(ADDR, splash(null).getStringExtra("url"));
        PrefUtils.putBoolean("platform_c", false, app());
        Intent home = splash(null);
        assertEquals(NavActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("https://s.app-host.example/#/i_home", home.getStringExtra("url"));
        // The splash finishes itself once it has moved on.
        assertTrue(splash.isFinishing());
    }

    /** A4: with is_clear_cookie set, the splash clears cache and cookies, then resets it. */
    @Test
    public void clearsCookiesOnce() throws Exception {
        File cached = new File(app().getCacheDir(), "c");
        assertTrue(cached.createNewFile());
        CookieManager.getInstance().setCookie(ADDR, "a=b");
        PrefUtils.putBoolean("is_clear_cookie", true, app());
        splash(null);
        assertNull(CookieManager.getInstance().getCookie(ADDR));
        // getBoolean is given a default of true, so false here proves the flag was written back as
        // false, not just removed.
        assertFalse(cached.exists() || PrefUtils.getBoolean("is_clear_cookie", true, app()));
    }
}
