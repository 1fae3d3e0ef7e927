/*
 * Loads the refund detail rows for the signed-in user's application and shows them in a list below
 * a header. onCreate shows a progress dialog and sends the request under NET_MSG_GETREFUNDDETAILS.
 * CustomHandler delivers the reply to getRefundDetails, which cancels the dialog and binds the
 * returned rows through PaymentSettlementAdapter.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.calnefen.sys.adapter.PaymentSettlementAdapter;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.common.CMessage;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.Utiltools;
import com.dratavex.sys.R;

import java.util.List;
import java.util.Map;

public class RefundDetailActivity extends BaseActivity {
	public ListView mListView;
	private PaymentSettlementAdapter settlementAdapter;
	public List<Map<String, Object>> param = null;
	/**
	 * The header row is inflated once in onCreate and attached only when the reply arrives.
	 */
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reimbursement);
		setHeaderFields(0, R.string.reback_detail, 0, R.drawable.back, 0, 0);
		mListView = (ListView) findViewById(android.R.id.list);
		view = getLayoutInflater().inflate(R.layout.refund_head, null);
		dialog = new ProgressDialog(this);
		handler = new CustomHandler(this);
		MessageBox.show(dialog, "登录", "获取中...");
		businessService.setValue(this, handler, CMessage.NET_MSG_GETREFUNDDETAILS);
		// The signed-in user's application.
		businessService.getRefundDetails(cache.getMap("userInfo").get("applicationId").toString());
	}

	@FCallHandler(id = CMessage.NET_MSG_GETREFUNDDETAILS)
	public void getRefundDetails(){
		dialog.cancel();
    	// The rows are copied into tempList before building the adapter, so the adapter is given
    	// the list as it was received.
    	handler.tempList=handler.resultList;
    	Utiltools.printE("handler.tempList====+++="+handler.tempList);
    	settlementAdapter = new PaymentSettlementAdapter(handler.tempList,this);
    	// The header is added before setAdapter, which older Android releases require for ListView
    	// headers.
    	mListView.addHeaderView(view);
    	mListView.setAdapter(settlementAdapter);
	}

}
