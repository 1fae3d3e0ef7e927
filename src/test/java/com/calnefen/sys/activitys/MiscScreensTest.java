/*
 * Opens screens one at a time without logging in: the two web clause pages and their loading
 * dialog, the picture viewer, the LinkActivity demo picker and the message it posts, a static
 * clause page, and the Weixin entry activity. Each test builds the activity directly from an
 * intent it makes itself. It then checks loaded URLs, drawable sizes, finishing state, or the
 * handler's resultMap.
 */
package com.calnefen.sys.activitys;

import static com.calnefen.sys.TestSupport.waitForTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnefen.sys.MainActivity;
import com.calnefen.sys.others.LinkActivity;
import com.calnefen.sys.others.LinkBaseAdapter;
import com.calnefen.sys.wxapi.WXEntryActivity;
import com.dratavex.sys.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Screens nothing in the app opens: clause pages, picture view, the LinkActivity demo, Weixin entry. */
@RunWith(RobolectricTestRunner.class)
public class MiscScreensTest {

	@BeforeClass
	public static void startServer() {
		StubServer.shared();
	}

	@Test
	public void clausePagesLoadTheirPageFromTheClauseHostAndClose() throws Exception {
		// screens and paths pair up by index.
		Class<?>[] screens = { AffirmloansClause.class, RegisterClause1_1.class };
		String[] paths = { "affirmLoansClause", "privacy" };
		for (int i = 0; i < screens.length; i++) {
			Activity page = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
			WebView web = (WebView) page.findViewById(R.id.webView1);
			String url = shadowOf(web).getLastLoadedUrl();
			// The expected URL is the calnefen.clause property, a fixed clause path, and the page
			// name.
			assertEquals(System.getProperty("calnefen.clause") + "/wechat/new/m/clause/" + paths[i], url);
			// A dialog shows while the page loads. Calling onPageFinished on the page's
			// WebViewClient must close it.
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			shadowOf(web).getWebViewClient().onPageFinished(web, url);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			// The button closes the page.
			page.findViewById(R.id.tk_1_button).performClick();
			assertTrue(page.isFinishing());
		}
	}

	@Test
	public void pictureViewShowsThePictureAtItsUrlAndClosesOnTouch() throws Exception {
		// A 40 by 30 PNG in the cache directory; the ImageView's drawable size is checked against
		// it.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The url extra is a plain file path here.
		Intent intent = new Intent().putExtra("url", picture.getPath());
		ShowPicActivity view = Robolectric.buildActivity(ShowPicActivity.class, intent).setup().get();
		ImageView image = (ImageView) view.findViewById(R.id.image1);
		assertEquals(40, image.getDrawable().getIntrinsicWidth());
		assertEquals(30, image.getDrawable().getIntrinsicHeight());
		// A single ACTION_DOWN finishes the viewer.
		view.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(view.isFinishing());
	}

	@Test
	public void demoOpensTheLinkPickerAndReadsBackThePick() throws Exception {
		MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("注册", ((TextView) demo.findViewById(R.id.tv_center)).getText().toString());
		demo.findViewById(R.id.button1).performClick();
		Intent intent = shadowOf(demo).getNextStartedActivity();
		assertEquals(LinkActivity.class.getName(), intent.getComponent().getClassName());
		LinkActivity link = Robolectric.buildActivity(LinkActivity.class, intent).setup().get();
		// The picker's list fills asynchronously.
		waitForTicking(() -> link.list.getCount() > 0);
		assertEquals("请选择企业", link.center.getText().toString());
		Object first = link.list.getAdapter().getItem(0);
		link.list.performItemClick(null, 0, 0);
		assertTrue(link.isFinishing());
		// Picking finishes the picker and posts message 123 to the demo's handler. The message
		// stays queued until the main looper runs.
		assertTrue(demo.handler.hasMessages(123));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(demo.handler.hasMessages(123));
		// Once handled, "set" is true and the stored adapter's selection holds the tapped item.
		assertEquals(true, demo.handler.resultMap.get("set"));
		assertEquals(first, ((LinkBaseAdapter) demo.handler.resultMap.get("adapter")).getSelectedItems().get(0));
	}

	@Test
	public void staticClauseAndWeixinEntryOpen() {
		RegisterFinishClause clause = Robolectric.buildActivity(RegisterFinishClause.class).setup().get();
		// The content view's first child holds the clause text as its own first child.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) clause.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().startsWith("注册条款"));
		// The Weixin entry activity does not finish right after it starts.
		assertFalse(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}
}
