/*
 * Binds a grid of radio buttons to maps holding "name" and "isChecked". A click reports the
 * position to the optional callback, records it as the selected position, rewrites every map's
 * isChecked flag and redraws the grid. The maps therefore carry the selection, and after any click
 * exactly one is checked.
 */
package com.calnefen.sys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dratavex.sys.R;

import java.util.List;
import java.util.Map;

public class ScreenAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	
	private List<Map<String, Object>> list;

	private IsSelectedCallBack isSelectedCallBack;
	
	private Context context;
	
	/**
	 * Holds -1 until the first click, and getSelectedPosition returns it unchanged, so -1 means
	 * nothing has been picked yet.
	 */
	private int position = -1;

	public ScreenAdapter(Context context,List<Map<String, Object>> list) {
		inflater = LayoutInflater.from(context);
		this.list=list;
		this.context=context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return list==null?null:list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holoderView;
		if (convertView == null) {
			holoderView = new HolderView();
			// Inflated without a parent, so the layout params on the item layout's root are not
			// applied.
			convertView =inflater.inflate(R.layout.griditem_screen,null);
			holoderView.rb_name = (RadioButton) convertView.findViewById(R.id.rb_name);
			convertView.setTag(holoderView);
		} else {
			holoderView = (HolderView) convertView.getTag();
		}

		holoderView.rb_name.setText(list.get(position).get("name").toString());
		// The cast and unboxing require a Boolean under "isChecked" in every map; a missing value
		// fails here.
		holoderView.rb_name.setChecked((Boolean)(list.get(position).get("isChecked")));
		// A new listener is set on each bind, so the captured position matches the row even after
		// the view is recycled.
		holoderView.rb_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before the flags change, so the list still shows the old
				// selection when it is called.
				if(isSelectedCallBack!=null){
					isSelectedCallBack.isSelected(position);
				}
				ScreenAdapter.this.position = position;
				// For example, clicking position 2 in a four-item list sets isChecked to true at 2
				// and to false at 0, 1 and 3.
				for(int i=0;i<ScreenAdapter.this.list.size();i++){
					if(i==position){
						ScreenAdapter.this.list.get(i).put("isChecked",true);
					}else{
						ScreenAdapter.this.list.get(i).put("isChecked", false);
					}
				}
				ScreenAdapter.this.notifyDataSetChanged();
				
			}
		});
		
		return convertView;
	}
	
	public int getSelectedPosition(){
		return position;
	}
	
	class HolderView {
		TextView tv_name;
		RadioButton rb_name;
	}

	public interface IsSelectedCallBack {
		public void isSelected(int position);
	}

	/**
	 * Passing null stops the notifications, but clicks still update the selection.
	 */
	public void setOnIsSelectedCallBack(IsSelectedCallBack isSelectedCallBack) {
		this.isSelectedCallBack = isSelectedCallBack;
	}

}
