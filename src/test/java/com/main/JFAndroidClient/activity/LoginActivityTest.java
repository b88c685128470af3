package com.main.JFAndroidClient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.main.JFAndroidClient.Host;
import com.main.JFAndroidClient.utils.PrefUtils;

import org.junit.Test;

public class LoginActivityTest extends Host {
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};

    /** B1: the login page loads once the permission answer comes, and the device id is stored once. */
    @Test
    public void opensLoginPageAfterPermissionAnswer() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        LoginActivity login = start(LoginActivity.class);
        assertNull(login.mwebView);
        login.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_PHONE_STATE}, GRANTED);
        assertEquals("https://s.app-portal.example/#/newLogin", web(login).getLastLoadedUrl());
        assertEquals("a1", PrefUtils.getString("deviceId", "", app()));
    }

    /** B2: a page finished at /#/homePage logs in and opens the web page screen. */
    @Test
    public void homePageLogsIn() {
        LoginActivity login = start(LoginActivity.class);
        login.onRequestPermissionsResult(3, new String[0], new int[0]);
        pageFinished(login, "https://s.app-portal.example/#/homePage?t=1");
        assertEquals("1", PrefUtils.getString("autoLoginState", "0", app()));
        Intent intent = next();
        assertEquals(NavActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("showTop", false));
        assertTrue(login.isFinishing());
    }
}
