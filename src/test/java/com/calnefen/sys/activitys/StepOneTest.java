/*
 * Tests step 1 (UploadFile1Activity) inside Home's first-tab pager, once the application has a
 * credit. account() picks a phone and records the merchant and application ids; open() adds the
 * credit on the server, logs in, builds Home and waits for the page and its checklists. form()
 * renders the list header that holds the form, and the tests type into it, open pickers and
 * sub-screens through TestSupport.build(home, ...), then compare the server's merchants,
 * applications and files maps. The page field home must come from open() before build or upload
 * can be used.
 */
package com.calnefen.sys.activitys;

import static com.calnefen.sys.TestSupport.build;
import static com.calnefen.sys.TestSupport.cell;
import static com.calnefen.sys.TestSupport.fields;
import static com.calnefen.sys.TestSupport.login;
import static com.calnefen.sys.TestSupport.merchant;
import static com.calnefen.sys.TestSupport.pictures;
import static com.calnefen.sys.TestSupport.text;
import static com.calnefen.sys.TestSupport.upload;
import static com.calnefen.sys.TestSupport.waitForTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.LocalActivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnefen.sys.TestSupport;
import com.calnefen.sys.others.LinkActivity;
import com.calnefen.sys.view.MTextView;
import com.dratavex.sys.R;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Step 1 (UploadFile1Activity) as the first tab's pager shows it once the application has its credit. */
@RunWith(RobolectricTestRunner.class)
public class StepOneTest {
	private static StubServer server;
	/**
	 * Set by open(); sub-screens are built from the intents this Home starts.
	 */
	private Home home;
	/**
	 * Set by account() for the current test; every server lookup in the tests uses these.
	 */
	private String mid, aid;

	@BeforeClass
	public static void startServer() {
		server = StubServer.shared();
	}

	@Test
	public void submitsWithThePicturesUploadedViewedAndDeleted() throws Exception {
		String phone = account();
		// Both checks are marked done on the server before opening, so the form shows 已验证 and
		// submit is not held up by them.
		server.updateMerchant(mid, fields("isJxlValid", "1"));
		server.updateApplication(aid, fields("creditReportStatus", "1"));
		// This coupon is the one whose id the merchant record must hold in couponIds after submit.
		String coupon = server.addCoupon(mid, "0", "200", "新用户红包");
		UploadFile1Activity page = open(phone);
		View form = form(page);
		assertEquals("已验证", text(form, R.id.tv_phone_verification));
		assertEquals("身份证正面", page.ula.listData.get(0).get("title"));
		// Five uploads: one each for rows 1, 3 and 5, and two for row 7.
		for (int row : new int[] { 1, 3, 5, 7, 7 })
			upload(home, page.ula, row);

		// Tapping the picture opens the viewer on its second of two pages; the wait lasts until
		// both pages have a drawable.
		cell(page.ula, 1, 1).findViewById(R.id.image1).performClick();
		ImagePagerActivity viewer = build(home, ImagePagerActivity.class);
		assertEquals("2/2", viewer.indicator.getText().toString());
		waitForTicking(() -> viewer.pager.getChildCount() == 2 && image(viewer, 0) && image(viewer, 1));

		upload(home, page.ula, 1);
		String extra = (String) pictures(page.ula, 1).get(2).get("fileId");
		// One more upload to row 1 makes six files on the server; deleting picture 2 of that row
		// removes its file, leaving five, and the row drops back to three entries.
		assertEquals(6, server.files().get(mid).size());
		cell(page.ula, 1, 2).findViewById(R.id.text2).performClick();
		waitForTicking(() -> pictures(page.ula, 1).size() == 3);
		assertEquals(5, server.files().get(mid).size());
		assertTrue(server.files().get(mid).stream().noneMatch(f -> f.get("objectId").equals(extra)));

		((EditText) form.findViewById(R.id.ownerAddress)).setText("上海市浦东新区世纪大道100号");
		// Row 0 of the relatives picker is stored as 父母 in the merchant's directType.
		pick(form.findViewById(R.id.tv_relatives), 0);
		((EditText) form.findViewById(R.id.directName)).setText("张父");
		((EditText) form.findViewById(R.id.owner2RelativePhone)).setText("13900000001");
		((EditText) form.findViewById(R.id.emergency_contact_name)).setText("李四");
		((EditText) form.findViewById(R.id.owner2NearestRelativephone)).setText("13900000002");
		// The owner typed under 无/合同丢失 is not sent once the answer is 有.
		pick(form.findViewById(R.id.tv_tenancy), 0);
		pick(form.findViewById(R.id.tv_contract), 2);
		((EditText) form.findViewById(R.id.ed_ownername)).setText("王五");
		page.findViewById(R.id.button).performClick();
		// Without a contract start date, submit stops at a toast.
		assertEquals("合同开始日期不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.ed_landlordPhone)).setText("13900000003");
		// 有, then 提交 before the lease pictures' list has come: the screen is left free.
		form.findViewById(R.id.tv_tenancy).performClick();
		LinkActivity link = build(home, LinkActivity.class);
		waitForTicking(() -> link.list.getCount() > 0);
		link.list.performItemClick(null, 1, 1);
		while (!"有".equals(text(form, R.id.tv_tenancy)))
			ShadowLooper.getShadowMainLooper().runOneTask();
		page.findViewById(R.id.button).performClick();
		assertFalse(page.dialog.isShowing());
		assertEquals(View.VISIBLE, form.findViewById(R.id.ly_landlordphone).getVisibility());
		// Once ulaHeader exists, submitting without a lease picture asks for one and leaves the
		// application 未提交.
		waitForTicking(() -> page.ulaHeader != null);
		page.findViewById(R.id.button).performClick();
		waitForTicking(() -> "请上传租赁合同".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("未提交", server.applications().get(aid).get("status"));

		upload(home, page.ulaHeader, 1);
		page.findViewById(R.id.button).performClick();
		// The successful submit moves the pager to step 1 and the application to 审核中.
		waitForTicking(() -> HomePageActivity.mViewPager.getCurrentItem() == 1 && "审核中".equals(server.applications().get(aid).get("status")));
		Map<String, Object> merchant = server.merchants().get(mid);
		assertEquals("父母", merchant.get("directType"));
		assertEquals("1", merchant.get("hasLeaseContract"));
		assertEquals("13900000003", merchant.get("landlordPhone"));
		// The owner typed earlier is sent as an empty proprietorName because the lease answer is
		// now 有.
		assertEquals("", merchant.get("proprietorName"));
		assertEquals(coupon, merchant.get("couponIds"));
		assertEquals("1", server.applications().get(aid).get("isDocumentLocked"));
		// Step 0 of the same session turns read-only.
		BasicLimit step0 = (BasicLimit) ((LocalActivityManager) ReflectionHelpers.getField(HomePageActivity.mViewPager.getContext(), "manager")).getActivity("商铺信息");
		waitForTicking(() -> step0.findViewById(R.id.ly_basiclimit_submit).getVisibility() == View.GONE);
		assertFalse(step0.loanAmount.isEnabled());
	}

	@Test
	public void thePhoneCheckTakesTheCarriersCodeAndAWrongOneFails() throws Exception {
		String phone = account();
		View form = form(open(phone));
		form.findViewById(R.id.tv_phone_verification).performClick();
		JXLVerityActivity jxl = build(home, JXLVerityActivity.class);
		// The check screen starts with the login phone as its account.
		assertEquals(phone, jxl.account.getText().toString());
		jxl.name.setText("张三");
		jxl.id_card_num.setText("310101199001011238");
		jxl.password.setText("123456");
		jxl.submit.performClick();
		// This ID number is refused by the screen itself with a toast, before any request.
		assertEquals("身份证填写有误", ShadowToast.getTextOfLatestToast());

		jxl.id_card_num.setText("310101199001011234");
		jxl.submit.performClick();
		// With an accepted number the code field appears; a wrong code hides it again and leaves
		// isJxlValid at "0".
		waitForTicking(() -> jxl.ht_code.getVisibility() == View.VISIBLE);
		jxl.verityCode.setText("000000".equals(server.lastSmsCode(phone)) ? "111111" : "000000");
		jxl.submit.performClick();
		waitForTicking(() -> jxl.ht_code.getVisibility() == View.GONE);
		assertEquals("短信验证码不正确，请重新获取", ShadowToast.getTextOfLatestToast());
		assertEquals("0", server.merchants().get(mid).get("isJxlValid"));

		// Submitting again asks for a new code, and the one the server last sent completes the
		// check.
		jxl.submit.performClick();
		waitForTicking(() -> jxl.ht_code.getVisibility() == View.VISIBLE);
		jxl.verityCode.setText(server.lastSmsCode(phone));
		jxl.submit.performClick();
		// Success finishes the check screen, marks the form 已验证 and stores the ID number and name
		// on the merchant.
		waitForTicking(() -> "已验证".equals(text(form, R.id.tv_phone_verification)));
		assertTrue(jxl.isFinishing());
		Map<String, Object> merchant = server.merchants().get(mid);
		assertEquals("1", merchant.get("isJxlValid"));
		assertEquals("310101199001011234", merchant.get("ownerSSN"));
		assertEquals("张三", merchant.get("ownerName"));
	}

	@Test
	public void theCreditReportWantsTheImageCode() throws Exception {
		String phone = account();
		View form = form(open(phone));
		form.findViewById(R.id.tv_credit_authorization).performClick();
		CreditReportActivity report = build(home, CreditReportActivity.class);
		// The wait holds until the screen has a sessionId; a wrong image code replaces it, which
		// is how the test knows the reply came.
		waitForTicking(() -> ReflectionHelpers.getField(report, "sessionId") != null);
		String session = ReflectionHelpers.getField(report, "sessionId");
		String code = server.lastImageCode(phone);
		((EditText) report.findViewById(R.id.credit_report_name)).setText("zhangsan");
		((EditText) report.findViewById(R.id.credit_report_password)).setText("pass1234");
		((EditText) report.findViewById(R.id.credit_report_VertifyCode)).setText("0000".equals(code) ? "1111" : "0000");
		((EditText) report.findViewById(R.id.authentication_code)).setText("k3m9p2");
		report.findViewById(R.id.submit).performClick();
		waitForTicking(() -> !session.equals(ReflectionHelpers.getField(report, "sessionId")));
		assertEquals("验证码输入错误,请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals("0", server.applications().get(aid).get("creditReportStatus"));

		((EditText) report.findViewById(R.id.credit_report_VertifyCode)).setText(server.lastImageCode(phone));
		report.findViewById(R.id.submit).performClick();
		waitForTicking(() -> "已验证".equals(text(form, R.id.tv_credit_authorization)));
		assertTrue(report.isFinishing());
		assertEquals("1", server.applications().get(aid).get("creditReportStatus"));
		assertEquals("zhangsan", ((Map<?, ?>) server.applications().get(aid).get("creditReport")).get("username"));

		// The report's pictures: 提交 before their list has come asks for them.
		report.radioGroup_jieyue.check(R.id.rb_weizhangjiaokuan);
		// Before the report pictures' list exists, submit2 only asks for an upload; the test then
		// waits for that list.
		report.findViewById(R.id.submit2).performClick();
		assertEquals("请先上传征信报告", ShadowToast.getTextOfLatestToast());
		waitForTicking(() -> report.ula != null);
	}

	@Test
	public void choosesACoupon() throws Exception {
		String phone = account();
		// The merchant's loanAmount is what MoneyActivity shows as the financing amount.
		server.updateMerchant(mid, fields("loanAmount", "80000"));
		String first = server.addCoupon(mid, "0", "200", "新用户红包");
		String second = server.addCoupon(mid, "0", "300", "活动红包");
		// A third coupon with "1" as its first argument; the picker lists only the two others.
		server.addCoupon(mid, "1", "50", "邀请奖励现金券");
		UploadFile1Activity page = open(phone);
		MTextView coupon = (MTextView) form(page).findViewById(R.id.tv_coupons);
		// The field starts on the first coupon: text 200, value its id.
		assertEquals("200", coupon.getText().toString());
		coupon.performClick();
		MoneyActivity money = build(home, MoneyActivity.class);
		assertEquals("融资金额：80000元", ((TextView) money.findViewById(R.id.yuan)).getText().toString());
		waitForTicking(() -> money.list.getAdapter() != null);
		assertEquals(2, money.list.getCount());
		assertEquals("¥200  新用户红包", money.list.getAdapter().getItem(0));
		assertEquals(first, coupon.getValue());
		// Choosing row 1 sets the field to 300 with the second coupon's id and finishes the
		// picker; the idle delivers that result first.
		money.list.performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
		assertEquals("300", coupon.getText().toString());
		assertEquals(second, coupon.getValue());
		assertTrue(money.isFinishing());
	}

	/** An account whose application has its credit; returns the phone. */
	private String account() {
		String phone = TestSupport.account();
		mid = merchant(phone);
		aid = (String) server.merchants().get(mid).get("applicationId");
		return phone;
	}

	/** Logs in; returns step 1 from Home's first tab, once its checklists are in. */
	private UploadFile1Activity open(String phone) throws Exception {
		// The credit is added before login, so the session loaded at login already has it.
		server.addCredit(aid);
		login(phone);
		home = Robolectric.buildActivity(Home.class).setup().get();
		final UploadFile1Activity[] page = new UploadFile1Activity[1];
		// Scans the pager's children for the view holding ry_button; its context is the step 1
		// activity, which counts only once its ula list exists.
		waitForTicking(() -> {
			for (int i = 0; i < HomePageActivity.mViewPager.getChildCount(); i++)
				if (HomePageActivity.mViewPager.getChildAt(i).findViewById(R.id.ry_button) != null)
					page[0] = (UploadFile1Activity) HomePageActivity.mViewPager.getChildAt(i).findViewById(R.id.ry_button).getContext();
			return page[0] != null && page[0].ula != null;
		});
		return page[0];
	}

	/** The form: the header of the page's list. */
	private static View form(UploadFile1Activity page) {
		// Built with null views; the tests use the result as the live form, since later waits
		// watch its text change.
		return ((ListView) page.findViewById(R.id.listView1)).getAdapter().getView(0, null, null);
	}

	private static boolean image(ImagePagerActivity viewer, int i) {
		return ((ImageView) viewer.pager.getChildAt(i).findViewById(R.id.image)).getDrawable() != null;
	}

	/** Opens the picker from the form and taps the row. */
	private void pick(View from, int row) throws Exception {
		from.performClick();
		LinkActivity link = build(home, LinkActivity.class);
		waitForTicking(() -> link.list.getCount() > 0);
		link.list.performItemClick(null, row, row);
		// Idling the main looper lets the chosen row reach the form before the caller reads or
		// types into it.
		ShadowLooper.idleMainLooper();
	}
}
