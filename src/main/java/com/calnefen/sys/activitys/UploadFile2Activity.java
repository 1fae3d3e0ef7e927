/*
 * Second tab of the upload screen: it loads the files the user must provide, shows them grouped
 * under headings, and submits the credit application. Replies arrive on cHandler, which is also
 * published as the static ghandler. Submit clicks and the first focus gain go out as messages to
 * UploadFile1Activity.gHandler, so the two tabs talk through static handlers. Submission runs the
 * check, then video recording, then SubmitCredit, with the recording result arriving through the
 * tab host.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calnefen.sys.adapter.UploadAdapter;
import com.calnefen.sys.common.CustomHandler;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.component.OnResultListenner;
import com.calnefen.sys.tools.Utiltools;
import com.dratavex.sys.R;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadFile2Activity extends BaseActivity implements OnResultListenner {
	public Button submit;
	/**
	 * Static, so the rows outlive this activity; it is cleared before each rebuild so that a
	 * repeated list reply does not duplicate rows.
	 */
	public static List<Map<String, Object>> listdata = new ArrayList<Map<String, Object>>();
	public static Handler ghandler;
	public boolean isSwitchWindow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_2_view);
		TCAgent.onPageStart(this, "填写申请");
		isSwitchWindow = false;
		dialog = new ProgressDialog(this);
		MessageBox.show(dialog, "加载", "数据正在加载中...");
		
		Utiltools.print("----------------222222222222--------"+this.getIntent().getStringExtra("tag"));
		// Reads the tab host's static tag, not the "tag" extra printed above; when it equals
		// "tag", the submit button is hidden and the text is cleared.
		if(UploadFileMainActivity.tag.equals("tag")){
			this.findViewById(R.id.submit1).setVisibility(View.GONE);
			((TextView)this.findViewById(R.id.tv_text)).setText("");
		}
		// Registers this tab as the receiver of results forwarded by the tab host; onStart repeats
		// this so that returning to the tab re-registers it.
		UploadFileMainActivity.secondActivity = this;
		UploadFileMainActivity.firstActivity = null;
		cHandler = new CustomHandler(this, dialog) {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == 10027) {
					listdata.clear();
					// Flattens the groups into one list: each group adds a header row with isTitle
					// "true" followed by its items, so groups of 2 and 3 items give 7 rows.
					List<Map<String, Object>> list = new Gson().fromJson(msg.getData().getString("result"), List.class);
					for (Map<String, Object> temp : list) {
						Map<String, Object> tp = new HashMap<String, Object>();
						tp.put("title", temp.get("title"));
						tp.put("isTitle", "true");
						listdata.add(tp);
						List<Map<String, Object>> items = (List<Map<String, Object>>) temp.get("items");
						listdata.addAll(items);
					}
					UploadAdapter ua = new UploadAdapter(listdata, UploadFile2Activity.this);
					ListView lv = (ListView) findViewById(R.id.listView1);
					lv.setAdapter(ua);
					UploadFile2Activity.this.dialog.cancel();
				} else if (msg.what == 10058) {// 提交资料完成--跳转到首页
					UploadFile2Activity.this.dialog.cancel();
					Map<String, Object> result = new Gson().fromJson(msg.getData().getString("result").toString(), Map.class);
					// 设置当前用户的商户信息和申请信息

					MyApplication.getGlobalVar().setMerchantInfo((List<Map<String, Object>>) result.get("merchantInfo"));
					MyApplication.getGlobalVar().setCreditData((Map<String, Object>) result.get("creditData"));
					MyApplication.getGlobalVar().setUserInfo((Map<String, Object>) result.get("userInfo"));
					MyApplication.getGlobalVar().setHomeStatus((List<Map<String, Object>>) result.get("homeStatus"));
					MyApplication.getGlobalVar().setTsed((Map<String, Object>) result.get("tsed"));
					MyApplication.getGlobalVar().setOtherData((Map<String, Object>) result.get("ext"));
					// With CLEAR_TOP, a Home already in the task has the screens above it closed
					// instead of a second Home being stacked.
					Intent intent = new Intent(UploadFile2Activity.this, Home.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else if (msg.what == 201) {// 检查必传资料失败tab切换前执行
					UploadFile2Activity.this.dialog.cancel();
					String result = msg.getData().getString("msg");
					MessageBox.ToastShow(result, UploadFile2Activity.this);
					UploadFileMainActivity.tabHost.setCurrentTab(0);
				} else if (msg.what == 202) {// 检查必传项成功tab切换前执行
					UploadFile2Activity.this.dialog.cancel();
					ListView lv = (ListView) findViewById(R.id.listView1);
					UploadAdapter la = (UploadAdapter) lv.getAdapter();
					// Tests the rows' text for lackFiles=1 through lackFiles=29 as substrings, so
					// lackFiles=0 passes while lackFiles=2.0 still matches; a match toasts and
					// stops the submission.
					for (int i = 1; i < 30; i++) {
						if (la.list.toString().indexOf("lackFiles=" + i) > 0) {
							MessageBox.ToastShow("请上传完所有的资料后才能提交", UploadFile2Activity.this);
							return;
						}
					}
					Intent intentMediaRecorder = new Intent(UploadFile2Activity.this, MediaRecorderActivity.class);
					// Started through the parent so that the result reaches the tab host, which
					// hands it to secondActivity; 1111 is the request code.
					UploadFile2Activity.this.getParent().startActivityForResult(intentMediaRecorder, 1111);
				}
			}
		};
		ghandler = cHandler;
		this.initNetwork(cHandler);
		String userId = MyApplication.getGlobalVar().getUserInfo().get("objectId").toString();
		Utiltools.print(userId+"-----------------------913--------------------------");
		businessProcess.GetCheckFileLists(userId);
		Utiltools.print(userId+"-----------------------914--------------------------");
		submit = (Button) findViewById(R.id.submit1);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TCAgent.onEvent(UploadFile2Activity.this, "填写申请 - 提交申请按钮");
				// check is set before message 200 is posted, so it is already true when
				// UploadFile1Activity's handler takes the message.
				UploadFile1Activity.check = true;
				Message message = new Message();
				message.what = 200;
				UploadFile1Activity.gHandler.sendMessage(message);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code other than 1111, including a cancelled recording, just reloads the file
		// list; 1111 submits with user ids, device details and location from Utiltools.getMap.
		if (resultCode != 1111) {
			businessProcess.GetCheckFileLists(MyApplication.getGlobalVar().getUserInfo().get("objectId").toString());
		} else {
			Map<String, Object> ui = MyApplication.getGlobalVar().getUserInfo();
			Map<String, String> map = Utiltools.getMap();
			Map<String, String> param = new HashMap<String, String>();
			param.put("merchantId", ui.get("objectId").toString());
			param.put("applicationId", ui.get("applicationId").toString());
			param.put("mobilePhone", ui.get("mobilePhone").toString());
			param.put("time", new Date().toLocaleString());
			param.put("ip", "wifiIp=" + map.get("wiffip") + "deviceIp=" + map.get("ip"));
			param.put("deviceNumber", "品牌:" + map.get("origin") + "   型号:" + map.get("model"));
			param.put("gps", map.get("ongitude") + "," + map.get("atitude"));
			// userId is filled from applicationId, the same value as the applicationId entry.
			param.put("userId", MyApplication.getGlobalVar().getUserInfo().get("applicationId").toString());
			businessProcess.SubmitCredit(param);
			// The dialog is shown after the request is started and is cancelled by the 10058
			// reply.
			MessageBox.show(dialog, "申请", "正在提交申请，请稍等...");
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// isSwitchWindow is reset only in onCreate, so message 255 goes out once, on the first
		// focus gain.
		if (hasFocus == true && isSwitchWindow == false) {
			Message message = new Message();
			message.what = 255;
			isSwitchWindow = true;
			UploadFile1Activity.gHandler.sendMessage(message);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TCAgent.onPageEnd(this, "填写申请");
	}

	@Override
	protected void onStart() {
		UploadFileMainActivity.secondActivity = this;
		UploadFileMainActivity.firstActivity = null;
		super.onStart();
	}
}
