/*
 * Activity that only inflates the activity_main_activity1 layout when created.
 */
package com.calnefen.sys.activitys;

import android.os.Bundle;

import com.dratavex.sys.R;

public class MainActivity1 extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_activity1);
	}

}
