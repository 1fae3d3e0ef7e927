/*
 * Shows an upload list that mixes header rows and file-group rows, chosen per item by whether the
 * map has an "isTitle" key. Header rows show only a title and are disabled. Group rows show a
 * title, a preview image, a picture count and a count of missing files. Tapping a group row hands
 * UploadFile2Activity's static list to UploadActivity and starts it for a result with request code
 * 11, so the context must be an UploadFile2Activity. Each call inflates a new view.
 */
package com.calnefen.sys.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnefen.sys.activitys.UploadActivity;
import com.calnefen.sys.activitys.UploadFile2Activity;
import com.calnefen.sys.tools.Utiltools;
import com.dratavex.sys.R;

import java.util.List;
import java.util.Map;

/**
 * @className:UploadAdapter.java
 */
public class UploadAdapter extends BaseAdapter {
	public List<Map<String, Object>> list;
	public Context context;
	public LayoutInflater flater;

	public UploadAdapter(List<Map<String, Object>> list, Context context) {
		this.list = list;
		this.context = context;
		flater=LayoutInflater.from(context);
		Utiltools.print("info", list.toString());
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return list==null?null:list.get(position);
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
		final  Map<String, Object> data=list.get(position);
		View iview;
		// Any non-null "isTitle" value, even false, makes the row a header.
		if ((data.get("isTitle"))!=null) {
			iview=flater.inflate(R.layout.upload_header_layout, parent, false);
		} else {
			iview=flater.inflate(R.layout.upload_layout1, parent, false);
		}
		if ((data.get("isTitle"))==null ) {
			Log.e("viwe", iview+"");
			final TextView txt1=(TextView) iview.findViewById(R.id.txt1);
			final TextView txt2=(TextView) iview.findViewById(R.id.txt2);
			txt1.setText(data.get("title").toString());
			final ImageView icon=(ImageView) iview.findViewById(R.id.imageView1);
			icon.setImageResource(R.drawable.ic_phto);
			// The preview prefers "thumbnail" over "coverUrl", but only when "coverUrl" is
			// non-empty. An empty "coverUrl" keeps the placeholder even if a thumbnail is set.
			if (!data.get("coverUrl").toString().equals("")) {
				if (!data.get("thumbnail").toString().equals("")) {
					icon.setImageURI(Uri.parse(data.get("thumbnail").toString()));
				}
				else {
					icon.setImageURI(Uri.parse(data.get("coverUrl").toString()));
				}
			}else {
				icon.setImageResource(R.drawable.ic_phto);
			}
			 final TextView info_s=(TextView) iview.findViewById(R.id.info_s);
			info_s.setText(data.get("count").toString()+"张");
			
			// "lackFiles" must be a Double, and its fraction is dropped. So 2.0 shows "2", while
			// 0.7 becomes 0 and hides the missing-file count.
			String value=String.valueOf(((Double)data.get("lackFiles")).intValue());
			if (value.trim().equals("0")) {
				txt2.setVisibility(View.GONE);
			} else {
				txt2.setText(value.trim());
			}
			iview.setEnabled(true);
			iview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					String dat=data.get("title").toString();
					Intent intent=new Intent(context, UploadActivity.class);
					intent.putExtra("title", dat.trim());
					// The list is assigned to UploadActivity's static field before the launch so
					// the new screen can read it.
					UploadActivity.listdata1=UploadFile2Activity.listdata;
					((UploadFile2Activity)context).startActivityForResult(intent, 11);
				}
			});
		} else {
			TextView text1=(TextView) iview.findViewById(R.id.text1);
			Utiltools.print("info","1111111111111");
			text1.setText(data.get("title").toString());
			iview.setEnabled(false);
		}
		return iview;
	}

}
