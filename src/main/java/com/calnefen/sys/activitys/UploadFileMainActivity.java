/*
 * Hosts the two upload steps as tabs, each running an embedded activity through a
 * LocalActivityManager. Static fields let the children reach the TabHost and each other. Results
 * of activities started through this host arrive in onActivityResult and are forwarded to the
 * registered child: the first tab if it is set, otherwise the second.
 */
package com.calnefen.sys.activitys;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.calnefen.sys.component.OnResultListenner;
import com.dratavex.sys.R;

public class UploadFileMainActivity extends Activity {
	public static TabHost tabHost;
	public Handler handler;
	/**
	 * title, drawableId and activities are read by the same index, and tabs holds two views, so
	 * all four must grow together; the titles also serve as the tab ids matched in onTabChanged.
	 */
	public String[] title = { "申请资料", "上传资料" };
	public View[] tabs = new View[2];
	public int[] drawableId = { R.layout.upload_tab_layout, R.layout.upload_tab_layout_right };
	private Class[] activities = { UploadFile1Activity.class, UploadFile2Activity.class };
	public static UploadFile1Activity firstActivity = null;
	public static UploadFile2Activity secondActivity = null;
	public TextView eData;
	public static String tag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.upload_file_activity);

		tabHost = (TabHost) findViewById(R.id.tabhost2);
		final LocalActivityManager mLocalActivityManager = new LocalActivityManager(this, false);
		// The manager needs dispatchCreate with the saved state before
		// setup(mLocalActivityManager) can start the tab activities.
		mLocalActivityManager.dispatchCreate(savedInstanceState);
		tabHost.setup(mLocalActivityManager);
		tabHost.setup();
		for (int i = 0; i < this.title.length; i++) {
			tabs[i] = LayoutInflater.from(this).inflate(drawableId[i], null);
			TextView text = (TextView) tabs[i].findViewById(R.id.title);
			text.setText(title[i]);
			Intent intent = new Intent();
			intent.setClass(this, activities[i]);
			// Each child gets the "tag" extra, set to an empty string when the caller gave none,
			// so children reading it never see null.
			if (this.getIntent().getStringExtra("tag") != null)
				intent.putExtra("tag", this.getIntent().getStringExtra("tag"));
			else
				intent.putExtra("tag", "");
			tabHost.addTab(tabHost.newTabSpec(title[i]).setIndicator(tabs[i]).setContent(intent));
		}

		ImageView iv = (ImageView) this.findViewById(R.id.imageView1);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(UploadFileMainActivity.this, Home.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		// A "flag" extra opens the upload tab directly and presets the first tab's flags; the
		// listener is attached after this switch, so it does not fire for it.
		if (this.getIntent().getStringExtra("flag") != null) {
			UploadFile1Activity.isClicked = true;
			UploadFile1Activity.isShowMessage = false;
			tabHost.setCurrentTab(1);
		}
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				Log.i(tabId, tabId);
				// Entering the upload tab before isClicked is set sends message 255 to the first
				// tab's handler.
				if (tabId.equals("上传资料") && !UploadFile1Activity.isClicked) {
					Message message = new Message();
					UploadFile1Activity.isShowMessage = false;
					message.what = 255;
					UploadFile1Activity.gHandler.sendMessage(message);
				}
				if (tabId.equals("上传资料")) {
					// Tab ids equal the titles, so the id decides which static reference is
					// updated. The tab's view is the child's decor view, whose context is not the
					// activity (Android 7+), so the manager gives it by the tab's id. Only the upload
					// tab receives results (the video step), so the first tab is unregistered.
					secondActivity = (UploadFile2Activity) mLocalActivityManager.getActivity(tabId);
					firstActivity = null;
				} else
					firstActivity = (UploadFile1Activity) mLocalActivityManager.getActivity(tabId);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		OnResultListenner oi;
		// Falls back to secondActivity whenever firstActivity is null, which is the state the
		// upload tab leaves after registering.
		if (firstActivity != null)
			oi = (OnResultListenner) firstActivity;
		else
			oi = secondActivity;
		oi.onActivityResult(requestCode, resultCode, data);
	}
}
