/*
 * Collects a user's phone number, ID card number, name and service password, prefilled from the
 * cached userInfo map, and submits them in two stages through businessService. While the code row
 * is hidden, a submit calls JXLGetVerityCode. If the reply carries processCode 10002, the token
 * and website are kept and the code row is shown, so the next submit calls JXLSubmit with those
 * values plus the typed captcha. Both requests answer through the handler method tagged 1022,
 * which either shows the code row, finishes the screen on 10008, or toasts the returned content
 * and hides the row again.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnefen.sys.annotation.EControl;
import com.calnefen.sys.annotation.EventType;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.annotation.FControl;
import com.calnefen.sys.common.Check;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.Utiltools;
import com.calnefen.sys.view.IdCard;
import com.dratavex.sys.R;

import java.util.HashMap;
import java.util.Map;

public class JXLVerityActivity extends BaseActivity
{
	@FControl(id = R.id.user_number)
	public EditText account;//手机号
	@FControl(id = R.id.user_dentity)
	public EditText id_card_num;//身份证号
	@FControl(id = R.id.user_name)
	public EditText name;//姓名
	@FControl(id = R.id.user_password)
	public EditText password;//密码
	@FControl(id = R.id.user_code) 
	public EditText verityCode;//验证码
	@FControl(id = R.id.ht_code)
	public LinearLayout ht_code;
	@FControl(id = R.id.service_pa)
	public LinearLayout service_pa;
	@FControl(eventType = EventType.ON_CLICK, id = R.id.service_password)
	public LinearLayout service_password;
	@FControl(eventType = EventType.ON_CLICK, id = R.id.user_submit)
	public Button submit;
	@FControl(eventType = EventType.ON_CLICK, id = R.id.tv_one)
	public TextView tv_one;
	private boolean tishi =true;
	private String token;//验证码令牌
	private String website;//运营商网址
	private String realCode;
	/**
	 * The same map is reused across submits, so entries put by an earlier attempt stay in it.
	 */
	private Map<String, String> param = new HashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jxl_view);
		setHeaderFields(0, R.string.phone_verification, 0, R.drawable.back, 0, 0);
		EControl control = new EControl(this);
		control.setOnClickLisenner(clickLinstenner);
		dialog= new ProgressDialog(this);
		handler = new CustomHandler(this);
		control.InitControl();
		// initDate ends by hiding the code row, so the first submit always takes the fetch-code
		// path.
		initDate();
	}
	/**
	 * 监听点击事件
	 */
	private View.OnClickListener clickLinstenner = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_one:
					// Any other state, such as INVISIBLE, is left unchanged.
					int visibility=service_password.getVisibility();
					if(visibility==View.GONE ){
						service_password.setVisibility(View.VISIBLE);
						service_pa.setVisibility(View.GONE);
					}else if(visibility==View.VISIBLE){
						service_password.setVisibility(View.GONE);
						service_pa.setVisibility(View.VISIBLE);
						
					}
					break;
				case R.id.service_password:
					service_password.setVisibility(View.GONE);
					service_pa.setVisibility(View.VISIBLE);
					break;
				case R.id.user_submit:
					// The ID number is checked before anything goes into param, so an invalid ID
					// returns with the map untouched.
					if(!IdCard.IDCardValidate(id_card_num.getText().toString().trim())){
						MessageBox.ToastShow("身份证填写有误", JXLVerityActivity.this);
						return;
					}
					param.put("account", account.getText().toString().trim());
					param.put("id_card_num", id_card_num.getText().toString().trim());
					param.put("password", password.getText().toString().trim());
					param.put("name", name.getText().toString().trim());
					param.put("userId", cache.getMap("userInfo").get("objectId").toString());
					// The values are put into param before this check, so a failing form still
					// leaves them in the map.
					boolean isValid=Check.checkForLoginForm(name.getText().toString().trim(), id_card_num.getText().toString().trim(), account.getText().toString().trim(), password.getText().toString().trim());
					if(!isValid){
						MessageBox.ToastShow(Check.LastError, JXLVerityActivity.this);
						return;
					}
					// The dialog shown here is cancelled by the short-captcha branch below or by
					// the 1022 handler.
					MessageBox.show(dialog, "", "提交中...可能需要等待一会，请不要退出此页面！");
					if(ht_code.getVisibility()==View.GONE){
						//表示还没有出现验证码输入框，就必须提交用户名去进行验证码验证
						String userId= cache.getMap("userInfo").get("objectId").toString();
						businessService.setValue(JXLVerityActivity.this, handler, 1022);
						businessService.JXLGetVerityCode(param,userId);
					}else{
						String captcha = verityCode.getText().toString().trim();
						// A captcha shorter than three characters, for example "12", cancels the
						// dialog that was just shown and returns without a request.
						if (captcha.length() < 3){
							dialog.cancel();
							MessageBox.ToastShow("请输入验证码", JXLVerityActivity.this);
							return;
						}
						param.put("token", token);
						param.put("website", website);
						param.put("captcha", captcha);
						param.put("userId", cache.getMap("userInfo").get("objectId").toString());
						// The second stage sends token, website and captcha in place of name, and
						// userId is put again from the same cached map.
						param.remove("name");
						businessService.setValue(JXLVerityActivity.this, handler, 1022);
						businessService.JXLSubmit(param);
					}
					break;

				default:
					break;
			}
		}
	};

	/**
	 * 触屏事件
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		// On touch down, hides the soft keyboard if a focused view with a window token exists;
		// every event is still passed to super.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			System.out.println("down");
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
			{
				InputMethodManager manager = ((InputMethodManager) this
						.getSystemService(INPUT_METHOD_SERVICE));
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken()
						, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * 初始化界面
	 */
	private void initDate() {
		// Fills the form from the cached userInfo map, with missing idCardNum or Name shown as
		// empty text.
		account.setText(cache.getMap("userInfo").get("mobilePhone").toString());
		id_card_num.setText(cache.getMap("userInfo").get("idCardNum") == null?"":cache.getMap("userInfo").get("idCardNum").toString());
		name.setText(cache.getMap("userInfo").get("Name") == null?"":cache.getMap("userInfo").get("Name").toString());
		// ownerSSN and ownerName, where present, overwrite the idCardNum and Name values set just above.
		id_card_num.setText(cache.getMap("userInfo").get("ownerSSN") == null?id_card_num.getText().toString():cache.getMap("userInfo").get("ownerSSN").toString());
		name.setText(cache.getMap("userInfo").get("ownerName") == null?name.getText().toString():cache.getMap("userInfo").get("ownerName").toString());
		ht_code.setVisibility(View.GONE);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	

	/**
	 * 处理获取验证码和提交验证的返回结果
	 */
	@FCallHandler(id = 1022)
	public void JXLGetVerityCode()
	{
		dialog.cancel();
		// resultMap is copied into tempMap, and the processCode string picks the branch, for
		// example "10002" leads to the captcha stage.
		handler.tempMap = handler.resultMap;
		Utiltools.print("聚鑫力2.23"+handler.tempMap);
		if (handler.tempMap.get("processCode").toString().equals("10002"))
		{
			token = handler.tempMap.get("token").toString();
		    website = handler.tempMap.get("website").toString();
			ht_code.setVisibility(View.VISIBLE);
			dialog.cancel();
			MessageBox.ToastShow("请输入验证码", JXLVerityActivity.this);
		}
		else if (handler.tempMap.get("processCode").toString().equals("10008"))
		{
			// Posts empty message 1050 to the application-wide handler before closing this screen.
			MyApplication.getApplication().getHandler().sendEmptyMessage(1050);
			finish();
		}
		else
		{
			dialog.cancel();
			MessageBox.ToastShow(handler.tempMap.get("content").toString(), JXLVerityActivity.this);
			// Any other code hides the row, so the next submit starts again from the fetch-code
			// request.
			ht_code.setVisibility(View.GONE);
		}
	}
	
	
	@FCallHandler(id = 123)
	public void getName()
	{
		// The handler tagged 123 replaces the name field with the handler's resultString.
		name.setText(handler.resultString);
	}

	
	@Override
	public void goBack(View v)
	{
		// Calls finish before the base goBack.
		this.finish();
		super.goBack(v);
	}
}
