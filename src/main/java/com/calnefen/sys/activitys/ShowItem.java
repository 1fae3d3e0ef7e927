/*
 * Lets the user pick one row from a list passed in the "data" extra and hands it back to the
 * caller as JSON in the result intent. For itemName "c" or "i", a pick first requests the next
 * level from the server. The reply reaches the handler, which opens a nested ShowItem in "sub"
 * mode; that pick is copied here beside the stored "parent" before finishing with CODE_PROVINCE or
 * CODE_IND. Other names return the pick at once with code 1000.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calnefen.sys.adapter.BaseLimitSpinnerAdapter;
import com.calnefen.sys.common.CustomHandler;
import com.calnefen.sys.component.SerializableData;
import com.calnefen.sys.tools.Utiltools;
import com.dratavex.sys.R;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

public class ShowItem extends BaseActivity {

	private ListView listView;

	/**
	 * Used both as the request code for the nested screen and as the result code it finishes with;
	 * onActivityResult only reacts to this result code.
	 */
	private final int CODE_SUB = 100;
	private final int CODE_PARENT = 101;
	private final int CODE_PROVINCE = 102;
	private final int CODE_IND = 103;
	private String itemName;
	/**
	 * Holds the launching intent; picks are written into it so that setResult hands back the
	 * caller's extras plus the new ones.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_select_item);
		setHeaderFields(0, R.string.title_se, 0, R.drawable.back, 0, 0);
		intent = getIntent();
		SerializableData sda = (SerializableData) intent.getExtras().get("data");
		@SuppressWarnings("unchecked")
		BaseLimitSpinnerAdapter bsa = new BaseLimitSpinnerAdapter((List<Map<String, Object>>) sda.getExt("list"), this);
		itemName = (String) sda.getExt("itemName");
		Utiltools.print("itemName="+itemName);
		listView = (ListView) findViewById(R.id.listView1);
		listView.setDivider(null);
		listView.setAdapter(bsa);

		dialog = new ProgressDialog(this);

		cHandler = new CustomHandler(this, dialog) {
			@SuppressWarnings({ "unchecked" })
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				List<Map<String, Object>> pm;
				Map<String, Object> returnMap;
				SerializableData sd;
				// Both replies open the same nested picker and differ only in the JSON key of the
				// list; itemName "sub" makes the child return its pick instead of fetching
				// further.
				switch (msg.what) {
				case 10018:// 获取子行业列表
					returnMap = ShowItem.this.gson.fromJson(msg.getData().getString("result"), Map.class);
					pm = (List<Map<String, Object>>) returnMap.get("subindustryList");
					sd = new SerializableData();
					sd.putExt("list", pm);
					sd.putExt("itemName", "sub");
					Intent intent = new Intent(ShowItem.this, ShowItem.class);
					intent.putExtras(sd.getBundle());
					startActivityForResult(intent, CODE_SUB);
					break;
				case 10016:// 根据省编号获取市
					returnMap = ShowItem.this.gson.fromJson(msg.getData().getString("result"), Map.class);
					pm = (List<Map<String, Object>>) returnMap.get("cities");
					sd = new SerializableData();
					sd.putExt("list", pm);
					sd.putExt("itemName", "sub");
					Intent intent1 = new Intent(ShowItem.this, ShowItem.class);
					intent1.putExtras(sd.getBundle());
					startActivityForResult(intent1, CODE_SUB);
					break;
				default:
					break;
				}
			}
		};
		initNetwork();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				@SuppressWarnings("unchecked")
				Map<String, Object> item = (Map<String, Object>) listView.getAdapter().getItem(position);
				// The placeholder row is ignored, so tapping it neither fetches nor finishes.
				if (!item.get("title").equals("请选择")) {
					// 省份下
					if (itemName.equals("c")) {
						// The chosen province is stored on the intent now, so it is still there
						// when the nested city pick comes back and this screen finishes.
						intent.putExtra("parent", new Gson().toJson(item));
						businessProcess.getCities(item.get("id").toString());
					} else if (itemName.equals("i")) {// 行业
						intent.putExtra("parent", new Gson().toJson(item));
						businessProcess.getSubindustry(item.get("id").toString());
					} else if (itemName.equals("sub")) {// 下级项（市或子行业）
						Intent intent = ShowItem.this.getIntent();
						intent.putExtra("sub", new Gson().toJson(item));
						setResult(CODE_SUB, intent);
						finish();
					} else {
						intent = ShowItem.this.getIntent();
						intent.putExtra("result", new Gson().toJson(item));
						intent.putExtra("itemName", itemName);
						setResult(1000, intent);
						finish();
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Backing out of the nested picker gives RESULT_CANCELED, so this screen stays open for
		// another pick.
		if (resultCode == CODE_SUB) {
			getIntent().putExtra("sub", data.getStringExtra("sub"));
			if (itemName.equals("c"))
				setResult(CODE_PROVINCE, getIntent());
			else
				setResult(CODE_IND, getIntent());
			finish();
		}
	}
}
