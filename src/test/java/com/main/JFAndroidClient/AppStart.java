/*
 * Drives the app headlessly under Robolectric: start opens the launcher intent, then a loop
 * advances the main looper in 100 ms steps and calls step to react to permission requests,
 * finished screens, newly started activities and dialogs. screens ties each activity opened here
 * to its controller so finished ones can be torn down, and printed remembers which requests,
 * dialogs and web view URLs were already reported so each is printed once. The run ends 5 s after
 * the last activity step reported, or at 60 s.
 */
package com.main.JFAndroidClient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.main.JFAndroidClient.globle.CustomApplication;
import com.main.JFAndroidClient.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Not a test: the host's part that starts the app under Robolectric (README: "Start the app").
 * Robolectric makes the Application from the manifest; this starts the launcher activity, runs the
 * main looper, taps Allow on permission requests, starts the activities the app asks for and prints
 * each screen, the URL its web view loads and any dialog, until the app is idle (at most 60 s).
 * -DversionUrl=... points the version check at another server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Holds only activities started through open; their controllers are needed to drive pause,
     * stop and destroy.
     */
    private final Map<Activity, ActivityController<?>> screens = new HashMap<>();
    /**
     * Keys are permission requests, dialogs and web views; for a web view the value is the last
     * URL printed, for the others an empty marker.
     */
    private final Map<Object, String> printed = new HashMap<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        if (System.getProperty("versionUrl") != null) {
            // Stored before the launcher screen starts, so the app's first read of version_url
            // already sees the override.
            PrefUtils.putString("version_url", System.getProperty("versionUrl"), app);
        }
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // end is the hard 60 s cap; quiet moves 5 s ahead each time step reports activity, e.g.
        // activity at 3 s pushes quiet to 8 s.
        long end = System.currentTimeMillis() + 60000, quiet = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < Math.min(end, quiet)) {
            Thread.sleep(100);
            // The real sleep lets background threads progress while idleFor advances the looper
            // clock by the same 100 ms, so delayed posted work also runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (step(app)) quiet = System.currentTimeMillis() + 5000;
        }
        // Reaching end first means the app was still busy at the cap; otherwise the quiet window
        // ran out.
        System.out.println(System.currentTimeMillis() < end ? "idle: stopped" : "time limit: stopped");
    }

    /** One look at the app; true when something happened. */
    private boolean step(Application app) throws ClassNotFoundException {
        boolean busy = false;
        // Iterates a copy, since permission callbacks and other work here can add or remove
        // activities from the shared list.
        for (Activity a : new ArrayList<>(CustomApplication.mActivitys)) {
            ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
            // The same last request is returned on every later step, so printed keeps it from
            // being granted and answered twice.
            if (request != null && !printed.containsKey(request)) {
                printed.put(request, "");
                System.out.println("  allow: " + Arrays.toString(request.requestedPermissions));
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                // The activity gets its result by hand, with every requested permission marked
                // granted.
                a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                busy = true;
            }
            busy |= printUrls(a, a.getWindow().getDecorView());
        }
        // Copied entries, because finished screens are removed from the map inside the loop.
        for (Map.Entry<Activity, ActivityController<?>> e : new ArrayList<>(screens.entrySet())) {
            if (e.getKey().isFinishing()) {
                System.out.println("closed: " + e.getKey().getClass().getSimpleName());
                // Moves the finishing activity through its remaining lifecycle so its onDestroy
                // runs.
                e.getValue().pause().stop().destroy();
                screens.remove(e.getKey());
                busy = true;
            }
        }
        // Only one started intent is taken per step; later passes of the loop pick up any others.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            open(next);
            busy = true;
        }
        // Only the latest dialog is checked, so a dialog replaced by another within one step is
        // never printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && !printed.containsKey(dialog)) {
            printed.put(dialog, "");
            System.out.println("  dialog: " + (dialog instanceof AlertDialog
                    ? shadowOf((AlertDialog) dialog).getTitle() + " | " + shadowOf((AlertDialog) dialog).getMessage()
                    : dialog.getClass().getSimpleName()));
            busy = true;
        }
        return busy;
    }

    private boolean printUrls(Activity a, View v) {
        if (v instanceof WebView) {
            String url = shadowOf((WebView) v).getLastLoadedUrl();
            // put returns the previous URL, so a line is printed only when this web view's last
            // loaded URL differs from the one recorded for it.
            if (url != null && !url.equals(printed.put(v, url))) {
                System.out.println("  loads: " + url);
                return true;
            }
        } else if (v instanceof ViewGroup) {
            // Walks the view tree depth first; true if any web view beneath has a new URL.
            boolean busy = false;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                busy |= printUrls(a, ((ViewGroup) v).getChildAt(i));
            }
            return busy;
        }
        return false;
    }

    private void open(Intent intent) throws ClassNotFoundException {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return;     // the permission dialog: answered in step()
        }
        // An implicit intent has no component here, so it is only logged and no activity is built
        // for it.
        if (intent.getComponent() == null) {
            System.out.println("  system opens: " + intent.getAction() + " " + intent.getData());
            return;
        }
        // Throws ClassNotFoundException or ClassCastException when the component is not an
        // Activity class on the classpath.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("screen: " + cls.getSimpleName());
        // setup runs create, start, post-create, resume and makes the window visible, so the
        // screen is fully shown before the next step.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.put(controller.get(), controller);
    }
}
