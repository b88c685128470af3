/*
 * Robolectric test of push handling. The push helper starts the GetuiReceiver service with a
 * payload extra and returns the next started intent. The pushed url must be stored under
 * "push_url" and MainActivity opened. Once that activity's page finishes loading, MainActivity
 * must be started again with the stored address as jumpUrl, and the stored value must be cleared.
 */
package com.main.JFAndroidClient.receivers;

import static org.junit.Assert.*;

import android.content.Intent;

import com.main.JFAndroidClient.Host;
import com.main.JFAndroidClient.activity.MainActivity;
import com.main.JFAndroidClient.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GetuiReceiverTest extends Host {
    private static final String USER = "https://s.shop.example/#/i_user";

    private static Intent push(String payload) {
        Intent intent = new Intent(app(), GetuiReceiver.class).putExtra("payload", payload);
        // GetuiReceiver is built as a service; startCommand gets flags 0 and start id 1.
        Robolectric.buildService(GetuiReceiver.class, intent).create().startCommand(0, 1);
        idle();
        // Can be null if the push started no activity.
        return next();
    }

    private static String stored() {
        return PrefUtils.getString("push_url", "", app());
    }

    /** F3: a pushed address is stored, MainActivity opens and its loaded page routes it. */
    @Test
    public void pushOpensMainAndRoutes() {
        Intent open = push("{\"url\":\"" + USER + "\"}");
        assertEquals(USER, stored());
        String main = MainActivity.class.getName();
        assertEquals(main, open.getComponent().getClassName());
        MainActivity m = start(MainActivity.class, open);
        // The loaded address is unrelated, so the route can only come from the stored push_url.
        pageFinished(m, "http://x/");
        Intent route = next();
        assertEquals(main, route.getComponent().getClassName());
        assertEquals(USER, route.getStringExtra("jumpUrl"));
        // Cleared after routing, which lets a push route only once.
        assertEquals("", stored());
    }
}
