/*
 * Robolectric tests of the login screen built on Host's helpers: one follows a first launch from
 * cookie clearing and the permission request through device id storage, page load and retry, then
 * a second launch; the other checks where finished pages and followed links lead.
 */
package com.main.JFAndroidClient.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.CookieManager;

import com.main.JFAndroidClient.Host;
import com.main.JFAndroidClient.utils.Constants;
import com.main.JFAndroidClient.utils.PrefUtils;

import org.junit.Test;

public class LoginActivityTest extends Host {
    /**
     * Base address of the portal pages; the tests append newLogin, homePage and i_home to it.
     */
    private static final String PORTAL = "https://s.app-portal.example/#/";

    private static void androidId(String id) {
        // Sets the platform's secure ANDROID_ID, the value the screen is expected to save as
        // deviceId.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /** A login screen past a dismissed permission dialog (no answer). */
    private static LoginActivity login() {
        LoginActivity login = start(LoginActivity.class);
        // Empty arrays mean the dialog was dismissed; 3 is the request code the screen asks with.
        login.onRequestPermissionsResult(3, new String[0], new int[0]);
        return login;
    }

    /** B1: clears cookies, asks permissions, stores the device id once, loads the page; a load error shows retry, which reloads. */
    @Test
    public void opensLoginPageAfterPermissionAnswer() {
        androidId("a1");
        CookieManager.getInstance().setCookie(PORTAL, "s=1");
        LoginActivity login = start(LoginActivity.class);
        assertNull(CookieManager.getInstance().getCookie(PORTAL));
        // The web view is created only after the permission answer, so the page load waits on it.
        assertNull(login.mwebView);
        assertEquals(3, shadowOf(login).getLastRequestedPermission().requestCode);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Permissions were granted on the shadow application just above; this result call is what
        // lets the screen go on to load the page.
        login.onRequestPermissionsResult(3, new String[1], new int[1]);
        assertEquals(PORTAL + "newLogin", web(login).getLastLoadedUrl());
        assertEquals("a1", PrefUtils.getString("deviceId", "", app()));
        // Feeds a load error for the login URL straight into the web view client.
        web(login).getWebViewClient().onReceivedError(page(login), -2, "offline", PORTAL + "newLogin");
        idle();
        assertTrue(login.btn_refresh.isShown() && !login.mwebView.isShown());
        login.btn_refresh.performClick();
        assertTrue(web(login).getReloadInvocations() == 1 && login.mwebView.isShown());
        androidId("a2");
        // Cleared so the next launch has to find the device id again; the stored a1 must win over
        // the new ANDROID_ID a2.
        Constants.deviceId = null;
        login = start(LoginActivity.class);     // next launch: READ_LOGS, never granted, is asked first
        assertEquals(Manifest.permission.READ_LOGS, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        // With READ_LOGS denied (-1), deviceId still comes from the preference saved on the first
        // launch.
        login.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_LOGS}, new int[]{-1});
        assertEquals("a1", Constants.deviceId);
    }

    /** B2: /#/homePage saves the login and opens NavActivity; /i_home opens it as a new task; other sites open in the browser. */
    @Test
    public void homePageLogsIn() {
        LoginActivity login = login();
        pageFinished(login, PORTAL + "newLogin");
        // A finished login page must not start any screen.
        assertNull(next());
        // true means the app took the link over instead of the web view, here as an ACTION_VIEW
        // intent.
        assertTrue(link(login, "https://other.example/"));
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        String home = PORTAL + "homePage?t=1";
        pageFinished(login, home);
        assertEquals("1", PrefUtils.getString("autoLoginState", "0", app()));
        assertTrue(PrefUtils.getBoolean("platform_c", false, app()));
        assertEquals(home, PrefUtils.getString("c_url", "", app()));
        Intent intent = next();
        assertEquals(NavActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(home, intent.getStringExtra("url"));
        // showTop is set on the homePage route; the i_home route below checks it is absent.
        assertTrue(intent.getBooleanExtra("showTop", false) && login.isFinishing());
        login = login();
        pageFinished(login, PORTAL + "i_home");
        intent = next();
        // Masking with both flags checks that the new screen replaces the task instead of stacking
        // on the login screen.
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(task, intent.getFlags() & task);
        assertTrue(login.isFinishing() && !intent.hasExtra("showTop"));
    }
}
