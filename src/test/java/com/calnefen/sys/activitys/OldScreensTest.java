/*
 * Drives the home, limit, email, application-status, coupon and item-picker activities under
 * Robolectric against the shared StubServer. Before each test it logs in with a fresh account and
 * merchant, and after each test it settles. Many tests first call oldSession, which sends a type-4
 * CreateAuthorizations request through UserProcess, captures the JSON reply on the main looper and
 * copies its sections into the app-wide GlobalParam that these screens read. Because that
 * GlobalParam outlives a single test, tests that need a logged-out home clear homeStatus and tsed
 * themselves. Assertions check what a screen shows or starts, and what the server's merchants,
 * applications and coupons maps hold afterwards.
 */
package com.calnefen.sys.activitys;

import static com.calnefen.sys.TestSupport.account;
import static com.calnefen.sys.TestSupport.fields;
import static com.calnefen.sys.TestSupport.merchant;
import static com.calnefen.sys.TestSupport.next;
import static com.calnefen.sys.TestSupport.text;
import static com.calnefen.sys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnefen.sys.TestSupport;
import com.calnefen.sys.common.GlobalParam;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.component.SerializableData;
import com.calnefen.sys.process.UserProcess;
import com.dratavex.sys.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * The older screens, opened as their callers open them: after a login, with the older session
 * that a createCredit reply fills (the older login once did), through the stand-in's .do calls.
 */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
	/**
	 * One StubServer instance from StubServer.shared(), kept for the whole class; tests reach the
	 * records for their own account through merchantId.
	 */
	private static StubServer server;
	/**
	 * Set anew before every test; aid() and the server-side assertions look up this merchant's
	 * record with it.
	 */
	private String merchantId;

	@BeforeClass
	public static void startServer() {
		server = StubServer.shared();
	}

	/**
	 * Runs before each test, so every test works with a new phone from account(), the merchant id
	 * made for it, and a login as that phone.
	 */
	@Before
	public void login() throws Exception {
		String phone = account();
		merchantId = merchant(phone);
		TestSupport.login(phone);
	}

	@After
	public void settle() throws Exception {
		TestSupport.settle();
	}

	@Test
	public void homeBuildsTilesAndAmountFromCreateCreditAndATileOpensItsScreen() throws Exception {
		// The amount is set on the application before oldSession, so the reply that fills the
		// session carries it and the home screen can show 50000 in edata.
		server.updateApplication(aid(), fields("amountRequested", "50000"));
		oldSession();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The amount reaches the screen asynchronously, so the test waits for the text instead of
		// reading it right after setup.
		waitFor(() -> "50000".equals(text(home, R.id.edata)));
		assertEquals("继续提升额度", text(home, R.id.edataButton));
		GridView tiles = (GridView) home.findViewById(R.id.pics);
		// The grid holds four tiles, and tile 0, titled 我的申请, is expected to start ApplyStatus.
		assertEquals(4, tiles.getAdapter().getCount());
		assertEquals("我的申请", ((Map<?, ?>) tiles.getAdapter().getItem(0)).get("title"));
		tiles.performItemClick(null, 0, 0);
		assertEquals(ApplyStatus.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// With the session filled, the amount button starts MyLimit; the next test checks that the
		// same button asks for a login instead.
		home.findViewById(R.id.edataButton).performClick();
		assertEquals(MyLimit.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeStaysLoggedOutOnASecondOpenWithoutTheOlderSession() throws Exception {
		// Clearing homeStatus and tsed puts the shared session back into its logged-out state,
		// whatever an earlier test left in it.
		GlobalParam session = MyApplication.getGlobalVar(); // no older reply yet (earlier tests share it)
		session.setHomeStatus(null);
		session.setTsed(null);
		// Two opens, because the second HomeActivity must also show the login prompt rather than
		// navigate.
		for (int open = 0; open < 2; open++) {
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			home.findViewById(R.id.edataButton).performClick();
			assertEquals("您当前还未登录，是否进行登录?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			// A null next activity means the click started nothing, so only the dialog reacted.
			assertNull(shadowOf(home).getNextStartedActivity());
		}
	}

	@Test
	public void guideOverlaysShowOnlyWithAGuideAndGoWithTheirScreen() throws Exception {
		GlobalParam session = MyApplication.getGlobalVar(); // logged out: the older home has no guide
		session.setHomeStatus(null);
		session.setTsed(null);
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		// The guide overlay is the private field img, read by reflection because the screen
		// exposes no getter.
		ImageView homeGuide = ReflectionHelpers.getField(home.get(), "img");
		assertFalse(homeGuide.isShown());
		// Once the screen is destroyed, its overlay must have no parent, so destroying the screen
		// takes the overlay down with it.
		home.pause().stop().destroy();
		assertNull(homeGuide.getParent());

		oldSession();
		ActivityController<MyLimit> limit = Robolectric.buildActivity(MyLimit.class).setup();
		ImageView limitGuide = ReflectionHelpers.getField(limit.get(), "img");
		assertTrue(limitGuide.isShown());
		limitGuide.performClick();
		limit.pause().stop().destroy();
		assertNull(limitGuide.getParent());
		MyLimit again = Robolectric.buildActivity(MyLimit.class).setup().get();
		assertFalse(((ImageView) ReflectionHelpers.getField(again, "img")).isShown());

		// For ApplyStatus only the removal of the overlay on destroy is checked, not whether it
		// was shown.
		ActivityController<ApplyStatus> status = openApplyStatus();
		ImageView statusGuide = ReflectionHelpers.getField(status.get(), "img");
		status.pause().stop().destroy();
		assertNull(statusGuide.getParent());
	}

	@Test
	public void limitListOpensItsEntries() throws Exception {
		oldSession();
		MyLimit limit = Robolectric.buildActivity(MyLimit.class).setup().get();
		ListView list = (ListView) limit.findViewById(R.id.mylimit_list);
		// The limit list comes from the session's MyLimit section: four rows, with row 3 the email
		// check still marked unverified.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("邮箱验证", ((TextView) list.getChildAt(3).findViewById(R.id.text1)).getText().toString());
		assertEquals("未验证", ((TextView) list.getChildAt(3).findViewById(R.id.text2)).getText().toString());
		list.performItemClick(list.getChildAt(3), 3, 3);
		assertEquals(EmailActivity.class.getName(), shadowOf(limit).getNextStartedActivity().getComponent().getClassName());
		// Row 1 does not open anything; it raises a toast asking the user to raise the basic limit
		// first.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("请先提升您的基础额度", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emailCheckSendsAndVerifiesACode() throws Exception {
		EmailActivity email = Robolectric.buildActivity(EmailActivity.class).setup().get();
		email.email.setText("shop@example.com");
		email.getCode.performClick();
		waitFor(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		// A second code, asked for once the countdown is over, is no binding.
		ShadowToast.reset();
		// Asking for a second code after the countdown must not be taken as a finished binding, so
		// the wait accepts either the sent toast or a started activity, and the next assertion
		// requires that no activity was started.
		email.getCode.performClick();
		waitFor(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()) || shadowOf(email).peekNextStartedActivity() != null);
		assertNull(shadowOf(email).getNextStartedActivity());
		assertEquals(merchantId, MyApplication.getGlobalVar().getUserInfo().get("objectId"));
		// Picks a code that cannot match the last one the server sent: 111111 if that was 000000,
		// otherwise 000000.
		email.bindVertifyCode.setText("000000".equals(server.lastSmsCode("shop@example.com")) ? "111111" : "000000");
		email.button.performClick();
		waitFor(() -> "邮箱验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
		// A rejected code leaves the merchant's isEmailVerified at "0" on the server.
		assertEquals("0", server.merchants().get(merchantId).get("isEmailVerified"));

		// With the real code the screen goes to Home, stores ownEmail on the server, and updates
		// the session's userInfo flag and MyLimit row 3 text.
		email.bindVertifyCode.setText(server.lastSmsCode("shop@example.com"));
		email.button.performClick();
		assertEquals(Home.class.getName(), next(email).getComponent().getClassName());
		assertEquals("shop@example.com", server.merchants().get(merchantId).get("ownEmail"));
		assertEquals("1", MyApplication.getGlobalVar().getUserInfo().get("isEmailVerified"));
		assertEquals("已验证", MyApplication.getGlobalVar().getMyLimit().get(3).get("rightTxt"));
	}

	@Test
	public void applicationStatusListsApplicationsAndMakesANewOne() throws Exception {
		oldSession();
		// The first open finds an application still in progress, so the new-application button
		// only raises a toast.
		ApplyStatus open = openApplyStatus().get();
		open.findViewById(R.id.applyStatusButton).performClick();
		assertEquals("您当前已有一笔申请在进行中", ShadowToast.getTextOfLatestToast());

		String first = aid();
		// After the server marks the application completed, oldSession runs again so the session
		// holds the completed status before the screen is reopened.
		server.moveApplication(first, "已完成");
		oldSession();
		ApplyStatus status = openApplyStatus().get();
		ListView list = (ListView) status.findViewById(R.id.applyStatusList);
		assertEquals("已完成", ((TextView) list.getChildAt(0).findViewById(R.id.apply_t3)).getText().toString());
		assertEquals("查看资料", ((TextView) list.getChildAt(0).findViewById(R.id.btn)).getText().toString());
		// Now the button creates an application; the wait lasts until the confirmation dialog is
		// actually showing.
		status.findViewById(R.id.applyStatusButton).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("新的申请已经创建成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// aid() reads the server again, so second is the id of the newly created application.
		String second = aid();
		assertEquals(false, first.equals(second));
		assertEquals("未提交", server.applications().get(second).get("status"));
		// The screen itself extends the session: merchantInfo lists two applications and userInfo
		// points at the new one.
		assertEquals(2, MyApplication.getGlobalVar().getMerchantInfo().size());
		assertEquals(second, MyApplication.getGlobalVar().getUserInfo().get("applicationId"));
	}

	@Test
	public void couponListShowsCouponsAndCashesOneOut() throws Exception {
		// One coupon for this merchant, created with the arguments "1" and "50"; the list is
		// expected to mark it 可提现.
		String id = server.addCoupon(merchantId, "1", "50", "邀请奖励现金券");
		CouponCashActivity coupons = Robolectric.buildActivity(CouponCashActivity.class).setup().get();
		ListView list = (ListView) coupons.findViewById(android.R.id.list);
		// Waits until the adapter is set and exactly one row is laid out before reading row 0.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
		assertEquals("可提现", ((TextView) list.getChildAt(0).findViewById(R.id.tv_use)).getText().toString());
		// Tapping the row opens a dialog for a name and card number; confirming should end with
		// the 提现成功 toast.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Dialog dlg = ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.ed_name)).setText("张三");
		((EditText) dlg.findViewById(R.id.ed_card)).setText("6222020200112233445");
		dlg.findViewById(R.id.confirm_btn).performClick();
		waitFor(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
		// get(0) is the only coupon this merchant has, so it must be the one just cashed, now with
		// status "1" and the owner name typed.
		Map<String, Object> cashed = server.coupons().get(merchantId).get(0);
		assertEquals(id, cashed.get("id"));
		assertEquals("1", cashed.get("status"));
		assertEquals("张三", cashed.get("ownerName"));
	}

	@Test
	public void itemPickerGoesProvinceToCityAndReturnsTheChoice() throws Exception {
		// A list of three province rows; the first is a 请选择 row, and in each row id and title hold
		// the same string.
		List<Map<String, Object>> provinces = new ArrayList<Map<String, Object>>();
		for (String p : new String[] { "请选择", "上海市", "广东省" })
			provinces.add(new HashMap<String, Object>(fields("id", p, "title", p)));
		SerializableData data = new SerializableData();
		data.putExt("list", provinces);
		data.putExt("itemName", "c");
		ShowItem province = Robolectric.buildActivity(ShowItem.class, new Intent().putExtras(data.getBundle())).setup().get();
		ListView list = (ListView) province.findViewById(R.id.listView1);
		// Tapping 广东省 makes ShowItem start itself for a result with that province's cities; the
		// test takes that intent to build the city screen.
		list.performItemClick(list.getChildAt(2), 2, 2);
		waitFor(() -> shadowOf(province).peekNextStartedActivityForResult() != null);
		Intent toCity = shadowOf(province).getNextStartedActivityForResult().intent;

		ShowItem city = Robolectric.buildActivity(ShowItem.class, toCity).setup().get();
		ListView cities = (ListView) city.findViewById(R.id.listView1);
		assertEquals(2, cities.getAdapter().getCount());
		assertEquals("深圳市", ((TextView) cities.getChildAt(1).findViewById(R.id.tv_basiclimit)).getText().toString());
		cities.performItemClick(cities.getChildAt(1), 1, 1);
		// Choosing a city finishes the city screen; its result is then handed to the province
		// screen by hand with receiveResult.
		assertEquals(true, city.isFinishing());
		shadowOf(province).receiveResult(toCity, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		// The province screen finishes in turn with result code 102, passing the province and city
		// as JSON strings under parent and sub.
		assertEquals(102, shadowOf(province).getResultCode());
		Intent result = shadowOf(province).getResultIntent();
		assertEquals("广东省", new Gson().fromJson(result.getStringExtra("parent"), Map.class).get("title"));
		assertEquals("深圳市", new Gson().fromJson(result.getStringExtra("sub"), Map.class).get("title"));
	}

	/** What the older login did: the createCredit reply (an authorization, type 4) fills the session. */
	@SuppressWarnings("unchecked")
	private void oldSession() throws Exception {
		// A one-element array, so the anonymous Handler can hand the parsed reply back to this
		// method.
		final Map<String, Object>[] reply = new Map[1];
		// The reply is posted to a handler on the main looper, so it is only seen once that looper
		// runs while waitFor waits.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reply[0] = new Gson().fromJson(msg.getData().getString("result"), Map.class);
			}
		};
		// UserProcess gets the app's request queue and this handler; the second constructor
		// argument is null.
		new UserProcess(MyApplication.getApplication().getRequestQueue(), null, handler, MyApplication.getApplication())
				.CreateAuthorizations(fields("type", "4", "merchantId", merchantId));
		waitFor(() -> reply[0] != null);
		GlobalParam session = MyApplication.getGlobalVar();
		// The casts are unchecked; any section missing from the reply is stored as null.
		session.setMerchantInfo((List<Map<String, Object>>) reply[0].get("merchantInfo"));
		session.setUserInfo((Map<String, Object>) reply[0].get("userInfo"));
		session.setCreditData((Map<String, Object>) reply[0].get("creditData"));
		session.setHomeStatus((List<Map<String, Object>>) reply[0].get("homeStatus"));
		session.setOtherData((Map<String, Object>) reply[0].get("ext"));
		session.setTsed((Map<String, Object>) reply[0].get("tsed"));
		session.setMyLimit((List<Map<String, Object>>) reply[0].get("MyLimit"));
	}

	/**
	 * Builds the screen, waits until its list has at least one row, then taps checkbutton; the
	 * controller is returned so callers can also destroy the screen.
	 */
	private ActivityController<ApplyStatus> openApplyStatus() throws Exception {
		ActivityController<ApplyStatus> status = Robolectric.buildActivity(ApplyStatus.class).setup();
		ListView list = (ListView) status.get().findViewById(R.id.applyStatusList);
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		status.get().findViewById(R.id.checkbutton).performClick();
		return status;
	}

	/**
	 * Always reads the server afresh, so after a new application is created it returns the new id.
	 */
	private String aid() {
		return (String) server.merchants().get(merchantId).get("applicationId");
	}
}
