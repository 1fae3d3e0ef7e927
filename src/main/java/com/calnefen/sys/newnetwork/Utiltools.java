package com.calnefen.sys.newnetwork;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.common.VersionInfo;
import com.calnefen.sys.view.BitmapCache;
import com.dratavex.sys.R;

import java.util.Map;

/**
 * 工具类：日志、请求头、图片加载等
 */
public class Utiltools {
	private static ImageLoader imageLoader;

	public static void print(String msg) {
		print(Config.printTag, msg);
	}

	public static void print(String tag, String msg) {
		if (Config.isPrintLog) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void printE(String msg) {
		if (Config.isPrintLog) {
			Log.e(Config.printTag, String.valueOf(msg));
		}
	}

	/**
	 * 请求头
	 */
	public static Map<String, String> getHeader(Context context) {
		return Config.header;
	}

	public static void Sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static int getAppVersionCode(Context context) {
		return VersionInfo.getVersionInfo(context).versionCode;
	}

	public static String getString(int resId) {
		return MyApplication.getApplication().getString(resId);
	}

	/**
	 * 加载网络图片，加载中和失败时显示默认图片
	 */
	public static void loadPic(Context context, String url, ImageView imageView, int defaultRes, int errorRes) {
		if (imageLoader == null) {
			imageLoader = new ImageLoader(MyApplication.getApplication().getRequestQueue(), new BitmapCache());
		}
		imageLoader.get(url, ImageLoader.getImageListener(imageView, defaultRes, errorRes));
	}

	/**
	 * 第一个标签页(parent即HomePageActivity)的步骤页先按缓存重建，再翻到第tab页
	 */
	public static void selectIPage(Activity parent, int tab) {
		try {
			// HomePageActivity's public onStart rebuilds the steps; called by name so that this
			// class does not depend on the screens.
			parent.getClass().getMethod("onStart").invoke(parent);
		} catch (Exception e) {
			printE("selectIPage: " + e);
		}
		selectIPage1(parent, tab);
	}

	/**
	 * 第一个标签页的步骤页翻到第tab页
	 */
	public static void selectIPage1(Activity parent, int tab) {
		((ViewPager) parent.findViewById(R.id.mViewPager)).setCurrentItem(tab);
	}
}
