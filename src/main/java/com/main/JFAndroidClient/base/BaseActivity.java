/*
 * Hosts an X5 WebView and bridges its page scripts to native features: payment, third-party login,
 * location, QR scanning, contact picking, sharing, fingerprint checks, push tags and the styling
 * of the navigation bar. setupWebView registers a JavaScriptObject under the name AndroidInterface
 * and installs a WebViewClient. That client sorts each clicked link into an external app, a dial
 * prompt, a new NavActivity, the browser or an in-place load. Bridge methods run off the UI
 * thread, so they hand results back through mwebView.post, runOnUiThread or messages to
 * handlerWeb. Each handlerWeb `what` code selects the view change or the JavaScript callback
 * string to evaluate. Several bridge calls write the shared showMethod field, which handler case 5
 * later uses as the location callback name.
 */
package com.main.JFAndroidClient.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.security.rp.RPSDK;
import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.main.JFAndroidClient.R;
import com.main.JFAndroidClient.activity.LoginActivity;
import com.main.JFAndroidClient.activity.NavActivity;
import com.main.JFAndroidClient.base.bean.RegionDetail;
import com.main.JFAndroidClient.base.bean.ShareInfo;
import com.main.JFAndroidClient.base.bean.TransmitDto;
import com.main.JFAndroidClient.custom_view.CustomerAlertDialog;
import com.main.JFAndroidClient.custom_view.CustomerEditDialog;
import com.main.JFAndroidClient.custom_view.ScrollWebview;
import com.main.JFAndroidClient.globle.CustomApplication;
import com.main.JFAndroidClient.listener.MediaContentObserver;
import com.main.JFAndroidClient.receivers.NetBroadcastReceiver;
import com.main.JFAndroidClient.utils.AuthResult;
import com.main.JFAndroidClient.utils.CommonUtils;
import com.main.JFAndroidClient.utils.Constants;
import com.main.JFAndroidClient.utils.DataCleanManager;
import com.main.JFAndroidClient.utils.DialogUtils;
import com.main.JFAndroidClient.utils.ImageUtil;
import com.main.JFAndroidClient.utils.JNLog;
import com.main.JFAndroidClient.utils.NetUtil;
import com.main.JFAndroidClient.utils.PayResult;
import com.main.JFAndroidClient.utils.PrefUtils;
import com.main.JFAndroidClient.utils.StatusBarUtil;
import com.main.JFAndroidClient.utils.ToastUtils;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base class for the app's web screens. Subclasses must assign mwebView, bar_layout, toolbar,
 * text_bar, btn_refresh, loading_img and feedbackRel, because the handler and style code
 * dereference them directly. regionMethod also reads the public webUrl of other live BaseActivity
 * instances to find a page already open for the same address.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Share and auth entry point obtained in onCreate. getPlatformInfo, the logout branch of login
     * and cancelThirdAuth all use it, so none of them may run before onCreate.
     */
    private UMShareAPI mShareAPI;

    /**
     * setupWebView takes its WebView as a parameter, but it sets the database path, app-cache path
     * and cache size through this field. The field must already hold the same view when
     * setupWebView is called.
     */
    public ScrollWebview mwebView;
    //网络状态事件
    public static NetBroadcastReceiver.NetEvent event;
    //网络加载进度条
    public ProgressBar pb_Top;
    //导航栏
    public AppBarLayout bar_layout;
    //导航栏标题
    public TextView text_bar;
    //导航栏关闭按钮
    public TextView close_bar;
    //导航栏
    public Toolbar toolbar;
    //WebUrl
    public String webUrl = "";
    //定位权限被拒绝时是否提示用户
    public boolean isTip = false;
    //指纹识别身份失败次数
    public int failTimes = 0;
    public FingerprintManager fingerprintManager;
    /**
     * Fingerprint prompt created by androidTouchPay after authentication starts.
     * FingerPrintCallBack dismisses it on success or after too many failures, so those callbacks
     * depend on this field pointing at the current prompt.
     */
    public CustomerAlertDialog dialog;
    /**
     * Handle for the pending fingerprint authentication. closeFingerPrint cancels it and then sets
     * it to null, so a second close does nothing.
     */
    public CancellationSignal mCancellationSignal;
    //停止加载进度条状态 false 需要进行加载 true 不需要进度条
    public boolean stopProgress = false;
    //刷新按钮
    public LinearLayout btn_refresh;
    //判断需要重新实例的方法
    public String reloadMethod;
    //判断需要执行的方法
    public String showMethod;
    //是否跳转页面是重载页面
    public boolean isReload = false;
    //加载等待动画
    public ImageView loading_img;

    /**
     * One slot per right-hand navigation button, in the same order as
     * transmitDto.getRightRegion(). initWebStyle fills every slot with null and handler case 7
     * puts each downloaded icon into its own slot. onDestroy clears the list, so a download that
     * finishes later fails case 7's size check and is dropped.
     */
    public List<Bitmap> bitmapList;
    /**
     * Page style last received through openWebView with an empty jump URL. androidSetNav appends
     * buttons to its right region, so openWebView must have set this field, with a non-null region
     * list, first.
     */
    public TransmitDto transmitDto;

    /**
     * Observers for the internal and external image tables, registered in onCreate and
     * unregistered in onDestroy.
     */
    private ContentObserver mExternalObserver;
    private ContentObserver mInternalObserver;
    /**
     * Bound to mHandlerThread's looper, so the observers' change callbacks are delivered on that
     * background thread rather than the main one.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;

    //反馈按钮
    public RelativeLayout feedbackRel;
    public ImageView feedbackImg;

    //高德定位
    public AMapLocationClient locationClient = null;
    /**
     * Built once on the first funStartLocation call and reused on every later call.
     */
    private AMapLocationClientOption locationOption = null;
    /**
     * Dial intent for the last intercepted tel link. The dialog's listener reads this field only
     * when the button is tapped, so a newer tel link caught before the tap replaces the number
     * that gets dialled.
     */
    private Intent intentCall = null;

    /**
     * Request code for the app-settings screen opened when location permission is refused while
     * isTip is set.
     */
    public static final int CODE_REQUEST_LOCATION = 100;
    /**
     * handlerWeb `what` codes. They sit above the small codes 1 to 8 that the handler also
     * handles, so the two groups never collide.
     */
    public static final int SET_FEEDBACK_GONE = 101;
    public static final int SET_GETUI_ALIAS_TAG = 102;
    /**
     * The location request also asks for both storage permissions. verifyPermissions requires
     * every result to be granted, so refusing storage counts as refusing location and location
     * does not start.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Marks the location permission batch in onRequestPermissionsResult. Request code 1 is used
     * for contacts and code 2 for the camera.
     */
    private static final int PERMISSION_REQUESTCODE = 0;

    //应用自己页面的域名: 只有这些页面在带 AndroidInterface 的 WebView 中打开
    public static final List<String> APP_HOSTS = Arrays.asList(
            "s.app-portal.example", "s.app-host.example", "h5.app.example", "s.shop.example");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order: the share API is fetched first, then the screenshot observers are registered,
        // then the network is checked. Last, the status-bar height is stored globally;
        // initWebStyle adds it to the WebView's top padding.
        super.onCreate(savedInstanceState);
        mShareAPI = UMShareAPI.get(this);

        //注册截屏监听
        initContentProviderListen();
        //检测网络状态
        inspectNet();
        // 获取状态栏高度
        Constants.STATUS_HEIGHT = StatusBarUtil.getStatusBarHeight(this);
    }

    /**
     * 沉浸式状态栏
     *
     * @param isEnableDarkFont 是否开启深色字体
     */
    public void setTransparent(boolean isEnableDarkFont) {
        // On Lollipop and later the window is made translucent and the status bar is also given a
        // transparent color. On KitKat only translucency and full-screen layout are set. Older
        // versions change nothing but the text color below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Runs on every version. `true` asks StatusBarUtil for dark status-bar text.
        StatusBarUtil.changeStatusBarTextColor(this, isEnableDarkFont);
    }

    /**
     * 检查网络状态
     */
    private void inspectNet() {
        // Only a state of -1 counts as offline here. The toast is anchored to the decor view
        // because no content view may exist yet at this point in onCreate.
        int state = NetUtil.getNetWorkState(BaseActivity.this);
        if (state == -1) {
            ToastUtils.showToastShort(getWindow().getDecorView(), "网络状况不佳，请检查网络连接");
        }
    }

    /**
     * 注册监听
     */
    private void initContentProviderListen() {
        // The thread must be started before getLooper is called: a thread that has not started
        // yields no looper and the Handler could not be built.
        mHandlerThread = new HandlerThread("Screenshot_Observer");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mInternalObserver = new MediaContentObserver(this, MediaStore.Images.Media.INTERNAL_CONTENT_URI, mHandler);
        mExternalObserver = new MediaContentObserver(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mHandler);
        // Both the internal and the external image URIs are watched, so screenshots are noticed on
        // either storage volume. The same background handler serves both observers.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, mInternalObserver);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mExternalObserver);
    }

    /**
     * 设置 WebSettings 相关参数
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setupWebView(ScrollWebview mwebView) {
        //保存页面Session Storage
        mwebView.getSettings().setDomStorageEnabled(true);
        //允许访问地理位置
        mwebView.getSettings().setGeolocationEnabled(true);
        //保存表单数据
        mwebView.getSettings().setDatabaseEnabled(true);
        //启用缓存
        mwebView.getSettings().setAppCacheEnabled(true);
        //注入JS
        mwebView.getSettings().setJavaScriptEnabled(true);
        // Every page loaded in this WebView can call the @JavascriptInterface methods of this
        // object through the name AndroidInterface. openOtherSite sends links to hosts outside
        // APP_HOSTS to the system browser, so those pages do not load here.
        mwebView.addJavascriptInterface(new JavaScriptObject(this), "AndroidInterface");
        //默认缓存模式 如果缓存过期则使用网络请求 其他情况按照cache-control进行缓存
        mwebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //缓存路径(设置在当前页面的WebView上)
        String path = getApplicationContext().getFilesDir().getAbsolutePath() + "/cache/";
        // The database and app-cache paths share one folder under the app's files directory, for
        // example <filesDir>/cache/.
        BaseActivity.this.mwebView.getSettings().setDatabasePath(path);
        BaseActivity.this.mwebView.getSettings().setAppCachePath(path);
        //缓存最大限制
        BaseActivity.this.mwebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        //图片加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Before KitKat, images start blocked. onPageFinished turns image loading back on once
            // the first page finishes, and after that it stays on.
            mwebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mwebView.getSettings().setLoadsImagesAutomatically(false);
        }
        //重写WebViewClient
        setWebClient(mwebView);
        //混合内容及第三方Cookie 5.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, http resources may load inside https pages in compatibility
            // mode, and third-party cookies are accepted for this WebView.
            mwebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(mwebView, true);
        }
        //添加UA标识
        String ua = mwebView.getSettings().getUserAgentString();
        // Appends a marker the pages can detect. For example, with versionName 2.1 on SDK 28 the
        // suffix is " _jfAndroid_2.1&_appVersion=2.1&_sysVersion=28".
        mwebView.getSettings().setUserAgentString(
                ua + " _jfAndroid_" + Constants.versionName + "&_appVersion=" + Constants.versionName + "&_sysVersion=" + Build.VERSION.SDK_INT);
    }

    /**
     * 设置WebClient
     *
     * @param mwebView
     */
    private void setWebClient(ScrollWebview mwebView) {
        mwebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // If the finished URL ends in #go_back, the activity is closed. This is how a page
                // can leave the screen by navigating to such an address.
                super.onPageFinished(view, url);
                //url以#go_back结尾时关闭页面
                if (url.endsWith("#go_back")) {
                    BaseActivity.this.finish();
                }
                //放开加载图片的限制
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    // Undoes the block on images set for pre-KitKat devices in setupWebView. On
                    // newer versions the flag is already true and this branch is skipped.
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("-- 过滤 url -- " + url);
                // Any URL starting with "alipay", which includes "alipays:", goes to the system as
                // an ACTION_VIEW intent. If no installed app can handle it, startActivity throws
                // and the catch offers a download page instead. The WebView never loads the link
                // either way.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        BaseActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        //未安装支付宝客户端
                        new AlertDialog.Builder(BaseActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        BaseActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                } else if (url.startsWith("tel")) {
                    //拨打电话的操作
                    String phoneNumber = url.split(":")[1];
                    // The dialog message is the text after the first colon, for example
                    // "4001234567" for tel:4001234567. The dial intent keeps the whole URI, and no
                    // call is placed until the user taps the dial button.
                    Uri data = Uri.parse(url);
                    intentCall = new Intent(Intent.ACTION_DIAL, data);
                    DialogUtils.showDialog(BaseActivity.this, null, phoneNumber, "拨打", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(intentCall);
                        }
                    }, "取消", null);
                    return true;
                } else { //比较协议后的地址部分
                    if (!TextUtils.isEmpty(webUrl) && !TextUtils.isEmpty(url)) {
                        String open = url.substring(url.indexOf(':') + 1);
                        String last = webUrl.substring(webUrl.indexOf(':') + 1);
                        //与当前页面地址不相同时 打开一个新的activity页面
                        if (!open.equals(last)) {
                            //重新加载特殊H5页面, 其他网站的页面在浏览器中打开
                            if (overrideUrl(url, false, null) || openOtherSite(BaseActivity.this, url)) {
                                // A new screen or the browser took the link, so this WebView does
                                // not load it.
                                return true;
                            }
                            // Neither overrideUrl nor openOtherSite handled the link, so the
                            // default WebViewClient decides, which lets the link load in place.
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                        return true;
                    }
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error sends message 1, which swaps the WebView for the refresh button.
                handlerWeb.sendEmptyMessage(1);
            }
        });
    }

    /**
     * 查询是否需要重载Activity
     * 登录页，底部导航页，新开activity，销毁页面
     *
     * @param url
     */
    private boolean overrideUrl(String url, boolean flag, TransmitDto transmitDto) {
        // The intent is built up front but used only by the flag branch and the #go_webapp
        // branches. The tests run in order and the first match wins. For example,
        // .../i_home#go_webapp ends at the bottom-navigation branch and never reaches #go_webapp.
        // A true result tells the caller the URL was handled; false lets the caller try the
        // browser or a normal load.
        Intent intent = new Intent(this, NavActivity.class);
        //传递需要加载的webUrl
        intent.putExtra("url", url);
        intent.putExtra("transmitDto", transmitDto);

        if (url.contains("user/login") || url.contains("#/login")) {
            //跳转至登陆界面 新建任务栈并清空原有Activity
            Intent loginIntent = new Intent(this, LoginActivity.class);
            // CLEAR_TASK together with NEW_TASK makes the login screen the only activity left in
            // its task, so Back cannot return to the page that asked for login.
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(loginIntent);
            return true;
        } else if (url.contains("/i_user") || url.contains("/i_home") || url.contains("/i_equity") || url.contains("/myOrder")) {
            //结束顶部Activity 返回底部导航
            CustomApplication.finishActivityExBottom();
            return true;
        } else if (flag) {
            startActivity(intent);
            return true;
        } else if (url.contains("#go_webapp_nonav")) {
            startActivity(intent);
            return true;
        } else if (url.contains("#go_webapp")) {
            //强制跳转新的Activity
            startActivity(intent);
            return true;
        } else if (url.contains("#go_back")) {
            finish();
            return true;
        } else if (url.contains("/#/my")) {
            return false;
        } else if (url.contains("/#/homePage")) {
            return false;
        } else {
            // The /#/my and /#/homePage branches above return the same value as this default, so
            // those pages are left to the caller.
            return false;
        }
    }

    /**
     * 权限申请
     *
     * @param permissions
     */
    private void checkPermissions(String... permissions) {
        // With an empty list, location starts at once. locationClient must already exist, which
        // funStartLocation ensures by creating it before calling this.
        List<String> needRequestPermissionList = findDeniedPermissions(permissions);
        if (null != needRequestPermissionList
                && needRequestPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissionList.toArray(
                            new String[needRequestPermissionList.size()]),
                    PERMISSION_REQUESTCODE);
        } else {
            // All permissions are already granted, so no dialog appears and the client starts
            // directly.
            locationClient.startLocation();
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     *
     * @param permissions
     * @return
     */
    public List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<String>();
        for (String perm : permissions) {
            JNLog.println("--" + perm + "--  :  " + ContextCompat.checkSelfPermission(this, perm));
            // A permission is requested again if it is not granted, or if the system says a
            // rationale should be shown, which happens after an earlier refusal.
            if (ActivityCompat.checkSelfPermission(this, perm) !=
                    PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(
                    this, perm)) {
                needRequestPermissionList.add(perm);
                JNLog.println("-- 添加申请权限 : " + perm);
            }
        }
        return needRequestPermissionList;
    }

    /**
     * Returns true only if every entry is granted. An empty array also returns true, because the
     * loop never runs.
     */
    private boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are routed by request code. After a location refusal with isTip
        // unset, nothing is shown and the page gets no location callback.
        if (requestCode == PERMISSION_REQUESTCODE) {
            //如果拒绝返回，再次提示打开定位服务
            if (verifyPermissions(grantResults)) {
                // Every permission in the batch was granted, so the already-built client is
                // started. Its listener reports through message 5.
                locationClient.startLocation();
            } else if (isTip) {
                // The refusal dialog offers the settings screen or a cancel. Cancelling through
                // the button or by dismissing the dialog sends message 6, which gives the page the
                // fixed refused-location reply.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("需要打开定位服务");
                builder.setMessage("应用列表-->嘉福平台-->权限-->打开您的位置");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                        // Opens the system app-settings list, with CODE_REQUEST_LOCATION as the
                        // request code.
                        startActivityForResult(intent, CODE_REQUEST_LOCATION);
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handlerWeb.sendEmptyMessage(6);
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        handlerWeb.sendEmptyMessage(6);

                    }
                });
                builder.show();
            }
        }
        //读取手机联系人
        else if (requestCode == 1) {
            if (verifyPermissions(grantResults)) {
                Uri uri = Uri.parse("content://contacts/people");
                Intent intent = new Intent(Intent.ACTION_PICK, uri);
                startActivityForResult(intent, 1);
            }
        }
        //扫一扫权限
        else if (requestCode == 2) {
            if (verifyPermissions(grantResults)) {
                // After the camera permission is granted, the scanner opens with request code 0,
                // the same code used when the permission was already held.
                startActivityForResult(new Intent(this, CaptureActivity.class), 0);
            }
        }
    }

    /**
     * 监听定位结果
     */
    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        // One-shot listener. An error code of 0 stores the coordinates in Constants, sends message
        // 5 and stops the client. Any other code is only logged: the client keeps running and the
        // page receives nothing.
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                if (0 == location.getErrorCode()) {
                    //解析定位数据
                    Constants.latitude = location.getLatitude();
                    Constants.longitude = location.getLongitude();
                    JNLog.println("** location 纬度 " + Constants.latitude);
                    JNLog.println(" ** location 经度 " + Constants.longitude);
                    handlerWeb.sendEmptyMessage(5);
                    // Stopping here makes each funStartLocation call produce at most one
                    // successful fix.
                    locationClient.stopLocation();
                } else {
                    JNLog.println("** location 出错");
                }
            }
        }
    };

    /**
     * 高德定位功能
     */
    public void funStartLocation() {

        JNLog.println("** funStartLocation");
        //初始化定位参数
        if (locationOption == null) {
            // Battery-saving mode with the latest single fix. The option is created once, then
            // attached when the client is built below.
            locationOption = new AMapLocationClientOption();
            //设置定位模式为低功耗模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //单次定位取最新结果
            locationOption.setOnceLocationLatest(true);
        }

        //初始化定位client
        if (locationClient == null) {
            // The client is built with the application context and reused on later calls, so it
            // keeps this listener for the activity's lifetime.
            locationClient = new AMapLocationClient(getApplicationContext());
            locationClient.setLocationOption(locationOption);
            locationClient.setLocationListener(mAMapLocationListener);
        }
        // From Android M on, permissions are checked at runtime, and checkPermissions either asks
        // for them or starts location. Older versions were granted them at install and start
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //申请权限并启动定位功能
            checkPermissions(needPermissions);
        } else {
            locationClient.startLocation();
        }
    }

    /**
     * 获取第三方登录信息
     *
     * @param type
     * @param authInfo
     * @param callFunc
     */
    private void getPlatformInfo(String type, String authInfo, String callFunc) {
        // Three login paths are chosen by type, compared case-insensitively: "alipay", "shanyan",
        // and any other name that SHARE_MEDIA.convertToEmun maps. A successful path always ends in
        // message 8 with a "callback" key, which handler case 8 reads.
        if (type.equalsIgnoreCase("alipay")) {
            // authV2 returns only when the auth flow has finished, so it runs on a new thread
            // rather than the caller's.
            Runnable authRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造AuthTask 对象
                    AuthTask authTask = new AuthTask(BaseActivity.this);
                    // 调用授权接口，获取授权结果
                    Map<String, String> result = authTask.authV2(authInfo, true);

                    // Success requires resultStatus "9000" and result code "200" together. The
                    // open id is sent under three keys (openid, unionid, userId) and the auth code
                    // under two (token, authCode).
                    AuthResult authResult = new AuthResult(result, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        JSONObject object = new JSONObject();
                        object.put("type", type);
                        object.put("callback", callFunc);
                        object.put("openid", authResult.getAlipayOpenId());
                        object.put("unionid", authResult.getAlipayOpenId());
                        object.put("token", authResult.getAuthCode());
                        object.put("authCode", authResult.getAuthCode());
                        object.put("userId", authResult.getAlipayOpenId());

                        Message message = new Message();
                        message.what = 8;
                        message.obj = object;
                        handlerWeb.sendMessage(message);
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.showToastShort(mwebView, authResult.getMemo() + authResult);
                    }
                }
            };
            // 在子线程中调用
            Thread authThread = new Thread(authRunnable);
            authThread.start();
        } else if (type.equalsIgnoreCase("shanyan")) {
            //添加自定义控件
            RelativeLayout shanyanContainer = (RelativeLayout) LayoutInflater.from(BaseActivity.this).inflate(R.layout.shanyan_other_login, null);
            // The inflated layout is added to the one-key login page as a custom view. Tapping it
            // evaluates cancelJs, which tells the page the user chose another way to log in.
            RelativeLayout.LayoutParams shanyanParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            shanyanContainer.setLayoutParams(shanyanParams);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("platform", "Android");
            jsonObject.put("token", "");
            // Built once and reused by every failure path. For callFunc "onLogin" it reads
            // onLogin('<json>'), where the JSON holds type "shanyan", platform "Android" and an
            // empty token.
            String cancelJs = String.format(callFunc + "('%s')", jsonObject.toString());

            ShanYanUIConfig uiConfig = new ShanYanUIConfig.Builder()
                    //本机号一键登录文本提示
                    .setLogBtnText("本机号码一键登录")
                    .setCheckBoxHidden(Boolean.TRUE)
                    .setLogoImgPath(getResources().getDrawable(R.drawable.icon_jflogo))
                    .setAppPrivacyOne("用户协议", "https://h5.app.example/#/clientAgreement")
                    .setAppPrivacyTwo("隐私政策", "https://h5.app.example/#/privacy")
                    .setRelativeCustomView(shanyanContainer, Boolean.TRUE, 0, 20, 0, 20, new ShanYanCustomInterface() {
                        @Override
                        public void onClick(Context context, View view) {
                            // This listener runs when the custom view is tapped, so it calls
                            // evaluateJavascript directly without posting.
                            mwebView.evaluateJavascript(cancelJs, null);
                        }
                    })
                    .build();

            OneKeyLoginManager.getInstance().setAuthThemeConfig(uiConfig);
            // The phone-info result decides whether the auth page opens at all. Only code 1022
            // continues to openLoginAuth.
            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                @Override
                public void getPhoneInfoStatus(int code, String s) {
                    // For any other code the page receives two calls: cancelJs, then the same
                    // callback with an extra "error" field. Both are posted to the WebView's
                    // thread.
                    if (code != 1022) {
                        mwebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mwebView.evaluateJavascript(cancelJs, null);
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("type", type);
                                jsonObject.put("platform", "Android");
                                jsonObject.put("token", "");
                                jsonObject.put("error", "error");
                                String js = String.format(callFunc + "('%s')", jsonObject.toString());
                                mwebView.evaluateJavascript(js, null);
                            }
                        });
                        return;
                    }
                    //拉起授权页
                    OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
                        @Override
                        public void getOpenLoginAuthStatus(int code, String s1) {
                            // A code other than 1000 from the auth page only sends cancelJs.
                            // Success here sends nothing, because the token arrives in the login
                            // listener below.
                            if (1000 != code) {
                                mwebView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mwebView.evaluateJavascript(cancelJs, null);
                                    }
                                });
                            }
                        }
                    }, new OneKeyLoginListener() {
                        @Override
                        public void getOneKeyLoginStatus(int code, String result) {
                            if (1000 != code) {
                                mwebView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mwebView.evaluateJavascript(cancelJs, null);
                                    }
                                });
                            } else {
                                // Code 1000 carries a JSON result. Only its token is forwarded,
                                // together with type and callback; this payload has no platform
                                // key.
                                JSONObject resultJson = JSON.parseObject(result);
                                String token = resultJson.getString("token");
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("type", type);
                                jsonObject.put("callback", callFunc);
                                jsonObject.put("token", token);

                                Message message = new Message();
                                message.what = 8;
                                message.obj = jsonObject;
                                handlerWeb.sendMessage(message);
                            }
                        }
                    });
                }
            });
        } else {

            // The remaining types go through the share SDK's platform-info call. onStart and
            // onCancel are empty, so a cancelled login produces no page callback.
            mShareAPI.getPlatformInfo(BaseActivity.this, SHARE_MEDIA.convertToEmun(type), new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {

                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    JNLog.println(platform.getName() + "授权");

                    // Copies profile fields out of the SDK map: iconurl becomes imgurl and uid
                    // becomes unionid; openid and name keep their names.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", type);
                    jsonObject.put("imgurl", data.get("iconurl"));
                    jsonObject.put("unionid", data.get("uid"));
                    jsonObject.put("callback", callFunc);
                    jsonObject.put("openid", data.get("openid"));
                    jsonObject.put("name", data.get("name"));

                    Message message = new Message();
                    message.what = 8;
                    message.obj = jsonObject;
                    handlerWeb.sendMessage(message);
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    // Errors only show a toast. The page's callback is not called.
                    ToastUtils.showToastShort(mwebView, platform.getName() + "授权失败");
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {

                }
            });
        }
    }

    /**
     * 切换语言
     *
     * @param language
     */
    protected void switchLang(String language) {
        // The language is matched by substring. "zh-cn" selects Locale.CHINA and "en-us" selects
        // Locale.ENGLISH; any other value keeps the system default. The raw string is saved either
        // way.
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        Locale systemLocale = Locale.getDefault();
        Locale myLocale = systemLocale;
        // "zh" is tested first, so a value containing both "zh" and "en" selects Chinese.
        if (language.contains("zh")) {
            myLocale = Locale.CHINA;
        } else if (language.contains("en")) {
            myLocale = Locale.ENGLISH;
        }
        configuration.locale = myLocale;
        // This updates only the Resources configuration. Views already on screen are not rebuilt
        // here.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        PrefUtils.putString("language", language, BaseActivity.this);
    }

    /**
     * 清理缓存
     */
    public void clearCookie() {
        //清理缓存
        DataCleanManager.clearAllCache(getApplicationContext());
        //清理Cookie
        CookieManager cookieManager = CookieManager.getInstance();
        // Both removals take a null callback, so they finish asynchronously and this method
        // returns before cookies are gone.
        cookieManager.removeAllCookies(null);
        cookieManager.removeSessionCookies(null);
    }

    /**
     * 推送设置标签
     *
     * @param cids
     * @param cid
     */
    public void setGetuiTagAlias(String[] cids, String cid) {
        //设置标签
        if (cids.length > 0) {
            // The tag array keeps the input's length and positions. Empty entries leave null
            // slots, for example ["e1", "", "g1"] becomes [Tag e1, null, Tag g1]. The array is
            // passed to setTag in that form.
            Tag[] allTags = new Tag[cids.length];
            for (int i = 0; i < allTags.length; i++) {
                // 跳过为空的标签
                if (!TextUtils.isEmpty(cids[i])) {
                    Tag t = new Tag();
                    t.setName(cids[i]);
                    allTags[i] = t;
                }
            }
            PushManager.getInstance().setTag(BaseActivity.this, allTags, Constants.sequence);
        }
        //设置别名
        if (!TextUtils.isEmpty(cid)) {
            // The alias is stored globally and bound only when cid is non-empty. Handler case 102
            // passes guid both as the third tag and as the alias.
            Constants.alias = cid;
            PushManager.getInstance().bindAlias(BaseActivity.this, cid, Constants.sequence);
        }
    }

    /**
     * 主线程消息处理
     */
    @SuppressLint("HandlerLeak")
    public Handler handlerWeb = new Handler() {
        // handlerWeb is created while the activity is being constructed, on the main thread, so
        // its messages run on the main looper. Bridge, SDK and OkHttp threads send messages here
        // to update views or to call evaluateJavascript safely.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Case 1 comes from onReceivedError. Case 2 also stops the page load, so the
                // refresh button replaces a page that is still loading.
                case 1:
                    //网络请求异常 重新加载按钮显示
                    btn_refresh.setVisibility(View.VISIBLE);
                    mwebView.setVisibility(View.GONE);
                    loading_img.setVisibility(View.GONE);
                    break;
                case 2:
                    //加载超时 重新加载按钮显示
                    btn_refresh.setVisibility(View.VISIBLE);
                    loading_img.setVisibility(View.GONE);
                    mwebView.setVisibility(View.GONE);
                    //终止页面加载
                    mwebView.stopLoading();
                    break;
                case 3:
                    //支付宝支付结果
                    @SuppressWarnings("unchecked")
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    // The result status is inserted without quotes, so status 9000 gives
                    // alipayAppPayCall(9000) and the page receives a number literal.
                    PayResult payResult = new PayResult(map);
                    String resultInfo = payResult.getResultStatus();
                    JNLog.println("aliPayResult:" + resultInfo);
                    String strJs = String.format("alipayAppPayCall(%s)", resultInfo);
                    mwebView.evaluateJavascript(strJs, null);
                    break;
                case 5:
                    // The callback name is whatever showMethod last held, falling back to setLoc.
                    // User id 12 at latitude 30.5 and longitude 120.1 gives
                    // setLoc(12,"30.5,120.1"). The user id is inserted without quotes.
                    String locationJs;
                    //位置回调
                    if (TextUtils.isEmpty(showMethod)) {
                        //定位信息
                        locationJs = "setLoc(" + Constants.strUserId + ",\"" + Constants.latitude + "," + Constants.longitude + "\")";
                    } else {
                        locationJs = showMethod + "(" + Constants.strUserId + ",\"" + Constants.latitude + "," + Constants.longitude + "\")";
                    }

                    JNLog.println("** location strJs " + locationJs);
                    mwebView.evaluateJavascript(locationJs, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            JNLog.println(" ** location call js return s " + s);
                        }
                    });
                    break;
                //拒绝动态授权
                case 6:
                    // A refused request always reports through setLoc with this fixed coordinate
                    // text, even when showMethod names another callback.
                    String noLocationJs = "setLoc(" + Constants.strUserId + ",\"0009,0009\")";
                    JNLog.println("** location strJs " + noLocationJs);
                    mwebView.evaluateJavascript(noLocationJs, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            JNLog.println(" ** location call js return s " + s);
                        }
                    });
                    break;
                case 7:
                    //设置留白导航
                    Bitmap bitmap = (Bitmap) msg.obj;
                    // The index was fixed when the download started. The size check stops a late
                    // icon from being written after onDestroy has cleared the list.
                    if (msg.arg1 < bitmapList.size()) {     //页面关闭后列表已清空
                        bitmapList.set(msg.arg1, bitmap);
                        invalidateOptionsMenu();
                    }
                    break;
                case 8:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    //第三方登录返回
                    String jsReturn = jsonObject.getString("callback") + "(" + JSON.toJSONString(jsonObject.toJSONString()) + ")";
                    // The object is serialised and then serialised again as a string, so the page
                    // receives a quoted string literal. For example {"type":"qq","callback":"cb"}
                    // is sent as cb("{\"type\":\"qq\",\"callback\":\"cb\"}").
                    JNLog.println("第三方登录信息js方法" + jsReturn);
                    mwebView.evaluateJavascript(jsReturn, null);
                    break;
                //隐藏问题反馈
                case SET_FEEDBACK_GONE:
                    // Sent 4000 ms after feedbackFunc shows the panel.
                    feedbackRel.setVisibility(View.GONE);
                    break;
                case SET_GETUI_ALIAS_TAG:
                    Map<String, String> geTuiInfo = (Map<String, String>) msg.obj;
                    // Only eid, geid and guid are read from the map built in login. The uid entry
                    // is carried along but not used here.
                    setGetuiTagAlias(new String[]{geTuiInfo.get("eid"), geTuiInfo.get("geid"), geTuiInfo.get("guid")}, geTuiInfo.get("guid"));
                    break;
            }
        }
    };

    /**
     * 上层JS
     */
    public class JavaScriptObject {
        /**
         * The context is the owning activity, because setupWebView passes `this`. The no-argument
         * scan and the copy method use it.
         */
        private Context mContext;

        public JavaScriptObject(Context context) {
            this.mContext = context;
        }

        /**
         * 支付宝支付
         *
         * @param orderInfo
         */
        @android.webkit.JavascriptInterface
        public void aliPay(final String orderInfo) {
            // payV2 returns only when the payment flow ends, so it runs on a new thread. The raw
            // result map goes to handler case 3.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(BaseActivity.this);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = result;
                    handlerWeb.sendMessage(msg);
                }
            };
            // 在子线程中调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        /**
         * 微信支付
         *
         * @param jsonString
         */
        @android.webkit.JavascriptInterface
        public void wxPay(String jsonString) {
            JNLog.println("发起微信支付,wxPay传递参数 " + jsonString);
            try {
                // The request fields come from page keys appId, package, nonceStr, timeStamp and
                // paySign. The toast appears when no API instance exists or when sendReq returns
                // false. Malformed JSON is only logged.
                JSONObject jsonObj = JSON.parseObject(jsonString);
                JNLog.println(jsonObj.toString());
                boolean isPay = false;
                if (CustomApplication.mWxApi != null) {
                    PayReq request = new PayReq();
                    request.appId = jsonObj.getString("appId");
                    request.partnerId = "YOUR_WX_PARTNER_ID";
                    // The prepay id is the text after "=" in the package value, for example
                    // "prepay_id=wx123" gives "wx123".
                    request.prepayId = jsonObj.getString("package").split("=")[1];
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = jsonObj.getString("nonceStr");
                    request.timeStamp = jsonObj.getString("timeStamp");
                    request.sign = jsonObj.getString("paySign");
                    isPay = CustomApplication.mWxApi.sendReq(request);
                }
                if (!isPay) {
                    ToastUtils.showToastShort(mwebView, "发起微信支付失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 获取位置
         *
         * @param data
         */
        @android.webkit.JavascriptInterface
        public void getLocation(String data) {
            JNLog.println("** getLocation **");
            JNLog.println("** 用户数据 **" + data);
            String strParam;
            try {
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject.containsKey("funcName")) {
                    // funcName is optional. Without it, showMethod keeps its previous value, which
                    // may have been set by a scan or contact call.
                    showMethod = jsonObject.getString("funcName");
                }
                strParam = jsonObject.getString("parm2");
                // parm2 equal to "1" makes a refusal show the settings dialog. parm1 becomes the
                // user id placed in every location callback string.
                isTip = strParam.equals("1");
                Constants.strUserId = jsonObject.getString("parm1");
                JNLog.println("**  location  **是否提醒用户:" + isTip + "--用户Id:" + Constants.strUserId);
                //开始定位
                funStartLocation();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Android 定义导航
         *
         * @param data
         */
        @android.webkit.JavascriptInterface
        public void androidSetNav(String data) {
            JNLog.println("** androidSetNav **" + data);
            try {
                //去除[]
                data = data.replace("[", "").replace("]", "");
                JSONObject jsonObject = JSON.parseObject(data);
                RegionDetail regionDetail = new RegionDetail();
                // The tests search the raw text. A title wins over an image, and a URL wins over
                // JavaScript, so each call yields at most one label and one action.
                if (data.contains("navTitle")) {
                    String navTitle = jsonObject.getString("navTitle");
                    if (!TextUtils.isEmpty(navTitle)) {
                        regionDetail.setText(navTitle);
                    }
                } else if (data.contains("navImg")) {
                    String navImg = jsonObject.getString("navImg");
                    if (!TextUtils.isEmpty(navImg)) {
                        regionDetail.setIcon("https://h5.app.example/#/" + navImg);
                    }
                }
                if (data.contains("navUrl")) {
                    String navUrl = jsonObject.getString("navUrl");
                    if (!TextUtils.isEmpty(navUrl)) {
                        navUrl = "https://h5.app.example/#/" + navUrl;
                        regionDetail.setUrl("HTTP/HTTPS:" + navUrl);
                    }
                } else if (data.contains("navJs")) {
                    String navJs = jsonObject.getString("navJs");
                    if (!TextUtils.isEmpty(navJs)) {
                        // Stored as JAVASCRIPT:<code>, which regionMethod runs in this WebView
                        // when the button is used.
                        regionDetail.setUrl("JAVASCRIPT:" + navJs);
                    }
                }
                // Needs the transmitDto set by openWebView. initWebStyle then rebuilds bitmapList
                // for every button, including the new one, and refreshes the menu.
                transmitDto.getRightRegion().add(regionDetail);
                //重建按钮图标列表(取回图标)并刷新菜单
                initWebStyle(transmitDto);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 换语言
         * zh-cn / en-us
         *
         * @param data
         */
        @android.webkit.JavascriptInterface
        public void androidReplaceLanguage(String data) {
            JNLog.println("** androidReplaceLanguage **" + data);
            try {
                JSONObject jsonObject = JSON.parseObject(data);
                // The language string is passed on without checks. switchLang decides which locale
                // it means.
                String language = jsonObject.getString("language");
                switchLang(language);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 获取设备信息
         *
         * @param data
         */
        @android.webkit.JavascriptInterface
        public void getDeviceInfo(String data) {
            JNLog.println("** getDeviceInfo **" + data);
            try {
                JSONObject jsonObject = JSON.parseObject(data);
                String callback = jsonObject.getString("callback");
                String deviceId = CommonUtils.getIMEI(BaseActivity.this);
                // The phone type joins brand and model with an underscore, for example
                // BRAND_MODEL. sysVersion is the release string, not the SDK number.
                String phoneType = Build.BRAND + "_" + Build.MODEL;
                String sysVersion = Build.VERSION.RELEASE;
                JSONObject resultJson = new JSONObject();
                resultJson.put("deviceId", deviceId);
                resultJson.put("phoneType", phoneType);
                resultJson.put("sysVersion", sysVersion);
                // The JSON result is wrapped in single quotes, so the page receives it as a string
                // to parse.
                String jsStr = callback + "('" + resultJson + "')";
                // The bridge runs off the UI thread, so the script is posted to the WebView's
                // thread.
                mwebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mwebView.evaluateJavascript(jsStr, null);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 美洽客服
         *
         * @param data
         */
        @android.webkit.JavascriptInterface
        public void androidMeiQia(String data) {
            JNLog.println("** androidMeiQia **" + data);
            try {
                JSONObject jsonObject = JSON.parseObject(data);
                HashMap<String, String> map = new HashMap<>();
                // Every top-level key is copied as a string into the client-info map handed to
                // MQIntentBuilder, so the page chooses which fields to send.
                Set<String> keys = jsonObject.keySet();
                Iterator<String> iterator = keys.iterator();
                //因为key值为未知定值，所以这里将其循环取出来并保存到Map中
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    map.put(key, jsonObject.getString(key));
                }
                Intent intent = new MQIntentBuilder(BaseActivity.this).setClientInfo(map).build();
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 普通JS 通信回调
         *
         * @param data
         */
        @android.webkit.JavascriptInterface
        public void jsCallAndroid(String data) {
            // Only logs the argument. The page gets no reply.
            JNLog.println("** jsCallAndroid **" + data);
        }

        /**
         * 指纹支付
         *
         * @param data
         */
        @android.webkit.JavascriptInterface
        @TargetApi(Build.VERSION_CODES.M)
        public void androidTouchPay(String data) {
            // Everything below runs on the UI thread, because the dialog and fingerprint calls
            // need it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //调用系统指纹支付
                        fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                        // isTip "1" removes the stored fingerprint flag. The flag check below then
                        // fails, so the page gets touchWithResult(0) straight away.
                        JSONObject jsonObject = JSON.parseObject(data);
                        String isTip = jsonObject.getString("isTip");
                        //isTip为1时清除已保存的指纹支付状态
                        if (isTip.equals("1")) {
                            PrefUtils.remove("fingerprint", BaseActivity.this);
                        }

                        // A new signal for each call replaces any earlier one without cancelling
                        // it.
                        mCancellationSignal = new CancellationSignal();
                        // A missing USE_FINGERPRINT permission posts touchWithResult(0). The code
                        // then goes on to the hardware check.
                        if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                            final String js = "touchWithResult(0)";
                            //返回指纹调用失败
                            mwebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mwebView.evaluateJavascript(js, null);
                                }
                            });
                        }

                        //设备有指纹硬件、已录入指纹且已开启指纹支付时进行认证
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints() && PrefUtils.getString("fingerprint", "0", BaseActivity.this).equals("1")) {
                            //显示提示 指纹认证
                            failTimes = 0;
                            // Authentication runs only with hardware present, a fingerprint
                            // enrolled and the stored flag equal to "1", which androidSetTouchPay
                            // state "8" writes. failTimes is reset for each attempt. With a null
                            // handler, the callbacks arrive on the main looper.
                            fingerprintManager.authenticate(null, mCancellationSignal, 0, new FingerPrintCallBack(), null);
                            //提示弹窗
                            dialog = new CustomerAlertDialog(BaseActivity.this, false, true, new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    closeFingerPrint();
                                }
                            });
                            // The positive button gives up on the fingerprint and tells the page
                            // to fall back. The negative button and cancelling the dialog only
                            // stop authentication and send the page nothing.
                            dialog.setTitle("请验证已有指纹，完成付款");
                            dialog.setPositiveButton("短信验证", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    closeFingerPrint();
                                    dialog.dismiss();
                                    final String js = "touchWithResult(0)";
                                    //返回指纹调用失败
                                    mwebView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mwebView.evaluateJavascript(js, null);
                                        }
                                    });
                                }
                            });
                            dialog.setNegativeButton1("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    closeFingerPrint();
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            // Any missing condition, including a stored flag of "-1" or "0",
                            // reports failure immediately.
                            final String js = "touchWithResult(0)";
                            //返回指纹调用失败
                            mwebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mwebView.evaluateJavascript(js, null);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 扫一扫识别
         *
         * @param data
         */
        @android.webkit.JavascriptInterface
        public void androidScan(String data) {
            JNLog.println("-- 扫一扫 --" + data);
            try {
                JSONObject jsonObject = JSON.parseObject(data);
                // funcName is required here and replaces showMethod. Without camera permission,
                // request code 2 is used and the scanner opens from onRequestPermissionsResult
                // after a grant.
                showMethod = jsonObject.getString("funcName");
                if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.CAMERA}, 2);
                } else {
                    Intent intent = new Intent(BaseActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, 0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 扫一扫不带参数
         */
        @android.webkit.JavascriptInterface
        public void androidScan() {
            JNLog.println("-- 扫一扫 --");
            // The no-argument form leaves showMethod unchanged. It uses the stored context but
            // requests permission for the activity itself.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                //申请相机权限
                ActivityCompat.requestPermissions(BaseActivity.this,
                        new String[]{Manifest.permission.CAMERA}, 2);
            } else {
                Intent intent = new Intent(mContext.getApplicationContext(), CaptureActivity.class);
                startActivityForResult(intent, 0);
            }
        }

        @android.webkit.JavascriptInterface
        public void openScan(String data) {
            JNLog.println("-- 扫一扫 --" + data);
            try {
                // Behaves the same as androidScan with data.
                JSONObject jsonObject = JSON.parseObject(data);
                showMethod = jsonObject.getString("funcName");
                if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.CAMERA}, 2);
                } else {
                    Intent intent = new Intent(BaseActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, 0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        /**
         * 唤醒app
         *
         * @param data
         */
        @android.webkit.JavascriptInterface
        public void awakeApp(String data) {
            JNLog.println("** awakeApp **" + data);
            try {
                // The outer object is read with org.json and info with fastjson. An unknown type
                // falls through the switch and nothing happens.
                org.json.JSONObject request = new org.json.JSONObject(data);
                String type = request.getString("type");
                JSONObject info = JSON.parseObject(request.getString("info"));
                switch (type) {
                    case "firstWebInterceptor":
                        final String callback = info.getString("callback");
                        // list must be a JSON array written as a string. A real array fails the
                        // String cast, and the outer catch only logs it.
                        JSONArray jsonArray = JSON.parseArray((String) info.get("list"));
                        if (jsonArray != null && jsonArray.size() > 0) {
                            for (Object item : jsonArray) {
                                // Each item is a substring test against the current webUrl. For
                                // example, webUrl .../#/pay?x=1 with list ["/#/pay"] matches.
                                // Every matching item returns to the bottom tabs and posts another
                                // callback, carrying the full webUrl as item and "url" as type.
                                if (webUrl.contains((String) item)) {
                                    //结束顶部Activity 返回底部导航
                                    CustomApplication.finishActivityExBottom();
                                    mwebView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("item", webUrl);
                                            jsonObject.put("type", "url");
                                            mwebView.evaluateJavascript(String.format(callback + "('%s')", jsonObject.toString()), null);
                                        }
                                    });
                                }
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * js调用系统拷贝方法
         *
         * @param data
         */
        @android.webkit.JavascriptInterface
        public void jsCallAndroidCopy(String data) {
            ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // All double quotes are removed before copying, so the page argument "\"abc\"" puts
            // abc on the clipboard.
            copy.setPrimaryClip(ClipData.newPlainText("text", data.replace("\"", "")));
        }

        /**
         * h5取消支付调用该方法
         *
         * @param data
         */
        @android.webkit.JavascriptInterface
        public void androidCancelPay(String data) {
            String url = data.substring(data.indexOf("http"), data.length() - 1);

            Intent intent = new Intent(BaseActivity.this, NavActivity.class);
            //传递需要加载的webUrl
            intent.putExtra("url", url);
            startActivity(intent);
        }

        /**
         * 指纹支付换验证码获取H5密钥
         *
         * @param data
         */
        @android.webkit.JavascriptInterface
        public void androidSetTouchPay(String data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Below Android M there is no fingerprint API, so the call ends with a toast.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        ToastUtils.showToastShort(mwebView, "抱歉,您当前的设备版本不支持指纹支付");
                        return;
                    }
                    // If parsing fails, state stays "" and no case in the switch matches.
                    String state = "";
                    try {
                        JSONObject jsonObject = JSON.parseObject(data);
                        state = jsonObject.getString("state");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    switch (state) {
                        // States "1" and "2" both build the code-entry dialog. They differ only in
                        // the toast: code sent, or code wrong.
                        case "1":
                            CustomerEditDialog dialog = new CustomerEditDialog(BaseActivity.this, false, null);
                            dialog.setTitle("开启指纹支付");
                            dialog.setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setPositiveButton("开启", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //返回验证码
                                    mwebView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The entered code is sent back through
                                            // setH5TouchPayState. The page checks it and can then
                                            // call again with state 8 or 2.
                                            mwebView.evaluateJavascript("setH5TouchPayState('" + dialog.getEditText() + "')", null);
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            });
                            ToastUtils.showToastShort(mwebView, "验证码已发送,60秒后可再次发送");
                            break;
                        case "2":
                            CustomerEditDialog dialog2 = new CustomerEditDialog(BaseActivity.this, false, null);
                            dialog2.setTitle("开启指纹支付");
                            dialog2.setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog2.dismiss();
                                }
                            });
                            dialog2.setPositiveButton("开启", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //返回验证码
                                    mwebView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mwebView.evaluateJavascript("setH5TouchPayState('" + dialog2.getEditText() + "')", null);
                                            dialog2.dismiss();
                                        }
                                    });
                                }
                            });
                            ToastUtils.showToastShort(mwebView, "验证码有误，请重新输入");
                            break;
                        // Confirming the close stores "-1", which fails androidTouchPay's flag
                        // check. Declining sends state '1' back so the page's switch can go back
                        // on.
                        case "0":
                            DialogUtils.showDialog(BaseActivity.this, "指纹支付", "确认关闭指纹支付？", "关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PrefUtils.putString("fingerprint", "-1", BaseActivity.this);
                                }
                            }, "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mwebView.evaluateJavascript("setH5TouchPayState('1')", null);
                                    dialog.dismiss();
                                }
                            });
                            break;
                        case "8":
                            // Turns fingerprint payment on: the next androidTouchPay reads "1" and
                            // starts authentication.
                            PrefUtils.putString("fingerprint", "1", BaseActivity.this);
                            break;
                    }
                }
            });
        }

        /**
         * 读取联系人
         */
        @android.webkit.JavascriptInterface
        public void androidReadContact(String data) {
            //等待获取联系人的方法
            try {
                JSONObject jsonObject = JSON.parseObject(data);
                // The callback name is read from the key callbackName, while readContact reads it
                // from callback. Both write showMethod.
                showMethod = jsonObject.getString("callbackName");
            } catch (Exception e) {
                e.printStackTrace();
            }
            //先判断权限
            if (ContextCompat.checkSelfPermission(BaseActivity.this,
                    Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                //申请 读取联系人权限
                ActivityCompat.requestPermissions(BaseActivity.this,
                        new String[]{Manifest.permission.READ_CONTACTS}, 1);
            } else {
                Uri uri = Uri.parse("content://contacts/people");
                Intent intent = new Intent(Intent.ACTION_PICK, uri);
                startActivityForResult(intent, 1);
            }
        }

        /**
         * 读取联系人
         */
        @android.webkit.JavascriptInterface
        public void readContact(String data) {
            JNLog.println("** readContact **" + data);
            //等待获取联系人的方法
            try {
                JSONObject jsonObject = JSON.parseObject(data);
                showMethod = jsonObject.getString("callback");
            } catch (Exception e) {
                e.printStackTrace();
            }
            //先判断权限
            if (ContextCompat.checkSelfPermission(BaseActivity.this,
                    Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                //申请 读取联系人权限
                ActivityCompat.requestPermissions(BaseActivity.this,
                        new String[]{Manifest.permission.READ_CONTACTS}, 1);
            } else {
                // With permission already held, this method uses
                // ContactsContract.Contacts.CONTENT_URI. After a permission grant,
                // onRequestPermissionsResult opens the older people URI instead.
                Uri uri = ContactsContract.Contacts.CONTENT_URI;
                Intent intent = new Intent(Intent.ACTION_PICK, uri);
                startActivityForResult(intent, 1);
            }
        }

        /**
         * H5 分享
         *
         * @param data
         */
        @android.webkit.JavascriptInterface
        public void appShare(String data) {
            JNLog.println("** appShare **" + data);
            try {
                ShareInfo shareInfo = JSON.parseObject(data, new TypeReference<ShareInfo>() {
                });
                // The callback receives 1 on success, -1 on error and 0 on cancel. Each is
                // evaluated directly from the share listener.
                final String function = shareInfo.getCallback();
                UMWeb web = new UMWeb(shareInfo.getUrl());
                web.setTitle(shareInfo.getTitle());//标题
                web.setThumb(new UMImage(BaseActivity.this, R.drawable.icon_jflogo));  //缩略图
                web.setDescription(shareInfo.getDes());//描述

                ShareAction shareAction = new ShareAction(BaseActivity.this).withMedia(web).withText(shareInfo.getDes()).setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        mwebView.evaluateJavascript(function + "(1)", null);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        mwebView.evaluateJavascript(function + "(-1)", null);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        mwebView.evaluateJavascript(function + "(0)", null);
                    }

                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }
                });
                // With more than one platform listed, the chooser board shows exactly those. With
                // one or none, the link goes straight to WEIXIN, whatever that single platform is.
                List<SHARE_MEDIA> platform = new ArrayList<>(shareInfo.getPlatform());
                if (platform.size() > 1) {
                    shareAction.setDisplayList(platform.toArray(new SHARE_MEDIA[platform.size()])).open();
                } else {
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 缓存操作接口
         *
         * @param data
         */
        @android.webkit.JavascriptInterface
        public void cacheHandle(final String data) {
            try {
                JNLog.println("** countCacheSize **" + data);
                JSONObject jsonObject = JSON.parseObject(data);
                String actionType = jsonObject.getString("actionType");
                // actionType "1" measures the cache on the bridge thread and posts
                // callbackName("size") to the WebView. "2" clears the cache without any reply.
                // Other values do nothing.
                if (actionType.equals("1")) {
                    //端响应的js方法名
                    final String callbackName = jsonObject.getString("callbackName");
                    //计算缓存大小
                    final String cacheSize = DataCleanManager.getTotalCacheSize(BaseActivity.this);
                    mwebView.post(new Runnable() {
                        @Override
                        public void run() {
                            //调用js的方法,将数据传递到前端
                            String js = callbackName + "(\"" + cacheSize + "\")";
                            JNLog.println("计算缓存大小" + js);
                            mwebView.evaluateJavascript(js, null);
                        }
                    });
                } else if (actionType.equals("2")) {
                    DataCleanManager.clearAllCache(BaseActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 跳转到应用市场接口
         *
         * @param data
         */
        @android.webkit.JavascriptInterface
        public void toAppStore(String data) {
            try {
                JNLog.println("** toAppStore **" + data);
                JSONObject jsonObject = JSON.parseObject(data);
                String actionType = jsonObject.getString("actionType");
                String address = jsonObject.getString("address");
                if (actionType.equals("update")) {
                    Uri uri = Uri.parse(address);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (actionType.equals("comment")) {
                    //跳转应用市场
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.showToastShort(mwebView, "您的手机未安装应用市场");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 打开新的webview 界面
         *
         * @param data
         */
        @android.webkit.JavascriptInterface
        public void openWebView(String data) {
            try {
                JNLog.println("** openWebView **" + data);
                TransmitDto transmitDto = JSON.parseObject(data, new TypeReference<TransmitDto>() {
                });
                // With no jump URL, this page restyles itself and keeps the DTO for androidSetNav.
                // With one, regionMethod opens or reuses a page and passes the DTO to the new
                // screen.
                if (TextUtils.isEmpty(transmitDto.getJumpUrl())) {
                    // Saved with the current style so later reload logic can choose its method
                    // from it.
                    reloadMethod = transmitDto.getInstance();//用于判断需要执行的重新加载方法
                    BaseActivity.this.transmitDto = transmitDto;
                    initWebStyle(transmitDto);
                } else {
                    regionMethod(BaseActivity.this, transmitDto.getJumpUrl(), transmitDto);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 关闭当前webview界面
         *
         * @param data
         */
        @android.webkit.JavascriptInterface
        public void closeWebView(String data) {
            try {
                JNLog.println("** closeWebView **" + data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }

        @android.webkit.JavascriptInterface
        public void reload(String data) {
            try {
                JNLog.println("** reload **" + data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // WebView methods must run on the UI thread, and bridge calls do not.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mwebView.reload();
                }
            });
        }

        /**
         * 同步登录状态
         *
         * @param data
         */
        @android.webkit.JavascriptInterface
        public void login(String data) {
            try {
                JNLog.println("** login **" + data);
                JSONObject jsonObject = JSON.parseObject(data);
                String loginStatus = jsonObject.getString("loginStatus");
                // If the page reports the stored state again ("0" by default), the call returns
                // early, so repeated calls neither re-register push nor reopen login.
                if (PrefUtils.getString("autoLoginState", "0", BaseActivity.this).equals(loginStatus)) {
                    return;
                }

                if ("1".equals(loginStatus)) {
                    PrefUtils.putString("autoLoginState", "1", BaseActivity.this);
                    //开启推送
                    Map<String, String> geTuiInfo = new HashMap<>();
                    geTuiInfo.put("guid", jsonObject.getString("guid"));
                    geTuiInfo.put("geid", jsonObject.getString("geid"));
                    geTuiInfo.put("eid", jsonObject.getString("eid"));
                    geTuiInfo.put("uid", jsonObject.getString("uid"));
                    // Push tags and alias are set on the main thread through message 102.
                    Message message = handlerWeb.obtainMessage(SET_GETUI_ALIAS_TAG, geTuiInfo);
                    handlerWeb.sendMessage(message);
                } else {
                    PrefUtils.putString("autoLoginState", "0", BaseActivity.this);
                    // Logging out also removes the WEIXIN authorisation. The login screen then
                    // opens with no transition animation.
                    mShareAPI.deleteOauth(BaseActivity.this, SHARE_MEDIA.WEIXIN, null);

                    Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                    startActivity(intent);
                    BaseActivity.this.overridePendingTransition(0, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 第三方登录
         *
         * @param data
         */
        @android.webkit.JavascriptInterface
        public void thirdLogin(String data) {
            JNLog.println("** thirdLogin **" + data);
            try {
                JSONObject jsonObject = JSON.parseObject(data);
                String type = jsonObject.getString("type");
                // type, authInfo and callFunc pass straight to getPlatformInfo. authInfo is used
                // only on the alipay path.
                String authInfo = jsonObject.getString("authInfo");
                String callFunc = jsonObject.getString("callFunc");
                //第三方登录
                getPlatformInfo(type, authInfo, callFunc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 取消第三方授权
         *
         * @param data
         */
        @android.webkit.JavascriptInterface
        public void cancelThirdAuth(String data) {
            JNLog.println("** cancelThirdAuth **" + data);
            try {
                JSONObject jsonObject = JSON.parseObject(data);
                String type = jsonObject.getString("type");
                // Only the authorisation for the named platform is deleted. The page receives no
                // callback.
                String callFunc = jsonObject.getString("callFunc");
                //取消第三方
                mShareAPI.deleteOauth(BaseActivity.this, SHARE_MEDIA.convertToEmun(type), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @android.webkit.JavascriptInterface
        public void faceDetect(String data) {

            try {
                JSONObject jsonObject = JSON.parseObject(data);
                // The token starts the verification SDK. Its audit result is posted back as
                // func("<audit name>"), with the name quoted.
                String verifyToken = jsonObject.getString("verifyToken");
                final String func = jsonObject.getString("callFunc");

                //设置Token并启动认证
                RPSDK.start(verifyToken, BaseActivity.this, new RPSDK.RPCompletedListener() {
                    @Override
                    public void onAuditResult(RPSDK.AUDIT audit, String s, String s1) {
                        mwebView.post(new Runnable() {
                            @Override
                            public void run() {
                                String js = func + "(\"" + audit.toString() + "\")";
                                mwebView.evaluateJavascript(js, null);
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The callbacks run on the main looper, because androidTouchPay passes a null handler to
     * authenticate.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public class FingerPrintCallBack extends FingerprintManager.AuthenticationCallback {
        @Override
        public void onAuthenticationFailed() {
            //失败次数超过限制时转入短信验证
            if (failTimes > 2) {
                // failTimes starts at 0. The first three failures raise it to 1, 2 and 3 with a
                // retry toast. The fourth sees 3 > 2 and closes the prompt with
                // touchWithResult(0).
                final String js = "touchWithResult(0)";
                dialog.dismiss();
                //返回指纹调用失败
                mwebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mwebView.evaluateJavascript(js, null);
                    }
                });
                ToastUtils.showToastShort(mwebView, "指纹验证失败次数过多，转入短信验证");
                return;
            } else {
                failTimes += 1;
                ToastUtils.showToastShort(mwebView, "再试一次");
            }
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            // Authentication is cancelled and the prompt closed first. The success result reaches
            // the page 800 ms later, after the toast has appeared.
            closeFingerPrint();
            dialog.dismiss();
            ToastUtils.showToastShort(mwebView, "验证成功");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final String js = "touchWithResult(1)";
                    //返回指纹调用成功
                    mwebView.evaluateJavascript(js, null);
                }
            }, 800);
        }
    }

    /**
     * 根据传递的参数设置页面样式
     *
     * @param transmitDto
     */
    public void initWebStyle(final TransmitDto transmitDto) {
        // Runs on the UI thread because openWebView and androidSetNav call it from the bridge.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //导航栏背景色
                if (isColor(transmitDto.getTitleBackground())) {
                    // isColor guards parseColor, so a missing or invalid color leaves the bar
                    // unchanged.
                    bar_layout.setBackgroundColor(Color.parseColor(transmitDto.getTitleBackground()));
                    toolbar.setBackgroundColor(Color.parseColor(transmitDto.getTitleBackground()));
                }
                //全屏显示
                if (!TextUtils.isEmpty(transmitDto.getFullscreen()) && transmitDto.getFullscreen().equals("1")) {
                    // Full screen hides the bar and removes the WebView's top padding. With
                    // gradual "1" the bar is shown again but starts fully transparent.
                    bar_layout.setVisibility(View.GONE);
                    bar_layout.setAlpha(0f);
                    mwebView.setPadding(0, 0, 0, 0);
                    //导航栏随页面滚动渐显
                    if (!TextUtils.isEmpty(transmitDto.getGradual()) && transmitDto.getGradual().equals("1")) {
                        bar_layout.setVisibility(View.VISIBLE);
                        mwebView.setOnScrollChangeListener(new ScrollWebview.OnScrollChangeListener() {
                            @Override
                            public void onPageTop(int l, int t, int oldl, int oldt) {
                                bar_layout.setAlpha(0f);
                            }

                            @Override
                            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                                // Opacity follows the vertical scroll: 51 px gives 0.2, and 255 px
                                // or more gives full opacity.
                                bar_layout.setAlpha(mwebView.getWebScrollY() / 255f);
                            }

                            @Override
                            public void onPageEnd(int l, int t, int oldl, int oldt) {

                            }
                        });
                    }
                } else {
                    bar_layout.setVisibility(View.VISIBLE);
                    bar_layout.setAlpha(1f);
                    // Top padding = toolbar minimum height + status-bar height, so content starts
                    // below both bars.
                    mwebView.setPadding(0, toolbar.getMinimumHeight() + Constants.STATUS_HEIGHT, 0, 0);
                }
                //页面地址
                if (!TextUtils.isEmpty(transmitDto.getJumpUrl())) {
                    webUrl = transmitDto.getJumpUrl();
                } else if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
                    // Without a jump URL, the URL this activity was started with becomes webUrl.
                    // shouldOverrideUrlLoading and regionMethod compare against it.
                    webUrl = getIntent().getStringExtra("url");
                }
                //状态栏字体颜色
                if (!TextUtils.isEmpty(transmitDto.getStatusBarFontColor())) {
                    // "1" asks for light status-bar text. Any other non-empty value asks for dark
                    // text.
                    if (transmitDto.getStatusBarFontColor().equals("1")) {
                        StatusBarUtil.changeStatusBarTextColor(BaseActivity.this, false);
                    } else {
                        StatusBarUtil.changeStatusBarTextColor(BaseActivity.this, true);
                    }
                }
                //标题
                if (!TextUtils.isEmpty(transmitDto.getTitle())) {
                    text_bar.setText(transmitDto.getTitle());
                }
                //标题颜色
                if (isColor(transmitDto.getTitleFontColor())) {
                    text_bar.setTextColor(Color.parseColor(transmitDto.getTitleFontColor()));
                }
                //右侧导航图标
                List<RegionDetail> rightRegion = transmitDto.getRightRegion();
                if (rightRegion != null && rightRegion.size() > 0) {
                    // A new list replaces the old one on every call. Icons already downloading for
                    // the old list still arrive with their old indices.
                    bitmapList = new ArrayList<>();
                    for (RegionDetail regionDetail : rightRegion) {
                        bitmapList.add(null);   //按按钮位置占位, 图标取回后放入同一位置
                        if (!TextUtils.isEmpty(regionDetail.getIcon())) {
                            // The index is the slot just added. For three buttons where only the
                            // second has an icon, the download is started with index 1.
                            getBitmapByOk(regionDetail.getIcon(), bitmapList.size() - 1);
                        }
                    }
                    invalidateOptionsMenu();
                }
                //返回按钮
                if (TextUtils.isEmpty(transmitDto.getBackState()) || transmitDto.getBackState().equals("1")) {
                    // White icons are used unless the background is empty or white, compared
                    // case-insensitively. "#FFFFFF" gives black icons and "#ff0000" gives white.
                    if (!TextUtils.isEmpty(transmitDto.getTitleBackground())
                            && !transmitDto.getTitleBackground().toLowerCase().equals("#ffffff")) {
                        toolbar.setNavigationIcon(R.drawable.icon_back_white);
                        if (close_bar != null) {
                            close_bar.setBackgroundResource(R.drawable.icon_close_white);
                        }
                    } else {
                        toolbar.setNavigationIcon(R.drawable.icon_back_black);
                        if (close_bar != null) {
                            close_bar.setBackgroundResource(R.drawable.icon_close_black);
                        }
                    }
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Back order: an explicit backUrl first, then the specific order-list
                            // address, then WebView history, and last closing the screen.
                            if (!TextUtils.isEmpty(transmitDto.getBackUrl())) {
                                regionMethod(BaseActivity.this, transmitDto.getBackUrl(), null);
                            } else if (webUrl.endsWith("/h5/msorder/list/1#go_webapp")) {
                                Intent intent = new Intent(BaseActivity.this, NavActivity.class);
                                startActivity(intent);
                                finish();
                            } else if (mwebView.canGoBack()) {
                                mwebView.goBack();
                                // Already on the UI thread inside a click, so this runs at once.
                                // The close button appears once the user has gone back within the
                                // page.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        close_bar.setVisibility(View.VISIBLE);
                                    }
                                });
                            } else {
                                finish();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 关闭指纹支付
     */
    public void closeFingerPrint() {
        // Cancelling stops the fingerprint sensor. Nulling the field makes later calls do nothing.
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    /**
     * 处理nativeregion事件
     *
     * @param context
     * @param data
     */
    public void regionMethod(Activity context, String data, TransmitDto transmitDto) {
        // data has the form PROTOCOL:content and must contain a colon, because it is split at the
        // first one.
        if (TextUtils.isEmpty(data)) {
            JNLog.println("region无点击事件");
            return;
        }

        int i = data.indexOf(":");
        String protocol = data.substring(0, i);
        String content = data.substring(i + 1, data.length());
        switch (protocol) {
            case "APPFUNC":
                switch (content) {
                    // QRcode opens the scanner, asking for the camera first when needed. goHome
                    // returns to the bottom tabs. Any other APPFUNC content does nothing.
                    case "QRcode":
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, 2);
                        } else {
                            Intent intent = new Intent(context, CaptureActivity.class);
                            context.startActivityForResult(intent, 0);
                        }
                        break;
                    case "goHome":
                        CustomApplication.finishActivityExBottom();
                        break;
                }
                break;
            case "JAVASCRIPT":
                //执行JavaScript代码
                mwebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mwebView.evaluateJavascript(content, null);
                    }
                });
                break;
            // There is no break after this case: data becomes the bare URL and execution continues
            // into the default branch.
            case "HTTP/HTTPS":
                //androidSetNav标记的地址：打开标记后的地址
                data = content;
            default:
                String activityUrl = data.split("\\?")[0];
                boolean canOpenUrl = true;
                // Only activities whose class is BaseActivity are searched. The first one showing
                // the same address without its query is used, and the loop stops there.
                for (int j = 0; j < CustomApplication.mActivitys.size(); j++) {
                    //查找activity中的WebView 排除原生界面
                    if (CustomApplication.mActivitys.get(j) instanceof BaseActivity) {
                        String url = ((BaseActivity) CustomApplication.mActivitys.get(j)).webUrl;
                        String compareUrl = url.split("\\?")[0];
                        //找到页面相同的webView
                        if (!TextUtils.isEmpty(compareUrl) && compareUrl.equals(activityUrl)) {
                            //关闭该页面之上的所有页面
                            for (int k = CustomApplication.mActivitys.size() - 1; k > j; k--) {
                                // Screens above the match are finished from the top down, so the
                                // matched page becomes the top screen.
                                CustomApplication.mActivitys.get(k).finish();
                            }
                            //地址完全相同时不再打开新页面
                            if (((BaseActivity) CustomApplication.mActivitys.get(j)).webUrl.equals(data)) {
                                // If the full address, query included, is the same, the matched
                                // page is kept and nothing new opens.
                                canOpenUrl = false;
                                break;
                            }
                            //新webview与当前不重复时 关闭当前webView
                            CustomApplication.mActivitys.get(j).finish();
                            break;
                        }
                    }
                }
                //允许继续打开新的webview
                if (canOpenUrl) {
                    //重新加载特殊H5页面
                    overrideUrl(data, true, transmitDto);
                }
                // When no open page matched, or the match was closed, overrideUrl runs with
                // flag=true, which opens a new NavActivity unless the URL is a login or bottom-tab
                // address.
                break;
        }
    }

    /**
     * 根据图标链接来获取bitmap的方法
     *
     * @param url
     * @param index 按钮位置
     */
    public void getBitmapByOk(String url, final int index) {
        // Each icon download uses its own client, and the request runs asynchronously through
        // enqueue.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            // A failed download is ignored, so its slot stays null.
            @Override
            public void onFailure(Call call, IOException e) {


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread, so the bitmap goes to handler case 7 for the
                // UI. A body that is not an image decodes to null and is stored as null.
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                response.close();
                Message message = handlerWeb.obtainMessage();
                message.obj = bitmap;
                message.arg1 = index;
                message.what = 7;
                handlerWeb.sendMessage(message);
            }
        });
    }

    /**
     * 其他网站的页面在浏览器中打开, 不可调用 AndroidInterface
     *
     * @return 是否已在浏览器中打开
     */
    public static boolean openOtherSite(Activity activity, String url) {
        if (!url.startsWith("http") || APP_HOSTS.contains(Uri.parse(url).getHost())) {
            return false;
        }
        // Opens the address in whatever app handles ACTION_VIEW, normally the system browser.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }

    /**
     * 页面给的颜色能否解析 (如 #RRGGBB)
     */
    public static boolean isColor(String color) {
        try {
            // parseColor accepts #RRGGBB, #AARRGGBB and named colors such as "red". A null, empty
            // or unknown value throws a RuntimeException, and this method returns false.
            Color.parseColor(color);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * 问题反馈功能
     *
     * @param path
     */
    public void feedbackFunc(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the feedback panel for a screenshot. A tap opens the feedback page with
                // the encoded image in its query string.
                feedbackRel.setVisibility(View.VISIBLE);
                feedbackRel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The screenshot at path is turned into a string and URL-encoded, so
                            // it survives as the img_path query value.
                            String backUrl = ImageUtil.bitmapToString(path);
                            backUrl = URLEncoder.encode(backUrl, "utf-8");
                            Intent intent = new Intent(BaseActivity.this, NavActivity.class);
                            intent.putExtra("url",
                                    "https://h5.app.example/#/feedback?img_path=" + backUrl);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                //4秒钟之后自动移除
                handlerWeb.sendEmptyMessageDelayed(SET_FEEDBACK_GONE, 4000);
                //设置截图
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    // The thumbnail is set only when a path was given. An empty path shows the
                    // panel with its previous image.
                    Glide.with(BaseActivity.this).load(file).into(feedbackImg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Teardown undoes onCreate: observers are unregistered, the observer thread stops, the
        // share SDK is released and the WebView is destroyed.
        super.onDestroy();
        getContentResolver().unregisterContentObserver(mInternalObserver);
        getContentResolver().unregisterContentObserver(mExternalObserver);
        // quitSafely first handles messages already due, then stops the looper, so pending
        // observer callbacks are not cut off.
        mHandlerThread.quitSafely();

        UMShareAPI.get(this).release();//释放分享组件

        if (mwebView != null) {
            mwebView.destroy();
        }
        // Clearing the list makes any icon message still in flight fail case 7's size check.
        if (bitmapList != null) {
            bitmapList.clear();
        }
        // Only asks the runtime for a collection. It does not force one.
        System.gc();
    }
}
