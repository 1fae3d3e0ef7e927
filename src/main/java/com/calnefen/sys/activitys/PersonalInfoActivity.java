/*
 * Requests the invite history on create with reply id 1015. getInviteHistoryCode then fills the
 * count, shows the empty hint when the record list is empty, and binds each record's mobilePhone
 * and createdAt to two text views.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.newnetwork.Convert;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.dratavex.sys.R;

import java.util.List;
import java.util.Map;

/**
 * 我的邀请：邀请人数和邀请记录（被邀请的手机号、注册时间）
 */
public class PersonalInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		setHeaderFields(0, R.string.title_activity_personal_info, 0, R.drawable.back, 0, 0);
		handler = new CustomHandler(this);
		dialog = new ProgressDialog(this);
		MessageBox.show(dialog, "我的邀请", "正在获取数据，请稍等...");
		// Binds the reply to id 1015 before the request, so getInviteHistoryCode receives it.
		businessService.setValue(this, handler, 1015);
		businessService.getInviteHistory(cache.getMap("userInfo").get("objectId").toString());
	}

	@FCallHandler(id = 1015)
	public void getInviteHistoryCode() {
		// The dialog opened in onCreate closes once the reply is in.
		dialog.cancel();
		// The result entry is cast unchecked to a list of maps.
		List<Map<String, Object>> list = (List<Map<String, Object>>) handler.resultMap.get("result");
		((TextView) findViewById(R.id.inviteCount)).setText(Convert.convertToString(handler.resultMap.get("inviteCount")));
		findViewById(R.id.ry_no).setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
		((ListView) findViewById(R.id.listview)).setAdapter(new SimpleAdapter(this, list, R.layout.listitem_invitehistory,
				new String[] { "mobilePhone", "createdAt" }, new int[] { R.id.tv_name, R.id.name }));
	}
}
