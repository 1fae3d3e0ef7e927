/*
 * Tells the user the financing application was declined, shows when they may apply again and any
 * failure detail, and lets them call customer service. The reapply time comes from the cached
 * "userInfo" map and the detail from the cached "creditData" map.
 */
package com.calnefen.sys.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnefen.sys.common.MyApplication;
import com.dratavex.sys.R;

import java.util.Map;

public class ApplyFailure extends BaseActivity {

	private LinearLayout call;
	private TextView calls;

	/**
	 * 申请失败
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.break_pending);
		call = (LinearLayout) findViewById(R.id.call);
		calls = (TextView) findViewById(R.id.calls);
		
		String time=cache.getMap("userInfo").get("renewTime").toString();
		// Keeps only the text before the first space; a value with no space is used whole.
		int space=time.indexOf(" ");
		if(space!=-1)time=time.substring(0, space);
		((TextView)findViewById(R.id.tv_text)).setText(Html.fromHtml("我们非常抱歉的通知您，经过我们认真审核，您的融资申请目前暂时无法受理。对于由此造成的不便，我们深表歉意。请于<font color='#2485d6'>"+time+"</font>日进入本界面进行重新申请。"))
		;		
		Map<String, Object> creditData = MyApplication.getApplication().getLocalCache().getMap("creditData");
		// The detail is shown only when present; otherwise the layout's own text stays.
		if(creditData.get("statusDetail")!=null){//显示失败原因
          ((TextView)findViewById(R.id.statusDetail)).setText(creditData.get("statusDetail").toString());
        }
		/**
		 * 拨打客服
		 */
		call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number dialed is whatever the calls TextView currently shows.
				String number = calls.getText().toString();

				Intent intent = new Intent();
				// ACTION_CALL places the call directly instead of opening the dialer, which needs
				// the CALL_PHONE permission.
				intent.setAction(Intent.ACTION_CALL);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setData(Uri.parse("tel:" + number));
				startActivity(intent);
			}
		});

	}
}
