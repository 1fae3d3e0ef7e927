/*
 * Opens the customer-service chat screen with user details attached and closes itself right away.
 * The phone number comes from the cached userInfo only when the user is logged in and the number
 * is non-empty; otherwise it is blank. Name and ID number are always blank, and a fixed
 * environment label is added.
 */
package com.calnefen.sys.activitys;

import android.os.Bundle;

import com.calnefen.sys.common.MyApplication;
import com.dratavex.sys.R;
import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.MCOnlineConfig;
import com.mechat.mechatlibrary.MCUserConfig;

import java.util.HashMap;
import java.util.Map;

public class CustomerServiceActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_service);
		// 1./获取客户端聊天基本配置
		MCOnlineConfig onlineConfig = new MCOnlineConfig();
		// 2./设置自定义用户信息
		MCUserConfig mcUserConfig = new MCUserConfig();
		// 自定义访客用户信息（可以从本地数据库获取用户相关信息）
		// 3./带到客服系统的用户信息区域（UserInfo）
		Map<String, String> userInfo = new HashMap<String, String>();
		// 4./带到客服系统的用户信息区域（ExtendedUserInfo）
		Map<String, String> userInfoExtra = new HashMap<String, String>();
		if(!MyApplication.getApplication().isLogin()){
			userInfoExtra.put("手机号码", "");
			userInfoExtra.put("姓名", "");
			userInfoExtra.put("身份证号", "");
		}else{
			
			if(cache.getMap("userInfo").get("mobilePhone") != null && !cache.getMap("userInfo").get("mobilePhone").equals("")){
				userInfoExtra.put("手机号码", cache.getMap("userInfo").get("mobilePhone").toString());
			}else{
				userInfoExtra.put("手机号码", "");
			}
			userInfoExtra.put("姓名", "");
			userInfoExtra.put("身份证号", "");
		}
		userInfoExtra.put("手机环境", "正式环境");
		// 5./设置当前用户信息
		mcUserConfig.setUserInfo(this, userInfo, userInfoExtra, null);
		// 6./启动客户端聊天界面
		MCClient.getInstance().startMCConversationActivity(onlineConfig);
		// The chat screen is started first, and this activity then finishes so that going back
		// skips it.
		finish();
	}
}
