/*
 * Opens Home's third tab and checks its list: the row count, a titled row drawn into a recycled
 * view, About with its cache size and cache clearing, and a web row. A 3 KB file written to the
 * cache directory gives About a known size to show and then clear. TestSupport.settle runs after
 * each test.
 */
package com.calnefen.sys.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnefen.sys.TestSupport;
import com.calnefen.sys.newnetwork.Config;
import com.dratavex.sys.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The "更多" tab of Home: its rows open About (cache size and clearing) and web pages. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	@BeforeClass
	public static void startServer() {
		StubServer.shared();
	}

	@After
	public void settle() throws Exception {
		TestSupport.settle();
	}

	@Test
	public void opensAboutAndAWebRow() throws Exception {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		Home.tabHost.setCurrentTab(2);
		ListView list = (ListView) Home.tabHost.getCurrentView().findViewById(R.id.more_list_1);
		// Eight rows, including divider rows such as row 1.
		assertEquals(8, list.getCount());
		// A titled row drawn into the recycled divider row's view.
		View divider = list.getAdapter().getView(1, null, list);
		assertEquals("公司简介", ((TextView) list.getAdapter().getView(2, divider, list).findViewById(R.id.text1)).getText().toString());

		FileOutputStream out = new FileOutputStream(new File(home.getCacheDir(), "x"));
		// 3 × 1024 bytes are expected to show as 3K.
		out.write(new byte[3 * 1024]);
		out.close();
		// Row 5 opens About.
		list.performItemClick(null, 5, 5);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		assertEquals("小企额 " + Config.version, about.version.getText().toString());
		assertEquals("共有缓存3K", about.huanc.getText().toString());
		about.tv_cache.performClick();
		assertEquals("共有缓存0K", about.huanc.getText().toString());
		// Clearing empties the cache directory itself, not just the label.
		assertEquals(0, home.getCacheDir().listFiles().length);

		// Row 0 opens a web page on the Weixin host.
		list.performItemClick(null, 0, 0);
		intent = shadowOf(home).getNextStartedActivity();
		assertEquals(LoadWebPage.class.getName(), intent.getComponent().getClassName());
		LoadWebPage page = Robolectric.buildActivity(LoadWebPage.class, intent).setup().get();
		assertEquals("融资攻略", ((TextView) page.findViewById(R.id.tv_center)).getText().toString());
		assertEquals(Config.getWeixinIp() + "new/m/more/question", shadowOf((android.webkit.WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
	}
}
