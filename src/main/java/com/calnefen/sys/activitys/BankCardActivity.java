/*
 * Binds a user's corporate and personal bank accounts to a credit application. Annotated view
 * fields are wired by EControl: clicks go to clickLinstenner, and text edits go to
 * CustomTextWatcher. MInitControlValue holds the form values, prefilled from the cached
 * "creditData" map, along with their validation rules. Network replies come back through the
 * shared handler and are dispatched to the @FCallHandler methods by id. The SMS code flow runs
 * getImage, then getImageCode, then an optional image captcha via getMobileCode, then a countdown.
 * Submitting builds an auth map and calls updateCredit, whose reply is handled by updateUserInfo.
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
import com.calnefen.sys.common.CMessage;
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

/**
 * 绑定银行卡界面
 */
public class BankCardActivity extends BaseActivity {
	@FControl(id = R.id.account_name, eventType = EventType.TEXT_CHANGED)
	public EditText directDebitAcctName;
	@FControl(id = R.id.account_cardid, eventType = EventType.TEXT_CHANGED)
	public EditText directDebitAcctId;
	@FControl(id = R.id.open_bank, eventType = EventType.ON_CLICK)
	public TextView secondaryBankName;
	@FControl(id = R.id.open_bank_person, eventType = EventType.ON_CLICK)
	public TextView directDebitBankName;
	@FControl(id = R.id.bank_account, eventType = EventType.TEXT_CHANGED)
	public EditText secondaryBankDDA;
	@FControl(id = R.id.open_name, eventType = EventType.TEXT_CHANGED)
	public EditText secondaryBankAcctName;
	@FControl(id = R.id.bank_account_number, eventType = EventType.TEXT_CHANGED)
	public EditText directDebitAcctPhone;
	@FControl(id = R.id.bank_account_person)
	public EditText directDebitAcctNo;
	@FControl(id = R.id.bank_account_code, eventType = EventType.TEXT_CHANGED)
	public EditText mobilePhoneVerifyCode;
	@FControl(id = R.id.bind_buttons, eventType = EventType.ON_CLICK)
	public Button bind_buttons;
	@FControl(id = R.id.bank_getCode, eventType = EventType.ON_CLICK)
	public Button bank_getCode;
	@FControl(id = R.id.bank_tk3, eventType = EventType.ON_CLICK)
	public TextView bank_tk3;
	@FControl(id = R.id.credit_authorization)
	public MCheckBox credit_authorization;// 风险授权复选框

	/**
	 * Form model whose controls are looked up by name, such as "secondaryBankABA", and checked or
	 * read as a whole.
	 */
	private MInitControlValue initControl;
	/**
	 * Drives the once-per-second code countdown; it is replaced with a fresh Timer in
	 * updateVerifyCode after being cancelled.
	 */
	private Timer timer = new Timer();
	/**
	 * Seconds left before another SMS code may be requested; 0 means the button is idle.
	 */
	private int codeExpirDate = 0;
	private String verifyCode = "";
	/**
	 * Phone number the last code was requested for; submission is refused unless the phone field
	 * still equals it.
	 */
	private String smsNumber = "";

	/**
	 * Controls are wired after setContentView so their ids resolve. The dialog is built on
	 * getParent(), so this activity is expected to run inside a host activity.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bank_card_base_1);
		EControl control = new EControl(this);
		control.setOnClickLisenner(this.clickLinstenner);
		control.setOnTextChangedListenner(CustomTextWatcher.class);
		control.InitControl();
		this.handler = new CustomHandler(this);
		this.dialog = new ProgressDialog(getParent());

		this.initControl = new MInitControlValue(this);
		this.initControl.initData();

		// Routes the IP lookup reply to IpAddress, which stores it in cache under "ip" for the
		// auth map built on submit.
		userService.setValue(this, handler, CMessage.NET_MSG_GETIPAdDDRESS);
		userService.getIPAddress();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so no further updateVerifyCode ticks are posted after the activity
		// is gone.
		timer.cancel();
		super.onDestroy();
	}

	public View.OnClickListener clickLinstenner = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			// Opens the bank picker for the corporate account. The handler is placed on the
			// application so the picker can reply with CALLBACK_MSG_GETBANK. tagName is echoed
			// back so getBankSuccess knows which field to fill. The title passes the current
			// choice, or "" when none.
			case R.id.open_bank: //公
				Intent intentBank = new Intent(BankCardActivity.this,
						ConfirmListActivity.class);
				MyApplication.getApplication().setHandler(handler);
				intentBank.putExtra("msg", CallBackCode.CALLBACK_MSG_GETBANK);
				if (secondaryBankName.getText().toString().trim()
						.equals("")) {
					intentBank.putExtra("title", "");
					intentBank.putExtra("type", "1");
					intentBank.putExtra("tagName", "secondaryBankName");
					startActivity(intentBank);
				} else {
					intentBank.putExtra("title", secondaryBankName.getText().toString());
					intentBank.putExtra("type", "1");
					intentBank.putExtra("tagName", "secondaryBankName");
					startActivity(intentBank);
				}
				break;
			// Same picker flow for the personal repayment bank, with type "2" and its own tagName.
			case R.id.open_bank_person: //个人
				Intent intentLendBank = new Intent(BankCardActivity.this,
						ConfirmListActivity.class);
				MyApplication.getApplication().setHandler(handler);
				intentLendBank.putExtra("msg", CallBackCode.CALLBACK_MSG_GETBANK);
				if (directDebitBankName.getText().toString().trim()
						.equals("")) {
					intentLendBank.putExtra("title", "");
					intentLendBank.putExtra("type", "2");
					intentLendBank.putExtra("tagName", "directDebitBankName");
					startActivity(intentLendBank);
				} else {
					intentLendBank.putExtra("title", directDebitBankName
							.getText().toString());
					intentLendBank.putExtra("type", "2");
					intentLendBank.putExtra("tagName", "directDebitBankName");
					startActivity(intentLendBank);
				}
				break;
			case R.id.bank_getCode:
				getImage();
				break;
			case R.id.bank_tk3:
				Intent intent=new Intent(BankCardActivity.this,EquityclauseActivity.class);
				startActivity(intent);
				break;
			case R.id.bind_buttons:
				// checkData yields the first control whose rule fails, or null when every rule
				// passes; its getLastError text is what the user sees.
				AbsControlProperties invalid = initControl.checkData();
				Utiltools.print("提交的数据:" + initControl.getData() + "duanjie");
				if (invalid != null) {
					Utiltools.print(invalid.getLastError());
					MessageBox.ToastShow(invalid.getLastError(),
							BankCardActivity.this);
				} else {
					Utiltools.print("检查完成");
					Utiltools.print("提交的数据:" + initControl.getData());
					// The phone number is only accepted for submission if it equals smsNumber, the
					// number the code was requested for. Editing the phone afterwards blocks binding
					// until a new code is requested.
					if(directDebitAcctPhone.getText().toString().trim().equals(smsNumber)){
						MessageBox.show(dialog, "绑定银行卡", "提交中...");
						Map<String,Object> param = initControl.getData();
						// Device fingerprint string from the FMAgent SDK, sent in the auth map.
						String blackBox = FMAgent.onEvent();
						Map<String, Object> auth = new HashMap<String,Object>();
						// A throwaway WebView is created only to read the default browser
						// user-agent string for the auth map, then destroyed. It must be created on
						// the UI thread, which holds here because this runs in a click handler.
						WebView webview = new WebView(BankCardActivity.this); 
						webview.layout(0, 0, 0, 0); 
						WebSettings settings = webview.getSettings(); 
						String ua = settings.getUserAgentString();
						webview.destroy();
						// Auth record sent with the update. ip and ipAddress both come from the
						// cached lookup, which is filled only if the IP reply arrived before
						// submit. deviceNumber and gps are sent empty.
						auth.put("time",new Date().toLocaleString());
						auth.put("ip", cache.getString("ip"));
						auth.put("ipAddress", cache.getString("ip"));
						auth.put("blackBox", blackBox);
						auth.put("mobilePhone", directDebitAcctPhone.getText().toString());
						auth.put("deviceNumber", "");
						auth.put("gps", "");
						auth.put("agent", ua);
						auth.put("type", "6");
						Utiltools.print(auth + "************授权");
						// Reply id 1050 routes the result to updateUserInfo.
						businessService.setValue(BankCardActivity.this, handler, 1050);
						businessService.updateCredit(cache.getMap("userInfo").get("applicationId").toString(), param, auth);
					}else{
						MessageBox.ToastShow("验证的手机号和您填写的手机不一致", getApplicationContext());
					}
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Handles the picker's reply. The picked name is cached as "title" and shown in the matching
	 * view. The bank id goes into the hidden InitEmptyView control that has no view rules, so it
	 * travels with getData.
	 */
	@FCallHandler(id = CallBackCode.CALLBACK_MSG_GETBANK)
	public void getBankSuccess() {// 获取银行列表返回
		if (handler.resultMap.get("tagName").toString()
				.equals("secondaryBankName")) {
			cache.putString("title",handler.resultMap.get("title").toString());
			secondaryBankName.setText(cache.getString("title"));
			initControl.getControlByName("secondaryBankABA").setValue(
					handler.resultMap.get("id").toString());
		} else {
			cache.putString("title",handler.resultMap.get("title").toString());
			directDebitBankName.setText(cache.getString("title"));
			initControl.getControlByName("directDebitBankCode").setValue(
					handler.resultMap.get("id").toString());
		}
	}

	/**
	 * Stores the IP lookup result read by the submit handler.
	 */
	@FCallHandler(id = CMessage.NET_MSG_GETIPAdDDRESS)
	public void IpAddress() {// 获取IP地址

		cache.putString("ip", handler.resultString);
		
		Utiltools.print("13=====" + handler.resultString);
	}

	/**
	 * Reply to a code request. A missing imgUrl means the SMS was sent, so a 60-second countdown
	 * starts. For example, the first tick at 0 ms shows "验证码(60秒)" and decrements to 59. After 60
	 * more ticks it reaches 0, and the next tick re-enables the button. Otherwise an image captcha
	 * is required first.
	 */
	@FCallHandler(id = 1003)
	public void getImageCode() {// 获取验证码
		if (handler.resultMap.get("imgUrl") == null) {
			codeExpirDate = 60;
			verifyCode = "code";
			MessageBox.ToastShow("验证码已发送，请注意查收", BankCardActivity.this);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(RoutineUtils.getRunnable(
							BankCardActivity.this, "updateVerifyCode", null));
				}
			}, 0, 1000);
		} else {
				// If MessageBox.isRefrensh is set, only the captcha image is refreshed via
				// setVerifyCode. Otherwise smsNumber is fixed and a captcha dialog is opened with
				// the handler and current phone.
				if(MessageBox.isRefrensh){
					MessageBox.setVerifyCode(this, handler.resultMap.get("imgUrl").toString());
				}else{
					smsNumber = directDebitAcctPhone.getText().toString().trim(); 
					MessageBox.EditAlertReg(getParent(), handler.resultMap.get("imgUrl")
							.toString(), dialog,
							directDebitAcctPhone.getText().toString().trim(), handler);
				}
			}
	}

	/**
	 * Runs both on the get-code button and on callback id 1. An empty phone stops here with a
	 * toast. Otherwise the number is recorded and the reply is routed to getImageCode (1003), with
	 * an empty image code.
	 */
	@FCallHandler(id = 1)
	public void getImage() {
		if (directDebitAcctPhone.getText().toString().trim().equals("")) {
			MessageBox.ToastShow("请输入手机号", BankCardActivity.this);
			Utiltools.print("请输入手机号");
		} else {
			smsNumber = directDebitAcctPhone.getText().toString().trim();
			userService.setValue(this, handler, 1003);
			userService.GetMobileVerityCode(directDebitAcctPhone.getText()
					.toString(), "");
		}
	}

	/**
	 * Success of the credit update: the progress dialog is closed and the host is switched to page
	 * 2.
	 */
	@FCallHandler(id = 1050)
	public void updateUserInfo() {
		dialog.cancel();
		Utiltools.print("updateUserInfo******************************************************");
		Utiltools.selectIPage(getParent(), 2);
	}

	/**
	 * Callback 2 re-requests the SMS code with the captcha entered as "imageCode". setCode(1003)
	 * sends the reply back to getImageCode again.
	 */
	@FCallHandler(id = 2)
	public void getMobileCode() {
		userService.setCode(1003);
		userService.GetMobileVerityCode(directDebitAcctPhone.getText()
				.toString(), handler.resultMap.get("imageCode").toString());
	}

	/**
	 * One countdown tick, run on the UI thread. At 0 the button is restored and the Timer is
	 * cancelled and replaced, because a cancelled Timer cannot schedule again. Otherwise the
	 * button stays disabled and shows the remaining seconds.
	 */
	public void updateVerifyCode() {
		if (codeExpirDate == 0) {
			bank_getCode.setText("获取验证码");
			bank_getCode.setEnabled(true);
			timer.cancel();
			timer = new Timer();
		} else {
			if (bank_getCode.isEnabled()) {
				bank_getCode.setEnabled(false);
			}
			bank_getCode.setText("验证码(" + codeExpirDate + "秒)");
			codeExpirDate--;
		}
	}

	// 表单控件初始化及校验规则
	private class MInitControlValue extends InitControlValue {

		public MInitControlValue(Context context) {
			super(context);
		}

		/**
		 * Control names match the public view fields. Initial values come from cache "creditData",
		 * and each lookup calls toString, so every listed key must be present. Rules are added
		 * empty-check first, then regex. getLastError therefore reports the first failure in that
		 * order.
		 */
		public void initData() {
			// 开户名称
			AbsControlProperties secondaryBankAcctName = new InitEditText(
					"secondaryBankAcctName", this.context, cache
							.getMap("creditData")
							.get("secondaryBankAcctName").toString());
			secondaryBankAcctName.addRule(new EmptyRuleImp("开户名称不能为空",
					null));

			this.controls.add(secondaryBankAcctName);
			// 开户银行

			AbsControlProperties secondaryBankName = new InitTextView(
					"secondaryBankName", this.context, cache
							.getMap("creditData").get("secondaryBankName")
							.toString());
			secondaryBankName.addRule(new EmptyRuleImp("请选择银行",
					null));
			this.controls.add(secondaryBankName);

			// 对公银行账号
			AbsControlProperties secondaryBankDDA = new InitEditText(
					"secondaryBankDDA", this.context, cache
							.getMap("creditData").get("secondaryBankDDA")
							.toString());
			secondaryBankDDA.addRule(new EmptyRuleImp("对公银行账号不能为空",
					null));
			secondaryBankDDA.addRule(new RegexRuleImp("请输入正确的银行账号",
					new Object[]{Regx.Bank}));// 正则表达式：设定规则
			this.controls.add(secondaryBankDDA);
			// 签约账户名
			AbsControlProperties directDebitAcctName = new InitEditText(
					"directDebitAcctName", this.context, cache
							.getMap("creditData").get("directDebitAcctName")
							.toString());
			directDebitAcctName.addRule(new EmptyRuleImp("还款账户名不能为空",
					null));
			this.controls.add(directDebitAcctName);
			// 身份证
			AbsControlProperties directDebitAcctId = new InitEditText(
					"directDebitAcctId", this.context, cache
							.getMap("creditData").get("directDebitAcctId")
							.toString());
			directDebitAcctId.addRule(new EmptyRuleImp("身份证不能为空",
					null));
			directDebitAcctId.addRule(new RegexRuleImp("请输入正确身份证",
					new Object[]{Regx.Card}));// 正则表达式：设定规则
			this.controls.add(directDebitAcctId);
			// 个人开户银行
			AbsControlProperties directDebitBankName = new InitTextView(
					"directDebitBankName", this.context, cache
							.getMap("creditData").get("directDebitBankName")
							.toString());
			directDebitBankName.addRule(new EmptyRuleImp("请选择银行",
					null));
			this.controls.add(directDebitBankName);

			// 个人银行id
			AbsControlProperties directDebitBankCode = new InitEmptyView(
					"directDebitBankCode", this.context, cache
							.getMap("creditData").get("directDebitBankCode")
							.toString());
			this.controls.add(directDebitBankCode);

			// 企业银行id
			AbsControlProperties secondaryBankABA = new InitEmptyView(
					"secondaryBankABA", this.context, cache
							.getMap("creditData").get("secondaryBankABA")
							.toString());
			this.controls.add(secondaryBankABA);

			// 个人银行账号
			AbsControlProperties directDebitAcctNo = new InitEditText(
					"directDebitAcctNo", this.context, cache
							.getMap("creditData").get("directDebitAcctNo")
							.toString());
			directDebitAcctNo.addRule(new EmptyRuleImp("个人银行账号不能为空",
					null));
			directDebitAcctNo.addRule(new RegexRuleImp("请输入正确的银行账号",
					new Object[]{Regx.Bank}));// 正则表达式：设定规则
			this.controls.add(directDebitAcctNo);
			// 银行预留手机号码
			AbsControlProperties directDebitAcctPhone = new InitEditText(
					"directDebitAcctPhone", this.context, cache
							.getMap("creditData").get("directDebitAcctPhone")
							.toString());
			directDebitAcctPhone.addRule(new EmptyRuleImp("银行预留手机不能为空",
					null));
			directDebitAcctPhone.addRule(new RegexRuleImp("手机号格式不正确",
					new Object[]{Regx.Mobile}));// 正则表达式：设定规则
			this.controls.add(directDebitAcctPhone);

			// Verification code starts empty rather than cached, so a new code must be entered
			// each time the screen opens.
			AbsControlProperties mobilePhoneVerifyCode = new InitEditText(
					"mobilePhoneVerifyCode", this.context, "");
			mobilePhoneVerifyCode.addRule(new EmptyRuleImp("验证码不能为空",
					null));
			this.controls.add(mobilePhoneVerifyCode);

			// Risk-authorization checkbox built with setPost(false). The EmptyRuleImp here means
			// it must have a value before checkData passes.
			AbsControlProperties credit_authorization = new InitCheckBox(
					"credit_authorization", this.context, "", "同意")
					.setPost(false);
			credit_authorization.addRule(new EmptyRuleImp("请同意融资协议",
					null));

			this.controls.add(credit_authorization);

		}
	}

	/**
	 * Watcher attached to the TEXT_CHANGED fields. On every edit it reruns all rules and only
	 * swaps the submit button's background; the button stays clickable, and the click handler
	 * validates again.
	 */
	private class CustomTextWatcher extends MTextWatcher {

		public CustomTextWatcher(int id) {
			super(id);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (initControl.checkData() == null) {
				bind_buttons
						.setBackgroundResource(R.drawable.accept_button_style);
			} else {
				bind_buttons
						.setBackgroundResource(R.drawable.disabled_button_style_cc);
			}
		}
	}
}
