// Stand-in for the JPush SDK, which no registry here serves: only the members this app calls;
// no push service: init and setAliasAndTags do nothing, and there is no registration id ("").
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	public static void init(Context context) {
	}

	public static String getRegistrationID(Context context) {
		return "";
	}

	/**
	 * Unlike JPush, which reports the outcome through gotResult, this stub never calls the
	 * callback.
	 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags,
			TagAliasCallback callback) {
	}
}
