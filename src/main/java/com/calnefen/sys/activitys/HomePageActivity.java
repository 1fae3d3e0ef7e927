/*
 * Builds the financing tab as a pager of step pages from UtilAdapter, hosted through a
 * LocalActivityManager. The pages are rebuilt on each onStart and when message 123 reaches the
 * static cHandler. The last status seen is kept, so a status change can clear stale pages before
 * the rebuild. A header line names the steps and marks the current page, refreshed on every page
 * change.
 */
package com.calnefen.sys.activitys;

import android.app.LocalActivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.calnefen.sys.adapter.ActivityStep;
import com.calnefen.sys.adapter.TabFragmentPagerAdapter;
import com.calnefen.sys.adapter.UtilAdapter;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.view.MViewPager;
import com.dratavex.sys.R;


/**
 * 第一个标签页"融资"：按登录状态和缓存的申请数据排出的步骤页(UtilAdapter)，左右翻页
 */
public class HomePageActivity extends BaseActivity {
	/** 123: 按缓存重建步骤页 */
	public static CustomHandler cHandler;
	/**
	 * Static, and replaced by each new instance in onCreate.
	 */
	public static MViewPager mViewPager;
	private LocalActivityManager manager;
	private ActivityStep step;
	private TextView tvTop;
	/** 步骤页所按的申请状态 */
	private Object status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);
		manager = new LocalActivityManager(this, false);
		// Passes the saved state to the manager so the activities it hosts can restore.
		manager.dispatchCreate(savedInstanceState);
		cHandler = new CustomHandler(this);
		tvTop = (TextView) findViewById(R.id.tv_top);
		mViewPager = (MViewPager) findViewById(R.id.mViewPager);
		mViewPager.setContext(this);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showSteps();
			}
		});
	}

	/** 显示时(Home切到"融资"时也调用)重建步骤页 */
	@Override
	public void onStart() {
		super.onStart();
		initSteps();
	}

	@FCallHandler(id = 123)
	public void initSteps() {
		// The manager hands back a page with the same id as it is: after a status change the pages
		// after step 0 are made anew.
		Object now = cache.getMap("creditData").get("status");
		// String.valueOf turns null into "null", so a missing status compares without a null
		// check; on the first build step is null and nothing is destroyed. With four steps, a
		// change destroys steps 1 to 3.
		if (step != null && !String.valueOf(now).equals(String.valueOf(status)))
			for (int i = 1; i < step.getList().size(); i++)
				manager.destroyActivity(step.getList().get(i).getTagName(), true);
		status = now;
		step = UtilAdapter.getAdapter(manager, this);
		int cur = mViewPager.getCurrentItem();
		mViewPager.setAdapter(new TabFragmentPagerAdapter(step));
		// A new adapter starts at page 0: stay on the page shown before.
		mViewPager.setCurrentItem(Math.min(cur, step.getList().size() - 1));
		showSteps();
	}

	/** 步骤名，当前一步加【】 */
	private void showSteps() {
		String text = "";
		for (int i = 0; i < step.getList().size(); i++) {
			String name = step.getList().get(i).getTagName();
			// With three steps and page 1 current the text reads A > 【B】 > C.
			text += (i > 0 ? " > " : "") + (i == mViewPager.getCurrentItem() ? "【" + name + "】" : name);
		}
		tvTop.setText(text);
	}
}
