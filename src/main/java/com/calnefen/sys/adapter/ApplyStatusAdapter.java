/*
 * Builds one row per application record for the ApplyStatus screen. listData supplies the status
 * text and creation time, while the "items" list taken from the status map supplies the button
 * label and behaviour for the same position. Tapping a row's button sets the shared
 * UploadFileMainActivity.tag flag from the item's "editable" value, then starts the activity whose
 * simple class name the item carries. Rows are inflated fresh on each getView call, so convertView
 * is never reused.
 */
package com.calnefen.sys.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnefen.sys.activitys.ApplyStatus;
import com.calnefen.sys.activitys.UploadFileMainActivity;
import com.dratavex.sys.R;

import java.util.List;
import java.util.Map;

/**
 * @className:ApplyStatusAdapter.java
 * @function:申请状态的适配器
 */
public class ApplyStatusAdapter extends BaseAdapter {
	public ApplyStatus context;
	public List<Map<String, Object>> listData;
	public LayoutInflater inflater;
	private Map<String, Object> status;
	private List<Map<String, Object>> stat;//记录事件的状态

	public ApplyStatusAdapter(List<Map<String,Object>> listData,ApplyStatus context, Map<String, Object> status) {
		this.listData = listData;
		this.context = context;
		this.inflater  = LayoutInflater.from(context);
		this.status = status;
		// The "items" value is cast without checks. It is indexed by the same position as
		// listData, so it needs at least as many entries as there are rows, each with "text",
		// "editable" (a Boolean) and "activity".
		stat=(List<Map<String, Object>>)status.get("items");
	}
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return listData==null?0:listData.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.e("list", listData.get(position).toString());
		View view=inflater.inflate(R.layout.apply_status_layout1, parent,false);
		 TextView status =(TextView) view.findViewById(R.id.apply_t3);
		 TextView createdAt =(TextView) view.findViewById(R.id.apply_t1);
		 TextView btn = (TextView) view.findViewById(R.id.btn);
		status.setText(listData.get(position).get("status").toString());
		createdAt.setText(listData.get(position).get("createdAt").toString());
		btn .setText(stat.get(position).get("text").toString().trim());
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The static tag is written before the activity starts so the launched screen can
				// read it. An editable item leaves it empty, and any other item sets it to "tag".
				if ((Boolean)(stat.get(position).get("editable"))) {
					UploadFileMainActivity.tag="";
				} else {
					UploadFileMainActivity.tag="tag";
				}
				try {
					// The target screen is looked up by name, so "activity" must be a simple class
					// name inside com.calnefen.sys.activitys. If no such class exists, nothing
					// starts and only a stack trace is printed.
					Intent intent=new Intent(context,Class.forName("com.calnefen.sys.activitys."+stat.get(position).get("activity").toString()));
					
					context.startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				
				}
			}
		});
		return view;
	}

}
