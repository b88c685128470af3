/*
 * Shows a web page in a WebView under a toolbar, set up from a TransmitDto taken from the
 * launching Intent or built from a plain "url" extra. onCreate binds the views and then calls
 * initView, which installs the chrome client, resolves the DTO, runs the base-class WebView setup
 * and loads webUrl. Native results go back into the page as JavaScript calls: scan and contact
 * results go to showMethod, a stored payment error code goes to weixinAppPayCall, and picked
 * images go to whichever file-chooser callback the page registered. onPause and onResume share
 * pagePause and isReload to decide whether a returning screen reloads or calls
 * reloadMethod.willShow().
 */
package com.main.JFAndroidClient.activity;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.main.JFAndroidClient.R;
import com.main.JFAndroidClient.base.BaseActivity;
import com.main.JFAndroidClient.base.bean.RegionDetail;
import com.main.JFAndroidClient.base.bean.TransmitDto;
import com.main.JFAndroidClient.globle.CustomApplication;
import com.main.JFAndroidClient.utils.BitmapUtil;
import com.main.JFAndroidClient.utils.Constants;
import com.main.JFAndroidClient.utils.DialogUtils;
import com.main.JFAndroidClient.utils.JNLog;
import com.main.JFAndroidClient.utils.PrefUtils;
import com.main.JFAndroidClient.utils.ToastUtils;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONObject;

import java.util.List;

public class NavActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Time of the back press that last showed the exit toast. A second press less than 2000 ms
     * later exits, e.g. a press at 10000 sets it, and a press at 11500 (difference 1500) exits,
     * while one at 12500 (difference 2500) only shows the toast again.
     */
    private long exitTime = 0;
    /**
     * Set in onPause and cleared in onResume, so the reload and willShow work in onResume runs
     * only when returning from a pause, not on the first resume after creation.
     */
    private boolean pagePause = false;       //页面暂停
    /**
     * The page's pending file-chooser callback, one per chooser form. Each is set when the page
     * asks for a file and set back to null once answered in chooseAbove or chooseBelow.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private ValueCallback mUploadCallbackBelow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav);
        setTransparent(true);

        // All of these views must be looked up before initView runs, because it uses toolbar,
        // bar_layout, mwebView and the progress views directly.
        mwebView = findViewById(R.id.wv_nav);
        pb_Top = findViewById(R.id.pb_Top);
        toolbar = findViewById(R.id.toolbar);
        text_bar = findViewById(R.id.text_bar);
        close_bar = findViewById(R.id.close_bar);    //关闭按钮
        loading_img = findViewById(R.id.loading_img);
        bar_layout = findViewById(R.id.bar_layout);
        btn_refresh = findViewById(R.id.btn_refresh);//点击刷新

        feedbackRel = findViewById(R.id.feedbackRel);
        feedbackImg = findViewById(R.id.feedbackImg);

        close_bar.setOnClickListener(this);
        btn_refresh.setOnClickListener(this);
        feedbackRel.setOnClickListener(this);

        initView(); //此方法放在setContentView()之后
    }

    private void initView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        bar_layout.setPadding(0, Constants.STATUS_HEIGHT, 0, 0);

        mwebView.setWebChromeClient(new WebChromeClient() {
            // The grant depends only on the host parsed from the origin, so scheme and port play
            // no part in the decision.
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                //只有应用自己的页面可取位置, 不记住授权
                callback.invoke(origin, APP_HOSTS.contains(Uri.parse(origin).getHost()), false);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // stopProgress latches once a load reaches 100; nothing in this class sets it
                // back, so later loads in the same screen no longer show the progress bar.
                if (newProgress == 100) {  //newProgress==100  progressbar 消失
                    stopProgress = true;
                    pb_Top.setVisibility(View.GONE);
                    loading_img.setVisibility(View.GONE);
                } else {
                    if (!stopProgress) {
                        pb_Top.setVisibility(View.VISIBLE);
                        pb_Top.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // A non-empty title from the DTO always wins over the page title, and an empty
                // page title leaves the bar text unchanged.
                if ((transmitDto == null || TextUtils.isEmpty(transmitDto.getTitle())) && !TextUtils.isEmpty(title)) {
                    text_bar.setText(title);
                }
            }

            // Keeps the single-Uri callback until the picker result arrives in onActivityResult
            // with request code 2.
            public void openFileChooser(ValueCallback valueCallback, String acceptType, String capture) {
                mUploadCallbackBelow = valueCallback;
                takePhoto();
            }

            @SuppressWarnings("all")
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                takePhoto();
                // Returning true tells the WebView the result will be delivered later through
                // filePathCallback, which chooseAbove does.
                return true;
            }
        });

        //获取到跳转的URL
        Intent intent = getIntent();
        transmitDto = (TransmitDto) intent.getSerializableExtra("transmitDto");

        // Without a DTO, a default one is built with back state "1" and the plain "url" extra as
        // jump URL, so later code such as onKeyDown can use transmitDto without a null check.
        if (transmitDto == null) {
            transmitDto = new TransmitDto();
            transmitDto.setBackState("1");
            transmitDto.setJumpUrl(intent.getStringExtra("url"));
        } else {
            // The instance name becomes reloadMethod, the JavaScript object whose willShow()
            // onResume calls.
            if (!TextUtils.isEmpty(transmitDto.getInstance())) reloadMethod = transmitDto.getInstance();
        }

        // webUrl is not assigned in this class, so the load below depends on these two base-class
        // calls running first.
        initWebStyle(transmitDto);
        setupWebView(mwebView);             //初始化 webView
        mwebView.loadUrl(webUrl);
    }

    @Override
    public void onClick(View v) {
        // Refresh reloads the page and swaps the refresh button back for the WebView.
        switch (v.getId()) {
            case R.id.close_bar:
                finish();
                break;

            case R.id.btn_refresh:          // 重新加载
                mwebView.reload();
                btn_refresh.setVisibility(View.GONE);
                mwebView.setVisibility(View.VISIBLE);
                break;
        }
    }

    //重写返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This check uses webUrl, the URL the screen was set up with, not the page the WebView is
        // showing now; other keys in this branch fall through to the default handling.
        if (PrefUtils.getBoolean("platform_c", false,this) && webUrl.contains("/#/homePage")) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (System.currentTimeMillis() - exitTime > 2000) {
                    ToastUtils.showToastShort(mwebView, getResources().getString(R.string.exit));
                    exitTime = System.currentTimeMillis();
                } else {
                    CustomApplication.appExit();
                    // appExit runs first, then System.exit ends the process.
                    System.exit(0);
                }
                return true;
            }
            return super.onKeyDown(keyCode, event);

        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Every other back press is consumed: a special back URL first, then WebView history,
            // then closing the screen.
            if (webUrl.contains("/i_user") || webUrl.contains("/i_home") || webUrl.contains("/i_equity")
                    || webUrl.contains("/myOrder")) {//如果点击的是个人首页、 则直接退出程序
                if (System.currentTimeMillis() - exitTime > 2000) {
                    ToastUtils.showToastShort(mwebView, getResources().getString(R.string.exit));
                    exitTime = System.currentTimeMillis();
                } else {
                    CustomApplication.appExit();
                    System.exit(0);
                }
            } else {
                if (!TextUtils.isEmpty(transmitDto.getBackUrl())) {             //特别的返回URL
                    regionMethod(this, transmitDto.getBackUrl(), null);
                } else if (mwebView.canGoBack()) {                              //WebView的返回
                    mwebView.goBack();
                    // Shows the close button after going back in the page history, so the user can
                    // still leave the screen directly.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            close_bar.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    finish();   //直接关闭本页
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The stored code is put into the call without quotes, e.g. "0" becomes
        // weixinAppPayCall(0); removing it afterwards means it is passed to the page only once.
        String errorCode = PrefUtils.getString("errCode", null, getApplication());   // 微信支付后 回调给调用方H5
        if (errorCode != null) {
            String params = String.format("weixinAppPayCall(%s)", errorCode);
            mwebView.evaluateJavascript(params, null);
            PrefUtils.remove("errCode", getApplication());
            JNLog.println(params);
            JNLog.println("微信支付后 回调 JS");
        }
    }

    //添加 右侧按钮
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is rebuilt on every prepare. Each item's id and order is its list index i,
        // which onActivityResult relies on. An entry with neither a bitmap nor text gets no item,
        // e.g. regions [A text, B empty, C text] give items 0 and 2.
        menu.clear();
        if (transmitDto == null || transmitDto.getRightRegion() == null) {
            JNLog.println("右上角功能区无按钮");
            return true;
        }

        try {
            List<RegionDetail> regionDetails = transmitDto.getRightRegion();
            for (int i = 0; i < regionDetails.size(); i++) {
                String rightDraw = regionDetails.get(i).getText();
                if (bitmapList != null && bitmapList.get(i) != null) {
                    menu.add(Menu.NONE, i, i, null).setIcon(new BitmapDrawable(getResources(), bitmapList.get(i)))
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                } else if (!TextUtils.isEmpty(regionDetails.get(i).getText())) {
                    Bitmap bitmap;
                    // Text is drawn white on any set background other than "#ffffff" in any case,
                    // e.g. "#FFFFFF" gives black and "#3366ff" gives white.
                    if (!TextUtils.isEmpty(transmitDto.getTitleBackground())//如果标题栏的背景色不是白色、那么文字改成白色
                            && !transmitDto.getTitleBackground().toLowerCase().equals("#ffffff")) {
                        bitmap = BitmapUtil.drawableTextOnWhiteBg(this, rightDraw, Color.WHITE);
                    } else {
                        bitmap = BitmapUtil.drawableTextOnWhiteBg(this, rightDraw, Color.BLACK);
                    }
                    menu.add(Menu.NONE, i, i, null).setIcon(new BitmapDrawable(getResources(), bitmap))
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }
            }
        } catch (Exception e) {
            // An exception stops adding the remaining items, but items already added stay and the
            // menu is still shown.
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (transmitDto == null || transmitDto.getRightRegion() == null) return super.onOptionsItemSelected(item);

        List<RegionDetail> regionDetails = transmitDto.getRightRegion();
        for (int i = 0; i < regionDetails.size(); i++) {
            String url = regionDetails.get(i).getUrl();
            // The item id is matched to the list index. The item's callFunc is stored in
            // showMethod before regionMethod runs, and onActivityResult later uses it as the
            // JavaScript function that receives scan and contact results.
            if (i == item.getItemId()) {
                showMethod = regionDetails.get(i).getCallFunc();
                regionMethod(this, url, null);
            }
        }
        return true;
    }

    // 开通指纹支付
    private void fingerPrintDialog() {
        // The choice is stored under "fingerprint" as "1" for yes and "-1" for no.
        DialogUtils.showDialog(this, "开通指纹支付", "开通指纹支付，让支付更安全更便捷", getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        PrefUtils.putString("fingerprint", "1", NavActivity.this);
                    }
                }, getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrefUtils.putString("fingerprint", "-1", NavActivity.this);
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            // Request code 0 carries a scan result. JSONObject.quote turns it into a valid
            // JavaScript string literal, e.g. a"b becomes showMethod("a\"b"), and String.valueOf
            // turns a missing result into the text "null".
            case 0:
                if (data == null) return;
                final String result = data.getStringExtra("result");//获得码的内容
                mwebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 扫码内容作为 JS 字符串字面量转义后传入
                        mwebView.evaluateJavascript(showMethod + "(" + JSONObject.quote(String.valueOf(result)) + ")", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                JNLog.println(" ** qrCode return s " + s);
                            }
                        });
                    }
                });
                break;

            case 1: //选择联系人返回
                if (data == null) return;
                // Holds [display name, phone number], or null when the picked contact has no rows.
                final String[] contacts = getPhoneContacts(data.getData());
                if (contacts == null) return;   //联系人已不存在
                mwebView.post(new Runnable() {
                    @Override
                    public void run() {
                        String phoneNumber = contacts[1]==null ? "" : contacts[1]; //节点可能无值
                        // All whitespace is removed and then the first three characters are
                        // dropped when "+86" appears, e.g. "+86 138 0000 0000" becomes
                        // "+8613800000000" and then "13800000000".
                        phoneNumber = phoneNumber.replaceAll("\\s*", "");
                        String jsPhone = "(" + JSONObject.quote(phoneNumber.contains("+86") ? phoneNumber.substring(3) : phoneNumber) + ")";
                        mwebView.evaluateJavascript(showMethod + jsPhone, null);
                    }
                });
                break;

            case 2:
                // The single-Uri callback is checked first, so it wins when both callbacks are
                // pending.
                if (mUploadCallbackBelow != null) {
                    chooseBelow(resultCode, data);
                } else if (mUploadCallbackAboveL != null) {
                    chooseAbove(resultCode, data);
                } else {
                    ToastUtils.showToastShort(mwebView, "相册打开失败");
                }
                break;

            default:
                break;
        }

        //分享
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(NavActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @param data 联系人返回的data
     */
    private String[] getPhoneContacts(Uri data) {
        String[] contactData = new String[2];
        ContentResolver resolver = getContentResolver();
        // The first row of the picked contact gives its name and ID, and the ID then filters the
        // Phone rows. The loop overwrites the number on each row, so the last row's number is
        // returned, and it stays null when the contact has no phone rows.
        Cursor phoneCursor = resolver.query(data, null, null, null, null);
        if (phoneCursor != null && phoneCursor.moveToFirst()) {
            //获得DATA表中的名字
            contactData[0] = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            //条件为联系人ID
            String contactID = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts._ID));
            // 获得DATA表中的电话号码，条件为联系人ID
            Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactID, null, null);
            if (phone != null && phone.moveToFirst()) {
                do {
                    contactData[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                } while (phone.moveToNext());
            }
            if (phone != null) phone.close();
            phoneCursor.close();
            return contactData;
        } else {
            if (phoneCursor != null) phoneCursor.close();
            return null;
        }
    }

    private void takePhoto() {
        // Opens a picker for openable image content only and starts no camera capture. Request
        // code 2 routes the result back to the pending file-chooser callback.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 2);
    }

    private void chooseAbove(int resultCode, Intent intent) {
        // Any outcome other than OK with a data Uri sends null, which tells the WebView the choice
        // was cancelled. The callback is cleared afterwards so a later result cannot be sent to it
        // twice.
        if (RESULT_OK == resultCode) {
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    Uri[] results = new Uri[]{result};
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            } else {
                mUploadCallbackAboveL.onReceiveValue(null);
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
    }

    /**
     * Same rules as chooseAbove, but a single Uri is sent instead of an array.
     */
    private void chooseBelow(int resultCode, Intent intent) {
        if (RESULT_OK == resultCode) {
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    mUploadCallbackBelow.onReceiveValue(result);
                } else {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
            } else {
                mUploadCallbackBelow.onReceiveValue(null);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        mUploadCallbackBelow = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // isReload is never cleared in this class, so once onPause has set it, every later return
        // from a pause reloads the page.
        if (mwebView!=null && pagePause) {
            pagePause = false;
            if (isReload) {
                mwebView.reload();
            }
            if (!TextUtils.isEmpty(reloadMethod)) {
                mwebView.evaluateJavascript(reloadMethod + ".willShow()", null);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pagePause = true;
        MobclickAgent.onPause(this);
        // Only the exact value "1" turns on reloading for later resumes.
        if (transmitDto != null && !TextUtils.isEmpty(transmitDto.getIsReload())
                && transmitDto.getIsReload().equals("1")) isReload = true;
    }
}
