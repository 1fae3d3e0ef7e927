/*
 * Lists messages read once from the local cache: system messages when the type is "1", user
 * messages otherwise. A message that has a readTime gets a gray title. The list is fetched in the
 * constructor, so later cache changes show only with a new adapter or a reassigned listData.
 */
package com.calnefen.sys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnefen.sys.common.MyApplication;
import com.dratavex.sys.R;

import java.util.List;
import java.util.Map;

/**
 * 消息列表：type "1" 系统消息 (cache systemMessage)，"0" 用户消息 (cache userMessage)
 */
public class MessageAdapter extends BaseAdapter {
	public List<Map<String, Object>> listData;
	private Context context;

	public MessageAdapter(Context context, String type) {
		this.context = context;
		// The type must not be null; any value other than "1" selects the user list.
		listData = MyApplication.getApplication().getLocalCache().getList(type.equals("1") ? "systemMessage" : "userMessage");
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
		}
		Map<String, Object> map = listData.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.tv_title);
		// String.valueOf turns a missing field into the text "null".
		title.setText(String.valueOf(map.get("title")));
		// 已读（有readTime）的标题变灰
		title.setTextColor(context.getResources().getColor(map.get("readTime") == null ? R.color.text_404040 : R.color.gray));
		((TextView) convertView.findViewById(R.id.tv_time)).setText(String.valueOf(map.get("createdAt")));
		((TextView) convertView.findViewById(R.id.content)).setText(String.valueOf(map.get("content")));
		return convertView;
	}
}
