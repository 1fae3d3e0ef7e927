// Test support, not a stand-in: a Robolectric Activity shadow whose getParent() answers the parent
// the framework gave the activity, as on a device: a page that a LocalActivityManager starts (Home's
// tabs, the first tab's steps) sees its host. Robolectric's default shadow answers only what
// setParent stored. src/test/resources/robolectric.properties installs it for every test.
package stubserver;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@Implements(Activity.class)
public class RealParent extends ShadowActivity {

	@Implementation
	protected Activity getParent() {
		Activity parent = super.getParent();
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
	}
}
