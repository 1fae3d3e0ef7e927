/*
 * Adapts a list of bank maps to one-line rows showing the title, reusing a recycled row when one
 * is passed back.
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
 * 银行列表(ConfirmListActivity)：每行显示银行名称title，getItem返回该行的Map(id,title)
 */
public class BankAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private LayoutInflater flater;

	public BankAdapter(List<Map<String, Object>> list, Context context) {
		this.list = list;
		this.flater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives the whole map, so a caller can read both id and title of the tapped row.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = flater.inflate(R.layout.listitim_bank, parent, false);
		((TextView) convertView.findViewById(R.id.tv_txt1)).setText(list.get(position).get("title").toString());
		return convertView;
	}
}
