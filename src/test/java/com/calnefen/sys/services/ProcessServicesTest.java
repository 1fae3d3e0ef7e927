package com.calnefen.sys.services;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.calnefen.sys.common.CMessage;
import com.calnefen.sys.common.MD5Util;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.calnefen.sys.newnetwork.UserServices;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The old upload service: a bound client posts a Base64 file, which the stand-in then holds. */
@RunWith(RobolectricTestRunner.class)
public class ProcessServicesTest {
	private static StubServer server;
	private final Message[] reply = new Message[1];
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			reply[0] = Message.obtain(msg);
		}
	};

	@BeforeClass
	public static void startServer() {
		server = StubServer.shared();
	}

	@Test
	public void uploadsAFileTheServerHolds() throws Exception {
		String phone = String.format("137%08d", System.nanoTime() % 100000000);
		String merchantId = server.addAccount(phone, MD5Util.MD5("abc123"));
		login(phone);
		ProcessServices service = bind();

		service.UploadFile(param(System.getProperty("calnefen.old.business") + "/CardvalueService/files/3/licence.jpg"), handler);
		waitFor(() -> reply[0] != null);
		assertEquals(CMessage.NET_MSG_UPLOADFILE, reply[0].what);
		List<Map<String, Object>> files = server.files().get(merchantId);
		assertEquals(1, files.size());
		assertEquals("licence.jpg", files.get(0).get("fileName"));
		assertEquals("3", files.get(0).get("checklistId"));
		assertEquals("5", files.get(0).get("size"));
		assertEquals(true, reply[0].getData().getString("result").contains((String) files.get(0).get("url")));

		reply[0] = null;
		service.UploadFile(param("http://127.0.0.1:1/CardvalueService/files/3/licence.jpg"), handler);
		waitFor(() -> reply[0] != null);
		assertEquals(CMessage.NET_MSG_ERROR, reply[0].what);
		assertEquals("{\"error\":\"亲，您的网络很不给力哦\"}", reply[0].getData().getString("result"));
		assertEquals(1, server.files().get(merchantId).size());
	}

	private static ProcessServices bind() {
		ProcessServices created = Robolectric.buildService(ProcessServices.class).create().get();
		return ((ProcessServices.ProcessBinder) created.onBind(new Intent())).getService();
	}

	private static Map<String, String> param(String url) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("url", url);
		param.put("data", Base64.encodeToString("hello".getBytes(), Base64.NO_WRAP));
		return param;
	}

	private static void login(String phone) throws Exception {
		long ts = System.currentTimeMillis() / 1000;
		UserServices userService = new UserServices();
		userService.setValue(MyApplication.getApplication(), new CustomHandler(MyApplication.getApplication()), 1001);
		userService.login(phone, URLEncoder.encode(MD5Util.MD5(MD5Util.MD5("abc123") + "SALT_PLACEHOLDER" + ts) + "|" + ts, "utf8"), "null", null);
		waitFor(() -> MyApplication.getApplication().getLocalCache().getList("merchants").size() > 0);
		MyApplication.getApplication().setLogin(true);
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertEquals(true, done.call());
	}
}
