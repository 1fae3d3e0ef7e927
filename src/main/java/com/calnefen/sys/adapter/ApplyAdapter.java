/*
 * Adapts a list of title and value maps to two-column rows, reusing a recycled row when one is
 * passed back.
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
 * 融资方案/融资保理通知书的条目：左边title，右边value
 */
public class ApplyAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private LayoutInflater flater;

	public ApplyAdapter(List<Map<String, Object>> list, Context context) {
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
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = flater.inflate(R.layout.affirmloans_layout, parent, false);
		Map<String, Object> item = list.get(position);
		((TextView) convertView.findViewById(R.id.key_zuo)).setText(String.valueOf(item.get("title")));
		((TextView) convertView.findViewById(R.id.key_you)).setText(item.get("value") == null ? "" : item.get("value").toString());
		return convertView;
	}
}
