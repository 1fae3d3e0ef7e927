/*
 * Binds a list of coupon maps to rows showing the amount, the title with an optional expiry line,
 * and a status label chosen from the type and status flags. The list is held by reference, so a
 * caller that changes it must call notifyDataSetChanged to refresh the rows.
 */
package com.calnefen.sys.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnefen.sys.newnetwork.Convert;
import com.dratavex.sys.R;

import java.util.List;
import java.util.Map;

/**
 * 券列表：金额、名称和有效期、状态。type "0" 优惠券，"1" 现金券；status "0" 未用，"1" 已用（现金券为已提现）
 */
public class CouponCashAdapter extends BaseAdapter {

	/**
	 * Rows as parsed maps; a null list makes getCount report zero rows.
	 */
	public List<Map<String, Object>> list = null;
	public LayoutInflater flater;
	public Context context;

	public CouponCashAdapter(List<Map<String, Object>> list, Context context) {
		this.list = list;
		this.context = context;
		this.flater = LayoutInflater.from(context);
	}

	/** 旧版页面（CouponCashActivity）用的构造，提现由页面的点击处理，handler不用 */
	public CouponCashAdapter(List<Map<String, Object>> list, Context context, Handler handler) {
		this(list, context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		Map<String, Object> data = list.get(index);
		if (convertView == null)
			convertView = flater.inflate(R.layout.listitem_cash, parent, false);
		// A missing title becomes an empty string through convertToString.
		String memo = Convert.convertToString(data.get("title"));
		if (data.get("validDate") != null)
			memo += "\n有效期至 " + data.get("validDate");
		// Only the String "1" matches, so a type or status stored as a number falls through to the
		// coupon and unused labels.
		boolean cash = "1".equals(data.get("type"));
		// Every text is set on each call, so a recycled row never keeps an earlier row's values;
		// an amount of 50.0 shows as ¥50.
		boolean used = "1".equals(data.get("status"));
		((TextView) convertView.findViewById(R.id.amount)).setText("¥" + Convert.convertToString(data.get("amount")));
		((TextView) convertView.findViewById(R.id.memo)).setText(memo);
		((TextView) convertView.findViewById(R.id.tv_use)).setText(cash ? (used ? "已提现" : "可提现") : (used ? "已使用" : "未使用"));
		return convertView;
	}
}
