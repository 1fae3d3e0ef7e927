/*
 * Shows the more tab as a list from MoreAdapter and opens a screen for the tapped row. A row's
 * activity value is turned into a class by reflection; otherwise a non-empty url opens LoadWebPage
 * with that url and the row title. A row with neither does nothing.
 */
package com.calnefen.sys.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calnefen.sys.adapter.MoreAdapter;
import com.calnefen.sys.newnetwork.Utiltools;
import com.dratavex.sys.R;

import java.util.Map;

/**
 * 第三个标签页"更多"：StaticDatas.getMoreData()的列表；有activity的行打开该页面，有url的行打开网页
 */
public class MoreActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private MoreAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_view);
		setHeaderFields(0, R.string.more, 0, 0, 0, 0);
		ListView list = (ListView) findViewById(R.id.more_list_1);
		adapter = new MoreAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> row = (Map<String, Object>) adapter.getItem(position);
		Intent intent = new Intent();
		// activity is checked first, so a row with both an activity and a url opens the activity.
		if (row.get("activity") != null) {
			try {
				// Class.forName needs the fully qualified class name; an unknown name is logged
				// and the tap ignored.
				intent.setClass(this, Class.forName(row.get("activity").toString()));
			} catch (ClassNotFoundException e) {
				Utiltools.printE("没有页面:" + row.get("activity"));
				return;
			}
		} else if (!row.get("url").equals("")) {
			intent.setClass(this, LoadWebPage.class);
			intent.putExtra("url", row.get("url").toString());
			intent.putExtra("title", row.get("title").toString());
		} else {
			// 分隔行
			return;
		}
		startActivity(intent);
	}
}
