/*
 * Adapts a list of address maps to two-line rows, reusing a recycled row when the list passes one
 * back.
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
 * 地址搜索结果：地址名，下面一行省市
 */
public class AddressAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private LayoutInflater inflater;

	public AddressAdapter(List<Map<String, Object>> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must be non-null, as its size is read without a check.
		return list.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = inflater.inflate(R.layout.listitem_address, parent, false);
		Map<String, Object> row = list.get(position);
		((TextView) view.findViewById(R.id.tv_city)).setText(row.get("name").toString());
		((TextView) view.findViewById(R.id.tv_province)).setText(row.get("province") + " " + row.get("city"));
		return view;
	}
}
