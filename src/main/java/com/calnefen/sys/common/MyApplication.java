/*
 * Creates the local cache and the Volley request queue at startup and tracks every live activity
 * through lifecycle callbacks. The static instance is set in onCreate, so getApplication returns
 * null before that. The callback handler and the login flag are plain fields that any screen may
 * read or replace.
 */
package com.calnefen.sys.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.calnefen.sys.newnetwork.CustomHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序对象：本地缓存、共享的回调handler、登录状态、网络请求队列以及打开的页面
 */
public class MyApplication extends Application {
	private static MyApplication application;
	/**
	 * Filled and emptied by the lifecycle callbacks registered in onCreate.
	 */
	private static List<Activity> activities = new ArrayList<Activity>();
	private static GlobalParam globalVar = new GlobalParam();
	private LocalCache localCache;
	private CustomHandler handler;
	private boolean login = false;
	private RequestQueue requestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		localCache = new LocalCache(this);
		requestQueue = Volley.newRequestQueue(this);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
		});
	}

	public static MyApplication getApplication() {
		return application;
	}

	/**
	 * 旧版会话数据
	 */
	public static GlobalParam getGlobalVar() {
		return globalVar;
	}

	public LocalCache getLocalCache() {
		return localCache;
	}

	public CustomHandler getHandler() {
		return handler;
	}

	public void setHandler(CustomHandler handler) {
		// Holds one handler at a time; setting a new one replaces it for every caller of
		// getHandler.
		this.handler = handler;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	/**
	 * 关闭所有打开的页面
	 */
	public static void removeAll() {
		// Walks a copy so the list may change while activities finish; clear then drops entries
		// whose destroy callback has not yet run.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	public void finishAllContext() {
		removeAll();
	}
}
