/*
 * Shows confirmation items of type "2" and lets the user confirm a withdrawal. Loading works as on
 * the notice screen: the handler is registered under NET_MSG_GETCONFIRMLIST and the reply fills
 * the list through ApplyAdapter. Pressing confirm shows a progress dialog, re-registers the
 * handler under NET_MSG_UPDATACREIDIT and sends updateCredit with isWithdrawConfirm set to "1".
 * The reply goes to IpAddress, which closes the dialog and asks the parent activity to switch to
 * page 2.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.calnefen.sys.adapter.ApplyAdapter;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.common.CMessage;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.Utiltools;
import com.dratavex.sys.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinancPlanActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView affirmlians_listview;
	private List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	private ApplyAdapter mAdapter;
	private Button affirmloans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.affirmloans_view);

		affirmlians_listview = (ListView) findViewById(R.id.affirmlians_listview);
		handler = new CustomHandler(this);
		// The dialog is built on the parent activity, so this screen is meant to run embedded in
		// one; getParent() returns null for a stand-alone activity.
		dialog = new ProgressDialog(getParent());

		affirmloans = (Button) findViewById(R.id.affirmloans_ok);
		affirmloans.setOnClickListener(this);

		businessService.setValue(this, handler, CMessage.NET_MSG_GETCONFIRMLIST);
		businessService.getConfirmLists(cache.getMap(
				"userInfo").get("applicationId").toString(), "2");
	}

	@FCallHandler(id = CMessage.NET_MSG_GETCONFIRMLIST)
	public void getConfirmLists() {
		handler.tempList = handler.resultList;
		mAdapter = new ApplyAdapter(handler.tempList, this);
		affirmlians_listview.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.affirmloans_ok:
			MessageBox.show(dialog, "提现", "提交中...");
			Map<String, Object> updateCredit = new HashMap<String, Object>();
			updateCredit.put("isWithdrawConfirm", "1");
			// Switching the id here sends the next reply to IpAddress rather than to
			// getConfirmLists.
			businessService.setValue(this, handler, CMessage.NET_MSG_UPDATACREIDIT);
			businessService.updateCredit(cache.getMap(
					"userInfo")
					.get("applicationId").toString(), updateCredit, null);
			break;
		}
	}

	@FCallHandler(id = CMessage.NET_MSG_UPDATACREIDIT)
	public void IpAddress() {
		dialog.cancel();
		// Page index 2 is passed, with the parent activity, to Utiltools.selectIPage.
		Utiltools.selectIPage(getParent(), 2);
	}

}
