/*
 * Drives the first tab's last pager page through each application status on the shared StubServer.
 * Each test first moves or edits the server's records. Then page() logs in, starts Home and waits
 * until the pager's last page carries the expected title, and the test works that activity's
 * views. Each test gets a fresh account, merchant and application with credit from account(), and
 * reads results from both the server's maps and the local cache. Helpers reach private state
 * through ReflectionHelpers: the host's LocalActivityManager and a menu list. row() renders
 * adapter rows afresh, so assertions see what the adapter draws for a position.
 */
package com.calnefen.sys.activitys;

import static com.calnefen.sys.TestSupport.build;
import static com.calnefen.sys.TestSupport.cache;
import static com.calnefen.sys.TestSupport.cell;
import static com.calnefen.sys.TestSupport.fields;
import static com.calnefen.sys.TestSupport.login;
import static com.calnefen.sys.TestSupport.merchant;
import static com.calnefen.sys.TestSupport.pictures;
import static com.calnefen.sys.TestSupport.text;
import static com.calnefen.sys.TestSupport.upload;
import static com.calnefen.sys.TestSupport.waitForTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnefen.sys.TestSupport;
import com.dratavex.sys.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The first tab's last page after the submission (api.md §10), as the pager shows it for each status, and its job. */
@RunWith(RobolectricTestRunner.class)
public class StepTwoTest {
	/**
	 * One server for the whole class, taken once from StubServer.shared(); tests keep apart
	 * through the new account each gets in account().
	 */
	private static StubServer server;
	/**
	 * Set by page(). build calls, category(), pickBank() and the renewal test all read it, so
	 * page() must run first in every test.
	 */
	private Home home;
	/**
	 * The HomePageActivity that owns the pager, found in page(); manager() and shown() read from
	 * it.
	 */
	private HomePageActivity host;
	private String phone, mid, aid;

	@BeforeClass
	public static void startServer() {
		server = StubServer.shared();
	}

	/** An account whose application has its credit. */
	@Before
	public void account() {
		phone = TestSupport.account();
		mid = merchant(phone);
		// The merchant's record carries its applicationId, and every later server call in these
		// tests is keyed by it.
		aid = (String) server.merchants().get(mid).get("applicationId");
		server.addCredit(aid);
	}

	@Test
	public void theWaitingAndRefusedStatusesShowTheirPages() throws Exception {
		// Only the submission flag is set, with no status move, and the pager is expected to end
		// on the confirmation page quoting 50000.
		server.updateApplication(aid, fields("isSubmitApplication", "1"));
		ApplySuccess success = page("申请信息确认");
		assertEquals("您申请的融资金额为50000元，我们将尽快与您确认申请信息，请保持电话畅通。", text(success, R.id.tv_text));

		server.moveApplication(aid, "审核中");
		assertEquals("当前状态：审核中", text(page("处理中"), R.id.tou));
		// With Home open, the page follows a move once the first tab is shown again.
		server.moveApplication(aid, "提现中");
		Home.tabHost.setCurrentTab(1);
		// Waiting for the cached creditData to hold 提现中 while tab 1 is shown means the check after
		// tab 0 returns runs against a cache that already has the move.
		waitForTicking(() -> "提现中".equals(cache().getMap("creditData").get("status")));
		Home.tabHost.setCurrentTab(0);
		assertEquals("当前状态：提现中", text(manager().getActivity("处理中"), R.id.tou));

		server.moveApplication(aid, "审核未通过");
		server.updateApplication(aid, fields("statusDetail", "经营流水不足"));
		ApplyFailure failure = page("审核失败");
		// The page's text is expected to contain the first ten characters of the merchant's
		// renewTime, so only that prefix is compared.
		String renew = ((String) server.merchants().get(mid).get("renewTime")).substring(0, 10);
		assertTrue(text(failure, R.id.tv_text).contains("请于" + renew + "日进入本界面进行重新申请"));
		assertEquals("经营流水不足", text(failure, R.id.statusDetail));
	}

	@Test
	public void supplementsAreUploadedThePhoneCheckedAndSubmitted() throws Exception {
		server.moveApplication(aid, "补充资料");
		// isJxlValid 2 leaves the phone check undone, so the first submit below is refused with
		// the phone toast; the check later turns it to 1.
		server.updateMerchant(mid, fields("isJxlValid", "2"));
		AddFileActivity page = page("补全资料");
		ListView pending = (ListView) page.findViewById(R.id.listView1);
		waitForTicking(() -> pending.getAdapter() != null);
		// Row 0 of the pending list is a title row; categories start at row 1, and row 3 holds the
		// phone verification link.
		assertEquals("请补充以下资料", text(row(pending, 0), R.id.text1));
		assertEquals("经营流水", text(row(pending, 1), R.id.txt1));
		assertEquals("房产证明", text(row(pending, 2), R.id.txt1));
		// A category row drawn into the recycled title row's view.
		assertEquals("经营流水", text(pending.getAdapter().getView(1, row(pending, 0), pending), R.id.txt1));
		page.submit1.performClick();
		waitForTicking(() -> "请先验证手机".equals(ShadowToast.getTextOfLatestToast()));

		row(pending, 3).findViewById(R.id.tv_phone_verification).performClick();
		JXLVerityActivity jxl = build(home, JXLVerityActivity.class);
		jxl.name.setText("张三");
		jxl.id_card_num.setText("310101199001011234");
		jxl.password.setText("123456");
		jxl.submit.performClick();
		// The first submit reveals the code field; the second, with the SMS code the server
		// recorded for this phone, finishes the activity.
		waitForTicking(() -> jxl.ht_code.getVisibility() == View.VISIBLE);
		jxl.verityCode.setText(server.lastSmsCode(phone));
		jxl.submit.performClick();
		waitForTicking(() -> jxl.isFinishing());
		assertEquals("1", server.merchants().get(mid).get("isJxlValid"));

		UploadActivity flows = category(pending, 1);
		assertEquals("上传经营流水", text(flows, R.id.tv_middle));
		assertEquals("近6个月银行流水(补件原因：需补充近6个月的经营流水)", text(flows.ula.getView(0, null, null), R.id.text1));
		// Three pictures go to row 1 and one to row 3, four uploads in all; deleting one below is
		// expected to leave three files on the server.
		for (int r : new int[] { 1, 1, 1, 3 })
			upload(home, flows.ula, r);
		List<Map<String, Object>> cells = pictures(flows.ula, 1);
		// The delete link is on the cell second from the end of row 1's pictures; the wait accepts
		// row 1 back at four entries together with three server files.
		cell(flows.ula, 1, cells.size() - 2).findViewById(R.id.text2).performClick();
		waitForTicking(() -> pictures(flows.ula, 1).size() == 4 && server.files().get(mid).size() == 3);
		// Flows are in but the deed category is still empty, so the submit stops at its toast.
		page.submit1.performClick();
		waitForTicking(() -> "请上传房产证".equals(ShadowToast.getTextOfLatestToast()));

		flows.findViewById(R.id.tv_middle).performClick();
		// menulistMiddle is private, hence the reflective read; its row 1 is the deed category,
		// whose txt2 shows 1.
		View deeds = row((ListView) ReflectionHelpers.getField(flows, "menulistMiddle"), 1);
		assertEquals("房产证明", text(deeds, R.id.menuitem));
		assertEquals("1", text(deeds, R.id.txt2));
		deeds.performClick();
		((ListView) ReflectionHelpers.getField(flows, "menulistMiddle")).performItemClick(deeds, 1, 1);
		assertEquals("房产证明", text(flows, R.id.tv_middle));
		UploadActivity deedsPage = build(home, UploadActivity.class);
		waitForTicking(() -> deedsPage.ula != null);
		upload(home, deedsPage.ula, 1);
		// With every category filled and the phone checked, the submit moves the application to
		// 审核中 and the header ends on 【处理中】.
		page.submit1.performClick();
		waitForTicking(() -> shown().endsWith("【处理中】"));
		assertEquals("审核中", server.applications().get(aid).get("status"));
	}

	@Test
	public void theFinancingPlanIsConfirmed() throws Exception {
		server.moveApplication(aid, "融资确认");
		FinancPlanActivity page = page("融资方案");
		ListView rows = (ListView) page.findViewById(R.id.affirmlians_listview);
		waitForTicking(() -> rows.getAdapter() != null);
		assertEquals(3, rows.getCount());
		assertEquals("还款方式", text(row(rows, 1), R.id.key_zuo));
		assertEquals("按月付息到期还本", text(row(rows, 1), R.id.key_you));
		// Confirming sets isWithdrawConfirm to 1 on the server and moves the pager to the bank
		// card page, which the next tests reach directly by setting that flag.
		page.findViewById(R.id.affirmloans_ok).performClick();
		waitForTicking(() -> shown().endsWith("【绑定银行卡】"));
		assertEquals("1", server.applications().get(aid).get("isWithdrawConfirm"));
		assertTrue(manager().getActivity("绑定银行卡") instanceof BankCardActivity);
	}

	@Test
	public void theCompanyBankCardIsBound() throws Exception {
		server.moveApplication(aid, "融资确认");
		// With isWithdrawConfirm 1 the last page is 绑定银行卡; without an account type it is the
		// company form BankCardActivity, while 对私 in the next test gives BankCardPrivateActivity.
		server.updateApplication(aid, fields("isWithdrawConfirm", "1"));
		BankCardActivity page = page("绑定银行卡");
		// The secondary bank picker lists 7 banks and the direct debit one 8; searching 招商 and 邮政
		// leaves one hit each, stored on the server as CMB and PSBC.
		pickBank(page.secondaryBankName, 7, "招商");
		pickBank(page.directDebitBankName, 8, "邮政");
		assertEquals("中国邮政储蓄银行", page.directDebitBankName.getText().toString());
		page.bank_tk3.performClick();
		// The clause link opens EquityclauseActivity, whose WebView is expected to load a URL
		// ending in /regular/bindBankCard.
		assertTrue(shadowOf((WebView) build(home, EquityclauseActivity.class).findViewById(R.id.equity)).getLastLoadedUrl().endsWith("/regular/bindBankCard"));

		page.secondaryBankAcctName.setText("好邻居商贸有限公司");
		page.secondaryBankDDA.setText("6222020200112233445");
		page.directDebitAcctName.setText("张三");
		page.directDebitAcctId.setText("310101199001011234");
		page.directDebitAcctNo.setText("6217000010001234567");
		page.directDebitAcctPhone.setText("13712340001");
		page.bank_getCode.performClick();
		waitForTicking(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		// The code typed is the one the server sent to the direct debit phone, so the bind passes
		// its SMS check.
		page.mobilePhoneVerifyCode.setText(server.lastSmsCode("13712340001"));
		page.credit_authorization.setChecked(true);
		page.bind_buttons.performClick();
		waitForTicking(() -> shown().endsWith("【处理中】"));
		Map<String, Object> a = server.applications().get(aid);
		assertEquals("提现中", a.get("status"));
		assertEquals("CMB", a.get("secondaryBankABA"));
		assertEquals("PSBC", a.get("directDebitBankCode"));
		assertEquals("6222020200112233445", a.get("secondaryBankDDA"));
		List<Map<String, Object>> auth = server.authorizations();
		// The newest authorization is of type 6 and names the direct debit phone.
		assertEquals("6", auth.get(auth.size() - 1).get("type"));
		assertEquals("13712340001", auth.get(auth.size() - 1).get("mobilePhone"));
	}

	@Test
	public void thePrivateBankFormRefusesWhatIsWrong() throws Exception {
		server.moveApplication(aid, "融资确认");
		server.updateApplication(aid, fields("isWithdrawConfirm", "1", "secondaryBankAccountType", "对私"));
		BankCardPrivateActivity page = page("绑定银行卡");
		// Each press below fills one more field, so the toasts show the order of checks: name, ID
		// (the 10-character number refused, the 18-character one accepted), bank, agreement, phone
		// match, then the SMS code.
		page.bank_button.performClick();
		assertEquals("还款账户名不能为空", ShadowToast.getTextOfLatestToast());
		page.directDebitAcctName.setText("张三");
		page.directDebitAcctId.setText("3101011990");
		page.bank_button.performClick();
		assertEquals("请输入正确身份证", ShadowToast.getTextOfLatestToast());
		page.directDebitAcctId.setText("310101199001011234");
		page.bank_button.performClick();
		assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
		pickBank(page.directDebitBankName, 7, "工商");
		page.directDebitAcctNo.setText("6217000010001234567");
		page.directDebitAcctPhone.setText("13712340002");
		page.bank_getCodes.performClick();
		waitForTicking(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		String code = server.lastSmsCode("13712340002");
		// Picks a code sure to differ from the one sent: 111111 when the sent code is 000000,
		// otherwise 000000.
		page.mobilePhoneVerifyCode.setText(code.equals("000000") ? "111111" : "000000");
		page.bank_button.performClick();
		assertEquals("请同意融资协议", ShadowToast.getTextOfLatestToast());
		page.bank_xieyi.setChecked(true);
		// The phone now differs from the one the code went to; this toast comes at once, with no
		// wait.
		page.directDebitAcctPhone.setText("13712340003");
		page.bank_button.performClick();
		assertEquals("验证的手机号和您填写的手机不一致", ShadowToast.getTextOfLatestToast());
		page.directDebitAcctPhone.setText("13712340002");
		page.bank_button.performClick();
		// The wrong code is refused only after a wait, and the status stays 融资确认.
		waitForTicking(() -> "短信验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("融资确认", server.applications().get(aid).get("status"));

		page.mobilePhoneVerifyCode.setText(code);
		page.bank_button.performClick();
		waitForTicking(() -> shown().endsWith("【处理中】"));
		Map<String, Object> a = server.applications().get(aid);
		assertEquals("ICBC", a.get("directDebitBankCode"));
		assertEquals("13712340002", a.get("directDebitAcctPhone"));
		// The private form leaves the secondary account number empty on the server.
		assertEquals("", a.get("secondaryBankDDA"));
		List<Map<String, Object>> auth = server.authorizations();
		assertEquals("13712340002", auth.get(auth.size() - 1).get("mobilePhone"));
	}

	@Test
	public void theNoticeLeadsToTheStatement() throws Exception {
		server.moveApplication(aid, "还款中");
		server.updateApplication(aid, fields("secondaryBankName", "招商银行", "secondaryBankDDA", "6222020200112233445"));
		// Twelve settlements: 1000 on 05-03, 2500.5 on 05-04 and 100 each on 05-10 to 05-19.
		server.addSettlement(aid, "2016-05-03", "1000");
		server.addSettlement(aid, "2016-05-04", "2500.5");
		for (int day = 10; day < 20; day++)
			server.addSettlement(aid, "2016-05-" + day, "100");
		FinancNoticeActivity page = page("融资保理通知书");
		ListView rows = (ListView) page.findViewById(R.id.check_statement);
		waitForTicking(() -> rows.getAdapter() != null);
		// Rows 3 and 4 echo the secondary bank name and account set on the application.
		assertEquals("招商银行", text(row(rows, 3), R.id.key_you));
		assertEquals("6222020200112233445", text(row(rows, 4), R.id.key_you));

		page.findViewById(R.id.statement).performClick();
		RefundDetailActivity statement = build(home, RefundDetailActivity.class);
		waitForTicking(() -> statement.mListView.getAdapter() != null);
		// 13 rows: the twelve settlements plus row 0, since the first settlement is read at row 1.
		assertEquals(13, statement.mListView.getCount());
		View first = row(statement.mListView, 1);
		assertEquals("2016-05-03", text(first, R.id.qingsuandate));
		assertEquals("6.00", text(first, R.id.cvFee));
		assertEquals("200.00", text(first, R.id.huankuan));
		// For the 1000 settlement the row shows 6.00 and 200.00, and 1000 − 6.00 − 200.00 =
		// 794.00.
		assertEquals("794.00", text(first, R.id.paymentAmt));
		// The 05-04 settlement's POS repayment date is 05-05, a day later.
		assertEquals("2016-05-05", text(row(statement.mListView, 2), R.id.posRepaymentDate));
	}

	@Test
	public void aFinishedApplicationIsRenewed() throws Exception {
		server.moveApplication(aid, "已完成");
		RenewLoan page = page("申请完成");
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_succe).getVisibility());
		page.findViewById(R.id.renew_loan).performClick();
		// Renewing finishes Home and starts a new Home; the merchant gets a fresh application in
		// 未提交 and the cache's creditData points at it.
		waitForTicking(() -> home.isFinishing());
		assertEquals(Home.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		String renewed = (String) server.merchants().get(mid).get("applicationId");
		assertNotEquals(aid, renewed);
		assertEquals("未提交", server.applications().get(renewed).get("status"));
		assertEquals(renewed, cache().getMap("creditData").get("objectId"));
	}

	// ---- helpers ----

	/** Logs in and opens Home; returns the first tab's last page, once the pager shows it under this title. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T page(String title) throws Exception {
		// Empties the cached merchant list before login, so none left by an earlier page() call is
		// in the cache when Home starts.
		cache().putList("merchants", new ArrayList<Map<String, Object>>());
		login(phone);
		home = Robolectric.buildActivity(Home.class).setup().get();
		// mViewPager is static, so the host is reached through its context.
		host = (HomePageActivity) HomePageActivity.mViewPager.getContext();
		// The title is the page's id in the LocalActivityManager, so this waits for that page to
		// exist.
		waitForTicking(() -> manager().getActivity(title) != null);
		// The tested page is always the pager's last item.
		HomePageActivity.mViewPager.setCurrentItem(HomePageActivity.mViewPager.getAdapter().getCount() - 1);
		// Runs pending main-looper work so the header follows the page change before it is
		// checked.
		ShadowLooper.idleMainLooper();
		// On failure the message is the header text itself.
		assertTrue(shown(), shown().endsWith("【" + title + "】"));
		return (T) manager().getActivity(title);
	}

	private LocalActivityManager manager() {
		// The host's private LocalActivityManager holds the pager's page activities under their
		// titles.
		return ReflectionHelpers.getField(host, "manager");
	}

	/** The pager's step names, the page shown in 【】. */
	private String shown() {
		return ((TextView) host.findViewById(R.id.tv_top)).getText().toString();
	}

	/** Opens a pending category's upload page. */
	private UploadActivity category(ListView pending, int row) throws Exception {
		row(pending, row).performClick();
		UploadActivity upload = build(home, UploadActivity.class);
		waitForTicking(() -> upload.ula != null);
		return upload;
	}

	/** Opens the bank picker from the field, checks the kind's count, searches and takes the only hit. */
	private void pickBank(TextView field, int count, String search) throws Exception {
		field.performClick();
		ConfirmListActivity picker = build(home, ConfirmListActivity.class);
		// Waits for the full list for this field's kind, so the count check sees it before the
		// search filters it.
		waitForTicking(() -> picker.mListView.getAdapter() != null && picker.mListView.getCount() == count);
		picker.mEdSearch.setText(search);
		waitForTicking(() -> picker.mListView.getCount() == 1);
		// Clicks the single hit; idling then lets the field take the bank and the picker finish.
		picker.mListView.performItemClick(row(picker.mListView, 0), 0, 0);
		ShadowLooper.idleMainLooper();
		assertTrue(field.getText().toString().contains(search));
		assertTrue(picker.isFinishing());
	}

	private static View row(ListView list, int i) {
		// A null convertView makes the adapter inflate a new row each call, so the view reflects
		// only the adapter's data for that position.
		return list.getAdapter().getView(i, null, list);
	}
}
