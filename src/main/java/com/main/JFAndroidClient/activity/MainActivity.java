/*
 * Hosts the logged-in screen: a ContentFragment placed in fl_main holds the tabs, and this
 * activity drives it from outside. onCreate stores the auto-login flag, applies the saved language
 * or stores zh-Hans, then adds the fragment, which must exist before changeTab, onNewIntent or
 * onResume use it. New intents with a jumpUrl switch tabs, and OK activity results pass scanned
 * text into the web page as a JavaScript call. The back key needs two presses within two seconds
 * to exit, and Constants.isOnline is set true on start.
 */
package com.main.JFAndroidClient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.main.JFAndroidClient.R;
import com.main.JFAndroidClient.base.BaseActivity;
import com.main.JFAndroidClient.fragment.ContentFragment;
import com.main.JFAndroidClient.globle.CustomApplication;
import com.main.JFAndroidClient.utils.Constants;
import com.main.JFAndroidClient.utils.PrefUtils;
import com.main.JFAndroidClient.utils.ToastUtils;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Tag under which the fragment is added, so it can be found again in the fragment manager.
     */
    private final static String TAG_CONTENT_MENU = "TAG_CONTENT_MENU";
    private ContentFragment fragment;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime;
    /**
     * Set by onPause so onResume calls willShow only on a return after a pause, not on the first
     * resume after creation.
     */
    private boolean onPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保存自动登录状态
        PrefUtils.putString("autoLoginState", "1", MainActivity.this);
        setContentView(R.layout.activity_main);
        init();
        initFragment();
    }

    private void init(){
        // A new user has no stored language: zh-Hans is stored, and switchLang is not called.
        String lang = PrefUtils.getString("language", "", MainActivity.this);
        if(TextUtils.isEmpty(lang)){//默认中文
            PrefUtils.putString("language", "zh-Hans", MainActivity.this);

        }else{
            switchLang(lang);
        }
        setTransparent(true);
    }

    private void initFragment() {
        fragment = new ContentFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever fragment is already in fl_main, so a single ContentFragment is
        // kept there.
        transaction.replace(R.id.fl_main, fragment, TAG_CONTENT_MENU);
        transaction.commit();
    }

    /**
     * Relies on fragment from initFragment; onNewIntent passes tab indexes 0 to 3.
     */
    public void changeTab(int index){
        fragment.chooseTab(index);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String url = intent.getStringExtra("jumpUrl");
        if(TextUtils.isEmpty(url)){
            return;
        }
        // Matched in order and the first hit wins; e.g. a jumpUrl containing /myOrder selects tab
        // 2, and a URL matching none leaves the current tab as it is.
        if (url.contains("/i_home")) {
            changeTab(0);

        }else if (url.contains("/i_equity")) {
            changeTab(1);

        }else if (url.contains("/myOrder")) {
            changeTab(2);

        } else if (url.contains("/i_user")) {
            changeTab(3);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            //扫码结果转义为JS字符串字面量
            String quoted = JSONObject.quote(String.valueOf(result));
            String codeJs = "";
            // With no showMethod, scanCallback is called only for a non-empty result; with one, it
            // is called even for a missing result, e.g. showMethod onScan and a null result give
            // onScan("null"), since String.valueOf turns null into the text null. If neither case
            // applies, codeJs stays empty and an empty script is evaluated.
            if(TextUtils.isEmpty(showMethod)){
                if(!TextUtils.isEmpty(result)){
                    codeJs="scanCallback("+quoted+")";
                }
            }else{
                codeJs=showMethod+"("+quoted+")";
            }
            mwebView.evaluateJavascript(codeJs, null);
        }
        // Checked apart from the OK test, so the location request resumes whatever the result code
        // was, provided isTip is set.
        if(requestCode == CODE_REQUEST_LOCATION && isTip){
            //发起请求成功的回调函数
            funStartLocation();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Android返回键监听
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // E.g. a press at 10000 ms after one at 9000 ms falls within 2000 ms and exits; a
            // press at 12000 ms instead shows the toast again and resets exitTime.
            if ((System.currentTimeMillis() - exitTime) > 2000) {//判断双击间隔是否大于2秒
                ToastUtils.showToastShort(mwebView, getResources().getString(R.string.exit));
                exitTime = System.currentTimeMillis();
            }else {
                CustomApplication.appExit();
                System.exit(0);
            }
            return true;//消耗掉返回事件，不能再往下传递了
        }
        return super.onKeyDown(keyCode, event);
    }

    //==================================重写方法=======================================================
    @Override
    protected void onStart() {
        super.onStart();
        Constants.isOnline = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(onPause){
            onPause = false;
            fragment.willShow();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPause = true;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放定位客户端
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

}
