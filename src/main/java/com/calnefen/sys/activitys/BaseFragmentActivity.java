/*
 * Base for fragment screens. It shares the application's LocalCache and creates new UserServices
 * and BusinessServices objects. Subclasses must assign handler and dialog before any network call,
 * because error and excepiton dereference both. Network failures arrive as the NET_MSG_ERROR or
 * NET_MSG_EXCEPTION callbacks, which close the dialog and toast the error text from resultMap.
 * setHeaderFields shows and fills header views from resource ids.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.common.CMessage;
import com.calnefen.sys.common.ICException;
import com.calnefen.sys.common.LocalCache;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.BusinessServices;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.UserServices;
import com.calnefen.sys.newnetwork.Utiltools;
import com.dratavex.sys.R;

public class BaseFragmentActivity extends FragmentActivity implements ICException{
	public CustomHandler handler;

	public UserServices userService;
	public BusinessServices businessService;
	protected LocalCache cache;
	public ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature only works before content is set, so subclasses must call
		// setContentView after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		cache=MyApplication.getApplication().getLocalCache();
		userService = new UserServices();
		businessService = new BusinessServices();
	}

	/**
	 * 设置头部控件
	 */
	protected void setHeaderFields(int... headFieldIds) {
		// The position picks the header view. Positions 0 to 2 are text views given string
		// resources, 3 to 5 are image views given drawable resources, and a 0 skips that slot. For
		// example, (0, a string id) fills only tv_center. More than six ids would index past
		// fieldIds and throw.
		int[] fieldIds = new int[] { R.id.tv_left, R.id.tv_center, R.id.tv_right, R.id.iv_left, R.id.iv_center,
				R.id.iv_right };
		for (int i = 0; i < headFieldIds.length; i++) {
			if (headFieldIds[i] != 0) {
				if (i <= 2) {
					View view = findViewById(fieldIds[i]);
					if (view instanceof TextView) {
						TextView tv = (TextView) view;
						tv.setVisibility(View.VISIBLE);
						tv.setText(getString(headFieldIds[i]));
					}
				} else {
					View view = findViewById(fieldIds[i]);
					if (view instanceof ImageView) {
						ImageView iv = (ImageView) view;
						iv.setVisibility(View.VISIBLE);
						iv.setImageResource(headFieldIds[i]);
					}
				}
			}
		}
	}
	@Override
	@FCallHandler(id=CMessage.NET_MSG_ERROR)
	public void error(){
		dialog.cancel();
		Utiltools.print("发生了错误");
		MessageBox.ToastShow(handler.resultMap.get("error").toString(), BaseFragmentActivity.this);
	}
	@Override
	@FCallHandler(id=CMessage.NET_MSG_EXCEPTION)
	public void excepiton(){
		dialog.cancel();
		Utiltools.print("发 生了异常");
		MessageBox.ToastShow(handler.resultMap.get("error").toString(), BaseFragmentActivity.this);
	}

	public void goBack(View v) {
		finish();
	}
}
