/*
 * Shows the static tk_2_layout screen and gives the inherited dialog a ProgressDialog, without
 * showing it or loading anything.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.dratavex.sys.R;

public class RegisterFinishClause extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tk_2_layout);
		dialog = new ProgressDialog(this);

	}
}
