/*
 * Drives NetworkService under Robolectric against the shared StubServer's push socket in three
 * stages. Starting the service must register a new device named "MyName". A server-sent
 * notification must then appear in the NotificationManager, opening MainActivity1. Finally, a
 * relayed "userInfo" message must reach the application's local cache. Each stage polls with
 * waitFor because socket traffic arrives asynchronously.
 */
package com.calnefen.sys.services;

import static com.calnefen.sys.TestSupport.account;
import static com.calnefen.sys.TestSupport.merchant;
import static com.calnefen.sys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.calnefen.sys.activitys.MainActivity1;
import com.calnefen.sys.common.MyApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.PushSocket;
import stubserver.StubServer;

/** The old push socket: the service answers getUserInfo, shows the server's notification and relays sendToApp. */
@RunWith(RobolectricTestRunner.class)
public class NetworkServiceTest {
	private static StubServer server;

	@BeforeClass
	public static void startServer() {
		server = StubServer.shared();
	}

	@Test
	public void notifiesAndUpdatesTheSession() throws Exception {
		final PushSocket socket = server.socket;
		// The count before start lets the new registration be read at index known, even when
		// earlier tests already registered devices on the shared server.
		final int known = socket.devices().size();
		Robolectric.buildService(NetworkService.class).create().startCommand(0, 1);
		waitFor(() -> socket.devices().size() > known);
		assertEquals("MyName", socket.devices().get(known).get("deviceName"));

		socket.showNotifycation("审核通知", "您的申请已通过审核", "新消息");
		final NotificationManager nm = (NotificationManager) MyApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Expects exactly one notification, so the manager must be empty when this stage begins.
		waitFor(() -> shadowOf(nm).size() == 1);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("审核通知", shadowOf(n).getContentTitle());
		assertEquals("您的申请已通过审核", shadowOf(n).getContentText());
		assertEquals(MainActivity1.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		final String mid = merchant(account());
		socket.sendToApp("userInfo", java.util.Collections.singletonMap("objectId", mid));
		// Passes only once the cached userInfo carries the merchant id that was relayed, not just
		// any cached map.
		waitFor(() -> {
			java.util.Map<String, Object> ui = MyApplication.getApplication().getLocalCache().getMap("userInfo");
			return ui != null && mid.equals(ui.get("objectId"));
		});
	}
}
