/*
 * Runs a mobile-and-password login screen. In onCreate, EControl binds the annotated fields to
 * their views and listeners, and MInitControlValue holds the validation rules that each edit,
 * focus change and checkbox click re-runs to switch the login button between its accept and
 * disabled styles. Typing eleven characters, or leaving the mobile field, asks the server about
 * the number, and the 1029 handler either shows an agreement checkbox with a must-be-true rule or
 * hides it. A login click validates, hashes the password with a timestamp, and sends it; the
 * NET_MSG_LOGIN handler then stores the credentials and opens Home.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fraudmetrix.android.FMAgent;
import cn.jpush.android.api.JPushInterface;

import com.calnefen.sys.annotation.EControl;
import com.calnefen.sys.annotation.EventType;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.annotation.FControl;
import com.calnefen.sys.common.CMessage;
import com.calnefen.sys.common.MD5Util;
import com.calnefen.sys.common.MTextWatcher;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.common.Regx;
import com.calnefen.sys.common.VersionInfo;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.Utiltools;
import com.calnefen.sys.tools.AbsControlProperties;
import com.calnefen.sys.tools.EmptyRuleImp;
import com.calnefen.sys.tools.EqualsRuleImp;
import com.calnefen.sys.tools.InitControlValue;
import com.calnefen.sys.tools.InitEditText;
import com.calnefen.sys.tools.InitEmptyView;
import com.calnefen.sys.tools.LengthRuleImp;
import com.calnefen.sys.tools.RegexRuleImp;
import com.calnefen.sys.util.Utilt;
import com.dratavex.sys.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
	@FControl(id = R.id.iv_right, eventType = EventType.ON_CLICK)
	public ImageView close;
	@FControl(id = R.id.login_button, eventType = EventType.ON_CLICK)
	public Button login;
	@FControl(id = R.id.forget_pwd_button, eventType = EventType.ON_CLICK)
	public Button forgetPwd;
	@FControl(id = R.id.noaccount_button, eventType = EventType.ON_CLICK)
	public Button reg;
	@FControl(id = R.id.ly_checkbox)
	public LinearLayout lyCheckBox;
	@FControl(id = R.id.textViewtk1, eventType = EventType.ON_CLICK)
	public TextView tv;

	/**
	 * Edits on this field and the password field reach CustomTextWatcher, whose switch matches the
	 * view id.
	 */
	@FControl(id = R.id.login_mobile, eventType = EventType.TEXT_CHANGED)
	public EditText mobile;
	@FControl(id = R.id.login_password, eventType = EventType.TEXT_CHANGED)
	public EditText password;
	/**
	 * Validation rule set checked before each login and after each edit; the watchers return early
	 * while it is still null.
	 */
	private MInitControlValue initControl;

	/**
	 * One listener serves every ON_CLICK-annotated view and dispatches on the clicked view's id.
	 */
	private View.OnClickListener clickLinstenner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent in = null;
			switch (v.getId()) {
			case R.id.iv_right:
				Utiltools.print("点击了关闭按钮");
				finish();
				break;
			case R.id.noaccount_button:
				in = new Intent(LoginActivity.this, BindUserActivity.class);
				startActivity(in);
				Utiltools.print("点击了注册按钮");
				break;
			case R.id.login_button:

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				Utiltools.print("点击了登陆按钮");
				// checkData yields a control that fails its rules, or null when all pass; a
				// failure shows that control's message and stops before any request is sent.
				AbsControlProperties ap = initControl.checkData();
				if (ap != null) {
					MessageBox.ToastShow(ap.getLastError(), getApplicationContext());
					dialog.cancel();
					return;
				}
				MessageBox.show(dialog, "登录", "登录中...");
				String pushId = JPushInterface.getRegistrationID(LoginActivity.this);
				String pass = password.getText().toString();
				// Seconds since the epoch are mixed into the outer hash and also appended after a
				// '|', so the value sent has the form hash|seconds and changes with every attempt.
				long timestamp = System.currentTimeMillis() / 1000;
				// 密码两次 MD5 加盐，并附上秒级时间戳
				pass = MD5Util.MD5(MD5Util.MD5(pass) + "SALT_PLACEHOLDER" + timestamp) + "|" + timestamp;
				String blackBox = FMAgent.onEvent();
				Utiltools.printE(blackBox + "3.2============");
				Map<String, Object> auth_params = new HashMap<String, Object>();
				// This WebView is created only to read the default user-agent string for the agent
				// parameter.
				WebView webview = new WebView(LoginActivity.this);
				webview.layout(0, 0, 0, 0);
				WebSettings settings = webview.getSettings();
				String ua = settings.getUserAgentString();
				Map<String, String> map = Utilt.getMap();
				auth_params.put("time", new Date().toLocaleString());
				auth_params.put("ip", cache.getString("ip"));
				auth_params.put("ipAddress", cache.getString("ip"));
				auth_params.put("blackBox", blackBox);
				// Keys of Utilt.getMap are used as they stand; a missing device number is sent as
				// an empty string, while missing GPS parts become the text null.
				auth_params.put("deviceNumber", map.get("imel") == null ? "" : map.get("imel").toString());
				auth_params.put("gps", map.get("ongitude") + "," + map.get("atitude"));
				auth_params.put("agent", ua);
				auth_params.put("type", "5");
				auth_params.put("mobilePhone", mobile.getText().toString());
				auth_params.put("X-CRM-Version", VersionInfo.getVersionInfo(LoginActivity.this).versionName);
				try {
					// Binding the reply to this handler under NET_MSG_LOGIN is what makes
					// loginSuccess run when the server answers.
					userService.setValue(LoginActivity.this, handler, CMessage.NET_MSG_LOGIN);
					// isAuth starts true and becomes false only when a 1029 reply reports
					// hasRegisterAuth "0"; only then are the device and location details in
					// auth_params sent.
					if (isAuth) {
						// URL-encoding turns the '|' separator into %7C before sending.
						userService.login(mobile.getText().toString(), URLEncoder.encode(pass, "utf8"), pushId, null);
					} else {
						userService.login(mobile.getText().toString(), URLEncoder.encode(pass, "utf8"), pushId, isAuth ? null : auth_params);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			case R.id.forget_pwd_button:
				in = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
				startActivity(in);
				break;
			case R.id.textViewtk1:
				in = new Intent(LoginActivity.this, RegisterClause.class);
				startActivity(in);
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_view);
		setHeaderFields(0, R.string.login_title, 0, 0, 0, R.drawable.ic_login_cancel);
		EControl control = new EControl(this);
		initControl = new MInitControlValue(this);
		control.setOnClickLisenner(clickLinstenner);
		control.setOnTextChangedListenner(CustomTextWatcher.class);
		control.InitControl();
		handler = new CustomHandler(this);
		dialog = new ProgressDialog(this);
		login.setBackgroundResource(R.drawable.accept_button_style);

		// A separate watcher with id 1 handles only focus changes, because its onTextChanged
		// matches no case; losing focus still triggers the mobile check.
		mobile.setOnFocusChangeListener(new CustomTextWatcher(1));

		// Rules are registered after binding, so watchers that fire earlier find no controls to
		// check.
		initControl.initData();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down reaching the activity hides the soft keyboard when a focused view with a
		// window token exists.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			System.out.println("down");
			if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
						this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * On success, the app stores the mobile number, a single unsalted MD5 of the password and the
	 * current time in milliseconds. It then marks the session as logged in and finishes, so Back
	 * does not return to this screen.
	 */
	@FCallHandler(id = CMessage.NET_MSG_LOGIN)
	public void loginSuccess() {
		dialog.cancel();
		Utiltools.print("登陆成功");
		MyApplication.getApplication().getLocalCache().putString("username", mobile.getText().toString());
		MyApplication.getApplication().getLocalCache().putString("password", MD5Util.MD5(password.getText().toString()));
		MyApplication.getApplication().getLocalCache().putString("exirDate", String.valueOf(new Date().getTime()));
		MyApplication.getApplication().setLogin(true);

		Intent in = new Intent(LoginActivity.this, Home.class);
		startActivity(in);
		finish();

	}

	/**
	 * Handles the checkMobile reply: "0" for hasRegisterAuth switches to the agreement path and
	 * fetches the client IP, and any other value turns the agreement off.
	 */
	@FCallHandler(id = 1029)
	public void loginMobile() {
		if (handler.resultMap.get("hasRegisterAuth").equals("0")) {
			isAuth = false;
			lyCheckBox.setVisibility(View.VISIBLE);
			userService.setValue(LoginActivity.this, handler, CMessage.NET_MSG_GETIPAdDDRESS);
			userService.getIPAddress();
			// The checkbox control starts at "true" and passes only while its value equals "true";
			// each "0" reply adds another such control to the list.
			AbsControlProperties cb = new InitEmptyView("checkbox", LoginActivity.this, "true").setPost(false);
			cb.addRule(new EqualsRuleImp("请同意示例公司协议", new Object[] { "true" }));
			initControl.addControl(cb);
			checkBox = (CheckBox) findViewById(R.id.bindIgreeCheckbox);

			checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both branches mirror the checkbox state into the control's value and then
					// recompute the button style.
					if (checkBox.isChecked()) {
						initControl.getControlByName("checkbox").setValue("true");
						if (initControl.checkData() == null) {
							login.setBackgroundResource(R.drawable.accept_button_style);
						} else {
							login.setBackgroundResource(R.drawable.disabled_button_style_cc);
						}
					} else {
						initControl.getControlByName("checkbox").setValue("false");
						if (initControl.checkData() == null) {
							login.setBackgroundResource(R.drawable.accept_button_style);
						} else {
							login.setBackgroundResource(R.drawable.disabled_button_style_cc);
						}
					}

				}
			});
		} else {
			isAuth = true;
			// On the authorized path, an existing checkbox control stops being checked, so the
			// hidden checkbox cannot block login.
			if (initControl.getControlByName("checkbox") != null)
				initControl.getControlByName("checkbox").setCheckRule(false).setPost(false);
			lyCheckBox.setVisibility(View.GONE);
		}
	}

	private CheckBox checkBox;
	private boolean isAuth = true;

	@FCallHandler(id = CMessage.NET_MSG_GETIPAdDDRESS)
	public void IpAddress() {
		// The stored string is later sent as both ip and ipAddress in the login parameters.
		cache.putString("ip", handler.resultString);
		Utiltools.print("13=====" + handler.resultString);
	}

	class CustomTextWatcher extends MTextWatcher {

		public CustomTextWatcher(int id) {
			super(id);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (initControl == null)
				return;

			switch (id) {
			case R.id.login_mobile:
				// Only a length of exactly 11 triggers the server check, so typing a twelfth
				// character sends nothing but still recolors the button.
				if (s.length() == 11) {
					userService.setValue(LoginActivity.this, handler, 1029);
					userService.checkMobile(mobile.getText().toString());
				}
				if (initControl.checkData() == null) {
					login.setBackgroundResource(R.drawable.accept_button_style);
				} else {
					login.setBackgroundResource(R.drawable.disabled_button_style_cc);
				}
				break;
			case R.id.login_password:
				if (initControl.checkData() == null) {
					login.setBackgroundResource(R.drawable.accept_button_style);
				} else {
					login.setBackgroundResource(R.drawable.disabled_button_style_cc);
				}
				break;
			}
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (initControl == null)
				return;

			if (initControl.checkData() == null) {
				login.setBackgroundResource(R.drawable.accept_button_style);
			} else {
				login.setBackgroundResource(R.drawable.disabled_button_style_cc);
			}

			// Leaving the mobile field re-runs the server check whatever its length.
			if (!hasFocus) {
				userService.setValue(LoginActivity.this, handler, 1029);
				userService.checkMobile(mobile.getText().toString());
			}
		}

	}

	/**
	 * @Description: 初始化控件
	 */
	private class MInitControlValue extends InitControlValue {

		public MInitControlValue(Context context) {
			super(context);
		}

		/**
		 * Mobile must be non-empty and match Regx.Mobile, and password must be non-empty and pass
		 * LengthRuleImp with bounds 6 and 17.
		 */
		@Override
		public void initData() {
			AbsControlProperties acp = new InitEditText("mobile", context, "");
			acp.addRule(new EmptyRuleImp("手机号不能为空", null));
			acp.addRule(new RegexRuleImp("手机号格式不正确", new Object[] { Regx.Mobile }));
			controls.add(acp);

			acp = new InitEditText("password", context, "");
			acp.addRule(new EmptyRuleImp("密码不能为空", null));
			acp.addRule(new LengthRuleImp("密码长度必须在6-16位", 6, 17));
			controls.add(acp);
		}
	}

}
