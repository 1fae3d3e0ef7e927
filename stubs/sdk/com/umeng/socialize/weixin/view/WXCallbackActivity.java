// Stand-in for the umeng social SDK, which no registry here serves: only the members this app
// calls; a plain Activity, the superclass of wxapi.WXEntryActivity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
