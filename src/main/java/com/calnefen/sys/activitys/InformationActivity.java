/*
 * Sets up the header, the activity's handler and dialog, and a pager from IskFragmentAdapter.
 * deleteMessage reads the message id and type from the handler's resultMap and sends the delete
 * request.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.calnefen.sys.adapter.IskFragmentAdapter;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.dratavex.sys.R;

/**
 * 消息中心：用户消息 UserInfoFragment、系统消息 SystemFragment。两个页面通过公开的 handler 发来删除消息(36)
 */
public class InformationActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		setHeaderFields(0, R.string.title_activity_information, 0, R.drawable.back, 0, 0);
		handler = new CustomHandler(this);
		dialog = new ProgressDialog(this);
		((ViewPager) findViewById(R.id.viewpage)).setAdapter(new IskFragmentAdapter(getSupportFragmentManager()));
	}

	/**
	 * 删除消息：页面已从列表和缓存中移除，resultMap 带 id 和 type；没有成功回调
	 */
	@FCallHandler(id = 36)
	public void deleteMessage() {
		// Both values are parsed from their text, so they must be present and integer strings:
		// type "1" and id "42" become 1 and 42.
		int id = Integer.parseInt(handler.resultMap.get("id").toString());
		int type = Integer.parseInt(handler.resultMap.get("type").toString());
		// Reply id 0 is bound, and no method here is marked for it.
		businessService.setValue(this, handler, 0);
		businessService.deleteMessage(type, id);
	}
}
