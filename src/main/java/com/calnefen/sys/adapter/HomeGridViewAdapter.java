/*
 * Fills the home grid from the status list held by the global MyApplication object, read once when
 * the adapter is built. Each row map picks one of eight drawables by its "iconIndex", sets the
 * title, shows or hides a red count marker, and enables or disables the cell from "isClickable".
 * Recycled views are reused, and every field is set again on each call.
 */
package com.calnefen.sys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnefen.sys.common.MyApplication;
import com.dratavex.sys.R;

import java.util.List;
import java.util.Map;

/**
 * @className:HomeGridViewAdapter.java
 * @function:首页gridview的适配器
 */
public class HomeGridViewAdapter extends BaseAdapter {
	 /**
	  * Indexed by a row's "iconIndex", so that value must lie between 0 and 7. For example, an
	  * "iconIndex" of 3 picks the fourth drawable.
	  */
	 public int[] iconIndex=new int[]{R.drawable.tixian,R.drawable.duizhangdan,
			R.drawable.bujian,R.drawable.shenqing,R.drawable.qidai,R.drawable.home_1,R.drawable.home_2,R.drawable.home_3};
	 public Context context;
	 public List<Map<String, Object>> data;
	 
	public HomeGridViewAdapter(Context context) {
		this.context = context;
		 // A null list gives an empty grid through getCount.
		 data=MyApplication.getGlobalVar().getHomeStatus();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return data==null?0:data.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return data==null?null:data.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 View view =convertView;
		 if (view==null) {
			 LayoutInflater inflater=LayoutInflater.from(context);
			 view =inflater.inflate(R.layout.home_grid_adpter, parent, false);
		 }
		final  TextView count=(TextView) view.findViewById(R.id.text22);
		TextView title=(TextView) view.findViewById(R.id.text1);
		ImageView icon=(ImageView) view.findViewById(R.id.image1);
		icon.setImageResource(iconIndex[Integer.parseInt(data.get(position).get("iconIndex").toString())]);
		title.setText(data.get(position).get("title").toString());
		// Both branches set visibility because a recycled view may still show the previous row's
		// marker.
		if ((Boolean)data.get(position).get("isShowRed")) {
			count.setVisibility(View.VISIBLE);
		} else {
			 count.setVisibility(View.GONE);
		}
		view.setEnabled((Boolean)data.get(position).get("isClickable"));
		return view;
	}

}
