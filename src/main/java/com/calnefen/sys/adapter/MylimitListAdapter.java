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
 * @className:MylimitListAdapter.java
 * @function:我的额度的适配器
 */
public class MylimitListAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> listData ;
	private LayoutInflater inflater ;
	private int[] icons =new int[]{R.drawable.basic,R.drawable.pos,R.drawable.yanzheng,R.drawable.ic_emial1,R.drawable.taobao,R.drawable.jd,R.drawable.ic_right};

	public MylimitListAdapter(Context context) {
		this.context = context;
		listData=MyApplication.getGlobalVar().getMyLimit();
		inflater = LayoutInflater.from(context);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// listData has no null guard here, so getMyLimit must return a list.
		return listData.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return listData.get(position);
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
			 view =inflater.inflate(R.layout.myaccount_list_2_layout1, parent, false);
		}
		Map<String, Object> data=listData.get(position);
		TextView title=(TextView) view.findViewById(R.id.text1);
		TextView  rightTxt=(TextView) view.findViewById(R.id.text2);
		ImageView left=(ImageView) view.findViewById(R.id.image1);
		ImageView right=(ImageView) view.findViewById(R.id.image2);
		if (data.get("title")!=null) {
			title.setText(data.get("title").toString());
		}
		if (data.get("rightTxt")!=null) {
			rightTxt.setText(data.get("rightTxt").toString());
		}
		// A row without "rightTxt" gets bg_home. The colour is set on every call because
		// convertView may be a recycled row with the other colour.
		if ("未验证".equals(data.get("rightTxt"))) {
			// Only the exact text "未验证" gets the bg_home_no colour; every other value gets
			// bg_home.
			rightTxt.setTextColor(context.getResources().getColor(R.color.bg_home_no));
		} else {
			rightTxt.setTextColor(context.getResources().getColor(R.color.bg_home));
		}
		// An "iconIndex" of -1 means no left icon, and a recycled row's icon is cleared. Any
		// other value must be between 0 and 6 to index icons.
		if ((Integer.parseInt(data.get("iconIndex").toString()))!=-1) {
			left.setImageResource(icons[Integer.parseInt(data.get("iconIndex").toString())]);
		} else {
			left.setImageDrawable(null);
		}
		return view;
	}

}
