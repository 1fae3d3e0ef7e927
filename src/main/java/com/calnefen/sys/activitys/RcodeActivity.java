/*
 * Shows the activation code layout under a header with its title and a back icon.
 */
package com.calnefen.sys.activitys;

import android.os.Bundle;

import com.dratavex.sys.R;

/**
 * 激活码（从账户页进入，不带参数）
 */
public class RcodeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rcode);
		setHeaderFields(0, R.string.r_code, 0, R.drawable.back, 0, 0);
	}
}
