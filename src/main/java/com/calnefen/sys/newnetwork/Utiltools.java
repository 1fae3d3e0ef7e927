/*
 * Static helpers used across screens: logging gated by Config, request headers, Volley image
 * loading through one lazily built ImageLoader, fitting a list's height, paging the home steps,
 * day spans, and enabling form controls. The paging and control helpers find their targets by
 * reflection: a public method named onStart, and public fields marked @FControl.
 */
package com.calnefen.sys.newnetwork;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.volley.toolbox.ImageLoader;
import com.calnefen.sys.annotation.FControl;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.common.VersionInfo;
import com.calnefen.sys.view.BitmapCache;
import com.dratavex.sys.R;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * 工具类：日志、请求头、图片加载等
 */
public class Utiltools {
	/**
	 * Built on the first loadPic and then reused, so all images share one BitmapCache.
	 */
	private static ImageLoader imageLoader;

	public static void print(String msg) {
		print(Config.printTag, msg);
	}

	public static void print(String tag, String msg) {
		if (Config.isPrintLog) {
			// String.valueOf lets a null message log as "null".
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
		// Returns the shared Config.header map itself, so a caller's changes affect every later
		// request.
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
			// Needs the application's request queue, so MyApplication.onCreate must have run.
			imageLoader = new ImageLoader(MyApplication.getApplication().getRequestQueue(), new BitmapCache());
		}
		imageLoader.get(url, ImageLoader.getImageListener(imageView, defaultRes, errorRes));
	}

	/**
	 * ListView的高度设为各行高度之和，使它能放进可滚动的父布局
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		int height = 0;
		// The adapter must be set; each row is built fresh, without a recycled view.
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Zero specs mean UNSPECIFIED, so each row reports its natural height.
			item.measure(0, 0);
			// A divider is added after every row, the last one included: three rows of 40px with
			// 1px dividers give 123.
			height += item.getMeasuredHeight() + listView.getDividerHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Falls back to new params when the list has none yet.
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		}
		params.height = height;
		listView.setLayoutParams(params);
	}

	/**
	 * 第一个标签页(parent即HomePageActivity)的步骤页先按缓存重建，再翻到第tab页
	 */
	public static void selectIPage(Activity parent, int tab) {
		rebuildPages(parent);
		selectIPage1(parent, tab);
	}

	/**
	 * 第一个标签页的步骤页翻到第tab页；还没有这一页(缓存刚变)时先重建
	 */
	public static void selectIPage1(Activity parent, int tab) {
		ViewPager pager = (ViewPager) parent.findViewById(R.id.mViewPager);
		// An index past the last page means the steps changed, so the pages are rebuilt before
		// moving.
		if (tab >= pager.getAdapter().getCount())
			rebuildPages(parent);
		pager.setCurrentItem(tab);
	}

	private static void rebuildPages(Activity parent) {
		try {
			// HomePageActivity's public onStart rebuilds the steps; called by name so that this
			// class does not depend on the screens.
			parent.getClass().getMethod("onStart").invoke(parent);
		} catch (Exception e) {
			// Any failure, including a parent without a public onStart, is only logged, and paging
			// goes on.
			printE("selectIPage: " + e);
		}
	}

	/**
	 * 额度有效天数：start到end的整天数；end已过或日期无法解析时为0
	 */
	public static int decDate(String start, String end) {
		// Both strings must follow this pattern, or the result is 0.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			long to = format.parse(end).getTime();
			if (to < System.currentTimeMillis())
				return 0;
			// Counts whole days, rounded down by integer division, so a 36-hour span gives 1; only
			// the end is compared with now, and the span is measured from start.
			return (int) ((to - format.parse(start).getTime()) / (24 * 3600 * 1000L));
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * 表单只读：界面上的@FControl控件都不可用
	 */
	public static void setControlReadonly(Activity activity) {
		setControlEnabled(activity, false);
	}

	/**
	 * 表单恢复可用；缓存的申请已锁定或已提交时仍只读
	 */
	public static void setControlRecover(Activity activity) {
		Map<String, Object> creditData = MyApplication.getApplication().getLocalCache().getMap("creditData");
		// Only the String "1" locks the form; any other value leaves the controls enabled.
		setControlEnabled(activity, !"1".equals(creditData.get("isDocumentLocked"))
				&& !"1".equals(creditData.get("isSubmitApplication")));
	}

	private static void setControlEnabled(Activity activity, boolean enabled) {
		// getFields lists only public fields, inherited ones included, so an @FControl field must
		// be public and hold a View.
		for (Field field : activity.getClass().getFields()) {
			try {
				// Null fields are skipped, so controls that are not yet bound are left alone.
				if (field.isAnnotationPresent(FControl.class) && field.get(activity) != null)
					((View) field.get(activity)).setEnabled(enabled);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
