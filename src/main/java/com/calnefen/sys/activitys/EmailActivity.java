/*
 * Binds an email address through a two-step code exchange. The get-code button checks the address,
 * clears isCheckCode, requests a code with a null code argument and starts a countdown thread that
 * posts 10040 messages to relabel itself. The submit button sends the address and code once
 * isCheckCode is set. Both steps reply with 10049, which the handler treats as code confirmation
 * or final result depending on isCheckCode; the final result updates global user data and returns
 * to Home.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calnefen.sys.common.CheckingTools;
import com.calnefen.sys.common.CustomHandler;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.tools.Utiltools;
import com.dratavex.sys.R;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;
import java.util.Map;

/**
 * 邮箱
 *
 */
public class EmailActivity extends BaseActivity {
	public EditText email;
	public EditText bindVertifyCode;
	public Button getCode;
	public Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email);
		TCAgent.onPageStart(this, "邮箱验证");
		
		setHeaderFields(0, R.string.input_email, 0, R.drawable.back, 0, 0);
		
		email = (EditText) findViewById(R.id.email);
		bindVertifyCode = (EditText) findViewById(R.id.bindVertifyCode);
		button = (Button) this.findViewById(R.id.button);
		getCode = (Button) this.findViewById(R.id.getCode);
		
		// Both watchers share one rule: the submit button gets the active background only while
		// both fields have text. This changes only its look, not whether it is enabled.
		email.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (s.length() > 0 && bindVertifyCode.length() > 0) {
					button.setBackgroundResource(R.drawable.accept_button_style); 
				} else {
					button.setBackgroundResource(R.drawable.disabled_button_style_cc);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		bindVertifyCode.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				if (s.length() > 0 && email.length() > 0) {
					button.setBackgroundResource(R.drawable.accept_button_style); 
				} else {
					button.setBackgroundResource(R.drawable.disabled_button_style_cc);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		
		// The error branches of CustomHandler cancel this dialog.
		dialog = new ProgressDialog(this);
		cHandler = new CustomHandler(this, dialog){  
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 10040:
					// Each tick replaces the button text; only the reset label from the thread's
					// last message re-enables the button.
					getCode.setText(msg.getData().getString("msg"));
					if(msg.getData().getString("msg").trim().equals("获取验证码"))
					getCode.setEnabled(true);
					
					break;
				case 10049:
					// Until a code request comes back with status "1", a 10049 reply answers that
					// request (sent with a null code); after it, the reply to submitting email and code.
					if(!isCheckCode)
					{
						// The confirmation reply is read as a string map; only status "1" sets
						// isCheckCode, and any other status keeps submit blocked.
						Map<String,String>jcode = new Gson().fromJson(msg.getData().getString("result"), Map.class);
						if(jcode.get("status").equals("1"))
						{
							MessageBox.ToastShow("验证码已发送，请注意查收", getApplicationContext());	
							isCheckCode = true;
						}	
					}
					else
					{
						Map<String, Object> result = new Gson().fromJson(msg.getData().getString("result"), Map.class);
						// User info, limit and home status are replaced in the global store before
						// Home opens.
						MyApplication.getGlobalVar().setUserInfo((Map<String, Object>)result.get("userInfo"));
						MyApplication.getGlobalVar().setMyLimit((List<Map<String, Object>>)result.get("MyLimit"));
						MyApplication.getGlobalVar().setHomeStatus((List<Map<String, Object>>)result.get("homeStatus"));
						Utiltools.print(MyApplication.getGlobalVar().getHomeStatus()+"");
						Intent intent = new Intent(EmailActivity.this, Home.class);			
						// CLEAR_TOP brings an existing Home in this task to the front and finishes
						// the activities above it, including this one.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					
					break;
					
				default:
					break;
				}
			}
		};
		
		initNetwork();
		button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				TCAgent.onEvent(EmailActivity.this, "邮箱验证 - 提交按钮" );
				// Checks run in order: code empty, then code confirmed, then email empty, then
				// email format. Only when all pass is the request sent, with trimmed values.
				if (bindVertifyCode.getText().toString().trim().equals("")) {
					MessageBox.ToastShow("验证码不能为空！", getApplicationContext());
				}
				else if(isCheckCode)
				{
					if (email.getText().toString().trim().equals("")) {
						MessageBox.ToastShow("邮箱不能为空！", getApplicationContext());
					} else if (!CheckingTools.isEmail(email.getText()
							.toString())) {
						MessageBox.ToastShow("邮箱格式不正确！", getApplicationContext());
					} else {
						userProcess.getEmail(email.getText().toString().trim(),bindVertifyCode.getText().toString().trim());
					}	
				}
				else
				{
					MessageBox.ToastShow("请先获取验证码！", getApplicationContext());
				}

				
			}
		});
		
		getCode.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (email.getText().toString().trim().equals("")) {
					MessageBox.ToastShow("邮箱不能为空！", getApplicationContext());
				} else if (!CheckingTools.isEmail(email.getText().toString())) {
					MessageBox.ToastShow("邮箱格式不正确！", getApplicationContext());
				} else {

					// Cleared before the request so the next 10049 reply is read as a code
					// confirmation, even if an earlier code was already accepted.
					isCheckCode = false;
					userProcess.getEmail(
							email.getText().toString().trim(),null);
					// Disabled at once, so further taps cannot start another countdown thread
					// while this one runs.
					getCode.setEnabled(false);

					// Countdown on the button; it is enabled again when the countdown ends
					new Thread() {
						@Override
						public void run() {
							
							// Posts 61 ticks, from 60 down to 0, one second apart, so the reset
							// label arrives about 61 seconds after the tap; cHandler delivers them
							// on the main thread.
							for (int i = 60; i >= 0; i--) {
								Message msg = new Message();
								Bundle bd = new Bundle();
								bd.putString(
										"msg",
										"验证码(" + i + "秒)");
								msg.what = 10040;
								msg.setData(bd);
								cHandler.sendMessage(msg);
								
								// An interrupt only cuts that sleep short; the loop goes on with
								// the next tick.
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							
							Message msg = new Message();
							Bundle bd = new Bundle();
							bd.putString(
									"msg",
									"获取验证码");
							msg.what = 10040;
							msg.setData(bd);
							cHandler.sendMessage(msg);
						}
					}.start();
				}
			}
		});
	}
	/**
	 * false until a code request's reply says the code was sent, and again from each new request;
	 * the submit button and the 10049 handler both branch on it.
	 */
	private boolean isCheckCode = false;
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		TCAgent.onPageEnd(this, "邮箱验证" );
	}
}
