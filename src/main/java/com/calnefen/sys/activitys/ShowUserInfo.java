/*
 * Builds a four-row profile list from the cached userInfo map: name, phone, ID number and a
 * change-password entry. SimpleAdapter binds each row's "text1" value to the view R.id.text2 and
 * its label "text2" to R.id.text1. Row taps therefore read R.id.text1 to find the "修改密码：" label.
 * The logout button asks for confirmation through IosDailog, then clears the stored credentials
 * and the login flag and returns to Home.
 */
package com.calnefen.sys.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.widget.IosDailog;
import com.dratavex.sys.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户信息页面
 */
public class ShowUserInfo extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_view);
		setHeaderFields(0, R.string.user, 0, R.drawable.back, 0, 0);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> user = MyApplication.getApplication().getLocalCache().getMap("userInfo");
		/* 添加姓名 */
		map.put("text1",(user.get("ownerName")!=null&&!user.get("ownerName").toString().trim().equals(""))?user.get("ownerName").toString():"亲爱的用户");
		map.put("image1", R.drawable.about);
		map.put("text2", "姓名：");
		data.add(map);
		/* 添加手机号 */
		map = new HashMap<String, Object>();

		map.put("text1", user.get("mobilePhone"));
		map.put("image1", R.drawable.phone);
		map.put("image2", "");
		map.put("text2", "手机号：");
		data.add(map);

		/* 身份证 */
		map = new HashMap<String, Object>();
		// A missing or empty ID number is shown as a row of asterisks instead of a blank.
		if (user.get("ownerSSN") == null || user.get("ownerSSN").equals(""))
			map.put("text1", "******************");
		else {
			map.put("text1", user.get("ownerSSN"));
		}
		map.put("image1", R.drawable.pwdsc);
		map.put("image2", "");
		map.put("text2", "身份证：");
		data.add(map);
		/* 修改密码 */
		map = new HashMap<String, Object>();
		map.put("text2", "修改密码：");
		map.put("image1", R.drawable.password);
		map.put("image2", R.drawable.ic_right);
		data.add(map);

		// 绑定数据
		ListView lv = (ListView) findViewById(R.id.userinfo_list);
		// "image1" is not among the adapter keys, so only "image2" is bound, into imager_1; the
		// empty strings set for "image2" leave that image unset.
		SimpleAdapter sa = new SimpleAdapter(this, data, R.layout.myaccount_list_2_layout, new String[] { "text1", "text2", "image2" },
				new int[] { R.id.text2, R.id.text1, R.id.imager_1 });
		lv.setDivider(null);
		lv.setAdapter(sa);

		// 添加监听
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView tv = (TextView) view.findViewById(R.id.text1);
				// Rows are recognised by their label text, so changing the "修改密码：" string in the
				// data also requires changing it here.
				if (tv.getText().toString().equals("修改密码：")) {
					Intent intent = new Intent(ShowUserInfo.this, ChangePwdActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});

		// 点击切换账号
		Button button = (Button) findViewById(R.id.button1);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IosDailog.CustomAlert("退出", "退出后您将不能查看相关信息，确定要退出当前账号吗？", ShowUserInfo.this, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dailog, int which) {
						// Blanking the stored username, password and exirDate keeps the next
						// launch from reusing this session.
						cache.putString("username", "");
						cache.putString("password", "");
						cache.putString("exirDate","");
						MyApplication.getApplication().setLogin(false);
						MyApplication.removeAll();
						Intent intent = new Intent(ShowUserInfo.this, Home.class);
						// The "tagchang" extra set to "0" is read by Home to decide what it shows
						// after logout.
						intent.putExtra("tagchang", "0");
						startActivity(intent);
						dailog.cancel();
						MyApplication.removeAll();
						finish();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
			}
		});
	}
	@Override
	public void goBack(View view) {
		// Home.from is set to "outer" before leaving so Home can tell that this screen was the one
		// left.
		Home.from = "outer";
		super.goBack(view);
	}
}
