package com.calnefen.sys.activitys;

import static com.calnefen.sys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.calnefen.sys.TestSupport;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.widget.WelcomeDialog;
import com.dratavex.sys.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The start: launcher, version check against the stand-in, Home with its tabs and guide. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	private static StubServer server;

	@BeforeClass
	public static void startServer() {
		server = StubServer.shared();
	}

	@Test
	public void launcherShowsTheWelcomeThenHomeWithThreeTabs() throws Exception {
		server.setVersion("0", "0", "download/app.apk");
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(() -> welcome.button.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, welcome.bg2.getVisibility());
		assertEquals(View.GONE, welcome.bg1.getVisibility());
		assertNull(shadowOf(welcome).getNextStartedActivity());

		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Home.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		Home home = Robolectric.buildActivity(Home.class, next).setup().get();
		TabWidget tabs = Home.tabHost.getTabWidget();
		assertEquals(3, tabs.getTabCount());
		String[] titles = { "融资", "账户", "更多" };
		for (int i = 0; i < 3; i++)
			assertEquals(titles[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.title)).getText().toString());
		assertEquals(0, Home.tabHost.getCurrentTab());
		assertEquals("【商铺信息】", ((TextView) Home.tabHost.getCurrentView().findViewById(R.id.tv_top)).getText().toString());
		assertEquals("未登陆", ((TextView) home.findViewById(R.id.status)).getText().toString());
	}

	@Test
	public void aNewerVersionAsksFirstAndOnlyAForcedOneCloses() throws Exception {
		server.setVersion("99", "0", "download/app.apk");
		final WelcomeActivity optional = updateDialog(R.string.updateSystem);
		assertFalse(optional.isFinishing());
		waitFor(() -> optional.button.getVisibility() == View.VISIBLE);

		server.setVersion("99", "1", "download/app.apk");
		WelcomeActivity forced = updateDialog(R.string.needUpdateSystem);
		assertTrue(forced.isFinishing());
		assertEquals(View.GONE, forced.button.getVisibility());
	}

	/** Starts the launcher, checks the update dialog's text and cancels it. */
	private WelcomeActivity updateDialog(int text) throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof WelcomeDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(welcome.getString(text), ((TextView) dialog.findViewById(R.id.diaolog_title_tv)).getText().toString());
		dialog.findViewById(R.id.cancel_btn).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		return welcome;
	}

	@Test
	public void theGuideStepsThroughOnceAndStaysAway() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		View mask = home.findViewById(R.id.mask);
		assertEquals(View.VISIBLE, mask.getVisibility());
		int[] arrows = { R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView21, R.id.imageView31 };
		for (int step = 0; step < 5; step++) {
			for (int i = 0; i < 5; i++)
				assertEquals(i == step ? View.VISIBLE : View.INVISIBLE, home.findViewById(arrows[i]).getVisibility());
			mask.performClick();
		}
		assertEquals(View.GONE, mask.getVisibility());
		assertEquals("true", MyApplication.getApplication().getLocalCache().getString("hasMask"));

		home = Robolectric.buildActivity(Home.class).setup().get();
		assertEquals(View.GONE, home.findViewById(R.id.mask).getVisibility());
	}

	@After
	public void settle() throws Exception {
		TestSupport.settle();
	}
}
