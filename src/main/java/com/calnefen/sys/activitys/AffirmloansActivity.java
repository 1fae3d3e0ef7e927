/*
 * Shows the loan confirmation document and submits the user's confirmation after an SMS code
 * check. onCreate fetches the document with NET_MSG_GETAFFIRMLOANS, and getAffirmloans renders
 * each group as a title view plus its own key/value ListView. The confirm button calls getImage,
 * which asks for a mobile code with reply id 1003. If the reply carries an image URL, an
 * image-code dialog is shown and id 2 requests again with the image code from resultMap. Otherwise
 * an SMS code dialog stores curCode and sends NORMAL_MSG_CODEINPUTOK, which submits. A successful
 * submit returns to Home.
 */
package com.calnefen.sys.activitys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calnefen.sys.annotation.EControl;
import com.calnefen.sys.annotation.EventType;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.annotation.FControl;
import com.calnefen.sys.common.CMessage;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.common.VersionInfo;
import com.calnefen.sys.newnetwork.Config;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.Utiltools;
import com.dratavex.sys.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class AffirmloansActivity extends BaseActivity {
	@FControl(eventType = EventType.ON_CLICK, id = R.id.affirmloans_ok)
	public Button submit;
	/**
	 * curCode holds the SMS code between the dialog and submit, which reads it after
	 * NORMAL_MSG_CODEINPUTOK arrives.
	 */
	public String curCode = "";
	/** 消息响应-验证码输入结果 */
	public static final int NORMAL_MSG_CODEINPUTOK = 0x0003;
	private LayoutInflater lf;

	private View.OnClickListener clickLinstenner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.affirmloans_ok:
				getImage();
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.affirmloans_view);
		setHeaderFields(0, R.string.financing_confirm, 0, R.drawable.back, 0,
				0);

		EControl econtrol = new EControl(this);
		econtrol.setOnClickLisenner(clickLinstenner);
		econtrol.InitControl();
		handler = new CustomHandler(this);
		lf = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		dialog = new ProgressDialog(this);
		businessService.setValue(this, handler, CMessage.NET_MSG_GETAFFIRMLOANS);
		String applicationId = cache.getMap("userInfo").get("applicationId")
				.toString();
		businessService.getAffirmloads(applicationId);

		MessageBox.show(dialog, "提现确认", "正在获取确认书，请稍后...");
	}

	/**
	 * 获取借款信息
	 */
	@FCallHandler(id = CMessage.NET_MSG_GETAFFIRMLOANS)
	public void getAffirmloans() {
		// The document reply closes the dialog opened in onCreate before building the views.
		dialog.cancel();
		ViewGroup layout = (ViewGroup) findViewById(R.id.layout);
		for (Map<String, Object> map : handler.resultList) {
			List<Map<String, Object>> items = (List<Map<String, Object>>) map
					.get("items");

			String title = map.get("title").toString();
			View v = lf.inflate(R.layout.title_layout, null);

			TextView tv = (TextView) v.findViewById(R.id.title);

			tv.setText(title);

			List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();

			for (Map<String, Object> its : items) {
				Map<String, Object> mp = new HashMap<String, Object>();
				// Each item's "title" and "value" fill the key and value views of a
				// list_2line_body row.
				mp.put("key", its.get("title"));
				mp.put("value", its.get("value"));
				listData.add(mp);
			}
			ListView lv = new ListView(this);
			SimpleAdapter sa = new SimpleAdapter(this, listData,
					R.layout.list_2line_body, new String[] { "key", "value" },
					new int[] { R.id.key, R.id.value });
			lv.setAdapter(sa);

			Utiltools.setListViewHeightBasedOnChildren(lv);
			layout.addView(v);
			layout.addView(lv);
		}
	}

	@FCallHandler(id = 1003)
	public void getImageCode() {

		// No imgUrl means the SMS code was sent directly, so only the SMS code is asked for.
		if (handler.resultMap.get("imgUrl") == null) {
			MessageBox.ToastShow("验证码已发送，请注意查收", AffirmloansActivity.this);
			final EditText code = new EditText(this);
			new AlertDialog.Builder(this).setTitle("请输入短信验证码").setView(code)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int which) {
							curCode = code.getText().toString().trim();
							// The code reaches submit as a handler message rather than a direct
							// call, so submit runs as the NORMAL_MSG_CODEINPUTOK callback.
							handler.sendEmptyMessage(NORMAL_MSG_CODEINPUTOK);
						}
					}).show();
		}
		/* 验证码获取框 */
		else {
			MessageBox.EditAlertReg(AffirmloansActivity.this,
					handler.resultMap.get("imgUrl").toString(), dialog,

					cache.getMap("userInfo").get("mobilePhone").toString()
							.trim());
		}
	}

	@FCallHandler(id = 1)
	public void getImage() {
		// getImage serves both as the button action and as the callback for id 1.
		userService.setValue(this, handler, 1003);
		userService.GetMobileVerityCode(
				cache.getMap("userInfo").get("mobilePhone").toString().trim(),
				"");
	}

	@FCallHandler(id = 2)
	public void getMobileCode() {
		// Puts the installed versionName under X-CRM-Version in Config.header before this request.
		Config.header.put("X-CRM-Version",
				VersionInfo.getVersionInfo(this).versionName);
		// Only the reply code is reset; the activity and handler bound by setValue in getImage
		// stay in use, so id 2 must come after getImage.
		userService.setCode(1003);
		userService.GetMobileVerityCode(
				cache.getMap("userInfo").get("mobilePhone").toString().trim(),

				handler.resultMap.get("imageCode").toString());

	}

	@FCallHandler(id = NORMAL_MSG_CODEINPUTOK)
	public void submit() {
		Map<String, String> param = new HashMap<String, String>();
		// The request sends type "4", the applicationId and curCode.
		param.put("type", "4");
		param.put("userId", cache.getMap("userInfo").get("objectId").toString());
		businessService.setValue(this, handler, CMessage.NET_MSG_SUBMITAFFIRM);
		businessService.submitAffirmloans(param.get("type"),
				cache.getMap("userInfo").get("applicationId").toString(), curCode);
		MessageBox.show(dialog, "提交", "正在提交申请，请稍等...");
	}

	@FCallHandler(id = CMessage.NET_MSG_SUBMITAFFIRM)
	public void submitSuccess() {
		Intent intent1 = new Intent(AffirmloansActivity.this, Home.class);
		// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing Home in the stack, and
		// finish then closes this one.
		intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent1);
		finish();
	}

}
