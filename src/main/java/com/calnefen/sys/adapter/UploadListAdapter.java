/*
 * Drives the outer upload list, where each map is either a header row ("isHeader") or a grid row.
 * A header shows its title and, when the document is locked and a reason "rfe" exists, adds that
 * reason in red. A grid row's "url" value is a nested list of image maps, which is wrapped in a
 * new UploadGridViewAdapter that is given this adapter's flag, tag and listName.
 */
package com.calnefen.sys.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnefen.sys.common.MyApplication;
import com.dratavex.sys.R;

import java.util.List;
import java.util.Map;

public class UploadListAdapter extends BaseAdapter {
	public Context context;
	public LayoutInflater inflater;
	public List<Map<String, Object>> listData;
	private int flag;
	private String tag;
	private String listName="";
	boolean isflag=true;

	public UploadListAdapter(List<Map<String, Object>> listData,
			Context context, int flag,String tag) {
		this.listData = listData;
		this.context = context;
		this.flag = flag;
		this.tag=tag;
		inflater = LayoutInflater.from(context);
	}

	public String getListName() {
		return listName;
	}

	public void setListName(String listName) {
		this.listName = listName;
	}

	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		final ViewHolder viewholder = new ViewHolder();
		if (listData.get(position).get("isHeader") != null) {
			// The view is inflated without a parent, and convertView is ignored, so every call
			// builds a new row.
			convertView = inflater.inflate(R.layout.gridview_header_layout,null);
			viewholder.text1 = (TextView) convertView.findViewById(R.id.text1);
		} else {
			convertView = inflater.inflate(R.layout.gridview_layout, null);
			viewholder.gridView1 = (MyGridview) convertView.findViewById(R.id.gridView1);
		}

		if (listData.get(position).get("isHeader") == null) {
			// Each image map is stamped with this row's position under "index", which the grid's
			// re-upload path later parses into the activity's curIndex.
			List<Map<String, Object>> ad = (List<Map<String, Object>>) listData.get(position).get("url");
			for (Map<String, Object> mp : ad) {
				mp.put("index", position);
			}
			// A new grid adapter is made on every call. Its constructor may remove the first
			// nested item from this same list when the document is locked.
			UploadGridViewAdapter uga = new UploadGridViewAdapter(ad, context, flag,tag);
			uga.setListName(listName);
			viewholder.gridView1.setAdapter(uga);
		} else {
			// Title and reason are joined into one string and parsed by Html.fromHtml, so any
			// markup characters in either are treated as HTML.
			if (listData.get(position).get("rfe")!=null&&!listData.get(position).get("rfe").equals("")&&"1".equals(MyApplication.getApplication().getLocalCache().getMap("creditData").get("isDocumentLocked"))) {
				viewholder.text1.setText(Html.fromHtml(listData.get(position).get("title").toString()+"<font color='#FC2828'>"+"(补件原因："+listData.get(position).get("rfe").toString()+")"+"</font>"));
			}else{
				viewholder.text1.setText(listData.get(position).get("title").toString());
			}
		}

		return convertView;
	}

	/**
	 * Counts the header or footer items from 0 through position. For example, [header, grid,
	 * header, grid] at position 3 gives 2.
	 */
	private int getCurIndex(int position) {
		int res = 0;
		for (int i = 0; i <= position; i++) {
			Map<String, Object> curData = listData.get(i);
			if (curData.get("isFooter") == null && curData.get("isHeader") == null)
				continue;
			res++;
		}
		return res;
	}

	static class ViewHolder {
		TextView text1;
		TextView tv_rfe;
		MyGridview gridView1;
	}
}
