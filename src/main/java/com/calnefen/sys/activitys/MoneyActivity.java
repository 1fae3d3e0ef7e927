/*
 * Loads the user's coupons on create and fills two lists in the same order: coupons holds the kept
 * maps and rows holds their display text. A tapped position therefore indexes both, which is how
 * the click finds the chosen coupon. The reply arrives under NET_MSG_GETQUERYCOUPONCODE.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.common.CMessage;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.dratavex.sys.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交申请时选优惠券：列出未使用的优惠券(type 0)，点一张后把它的typeId、amount放进
 * 调用方handler的tempMap，发msg(100003)回去
 */
public class MoneyActivity extends BaseActivity {
	public ListView list;
	/**
	 * Holds only the filtered coupons, in the same order as the displayed rows.
	 */
	private List<Map<String, Object>> coupons = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money);
		setHeaderFields(0, R.string.title_activity_money, 0, R.drawable.back, 0, 0);
		((TextView) findViewById(R.id.yuan)).setText("融资金额：" + getIntent().getStringExtra("loanAmount") + "元");
		list = (ListView) findViewById(R.id.listView1);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The handler held by the application must be non-null when a row is tapped.
				CustomHandler caller = MyApplication.getApplication().getHandler();
				// A new map each tap replaces any earlier selection.
				caller.tempMap = new HashMap<String, Object>();
				caller.tempMap.put("typeId", coupons.get(position).get("id"));
				caller.tempMap.put("amount", coupons.get(position).get("amount"));
				// Without a msg extra the message id sent is 0.
				caller.sendEmptyMessage(getIntent().getIntExtra("msg", 0));
				finish();
			}
		});
		handler = new CustomHandler(this);
		dialog = new ProgressDialog(this);
		// The dialog shown here is cancelled in getCoupons.
		MessageBox.show(dialog, "优惠券", "加载中...");
		businessService.setValue(this, handler, CMessage.NET_MSG_GETQUERYCOUPONCODE);
		businessService.queryCoupons(cache.getMap("userInfo").get("objectId").toString());
	}

	@FCallHandler(id = CMessage.NET_MSG_GETQUERYCOUPONCODE)
	public void getCoupons() {
		dialog.cancel();
		List<String> rows = new ArrayList<String>();
		for (Map<String, Object> c : handler.resultList) {
			// equals on the text "0" matches only String values, not numbers.
			if ("0".equals(c.get("type")) && "0".equals(c.get("status"))) {
				coupons.add(c);
				rows.add("¥" + c.get("amount") + "  " + c.get("title"));
			}
		}
		// With nothing usable the toast shows and an empty adapter is still set.
		if (rows.size() == 0)
			MessageBox.ToastShow("您没有优惠券可以使用", this);
		// Each row's text goes into the qian_s view of listitem_money.
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.listitem_money, R.id.qian_s, rows));
	}
}
