/*
 * Shows the user's coupons. onCreate sets up the handler, requests the coupon list and shows a
 * progress dialog. The 10055 reply shows either an empty-state image or the filled list. Tapping a
 * type "1" coupon with status "0" opens MessageBox.EditAlert2, whose dialog is kept in dlg and
 * closed by the 10056 reply.
 */
package com.calnefen.sys.activitys;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calnefen.sys.adapter.CouponCashAdapter;
import com.calnefen.sys.common.CustomHandler;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.tools.Utiltools;
import com.dratavex.sys.R;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/*
 * 优惠券
 */

public class CouponCashActivity extends BaseActivity {

	/**
	 * Holds the alert from the last qualifying tap; the 10056 case cancels it, so that reply is
	 * expected only after such a tap.
	 */
	private Dialog dlg;
	public List<Map<String, Object>> param = null;
	public ListView mListView;
	public CouponCashAdapter mCouponCashAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_cash);
		setHeaderFields(0, R.string.my_money, 0, R.drawable.back, 0, 0);
		mListView = (ListView) findViewById(android.R.id.list);

		dialog = new ProgressDialog(this);
		cHandler = new CustomHandler(this, dialog) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 10055:
					dialog.dismiss();

					List<Map<String, Object>> listcoupons = new Gson().fromJson(
							msg.getData().getString("result"), List.class);
					// An empty list hides the ListView and shows iv_none; a non-empty one swaps
					// them.
					if (listcoupons.size() == 0) {
						findViewById(R.id.iv_none).setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					} else {
						findViewById(R.id.iv_none).setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
						mCouponCashAdapter = new CouponCashAdapter(listcoupons, CouponCashActivity.this,
								cHandler);
						mListView.setDivider(null);//去掉底部线条
						mListView.setAdapter(mCouponCashAdapter);

					}
					break;
				case 10056:
					dlg.cancel();
					dlg.dismiss();
					Map<String, Object> result = new Gson().fromJson(
							msg.getData().getString("result"), Map.class);
					// The 10056 reply is only parsed and logged; the coupon list is not requested
					// again.
					Utiltools.print(result+"");
					break;

				default:
					break;
				}
			}
		};

		initNetwork();
		businessProcess.QueryCoupons();
		MessageBox.show(dialog, "优惠券", "正在获取数据，请稍等...");
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unchecked")
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Rows are raw Gson maps, so type and status are compared through toString. Type
				// "1" with status "0" opens the alert, type "1" with status "1" toasts, and any
				// other pair does nothing.
				Map<String, Object> listData = (Map<String, Object>) mListView
						.getAdapter().getItem(position);
				android.util.Log.d("item", new Gson().toJson(listData));
				if (listData.get("type").toString().equals("1")
						&& listData.get("status").toString().equals("0")) {
					dlg = MessageBox.EditAlert2(CouponCashActivity.this,listData.get("id").toString(),dialog);
				} else if (listData.get("type").toString().equals("1")
						&& listData.get("status").toString().equals("1")) {
					MessageBox.ToastShow("您所点击的现金券已经提现", 
							CouponCashActivity.this);
				}
			}
		});
	}
}
