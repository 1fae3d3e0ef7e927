package com.calnefen.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnefen.sys.activitys.ForresultActivity;
import com.calnefen.sys.adapter.UploadListAdapter;
import com.calnefen.sys.common.LocalCache;
import com.calnefen.sys.common.MD5Util;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.UserServices;
import com.calnefen.sys.newnetwork.Utiltools;
import com.dratavex.sys.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** What the tests share: waiting for the stand-in's answers, accounts and the login chain, lookups. */
public class TestSupport {

	/** Idles the main looper, where the stand-in's answers arrive, with small sleeps until done. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		waitFor(done, 0);
	}

	/** As waitFor, the main looper's clock moving on 100 ms each round (for the screens' timers). */
	public static void waitForTicking(Callable<Boolean> done) throws Exception {
		waitFor(done, 100);
	}

	/**
	 * The condition is checked before idling, so one that is already true costs nothing. Otherwise
	 * it runs up to 400 rounds of 30 ms sleeps, about 12 s, before the assertion fails. The sleeps
	 * give worker threads time to post their answers.
	 */
	private static void waitFor(Callable<Boolean> done, long clockMillis) throws Exception {
		boolean ok = done.call();
		for (int i = 0; i < 400 && !ok; i++) {
			if (clockMillis > 0)
				ShadowLooper.idleMainLooper(clockMillis, TimeUnit.MILLISECONDS);
			else
				ShadowLooper.idleMainLooper();
			Thread.sleep(30);
			ok = done.call();
		}
		assertTrue(ok);
	}

	/** Answers still on their way (the first tab's page asks for the IP) arrive within the test. */
	public static void settle() throws Exception {
		// Runs for about one second, 50 rounds of idling and 20 ms sleeps, with no condition.
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	public static String phone() {
		// Builds "136" plus the last 8 digits of the nano clock, zero-padded, giving 11 digits:
		// ...00012345 gives 13600012345.
		return String.format("136%08d", System.nanoTime() % 100000000);
	}

	/** A registered account (password abc123) with its first merchant; returns the phone. */
	public static String account() {
		String phone = phone();
		// The server keeps the MD5 of the plain password, the same value the app sends.
		StubServer.shared().addAccount(phone, MD5Util.MD5("abc123"));
		return phone;
	}

	/** The account's current merchant. */
	public static String merchant(String phone) {
		return (String) StubServer.shared().accounts().get(phone).get("current");
	}

	/** The login chain as LoginActivity runs it; returns the merchant logged in. */
	public static String login(String phone) throws Exception {
		long ts = System.currentTimeMillis() / 1000;
		UserServices userService = new UserServices();
		userService.setValue(MyApplication.getApplication(), new CustomHandler(MyApplication.getApplication()), 1001);
		// The password field is MD5(MD5(password) + salt + ts) + "|" + ts, URL-encoded, with ts in
		// seconds.
		userService.login(phone, URLEncoder.encode(MD5Util.MD5(MD5Util.MD5("abc123") + "SALT_PLACEHOLDER" + ts) + "|" + ts, "utf8"), "null", null);
		// The merchant list arriving in the cache marks the end of the chain.
		waitFor(() -> cache().getList("merchants").size() > 0);
		MyApplication.getApplication().setLogin(true);
		return (String) cache().getMap("loginInfo").get("objectId");
	}

	public static LocalCache cache() {
		return MyApplication.getApplication().getLocalCache();
	}

	/** Waits for the activity to start the next one; returns its intent. */
	public static Intent next(Activity activity) throws Exception {
		// Peeks first, so the intent is left for getNextStartedActivity to take; a second call
		// sees the intent after it.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The screen the activity started last, checked and set up. */
	public static <T extends Activity> T build(Activity from, Class<T> screen) {
		// Takes the intent, so it is no longer there for next().
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(ListView list, int row, int id) {
		// Builds a fresh row view each time, with no recycled view.
		return text(list.getAdapter().getView(row, null, list), id);
	}

	public static Map<String, String> fields(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	/** Takes a picture from the gallery for the checklist of the row; waits for it in the grid. */
	public static void upload(Activity from, UploadListAdapter list, int row) throws Exception {
		// A 40×30 JPEG in a temp file, which the gallery provider returns for any query.
		File picture = File.createTempFile("shop", ".jpg");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Gallery.path = picture.getPath();
		// path is set before the provider is registered under the authority "media", which the
		// result URI names.
		Robolectric.setupContentProvider(Gallery.class, "media");
		final int before = pictures(list, row).size();
		// Taps the grid's last cell to start picking.
		cell(list, row, before - 1).findViewById(R.id.image1).performClick();
		ForresultActivity result = build(from, ForresultActivity.class);
		ShadowDialog.getLatestDialog().findViewById(R.id.select_photo).performClick();
		shadowOf(result).receiveResult(shadowOf(from).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// The ticking wait lets the screen's timers run until the grid shows one more picture.
		waitForTicking(() -> pictures(list, row).size() == before + 1);
	}

	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> pictures(UploadListAdapter list, int row) {
		// The row's pictures are kept under "url".
		return (List<Map<String, Object>>) list.listData.get(row).get("url");
	}

	/** Picture i of the row's grid. */
	public static View cell(UploadListAdapter list, int row, int i) {
		GridView grid = (GridView) list.getView(row, null, null).findViewById(R.id.gridView1);
		return grid.getAdapter().getView(i, null, grid);
	}

	/**
	 * The app as each test starts it (robolectric.properties): with a new image loader, since answers that were on
	 * their way when the last test ended went with its looper and would hold up the shared loader's deliveries.
	 */
	public static class App extends MyApplication {
		@Override
		public void onCreate() {
			super.onCreate();
			ReflectionHelpers.setStaticField(Utiltools.class, "imageLoader", null);
		}
	}

	/** The device's gallery: one picture. */
	public static class Gallery extends ContentProvider {
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Every query, whatever the URI, gives one row with the file path in "_data".
			MatrixCursor c = new MatrixCursor(new String[] { "_data" });
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
