/*
 * Lists items held as maps in the platform's one-line list row, showing each item's title.
 * setAdapter stores both the items and the context used to inflate rows, while setData only swaps
 * the items.
 */
package com.calnefen.sys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnefen.sys.others.DefaultLinkAdapter;

import java.util.List;
import java.util.Map;

/**
 * 联动选择(LinkActivity)的列表：每行显示一项{id,title}的title
 */
public class LinkAdapter extends DefaultLinkAdapter {
	private List<Object> data;
	private Context context;

	public void setData(List<Object> data) {
		this.data = data;
	}

	/**
	 * Must run before the first row is drawn, since getView inflates with the context stored here
	 * and setData leaves it unset.
	 */
	public void setAdapter(List<Object> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list can be attached before any data is given.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is kept as it is; only its text is replaced.
		if (view == null)
			view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText(((Map) data.get(position)).get("title").toString());
		return view;
	}
}
