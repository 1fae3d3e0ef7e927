// Test support, not a stand-in: Robolectric shadows that let the framework's own TabHost run, so
// that Home's tabs start their activities through the LocalActivityManager as on a device
// (Robolectric's default TabHost shadow only records the tabs). src/test/resources/robolectric.properties
// installs them for every test.
package stubserver;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/** The activity launch that LocalActivityManager uses asks about the SDK sandbox: there is none. */
	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class NoSandbox {
		@Implementation
		public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Always false here, whatever the intent; the platform answers true for an SDK sandbox
			// activity intent.
			return false;
		}
	}
}
