/*
 * Result screen for a loan application that also starts a renewal. If the credit status is not
 * "已完成" and the user is renewable ("1"), it switches to a failure image, relabels the button
 * "重新申请" and hides the success text. Tapping the button calls CreateApplication under message
 * 1009. createSuccess then posts message 123 three seconds later, and loadComplated closes the
 * dialog and notifies Home.cHandler.
 */
package com.calnefen.sys.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnefen.sys.annotation.FCallHandler;
import com.calnefen.sys.common.MessageBox;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.Utiltools;
import com.dratavex.sys.R;

public class RenewLoan extends BaseActivity{
	private ImageView img_pas;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.break_succeed);
		handler = new CustomHandler(this);
		// The dialog is built on the parent activity returned by getParent rather than on this
		// activity.
		dialog = new ProgressDialog(getParent());	
		String isRenewable = cache.getMap("userInfo").get("isRenewable").toString();
		if(!cache.getMap("creditData").get("status").toString().trim().equals("已完成")&&isRenewable.equals("1")){
		img_pas = (ImageView) findViewById(R.id.img_pas);
		img_pas.setImageResource(R.drawable.lose);
		TextView textView = (TextView) findViewById(R.id.renew_loan);
		textView.setText("重新申请");
		findViewById(R.id.tv_succe).setVisibility(View.GONE);
		}
	findViewById(R.id.renew_loan).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			MessageBox.show(dialog, "loading... ", "续贷中... ");
			String userId = (String) cache.getMap("userInfo").get("objectId");
			businessService.setValue(RenewLoan.this, handler, 1009);
			businessService.CreateApplication(userId);
		
		}
	});
	}
	@FCallHandler(id = 1009)
	public void createSuccess(){
		Utiltools.print("***************loading...的返回");
		// The three-second delay keeps the loading dialog visible before control passes to Home.
		handler.sendEmptyMessageDelayed(123, 3000);
	}
	@FCallHandler(id = 123)
	public void loadComplated(){
		Utiltools.print("***************123...的返回");
		dialog.cancel();
		// Message 123 on Home's static handler tells Home that the renewal request has finished.
		Home.cHandler.sendEmptyMessage(123);
	}
}
