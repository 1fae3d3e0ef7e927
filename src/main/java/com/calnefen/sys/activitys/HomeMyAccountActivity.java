/*
 * Shows the account tab: the phone number, coupon and invite counts, and the merchant list, all
 * taken from cached user data and only when logged in. Any click while logged out opens a login
 * prompt instead of navigating. Creating a merchant and picking one from the list both lead to the
 * same handler id. There createUserSuccess asks userService to switch user, and id 1001 then
 * restarts Home through Home.main.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnefen.sys.adapter.MerchantListAdapter;
import com.calnefen.sys.annotation.EControl;
import com.calnefen.sys.annotation.EventType;
import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.annotation.FControl;
import com.calnefen.sys.common.CMessage;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.Convert;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.widget.IosDailog;
import com.dratavex.sys.R;

import java.util.Map;

/**
 * Each FControl field carries a view id, and some carry a click flag. EControl gets this activity
 * and clickLinstenner before InitControl, and onCreate reads the fields only after that call.
 */
public class HomeMyAccountActivity extends BaseActivity {
	/** 邀请人数 */
	@FControl(id = R.id.tv_inviteCount)
	public TextView inviteCount;
	/** 代金券 */
	@FControl(id = R.id.tv_couponCount)
	public TextView couponCount;
	/** 查看用户信息 */
	@FControl(id = R.id.iv_right, eventType = EventType.ON_CLICK)
	public ImageView showUserInfo;
	/** 跳转我的邀请 */
	@FControl(id = R.id.ry_invitation, eventType = EventType.ON_CLICK)
	public RelativeLayout ry_invitation;
	/** 跳转代金券 */
	@FControl(id = R.id.ry_money, eventType = EventType.ON_CLICK)
	public RelativeLayout ry_money;
	/** 跳转激活码 */
	@FControl(id = R.id.ry_code, eventType = EventType.ON_CLICK)
	public RelativeLayout ry_code;
	/** 登录后显示的区域 */
	@FControl(id = R.id.ry_lines_dbdbdb)
	public FrameLayout ry_lines_dbdbdb;
	/** 商户列表 */
	@FControl(id = R.id.merchantList)
	public ListView listView;
	/** 创建商户 */
	@FControl(id = R.id.addUser, eventType = EventType.ON_CLICK)
	public TextView addUser;
	/** 手机号码 */
	@FControl(id = R.id.tv_phone, eventType = EventType.ON_CLICK)
	public TextView tvPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaccount_view);
		// InitControl must run after setContentView, because the annotated views live in this
		// layout.
		setHeaderFields(0, R.string.my_account, 0, 0, 0, R.drawable.shangchuan);
		EControl control = new EControl(this);
		control.setOnClickLisenner(clickLinstenner);
		control.setOnTextChangedListenner(LoginActivity.CustomTextWatcher.class);
		control.InitControl();
		handler = new CustomHandler(this);
		dialog = new ProgressDialog(this);
		// Logged out, the account block stays in its layout default state and the merchant list
		// gets no adapter or listener.
		if (MyApplication.getApplication().isLogin()) {
			ry_lines_dbdbdb.setVisibility(View.VISIBLE);
			Map<String, Object> user = MyApplication.getApplication()
					.getLocalCache().getMap("userInfo");
			if (user.get("mobilePhone") != null)
				tvPhone.setText(user.get("mobilePhone").toString());
			// Unlike mobilePhone, these two are read without a null check, so userInfo must
			// contain both.
			couponCount.setText(user.get("couponCount").toString());
			inviteCount.setText(user.get("inviteCount").toString());
			listView.setAdapter(new MerchantListAdapter(this));
			// 商户列表点击监听事件
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Map<String, Object> item = Convert
							.convertMap((Map<String, Object>) listView
									.getItemAtPosition(position));
					Map<String, Object> loginInfo = MyApplication
							.getApplication().getLocalCache()
							.getMap("loginInfo");
					// The chosen merchantId becomes loginInfo's objectId and is written back to
					// the cache before the switch message is sent.
					loginInfo.put("objectId", item.get("merchantId"));
					MyApplication
							.getApplication()
							.getLocalCache()
							.putMap("loginInfo",
									loginInfo);
					MessageBox.show1(dialog, "切换商户", "正在切换商户...");
					// Sends the same id that createUserSuccess is tagged with, so switching
					// merchants follows the creation path from that point on.
					handler.sendEmptyMessage(CMessage.NET_MSG_CREATEUSER);// 切换账户等同于添加商户
				}
			});
		}
	}

	private View.OnClickListener clickLinstenner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The login check comes first, so a logged-out user is prompted whichever view was
			// clicked.
			if (!MyApplication.getApplication().isLogin()) {
				showNotloginMsg();
			} else {
				switch (v.getId()) {
				case R.id.iv_right:
					startActivity(new Intent(HomeMyAccountActivity.this,
							ShowUserInfo.class));
					break;
				case R.id.tv_phone:
					if (!MyApplication.getApplication().isLogin()) {
						showNotloginMsg();
					} else {
						startActivity(new Intent(HomeMyAccountActivity.this,
								ShowUserInfo.class));
					}
					break;
				case R.id.addUser:
					MessageBox.show(dialog, "创建商户", "正在创建商户...");
					// Results for createUser go to handler under NET_MSG_CREATEUSER, the id
					// createUserSuccess is tagged with.
					userService.setValue(HomeMyAccountActivity.this, handler,
							CMessage.NET_MSG_CREATEUSER);
					userService.createUser();
					break;
				case R.id.ry_code:
					startActivity(new Intent(HomeMyAccountActivity.this,RcodeActivity.class));
					break;
				case R.id.ry_money:
					startActivity(new Intent(HomeMyAccountActivity.this,
							CouponCashFrameActivity.class));
					break;
				case R.id.ry_invitation:
					startActivity(new Intent(HomeMyAccountActivity.this,
							PersonalInfoActivity.class));
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Confirming opens login but, unlike Home.showNotloginMsg, leaves this activity running.
	 */
	private void showNotloginMsg() {
		IosDailog.CustomAlert("登录", "您当前还未登录，是否进行登录?", this,

		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				Intent intent = new Intent(HomeMyAccountActivity.this,
						LoginActivity.class);
				HomeMyAccountActivity.this.startActivity(intent);
				dialog.dismiss();
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.cancel();
			}
		});
	}

	@FCallHandler(id = CMessage.NET_MSG_CREATEUSER)
	public void createUserSuccess() {
		// The result of switchUser is routed to id 1001, which is the tag on switchUser below.
		userService.setValue(HomeMyAccountActivity.this, handler,
				1001);
		userService.switchUser();
	}

	@FCallHandler(id = 1001)
	public void switchUser() {
		// Closes the progress dialog from either the create or the switch flow. It then starts a
		// new Home from the stored Home.main and finishes that old Home, which rebuilds every tab
		// for the new merchant.
		dialog.cancel();
		Intent intent = new Intent(Home.main, Home.class);
		startActivity(intent);
		Home.main.finish();
	}
}
