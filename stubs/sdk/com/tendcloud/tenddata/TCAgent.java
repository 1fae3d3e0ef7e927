// Stand-in for the TalkingData SDK, which no registry here serves: only the members this app
// calls; no analytics: page and event records are dropped.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {
	public static void onPageStart(Context context, String page) {
	}

	public static void onPageEnd(Context context, String page) {
	}

	public static void onEvent(Context context, String event) {
	}
}
