/*
 * Calls UserServices and BusinessServices directly against the shared server and checks what they
 * post back through a CustomHandler. The handler stores the message's what in received, while the
 * service fills the handler's resultMap or resultString. Each wait polls until received is
 * non-zero, so it is reset to 0 before a second call. A success comes back under the code given to
 * setValue; the failures asserted here come back as 1007 or 1008.
 */
package com.calnefen.sys.newnetwork;

import static com.calnefen.sys.TestSupport.account;
import static com.calnefen.sys.TestSupport.login;
import static com.calnefen.sys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.Message;
import android.util.Base64;

import com.calnefen.sys.common.LocalCache;
import com.calnefen.sys.common.MyApplication;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserServicesTest {
	/**
	 * Zero means nothing posted yet; handleMessage overwrites it with the latest what.
	 */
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
		// The version answer comes back under 1010, the code given here, with the data under
		// resultMap's resultData.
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
		// An unregistered phone is answered with an error, posted as 1007 with the server's text
		// under error.
		service.login("13000000009", "x|1", "", null);
		waitFor(() -> received != 0);
		assertEquals(1007, received);
		assertEquals("该手机号尚未注册", handler.resultMap.get("error"));
	}

	@Test
	public void ipLookupKeepsTheWholeAddressAfterAPageWithoutOne() throws Exception {
		CustomHandler handler = handler();
		UserServices service = new UserServices();
		service.setValue(MyApplication.getApplication(), handler, 1010);
		String lookup = System.getProperty("calnefen.ip");
		// Points the lookup at a web page with no address in it, answered with 1008; the finally
		// restores the property even if the wait fails, so the second call uses the real lookup.
		System.setProperty("calnefen.ip", System.getProperty("calnefen.web") + "new/m/more/contactUs");
		try {
			service.getIPAddress();
			waitFor(() -> received != 0);
		} finally {
			System.setProperty("calnefen.ip", lookup);
		}
		assertEquals(1008, received);
		// Cleared so the wait sees the second call's message, not the first.
		received = 0;
		service.getIPAddress();
		waitFor(() -> received != 0);
		assertEquals(1010, received);
		assertEquals("127.0.0.1", handler.resultString);
	}

	@Test
	public void refusedUploadAndCarrierCodeLeaveTheSharedHeadersWhole() throws Exception {
		String mid = login(account());
		LocalCache cache = MyApplication.getApplication().getLocalCache();
		Map<String, Object> ended = cache.getMap("loginInfo");
		// Replacing the stored accessToken with ended makes the upload be refused.
		ended.put("accessToken", "ended");
		cache.putMap("loginInfo", ended);
		CustomHandler handler = handler();
		BusinessServices service = new BusinessServices();
		service.setValue(MyApplication.getApplication(), handler, 1035);
		service.uploadPicture(mid, "3", "shop.jpg", Base64.encode("shop".getBytes(), Base64.NO_WRAP));
		waitFor(() -> received != 0);
		assertEquals(1007, received);
		// Config.header is shared across requests; after a refused call its Content-Type must
		// still be application/json;.
		assertEquals("application/json;", Config.header.get("Content-Type"));

		received = 0;
		Map<String, String> form = new HashMap<String, String>();
		form.put("name", "张三");
		form.put("id_card_num", "310101199001011234");
		form.put("account", "13000000000");
		form.put("password", "123456");
		// The carrier code request fails the same way, and the shared header must still be whole
		// after it.
		service.JXLGetVerityCode(form, mid);
		waitFor(() -> received != 0);
		assertEquals(1007, received);
		assertEquals("application/json;", Config.header.get("Content-Type"));
	}
}
