/*
 * Starts the third-party SDKs once per process and tracks every created Activity in one shared
 * static list, in creation order. The lifecycle callbacks registered in onCreate append an
 * activity when it is created and remove it when it is destroyed. The static helpers treat the
 * list's tail as the top of a stack to look up, finish or clear activities. finishActivity removes
 * an entry before calling finish(), so the later destroy callback finds nothing left to remove.
 */
package com.main.JFAndroidClient.globle;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.igexin.sdk.PushManager;
import com.main.JFAndroidClient.receivers.GetuiReceiver;
import com.main.JFAndroidClient.service.GetuiPushService;
import com.main.JFAndroidClient.utils.JNLog;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CustomApplication extends Application{
	/**
	 * The synchronized wrapper makes each single call atomic; getTopActivity also holds the list's
	 * lock so its size and get calls see the same state.
	 */
	public static List<Activity> mActivitys = Collections.synchronizedList(new LinkedList<Activity>());
	/**
	 * Set in onCreate, so it is null before the application is created.
	 */
	protected static Context context;
    /**
     * Shared handle created and registered in initConfig.
     */
    public static IWXAPI mWxApi;		//open sdk微信
	
    @Override
    public void onCreate() {
    	    super.onCreate();
    	    
    		context = getApplicationContext();
    		// Application.onCreate runs before any Activity is created, so every activity of the
    		// process enters the list.
    		registerActivityListener();			//注册全局Activity生命周期监听
    		
    		initConfig();
    }
    
	private void initConfig(){
		// 在使用SDK各组件之前初始化
		QbSdk.initX5Environment(context, null);
		UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,"");			//友盟统计分析
		PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET",
				"https://api.weibo.com/oauth2/default.html");
		mWxApi = WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID",false);
		mWxApi.registerApp("YOUR_WECHAT_APP_ID");

		//美洽客服
		MQConfig.init(this,"YOUR_MEIQIA_APP_KEY", null);
		//个推推送
		PushManager.getInstance().initialize(context, GetuiPushService.class);

		PushManager.getInstance().registerPushIntentService(context, GetuiReceiver.class);
		//初始化闪验SDK
		OneKeyLoginManager.getInstance().init(getApplicationContext(), "YOUR_SHANYAN_APP_ID", new InitListener() {
			@Override
			public void getInitStatus(int code, String result) {
				JNLog.println("闪验网络"+result);
			}
		});
	}
    
	public void pushActivity(Activity ac) {
		// Called from onActivityCreated; appending keeps the newest activity at the tail.
		mActivitys.add(ac);
		JNLog.println("-- activityList:size: " + mActivitys.size());
	}
	
	public void popActivity(Activity ac) {
		mActivitys.remove(ac);
		JNLog.println("activityList:size:" + mActivitys.size());
	}
	
	//获取当前Activity（堆栈中最后一个压入的）
	public static Activity currentActivity() {
		if (mActivitys == null || mActivitys.isEmpty()) {
			return null;
		}
		// The tail is the most recently created activity still in the list.
		return mActivitys.get(mActivitys.size() - 1);
	}
	
	/** 结束当前Activity（堆栈中最后一个压入的） */
	public static void finishCurrentActivity() {
		if (mActivitys == null || mActivitys.isEmpty()) {
			return;
		}
		Activity activity = mActivitys.get(mActivitys.size() - 1);
		finishActivity(activity);
	}
	
	/** 结束指定的Activity */
	public static void finishActivity(Activity activity) {
		if (mActivitys == null || mActivitys.isEmpty() || activity == null) {
			return;
		}
		// Removing first means the later onActivityDestroyed finds the activity absent and skips
		// popActivity.
		mActivitys.remove(activity);
		activity.finish();
	}
	
	/**
	 * 结束指定类名的Activity
	 * @param cls
	 */
	public static void finishActivity(Class<?> cls){
		if (mActivitys == null || mActivitys.isEmpty()) {
			return;
		}
		// 遍历副本，避免边遍历边删除
		for (Activity activity : new ArrayList<>(mActivitys)) {
			// The class must match exactly: subclasses of cls are not finished, but every instance
			// of cls is.
			if(activity.getClass().equals(cls)){
				finishActivity(activity);
			}		
		}
	}
	
	/** 结束除栈底外的所有Activity */
	public static void finishActivityExBottom() {
		if (mActivitys == null || mActivitys.isEmpty()) {
			return;
		}
		// Each pass removes the tail through finishActivity, so the size drops by one per loop;
		// for example 4 entries lead to 3 finish calls, leaving only the oldest activity.
		while(mActivitys.size() > 1) {
			Activity activity = mActivitys.get(mActivitys.size() - 1);
			finishActivity(activity);
		}
    }
	
	public static Activity findActivity(Class<?> cls) {
		Activity act = null;
		if (mActivitys != null) {
			for (Activity a : mActivitys) {
				// Returns the first (oldest) match, or null when there is none.
				if (a.getClass().equals(cls)) {
					act = a;
					break;
				}
			}
		}
		return act;
	}
	//获取堆栈中最后一个压入的Activity,并不一定正在运行
 	public Activity getTopActivity() {
		synchronized (mActivitys) {
			int last = mActivitys.size() - 1;
			if (last < 0) {
				return null;
			}
			return mActivitys.get(last);
		}
	}
	/** 关闭所有Activity */
	public static void finishAllActivity() {
		if (mActivitys == null) {
			return;
		}
		// finish() only requests destruction; clear() then empties the list, so the destroy
		// callbacks find nothing to remove.
		for (Activity activity : mActivitys) {
			activity.finish();
		}
		mActivitys.clear();
	}
	
	/** 应用程序退出 */
	public static void appExit() {
		try {
			// Any exception thrown while finishing activities is caught and ignored.
			JNLog.println("****    appExit     ****");
			finishAllActivity();
		} catch (Exception e) {
		}
	}
	
	// 全局Activity生命周期监听接口
	private void registerActivityListener() {
		registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {		
			@Override
			public void onActivityStopped(Activity activity) {
			}
			
			@Override
			public void onActivityStarted(Activity activity) {
			}
			
			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
			
			@Override
			public void onActivityResumed(Activity activity) {
			}
			
			@Override
			public void onActivityPaused(Activity activity) {
			}
			
			@Override
			public void onActivityDestroyed(Activity activity) {
				if (mActivitys == null && mActivitys.isEmpty()) {
		            return;
		        }
		        // Activities already removed by finishActivity or finishAllActivity fail this
		        // check, so only the others are popped and logged.
		        if (mActivitys.contains(activity)) {
		        	popActivity(activity);
		        }
			}
			
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				pushActivity(activity);
			}
		});
	}

	// 判断程序是否运行
	public static boolean isProcessRunning(Context context) {
		boolean result = false;
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procList = manager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : procList) {
			// result is true only if a listed process has exactly this name; processes whose names
			// add a suffix to it don't match.
			if (info.processName.equals("com.main.JFAndroidClient")) {
				result = true;
			}
		}
		return result;
	}
}
