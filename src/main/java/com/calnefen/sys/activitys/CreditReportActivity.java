/*
 * Runs a credit-check screen with two tabs, chosen through a radio group: a credit-center login
 * form (login name, password, picture code, identity code) and a list for uploading credit-report
 * images. Each network call first sends businessService.setValue(activity, handler, messageId) and
 * then the request. The reply reaches the @FCallHandler method with the matching id, which reads
 * handler.resultMap or resultList. The picture-code reply supplies the sessionId that the form
 * submit sends back. A successful submit or report update sends 1051 to the application handler
 * and closes the screen.
 */
package com.calnefen.sys.activitys;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnefen.sys.adapter.UploadListAdapter;
import com.calnefen.sys.annotation.EControl;
import com.calnefen.sys.annotation.EventType;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.annotation.FControl;
import com.calnefen.sys.common.CMessage;
import com.calnefen.sys.common.CallBackCode;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.Convert;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.Utiltools;
import com.dratavex.sys.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreditReportActivity extends BaseActivity implements
		View.OnClickListener {
	/** 征信的sessionId */
	private String sessionId;
	private String resultcurIndex;
	
	/**
	 * The credit-center form is inflated into the viewer here, then inflated again by the radio
	 * listener when initTabs checks the first button, so the fields are looked up twice.
	 */
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_report);
		setHeaderFields(0, R.string.creditreport, 0, R.drawable.back, 0,
				0);
		// 界面试图的根控制
		mview = (RelativeLayout) findViewById(R.id.viewer);
		View view = LayoutInflater.from(this).inflate(
				R.layout.credit_investigation, null);
		mview.addView(view);
		ivGetCode = (ImageView) findViewById(R.id.iv_getCode);
		creditReportName = (EditText) findViewById(R.id.credit_report_name);
		creditReportPass = (EditText) findViewById(R.id.credit_report_password);
		creditReportVertifyCode = (EditText) findViewById(R.id.credit_report_VertifyCode);
		authenticationCode = (EditText) findViewById(R.id.authentication_code);
		credit_authorization = (TextView) findViewById(R.id.credit_authorization);
		text = (TextView) findViewById(R.id.text);
		text.setOnClickListener(this);
		credit_authorization.setOnClickListener(this);
		submit = (Button) findViewById(R.id.submit);
		ivGetCode.setOnClickListener(this);
		submit.setOnClickListener(this);
		// initTabs dereferences radioGroup_jieyue, which this class only declares with @FControl
		// and never assigns, so InitControl is called before it.
		control = new EControl(this);
		control.InitControl();
		// initTabs must run after the form fields exist, because checking the default button
		// rebuilds the form and rebinds every field.
		initTabs();
		/**为征信资料界面添加内容改变的监听器*/
		EventaddTextChanged();
		dialog = new ProgressDialog(CreditReportActivity.this);
		handler = new CustomHandler(this);
		// A second handler used only by the image picker, so the picked file map that getMonery
		// reads from zxHandler.resultMap stays apart from replies arriving on handler.
		zxHandler = new CustomHandler(this);
		businessService.setValue(CreditReportActivity.this, handler, CMessage.NET_MSG_GETZXPICCODE);
		// The reply goes to getZXPicCode, which shows the image and stores sessionId for the
		// submit.
		businessService.getZXPicCode();
		// The application handler is read here, before any image1 click replaces it with
		// zxHandler, so the 1051 notices go to the handler that was set when the screen opened.
		handlerMain = MyApplication.getApplication().getHandler();
	}

	// 征信
	public String ckId;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// The fields are checked in form order, and only the first empty one is reported, so
			// one toast is shown per click.
			if (creditReportName.getText().toString().trim().equals("")) {
				MessageBox.ToastShow("征信中心登录名不能为空！", getApplicationContext());
			} else if (creditReportPass.getText().toString().trim()
					.equals("")) {
				MessageBox.ToastShow("征信中心密码不能为空！", getApplicationContext());
			} else if (creditReportVertifyCode.getText().toString().trim()
					.equals("")) {
				MessageBox.ToastShow("验证码不能为空！", getApplicationContext());
			} else if (authenticationCode.getText().toString().trim()
					.equals("")) {
				MessageBox.ToastShow("身份验证码不能为空！", getApplicationContext());
			} else {
				Map<String, String> param = new HashMap<String, String>();
				param.put("username", creditReportName.getText().toString()
						.trim());
				param.put("password", creditReportPass.getText().toString()
						.trim());
				param.put("verityCode", creditReportVertifyCode.getText()
						.toString().trim());
				param.put("tradeCode", authenticationCode.getText().toString()
						.trim());
				// Holds whatever the last picture-code reply stored, or null if no reply with an
				// imgUrl has arrived yet.
				param.put("sessionId", sessionId);
				MessageBox.show(dialog, "绑定用户", "提交中...");
				businessService.setValue(CreditReportActivity.this, handler,
						CMessage.NET_MSG_GETZXDATA);
				// The credit data is sent under the applicationId from the cached userInfo map.
				businessService.getZXData(param, cache.getMap("userInfo").get(
						"applicationId").toString());

			}
			break;
		case R.id.image1:
			// The clicked image view carries its row's map as its tag.
			Map<String, Object> curData = (Map<String, Object>) v.getTag();
			// The application-wide handler is swapped to zxHandler before the picker starts, and
			// getMonery later reads the picked file from zxHandler.resultMap.
			MyApplication.getApplication().setHandler(zxHandler);
			zxHandler.resultMap = Convert
					.convertMap(curData);
			Intent intentImg = new Intent(CreditReportActivity.this,
					ForresultActivity.class);
			intentImg.putExtra("msg", CallBackCode.CALLBACK_MSG_GETIMG);
			// The same "42" is passed as the checklist to getListFileById, and getMonery stamps it
			// onto each uploaded file as checklistId.
			ckId = "42";
			// 让此方法执行到 征信资料时，进入此程序
			Utiltools.printE("===点击加号的时候====" + handler.resultMap);
			startActivity(intentImg);
			break;
		case R.id.credit_authorization:
			Intent intent = new Intent(this, CreditClauseActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_getCode:  
			businessService.setValue(CreditReportActivity.this, handler, CMessage.NET_MSG_GETZXPICCODE);
			businessService.getZXPicCode();
			break;
		case R.id.text:
			//跳转到授权贷款的协议
			Intent intents = new Intent(this, AccreditloansClause.class);
			startActivity(intents);
			break;
		case R.id.submit2:
			Utiltools.printE("征信报告的第二个上传图片**********");
			ula = (UploadListAdapter) lv.getAdapter();
			// No list yet (not come or failed) counts as no report uploaded.
			List<Map<String, Object>> pics = ula == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) ula.listData
					.get(1).get("url");
			// Counts entries with a non-empty url. The demo entry has a url and the trailing
			// command entry has none, so a demo plus one uploaded file gives i = 2 and passes the
			// check.
			int i = 0;
			for (Map<String, Object> pic : pics) {
				if (pic.get("url") != null && !pic.get("url").equals("")) {
					i++;
				}
			}
			if (i > 1) {
				MessageBox.show(dialog, "提交征信", "提交中...");
				submit2.setBackgroundResource(R.drawable.accept_button_style);
				Map<String, Object> updateCredit = new HashMap<String, Object>();
				// The status "1" is the only field sent in this update.
				updateCredit.put("creditReportStatus", "1");
				businessService.setValue(CreditReportActivity.this, handler,
						CMessage.NET_MSG_UPDATACREIDIT);
				businessService.updateCredit(cache.getMap("userInfo").get(
						"applicationId").toString(), updateCredit, null);
			} else {
				MessageBox.ToastShow("请先上传征信报告", this);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 对于EditText输入的内容去改变界面的按钮的监听控制
	 */
	private void EventaddTextChanged() {
		// Each of the four watchers tests its own new text plus the other three fields' lengths
		// and only changes the submit background; onClick still validates the fields itself.
		creditReportName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0 && creditReportPass.length() > 0
						&& creditReportVertifyCode.length() > 0
						&& authenticationCode.length() > 0) {
					submit.setBackgroundResource(R.drawable.accept_button_style);
				} else {
					submit.setBackgroundResource(R.drawable.disabled_button_style_cc);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		creditReportPass.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0 && creditReportName.length() > 0
						&& creditReportVertifyCode.length() > 0
						&& authenticationCode.length() > 0) {
					submit.setBackgroundResource(R.drawable.accept_button_style);
				} else {
					submit.setBackgroundResource(R.drawable.disabled_button_style_cc);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		creditReportVertifyCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0 && creditReportName.length() > 0
						&& creditReportPass.length() > 0
						&& authenticationCode.length() > 0) {
					submit.setBackgroundResource(R.drawable.accept_button_style);
				} else {
					submit.setBackgroundResource(R.drawable.disabled_button_style_cc);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		authenticationCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0 && creditReportName.length() > 0
						&& creditReportPass.length() > 0
						&& creditReportVertifyCode.length() > 0) {
					submit.setBackgroundResource(R.drawable.accept_button_style);
				} else {
					submit.setBackgroundResource(R.drawable.disabled_button_style_cc);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hides the soft keyboard when the user presses on a part of the screen that no child view
		// consumes.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			System.out.println("down");
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				InputMethodManager manager = ((InputMethodManager) this
						.getSystemService(INPUT_METHOD_SERVICE));
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}

		}
		return super.onTouchEvent(event);
	}

	private CustomHandler handlerMain;

	// 界面控制的刷新
	@FCallHandler(id = CMessage.NET_MSG_GETZXPICCODE)
	public void getZXPicCode() {
		handler.tempMap = handler.resultMap;
		Utiltools.printE("获取图片返回时执行此方法*****1" + handler.tempMap);
		if (handler.tempMap.get("imgUrl") != null
				&& !handler.tempMap.get("imgUrl").toString().equals("")) {
			Utiltools.printE("获取图片返回时执行此方法*****2" + handler.tempMap);
			Utiltools.loadPic(CreditReportActivity.this, handler.tempMap.get(
					"imgUrl").toString(), ivGetCode, 0, 0);
			// sessionId is replaced only when the reply has a non-empty imgUrl; otherwise the
			// previous value stays.
			sessionId = handler.tempMap.get("sessionId").toString();
		}
	}

	/**
	 * 提交征信资料之后 返回的结果显示
	 */
	@FCallHandler(id = CMessage.NET_MSG_GETZXDATA)
	public void getZXData() {
		dialog.cancel();
		handler.tempMap = handler.resultMap;
		// A createdAt key in the reply marks a successful submit; any other reply is expected to
		// carry an error entry.
		if (handler.tempMap.get("createdAt") != null) {
			dialog.cancel();
			handlerMain.sendEmptyMessage(1051);
			finish();
		} else {
			String error = handler.resultMap.get("error").toString();
			if (error.equals("验证码输入错误,请重新输入")) {

			}
		}
	}

	/** 自定义的监听 界面控制的显示 */
	private CustomHandler zxHandler;

	/**
	 * Remembers the last checked tab; it starts on the login-form tab, which initTabs checks
	 * first.
	 */
	private int checkedIds = R.id.rb_dangqianjieyue;
	private EControl control;

	@FControl(eventType = EventType.ON_CLICK, id = R.id.rb_dangqianjieyue)
	public RadioButton rb_dangqianjieyue;
	@FControl(eventType = EventType.ON_CLICK, id = R.id.rb_weizhangjiaokuan)
	public RadioButton rb_weizhangjiaokuan;
	@FControl(eventType = EventType.ON_CLICK, id = R.id.radioGroup_jieyue)
	public RadioGroup radioGroup_jieyue;

	@FControl(id = R.id.viewer)
	public RelativeLayout mview;
	private EditText authenticationCode;
	private Button submit;
	@FControl(id = R.id.listView1)
	public ListView lv;
	public Map<String, Object> obj;
	private Button submit2;
	public TextView text;
	private EditText creditReportVertifyCode;
	private EditText creditReportPass;
	private EditText creditReportName;
	private ImageView ivGetCode;
	private TextView credit_authorization;
	public int curIndex = 0;
	private String tag = "";

	private void initTabs() {
		// 单选按钮
		radioGroup_jieyue
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_dangqianjieyue:
							// The old tab's views are removed before the new layout is inflated,
							// so findViewById below resolves to the new form's controls.
							mview.removeAllViewsInLayout();
							// 界面试图的根控制
							View view = LayoutInflater.from(
									CreditReportActivity.this).inflate(
									R.layout.credit_investigation, null);
							mview.addView(view);
							ivGetCode = (ImageView) findViewById(R.id.iv_getCode);
							ivGetCode.setOnClickListener(CreditReportActivity.this);
							creditReportName = (EditText) findViewById(R.id.credit_report_name);
							creditReportPass = (EditText) findViewById(R.id.credit_report_password);
							creditReportVertifyCode = (EditText) findViewById(R.id.credit_report_VertifyCode);
							authenticationCode = (EditText) findViewById(R.id.authentication_code);
							credit_authorization = (TextView) findViewById(R.id.credit_authorization);
							// The watchers are added to the newly inflated fields, because the old
							// ones were removed with the previous layout.
							EventaddTextChanged();
							credit_authorization
									.setOnClickListener(CreditReportActivity.this);
							//授权贷款的协议
							text = (TextView) findViewById(R.id.text);
							text.setOnClickListener(CreditReportActivity.this);

							submit = (Button) findViewById(R.id.submit);
							submit.setOnClickListener(CreditReportActivity.this);
							// Requesting a new picture code refreshes both the image and sessionId
							// for the rebuilt form.
							businessService.setValue(
									CreditReportActivity.this, handler, 1020);
							businessService.getZXPicCode();
							break;
						case R.id.rb_weizhangjiaokuan:
							mview.removeAllViewsInLayout();
							// 界面试图的根控制
							View view1 = LayoutInflater.from(
									CreditReportActivity.this).inflate(
									R.layout.credit_investigation_1, null);
							mview.addView(view1);
							// listview
							lv = (ListView) findViewById(R.id.listView1);
							// 按钮
							submit2 = (Button) findViewById(R.id.submit2);
							submit2.setOnClickListener(CreditReportActivity.this);
							// 获取征信报告列表的数据
							businessService.setValue(
									CreditReportActivity.this, handler, 1037);
							// Asks for the upload list under the cached user's objectId and
							// checklist "42"; the reply goes to getFileListSuccess.
							businessService.getListFileById(cache.getMap(
									"userInfo").get("objectId").toString(),
									"42", null);
							if (popData.size() > 0) {
								popData.clear();
							}
					}
				      // Stored for every checked id, including ids that match neither case.
				      checkedIds = checkedId;
					}
				});
		// If the radio group's checked id changes, the listener above builds the matching tab.
		radioGroup_jieyue.check(checkedIds);
	}

	public UploadListAdapter ula;

	List<Map<String, Object>> popData = new ArrayList<Map<String, Object>>();
	// 征信
	@FCallHandler(id = 1037)
	public void getFileListSuccess() {
		// Builds a flat row list from the reply. Each group gives an optional header row, when its
		// title is non-empty, and then a picture row whose "url" is a list: the demo sample if
		// there is one, then the group's files, then a trailing isCommand entry.
		if (popData.size() > 0) {
			popData.clear();
		}
		for (Map<String, Object> group : handler.resultList) {
			Map<String, Object> header = new HashMap<String, Object>();
			if (group.get("title") != null && !group.get("title").equals("")) {
				header.put("isHeader", "true");
				header.put("title", group.get("title"));
				header.put("checklistId", group.get("checklistId"));
				popData.add(header);
			}
			List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
			//判断示例是否有
			if (group.get("demo") != null) {
				Map<String, Object> demo = new HashMap<String, Object>();
				demo.put("url", group.get("demo"));
				demo.put("checklistId", group.get("checklistId"));
				pics.add(demo);
			}
			Map<String, Object> picRow = new HashMap<String, Object>();
			// The group's files are cast and added as they stand, so each group needs a files list
			// in the reply.
			pics.addAll((List<Map<String, Object>>) group.get("files"));
			Map<String, Object> command = new HashMap<String, Object>();
			command.put("isCommand", "true");
			command.put("checklistId", group.get("checklistId"));
			pics.add(command);
			picRow.put("url", pics);
			// A group with a demo and one file gives [demo, file, command], size 3, which turns
			// the submit2 button on.
			if (pics.size() > 2) {
				submit2.setBackgroundResource(R.drawable.accept_button_style);
			}
			popData.add(picRow);
		}
		ula = new UploadListAdapter(popData, this, 2, tag);
		lv.setAdapter(ula);
		dialog.cancel();
	}

	// 上传照片的相关设置-----------------------------------------------
	/**
	 * 上传照片的返回 监听相应此方法
	 */
	@FCallHandler(id = CMessage.NET_MSG_UPLOADFILE)
	public void getMonery() {
		Utiltools.print("上传照片的返回结果");
		ula = (UploadListAdapter) lv.getAdapter();
		Map<String, Object> picRow = null;
		// The first row that has a url key is the first group's picture row; header rows have
		// none.
		for (Map<String, Object> row : ula.listData) {
			if (row.get("url") != null) {
				picRow = row;
				break;
			}
		}
		Utiltools.print("listData====>", ula.listData.toString());
		Utiltools.print("picRow=====>" + picRow + "****" + curIndex);
		List<Map<String, Object>> pics = (List<Map<String, Object>>) picRow
				.get("url");
		Utiltools.printE(pics.size() + "***");
		// The size is checked before the new file is added, so [demo, command] (size 2) already
		// turns the button on.
		if (pics.size() >= 2) {
			submit2.setBackgroundResource(R.drawable.accept_button_style);
		} else {
			submit2.setBackgroundResource(R.drawable.disabled_button_style_cc);
		}
		// The uploaded file's objectId is copied to fileId and tagged with the checklist set on
		// the image1 click.
		zxHandler.resultMap.put("fileId", zxHandler.resultMap.get("objectId"));
		zxHandler.resultMap.put("checklistId", ckId);
		// The command entry is taken off and put back after the new file, so it stays last in the
		// row.
		Map<String, Object> command = pics.get(pics.size() - 1);
		pics.remove(pics.size() - 1);
		pics.add(zxHandler.resultMap);
		pics.add(command);
		Utiltools.printE("====42==318=" + zxHandler.resultMap);
		((UploadListAdapter) lv.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * UploadListAdapter里面对于删除的回调函数
	 */
	@FCallHandler(id = 1100)
	public void getSendDelete() {
		Utiltools.print(" 发送删除图片消息*****+ ");
		// The adapter's delete message gives the entry's index in the picture row;
		// getDeleteUploadfile uses it once the server confirms the delete.
		curIndex = (Integer) handler.resultMap.get("curIndex");
		businessService.setValue(CreditReportActivity.this, handler, CMessage.NET_MSG_DELETEUPLOADFILE);
		businessService.DeleteUploadFile(cache.getMap("userInfo").get(
				"objectId").toString(), handler.resultMap.get("fileObjectId")
				.toString());
	}

	/**
	 * 删除图片后的刷新的处理
	 */
	@FCallHandler(id = CMessage.NET_MSG_DELETEUPLOADFILE)
	public void getDeleteUploadfile() {
		ula = (UploadListAdapter) lv.getAdapter();
		Utiltools.print(resultcurIndex + "********删除消息后处理的结果");
		List<Map<String, Object>> pics = (List<Map<String, Object>>) ula.listData
				.get(1).get("url");
		// Removes by position in row 1's picture list, using the index saved by getSendDelete.
		pics.remove(curIndex);
		ula.notifyDataSetChanged();
		// After removal, [demo, file, command] (size 3) keeps the button on, while [demo, command]
		// turns it off.
		if (pics.size() > 2) {
			submit2.setBackgroundResource(R.drawable.accept_button_style);
		} else {
			submit2.setBackgroundResource(R.drawable.disabled_button_style_cc);
		}
	}

	
	/*
	 * 认证信息 提交后的 显示
	 */
	@FCallHandler(id = CMessage.NET_MSG_UPDATACREIDIT)
	public void success() {
		dialog.cancel();
		handlerMain.sendEmptyMessage(1051);
		finish();
	}
	
	@Override
	@FCallHandler(id = CMessage.NET_MSG_ERROR)
	public void error() {
		dialog.cancel();
		Utiltools.print("发生了错误");
		MessageBox.ToastShow(handler.resultMap.get("error").toString(), this);
		businessService.setValue(CreditReportActivity.this, handler, CMessage.NET_MSG_GETZXPICCODE);
		businessService.getZXPicCode();
	}
}
