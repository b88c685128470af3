/*
 * Shows a splash screen that fades in while it asks a server for the newest app version, then
 * either opens an update dialog or sends the user on to login or the main page. checkVersion sends
 * a signed request that OkHttp runs off the main thread. Its callback fills the version fields,
 * picks a message code, waits until at least TIME_START ms have passed and posts to mHandler,
 * which runs showUpdateDialog or enterHome on the main thread. The dialog leads to a store app or
 * the browser, and onActivityResult then decides whether to go home or end the process.
 */
package com.main.JFAndroidClient.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.main.JFAndroidClient.R;
import com.main.JFAndroidClient.utils.Constants;
import com.main.JFAndroidClient.utils.DataCleanManager;
import com.main.JFAndroidClient.utils.JNLog;
import com.main.JFAndroidClient.utils.MD5;
import com.main.JFAndroidClient.utils.PrefUtils;
import com.tencent.smtt.sdk.CookieManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    /**
     * Set from the server response; it chooses the dialog's buttons and makes onActivityResult end
     * the process.
     */
    private boolean mIsForceUpdate;
    private String mVersion;
    /**
     * Download address from the server, opened only by the browser fallback.
     */
    private String mAddr;
    private static final int CODE_UPDATE_DIALOG = 1;
    private static final int CODE_ENTER_HOME = 2;
    /**
     * Used both as the fade length and as the least time, in ms, before the splash posts its
     * message.
     */
    private static int TIME_START = 1500;
    private RelativeLayout rl_root; // 根布局
    private String mContent; //更新的文字内容
    /**
     * True once downloadAPKinQQ has started the store activity, false when that failed and the
     * browser was used; read in onActivityResult.
     */
    private boolean isEnterHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        rl_root = findViewById(R.id.rl_root);

        // The request runs asynchronously, so the cookie clearing and the fade below run while it
        // is in flight.
        checkVersion();
        //如果需要清除Cookie
        boolean needClear = PrefUtils.getBoolean("is_clear_cookie", false, this);
        // A one-shot flag: it is reset right after clearing, so later launches keep their cookies
        // until it is set again.
        if (needClear) {
            //清除Cookies
            clearCookie();
            //重置needCleanCookies
            PrefUtils.putBoolean("is_clear_cookie", false, this);
        }

        //淡入效果
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1f);
        alphaAnimation.setDuration(TIME_START);
        rl_root.startAnimation(alphaAnimation);
    }

    // 获取本应用的包信息，失败时返回null
    private PackageInfo getPackageInfo() {
        // Stays null when the package lookup fails.
        PackageInfo packageInfo = null;
        PackageManager pm = getApplicationContext().getPackageManager();
        try {
            packageInfo = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return packageInfo;
    }

    // 开启一个线程 ， 异步请求服务器 获得一些 数据 并 与 本地apk 做对比， 如果版本不一样 则弹出更新界面 更新本地的apk
    private void checkVersion() {
        // 定义时间戳，用于如果没有请求到服务器就进入主界面的情况
        final long timeStart = System.currentTimeMillis();
        // A 14-digit local timestamp; the same string goes into the signature and the timestamp
        // parameter, so both must come from this one call.
        String time = getTime();
        //签名原文，包含密钥
        String sign = "ANDROID" + time + "YOUR_SIGN_SECRET";
        // The signature is the MD5 of platform, timestamp and a fixed key joined in that order;
        // only the hash and the timestamp are sent.
        String signMd5 = MD5.getMD5Str(sign);
        JNLog.println("signMd5--" + signMd5);
        //创建连接
        OkHttpClient client = new OkHttpClient.
                Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build();
        // 设置url
        HttpUrl.Builder versionUrl = HttpUrl.parse(PrefUtils.getString("version_url",
                "https://m.app-host.example/h5/version/get", this)).newBuilder();
        //添加参数
        versionUrl.addQueryParameter("platform", "ANDROID");
        // A stored version_url preference replaces the built-in address, and the parameters are
        // added to whichever one is used.
        versionUrl.addQueryParameter("signature", signMd5);
        versionUrl.addQueryParameter("timestamp", time);
        String url = versionUrl.build().toString();
        Request request = new Request.Builder()
                .url(url)
                .build();
        // One Message is shared by both callbacks; OkHttp calls exactly one of them per call, so
        // it is sent once.
        final Message msg = Message.obtain();
        client.newCall(request).enqueue(new Callback() {

            /*
             *发送请求没有响应，请求超时，直接进入主界面，
             */
            @Override
            public void onFailure(Call call, IOException e) {
                // No response, such as after the 5 s connect or read timeout, skips the update
                // check and goes home.
                msg.what = CODE_ENTER_HOME;
                long endTime = System.currentTimeMillis(); // 请求服务器结束的时间戳
                long timeValue = endTime - timeStart; // 计算时间差
                try {
                    // A failure after 400 ms sleeps 1100 ms, so the splash stays up for the full
                    // 1500 ms; after 2000 ms there is no sleep.
                    if (timeValue < TIME_START) { //如果花费的时间小于TIME_START毫秒
                        Thread.sleep(TIME_START - timeValue); // 补足剩余时间
                    }
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    //设置数据
                    String res = response.body().string();
                    JSONObject jsonObject = new JSONObject(res);
                    mIsForceUpdate = jsonObject.getBoolean("isForceUpdate");
                    mVersion = jsonObject.getString("version");
                    mAddr = jsonObject.getString("addr");
                    mContent = jsonObject.getString("context");
                    String localVersion = getVersionName();
                    JNLog.println("本地版本" + localVersion);
                    JNLog.println("服务器app版本" + mVersion);
                    JNLog.println("apk地址" + mAddr);
                    JNLog.println("是否强制更新:" + mIsForceUpdate);
                    JNLog.println("更新内容 " + mContent);
                    // Compared part by part as numbers: "1.10.0" against "1.9.5" shows the dialog, and
                    // equal versions go home.
                    if (compareVersion(mVersion, localVersion) >= 1) {
                        //弹出更新界面
                        msg.what = CODE_UPDATE_DIALOG;
                    } else {
                        //进入主界面
                        msg.what = CODE_ENTER_HOME;
                        JNLog.println("版本对比结果" + compareVersion(mVersion, localVersion));
                    }
                } catch (JSONException | IOException | NumberFormatException e) {
                    JNLog.println("请求错误");
                    msg.what = CODE_ENTER_HOME;
                    e.printStackTrace();
                } finally {
                    long endTime = System.currentTimeMillis(); // 请求服务器结束的时间戳
                    long timeValue = endTime - timeStart; // 计算时间差
                    try {
                        if (timeValue < TIME_START) { //如果花费的时间小于TIME_START毫秒
                            Thread.sleep(TIME_START - timeValue); // 补足剩余时间
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mHandler.sendMessage(msg);
                }
            }
        });

    }

    /**
     * Built with the activity on the main thread, so handleMessage runs there and may show dialogs
     * and start activities; codes other than the two are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CODE_UPDATE_DIALOG:
                    showUpdateDialog();
                    break;
                case CODE_ENTER_HOME:
                    enterHome();
                    break;
            }
        }
    };

    /**
     * 弹出dialog升级
     */
    protected void showUpdateDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("发现新版本:" + mVersion);
        alertDialog.setMessage(mContent);
        // A forced update offers only the update button, and cancelling, for example with the back
        // key, ends the process; otherwise "later" and cancel both go home.
        if (mIsForceUpdate) {
            // 强制更新
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // 结束本次应用
                    System.exit(0);
                }
            });
            alertDialog.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 下载apk ， 跳转应用宝或浏览器
                    downloadAPKinQQ();
                }
            });
        } else {
            alertDialog.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 下载apk ， 跳转应用宝或浏览器
                    downloadAPKinQQ();
                }
            });
            alertDialog.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 取消更新的话，进入应用程序主页面
                    JNLog.println("取消更新");
                    enterHome();
                }
            });
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // 即使用户点了取消 我们也需要将他带入主界面
                    enterHome();
                }
            });
        }
        alertDialog.show();
    }

    private void downloadAPKinQQ() {
        try {
            // The market URI names this app's package, and setPackage limits it to one store app;
            // if that app is missing, starting it throws and the browser opens mAddr instead.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.tencent.android.qqdownloader");
            intent.setData(uri);
            startActivityForResult(intent, 0);
            // Set only after the start succeeded, so onActivityResult knows which path ran.
            isEnterHome = true;
        } catch (Exception e) {
            isEnterHome = false;
            downloadInWeb();
        }
    }

    private void downloadInWeb() {
        // mAddr is filled only by a parsed response, which is the only way the dialog that leads
        // here appears.
        Uri uri = Uri.parse(mAddr);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK makes the browser open in its own task; its result comes back to onActivityResult.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 0);
    }

    /**
     * Runs when the store activity or the browser returns (request code 0). A forced update
     * always exits. Otherwise the user goes home only if the store was opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes are not checked; any return from the store or browser ends
        // here.
        super.onActivityResult(requestCode, resultCode, data);
        if (mIsForceUpdate) {
            System.exit(0);
        } else {
            if (isEnterHome) {
                enterHome();
            } else {
                System.exit(0);
            }
        }
    }

    /**
     * 进入应用程序主界面
     */
    private void enterHome() {
        Intent intent = new Intent();
        // An autoLoginState of "0", which is also the default when it is unset, goes to login;
        // otherwise NavActivity opens with either the c_url preference or a fixed home page.
        if (PrefUtils.getString("autoLoginState", "0", this).equals("0")) {
            intent.setClass(this, LoginActivity.class);
        } else {
            if (PrefUtils.getBoolean("platform_c", false, this)) {
                String url = PrefUtils.getString("c_url", "", this);
                intent.setClass(this, NavActivity.class);
                intent.putExtra("url", url);
            } else {
                intent = new Intent(SplashActivity.this, NavActivity.class);
                intent.putExtra("url",
                        "https://s.app-host.example/#/i_home");
                overridePendingTransition(0, 0);
            }
        }
        startActivity(intent);
        // Finishing means that pressing back on the next screen does not return to the splash.
        finish();// 关闭当前页面
    }

    /**
     * 按数字逐段比较版本号
     *
     * @return 大于0时 version 较新
     */
    private static int compareVersion(String version, String local) {
        // split takes a regex, so the dot is escaped; a part that is not a number throws
        // NumberFormatException, which the caller catches.
        String[] a = version.split("\\.");
        String[] b = local.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Missing parts count as 0: "2.1" against "2.1.0" compares 2=2, 1=1 and 0=0 and
            // returns 0, so the two are equal.
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                // The first part that differs decides, and the parts after it are not read.
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    /**
     * 获取当前版本的版本名称
     *
     * @return
     */
    private String getVersionName() {
        PackageInfo packageInfo = getPackageInfo();
        // Also stores the name in the shared Constants.versionName for other code.
        Constants.versionName = packageInfo.versionName;
        return Constants.versionName;
    }

    /**
     * 获取当前版本的版本号
     *
     * @return
     */
    private int getVersionCode() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo.versionCode;
    }

    /**
     * 获取当前系统时间生成字符串
     *
     * @return
     */
    private String getTime() {
        // Uses the device's default time zone and gives 14 digits, year first down to seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = sdf.format(new Date());
        JNLog.println(date);
        return date;
    }

    /**
     * Clears the app cache first, then all cookies and session cookies in the imported
     * CookieManager; the null callbacks mean the result is not reported.
     */
    public void clearCookie() {
        DataCleanManager.clearAllCache(getApplicationContext());//清缓存
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().removeSessionCookies(null);
    }


}
