/*
 * Lists confirmation items of type "3" for the current application and links to a detail screen.
 * onCreate registers this activity and its CustomHandler with businessService under
 * NET_MSG_GETCONFIRMLIST and then sends the request. The reply is routed to the method carrying
 * the matching FCallHandler id, which builds an ApplyAdapter from handler.resultList. The
 * statement button opens RefundDetailActivity.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.calnefen.sys.adapter.ApplyAdapter;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.common.CMessage;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.Utiltools;
import com.dratavex.sys.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FinancNoticeActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView affirmlians_listview;
	private ApplyAdapter mAdapter;
	private List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	private Button statement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_the_statement);
		affirmlians_listview = (ListView) findViewById(R.id.check_statement);

		statement = (Button) findViewById(R.id.statement);
		statement.setOnClickListener(this);

		handler = new CustomHandler(this);
		dialog = new ProgressDialog(this);

		// The handler and callback id are set before the request so that the reply reaches
		// getConfirmLists.
		businessService.setValue(this, handler, CMessage.NET_MSG_GETCONFIRMLIST);
		// The request needs an applicationId in the cached userInfo map, and toString is called on
		// it directly.
		businessService.getConfirmLists(cache.getMap(
				"userInfo").get("applicationId").toString(), "3");
	}

	@FCallHandler(id = CMessage.NET_MSG_GETCONFIRMLIST)
	public void getConfirmLists() {
		// tempList is given the same list reference as resultList; the adapter then reads from it.
		handler.tempList = handler.resultList;
		Utiltools.print("handler.tempList====+++="+handler.tempList);
		mAdapter = new ApplyAdapter(handler.tempList, this);
		affirmlians_listview.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.statement:
			Intent intent = new Intent(FinancNoticeActivity.this,
					RefundDetailActivity.class);
			startActivity(intent);
			break;
		}
	}

}
