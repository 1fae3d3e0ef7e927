package com.calnefen.sys.newnetwork;

import static com.calnefen.sys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.calnefen.sys.common.MyApplication;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserServicesTest {
	private int received;

	@BeforeClass
	public static void startServer() {
		StubServer.shared();
	}

	/** A handler as the screens get it, recording which callback the service posted. */
	private CustomHandler handler() {
		return new CustomHandler(MyApplication.getApplication()) {
			@Override
			public void handleMessage(Message message) {
				received = message.what;
			}
		};
	}

	@Test
	public void versionQueryComesBackToTheCallback() throws Exception {
		StubServer.shared().setVersion("7", "1", "app.apk");
		CustomHandler handler = handler();
		UserServices service = new UserServices();
		service.setValue(MyApplication.getApplication(), handler, 1010);
		service.getVersionInformation();
		waitFor(() -> received != 0);
		assertEquals(1010, received);
		Map<?, ?> data = (Map<?, ?>) handler.resultMap.get("resultData");
		assertEquals("7", data.get("versionCode"));
		assertEquals("1", data.get("isForceUpdate"));
	}

	@Test
	public void errorAnswerComesBackAs1007WithTheServerMessage() throws Exception {
		CustomHandler handler = handler();
		UserServices service = new UserServices();
		service.setValue(MyApplication.getApplication(), handler, 1001);
		service.login("13000000009", "x|1", "", null);
		waitFor(() -> received != 0);
		assertEquals(1007, received);
		assertEquals("该手机号尚未注册", handler.resultMap.get("error"));
	}
}
