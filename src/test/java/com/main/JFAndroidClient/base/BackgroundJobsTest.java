/*
 * Exercises NavActivity's and MainActivity's background jobs under Robolectric: the screenshot
 * watch, the offline toast, permission answers and the stored language. A ContentProvider
 * registered for MediaStore answers every query with one row, so the activity's screenshot lookup
 * sees a file whose age this test controls. Observer threads are counted by name to check that the
 * watch stops when the screen is destroyed.
 */
package com.main.JFAndroidClient.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import com.main.JFAndroidClient.Host;
import com.main.JFAndroidClient.activity.MainActivity;
import com.main.JFAndroidClient.activity.NavActivity;
import com.main.JFAndroidClient.utils.PrefUtils;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.Locale;

public class BackgroundJobsTest extends Host {
    static final int[] OK = {PackageManager.PERMISSION_GRANTED};
    /**
     * Seconds subtracted from now for the screenshot's time column. The provider reads it on each
     * query, so changing it between shots turns an old screenshot into a fresh one.
     */
    long age = 60;

    static final String URL = "https://h5.app.example/#/p";

    /** F1: a new screenshot shows the feedback button for 4 s; a click opens feedback with the image; the watch ends with the screen. */
    @Test
    public void screenshotShowsFeedback() throws Exception {
        // An 8×8 PNG supplies real pixels for the feedback thumbnail and the JPEG sent with the
        // click.
        File png = new File(app().getFilesDir(), "Screenshot_1.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registered under the MediaStore authority, so the activity's resolver queries land here.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                // The row assumes the caller's projection lists the path first and a time in
                // seconds second.
                MatrixCursor c = new MatrixCursor(p);
                c.addRow(new Object[]{png.getPath(), System.currentTimeMillis() / 1000 - age});
                return c;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        ActivityController<NavActivity> c = Robolectric.buildActivity(NavActivity.class,
                new Intent(app(), NavActivity.class).putExtra("url", URL)).setup();
        NavActivity a = c.get();
        shot(a);
        // Aged 60 s, the screenshot does not count as new, so the feedback button stays hidden.
        assertEquals(View.GONE, a.feedbackRel.getVisibility());
        age = 0;
        shot(a);
        assertEquals(View.VISIBLE, a.feedbackRel.getVisibility());
        // The thumbnail is set asynchronously, so wait for it.
        until(() -> a.feedbackImg.getDrawable() != null);
        assertNotNull(a.feedbackImg.getDrawable());
        a.feedbackRel.performClick();
        String url = next().getStringExtra("url");
        assertTrue(url.startsWith("https://h5.app.example/#/feedback?img_path="));
        // img_path carries URL-encoded Base64, which decodes to the image bytes.
        byte[] jpg = Base64.decode(URLDecoder.decode(url.split("img_path=")[1], "utf-8"), Base64.DEFAULT);
        // FF D8 is the JPEG start-of-image marker, so the PNG was re-encoded as JPEG.
        assertEquals((byte) 0xFF, jpg[0]);
        assertEquals((byte) 0xD8, jpg[1]);
        // After 4 s of main-looper time, the button hides again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, a.feedbackRel.getVisibility());
        long live = observers();
        c.pause().stop().destroy();
        until(() -> observers() < live);
        // Destroying the screen must end exactly one Screenshot_Observer thread.
        assertEquals(live - 1, observers());
    }

    static long observers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Screenshot_Observer")).count();
    }

    static void shot(NavActivity a) throws Exception {
        // Announcing a change on the external images URI makes the observer query for a new
        // screenshot.
        a.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        until(() -> a.feedbackRel.getVisibility() == View.VISIBLE);
    }

    /** F2: opening a screen without a network shows the toast. */
    @Test
    public void noNetworkToast() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the activity treats itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        openPage(URL);
        assertEquals("网络状况不佳，请检查网络连接", ShadowToast.getTextOfLatestToast());
    }

    /** F4: granted answers start location, open the contact picker and the scanner. */
    @Test
    public void permissionAnswers() throws Exception {
        NavActivity a = openPage(URL);
        bridge(a, "getLocation", "{\"parm1\":\"u\",\"parm2\":\"0\"}");
        // getLocation without permission requests code 0. Code 1 is contacts and code 2 the
        // camera, as the answers below use.
        assertEquals(0, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(30.5);
        l.setLongitude(120.5);
        shadowOf(lm).simulateLocation(l);
        // With permission granted and a GPS fix at 30.5, 120.5, answering code 0 reports the
        // location to the page.
        a.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, OK);
        idle();
        // The callback gets parm1 unquoted and "lat,lng" quoted.
        assertEquals("setLoc(u,\"30.5,120.5\")", lastJs(a));
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS}, OK);
        assertEquals(Intent.ACTION_PICK, next().getAction());
        a.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, OK);
        assertEquals(CaptureActivity.class.getName(), next().getComponent().getClassName());
        // A denial for code 2 starts nothing.
        a.onRequestPermissionsResult(2, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(next());
    }

    /** F5: the stored language (en, then zh) is applied when the tab screen starts. */
    @Test
    public void storedLanguageApplied() {
        PrefUtils.putString("language", "en-us", app());
        // "en-us" maps to Locale.ENGLISH, and "zh-Hans" below to Locale.CHINA.
        assertEquals(Locale.ENGLISH, start(MainActivity.class).getResources().getConfiguration().locale);
        PrefUtils.putString("language", "zh-Hans", app());
        assertEquals(Locale.CHINA, start(MainActivity.class).getResources().getConfiguration().locale);
        // Applying the language leaves the stored tag unchanged.
        assertEquals("zh-Hans", PrefUtils.getString("language", "", app()));
    }
}
