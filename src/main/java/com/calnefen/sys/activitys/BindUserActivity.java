/*
 * Registers a user by phone number. The form is validated as the user types, an SMS code is
 * requested (possibly after an image-code step), and the bind button posts the account together
 * with device and session details. Each network call first tells userService which message id its
 * reply should carry, and the @FCallHandler method tagged with that id continues the flow: code
 * requests reply on 1003, account creation on NET_MSG_CREATEUSER (which immediately logs in), and
 * the login reply stores credentials and opens Home. A java.util.Timer drives the 60-second resend
 * countdown, and smsNumber and verifyCode record whether a code was sent and to which number.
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
import android.widget.TextView;

import cn.fraudmetrix.android.FMAgent;
import cn.jpush.android.api.JPushInterface;

import com.calnefen.sys.annotation.EControl;
import com.calnefen.sys.annotation.EventType;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.annotation.FControl;
import com.calnefen.sys.annotation.RoutineUtils;
import com.calnefen.sys.common.CMessage;
import com.calnefen.sys.common.CheckingForm;
import com.calnefen.sys.common.MD5Util;
import com.calnefen.sys.common.MTextWatcher;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.common.Regx;
import com.calnefen.sys.common.VersionInfo;
import com.calnefen.sys.newnetwork.Config;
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
import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机号注册用户
 */
public class BindUserActivity extends BaseActivity {

	/**
	 * Handler id that tags getImage, so a message with this id re-runs the code request for the
	 * current number.
	 */
	public final static int NORMAL_MSG_GETVERITYCODE = 1;

	/**
	 * Handler id that tags getMobileCode, which resends the code request with the image code found
	 * in handler.resultMap.
	 */
	public final static int NORNAL_MSG_GETMOBILECODE = 2;

	/**
	 * 手机号
	 */
	@FControl(id = R.id.bindMobile, eventType = EventType.TEXT_CHANGED)
	public EditText mobilePhone;

	/**
	 * 手机号验证吗
	 */
	@FControl(id = R.id.bindVertifyCode, eventType = EventType.TEXT_CHANGED)
	public EditText mobilePhoneVerifyCode;

	/**
	 * 密码
	 */
	@FControl(id = R.id.bindPassword, eventType = EventType.TEXT_CHANGED)
	public EditText password;

	/**
	 * 获取验证码
	 */
	@FControl(id = R.id.getCode, eventType = EventType.ON_CLICK)
	public Button getCode;

	/**
	 * Drives the resend countdown. It is replaced with a new Timer whenever a countdown ends,
	 * because a cancelled java.util.Timer throws if scheduled again.
	 */
	private Timer timer = new Timer();
	
	/**
	 * Seconds left before the get-code button is enabled again; set to 60 when a code is sent and
	 * lowered by one per tick.
	 */
	private int codeExpirDate = 0;
	
	/**
	 * Stays empty until a code has been sent; the bind step only checks that it is no longer
	 * empty, never its content.
	 */
	private String verifyCode = "";

	/**
	 * 邀请码
	 */
	@FControl(id = R.id.ed_inviteCode)
	public EditText inviteCode;

	/**
	 * 立即绑定
	 */
	@FControl(id = R.id.bind_button, eventType = EventType.ON_CLICK)
	public Button bind;

	/**
	 * 注册协议
	 */
	@FControl(id = R.id.textViewtk1, eventType = EventType.ON_CLICK)
	public TextView tv;

	/**
	 * Its checked state is copied into the "bindIgreeCheckbox" validation control by the click
	 * listener, because the agreement rule reads that control's value, not the widget.
	 */
	@FControl(id = R.id.bindIgreeCheckbox, eventType = EventType.ON_CLICK)
	public CheckBox bindIgreeCheckbox;

	//立即登录
	@FControl(id = R.id.tv_right, eventType = EventType.ON_CLICK)
	public TextView loginNow;

	/**
	 * Holds the rules built in initData; checkData returning null means every rule passed.
	 */
	private MInitControlValue initControl;
	
	/**
	 * Phone number at the moment a code was requested, compared with the field at bind time so a
	 * code sent to one number is not submitted with another.
	 */
	private String smsNumber = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_bind_view);
		setHeaderFields(0, R.string.user_bind_title, R.string.login_now,
				R.drawable.back, 0, 0);
		// The listener and the watcher class are handed to EControl before InitControl is called.
		EControl control = new EControl(this);
		control.setOnClickLisenner(clickLinstenner);
		control.setOnTextChangedListenner(CustomTextWatcher.class);
		control.InitControl();

		// Handler and dialog are created before any request below is sent, since replies and the
		// progress display use them.
		handler = new CustomHandler(BindUserActivity.this);
		dialog = new ProgressDialog(BindUserActivity.this);
		initControl = new MInitControlValue(BindUserActivity.this);
		initControl.initData();

		// Requests the client IP; the reply reaches IpAddress, which caches it for the auth block
		// of the bind request.
		userService
				.setValue(BindUserActivity.this, handler, CMessage.NET_MSG_GETIPAdDDRESS);
		userService.getIPAddress();

	}

	@Override
	protected void onDestroy() {
		// Stops pending countdown ticks so they stop posting view updates after the activity is
		// destroyed.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hides the soft keyboard when a press reaches the activity itself, that is when no view
		// consumed it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			System.out.println("down");
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				InputMethodManager manager = ((InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE));
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Each of the three bound fields re-runs full validation on every change and only recolours
	 * the bind button; the button stays clickable, and a click validates again.
	 */
	class CustomTextWatcher extends MTextWatcher {

		public CustomTextWatcher(int id) {
			super(id);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			switch (id) {
			case R.id.bindMobile:
				// 输入手机号
				if (initControl.checkData() == null) {
					bind.setBackgroundResource(R.drawable.accept_button_style);
				} else {
					bind.setBackgroundResource(R.drawable.disabled_button_style_cc);
				}
				break;
			case R.id.bindVertifyCode:
				// 输入验证码
				if (initControl.checkData() == null) {
					bind.setBackgroundResource(R.drawable.accept_button_style);
				} else {
					bind.setBackgroundResource(R.drawable.disabled_button_style_cc);
				}
				break;
			case R.id.bindPassword:
				// 输入密码
				if (initControl.checkData() == null) {
					bind.setBackgroundResource(R.drawable.accept_button_style);
				} else {
					bind.setBackgroundResource(R.drawable.disabled_button_style_cc);
				}
				break;
			}

		}
	}

	/**
	 * Rules are declared by field name: phone non-empty and matching Regx.Mobile, password
	 * non-empty with length bounds 6 and 17 for the "6-16" message, code non-empty, invite code
	 * unchecked, agreement value equal to "true".
	 */
	private class MInitControlValue extends InitControlValue {

		public MInitControlValue(Context context) {
			super(context);
		}

		@Override
		public void initData() {
			// 手机号
			AbsControlProperties cp = new InitEditText("mobilePhone", context,
					"");
			cp.addRule(new EmptyRuleImp("手机号不能为空", null));
			cp.addRule(new RegexRuleImp("手机号格式不正确",
					new Object[] { Regx.Mobile }));
			controls.add(cp);
			// 密码
			cp = new InitEditText("password", context, "");
			cp.addRule(new EmptyRuleImp("密码不能为空", null));
			cp.addRule(new LengthRuleImp("密码长度必须在6-16位", 6, 17));
			controls.add(cp);

			// 验证码
			cp = new InitEditText("mobilePhoneVerifyCode", context, "");
			cp.addRule(new EmptyRuleImp("手机验证码不能为空", null));
			controls.add(cp);

			// 邀请码
			cp = new InitEditText("inviteCode", context, "");
			controls.add(cp);

			// Starts as "true", so the agreement rule passes until the click listener writes
			// "false".
			cp = new InitEmptyView("bindIgreeCheckbox", context, "true");
			cp.addRule(new EqualsRuleImp("请同意卡得万利注册协议",
					new Object[] { "true" }));
			// Unlike the other controls, this one is marked with setPost(false).
			cp.setPost(false);
			controls.add(cp);
		}
	}

	private View.OnClickListener clickLinstenner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_right:
				Utiltools.print("点击了关闭按钮");
				finish();
				break;
			case R.id.getCode:

				// Same path that a NORMAL_MSG_GETVERITYCODE message takes.
				getImage();

				break;
			case R.id.bindIgreeCheckbox:
				// The new state is written as "true" or "false" before re-validating, so checkData
				// sees the current choice.
				if (bindIgreeCheckbox.isChecked()) {
					initControl.getControlByName("bindIgreeCheckbox").setValue(
							"true");
					if (initControl.checkData() == null) {
						bind.setBackgroundResource(R.drawable.accept_button_style);
					} else {
						bind.setBackgroundResource(R.drawable.disabled_button_style_cc);
					}
				} else {
					initControl.getControlByName("bindIgreeCheckbox").setValue(
							"false");
					if (initControl.checkData() == null) {
						bind.setBackgroundResource(R.drawable.accept_button_style);
					} else {
						bind.setBackgroundResource(R.drawable.disabled_button_style_cc);
					}
				}
				break;
			case R.id.textViewtk1:
				startActivity(new Intent(BindUserActivity.this,
						RegisterClause.class));
				break;
			case R.id.bind_button:
				String mobile = mobilePhone.getText().toString().trim();
				String vertify = mobilePhoneVerifyCode.getText().toString()
						.trim();
				String password1 = password.getText().toString().trim();
				String inviteCodes = inviteCode.getText().toString().trim();
				// CheckingForm validates separately from initControl; on failure its LastError is
				// shown.
				if (CheckingForm.checkForBindForm(mobile, vertify, password1)) {
					Map<String, Object> param = new HashMap<String, Object>();
					param.put("mobilePhone", mobile);
					param.put("mobilePhoneVerifyCode", vertify);
					// Only the MD5 hash of the trimmed password is sent.
					param.put("password", MD5Util.MD5(password1));
					param.put("inviteCode", inviteCodes);
					param.put("type", "1");
					param.put("pushId", JPushInterface.getRegistrationID(BindUserActivity.this));
					String blackBox = FMAgent.onEvent();
					Map<String, String> auth = new HashMap<String, String>();
					// A throwaway WebView is created only to read the default user-agent string
					// for the "agent" entry.
					WebView webview = new WebView(BindUserActivity.this);
					webview.layout(0, 0, 0, 0);

					WebSettings settings = webview.getSettings();
					String ua = settings.getUserAgentString();
					Map<String, String> maps = Utilt.getMap();
					auth.put("time", new Date().toLocaleString());
					auth.put("ip", cache.getString("ip"));
					auth.put("ipAddress", cache.getString("ip"));
					auth.put("blackBox", blackBox);
					auth.put("mobilePhone", mobile);
					// A missing IMEI becomes an empty string; the coordinates are joined as they
					// are, so a missing one is written as "null".
					auth.put("deviceNumber", maps.get("imel") == null ? "" : maps.get("imel").toString());
					auth.put("gps", maps.get("ongitude") + "," + maps.get("atitude"));
					auth.put("agent", ua);
					auth.put("type", "5");
					auth.put("X-CRM-Version", VersionInfo.getVersionInfo(BindUserActivity.this).versionName);
					param.put("auth", auth);
					// These checks run after the maps are built; break leaves the switch without
					// sending anything.
					if(verifyCode.equals("")){
						MessageBox.ToastShow("请先获取验证码", getApplicationContext());
						break;
					}else{
						if(!mobilePhone.getText().toString().trim().equals(smsNumber)){
							MessageBox.ToastShow("验证的手机号和您填写的手机不一致", getApplicationContext());
							break;
						}
						// The reply id is registered before CreateUser so that createUserSuccess
						// receives the result.
						userService.setValue(BindUserActivity.this, handler, CMessage.NET_MSG_CREATEUSER);
						userService.CreateUser(param);
						MessageBox.show(dialog, "绑定用户", "正在注册用户,请稍后...");
					}
				} else {
					MessageBox.ToastShow(CheckingForm.LastError,
							BindUserActivity.this);
				}
				break;
			case R.id.forget_pwd_button:
				startActivity(new Intent(BindUserActivity.this,ForgetPasswordActivity.class));
				break;
			}
		}
	};
	
	@FCallHandler(id = 1003)
	public void getImageCode(){
		// No imgUrl means the code was sent directly: a 60-second countdown starts, ticking every
		// 1000 ms from now, with each tick running updateVerifyCode on the UI thread. Otherwise an
		// image code is needed: the picture in an open dialog is refreshed when
		// MessageBox.isRefrensh is set, else the image-code dialog opens for the current number.
		if (handler.resultMap.get("imgUrl") == null) {
			codeExpirDate = 60;
			// Any non-empty value marks that a code was sent.
			verifyCode = "code";
			smsNumber = mobilePhone.getText().toString().trim();
			MessageBox.ToastShow("验证码已发送，请注意查收", BindUserActivity.this);
			timer.schedule(new java.util.TimerTask() {
				@Override
				public void run() {
					runOnUiThread(RoutineUtils.getRunnable(
							BindUserActivity.this, "updateVerifyCode", null));
				}
			}, 0, 1000);
		} else {

			if (MessageBox.isRefrensh) {
				MessageBox.setVerifyCode(BindUserActivity.this, handler.resultMap.get(
						"imgUrl").toString());
			} else {
				smsNumber = mobilePhone.getText().toString().trim();
				MessageBox.EditAlertReg(BindUserActivity.this, handler.resultMap.get(
						"imgUrl").toString(), dialog, mobilePhone.getText()
						.toString().trim());
			}

		}
	}

	@FCallHandler(id = NORMAL_MSG_GETVERITYCODE)
	public void getImage() {
		if (mobilePhone.getText().toString().trim().equals("")) {
			MessageBox.ToastShow("请输入手机号", BindUserActivity.this);
			Utiltools.print("请输入手机号");
		} else {
			 userService.setValue(BindUserActivity.this, handler,
			 1003);
			 userService.GetMobileVerityCode(mobilePhone.getText()
			 .toString(), "");
		}
	}

	@FCallHandler(id = NORNAL_MSG_GETMOBILECODE)
	public void getMobileCode() {

		// setCode(1003) routes the reply back to getImageCode, which may start the countdown or
		// show another image.
		Config.header.put("X-CRM-Version", "1.3.0");
		userService.setCode(1003);
		userService.GetMobileVerityCode(mobilePhone.getText().toString(),
				handler.resultMap.get("imageCode").toString());

	}

	@FCallHandler(id = CMessage.NET_MSG_LOGIN)
	public void loginSuccess() {
		// Saves username, MD5 password and the login time in milliseconds, then marks the app as
		// logged in.
		MyApplication.getApplication().getLocalCache()
				.putString("username", mobilePhone.getText().toString());
		MyApplication.getApplication().getLocalCache()
				.putString("password", MD5Util.MD5(password.getText().toString()));
		MyApplication.getApplication().getLocalCache()
				.putString("exirDate", new Date().getTime() + "");
		dialog.cancel();
		MyApplication.getApplication().setLogin(true);
		startActivity(new Intent(this, Home.class));
	}
	
	@FCallHandler(id = CMessage.NET_MSG_CREATEUSER)
	public void createUserSuccess() {
		MessageBox.show(dialog, "登录", "登录中...");
		String pushId = JPushInterface.getRegistrationID(this);
		String pwd = password.getText().toString();
		long unixTimeCode = System.currentTimeMillis() / 1000L;
		// With unixTimeCode 1700000000 the code is MD5(MD5(pwd) + fixed literal + "1700000000") +
		// "|1700000000". The plain seconds travel beside the hash, and URL encoding turns "|" into
		// %7C.
		String code = MD5Util.MD5(MD5Util.MD5(pwd) + "cvbaoli" + unixTimeCode) + "|" + unixTimeCode;
		try {
			userService.setValue(BindUserActivity.this, handler, CMessage.NET_MSG_LOGIN);
			userService.login(mobilePhone.getText().toString(),URLEncoder.encode(code, "utf8"),pushId,null);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@FCallHandler(id = CMessage.NET_MSG_GETIPAdDDRESS)
	public void IpAddress() {
		// Read back as both "ip" and "ipAddress" when the bind request builds its auth map.
		cache.putString("ip", handler.resultString);
		
		Utiltools.print("13=====" + handler.resultString);
	}
	
	public void updateVerifyCode() {
		// Counting from 60, ticks show 60 down to 1 while the button is disabled. The next tick,
		// one second after "1", re-enables the button, cancels the timer and replaces it so that
		// another countdown can start.
		if (codeExpirDate == 0) {
			getCode.setText("获取验证码");
			getCode.setEnabled(true);
			timer.cancel();
			timer = new java.util.Timer();
		} else {
			if (getCode.isEnabled()) {
				getCode.setEnabled(false);
			}
			getCode.setText("验证码(" + codeExpirDate + "秒)");
			codeExpirDate--;
		}
	}
}
