/*
 * Drives the first step page of Home's first tab under Robolectric against the shared stub server.
 * It covers filling and submitting the limit form, the order of its validation toasts, the
 * read-only form of an already submitted application, hiding and showing the bars on swipes, and
 * the log-in prompt shown when logged out. Each test builds Home through page(), and stepPage()
 * waits until the pager has attached the BasicLimit page. Pickers and the address search are
 * separate activities, built from the intent Home last started, so next() is read right after the
 * click that starts them. Results are then checked on screen and in the stub's merchant,
 * application and credit maps.
 */
package com.calnefen.sys.activitys;

import static com.calnefen.sys.TestSupport.account;
import static com.calnefen.sys.TestSupport.login;
import static com.calnefen.sys.TestSupport.merchant;
import static com.calnefen.sys.TestSupport.text;
import static com.calnefen.sys.TestSupport.waitForTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnefen.sys.others.LinkActivity;
import com.calnefen.sys.others.LinkBaseAdapter;
import com.dratavex.sys.R;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Step 0 (BasicLimit) as the first tab's pager shows it, logged in through the login chain. */
@RunWith(RobolectricTestRunner.class)
public class BasicLimitTest {
	/**
	 * Shared by all tests. Rows are looked up by merchant id, and each test that logs in calls
	 * account() for its own phone.
	 */
	private static StubServer server;
	/**
	 * Set by page(). next() reads started intents from it, so it must be built before any click
	 * that starts another screen.
	 */
	private Home home;

	@BeforeClass
	public static void startServer() {
		server = StubServer.shared();
	}

	@Test
	public void submitsTheShopInformationAndShowsTheCreditResult() throws Exception {
		// login returns the merchant id that is used below to find the stub's merchant and
		// application rows.
		String mid = login(account());
		BasicLimit page = page();
		// Taps row 1 on the term picker's only page; the assertion shows that this row is 6个月.
		pick(page, page.planFundTerm, 1);
		assertEquals("6个月", page.planFundTerm.getText().toString());
		// Three taps, one per picker page (rows 0, 0, then 1); the page joins the three names with
		// commas.
		pick(page, page.tv_industryPId, 0, 0, 1);
		assertEquals("零售,食品饮料,超市", page.tv_industryPId.getText().toString());

		page.businessAddress.performClick();
		// The address screen is built from the intent that the businessAddress click left in
		// Home's queue of started activities.
		AddressActivity address = Robolectric.buildActivity(AddressActivity.class, next()).setup().get();
		address.mEdSearch.setText("浦东 世纪大道");
		// The results adapter is set asynchronously after the search text changes, so the test
		// waits for it.
		waitForTicking(() -> address.mListView.getAdapter() != null);
		assertEquals(1, address.mListView.getCount());
		View row = address.mListView.getAdapter().getView(0, null, address.mListView);
		assertEquals("上海市 浦东新区", ((TextView) row.findViewById(R.id.tv_province)).getText().toString());
		// Clicking the row hands the address back to the page, and idling the main looper lets
		// that result arrive before the text check.
		address.mListView.performItemClick(row, 0, 0);
		ShadowLooper.idleMainLooper();
		assertEquals("上海市浦东新区世纪大道100号", page.businessAddress.getText().toString());

		page.loanAmount.setText("50000");
		page.businessName.setText("好邻居便利店");
		page.ownerName.setText("张三");
		// A four-character number is rejected with a toast.
		page.bizRegisterNo.setText("3101");
		page.basiclimit_submit.performClick();
		assertEquals("请输入合法的营业执照注册号", ShadowToast.getTextOfLatestToast());
		page.bizRegisterNo.setText("310115000123456");
		page.basiclimit_submit.performClick();
		// While the credit is pending, the button text starts with 额度计算中.
		waitForTicking(() -> page.basiclimit_submit.getText().toString().startsWith("额度计算中"));
		// Moves this merchant's credit to status "N" on the stub. The lookup goes merchant, then
		// applicationId, then application, then creditId.
		server.moveCredit((String) server.applications().get(server.merchants().get(mid).get("applicationId")).get("creditId"), "N");
		waitForTicking(() -> page.ly_bottom.getVisibility() == View.VISIBLE && page.basiclimit_submit.getText().toString().equals("继续"));
		assertEquals("¥50000", page.tv_referenceline.getText().toString());
		assertEquals("按月付息到期还本", text(page, R.id.paymentMethod));
		assertEquals("90天", text(page, R.id.loanPeriod));
		assertEquals("以上参考融资方案有效期30天", text(page, R.id.lastUpdateTimeday));
		// Besides the result, the page raises an alert about adding POS numbers, read here as the
		// latest alert dialog.
		assertEquals("您当前还未添加POS商编，是否进行添加POS商编?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// 继续 goes on to step 1, which the result has just made.
		page.basiclimit_submit.performClick();
		// mViewPager is static on HomePageActivity, so the test reads the current step without a
		// reference to that activity.
		waitForTicking(() -> HomePageActivity.mViewPager.getCurrentItem() == 1);
		assertEquals("商铺信息 > 【完善信息】", text(Home.tabHost.getCurrentView(), R.id.tv_top));

		// The submitted fields are stored on the stub's merchant row, including the coordinates
		// taken from the chosen search result.
		Map<String, Object> merchant = server.merchants().get(mid);
		assertEquals("6个月", merchant.get("planFundTermName"));
		assertEquals("超市", merchant.get("industryCName"));
		assertEquals("121.5056,31.2354", merchant.get("bizAddrLonlat"));
		assertEquals("310115000123456", merchant.get("bizRegisterNo"));
		Map<String, Object> application = server.applications().get(merchant.get("applicationId"));
		assertEquals("N", server.credits().get(application.get("creditId")).get("creditStatus"));
		assertEquals("50000", application.get("amountRequested"));
	}

	@Test
	public void theFormShowsEachFieldsMessage() throws Exception {
		String mid = login(account());
		BasicLimit page = page();
		// No credit yet: the payment method asks nothing.
		page.findViewById(R.id.paymentMethod).performClick();
		// The following steps fill one field at a time and show the order of the checks: amount
		// empty, amount below 5000 (3000 here), term empty, then industry not chosen.
		page.basiclimit_submit.performClick();
		assertEquals("期望融资金额不能为空", ShadowToast.getTextOfLatestToast());
		page.loanAmount.setText("3000");
		page.basiclimit_submit.performClick();
		assertEquals("期望融资金额不能小于5000", ShadowToast.getTextOfLatestToast());
		page.loanAmount.setText("50000");
		page.basiclimit_submit.performClick();
		assertEquals("期望融资期限不能为空", ShadowToast.getTextOfLatestToast());
		pick(page, page.planFundTerm, 0);
		page.basiclimit_submit.performClick();
		assertEquals("请选择行业数据", ShadowToast.getTextOfLatestToast());
		// None of the rejected submits changed the server: the merchant's loanAmount is still an
		// empty string.
		assertEquals("", server.merchants().get(mid).get("loanAmount"));
	}

	@Test
	public void aSubmittedApplicationShowsTheFormReadOnly() throws Exception {
		String phone = account();
		// The merchant is created before login so that its application can be moved to 审核中 first;
		// the page then opens read-only.
		String mid = merchant(phone);
		server.moveApplication((String) server.merchants().get(mid).get("applicationId"), "审核中");
		login(phone);
		BasicLimit page = page();
		// In that state the submit row is gone, the notice view is visible and the inputs are
		// disabled.
		assertEquals(View.GONE, page.findViewById(R.id.ly_basiclimit_submit).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_isDocvisiblevisible).getVisibility());
		assertFalse(page.loanAmount.isEnabled());
		assertFalse(page.tv_industryPId.isEnabled());

		// A swipe up hides the bars, a swipe down shows them: the page fits above the tab bar again.
		View homepage = ((Activity) HomePageActivity.mViewPager.getContext()).findViewById(R.id.homepage);
		// A drag from y=500 to y=400 moves up by 100 pixels.
		swipe(500, 400);
		assertEquals(View.GONE, Home.tabHost.getTabWidget().getVisibility());
		swipe(400, 500);
		assertEquals(View.VISIBLE, Home.tabHost.getTabWidget().getVisibility());
		// Once the bars are shown again, the page's bottom margin is back to 0.
		assertEquals(0, ((ViewGroup.MarginLayoutParams) homepage.getLayoutParams()).bottomMargin);
	}

	/**
	 * Sends down, move and up events at the same x, then runs the main looper for one second of
	 * work posted with a delay.
	 */
	private static void swipe(int fromY, int toY) {
		HomePageActivity.mViewPager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		HomePageActivity.mViewPager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, toY, 0));
		HomePageActivity.mViewPager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, toY, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void loggedOutTouchingTheFormAsksToLogIn() throws Exception {
		// There is no login call, so the test runs logged out.
		page();
		// A single ACTION_DOWN on the pager raises the prompt.
		HomePageActivity.mViewPager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您当前还未登录，是否进行登录?", shadowOf(prompt).getMessage().toString());
		// The positive button leads to LoginActivity, which shows up as Home's next started
		// intent.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
	}

	/** Opens the picker from the page's view and taps one row on each of its pages. */
	private void pick(BasicLimit page, View from, int... rows) throws Exception {
		// The click starts LinkActivity, whose intent next() picks up.
		from.performClick();
		LinkActivity link = Robolectric.buildActivity(LinkActivity.class, next()).setup().get();
		// The picker's adapter is read from the page handler's resultMap under "adapter". Its
		// currentPage and page data show which picker page the list is on.
		LinkBaseAdapter pages = (LinkBaseAdapter) page.handler.resultMap.get("adapter");
		for (int i = 0; i < rows.length; i++) {
			// A copy of i, because the lambda needs an effectively final value.
			final int n = i;
			// Waits until page n is current, has data, and the list's first item is that page's
			// first item, so that each tap lands on the right page's rows.
			waitForTicking(() -> pages.currentPage == n && pages.getCurrentPage().getData() != null && link.list.getCount() > 0
					&& link.list.getAdapter().getItem(0) == pages.getCurrentPage().getData().get(0));
			if (i > 0)
				Thread.sleep(1000); // the picker ignores a tap within a second of the last one
			// rows[i] serves as both the position and the id.
			link.list.performItemClick(null, rows[i], rows[i]);
		}
		// Lets the picked result reach the page.
		ShadowLooper.idleMainLooper();
	}

	/** Home as the launcher chain opens it; returns the page 0 of its first tab. */
	private BasicLimit page() throws Exception {
		// Replaces home on each call, and next() then reads from the new instance.
		home = Robolectric.buildActivity(Home.class).setup().get();
		return stepPage();
	}

	/** The first tab's page 0, once the pager shows it (a page's window is a root of its own). */
	static BasicLimit stepPage() throws Exception {
		// A one-slot array lets the lambda store the view it found, because a lambda cannot assign
		// a local variable.
		final View[] submit = new View[1];
		waitForTicking(() -> HomePageActivity.mViewPager.getChildCount() > 0
				&& (submit[0] = HomePageActivity.mViewPager.getChildAt(0).findViewById(R.id.basiclimit_submit)) != null);
		// The cast relies on the submit button's context being the BasicLimit activity.
		return (BasicLimit) submit[0].getContext();
	}

	/**
	 * Robolectric removes the intent it returns from the queue, so the next call returns the
	 * following intent or null.
	 */
	private Intent next() {
		return shadowOf(home).getNextStartedActivity();
	}
}
