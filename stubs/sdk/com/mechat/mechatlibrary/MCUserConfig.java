// Stand-in for the MeChat SDK, which no registry here serves: only the members this app calls;
// there is no chat service, so the visitor's info is not sent anywhere.
package com.mechat.mechatlibrary;

import android.content.Context;

import java.util.Map;

public class MCUserConfig {
	public void setUserInfo(Context context, Map<String, String> userInfo,
			Map<String, String> userInfoExtra, Object callback) {
	}
}
