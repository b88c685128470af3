/*
 * Robolectric test of CustomApplication's static activity list mActivitys. Four LoginActivity
 * instances are started in order, one through a kept controller so it can be destroyed. The test
 * checks that the list follows creation order and that destroying removes only that one activity.
 * finishActivityExBottom must finish all but the first, and appExit must finish the rest and empty
 * the list.
 */
package com.main.JFAndroidClient.globle;

import static org.junit.Assert.*;

import android.app.Activity;

import com.main.JFAndroidClient.Host;
import com.main.JFAndroidClient.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class CustomApplicationTest extends Host {
    /** A1: activities recorded as created and destroyed; finish all but the first, or all. */
    @Test
    public void recordsActivitiesAndFinishesThem() {
        assertTrue(app() instanceof CustomApplication);
        // The WeChat API field is expected to be set once the application has been created.
        assertNotNull(CustomApplication.mWxApi);
        Activity a = start(LoginActivity.class), b = start(LoginActivity.class);
        // Kept as a controller so that the third activity can be destroyed through its lifecycle.
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        Activity d = start(LoginActivity.class);
        assertEquals(Arrays.asList(a, b, c.get(), d), CustomApplication.mActivitys);
        c.destroy();
        assertEquals(Arrays.asList(a, b, d), CustomApplication.mActivitys);
        // Leaves a, the first activity, in place and finishes b and d.
        CustomApplication.finishActivityExBottom();
        assertEquals(Arrays.asList(a), CustomApplication.mActivitys);
        assertTrue(b.isFinishing() && d.isFinishing());
        CustomApplication.appExit();
        assertTrue(a.isFinishing() && CustomApplication.mActivitys.isEmpty());
    }
}
