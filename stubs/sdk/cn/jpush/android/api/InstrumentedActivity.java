// Stand-in for the JPush SDK, which no registry here serves: only the members this app calls;
// a plain Activity, the superclass of WelcomeActivity.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
