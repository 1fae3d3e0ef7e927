/*
 * Lists pending uploads as title headers (maps with "isTitle") and item rows. An item row shows
 * its title, and tapping it stores the whole list in UploadActivity.listdata1 and starts
 * UploadActivity for a result with request code 11. The context must therefore be an
 * AddFileActivity. Header rows are shown with their title and disabled.
 */
package com.calnefen.sys.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnefen.sys.activitys.AddFileActivity;
import com.calnefen.sys.activitys.UploadActivity;
import com.dratavex.sys.R;

import java.util.List;
import java.util.Map;

public class UploadPendingAdapter extends BaseAdapter {

	public List<Map<String, Object>> list = null;
	public LayoutInflater flater;
	public Context context;

	public UploadPendingAdapter(List<Map<String, Object>> list, Context context) {
		this.list = list;
		this.context = context;
		this.flater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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
	public View getView(final int index, View convertView, ViewGroup parent) {
		final Map<String, Object> data = list.get(index);
		// A view recycled from the other row kind lacks this kind's title id, so a new one is
		// inflated.
		if (convertView == null || convertView.findViewById(data.get("isTitle") == null ? R.id.txt1 : R.id.text1) == null) {
			// Each kind of row needs its own layout.
			if (data.get("isTitle") == null)
				convertView = flater.inflate(R.layout.upload_layout, parent, false);
			else{
				convertView = flater.inflate(R.layout.upload_header_layout, parent, false);
			}
		}
		if (data.get("isTitle") == null) {
			TextView title = (TextView) convertView.findViewById(R.id.txt1);
			TextView txt2 = (TextView) convertView.findViewById(R.id.txt2);
			// The null checks skip binding if the view lacks the expected text views.
			if (title != null && txt2 != null) {
				title.setText(data.get("title").toString());
				
				String lackFiles=(String)data.get("lackFiles");
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String dat=data.get("title").toString();
						Intent intent=new Intent(context,UploadActivity.class);
						intent.putExtra("title", dat.trim());
						intent.putExtra("istag", "istag");
						// The list is handed over through a static field, not the intent, so it
						// must be set before the activity starts. The result returns to
						// AddFileActivity with request code 11.
						UploadActivity.listdata1=list;
						
						((AddFileActivity) context).startActivityForResult(intent,11);
						
					}
				});
			}
		} else {
			TextView title = (TextView) convertView.findViewById(R.id.text1);
			if (title != null) {
				title.setText(data.get("title").toString());
				// Only header rows are disabled, so they don't respond like item rows.
				convertView.setEnabled(false);
			}
		}
		return convertView;
	}
}
