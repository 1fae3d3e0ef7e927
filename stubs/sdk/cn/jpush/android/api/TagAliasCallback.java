// Stand-in for the JPush SDK, which no registry here serves: only the members this app calls;
// the alias/tags result callback WelcomeActivity implements.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
