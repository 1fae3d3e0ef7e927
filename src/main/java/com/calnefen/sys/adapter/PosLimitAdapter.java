/*
 * Shows rows supplied by PosLimitActivity, each with its mid, a status text, and an indicator
 * chosen by a one-letter status code. The adapter keeps the caller's list rather than a copy, so
 * edits to it show once the adapter is notified.
 */
package com.calnefen.sys.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnefen.sys.activitys.PosLimitActivity;
import com.calnefen.sys.newnetwork.Utiltools;
import com.dratavex.sys.R;

import java.util.List;
import java.util.Map;

public class PosLimitAdapter extends BaseAdapter{
	public List<Map<String, Object>>listData;
	public PosLimitActivity context;
	public LayoutInflater inflater;
	public PosLimitAdapter(List<Map<String, Object>> listData,
			PosLimitActivity context) {
		super();
		this.listData = listData;
		this.context = context;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		int count = listData==null?0:listData.size();
		// Passes the count to Utiltools.print on every call.
		Utiltools.print("count="+count);
		return count;
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup groups) {
		// Only a new row is inflated. Recycled rows keep their previous state, so every branch
		// below sets both indicators.
		if(view==null)
			view=inflater.inflate(R.layout.poslimit_list_layout,groups , false);
		TextView statusInfo=(TextView) view.findViewById(R.id.txt2);
		ImageView img=(ImageView) view.findViewById(R.id.image2);
		ProgressBar right_progress=(ProgressBar) view.findViewById(R.id.right_progress);
		
		// "O" shows the spinner and hides the image; "U" shows the ic_right image with no spinner;
		// any other code hides both.
		if(listData.get(position).get("status").toString().equals("O")){
			right_progress.setVisibility(View.VISIBLE);
			// INVISIBLE, unlike the GONE used for the spinner, so the image keeps its space in the
			// row.
			img.setVisibility(View.INVISIBLE);
		}else if(listData.get(position).get("status").toString().equals("U")){
			right_progress.setVisibility(View.GONE);
			img.setVisibility(View.VISIBLE);
			img.setBackgroundResource(R.drawable.ic_right);
		}else{
			img.setVisibility(View.INVISIBLE);
			right_progress.setVisibility(View.GONE);
		}
		TextView mid=(TextView) view.findViewById(R.id.txt1);
		// Each entry needs non-null "mid", "statusInfo" and "status" values, since toString is
		// called on them directly.
		mid.setText(listData.get(position).get("mid").toString());
		statusInfo.setText(listData.get(position).get("statusInfo").toString());
		return view;
	}

}
