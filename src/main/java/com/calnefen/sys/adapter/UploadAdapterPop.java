/*
 * Supplies the rows of a popup list from maps that must each hold non-null "title" and "lackFiles"
 * values. Each row shows the title and a count, and tapping the row opens UploadActivity with the
 * trimmed title as the "title" extra.
 */
package com.calnefen.sys.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnefen.sys.activitys.UploadActivity;
import com.calnefen.sys.newnetwork.Utiltools;
import com.dratavex.sys.R;

import java.util.List;
import java.util.Map;

public class UploadAdapterPop extends BaseAdapter {
	public List<Map<String, Object>> list = null;
	public LayoutInflater flater;
	public Context context;
	public UploadAdapterPop(List<Map<String, Object>> list, Context context) {
		this.list = list;
		this.context = context;
		this.flater = LayoutInflater.from(context);
		// The list must be non-null here because toString() is called on it, even though getCount
		// and getItem allow null.
		Utiltools.print(list.toString());
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so a txt2 hidden for
		// an earlier row never carries over.
		convertView=flater.inflate(R.layout.pop_menuitem, parent,false);
		TextView title=(TextView) convertView.findViewById(R.id.menuitem);
		TextView txt2=(TextView)convertView.findViewById(R.id.txt2);
		title.setText(list.get(index).get("title").toString());
		String lackFiles=list.get(index).get("lackFiles").toString();
		// The count is trimmed before the test, so " 0 " hides txt2, while "3" is shown as "3".
		if(lackFiles.trim().equals("0")){
			txt2.setVisibility(View.GONE);
		}else{
			txt2.setText(lackFiles.trim());
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				String dat=list.get(index).get("title").toString();
				Intent intent=new Intent(context,UploadActivity.class);
				intent.putExtra("title", dat.trim());
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
}
