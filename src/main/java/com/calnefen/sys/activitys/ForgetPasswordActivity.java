/*
 * Password reset screen: the user enters a phone number, requests a code, then submits the code
 * with a new password. EControl binds the FControl fields to clickLinstenner and
 * CustomTextWatcher, and MInitControlValue holds the rules the watcher checks. A code request goes
 * to id 1003 (getImageCode): without an imgUrl in the reply a 60-second countdown starts,
 * otherwise an image-code dialog is shown and getMobileCode resends the request with the entered
 * image code. Submitting checks the form, that a code was requested and that the phone is
 * unchanged, then sends CreateUser, whose reply reaches createUserSuccess (id 1009).
 */
package com.calnefen.sys.activitys;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calnefen.sys.annotation.EControl;
import com.calnefen.sys.annotation.EventType;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.annotation.FControl;
import com.calnefen.sys.annotation.RoutineUtils;
import com.calnefen.sys.common.CheckingForm;
import com.calnefen.sys.common.MD5Util;
import com.calnefen.sys.common.MTextWatcher;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.common.Regx;
import com.calnefen.sys.common.VersionInfo;
import com.calnefen.sys.newnetwork.Config;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.Utiltools;
import com.calnefen.sys.tools.AbsControlProperties;
import com.calnefen.sys.tools.EmptyRuleImp;
import com.calnefen.sys.tools.InitControlValue;
import com.calnefen.sys.tools.InitEditText;
import com.calnefen.sys.tools.LengthRuleImp;
import com.calnefen.sys.tools.RegexRuleImp;
import com.calnefen.sys.widget.IosDailog;
import com.dratavex.sys.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码
 *
 */

@SuppressLint("HandlerLeak") 
public class ForgetPasswordActivity extends BaseActivity {
	/**
	 * Validation rules used only to restyle the submit button as text changes.
	 */
	private MInitControlValue initControl;
	
	// 手机号
	@FControl(id = R.id.forgetMobile, eventType = EventType.TEXT_CHANGED)
	public EditText mobilePhone;

	// 手机验证码
	@FControl(id = R.id.forgetVertifyCode, eventType = EventType.TEXT_CHANGED)
	public EditText mobilePhoneVerifyCode;

	// 密码
	@FControl(id = R.id.forgetPassword, eventType = EventType.TEXT_CHANGED)
	public EditText password;
	
	// 绑定按钮
	@FControl(id = R.id.forget_button, eventType = EventType.ON_CLICK)
	public Button bind;
	
	// 获取验证码按钮
	@FControl(id = R.id.getCode, eventType = EventType.ON_CLICK)
	public Button getCode;
	
	//立即登录
	@FControl(id = R.id.tv_right,eventType = EventType.ON_CLICK)
	public TextView loginNow;
	
	/**
	 * Drives the once-a-second countdown; it is replaced after being cancelled.
	 */
	private Timer timer = new Timer();
	/**
	 * Seconds left before a new code may be requested; 0 means the button is usable.
	 */
	private int codeExpirDate = 0;
	/**
	 * Only checked for emptiness: it stays "" until a code has been reported as sent.
	 */
	private String verifyCode = "";
	/**
	 * Phone number the last code was requested for; submit compares the field against it.
	 */
	private String smsNumber = "";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.forget_pwd_view);
		setHeaderFields(0, R.string.forget_pwd, R.string.login_now, R.drawable.back, 0, 0);
		EControl control = new EControl(this);

		control.setOnClickLisenner(clickLinstenner);
		control.setOnTextChangedListenner(CustomTextWatcher.class);
		control.InitControl();

		handler = new CustomHandler(this);
		dialog = new ProgressDialog(this);
		
		this.initControl = new MInitControlValue(this);
		this.initControl.initData();

	}

	/**
	 * 回调-获取验证码
	 */
	@FCallHandler(id = 1003)
	public void getImageCode() {
		// With no imgUrl in the reply the code is treated as sent, and the countdown begins.
		if (handler.resultMap.get("imgUrl") == null) {
			codeExpirDate = 60;
			verifyCode = "code";
			smsNumber = mobilePhone.getText().toString().trim();
			MessageBox.ToastShow("验证码已发送，请注意查收",
					ForgetPasswordActivity.this);

			// No delay, then every 1000 ms. The tick runs on the UI thread through RoutineUtils,
			// which is given the method name as a string, so renaming updateVerifyCode breaks the
			// countdown.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					ForgetPasswordActivity.this.runOnUiThread(RoutineUtils
							.getRunnable(ForgetPasswordActivity.this,
									"updateVerifyCode", null));
				}
			}, 0, 1000);
		} else {

			// A refresh only swaps the image in the open dialog. Otherwise a new dialog is opened
			// and the phone number is recorded.
			if (MessageBox.isRefrensh == true) {
				MessageBox.setVerifyCode(this, handler.resultMap.get("imgUrl").toString());
			} else {
				smsNumber = mobilePhone.getText().toString().trim();
				MessageBox.EditAlertReg(this, handler.resultMap
						.get("imgUrl").toString(), dialog, mobilePhone.getText().toString()
						.trim());
			}

		}

	}
	
	/**
	 * 获取图形验证码
	 */
	@FCallHandler(id = 1)
	public void getImage(){

		if (this.mobilePhone.getText().toString().trim().equals("")) {
			MessageBox.ToastShow("请输入手机号",ForgetPasswordActivity.this);
		} else {
			userService.setValue(ForgetPasswordActivity.this, handler, 1003);
			// The first request sends an empty image code.
			userService.GetMobileVerityCode(
					mobilePhone.getText().toString(), "");
		}
	}
	
	/**
	 * 验证码验证成功后获取手机验证码
	 */
	@FCallHandler(id=2)
	public void getMobileCode(){
		// Puts the app version into the shared Config.header before the request.
		Config.header.put("X-CRM-Version", VersionInfo.getVersionInfo(ForgetPasswordActivity.this).versionName);
		// The reply goes back to getImageCode, as for the first request; the image code comes from
		// handler.resultMap.
		userService.setCode(1003);
		userService.GetMobileVerityCode(
				mobilePhone.getText().toString(),
				handler.resultMap.get("imageCode").toString());
	}
	
	@FCallHandler(id = 1009)
	public void createUserSuccess() {
		dialog.cancel();
		IosDailog.CustomAlert("修改成功", "您的密码已经修改成功，是否进行登陆?",
				ForgetPasswordActivity.this,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Confirming opens the login screen and closes this one; cancelling only
						// closes the dialog and keeps this screen.
						startActivity(new Intent(ForgetPasswordActivity.this,
								LoginActivity.class));
						ForgetPasswordActivity.this.finish();
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int arg1) {
						dialogInterface.cancel();
					}
				});
	}
	
	// 事件响应
	private View.OnClickListener clickLinstenner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_right:
				Utiltools.print("点击了登陆按钮");
				startActivity(new Intent(ForgetPasswordActivity.this,
						LoginActivity.class));
				ForgetPasswordActivity.this.finish();
				break;

			// 获取验证码
			case R.id.getCode:
				getImage();
				break;
			
			//绑定按钮
			case R.id.forget_button:
				
				String mobile = mobilePhone.getText().toString().trim();
				String vertify = mobilePhoneVerifyCode.getText().toString().trim();
				String password1 = password.getText().toString().trim();
				
				// On failure CheckingForm.LastError holds the message that is shown.
				if (CheckingForm.checkForBindForm(mobile, vertify, password1)) {
					Map<String,Object> param = new HashMap<String,Object>();
					param.put("mobilePhone", mobile);
					param.put("mobilePhoneVerifyCode", vertify);
					// The password is sent as its MD5 hash.
					param.put("password", MD5Util.MD5(password1));
					param.put("type", "2");
					param.put("pushId", "sdfaslkdfjsaldfjasdlfjsdkf");
					
					// This check runs after the parameters are built, so nothing is sent until a
					// code has been requested.
					if(verifyCode.equals("")){
						MessageBox.ToastShow("请先获取验证码",getApplicationContext());
						return;
					}
					
					// If the phone was edited after requesting the code, only a toast is shown and
					// no request is made.
					if(!mobilePhone.getText().toString().trim().equals(smsNumber)){
						MessageBox.ToastShow("验证的手机号和您填写的手机不一致",getApplicationContext());
					}else{
					
						userService.setValue(ForgetPasswordActivity.this, handler, 1009);
						userService.CreateUser(param);
						// The dialog is closed in createUserSuccess when the 1009 reply arrives.
						MessageBox.show(dialog, "忘记密码", "正在修改密码,请稍后...");
					}
					
					
				} else {
					MessageBox.ToastShow(CheckingForm.LastError, ForgetPasswordActivity.this);
					return;
				}
			break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Called on each timer tick. Starting from 60, the first tick shows 60 and stores 59, and so
	 * on; the 61st tick, after about 60 s, sees 0 and resets the button.
	 */
	public void updateVerifyCode() {
		if (codeExpirDate == 0) {
			getCode.setText("获取验证码");
			getCode.setEnabled(true);
			// A cancelled java.util.Timer cannot schedule again, so a new one is made for the next
			// request.
			timer.cancel();
			timer = new Timer();
		} else {
			if (getCode.isEnabled())
				getCode.setEnabled(false);
			getCode.setText("验证码(" + codeExpirDate + "秒)");
			codeExpirDate--;
		}
	}
	
	// 初始化验证规则
	private class MInitControlValue extends InitControlValue {

		public MInitControlValue(Context context) {
			super(context);
		}

		@Override
		public void initData() {
			AbsControlProperties mobileValue = new InitEditText("mobilePhone",
					context, "");
			mobileValue.addRule(new EmptyRuleImp("手机号不能为空", null));
			mobileValue.addRule(new RegexRuleImp("手机号格式不正确",
					new Object[] { Regx.Mobile }));
			controls.add(mobileValue);

			AbsControlProperties passwordValue = new InitEditText("password",
					context, "");
			passwordValue.addRule(new EmptyRuleImp("密码不能为空", null));
			// The limits 6 and 17 are passed to LengthRuleImp as given.
			passwordValue.addRule(new LengthRuleImp("密码长度必须在6-16位", 6, 17));
			controls.add(passwordValue);

			AbsControlProperties mobilePhoneVerifyCode = new InitEditText(
					"mobilePhoneVerifyCode", context, "");
			mobilePhoneVerifyCode.addRule(new EmptyRuleImp("手机验证码不能为空", null));
			controls.add(mobilePhoneVerifyCode);
		}
	}
	
	// 监听控制数据
	class CustomTextWatcher extends MTextWatcher {

		public CustomTextWatcher(int id) {
			super(id);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// A null result from checkData is treated as all rules passing. Only the background
			// changes; the button stays clickable and submit checks again itself.
			if (ForgetPasswordActivity.this.initControl.checkData() == null) {
				ForgetPasswordActivity.this.bind.setBackgroundResource(R.drawable.accept_button_style);
			} else {
				ForgetPasswordActivity.this.bind.setBackgroundResource(R.drawable.disabled_button_style_cc);
			}
		}
	}
	
	// 隐藏键盘
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			InputMethodManager imm = null;
			// On touch-down, hides the soft keyboard if a focused view with a window token exists;
			// the event still goes to super.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				System.out.println("down");
				if (ForgetPasswordActivity.this.getCurrentFocus() != null) {
					if (ForgetPasswordActivity.this.getCurrentFocus()
							.getWindowToken() != null) {
						imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								ForgetPasswordActivity.this.getCurrentFocus()
										.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			}
			return super.onTouchEvent(event);
		}
}
