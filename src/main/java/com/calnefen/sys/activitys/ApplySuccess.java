/*
 * Shows the submitted-application screen, filling its text template with the amountRequested value
 * read from the cached creditData map.
 */
package com.calnefen.sys.activitys;

import android.os.Bundle;
import android.widget.TextView;

import com.dratavex.sys.R;

/**
 * 申请信息确认：申请已提交，资料未锁定，等待确认申请信息
 */
public class ApplySuccess extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_succeed);
		((TextView) findViewById(R.id.tv_text)).setText(getString(R.string.applying_data1,
				cache.getMap("creditData").get("amountRequested")));
	}
}
