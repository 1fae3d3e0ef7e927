/*
 * Copies one section of a broadcast JSON payload into the shared GlobalParam. The "value" extra is
 * parsed to a map, and its "updator" string picks which setter gets the matching entry; unknown
 * names are ignored. userInfo, creditData and loginInfo reach the local cache through GlobalParam,
 * while homeStatus and merchantInfo stay in memory.
 */
package com.calnefen.sys.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

public class CustomBoardcast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String jsonString = intent.getStringExtra("value");
		Gson gson = new Gson();
		// Gson turns JSON objects into maps and arrays into lists, which the casts below rely on.
		Map<String, Object> map = gson.fromJson(jsonString, Map.class);
		
		String updator = map.get("updator").toString();
		
		if (updator.equals("userInfo")) {
			MyApplication.getGlobalVar().setUserInfo((Map<String, Object>) (map.get("userInfo")));
		} else if (updator.equals("creditData")) {
			MyApplication.getGlobalVar().setCreditData((Map<String, Object>) (map.get("creditData")));
		} else if (updator.equals("homeStatus")) {
			MyApplication.getGlobalVar().setHomeStatus((List<Map<String, Object>>) (map.get("homeStatus")));
		} else if (updator.equals("loginInfo")) {
			MyApplication.getGlobalVar().setLoginInfo((Map<String, Object>) (map.get("loginInfo")));
		} else if (updator.equals("merchantInfo")) {
			MyApplication.getGlobalVar().setMerchantInfo((List<Map<String, Object>>) (map.get("merchantInfo")));
		}
	}
}
