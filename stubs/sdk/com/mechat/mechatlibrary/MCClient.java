// Stand-in for the MeChat SDK, which no registry here serves: only the members this app calls;
// there is no chat service, so no conversation screen opens (the caller then just finishes).
package com.mechat.mechatlibrary;

public class MCClient {
	private static final MCClient instance = new MCClient();

	public static MCClient getInstance() {
		return instance;
	}

	public void startMCConversationActivity(MCOnlineConfig config) {
	}
}
