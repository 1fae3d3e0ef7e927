/*
 * Shows a waiting screen whose top text is the status value from the cached creditData map, after
 * a fixed label.
 */
package com.calnefen.sys.activitys;

import android.os.Bundle;
import android.widget.TextView;

import com.dratavex.sys.R;

/**
 * 处理中：审核中、提现中等等待后台处理的状态
 */
public class ApplyTheActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.break_down);
		((TextView) findViewById(R.id.tou)).setText("当前状态：" + cache.getMap("creditData").get("status"));
	}
}
