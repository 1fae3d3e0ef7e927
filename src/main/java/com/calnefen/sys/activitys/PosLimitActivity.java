/*
 * Manages POS merchant numbers for the cached credit. The add button submits the typed number, and
 * a row whose status is "O" opens QuestionVerityActivity for its number. Each request reads
 * creditId from cached creditData and binds a reply id first, so getMid and addMidSuccess receive
 * the answers. Returning from the question screen runs onResume again, so the list is fetched
 * afresh.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.calnefen.sys.adapter.PosLimitAdapter;
import com.calnefen.sys.annotation.EControl;
import com.calnefen.sys.annotation.EventType;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.annotation.FControl;
import com.calnefen.sys.common.CMessage;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.dratavex.sys.R;

import java.util.Map;

/**
 * POS商编：已添加的商编和验证状态；添加一个商编后去回答它的问题(QuestionVerityActivity)，
 * 点一条未验证的商编也去回答
 */
public class PosLimitActivity extends BaseActivity {
	@FControl(id = R.id.mid)
	public EditText mid;
	@FControl(id = R.id.pic_button, eventType = EventType.ON_CLICK)
	public Button add;
	@FControl(id = R.id.posLimit_list)
	public ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postlimit_view);
		setHeaderFields(0, R.string.add_pos_merchants, 0, R.drawable.back, 0, 0);
		EControl control = new EControl(this);
		// Every click bound by EControl goes to addMid; add is the only field marked for clicks.
		control.setOnClickLisenner(new View.OnClickListener() {
			public void onClick(View v) {
				addMid();
			}
		});
		control.InitControl();
		handler = new CustomHandler(this);
		dialog = new ProgressDialog(this);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> row = (Map<String, Object>) parent.getAdapter().getItem(position);
				// Only status "O" opens verification; other rows ignore the tap.
				if ("O".equals(row.get("status")))
					verify(row.get("mid").toString());
			}
		});
	}

	/** 回到本页(如验证问题答完)时重取列表 */
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also follows onCreate, so the first list load needs no separate call.
		businessService.setValue(this, handler, CMessage.NET_MSG_GETMID);
		businessService.getMidList(creditId());
	}

	private String creditId() {
		// Both the cached creditData map and its creditId must exist.
		return cache.getMap("creditData").get("creditId").toString();
	}

	private void addMid() {
		MessageBox.show(dialog, "添加POS商编", "提交中...");
		businessService.setValue(this, handler, CMessage.NET_MSG_ADDMID);
		// The number is trimmed; an empty field is still sent.
		businessService.addMid(creditId(), mid.getText().toString().trim());
	}

	private void verify(String number) {
		startActivity(new Intent(this, QuestionVerityActivity.class).putExtra("mid", number));
	}

	@FCallHandler(id = CMessage.NET_MSG_GETMID)
	public void getMid() {
		// A new adapter on each reply replaces the whole list.
		list.setAdapter(new PosLimitAdapter(handler.resultList, this));
	}

	/** 添加成功：BasicLimit(1234)刷新商编个数，再去验证这个商编(回来时列表重取) */
	@FCallHandler(id = CMessage.NET_MSG_ADDMID)
	public void addMidSuccess() {
		dialog.cancel();
		// Read before the field is cleared, since verify needs the number.
		String number = mid.getText().toString().trim();
		mid.setText("");
		// The notice is skipped when the application holds no handler.
		if (MyApplication.getApplication().getHandler() != null)
			MyApplication.getApplication().getHandler().sendEmptyMessage(1234);
		verify(number);
	}
}
