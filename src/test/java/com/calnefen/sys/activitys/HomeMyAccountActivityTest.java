/*
 * Exercises the account tab of Home against the shared stub server. It covers creating a second
 * merchant and switching back, the stale-token toast, listing coupons and cashing one out, the
 * invitation list and the activation-code page, and the log-in prompts shown while logged out.
 * Each test builds Home through accountTab. A merchant switch ends by starting Home again, and
 * restarted() hands that intent to the next accountTab call. Screens opened from the tab are built
 * from Home's next started intent. Outcomes are checked on screen, in the stub's account and
 * coupon maps, and in the local cache.
 */
package com.calnefen.sys.activitys;

import static com.calnefen.sys.TestSupport.account;
import static com.calnefen.sys.TestSupport.cache;
import static com.calnefen.sys.TestSupport.login;
import static com.calnefen.sys.TestSupport.next;
import static com.calnefen.sys.TestSupport.phone;
import static com.calnefen.sys.TestSupport.text;
import static com.calnefen.sys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calnefen.sys.common.MD5Util;
import com.dratavex.sys.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The account tab (tab 1 of Home) and the screens it opens, logged in through the login chain. */
@RunWith(RobolectricTestRunner.class)
public class HomeMyAccountActivityTest {
	/**
	 * Shared stub server. Each test that logs in creates its own phone with account(), so rows
	 * from different tests stay apart.
	 */
	private static StubServer server;
	/**
	 * Replaced on every accountTab call; started intents are always read from the newest Home.
	 */
	private Home home;

	@BeforeClass
	public static void startServer() {
		server = StubServer.shared();
	}

	@Test
	public void createsAMerchantAndSwitchesBetweenTwo() throws Exception {
		String phone = account();
		String first = login(phone);
		// A plain intent starts Home fresh.
		View tab = accountTab(new Intent());
		assertEquals(phone, text(tab, R.id.tv_phone));
		// A new account shows one merchant.
		assertEquals(1, merchants(tab).getCount());

		tab.findViewById(R.id.addUser).performClick();
		// addUser creates a merchant and restarts Home, and the restart intent is used to build
		// the new Home.
		tab = accountTab(restarted());
		List<?> owned = (List<?>) server.accounts().get(phone).get("merchants");
		assertEquals(2, owned.size());
		// The second merchant in the account's list becomes the cached current user, and the title
		// shows 商户2.
		assertEquals(owned.get(1), cache().getMap("userInfo").get("objectId"));
		assertEquals("商户2", text(home.getWindow().getDecorView(), R.id.title));
		ListView list = merchants(tab);
		assertEquals(2, list.getCount());
		// After the switch, ic_right is visible on row 0 and gone on row 1.
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.ic_right).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.ic_right).getVisibility());

		// Tapping row 0 switches back to the first merchant, again through a Home restart.
		list.performItemClick(null, 0, 0);
		accountTab(restarted());
		assertEquals(first, cache().getMap("userInfo").get("objectId"));
		assertEquals("商户1", text(home.getWindow().getDecorView(), R.id.title));
	}

	@Test
	public void createWithAStaleTokenToastsAndStays() throws Exception {
		String phone = account();
		login(phone);
		View tab = accountTab(new Intent());
		Map<String, Object> loginInfo = cache().getMap("loginInfo");
		// Puts a token into the cached loginInfo that the server does not accept, so the create
		// request fails.
		loginInfo.put("accessToken", "stale");
		cache().putMap("loginInfo", loginInfo);
		tab.findViewById(R.id.addUser).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		// No activity starts and the account still has one merchant: the failure leaves everything
		// unchanged.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(1, ((List<?>) server.accounts().get(phone).get("merchants")).size());
	}

	@Test
	public void listsCouponsAndCashesOneOut() throws Exception {
		String phone = account();
		// The account's first merchant, read from the stub before login.
		String mid = (String) ((List<?>) server.accounts().get(phone).get("merchants")).get(0);
		// A type "0" coupon is expected on the discount list (page 0) and a type "1" coupon on the
		// cash list (page 1). addCoupon returns the new id, which is kept for the cash coupon.
		server.addCoupon(mid, "0", "200", "新用户红包");
		String cash = server.addCoupon(mid, "1", "50", "邀请奖励现金券");
		login(phone);
		View tab = accountTab(new Intent());
		// Both coupons count toward the tab's total.
		assertEquals("2", text(tab, R.id.tv_couponCount));
		tab.findViewById(R.id.ry_money).performClick();
		// Kept so the coupon screen can be opened a second time from the same intent.
		Intent intent = shadowOf(home).getNextStartedActivity();
		CouponCashFrameActivity coupons = open(intent);
		ListView discount = coupons(coupons, 0), cashList = coupons(coupons, 1);
		assertEquals(1, discount.getCount());
		assertEquals("¥200", text(discount.getAdapter().getView(0, null, discount), R.id.amount));
		assertEquals(1, cashList.getCount());
		assertEquals("可提现", text(cashList.getAdapter().getView(0, null, cashList), R.id.tv_use));

		// Tapping the cash coupon opens a dialog, and confirming it with an empty name and card
		// only shows a toast.
		cashList.performItemClick(null, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.confirm_btn).performClick();
		assertEquals("请填写持卡人姓名和银行卡号", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.ed_name)).setText("张三");
		((EditText) dialog.findViewById(R.id.ed_card)).setText("6222020000000000");
		dialog.findViewById(R.id.confirm_btn).performClick();
		waitFor(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
		// Index 1 is the cash coupon, the second one added for this merchant.
		Map<String, Object> row = server.coupons().get(mid).get(1);
		assertEquals(cash, row.get("id"));
		assertEquals("1", row.get("status"));
		assertEquals("张三", row.get("ownerName"));
		assertEquals("6222020000000000", row.get("cardNo"));

		// A new coupon screen loads the changed row; tapping it again now only shows a toast.
		cashList = coupons(open(intent), 1);
		assertEquals("已提现", text(cashList.getAdapter().getView(0, null, cashList), R.id.tv_use));
		cashList.performItemClick(null, 0, 0);
		assertEquals("您所点击的现金券已经提现", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showsTheInvitationsAndTheActivationCodePage() throws Exception {
		// The inviter has a full account, while the invitee is only a phone number that the two
		// posts below register.
		String inviter = account(), invitee = phone();
		// Registers the invitee directly on the stub server. It asks for an SMS code, then posts
		// that code with a password hash and the inviter's phone as inviteCode.
		post("mobilePhoneVerifyCode", "{\"mobilePhone\":\"" + invitee + "\"}");
		post("merchantsByMobilePhone", "{\"mobilePhone\":\"" + invitee + "\",\"mobilePhoneVerifyCode\":\"" + server.lastSmsCode(invitee)
				+ "\",\"password\":\"" + MD5Util.MD5("x") + "\",\"inviteCode\":\"" + inviter + "\",\"type\":\"1\"}");
		login(inviter);
		View tab = accountTab(new Intent());
		assertEquals("1", text(tab, R.id.tv_inviteCount));
		tab.findViewById(R.id.ry_invitation).performClick();
		final PersonalInfoActivity invitations = Robolectric.buildActivity(PersonalInfoActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) invitations.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("我的邀请", text(invitations.getWindow().getDecorView(), R.id.tv_center));
		assertEquals("1", text(invitations.getWindow().getDecorView(), R.id.inviteCount));
		assertEquals(1, list.getCount());
		// The invitee's number is masked: the first three characters, four stars, then everything
		// from index 7. For 13800000001 that gives 138****0001.
		assertEquals(invitee.substring(0, 3) + "****" + invitee.substring(7), text(list.getAdapter().getView(0, null, list), R.id.tv_name));

		tab.findViewById(R.id.ry_code).performClick();
		RcodeActivity code = Robolectric.buildActivity(RcodeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("激活码", text(code.getWindow().getDecorView(), R.id.tv_center));
	}

	@Test
	public void loggedOutEachRowAsksToLogIn() throws Exception {
		View tab = accountTab(new Intent());
		// The separator row is hidden while logged out.
		assertEquals(View.GONE, tab.findViewById(R.id.ry_lines_dbdbdb).getVisibility());
		// For each of the three rows, a click shows the prompt and starts nothing; the negative
		// button closes the prompt before the next row.
		for (int id : new int[] { R.id.ry_money, R.id.ry_invitation, R.id.ry_code }) {
			tab.findViewById(id).performClick();
			AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("您当前还未登录，是否进行登录?", shadowOf(prompt).getMessage().toString());
			assertNull(shadowOf(home).getNextStartedActivity());
			prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		}
		tab.findViewById(R.id.ry_money).performClick();
		// The positive button leads to LoginActivity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Home started with the intent, on its 账户 tab; returns the tab's content. Logged in, the real
	 * TabHost cannot be used here (tab 0's step page BasicLimit fails to start under Robolectric),
	 * so Robolectric's TabHost records the tabs and the page starts as Home's tab would start it.
	 */
	private View accountTab(Intent intent) {
		home = Robolectric.buildActivity(Home.class, intent).setup().get();
		// Tab 1 is the 账户 tab.
		Home.tabHost.setCurrentTab(1);
		View tab = Home.tabHost.getCurrentView();
		// If the TabHost gives no view for the tab, HomeMyAccountActivity is built on its own and
		// its decor view stands in.
		return tab != null ? tab : Robolectric.buildActivity(HomeMyAccountActivity.class).setup().get().getWindow().getDecorView();
	}

	/** The Home restart that a merchant switch ends in. */
	private Intent restarted() throws Exception {
		// The intent must target Home again.
		Intent next = next(home);
		assertEquals(Home.class.getName(), next.getComponent().getClassName());
		return next;
	}

	private static ListView merchants(View tab) {
		return (ListView) tab.findViewById(R.id.merchantList);
	}

	private static CouponCashFrameActivity open(Intent intent) throws Exception {
		// Runs the main looper first, then waits until both coupon lists have adapters.
		final CouponCashFrameActivity activity = Robolectric.buildActivity(CouponCashFrameActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		waitFor(() -> coupons(activity, 0).getAdapter() != null && coupons(activity, 1).getAdapter() != null);
		return activity;
	}

	private static ListView coupons(CouponCashFrameActivity activity, int position) {
		// Each pager page's fragment is found by the "android:switcher:<pager id>:<position>" tag
		// that FragmentPagerAdapter gives it.
		return (ListView) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position)
				.getView().findViewById(R.id.message);
	}

	private static void post(String path, String json) throws Exception {
		// The base URL comes from the calnefen.server system property, and the path is appended to
		// it directly.
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("calnefen.server") + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		// Any reply that contains "error" fails the test.
		assertEquals(false, new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"error\""));
	}
}
