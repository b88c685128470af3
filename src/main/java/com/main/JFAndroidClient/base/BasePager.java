/*
 * Hosts one tab's web page inside a toolbar-topped layout, lets the page drive native features
 * through a JavaScript bridge, and keeps per-tab state such as status-bar text color, the
 * right-button callback and the page instance name. `setWebType` picks the tab, loads its route
 * once and selects the matching web tab bar. Bridge calls either restyle the bar through
 * `initWebStyle` on the UI thread or post codes to `handlerWeb`, which toggles the refresh button
 * and the message badge. `onPageFinished` marks the page loaded, re-selects the tab and forwards
 * any stored push URL exactly once.
 */
package com.main.JFAndroidClient.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.main.JFAndroidClient.R;
import com.main.JFAndroidClient.activity.LoginActivity;
import com.main.JFAndroidClient.activity.MainActivity;
import com.main.JFAndroidClient.activity.NavActivity;
import com.main.JFAndroidClient.base.bean.JsCallDto;
import com.main.JFAndroidClient.base.bean.RegionDetail;
import com.main.JFAndroidClient.base.bean.TransmitDto;
import com.main.JFAndroidClient.custom_view.ScrollWebview;
import com.main.JFAndroidClient.utils.Constants;
import com.main.JFAndroidClient.utils.JNLog;
import com.main.JFAndroidClient.utils.PrefUtils;
import com.main.JFAndroidClient.utils.StatusBarUtil;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Casts `mActivity` to `MainActivity` in several places, so it must only be built with that
 * activity.
 */
public class BasePager {

    private Activity mActivity;            //与之绑定的activity

    public View mRootView;                 //与之绑定的布局

    private enumWebType mWebType;          //WebView类型(首页、分类、购买、我的)

    private ImageView loading_img, func_img;

    private Toolbar toolbar;

    private ScrollWebview mwebView;        //页面WebView

    /**
     * Each map is keyed by tab type: the status-bar font color code, the JS function named by the
     * right button, and the page instance name used for `willShow()`. This lets one pager remember
     * settings per tab while `mWebType` changes.
     */
    private HashMap<enumWebType, String> fontColorMap, callFuncMap, reloadPageMap;

    private TextView text_bar;
    private TextView msgMark;              //信息标记
    private ProgressBar pb_Top;            //加载进度条
    private RelativeLayout func_bar;

    /**
     * Set to true in `onPageFinished` and never reset in this code, so `setWebType` calls
     * `loadUrl` only until the first page has finished; later tab switches reuse the loaded page.
     */
    private boolean isFinishLoad = false;  //是否加载完毕

    private LinearLayout btn_refresh;
    private AppBarLayout bar_layout;


    /**
     * WebView可加载的网站类型
     */
    public enum enumWebType {
        /**
         * `Shop` has no branch in `setWebType` or `initData`, and `selectBar` treats it like
         * `WebHome` (tab "0").
         */
        WebHome, WebCategory, Shop, WebShopping, WebMine
    }


    public BasePager(Activity mActivity, TextView msgMark) {
        // Defaults to `WebHome` until `setWebType` is called, so early callbacks store their
        // per-tab values under the home key.
        this.mWebType = enumWebType.WebHome;

        fontColorMap = new HashMap<>();
        callFuncMap = new HashMap<>();
        reloadPageMap = new HashMap<>();

        this.mActivity = mActivity;                             //传入Activity(首页)
        // `initView` runs before `msgMark` is assigned; badge messages only read `msgMark` later,
        // when `handlerWeb` handles them.
        this.mRootView = initView();

        this.msgMark = msgMark;
    }


    public View initView() {
        View view = View.inflate(mActivity, R.layout.base_pager, null);
        pb_Top = view.findViewById(R.id.pb_Top);      //进度条
        btn_refresh = view.findViewById(R.id.btn_refresh);//刷新
        mwebView = view.findViewById(R.id.wv_main);

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        ((MainActivity) mActivity).setSupportActionBar(toolbar);

        text_bar = view.findViewById(R.id.text_bar);
        func_bar = view.findViewById(R.id.func_bar);
        func_img = view.findViewById(R.id.func_img);
        loading_img = view.findViewById(R.id.loading_img);
        bar_layout = view.findViewById(R.id.bar_layout);

        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses what `LoadFailure` does: it reloads the page, hides the refresh button
                // and shows the WebView again.
                mwebView.reload();
                btn_refresh.setVisibility(View.GONE);
                mwebView.setVisibility(View.VISIBLE);
            }

        });

        // Top padding equal to the status bar height keeps the app bar below the status bar.
        bar_layout.setPadding(0, Constants.STATUS_HEIGHT, 0, 0);

        /**
         * 与JS交互
         */
        setupWebView();
        return view;
    }


    /**
     * 与JS交互时用到的方法
     */
    private class JavaScriptObject {
        private Context mContext;

        private JavaScriptObject(Context mContext) {
            this.mContext = mContext;
        }


        /**
         * 定位
         */
        @JavascriptInterface
        public void getLocation(String data) {
            JNLog.println("** getLocation  from basePager**");
            JNLog.println("** 用户数据 **" + data);
            try {
                JSONObject object = new JSONObject(data);
                // Expects JSON with string keys `parm1` (user id) and `parm2` (prompt flag); if a
                // key is missing, `JSONException` is logged and location does not start. Example:
                // {"parm1":"42","parm2":"1"} sets `isTip` true and `strUserId` to "42".
                String type = object.getString("parm2");
                ((MainActivity) mActivity).isTip = type.equals("1");

                Constants.strUserId = object.getString("parm1");
                JNLog.println("**  location  **是否提醒用户:" + ((MainActivity) mActivity).isTip + "--用户Id:" + Constants.strUserId);
                ((MainActivity) mContext).funStartLocation();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        /**
         * 在线客服
         */
        @JavascriptInterface
        public void androidMeiQia(String data) {
            JNLog.println("** androidMeiQia **" + data);
            try {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
                // Copies every top-level key as a string into the client info map, so nested
                // values arrive as their JSON text.
                Set<String> keySet = jsonObject.keySet();

                HashMap<String, String> clientInfo = new HashMap<>();
                for (String key : keySet) {
                    clientInfo.put(key, jsonObject.getString(key));
                }

                Intent intent = new MQIntentBuilder(mContext).setClientInfo(clientInfo).build();
                mContext.startActivity(intent);
            } catch (com.alibaba.fastjson.JSONException e) {
                e.printStackTrace();
            }
        }


        /**
         * 扫一扫
         */
        @JavascriptInterface
        public void androidScan() {
            JNLog.println("-- 扫一扫 --");

            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Without camera permission it only asks for it with request code 2; the scanner
                // is not started in this call. With permission, `CaptureActivity` is started with
                // request code 0, and its result arrives in the activity's result callback.
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 2);
            } else {
                mActivity.startActivityForResult(new Intent(mContext, CaptureActivity.class), 0);
            }
        }

        @JavascriptInterface
        public void openScan(String data) {
            JNLog.println("-- 扫一扫 --" + data);
            try {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
                ((MainActivity) mActivity).showMethod = jsonObject.getString("funcName");

                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 2);
                } else {
                    mActivity.startActivityForResult(new Intent(mContext, CaptureActivity.class), 0);
                }
            } catch (com.alibaba.fastjson.JSONException e) {
                e.printStackTrace();
            }
        }


        /**
         * 设置页面样式，或跳转到jumpUrl
         */
        @JavascriptInterface
        public void openWebView(String data) {
            try {
                JNLog.println("** openWebView **" + data);
                TransmitDto transmitDto = JSON.parseObject(data, new TypeReference<TransmitDto>() {
                });
                // An empty `jumpUrl` means "style this page": a non-empty `instance` is remembered
                // for the current tab and then the bar is restyled. Any `jumpUrl` is instead
                // handed to `regionMethod` with the whole DTO.
                if (TextUtils.isEmpty(transmitDto.getJumpUrl())) {
                    if (!TextUtils.isEmpty(transmitDto.getInstance())) {
                        reloadPageMap.put(mWebType, transmitDto.getInstance());
                    }
                    initWebStyle(transmitDto);
                } else {
                    ((MainActivity) mActivity).regionMethod(mActivity, transmitDto.getJumpUrl(), transmitDto);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * 登录
         */
        @JavascriptInterface
        public void login(String data) {
            try {
                JNLog.println("** login **" + data);
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
                String loginStatus = jsonObject.getString("loginStatus");
                // Only `loginStatus` "0" opens the login screen; a missing key gives null, so
                // `equals` throws and the catch only logs it.
                if (loginStatus.equals("0")) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * jsCall
         */
        @JavascriptInterface
        public void jsCall(String data) {
            JNLog.println("** jsCall **" + data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                String type = jsonObject.getString("type");
                // The `info` field is read as text and parsed again into `JsCallDto`; a missing
                // `type` or `info` ends in the catch.
                JsCallDto jsCallDto = JSON.parseObject(jsonObject.getString("info"), new TypeReference<JsCallDto>() {
                });

                // Only `tabBarBadgeValue` is handled, and other types are ignored. A non-empty
                // value shows it as the badge text; an empty value hides the badge. Both go
                // through `handlerWeb` rather than touching the TextView here.
                switch (type) {
                    case "tabBarBadgeValue":    //消息标记
                        if (!TextUtils.isEmpty(jsCallDto.getValue())) {
                            Message message = handlerWeb.obtainMessage();
                            message.what = MsgMark;
                            message.obj = jsCallDto.getValue();
                            handlerWeb.sendMessage(message);
                        } else {
                            handlerWeb.sendEmptyMessage(RemoveMsgMark);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        mwebView.getSettings().setDomStorageEnabled(true);
        mwebView.getSettings().setDatabaseEnabled(true);
        mwebView.getSettings().setAppCacheEnabled(true);

        mwebView.getSettings().setJavaScriptEnabled(true);                                                       //打开支持js
        mwebView.addJavascriptInterface(new JavaScriptObject(mActivity), "AndroidInterface");           //设置js调用本地方法名字映射

        mwebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        //设置DOM缓存路径
        String appCacheDir = this.mActivity.getApplicationContext().getFilesDir().getAbsolutePath();
        mwebView.getSettings().setDatabasePath(appCacheDir);

        //设置缓存路径
        mwebView.getSettings().setAppCachePath(appCacheDir);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, mixed HTTP/HTTPS content is allowed in compatibility mode and
            // third-party cookies are accepted.
            mwebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(mwebView, true);
        }

        setAgent();
        setWebClient();
    }


    /**
     * 设置WebClient
     */
    private void setWebClient() {
        mwebView.setWebViewClient(new WebViewClient() {

            /**
             * 页面加载完毕时的回调
             */
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                isFinishLoad = true;
                // Re-sends the tab selection after each load, because a selection sent before the
                // page's scripts existed would have no effect.
                selectBar(mWebType);

                if (mWebType.equals(enumWebType.WebCategory)) {
                    String fingerprint = PrefUtils.getString("fingerprint", "0", mActivity);
                    // The stored fingerprint value (default "0") is placed into the call as a bare
                    // argument, not as a quoted string.
                    mwebView.evaluateJavascript("updateUserFinger(" + fingerprint + ")", null);
                }

                if (mWebType.equals(enumWebType.WebHome)) {
                    mwebView.evaluateJavascript("i_home.setStatusBarHeight(55)", null);
                }

                //检测推送跳转的相应页面
                String pushUrl = PrefUtils.getString("push_url", "", mActivity);
                if (!TextUtils.isEmpty(pushUrl)) {
                    if (pushUrl.contains("/i_user") || pushUrl.contains("/i_home") || pushUrl.contains("/i_equity") || pushUrl.contains("/myOrder")) {
                        mActivity.startActivity(new Intent(mActivity, MainActivity.class).putExtra("jumpUrl", pushUrl));
                    } else {
                        mActivity.startActivity(new Intent(mActivity, NavActivity.class).putExtra("url", pushUrl));
                    }

                    PrefUtils.remove("push_url", mActivity);
                }
            }


            /**
             * 跳转拦截
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("-- 过滤 url -- " + url);
                //其他网站的页面在浏览器中打开
                if (overrideUrl(url) || BaseActivity.openOtherSite(mActivity, url)) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }


            /**
             * 加载失败的回调
             */
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // Posted to `handlerWeb` so the views swap to the refresh button through the
                // handler, not directly inside the client callback.
                handlerWeb.sendEmptyMessage(LoadFailure);
                JNLog.println("加载失败...");
            }
        });

        mwebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Both the top progress bar and the loading image hide at 100; below that only the
                // bar is shown and updated. The loading image is otherwise hidden only on failure
                // or stop.
                if (newProgress == 100) {
                    pb_Top.setVisibility(View.GONE);
                    loading_img.setVisibility(View.GONE);
                } else {
                    pb_Top.setVisibility(View.VISIBLE);
                    pb_Top.setProgress(newProgress);
                }
            }
        });
    }


    /**
     * 拦截login及webapp的跳转
     */
    private boolean overrideUrl(String urlParm) {
        // Returns true when it has launched a screen for the URL. Login URLs start `LoginActivity`
        // with `CLEAR_TASK|NEW_TASK`, which wipes the current back stack. URLs ending in
        // `#go_webapp` or `#go_webapp_nonav` open `NavActivity` with the full URL. The `_nonav`
        // suffix does not end with `#go_webapp`, hence its own branch.
        Intent intent = new Intent();

        if (urlParm.contains("user/login") || urlParm.contains("#/login")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(mActivity, LoginActivity.class);
            mActivity.startActivity(intent);
            return true;
        } else if (urlParm.endsWith("#go_webapp")) {
            intent.setClass(mActivity, NavActivity.class);
            intent.putExtra("url", urlParm);
            mActivity.startActivity(intent);
            return true;
        } else if (urlParm.endsWith("#go_webapp_nonav")) {
            intent.setClass(mActivity, NavActivity.class);
            intent.putExtra("url", urlParm);
            mActivity.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }


    /**
     * 设置UA
     */
    private void setAgent() {
        String agent = mwebView.getSettings().getUserAgentString();
        // Appends app and system markers to the default agent so pages can detect this app. For
        // example, on SDK 28 it adds " _jfAndroid_<v>&_appVersion=<v>&_sysVersion=28", where <v>
        // is `Constants.versionName`.
        mwebView.getSettings().setUserAgentString(agent + " _jfAndroid_" + Constants.versionName + "&_appVersion=" + Constants.versionName + "&_sysVersion=" + android.os.Build.VERSION.SDK_INT);
    }


    /**
     * 数据初始化(通知页面即将显示)
     */
    public void initData() {
        // Calls the current tab's `appWill2OtherTab` with an empty JSON object; `Shop` gets no
        // call. If `openWebView` stored an instance name for this tab, that object's `willShow()`
        // runs as well, e.g. instance "i_home" gives `i_home.willShow()`.
        switch (mWebType) {
            case WebHome:
                mwebView.evaluateJavascript("i_home.appWill2OtherTab('{}')", null);
                break;
            case WebCategory:
                mwebView.evaluateJavascript("i_equity.appWill2OtherTab('{}')", null);
                break;
            case WebShopping:
                mwebView.evaluateJavascript("myOrder.appWill2OtherTab('{}')", null);
                break;
            case WebMine:
                mwebView.evaluateJavascript("i_user.appWill2OtherTab('{}')", null);
                break;
        }

        if (!TextUtils.isEmpty(reloadPageMap.get(mWebType))) {
            mwebView.evaluateJavascript(reloadPageMap.get(mWebType) + ".willShow()", null);
        }
    }


    /**
     * 设置WebView对应的类型，并加载对应的URL
     */
    protected void setWebType(enumWebType type) {
        // Reapplies the status-bar text color saved for the target tab: "2" passes true, and any
        // other saved code passes false.
        String fontColor = fontColorMap.get(type);
        if (!TextUtils.isEmpty(fontColor)) {
            StatusBarUtil.changeStatusBarTextColor(mActivity, fontColor.equals("2"));
        }

        ((MainActivity) mActivity).mwebView = mwebView;
        String strRequestUrl = null;
        switch (type) {
            case WebHome:
                mWebType = enumWebType.WebHome;
                strRequestUrl = "https://s.shop.example/#/i_home";
                break;
            case WebCategory:
                mWebType = enumWebType.WebCategory;
                strRequestUrl = "https://s.shop.example/#/i_equity";
                break;
            case WebShopping:
                mWebType = enumWebType.WebShopping;
                strRequestUrl = "https://s.shop.example/#/myOrder";
                break;
            case WebMine:
                mWebType = enumWebType.WebMine;
                strRequestUrl = "https://s.shop.example/#/i_user";
                break;
        }

        selectBar(type);

        if (!isFinishLoad) {
            mwebView.loadUrl(strRequestUrl);
        }
    }


    private void selectBar(enumWebType type) {
        // Maps the tab to an index string: `WebCategory` 1, `WebShopping` 2, `WebMine` 3, and
        // anything else 0. It is posted to the WebView so the script runs on its thread; for
        // example `WebShopping` runs `jfApp.appSelectTabbar('2')`.
        String tab = "0";
        switch (type) {
            case WebCategory:
                tab = "1";
                break;
            case WebShopping:
                tab = "2";
                break;
            case WebMine:
                tab = "3";
                break;
        }

        final String bar = tab;
        mwebView.post(new Runnable() {
            @Override
            public void run() {
                mwebView.evaluateJavascript("jfApp.appSelectTabbar('" + bar + "')", null);
            }
        });
    }


    /**
     * 由openWebView初始化WebView
     */
    private void initWebStyle(final TransmitDto transmitDto) {
        // Runs on the UI thread because it is reached from bridge calls and changes views.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BaseActivity.isColor(transmitDto.getTitleBackground())) {
                    bar_layout.setBackgroundColor(Color.parseColor(transmitDto.getTitleBackground()));
                    toolbar.setBackgroundColor(Color.parseColor(transmitDto.getTitleBackground()));
                }

                // Any `fullscreen` value other than "1" shows an opaque bar and pads the page by
                // toolbar height plus status bar height. With "1" and `gradual` "1", the bar fades
                // in as the page scrolls. With "1" and no gradual, the bar is left as it was.
                if (TextUtils.isEmpty(transmitDto.getFullscreen()) || !transmitDto.getFullscreen().equals("1")) {
                    bar_layout.setVisibility(View.VISIBLE);
                    bar_layout.setAlpha(1);
                    mwebView.setPadding(0, toolbar.getMinimumHeight() + Constants.STATUS_HEIGHT, 0, 0);
                } else {
                    if (!TextUtils.isEmpty(transmitDto.getGradual()) && transmitDto.getGradual().equals("1")) {
                        bar_layout.setVisibility(View.VISIBLE);
                        mwebView.setOnScrollChangeListener(new ScrollWebview.OnScrollChangeListener() {
                            @Override
                            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                                // Alpha is scroll offset divided by 255: 51 px gives 0.2, and 255
                                // px gives 1.
                                bar_layout.setAlpha(mwebView.getWebScrollY() / 255f);
                            }

                            @Override
                            public void onPageTop(int l, int t, int oldl, int oldt) {
                                bar_layout.setAlpha(0);
                            }

                            @Override
                            public void onPageEnd(int l, int t, int oldl, int oldt) {
                            }
                        });
                    }
                }

                if (!TextUtils.isEmpty(transmitDto.getStatusBarFontColor())) {
                    fontColorMap.put(mWebType, transmitDto.getStatusBarFontColor());
                    // Code "1" passes false and any other code passes true; the code is saved per
                    // tab, so `setWebType` can reapply it later.
                    if (transmitDto.getStatusBarFontColor().equals("1"))
                        StatusBarUtil.changeStatusBarTextColor(mActivity, false);
                    else
                        StatusBarUtil.changeStatusBarTextColor(mActivity, true);
                }

                if (!TextUtils.isEmpty(transmitDto.getTitle())) {
                    text_bar.setText(transmitDto.getTitle());
                }

                if (BaseActivity.isColor(transmitDto.getTitleFontColor())) {
                    text_bar.setTextColor(Color.parseColor(transmitDto.getTitleFontColor()));
                }

                String jfVersion = transmitDto.getJfVersion();
                // Stores the page's script version; if a previous version existed and differs,
                // `is_clear_cookie` is set. On the very first run the stored value is empty, so no
                // flag is set. Example: "1.2" stored, and "1.3" arriving, sets the flag.
                if (!TextUtils.isEmpty(jfVersion)) {
                    String lastVersion = PrefUtils.getString("js_version_name", "", mActivity);
                    PrefUtils.putString("js_version_name", jfVersion, mActivity);

                    if (!TextUtils.isEmpty(lastVersion)) {
                        if (!jfVersion.equals(lastVersion)) {
                            PrefUtils.putBoolean("is_clear_cookie", true, mActivity);
                        }
                    }
                }

                // Only the first right-region entry is used. Its callback is read from
                // `callFuncMap` at click time, using whatever `mWebType` is then.
                if (transmitDto.getRightRegion() != null && transmitDto.getRightRegion().size() > 0) {
                    final RegionDetail regionDetail = transmitDto.getRightRegion().get(0);
                    Glide.with(mActivity).load(regionDetail.getIcon()).into(func_img);
                    callFuncMap.put(mWebType, regionDetail.getCallFunc());

                    func_bar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((MainActivity) mActivity).showMethod = callFuncMap.get(mWebType);
                            ((MainActivity) mActivity).regionMethod(mActivity, regionDetail.getUrl(), null);
                        }
                    });
                }
            }
        });
    }


    /**
     * Message codes handled by `handlerWeb`.
     */
    private static final int LoadFailure = 1;//加载失败
    private static final int Stop = 2;//停止加载
    private static final int MsgMark = 9;//信息标记
    private static final int RemoveMsgMark = 10;//移除信息标记

    /**
     * Created without a Looper, so it handles messages on the thread that built this pager. Bridge
     * code reaches the views only through this handler.
     */
    private Handler handlerWeb = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {

                /*
                 *   加载错误
                 */
                case LoadFailure:
                    btn_refresh.setVisibility(View.VISIBLE);
                    mwebView.setVisibility(View.GONE);
                    loading_img.setVisibility(View.GONE);
                    break;

                /*
                 *   停止加载
                 */
                case Stop:
                    btn_refresh.setVisibility(View.VISIBLE);
                    loading_img.setVisibility(View.GONE);
                    mwebView.setVisibility(View.GONE);
                    mwebView.stopLoading();
                    break;

                case MsgMark:
                    msgMark.setText((String) msg.obj);
                    msgMark.setVisibility(View.VISIBLE);
                    break;

                case RemoveMsgMark:
                    msgMark.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };
}
