/*
 * Shows one message parsed by Gson from the data extra into a map, fills the title, source, time
 * and content views, and sends the update request for it with reply id 0.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import com.calnefen.sys.newnetwork.CustomHandler;
import com.dratavex.sys.R;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 消息详情：extras "data" 为消息的JSON，"type" 为 "1" 系统消息 / "0" 用户消息；打开即标记为已读
 */
public class PushActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push);
		setHeaderFields(0, R.string.msgdetailed, 0, R.drawable.back, 0, 0);
		handler = new CustomHandler(this);
		dialog = new ProgressDialog(this);
		// type sets the source label and is sent as the message kind.
		String type = getIntent().getStringExtra("type");
		Map<String, Object> data = new Gson().fromJson(getIntent().getStringExtra("data"), Map.class);
		((TextView) findViewById(R.id.push_tile)).setText(String.valueOf(data.get("title")));
		((TextView) findViewById(R.id.pusp_laiyuan)).setText("来源：" + (type.equals("1") ? "系统消息" : "用户消息"));
		((TextView) findViewById(R.id.push_times)).setText(String.valueOf(data.get("createdAt")));
		((TextView) findViewById(R.id.push_text)).setText(String.valueOf(data.get("content")));
		// 获取这条消息，服务器随之记为已读；没有回调
		businessService.setValue(this, handler, 0);
		businessService.updateMessage(Integer.parseInt(type), Integer.parseInt(data.get("id").toString()));
	}
}
