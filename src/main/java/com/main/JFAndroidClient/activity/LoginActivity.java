/*
 * Shows the web-based login page and hands off to the main navigation screen once the page reaches
 * a logged-in address. On creation it clears cookies, unbinds any push alias and resets the
 * platform flag. On Android M and above it then asks for permissions and waits for the answer
 * before building the web view, while older versions build it at once. The permission callback
 * loads or creates the stored device id when phone-state access is granted, and either path ends
 * in funsetupWebView. Page-finish events in the web client save login preferences and start
 * NavActivity, finishing this activity.
 */
package com.main.JFAndroidClient.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import com.igexin.sdk.PushManager;
import com.main.JFAndroidClient.R;
import com.main.JFAndroidClient.base.BaseActivity;
import com.main.JFAndroidClient.utils.CommonUtils;
import com.main.JFAndroidClient.utils.Constants;
import com.main.JFAndroidClient.utils.JNLog;
import com.main.JFAndroidClient.utils.PrefUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class LoginActivity extends BaseActivity {

    /**
     * Request code passed to requestPermissions and checked in onRequestPermissionsResult to
     * recognise this activity's own permission request.
     */
    private final static int REQUEST_READ_PHONE_STATE = 3;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        removeCache();//登录之前，重新进入后清除缓存
        // On M and above the web view is not built here; it waits for the permission dialog to
        // return, so the login page loads only after the user answers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getPermission();
        } else {
            funsetupWebView();
        }
        //透明化状态栏
        setTransparent(true);
    }

    /**
     * Binds the view fields inherited from BaseActivity; mwebView must be set here before
     * setupWebView and setWebClient use it.
     */
    private void funsetupWebView(){
        mwebView = findViewById(R.id.wv_login);
        btn_refresh = findViewById(R.id.btn_refresh);
        pb_Top = findViewById(R.id.pb_Top);

        toolbar = findViewById(R.id.toolbar);

        text_bar = findViewById(R.id.text_bar);
        loading_img = findViewById(R.id.loading_img);
        bar_layout = findViewById(R.id.bar_layout);
        feedbackRel = findViewById(R.id.feedbackRel);
        feedbackImg = findViewById(R.id.feedbackImg);
        //手动设置为null，去除title
        toolbar.setTitle("");

        setSupportActionBar(toolbar);
        //重新加载按钮点击事件
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the current page, then hides the refresh button and shows the web view
                // again.
                mwebView.reload();
                btn_refresh.setVisibility(View.GONE);
                mwebView.setVisibility(View.VISIBLE);
            }
        });
        setupWebView(mwebView);
        // The client is attached before loadUrl so the finish and error events of the very first
        // page are seen by it.
        setWebClient();

        webUrl = "https://s.app-portal.example/#/newLogin";
        mwebView.loadUrl(webUrl);
    }

    private void setWebClient(){
        //监听url是否改变
        mwebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                //向页面写入状态栏高度
                view.evaluateJavascript("localStorage.setItem('statusBarHeight','55')", null);

                //登录成功之后保存容错信息
                if(url.contains("/#/homePage")){//跳转到首页
                    //保存自动登录状态
                    PrefUtils.putString("autoLoginState", "1", LoginActivity.this);
                    //是否提交平台信息过
                    PrefUtils.putBoolean("platform_c", true, LoginActivity.this);
                    //存最新一个不带刷新令牌的请求地址
                    PrefUtils.putString("c_url", url, LoginActivity.this);

                    Intent intent = new Intent(LoginActivity.this, NavActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("showTop", true);
                    startActivity(intent);
                    LoginActivity.this.finish();

                }else if(url.contains("/i_home")){
                    Intent intent = new Intent(LoginActivity.this, NavActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    LoginActivity.this.finish();
                }
            }

            // The result of openOtherSite goes straight back to the web view: true means the URL
            // was handled elsewhere and the web view does not load it itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //其他网站的页面在浏览器中打开
                return openOtherSite(LoginActivity.this, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors are only forwarded to handlerWeb as message 1; the visible reaction
                // is decided by that handler.
                handlerWeb.sendEmptyMessage(1);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void getPermission() {
        String[] permissionArr = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_LOGS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.SET_DEBUG_APP,
                Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.WRITE_APN_SETTINGS,
                Manifest.permission.WRITE_SETTINGS};
        // Only permissions not yet granted are requested; the list is then converted to an array
        // sized to fit it.
        List<String> myRequestPermission = findDeniedPermissions(permissionArr);
        ActivityCompat.requestPermissions(LoginActivity.this, myRequestPermission.toArray(new String[myRequestPermission.size()]), REQUEST_READ_PHONE_STATE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            // The phone-state permission itself picks the branch, whatever was asked first (READ_LOGS
            // is never granted to apps). Both branches end in funsetupWebView.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                updateDeviceId();
            } else {
                funsetupWebView();
                return;
            }
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private void updateDeviceId(){
        //更新设备识别号
        String savedId = PrefUtils.getString("deviceId", "", LoginActivity.this);
        // The id is generated only once: the first granted run stores it under deviceId, and every
        // later run copies the saved value straight into Constants.deviceId.
        if(TextUtils.isEmpty(savedId)){
            Constants.deviceId = CommonUtils.getDeviceId(LoginActivity.this);
            PrefUtils.putString("deviceId", Constants.deviceId, LoginActivity.this);
        }else{
            Constants.deviceId = savedId;
        }
        // Web view setup runs after the id is set, so the login page starts with
        // Constants.deviceId already filled in.
        funsetupWebView();
        JNLog.println("设备识别号为:"+Constants.deviceId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share SDK so its pending callbacks receive it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    //============================自定义方法=============================

    private void removeCache() {
        // Cookies are cleared first so the web login starts without the previous session's
        // cookies.
        clearCookie();
        // The alias is unbound only when one is recorded, so no unbind call is made with an empty
        // alias.
        if (!TextUtils.isEmpty(Constants.alias)) {
            //解绑别名
            PushManager.getInstance().unBindAlias(LoginActivity.this, Constants.alias, true, Constants.sequence);
        }

        //是否提交平台信息过
        PrefUtils.putBoolean("platform_c", false, LoginActivity.this);
    }

    //==============================重写方法==========================

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the user as offline while the login screen is showing; MainActivity.onStart sets
        // the flag back to true.
        Constants.isOnline = false;
    }
}
