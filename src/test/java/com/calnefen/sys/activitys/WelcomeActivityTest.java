/*
 * Covers the app's start on Robolectric. WelcomeActivity asks the shared server for the version
 * set by setVersion and either goes on to Home or shows an update dialog. Home builds its three
 * tabs and tears them down when destroyed, and its guide mask runs once and is remembered in the
 * local cache. The version arguments pick the path: code 0 gives no dialog, code 99 with force 0
 * an optional one, and force 1 a forced one whose cancel closes the launcher.
 */
package com.calnefen.sys.activitys;

import static com.calnefen.sys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.LocalActivityManager;
import android.content.Context;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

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
		// Until the main looper is advanced, Home is not started.
		assertNull(shadowOf(welcome).getNextStartedActivity());

		// Running five seconds of posted work lets the delayed start of Home fire.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Home.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		ActivityController<Home> started = Robolectric.buildActivity(Home.class, next).setup();
		Home home = started.get();
		// tabHost is static on Home.
		TabWidget tabs = Home.tabHost.getTabWidget();
		assertEquals(3, tabs.getTabCount());
		String[] titles = { "融资", "账户", "更多" };
		for (int i = 0; i < 3; i++)
			assertEquals(titles[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.title)).getText().toString());
		assertEquals(0, Home.tabHost.getCurrentTab());
		assertEquals("【商铺信息】", ((TextView) Home.tabHost.getCurrentView().findViewById(R.id.tv_top)).getText().toString());
		assertEquals("未登陆", ((TextView) home.findViewById(R.id.status)).getText().toString());

		// Home's end ends its tabs.
		Activity first = ((LocalActivityManager) ReflectionHelpers.getField(home, "mLocalActivityManager")).getActivity("融资");
		started.pause().stop().destroy();
		assertTrue(first.isDestroyed());
	}

	@Test
	public void aNewerVersionAsksFirstAndOnlyAForcedOneCloses() throws Exception {
		server.setVersion("99", "0", "download/app.apk");
		// Cancelling the optional dialog keeps the launcher, which then shows its button.
		final WelcomeActivity optional = updateDialog(R.string.updateSystem, R.id.cancel_btn);
		assertFalse(optional.isFinishing());
		waitFor(() -> optional.button.getVisibility() == View.VISIBLE);

		// Accepting queues the server's url; its completion opens the installer with the download's own uri.
		WelcomeActivity accepted = updateDialog(R.string.updateSystem, R.id.confirm_btn);
		ShadowDownloadManager downloads = shadowOf((DownloadManager) accepted.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, downloads.getRequestCount());
		ShadowRequest request = shadowOf(downloads.getRequest(0));
		assertTrue(request.getUri().toString().endsWith("/download/app.apk"));
		request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// The broadcast names download id 0.
		accepted.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		ShadowLooper.idleMainLooper();
		Intent installer = shadowOf(accepted).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals("content", installer.getData().getScheme());
		assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertTrue(accepted.isFinishing());

		server.setVersion("99", "1", "download/app.apk");
		WelcomeActivity forced = updateDialog(R.string.needUpdateSystem, R.id.cancel_btn);
		// Cancelling a forced update finishes the launcher, and its button never appears.
		assertTrue(forced.isFinishing());
		assertEquals(View.GONE, forced.button.getVisibility());
	}

	/** Starts the launcher, checks the update dialog's text and touches its button. */
	private WelcomeActivity updateDialog(int text, int button) throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The dialog appears only after the version answer arrives, so the wait polls for a shown
		// WelcomeDialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof WelcomeDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Comparing the title with the string resource tells the optional dialog from the forced
		// one.
		assertEquals(welcome.getString(text), ((TextView) dialog.findViewById(R.id.diaolog_title_tv)).getText().toString());
		dialog.findViewById(button).performClick();
		ShadowLooper.idleMainLooper();
		// Either button closes the dialog.
		assertFalse(dialog.isShowing());
		return welcome;
	}

	@Test
	public void theGuideStepsThroughOnceAndStaysAway() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		View mask = home.findViewById(R.id.mask);
		assertEquals(View.VISIBLE, mask.getVisibility());
		int[] arrows = { R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView21, R.id.imageView31 };
		// Five clicks on the mask walk the five arrows; at each step only that step's arrow is
		// visible and the rest are INVISIBLE.
		for (int step = 0; step < 5; step++) {
			for (int i = 0; i < 5; i++)
				assertEquals(i == step ? View.VISIBLE : View.INVISIBLE, home.findViewById(arrows[i]).getVisibility());
			mask.performClick();
		}
		assertEquals(View.GONE, mask.getVisibility());
		// With hasMask stored as true, the next Home below starts with the mask already gone.
		assertEquals("true", MyApplication.getApplication().getLocalCache().getString("hasMask"));

		home = Robolectric.buildActivity(Home.class).setup().get();
		assertEquals(View.GONE, home.findViewById(R.id.mask).getVisibility());
	}

	@After
	public void settle() throws Exception {
		// Runs after each test, failing ones included.
		TestSupport.settle();
	}
}
