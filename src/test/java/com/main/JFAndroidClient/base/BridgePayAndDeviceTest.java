/*
 * Robolectric tests for NavActivity's JavaScript bridge. Each test hands a bridge method name and
 * its argument string to the Host helper bridge. It then checks the result through the script text
 * read with lastJs, the next started activity, toasts, dialogs, the clipboard, PrefUtils values or
 * toolbar menu items. Device state the method reads, such as granted permissions, a last known
 * location, fingerprint hardware or the Android ID, is set before the call. Answers posted to the
 * main looper are reached with idle, idleFor or until before asserting. Permissions granted on the
 * application and PrefUtils values outlive one activity, so later steps in a test see them.
 */
package com.main.JFAndroidClient.base;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.main.JFAndroidClient.Host;
import com.main.JFAndroidClient.R;
import com.main.JFAndroidClient.activity.NavActivity;
import com.main.JFAndroidClient.base.bean.RegionDetail;
import com.main.JFAndroidClient.base.bean.TransmitDto;
import com.main.JFAndroidClient.utils.PrefUtils;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;
import java.util.Map;

public class BridgePayAndDeviceTest extends Host {
    /**
     * The route #/pay is the entry the awakeApp test lists, and this whole address comes back
     * unchanged in that test's callback.
     */
    private static final String PAGE = "https://h5.app.example/#/pay?id=1";
    /**
     * Passed as the requested names to onRequestPermissionsResult in getLocationRefused and
     * granted together in getLocation.
     */
    private static final String[] LOC = {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION,
            WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};

    private static void idleFor(int s) {
        // Moves the main looper's clock forward s seconds, running tasks posted with a delay up to
        // then; touchPay uses it for the answer that follows a matching finger.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    /** The next activity started for a result, past the permission dialog. */
    private static IntentForResult forResult(NavActivity a) {
        // Robolectric records a permission request as an activity started for a result with
        // ACTION_REQUEST_PERMISSIONS; the loop discards those, so null means nothing else was
        // started.
        IntentForResult r;
        do r = shadowOf(a).getNextStartedActivityForResult();
        while (r != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(r.intent.getAction()));
        return r;
    }

    private static ShadowFingerprintManager finger(NavActivity a) {
        // The shadow behind the activity's own FingerprintManager, so the hardware and
        // enrolled-finger values set on it are what that service reports.
        return Shadow.extract(a.getSystemService(FingerprintManager.class));
    }

    /** Hardware, an enrolled finger, the permission and the "fingerprint" setting on; the pay asked for. */
    private static ShadowFingerprintManager touchPay(NavActivity a, String isTip) throws Exception {
        // Every condition is set before the bridge call, because the no-hardware case in
        // touchPayFails shows the method answers at once from this state.
        shadowOf(app()).grantPermissions(USE_FINGERPRINT);
        // The isTip "1" case expects this flag removed afterwards, so it has to be set again
        // before each later use.
        PrefUtils.putString("fingerprint", "1", app());
        ShadowFingerprintManager fp = finger(a);
        fp.setIsHardwareDetected(true);
        // One enrolled finger, so the service reports fingerprints enrolled.
        fp.setDefaultFingerprints(1);
        bridge(a, "androidTouchPay", "{\"isTip\":\"" + isTip + "\"}");
        return fp;
    }

    /** E1: aliPay hands Alipay's unpaid answer to alipayAppPayCall. */
    @Test
    public void aliPay() throws Exception {
        NavActivity a = openPage(PAGE);
        // The argument is the raw order string, not JSON.
        bridge(a, "aliPay", "app_id=1&biz_content=x");
        // The answer comes back asynchronously, so the test waits for it before asserting.
        until(() -> lastJs(a) != null);
        // 4000 is the resultStatus that PayTask.payV2 returns here.
        assertEquals("alipayAppPayCall(4000)", lastJs(a));
    }

    /** E2: wxPay sends WeChat's request; refused, the failure toast shows. */
    @Test
    public void wxPay() throws Exception {
        bridge(openPage(PAGE), "wxPay", "{\"appId\":\"wx1\",\"package\":\"prepay_id=p1\",\"nonceStr\":\"n\","
                + "\"timeStamp\":\"1\",\"paySign\":\"s\"}");
        // Only the failure toast is checked, because the request is not accepted in this
        // environment.
        assertEquals("发起微信支付失败", ShadowToast.getTextOfLatestToast());
    }

    /** E3: getLocation with permission answers setLoc, or funcName, with the device's place. */
    @Test
    public void getLocation() throws Exception {
        // Granted before openPage, so the permission check made during the bridge call passes.
        shadowOf(app()).grantPermissions(LOC);
        ShadowLocationManager lm = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(31.5);
        l.setLongitude(121.25);
        // AMapLocationClient keeps the newest last known position by getTime across the enabled
        // providers; with only network enabled, this one is used.
        l.setTime(System.currentTimeMillis());
        lm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
        NavActivity a = openPage(PAGE);
        // parm1 "7" is echoed as the first argument, and latitude and longitude are joined as
        // "31.5,121.25".
        bridge(a, "getLocation", "{\"parm1\":\"7\",\"parm2\":\"0\"}");
        assertEquals("setLoc(7,\"31.5,121.25\")", lastJs(a));
        // funcName replaces the default callback setLoc.
        bridge(a, "getLocation", "{\"parm1\":\"7\",\"parm2\":\"0\",\"funcName\":\"loc\"}");
        assertEquals("loc(7,\"31.5,121.25\")", lastJs(a));
    }

    /** E3: refused with parm2 "1": the dialog's cancel answers 0009, its OK opens the settings. */
    @Test
    public void getLocationRefused() throws Exception {
        NavActivity a = openPage(PAGE);
        bridge(a, "getLocation", "{\"parm1\":\"7\",\"parm2\":\"1\"}");
        int[] no = {PackageManager.PERMISSION_DENIED};
        // Called directly with every permission denied, which stands for the user refusing.
        a.onRequestPermissionsResult(0, LOC, no);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // "0009" takes the place of both latitude and longitude.
        assertEquals("setLoc(7,\"0009,0009\")", lastJs(a));
        // A second refusal is needed, because the first dialog was closed by its cancel button.
        a.onRequestPermissionsResult(0, LOC, no);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        IntentForResult r = forResult(a);
        assertEquals(Settings.ACTION_APPLICATION_SETTINGS, r.intent.getAction());
        // The settings screen is opened for a result with request code 100; forResult skips the
        // permission request recorded earlier.
        assertEquals(100, r.requestCode);
    }

    /** E4: androidSetNav adds bar buttons beside the page's own: one opens its page, one runs its JS. */
    @Test
    public void setNav() throws Exception {
        TransmitDto d = new TransmitDto();
        RegionDetail own = new RegionDetail();
        own.setText("A");
        // The page's own right-side button makes the third menu item, next to the two that
        // androidSetNav adds.
        d.getRightRegion().add(own);
        NavActivity a = start(NavActivity.class, new Intent(app(), NavActivity.class).putExtra("transmitDto", d));
        bridge(a, "androidSetNav", "[{\"navTitle\":\"Go\",\"navUrl\":\"x\"}]");
        bridge(a, "androidSetNav", "[{\"navTitle\":\"Hi\",\"navJs\":\"hi()\"}]");
        assertEquals(3, a.toolbar.getMenu().size());
        // clickMenuItem selects by item id, not position: the test expects id 2 to be the "Hi"
        // item and id 1 to be the "Go" item.
        shadowOf(a).clickMenuItem(2);
        idle();
        assertEquals("hi()", lastJs(a));
        shadowOf(a).clickMenuItem(1);
        // The relative navUrl "x" is expected as the full address under "#/".
        assertEquals("https://h5.app.example/#/x", next().getStringExtra("url"));
    }

    /** E5: androidReplaceLanguage applies and stores the language. */
    @Test
    public void replaceLanguage() throws Exception {
        NavActivity a = openPage(PAGE);
        bridge(a, "androidReplaceLanguage", "{\"language\":\"en-us\"}");
        // "en-us" gives Locale.ENGLISH, which has a language and no country.
        assertEquals(Locale.ENGLISH, a.getResources().getConfiguration().locale);
        assertEquals("en-us", PrefUtils.getString("language", "", app()));
    }

    /** E6: getDeviceInfo answers the callback with device id, phone type and system version. */
    @Test
    public void deviceInfo() throws Exception {
        // Set before the page opens, so getDeviceInfo reads "d1" as the Android ID.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "d1");
        NavActivity a = openPage(PAGE);
        bridge(a, "getDeviceInfo", "{\"callback\":\"cb\"}");
        // Strips the cb(' prefix and the ') suffix, leaving the JSON object to parse.
        JSONObject info = new JSONObject(lastJs(a).replaceAll("^cb\\('|'\\)$", ""));
        assertEquals("d1", info.getString("deviceId"));
        assertEquals(Build.BRAND + "_" + Build.MODEL, info.getString("phoneType"));
        assertEquals(Build.VERSION.RELEASE, info.getString("sysVersion"));
    }

    /** E7: androidMeiQia opens the chat screen with the client info. */
    @Test
    public void meiQia() throws Exception {
        bridge(openPage(PAGE), "androidMeiQia", "{\"name\":\"Li\",\"age\":30}");
        Intent i = next();
        assertEquals(MQConversationActivity.class.getName(), i.getComponent().getClassName());
        // The client info reaches the chat screen as a serializable map.
        assertEquals("Li", ((Map<?, ?>) i.getSerializableExtra(MQConversationActivity.EXTRA_CLIENT_INFO)).get("name"));
        // The number 30 arrives as the string "30".
        assertEquals("30", ((Map<?, ?>) i.getSerializableExtra(MQConversationActivity.EXTRA_CLIENT_INFO)).get("age"));
    }

    /** E8: jsCallAndroid only logs the page's data. */
    @Test
    public void jsCallAndroid() throws Exception {
        NavActivity a = openPage(PAGE);
        bridge(a, "jsCallAndroid", "{\"k\":1}");
        // The log line is the marker "** jsCallAndroid **" followed by the raw argument.
        assertTrue(ShadowLog.getLogsForTag("JFAndroidClient").stream()
                .anyMatch(l -> l.msg.equals("** jsCallAndroid **{\"k\":1}")));
        // Besides the log, there is no answer to the page and no new screen.
        assertNull(lastJs(a));
        assertNull(next());
    }

    /** E9: androidTouchPay shows the fingerprint dialog; a matching finger answers touchWithResult(1). */
    @Test
    public void touchPay() throws Exception {
        NavActivity a = openPage(PAGE);
        ShadowFingerprintManager fp = touchPay(a, "0");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("请验证已有指纹，完成付款", ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
        fp.authenticationSucceeds();
        // A plain idle is not used here, because the answer is waited for with a one-second clock
        // advance.
        idleFor(1);
        assertEquals("touchWithResult(1)", lastJs(a));
        // A matching finger also closes the dialog.
        assertFalse(d.isShowing());
    }

    /** E9: four failed fingers, "短信验证", isTip "1" or no hardware answer touchWithResult(0). */
    @Test
    public void touchPayFails() throws Exception {
        NavActivity a = openPage(PAGE);
        ShadowFingerprintManager fp = touchPay(a, "0");
        // Three failures give only the retry toast and no answer; the fourth ends with 0.
        for (int i = 0; i < 3; i++) fp.authenticationFails();
        idle();
        assertNull(lastJs(a));
        assertEquals("再试一次", ShadowToast.getTextOfLatestToast());
        fp.authenticationFails();
        idle();
        assertEquals("touchWithResult(0)", lastJs(a));
        // A fresh activity for each case keeps an earlier answer out of lastJs.
        NavActivity b = openPage(PAGE);
        touchPay(b, "0");
        // The dialog's positive button, the "短信验证" choice, gives up on the finger and answers 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        idle();
        assertEquals("touchWithResult(0)", lastJs(b));
        NavActivity c = openPage(PAGE);
        touchPay(c, "1");
        assertEquals("touchWithResult(0)", lastJs(c));
        // isTip "1" answers 0 at once and also removes the stored fingerprint flag.
        assertNull(PrefUtils.getString("fingerprint", null, app()));
        NavActivity e = openPage(PAGE);
        finger(e).setIsHardwareDetected(false);
        // Set again because the isTip "1" case just removed it, so only the missing hardware
        // explains the 0.
        PrefUtils.putString("fingerprint", "1", app());
        bridge(e, "androidTouchPay", "{\"isTip\":\"0\"}");
        assertEquals("touchWithResult(0)", lastJs(e));
    }

    /** E10: without the camera androidScan asks for it (code 2); with it every form opens the scanner. */
    @Test
    public void scan() throws Exception {
        NavActivity a = openPage(PAGE);
        bridge(a, "androidScan", "{\"funcName\":\"f\"}");
        // Without CAMERA, androidScan asks for it with request code 2 and opens nothing.
        assertEquals(2, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(app()).grantPermissions(CAMERA);
        bridge(a, "androidScan", "{\"funcName\":\"f\"}");
        // The bridge form with no argument.
        bridge(a, "androidScan");
        bridge(a, "openScan", "{\"funcName\":\"f\"}");
        // Three scanner intents, one for each call made after the grant, all with request code 0;
        // forResult skips the earlier permission request.
        for (int i = 0; i < 3; i++) {
            IntentForResult r = forResult(a);
            assertEquals(CaptureActivity.class.getName(), r.intent.getComponent().getClassName());
            assertEquals(0, r.requestCode);
        }
    }

    /** E11: awakeApp firstWebInterceptor on a listed page goes back to the bottom page and tells the page. */
    @Test
    public void awakeApp() throws Exception {
        // Opened first, so this is the bottom page that awakeApp returns to.
        NavActivity home = openPage("https://h5.app.example/#/homePage");
        NavActivity a = openPage(PAGE);
        // info.list is a string that itself holds a JSON array; its "#/pay" entry matches PAGE.
        bridge(a, "awakeApp", "{\"type\":\"firstWebInterceptor\",\"info\":{\"callback\":\"cb\",\"list\":\"[\\\"#/pay\\\"]\"}}");
        assertTrue(a.isFinishing());
        assertFalse(home.isFinishing());
        assertEquals("cb('{\"item\":\"" + PAGE + "\",\"type\":\"url\"}')", lastJs(a));
    }

    /** E12: jsCallAndroidCopy puts the text, unquoted, on the clipboard. */
    @Test
    public void copy() throws Exception {
        // The argument is a JSON string literal, quotes included; the clipboard gets the text
        // without them.
        bridge(openPage(PAGE), "jsCallAndroidCopy", "\"NO-1\"");
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("NO-1", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** E2-E11: bad JSON, or a page not listed, is caught: no answer, no screen, no button. */
    @Test
    public void badInput() throws Exception {
        NavActivity a = openPage(PAGE);
        for (String m : new String[]{"wxPay", "getLocation", "androidSetNav", "androidReplaceLanguage",
                "getDeviceInfo", "androidMeiQia", "androidTouchPay", "androidScan", "openScan", "awakeApp"}) {
            // Malformed JSON is sent to every method that parses its argument.
            bridge(a, m, "{bad");
        }
        // Well-formed, but the listed route "#/x" does not match PAGE, so nothing should happen.
        bridge(a, "awakeApp", "{\"type\":\"firstWebInterceptor\",\"info\":{\"callback\":\"cb\",\"list\":\"[\\\"#/x\\\"]\"}}");
        assertNull(lastJs(a));
        assertNull(next());
        // Not even getLocation or the scan methods may ask for a permission when parsing fails.
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, a.toolbar.getMenu().size());
        assertFalse(a.isFinishing());
    }
}
