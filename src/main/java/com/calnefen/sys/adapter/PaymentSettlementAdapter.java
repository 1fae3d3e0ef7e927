/*
 * Fills each settlement row by walking two parallel arrays, copying the map value under each key
 * into the view with the matching id. Missing values show as empty text.
 */
package com.calnefen.sys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratavex.sys.R;

import java.util.List;
import java.util.Map;

/**
 * 对账单(RefundDetailActivity)：每行一次清算，清算日期、入账金额、手续费、还款、到账金额和到账日期
 */
public class PaymentSettlementAdapter extends BaseAdapter {
	/**
	 * Must keep the same length and order as IDS, since KEYS[i] is written to view IDS[i]; a new
	 * column needs an entry in both arrays.
	 */
	private static final String[] KEYS = { "qingsuandate", "inJine", "cvFee", "huankuan", "paymentAmt", "posRepaymentDate" };
	private static final int[] IDS = { R.id.qingsuandate, R.id.inJine, R.id.cvFee, R.id.huankuan, R.id.paymentAmt, R.id.posRepaymentDate };
	private List<Map<String, Object>> list;
	private LayoutInflater flater;

	public PaymentSettlementAdapter(List<Map<String, Object>> list, Context context) {
		this.list = list;
		this.flater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = flater.inflate(R.layout.qs_detail_layout, parent, false);
		Map<String, Object> row = list.get(position);
		// Every field is set, empty ones included, so a recycled row never shows old values.
		for (int i = 0; i < KEYS.length; i++)
			((TextView) convertView.findViewById(IDS[i])).setText(row.get(KEYS[i]) == null ? "" : row.get(KEYS[i]).toString());
		return convertView;
	}
}
