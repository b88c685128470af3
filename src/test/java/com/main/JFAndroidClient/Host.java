package com.main.JFAndroidClient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import com.main.JFAndroidClient.activity.NavActivity;
import com.main.JFAndroidClient.base.BaseActivity;
import com.main.JFAndroidClient.globle.CustomApplication;
import com.main.JFAndroidClient.utils.Constants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/** Shared by the tests: starts screens as Android does and plays the page's part on their web views. */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
    @Before
    public void resetStatics() {
        CustomApplication.mActivitys.clear();   // statics outlive each test's application
        Constants.alias = null;
        Constants.deviceId = null;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app(), cls));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for background threads: idles every 100 ms, up to 5 s, until done. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int n = 0; n < 50 && !done.getAsBoolean(); n++) {
            Thread.sleep(100);
            idle();
        }
    }

    public static NavActivity openPage(String url) {
        return start(NavActivity.class, new Intent(app(), NavActivity.class).putExtra("url", url));
    }

    /** The framework WebView inside the screen's X5 view, where the page lives. */
    public static WebView page(BaseActivity activity) {
        return (WebView) activity.mwebView.getChildAt(0);
    }

    public static ShadowWebView web(BaseActivity activity) {
        return shadowOf(page(activity));
    }

    /** Calls a method of the "AndroidInterface" object the screen registered, as the page would: on the web view's own thread. */
    public static void bridge(BaseActivity activity, String method, Object... args) throws Exception {
        Object bridge = web(activity).getJavascriptInterface("AndroidInterface");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                Exception[] thrown = {null};
                Thread thread = new Thread(() -> {
                    try {
                        m.invoke(bridge, args);
                    } catch (Exception e) {
                        thrown[0] = e;
                    }
                }, "JavaBridge");
                thread.start();
                thread.join();
                if (thrown[0] != null) throw thrown[0];
                idle();
                return;
            }
        }
        throw new NoSuchMethodException(method);
    }

    public static String lastJs(BaseActivity activity) {
        return web(activity).getLastEvaluatedJavascript();
    }

    /** A link followed in the page; true when the app took it over. */
    public static boolean link(BaseActivity activity, String url) {
        boolean taken = web(activity).getWebViewClient().shouldOverrideUrlLoading(page(activity), url);
        idle();
        return taken;
    }

    public static void pageFinished(BaseActivity activity, String url) {
        web(activity).getWebViewClient().onPageFinished(page(activity), url);
        idle();
    }

    /** The next activity the app started, past the system's permission dialog. */
    public static Intent next() {
        Intent intent;
        do {
            intent = shadowOf(app()).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }
}
