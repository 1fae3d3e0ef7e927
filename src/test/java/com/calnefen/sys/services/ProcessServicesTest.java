/*
 * Exercises ProcessServices.UploadFile through its binder with two uploads. The first goes to the
 * base address in the system property calnefen.old.business, and StubServer must store it under
 * the logged-in merchant. The second goes to an unreachable port and must fail without storing
 * anything. The service answers each call with a Message on a main-looper Handler, which copies it
 * into reply[0]. The test clears that slot between calls and polls it with waitFor.
 */
package com.calnefen.sys.services;

import static com.calnefen.sys.TestSupport.account;
import static com.calnefen.sys.TestSupport.login;
import static com.calnefen.sys.TestSupport.merchant;
import static com.calnefen.sys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.calnefen.sys.common.CMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The old upload service: a bound client posts a Base64 file, which the stand-in then holds. */
@RunWith(RobolectricTestRunner.class)
public class ProcessServicesTest {
	private static StubServer server;
	/**
	 * A one-element array lets both the anonymous Handler and the waitFor lambdas share a mutable
	 * slot from a final field.
	 */
	private final Message[] reply = new Message[1];
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Copies the Message because the looper may recycle the original once handleMessage
			// returns.
			reply[0] = Message.obtain(msg);
		}
	};

	@BeforeClass
	public static void startServer() {
		server = StubServer.shared();
	}

	@Test
	public void uploadsAFileTheServerHolds() throws Exception {
		String phone = account();
		String merchantId = merchant(phone);
		// The upload endpoint resolves the merchant from the session's access token, so logging in
		// must come before the upload.
		login(phone);
		ProcessServices service = bind();

		service.UploadFile(param(System.getProperty("calnefen.old.business") + "/CardvalueService/files/3/licence.jpg"), handler);
		waitFor(() -> reply[0] != null);
		assertEquals(CMessage.NET_MSG_UPLOADFILE, reply[0].what);
		List<Map<String, Object>> files = server.files().get(merchantId);
		assertEquals(1, files.size());
		assertEquals("licence.jpg", files.get(0).get("fileName"));
		assertEquals("3", files.get(0).get("checklistId"));
		// Five is the byte length of "hello", the content that param encodes.
		assertEquals("5", files.get(0).get("size"));
		assertEquals(true, reply[0].getData().getString("result").contains((String) files.get(0).get("url")));

		reply[0] = null;
		// Nothing listens on loopback port 1, so the connection fails. This must yield
		// NET_MSG_ERROR with the network error text and leave the stored count at one.
		service.UploadFile(param("http://127.0.0.1:1/CardvalueService/files/3/licence.jpg"), handler);
		waitFor(() -> reply[0] != null);
		assertEquals(CMessage.NET_MSG_ERROR, reply[0].what);
		assertEquals("{\"error\":\"亲，您的网络很不给力哦\"}", reply[0].getData().getString("result"));
		assertEquals(1, server.files().get(merchantId).size());
	}

	private static ProcessServices bind() {
		ProcessServices created = Robolectric.buildService(ProcessServices.class).create().get();
		// The service is only created, never started; its binder gives direct access to the
		// instance.
		return ((ProcessServices.ProcessBinder) created.onBind(new Intent())).getService();
	}

	private static Map<String, String> param(String url) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("url", url);
		param.put("data", Base64.encodeToString("hello".getBytes(), Base64.NO_WRAP));
		return param;
	}
}
