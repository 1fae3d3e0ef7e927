/*
 * Checks the message centre, whose user and system lists the login chain caches. In @Before, a
 * fresh account and merchant are created, one user message and one system message are added on the
 * stub, and then the user logs in. Each test opens InformationActivity and works on the list
 * fragments. Reading a message, deleting one, and deleting with a stale token are checked on
 * screen, in the local cache and in the stub's message rows.
 */
package com.calnefen.sys.activitys;

import static com.calnefen.sys.TestSupport.account;
import static com.calnefen.sys.TestSupport.merchant;
import static com.calnefen.sys.TestSupport.text;
import static com.calnefen.sys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calnefen.sys.TestSupport;
import com.calnefen.sys.common.LocalCache;
import com.calnefen.sys.common.MyApplication;
import com.dratavex.sys.R;

import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The message centre as the older HomeActivity opens it, after the login chain has cached the lists. */
@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {
	private static StubServer server;
	/**
	 * The app's LocalCache, which holds the message lists and loginInfo.
	 */
	private LocalCache cache;
	/**
	 * userMessageId is the id of the added user message, used to find its row on the server or to
	 * confirm it is gone.
	 */
	private String merchantId, userMessageId;

	@BeforeClass
	public static void startServer() {
		server = StubServer.shared();
	}

	@Before
	public void login() throws Exception {
		String phone = account();
		merchantId = merchant(phone);
		// Type "0" shows in the user list and type "1" in the system list, as the first test
		// shows.
		userMessageId = server.addMessage(merchantId, "0", "资料已收到", "您提交的资料已收到");
		server.addMessage(merchantId, "1", "系统维护", "今晚系统维护");
		cache = MyApplication.getApplication().getLocalCache();
		// Login runs after the messages exist, so the cached lists include them.
		TestSupport.login(phone);
	}

	@Test
	public void listsBothAndOpeningOneMarksItRead() throws Exception {
		InformationActivity activity = open();
		ListView user = list(activity, 0), system = list(activity, 1);
		assertEquals(1, user.getAdapter().getCount());
		assertEquals("资料已收到", text(user.getChildAt(0), R.id.tv_title));
		// Two system rows are expected, and the first is the one added in setup.
		assertEquals(2, system.getAdapter().getCount());
		assertEquals("系统维护", text(system.getChildAt(0), R.id.tv_title));

		// Tapping a system row starts PushActivity with type "1".
		system.performItemClick(system.getChildAt(0), 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("1", intent.getStringExtra("type"));
		PushActivity push = Robolectric.buildActivity(PushActivity.class, intent).setup().get();
		assertEquals("系统维护", ((TextView) push.findViewById(R.id.push_tile)).getText().toString());
		assertEquals("今晚系统维护", ((TextView) push.findViewById(R.id.push_text)).getText().toString());
		final String id = (String) cache.getList("systemMessage").get(0).get("id");
		// Opening the message sets readTime in the cached list, and later isRead becomes "1" on
		// the server row.
		assertNotNull(cache.getList("systemMessage").get(0).get("readTime"));
		waitFor(() -> "1".equals(message(id).get("isRead")));
	}

	@Test
	public void deletesOne() throws Exception {
		ListView user = list(open(), 0);
		confirmDelete(user);
		// The row is gone on the server, and both the list and the cache are empty.
		waitFor(() -> message(userMessageId) == null);
		assertEquals(0, user.getAdapter().getCount());
		assertEquals(0, cache.getList("userMessage").size());
	}

	@Test
	public void deleteWithAStaleTokenToastsAndKeepsTheMessage() throws Exception {
		ListView user = list(open(), 0);
		Map<String, Object> loginInfo = cache.getMap("loginInfo");
		// With a token the server rejects, the delete must end in a toast and leave the row in
		// place.
		loginInfo.put("accessToken", "stale");
		cache.putMap("loginInfo", loginInfo);
		confirmDelete(user);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertNotNull(message(userMessageId));
	}

	private InformationActivity open() throws Exception {
		// An empty type extra opens the message centre.
		InformationActivity activity = Robolectric.buildActivity(InformationActivity.class, new Intent().putExtra("type", "")).setup().get();
		// Lets posted work run so the lists are filled before use.
		ShadowLooper.idleMainLooper();
		assertEquals("消息中心", ((TextView) activity.findViewById(R.id.tv_center)).getText().toString());
		return activity;
	}

	private static ListView list(InformationActivity activity, int position) {
		// Same "android:switcher" tag scheme as the pager uses: position 0 is the user list and
		// position 1 the system list.
		return (ListView) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpage + ":" + position)
				.getView().findViewById(R.id.message);
	}

	private static void confirmDelete(ListView list) {
		// Calls the long-click listener directly for the first row, then confirms the dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private Map<String, Object> message(String id) {
		// A linear search through this merchant's messages; returns null when no row has the id.
		for (Map<String, Object> m : server.messages().get(merchantId))
			if (id.equals(m.get("id")))
				return m;
		return null;
	}
}
