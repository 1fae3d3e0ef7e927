/*
 * Adapts a list of option maps to one-line rows showing the title, reusing a recycled row when one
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
 * 选择项列表（省市、行业），每行显示title
 */
public class BaseLimitSpinnerAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private LayoutInflater inflater;

	public BaseLimitSpinnerAdapter(List<Map<String, Object>> list, Context context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives the row's whole map, not just its title.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.basiclimit_item, parent, false);
		((TextView) convertView.findViewById(R.id.tv_basiclimit)).setText(String.valueOf(list.get(position).get("title")));
		return convertView;
	}
}
