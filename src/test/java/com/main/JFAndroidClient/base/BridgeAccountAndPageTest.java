/*
 * Covers NavActivity's bridge methods for touch pay, contacts, sharing, cache, app store, page
 * styling, reload and close, login state, third-party login and face detection. Each test opens a
 * page, calls a method by name with JSON, and checks the JavaScript answer, started intent, toast,
 * dialog or stored preference. pref() reads with a null default, so a missing key shows as null.
 */
package com.main.JFAndroidClient.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.main.JFAndroidClient.Host;
import com.main.JFAndroidClient.R;
import com.main.JFAndroidClient.activity.LoginActivity;
import com.main.JFAndroidClient.activity.NavActivity;
import com.main.JFAndroidClient.utils.Constants;
import com.main.JFAndroidClient.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class BridgeAccountAndPageTest extends Host {
    static final String URL = "https://h5.app.example/#/page";

    static String pref(String key) {
        return PrefUtils.getString(key, null, app());
    }

    /** E13: androidCancelPay opens the address cut from the text. */
    @Test
    public void cancelPayOpensAddress() throws Exception {
        // The argument is a JSON string literal, and its text becomes the "url" of the next
        // screen.
        bridge(openPage(URL), "androidCancelPay", "\"https://h5.app.example/#/order?id=1\"");
        assertEquals("https://h5.app.example/#/order?id=1", next().getStringExtra("url"));
    }

    /** E14: states 1/2 code dialog answers the code, 0 closes or keeps, 8 enables. */
    @Test
    public void setTouchPayStates() throws Exception {
        NavActivity a = openPage(URL);
        bridge(a, "androidSetTouchPay", "{\"state\":\"2\"}");
        // State 2 only shows a "wrong code" toast.
        assertEquals("验证码有误，请重新输入", ShadowToast.getTextOfLatestToast());
        // State 1 shows a "code sent" toast and opens the code dialog.
        bridge(a, "androidSetTouchPay", "{\"state\":\"1\"}");
        assertEquals("验证码已发送,60秒后可再次发送", ShadowToast.getTextOfLatestToast());
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_edit)).setText("4321");
        d.findViewById(R.id.dialog_positive).performClick();
        idle();
        // The entered code goes back in single quotes, and the dialog closes.
        assertEquals("setH5TouchPayState('4321')", lastJs(a));
        assertFalse(d.isShowing());
        bridge(a, "androidSetTouchPay", "{\"state\":\"0\"}");
        AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the state 0 dialog stores fingerprint "-1".
        assertEquals("-1", pref("fingerprint"));
        bridge(a, "androidSetTouchPay", "{\"state\":\"8\"}");
        // State 8 stores fingerprint "1".
        assertEquals("1", pref("fingerprint"));
        bridge(a, "androidSetTouchPay", "{\"state\":\"0\"}");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling state 0 keeps "1" and reports '1' back to the page.
        assertEquals("setH5TouchPayState('1')", lastJs(a));
        assertEquals("1", pref("fingerprint"));
    }

    /** E15: contacts are asked for (code 1), then the picker opens for result 1. */
    @Test
    public void readContactAsksThenPicks() throws Exception {
        NavActivity a = openPage(URL);
        bridge(a, "androidReadContact", "{\"callbackName\":\"cb\"}");
        // Without permission, androidReadContact asks with request code 1.
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        bridge(a, "readContact", "{\"callback\":\"cb2\"}");
        // peek reads the pick intent without consuming it; get then takes it along with its
        // request code.
        Intent pick = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(1, shadowOf(a).getNextStartedActivityForResult().requestCode);
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        // The callback name is kept in showMethod for when the contact comes back.
        assertEquals("cb2", a.showMethod);
    }

    /** E16: appShare → the share stand-in's error → callback(-1). */
    @Test
    public void shareReportsError() throws Exception {
        NavActivity a = openPage(URL);
        bridge(a, "appShare", "{\"url\":\"https://x.example\",\"title\":\"t\",\"des\":\"d\","
                + "\"callback\":\"shareCb\",\"platform\":[\"WEIXIN\",\"QQ\"]}");
        // In this environment the share ends in an error, so the callback receives -1.
        assertEquals("shareCb(-1)", lastJs(a));
    }

    /** E17: cacheHandle 1 reports the size, 2 empties the cache. */
    @Test
    public void cacheSizeAndClear() throws Exception {
        NavActivity a = openPage(URL);
        File f = new File(app().getCacheDir(), "c.bin");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // 2048 bytes are reported as "2KB".
            out.write(new byte[2048]);
        }
        bridge(a, "cacheHandle", "{\"actionType\":\"1\",\"callbackName\":\"size\"}");
        assertEquals("size(\"2KB\")", lastJs(a));
        bridge(a, "cacheHandle", "{\"actionType\":\"2\"}");
        assertFalse(f.exists());
    }

    /** E18: update opens the address in the browser; comment the market, or a toast without one. */
    @Test
    public void appStoreUpdateAndComment() throws Exception {
        NavActivity a = openPage(URL);
        // "update" opens the given address with ACTION_VIEW.
        bridge(a, "toAppStore", "{\"actionType\":\"update\",\"address\":\"https://dl.example/a.apk\"}");
        Intent i = next();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://dl.example/a.apk", i.getDataString());
        bridge(a, "toAppStore", "{\"actionType\":\"comment\"}");
        assertEquals("market://details?id=" + app().getPackageName(), next().getDataString());
        // From here on an unresolvable intent fails to start, so "comment" finds no market and
        // shows a toast.
        shadowOf(app()).checkActivities(true);
        bridge(a, "toAppStore", "{\"actionType\":\"comment\"}");
        assertEquals("您的手机未安装应用市场", ShadowToast.getTextOfLatestToast());
    }

    /** E19: openWebView restyles this page (title, colour, bar button), or opens its jumpUrl. */
    @Test
    public void openWebViewStylesOrJumps() throws Exception {
        NavActivity a = openPage(URL);
        bridge(a, "openWebView", "{\"title\":\"T\",\"titleBackground\":\"#ff0000\",\"instance\":\"pg\","
                + "\"rightRegion\":[{\"text\":\"分享\",\"url\":\"JAVASCRIPT:share()\"}]}");
        // A single rightRegion entry adds one menu item, and "instance" is kept in reloadMethod.
        assertEquals(1, a.toolbar.getMenu().size());
        assertEquals("T", a.text_bar.getText().toString());
        assertEquals(0xffff0000, ((ColorDrawable) a.toolbar.getBackground()).getColor());
        assertEquals("pg", a.reloadMethod);
        // Bad colour values still let the title update.
        bridge(a, "openWebView", "{\"title\":\"U\",\"titleBackground\":\"#12\",\"titleFontColor\":\"red1\"}");
        assertEquals("U", a.text_bar.getText().toString());
        // A jumpUrl opens a new screen instead of restyling this one.
        bridge(a, "openWebView", "{\"jumpUrl\":\"https://h5.app.example/#/other\"}");
        assertEquals("https://h5.app.example/#/other", next().getStringExtra("url"));
    }

    /** E20: reload reloads the page; closeWebView closes it. */
    @Test
    public void reloadAndClose() throws Exception {
        NavActivity a = openPage(URL);
        bridge(a, "reload", "{}");
        assertEquals(1, web(a).getReloadInvocations());
        bridge(a, "closeWebView", "{}");
        assertTrue(a.isFinishing());
    }

    /** E21: login 1 binds push alias; 0 logs out to LoginActivity; the same state again does nothing. */
    @Test
    public void loginStateSync() throws Exception {
        NavActivity a = openPage(URL);
        bridge(a, "login", "{\"loginStatus\":\"1\",\"guid\":\"g1\",\"geid\":\"ge\",\"eid\":\"e1\"}");
        assertEquals("1", pref("autoLoginState"));
        // loginStatus "1" stores the state and takes guid as the push alias.
        assertEquals("g1", Constants.alias);
        bridge(a, "login", "{\"loginStatus\":\"0\"}");
        assertEquals("0", pref("autoLoginState"));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // Logging out again while already "0" starts nothing.
        bridge(a, "login", "{\"loginStatus\":\"0\"}");
        assertNull(next());
    }

    /** E22: alipay refusal → toast; shanyan no number → error callback; other platform → toast; a profile reaches the page as text. */
    @Test
    public void thirdLoginAnswers() throws Exception {
        NavActivity a = openPage(URL);
        bridge(a, "thirdLogin", "{\"type\":\"shanyan\",\"callFunc\":\"cb\"}");
        // Shanyan with no number answers through the callback with single-quoted JSON holding
        // "error":"error".
        assertTrue(lastJs(a).matches("cb\\('\\{.*\"error\":\"error\".*'\\)"));
        bridge(a, "thirdLogin", "{\"type\":\"qq\",\"callFunc\":\"cb\"}");
        assertEquals("qq授权失败", ShadowToast.getTextOfLatestToast());
        bridge(a, "thirdLogin", "{\"type\":\"alipay\",\"authInfo\":\"i\",\"callFunc\":\"cb\"}");
        // The Alipay refusal arrives asynchronously, so wait for the second toast.
        until(() -> ShadowToast.shownToastCount() >= 2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付宝授权不可用"));
        JSONObject profile = new JSONObject();
        profile.put("callback", "cb");
        profile.put("name", "O'Brien");
        // Message 8 delivers a profile to the page; its callback name comes from the object's
        // "callback" key.
        a.handlerWeb.obtainMessage(8, profile).sendToTarget();
        idle();
        String js = lastJs(a);
        assertTrue(js.startsWith("cb(\""));
        // The argument is a double-quoted JSON string, so the apostrophe cannot end it.
        // substring(3, length - 1) strips "cb(" and ")", and parsing it as an array element
        // unescapes it.
        String arg = JSON.parseArray("[" + js.substring(3, js.length() - 1) + "]").getString(0);
        assertEquals("O'Brien", JSON.parseObject(arg).getString("name"));
    }

    /** E24: faceDetect answers the audit result. */
    @Test
    public void faceDetectAnswers() throws Exception {
        NavActivity a = openPage(URL);
        bridge(a, "faceDetect", "{\"verifyToken\":\"t\",\"callFunc\":\"fd\"}");
        // Without a real check, faceDetect answers AUDIT_NOT.
        assertEquals("fd(\"AUDIT_NOT\")", lastJs(a));
    }

    /** E14-E24: bad JSON is caught: no dialog, callback, screen or toast. */
    @Test
    public void badJsonIgnored() throws Exception {
        NavActivity a = openPage(URL);
        // Saved so the end can prove that no handler answered the page.
        String js = lastJs(a);
        for (String m : new String[]{"androidSetTouchPay", "appShare", "cacheHandle", "toAppStore", "openWebView",
                "login", "thirdLogin", "faceDetect"}) {
            bridge(a, m, "{bad");
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(js, lastJs(a));
        assertNull(next());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(a.isFinishing());
    }
}
