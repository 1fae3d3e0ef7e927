/*
 * Runs the bank-card binding screen. Fields marked with @FControl are filled from the cached
 * creditData map, and each text change re-runs checkData to restyle the submit button. Submitting
 * posts the form data plus an authorization map through businessService. The SMS code flow starts
 * in getImage (id 1), whose reply goes to callback 1003 (getImageCode); that either starts a
 * one-second countdown or shows an image-code step, and getMobileCode (id 2) resends the request
 * with the typed image code. smsNumber holds the phone the code was requested for and must match
 * the phone field at submit. The bank choice comes back from ConfirmListActivity through the
 * shared handler as CALLBACK_MSG_GETBANK.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.fraudmetrix.android.FMAgent;

import com.calnefen.sys.annotation.EControl;
import com.calnefen.sys.annotation.EventType;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.annotation.FControl;
import com.calnefen.sys.annotation.RoutineUtils;
import com.calnefen.sys.common.CallBackCode;
import com.calnefen.sys.common.MTextWatcher;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.common.Regx;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.Utiltools;
import com.calnefen.sys.tools.AbsControlProperties;
import com.calnefen.sys.tools.EmptyRuleImp;
import com.calnefen.sys.tools.InitCheckBox;
import com.calnefen.sys.tools.InitControlValue;
import com.calnefen.sys.tools.InitEditText;
import com.calnefen.sys.tools.InitEmptyView;
import com.calnefen.sys.tools.InitTextView;
import com.calnefen.sys.tools.RegexRuleImp;
import com.calnefen.sys.view.MCheckBox;
import com.dratavex.sys.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BankCardPrivateActivity extends BaseActivity {

	/**
	 * 账户名
	 */
	@FControl(id = R.id.open_names, eventType = EventType.TEXT_CHANGED)
	public EditText directDebitAcctName;

	/**
	 * 协议
	 */
	@FControl(id = R.id.bank_xieyi)
	public MCheckBox bank_xieyi;

	/**
	 * 身份证
	 */
	@FControl(id = R.id.account_cardids, eventType = EventType.TEXT_CHANGED)
	public EditText directDebitAcctId;

	/**
	 * 银行
	 */

	@FControl(id = R.id.open_banks, eventType = EventType.ON_CLICK)
	public TextView directDebitBankName;

	/**
	 * 银行账号
	 */
	@FControl(id = R.id.bank_accounts, eventType = EventType.TEXT_CHANGED)

	public EditText directDebitAcctNo;
	/**
	 * 手机号
	 */
	@FControl(id = R.id.bank_account_numbers, eventType = EventType.TEXT_CHANGED)

	public EditText directDebitAcctPhone;

	/**
	 * 验证
	 */
	@FControl(id = R.id.bank_yanzheng, eventType = EventType.TEXT_CHANGED)
	public EditText mobilePhoneVerifyCode;

	/**
	 * 协议
	 */
	@FControl(id = R.id.bank_crark_tk3, eventType = EventType.ON_CLICK)
	public TextView bank_crark_tk3;
	/**
	 * 可确定
	 */
	@FControl(id = R.id.bank_button, eventType = EventType.ON_CLICK)
	public Button bank_button;

	/**
	 * 获取验证码
	 */

	@FControl(id = R.id.bank_getCodes, eventType = EventType.ON_CLICK)
	public Button bank_getCodes;

	/**
	 * Runs the countdown ticks. A cancelled java.util.Timer cannot be scheduled again, so
	 * updateVerifyCode swaps in a new Timer when the count reaches zero.
	 */
	private Timer timer = new Timer();
	/**
	 * Seconds left before the code can be requested again. getImageCode sets it to 60, and
	 * updateVerifyCode shows it and then decrements it.
	 */
	private int codeExpirDate = 0;
	private String verifyCode = "";
	/**
	 * Phone number of the last code request, stored trimmed. It is set in getImage and in the
	 * dialog branch of getImageCode, and compared with the trimmed phone field at submit.
	 */
	private String smsNumber = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_card_base);
		// Both handlers are registered on the EControl before InitControl runs.
		EControl control = new EControl(this);

		control.setOnClickLisenner(clickLinstenner);
		control.setOnTextChangedListenner(CustomTextWatcher.class);
		control.InitControl();

		handler = new CustomHandler(BankCardPrivateActivity.this);
		// getParent() supplies the dialog's context, so this screen expects a parent activity.
		dialog = new ProgressDialog(getParent());

		// initControl must exist before initData1, because setting text there fires the text
		// watchers, and each watcher calls initControl.checkData().
		initControl = new MInitControlValue(this);
		initControl.initData();
		// 初始化
		initData1();

	}

	@Override
	protected void onDestroy() {
		// Stops the timer thread so no further tick posts updateVerifyCode to a destroyed
		// activity.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Each key must be present in creditData, because its value is dereferenced with toString().
	 */
	private void initData1() {

		/**
		 * 账户名
		 */
		directDebitAcctName.setText(cache.getMap("creditData")
				.get("directDebitAcctName").toString());
		/**
		 * 身份证
		 */
		directDebitAcctId.setText(cache.getMap("creditData")
				.get("directDebitAcctId").toString());
	}

	/**
	 * 银行选中
	 */

	@FCallHandler(id = CallBackCode.CALLBACK_MSG_GETBANK)
	public void getBankSuccess() {

		// Acts only on results tagged for the bank field, the tag the open_banks click sends. The
		// title is cached and shown, and the id is cached and written into the directDebitBankCode
		// control.
		if (handler.resultMap.get("tagName").toString()
				.equals("directDebitBankName")) {
			cache.putString("title", handler.resultMap.get("title").toString());
			cache.putString("id", handler.resultMap.get("id").toString());
			directDebitBankName.setText(cache.getString("title"));
			initControl.getControlByName("directDebitBankCode").setValue(
					handler.resultMap.get("id").toString());

		}
	}

	public View.OnClickListener clickLinstenner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.open_banks:// 选择开户银行

				Intent intentBank = new Intent(BankCardPrivateActivity.this,
						ConfirmListActivity.class);
				// The handler is shared through the application object, and the msg extra carries
				// CALLBACK_MSG_GETBANK, the id getBankSuccess is registered under.
				MyApplication.getApplication().setHandler(handler);
				intentBank.putExtra("msg", CallBackCode.CALLBACK_MSG_GETBANK);
				// Sends an empty title when the bank field is blank after trimming, and the
				// current bank name otherwise. Both branches send type 3 and the same tagName.
				if (directDebitBankName.getText().toString().trim()
						.equals("")) {
					intentBank.putExtra("title", "");
					intentBank.putExtra("type", "3");
					intentBank.putExtra("tagName", "directDebitBankName");
					startActivity(intentBank);
				} else {
					intentBank.putExtra("title", directDebitBankName.getText()
							.toString());
					intentBank.putExtra("type", "3");
					intentBank.putExtra("tagName", "directDebitBankName");
					startActivity(intentBank);
				}
				break;
			case R.id.bank_getCodes:// 获取验证码

				getImage();// 获取手机验证码
				break;
			case R.id.bank_crark_tk3:// 调转到融资协议

				Intent intent = new Intent(BankCardPrivateActivity.this,
						EquityclauseActivity.class);
				startActivity(intent);
				break;

			case R.id.bank_button:// 提交

				// A non-null result is a control whose rules failed, and its last error is shown.
				// Null means every rule passed.
				AbsControlProperties invalid = initControl.checkData();
				if (invalid != null) {
					Utiltools.print(invalid.getLastError());
					MessageBox.ToastShow(invalid.getLastError(),
							BankCardPrivateActivity.this);
				} else {
					Utiltools.print("检查完成");
					Utiltools.print("提交的数据:" + initControl.getData());

					// Validation alone is not enough here. The phone field is compared with
					// smsNumber, the number the code was requested for.
					if (!directDebitAcctPhone.getText().toString().trim()
							.equals(smsNumber)) {
						MessageBox.ToastShow("验证的手机号和您填写的手机不一致",
								getApplicationContext());
						return;
					}

					// 提交
					MessageBox.show(dialog, "绑定银行卡", "提交中...");
					Map<String, Object> param = initControl.getData();
					// FMAgent.onEvent() supplies the blackBox token recorded in the auth map.
					String blackBox = FMAgent.onEvent();
					Map<String, Object> auth = new HashMap<String, Object>();
					// A WebView is created only to read the device's browser user-agent string for
					// the authorization record, then destroyed.
					WebView webview = new WebView(BankCardPrivateActivity.this);
					webview.layout(0, 0, 0, 0);
					WebSettings settings = webview.getSettings();
					String ua = settings.getUserAgentString();
					webview.destroy();
					// The time uses the device locale's format. ip and ipAddress both take the
					// cached ip, and deviceNumber and gps are sent empty.
					auth.put("time", new Date().toLocaleString());
					auth.put("ip", cache.getString("ip"));
					auth.put("ipAddress", cache.getString("ip"));
					auth.put("blackBox", blackBox);
					auth.put("mobilePhone", directDebitAcctPhone.getText()
							.toString());
					auth.put("deviceNumber", "");
					auth.put("gps", "");
					auth.put("agent", ua);
					auth.put("type", "6");
					Utiltools.print(auth + "************授权");

					// Callback code 1050 routes the reply to updateUserInfo. applicationId is read
					// from the cached userInfo map.
					businessService.setValue(BankCardPrivateActivity.this,
							handler, 1050);
					businessService.updateCredit(cache.getMap("userInfo")
							.get("applicationId").toString(), param, auth);
				}

				break;
			}

		}

	};

	@FCallHandler(id = 1003)
	public void getImageCode() {
		// A reply without imgUrl means the SMS code was sent, so the countdown starts at 60. A
		// reply with imgUrl means an image code is needed first.
		if (handler.resultMap.get("imgUrl") == null) {
			codeExpirDate = 60;
			verifyCode = "code";
			MessageBox.ToastShow("验证码已发送，请注意查收", BankCardPrivateActivity.this);

			// Ticks start immediately and repeat every 1000 ms on the timer thread, so each tick
			// hands updateVerifyCode to runOnUiThread, since views may only be changed on the UI
			// thread.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					runOnUiThread(RoutineUtils.getRunnable(
							BankCardPrivateActivity.this, "updateVerifyCode",
							null));
				}
			}, 0, 1000);
		} else {
			// When MessageBox.isRefrensh is set, only the shown image is replaced. Otherwise a new
			// image-code dialog opens with the phone and the handler, and smsNumber takes the
			// phone as it is now.
			if (MessageBox.isRefrensh) {
				MessageBox.setVerifyCode(BankCardPrivateActivity.this,
						handler.resultMap.get("imgUrl").toString());
			} else {
				smsNumber = directDebitAcctPhone.getText().toString().trim();
				MessageBox.EditAlertReg(getParent(), handler.resultMap
						.get("imgUrl").toString(), dialog, directDebitAcctPhone
						.getText().toString().trim(), handler);
			}
		}

	}

	/**
	 * The switch uses the id passed to the constructor. Every case does the same thing: it
	 * validates the whole form and gives bank_button the accept or disabled background. Only the
	 * background changes, and submit validates again by itself.
	 */
	class CustomTextWatcher extends MTextWatcher {

		public CustomTextWatcher(int id) {
			super(id);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// No case covers the bank name or the agreement box, so picking a bank or ticking the
			// box does not restyle the button until a listed field changes.
			switch (id) {
			case R.id.open_names:

				if (initControl.checkData() == null) {

					bank_button.setBackgroundResource(R.drawable.accept_button_style);

				} else {
					bank_button.setBackgroundResource(R.drawable.disabled_button_style_cc);

				}
				break;
			case R.id.bank_account_numbers:
				if (initControl.checkData() == null) {

					bank_button.setBackgroundResource(R.drawable.accept_button_style);

				} else {
					bank_button.setBackgroundResource(R.drawable.disabled_button_style_cc);

				}
				break;
			case R.id.bank_accounts:

				if (initControl.checkData() == null) {

					bank_button.setBackgroundResource(R.drawable.accept_button_style);

				} else {
					bank_button.setBackgroundResource(R.drawable.disabled_button_style_cc);

				}
				break;
			case R.id.account_cardids:
				if (initControl.checkData() == null) {

					bank_button.setBackgroundResource(R.drawable.accept_button_style);

				} else {
					bank_button.setBackgroundResource(R.drawable.disabled_button_style_cc);

				}
				break;
			case R.id.bank_yanzheng:
				if (initControl.checkData() == null) {

					bank_button.setBackgroundResource(R.drawable.accept_button_style);

				} else {
					bank_button.setBackgroundResource(R.drawable.disabled_button_style_cc);

				}
				break;

			}

		}

	}

	/**
	 * 获取手机验证码
	 */
	@FCallHandler(id = 1)
	public void getImage() {

		// A blank phone stops with a toast. Otherwise the request goes out with an empty image
		// code, and callback 1003 routes its reply to getImageCode.
		if (directDebitAcctPhone.getText().toString().trim().equals("")) {

			MessageBox.ToastShow("请输入手机号", BankCardPrivateActivity.this);
			Utiltools.print("请输入手机号");
			return;
		}
		smsNumber = directDebitAcctPhone.getText().toString().trim();
		userService.setValue(BankCardPrivateActivity.this, handler, 1003);
		userService.GetMobileVerityCode(
				directDebitAcctPhone.getText().toString(), "");
	}

	@FCallHandler(id = 2)
	public void getMobileCode() {
		// Resends the request with resultMap's imageCode. setCode(1003) routes this reply to
		// getImageCode again, so another imgUrl repeats the image step.
		userService.setCode(1003);
		userService.GetMobileVerityCode(
				directDebitAcctPhone.getText().toString(), handler.resultMap
						.get("imageCode").toString());
	}

	/**
	 * 提交完成
	 */
	@FCallHandler(id = 1050)
	public void updateUserInfo() {
		// Runs on callback 1050 after the submit. It closes the progress dialog and calls
		// Utiltools.selectIPage with the parent activity and index 2.
		dialog.cancel();
		dialog.cancel();
		Utiltools.print("updateUserInfo******************************************************");
		Utiltools.selectIPage(getParent(), 2);
	}

	/**
	 * 倒计时
	 */
	public void updateVerifyCode() {

		// Counting from 60, the ticks show 60 down to 1. About a minute later the next tick sees
		// 0, restores the label, re-enables the button and replaces the cancelled Timer.
		if (codeExpirDate == 0) {
			bank_getCodes.setText("获取验证码");
			bank_getCodes.setEnabled(true);
			timer.cancel();
			timer = new Timer();
		} else {
			if (bank_getCodes.isEnabled()) {
				bank_getCodes.setEnabled(false);
			}
			bank_getCodes.setText("验证码(" + codeExpirDate + "秒)");

			codeExpirDate--;
		}

	}

	/**
	 * Declares the form's controls and their rules. Each control is named after its field and
	 * starts from the creditData value. getBankSuccess looks up directDebitBankCode with
	 * getControlByName.
	 */
	private class MInitControlValue extends InitControlValue {

		public MInitControlValue(Context context) {
			super(context);
		}

		@Override
		public void initData() {
			AbsControlProperties temp;
			/**
			 * 账户名
			 */
			temp = new InitEditText("directDebitAcctName", context,
					cache.getMap("creditData").get("directDebitAcctName")
							.toString());
			temp.addRule(new EmptyRuleImp("还款账户名不能为空",null));
			controls.add(temp);

			/**
			 * 身份证
			 */
			temp = new InitEditText("directDebitAcctId", context,
					cache.getMap("creditData").get("directDebitAcctId")
							.toString());
			temp.addRule(new EmptyRuleImp("身份证不能为空",null));
			temp.addRule(new RegexRuleImp("请输入正确身份证", new Object[] { Regx.Card }));
			controls.add(temp);

			/**
			 * 银行
			 */
			temp = new InitTextView("directDebitBankName", context,
					cache.getMap("creditData").get("directDebitBankName")
							.toString());
			temp.addRule(new EmptyRuleImp("请选择银行",null));
			controls.add(temp);

			/**
			 * 银行账号
			 */
			temp = new InitEditText("directDebitAcctNo", context, cache.getMap(
					"creditData").get("directDebitAcctNo").toString());
			temp.addRule(new EmptyRuleImp("银行账号不能为空",null));
			temp.addRule(new RegexRuleImp("请输入正确的银行账号",
					new Object[] { Regx.Bank }));
			controls.add(temp);

			/**
			 * 手机号码
			 */
			temp = new InitEditText("directDebitAcctPhone", context, cache
					.getMap("creditData").get("directDebitAcctPhone")
					.toString());
			temp.addRule(new EmptyRuleImp("银行预留手机不能为空",null));
			temp.addRule(new RegexRuleImp("手机号格式不正确", new Object[] { Regx.Mobile }));
			controls.add(temp);

			/**
			 * 验证码
			 */
			temp = new InitEditText("mobilePhoneVerifyCode", context, "");
			temp.addRule(new EmptyRuleImp("验证码不能为空",null));
			controls.add(temp);

			/**
			 * 协议
			 */
			temp = new InitCheckBox("bank_xieyi", context, "", "同意").setPost(
					false);
			temp.addRule(new EmptyRuleImp("请同意融资协议",null));
			controls.add(temp);
			/**
			 * 银行代码
			 */
			temp = new InitEmptyView("directDebitBankCode", context,
					cache.getMap("creditData").get("directDebitBankCode")
							.toString());
			controls.add(temp);

		}
	}

	/**
	 * Created in onCreate before initData1. The click handler, the text watchers and
	 * getBankSuccess all read it.
	 */
	private MInitControlValue initControl;

}
