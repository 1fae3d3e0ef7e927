/*
 * Checks the older upload flow hosted by UploadFileMainActivity against the shared StubServer.
 * login() fills the merchant's first-tab form and logs in. Each test then posts pictures straight
 * to the old business service, opens the host, switches its TabHost to tab 1 and takes that tab's
 * activity from its list. One test follows the submit through MediaRecorderActivity, whose result
 * is fed back to the host, to the 审核中 status; the other shows the submit refused while files are
 * missing.
 */
package com.calnefen.sys.activitys;

import static com.calnefen.sys.TestSupport.account;
import static com.calnefen.sys.TestSupport.fields;
import static com.calnefen.sys.TestSupport.merchant;
import static com.calnefen.sys.TestSupport.text;
import static com.calnefen.sys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.calnefen.sys.TestSupport;
import com.calnefen.sys.common.MyApplication;
import com.dratavex.sys.R;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The older upload tabs as HomeActivity opens them: the list of documents, then submit, the video
 * step and the submission.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTabsTest {
	private static StubServer server;
	/**
	 * The activity open() builds, with an explicit intent to itself.
	 */
	private Class<? extends Activity> host = UploadFileMainActivity.class;
	private String merchantId;

	@BeforeClass
	public static void startServer() {
		server = StubServer.shared();
	}

	@Before
	public void login() throws Exception {
		String phone = account();
		merchantId = merchant(phone);
		// The first tab's form (UploadFile1Activity) is checked before the submit: it is filled in.
		server.updateMerchant(merchantId, fields("ownerAddress", "上海市浦东新区世纪大道100号", "directType", "父母", "directName", "张父",
				"directPhone", "13900000001", "emergencyName", "李四", "emergencyPhone", "13900000002", "hasLeaseContract", "1",
				"landlordPhone", "13900000003"));
		TestSupport.login(phone);
	}

	@Test
	public void listsTheFilesAndSubmitsAfterTheVideo() throws Exception {
		// Five uploads on checklists 1, 2, 3, 4 and 4; the list counts two on its first group and
		// three on its second, so 1 and 2 land in the first and 3, 4, 4 in the second.
		for (String checklist : new String[] { "1", "2", "3", "4", "4" })
			upload(checklist);
		Activity main = open();
		Activity files = uploadTab(main);
		ListView list = (ListView) files.findViewById(R.id.listView1);
		assertEquals("请上传以下资料", text(list, 0, R.id.text1));
		assertEquals("身份资料", text(list, 1, R.id.txt1));
		assertEquals("2张", text(list, 1, R.id.info_s));
		assertEquals("3张", text(list, 2, R.id.info_s));
		// With its pictures in, row 2's txt2 is hidden.
		assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.txt2).getVisibility());
		// A row opens its group's checklists (created, not shown: no pictures are asked for).
		list.getAdapter().getView(2, null, list).performClick();
		// The group page is built from the intent the host recorded, then created only.
		UploadActivity group = Robolectric.buildActivity(UploadActivity.class, shadowOf(main).getNextStartedActivity()).create().get();
		waitFor(() -> group.ula != null);
		assertEquals("上传经营资料", text(group, R.id.tv_middle));
		// The business group holds four checklists; rows 0 and 2 are its first and third.
		assertEquals(4, group.ula.getCount());
		assertEquals("营业执照", text(group.ula.getView(0, null, null), R.id.text1));
		assertEquals("店铺照片", text(group.ula.getView(2, null, null), R.id.text1));

		files.findViewById(R.id.submit1).performClick();
		ShadowLooper.idleMainLooper();
		// The submit starts the recorder for a result, with request code 1111.
		ShadowActivity.IntentForResult video = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaRecorderActivity.class.getName(), video.intent.getComponent().getClassName());
		assertEquals(1111, video.requestCode);
		MediaRecorderActivity recorder = Robolectric.buildActivity(MediaRecorderActivity.class, video.intent).setup().get();
		// Two touches on the record control, then the upload, leave the recorder with result code
		// 1111.
		recorder.findViewById(R.id.record_controller).performClick();
		recorder.findViewById(R.id.record_controller).performClick();
		recorder.findViewById(R.id.iv_upload).performClick();
		assertEquals(1111, shadowOf(recorder).getResultCode());

		// The result is handed to the host by hand, with result code 1111 and no data, which sets
		// off the submission.
		shadowOf(main).receiveResult(video.intent, 1111, null);
		// The server moves to 审核中 first, then the global credit data follows, and the application
		// context starts Home.
		waitFor(() -> "审核中".equals(server.applications().get(server.merchants().get(merchantId).get("applicationId")).get("status")));
		waitFor(() -> MyApplication.getGlobalVar().getCreditData().get("status").equals("审核中"));
		assertEquals(Home.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void lackingFilesBlockTheSubmit() throws Exception {
		upload("4");
		Activity main = open();
		Activity files = uploadTab(main);
		ListView list = (ListView) files.findViewById(R.id.listView1);
		// With only checklist 4 uploaded, both rows show 2 in txt2.
		assertEquals("2", text(list, 1, R.id.txt2));
		assertEquals("2", text(list, 2, R.id.txt2));

		files.findViewById(R.id.submit1).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("请上传完所有的资料后才能提交", ShadowToast.getTextOfLatestToast());
		// No activity is started for a result, so the video step is never reached.
		assertNull(shadowOf(main).getNextStartedActivityForResult());
		assertEquals("未提交", server.applications().get(server.merchants().get(merchantId).get("applicationId")).get("status"));
	}

	private Activity open() {
		return Robolectric.buildActivity(host, new Intent(RuntimeEnvironment.getApplication(), host)).setup().get();
	}

	private static Activity uploadTab(Activity main) throws Exception {
		TabHost tabs = (TabHost) main.findViewById(R.id.tabhost2);
		tabs.setCurrentTab(1);
		final ListView list = (ListView) tabs.getCurrentView().findViewById(R.id.listView1);
		waitFor(() -> list.getAdapter() != null);
		// The tab's content belongs to an embedded activity, which is the list's context.
		return (Activity) list.getContext();
	}

	private void upload(String checklist) throws Exception {
		// Goes straight to the base URL in the calnefen.old.business property, on the path
		// files/<checklist>/a.jpg.
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("calnefen.old.business") + "/CardvalueService/files/"
				+ checklist + "/a.jpg").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		// Uses the token the login stored in the global login info, so TestSupport.login must
		// already have run.
		c.setRequestProperty("X-CRM-Access-Token", (String) MyApplication.getGlobalVar().getLoginInfo().get("accessToken"));
		c.getOutputStream().write("aGVsbG8=".getBytes());
		// Reading the response code sends the request; the stream is closed after it.
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}
}
