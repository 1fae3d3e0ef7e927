// Stand-in for the fraud-metrix SDK, which no registry here serves: only the members this app
// calls; no device fingerprint: onEvent gives an empty "blackBox" string.
package cn.fraudmetrix.android;

public class FMAgent {
	public static String onEvent() {
		return "";
	}
}
