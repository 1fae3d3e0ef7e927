/*
 * Tests the POS merchant-number screen: adding a number, answering its verification question, and
 * what step 0 shows afterwards. open() logs in, submits the shop form through BusinessServices,
 * waits for creditInfo in LocalCache, moves the credit to "N" on the server, builds Home and
 * reaches PosLimitActivity through step 0's POS row. add() types a number and follows the started
 * intent to QuestionVerityActivity. answer() chooses an option by comparing it with the server
 * row's answer, then waits for the reply. The answered field carries the last question's adapter
 * between calls, so each answer waits for a fresh question.
 */
package com.calnefen.sys.activitys;

import static com.calnefen.sys.TestSupport.account;
import static com.calnefen.sys.TestSupport.login;
import static com.calnefen.sys.TestSupport.text;
import static com.calnefen.sys.TestSupport.waitForTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calnefen.sys.TestSupport;
import com.calnefen.sys.common.LocalCache;
import com.calnefen.sys.common.MyApplication;
import com.calnefen.sys.newnetwork.BusinessServices;
import com.calnefen.sys.newnetwork.CustomHandler;
import com.dratavex.sys.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** POS merchant numbers, opened from step 0 once the shop information has made a credit. */
@RunWith(RobolectricTestRunner.class)
public class PosLimitActivityTest {
	private static StubServer server;
	/**
	 * The credit created by open(); row() finds merchant numbers in the server's mids map under
	 * this id.
	 */
	private String creditId;
	/**
	 * Step 0 page from BasicLimitTest.stepPage(); its addPost text shows how many POS numbers are
	 * counted.
	 */
	private BasicLimit step0;
	/**
	 * Kept so a test can pause and resume the POS screen, which reloads its list.
	 */
	private ActivityController<PosLimitActivity> posScreen;

	@BeforeClass
	public static void startServer() {
		server = StubServer.shared();
	}

	@Test
	public void addsANumberAndVerifiesIt() throws Exception {
		PosLimitActivity pos = open();
		// A five-digit number is rejected with the 15-digit message, and nothing is sent.
		pos.mid.setText("12345");
		pos.add.performClick();
		waitForTicking(() -> "请输入15位POS商编".equals(ShadowToast.getTextOfLatestToast()));

		// Right after the add, before any answer, the server row has status "O".
		QuestionVerityActivity question = add(pos, "310000000000001");
		assertEquals("O", row("310000000000001").get("status"));
		answer(question, false);
		// After one wrong answer the tip says two of the three tries are left.
		assertEquals("流水验证 问题验证失败提示文字：验证失败！连续3次错误将暂停受理您的申请，您还剩2次机会!", question.tip.getText().toString());
		// The new question waits for an answer of its own.
		waitForTicking(() -> question.lv.getAdapter() != answered);
		// The new question starts with submit disabled until an option is picked.
		assertFalse(question.submit.isEnabled());
		answer(question, true);
		// A right answer returns to PosLimitActivity with FLAG_ACTIVITY_CLEAR_TOP, and the row
		// becomes "U".
		Intent back = shadowOf(question).getNextStartedActivity();
		assertEquals(PosLimitActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals("U", row("310000000000001").get("status"));

		PosLimitActivity again = Robolectric.buildActivity(PosLimitActivity.class, back).setup().get();
		waitForTicking(() -> again.list.getAdapter() != null);
		// The row is rendered through the adapter's getView, so the check does not depend on the
		// list having laid out children.
		View shown = again.list.getAdapter().getView(0, null, again.list);
		assertEquals("已验证", ((TextView) shown.findViewById(R.id.txt2)).getText().toString());
		assertEquals(View.VISIBLE, shown.findViewById(R.id.image2).getVisibility());

		// Adding a number that is already listed raises 该商编已添加.
		again.mid.setText("310000000000001");
		again.add.performClick();
		waitForTicking(() -> "该商编已添加".equals(ShadowToast.getTextOfLatestToast()));

		// Step 0 counts a second number and asks for the credit once, not round after round (each round pulls the pager to step 1).
		add(again, "310000000000003");
		// The wait ends only when step 0 counts two numbers and the pager is on step 1; the pager
		// is then moved back to 0, and it must stay there after settle, showing that the credit is
		// not requested again.
		waitForTicking(() -> "一共2个".equals(step0.addPost.getText().toString()) && HomePageActivity.mViewPager.getCurrentItem() == 1);
		HomePageActivity.mViewPager.setCurrentItem(0);
		TestSupport.settle();
		assertEquals(0, HomePageActivity.mViewPager.getCurrentItem());
	}

	@Test
	public void threeWrongAnswersUseTheTriesUp() throws Exception {
		PosLimitActivity pos = open();
		QuestionVerityActivity question = add(pos, "310000000000002");
		// Three wrong answers end with the out-of-tries toast, status "F" and leftVerifyTimes "0"
		// on the server.
		for (int i = 0; i < 3; i++)
			answer(question, false);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("对不起！您三次验证均不通过"));
		assertEquals("F", row("310000000000002").get("status"));
		assertEquals("0", row("310000000000002").get("leftVerifyTimes"));
		// Back on the list, the number shows where it stands.
		posScreen.pause().resume();
		waitForTicking(() -> pos.list.getCount() > 0 && "验证未通过".equals(text(pos.list, 0, R.id.txt2)));
	}

	/**
	 * Logs in, submits the shop information through the service BasicLimit submits with, grants
	 * the credit, then opens the POS screen from step 0's POS row.
	 */
	private PosLimitActivity open() throws Exception {
		login(account());
		final LocalCache cache = MyApplication.getApplication().getLocalCache();
		Map<String, Object> form = new HashMap<String, Object>();
		// Shop form fields submitted as plain strings, the same keys BasicLimit submits.
		for (String[] kv : new String[][] { { "loanAmount", "80000" }, { "planFundTerm", "6" }, { "industryGId", "2" },
				{ "industryPId", "201" }, { "industryCId", "20101" }, { "bizRegisterNo", "310115000654321" },
				{ "businessAddress", "北京市朝阳区建国路88号" }, { "numLocations", "2" }, { "businessName", "老街火锅" },
				{ "ownerName", "李四" }, { "bizAddrLonlat", "116.4735,39.9087" } })
			form.put(kv[0], kv[1]);
		BusinessServices service = new BusinessServices();
		service.setValue(MyApplication.getApplication(), new CustomHandler(MyApplication.getApplication()), 1040);
		service.UpdateAapplication((String) cache.getMap("userInfo").get("applicationId"),
				(String) cache.getMap("userInfo").get("objectId"), "127.0.0.1", "", form);
		// Waits until the cache holds creditInfo with a creditStatus, the sign that the submission
		// produced a credit.
		waitForTicking(() -> cache.getMap("creditInfo") != null && cache.getMap("creditInfo").get("creditStatus") != null);
		// The credit id is read from creditData in the cache, not from creditInfo.
		creditId = (String) cache.getMap("creditData").get("creditId");
		// The server moves the credit to "N" before Home is built, so step 0 shows its bottom area
		// and the POS row with a count of 0.
		server.moveCredit(creditId, "N");

		Home home = Robolectric.buildActivity(Home.class).setup().get();
		step0 = BasicLimitTest.stepPage();
		assertEquals(View.VISIBLE, step0.ly_bottom.getVisibility());
		assertEquals("一共0个", step0.addPost.getText().toString());
		step0.addPost.performClick();
		// The POS screen is built from the intent that the addPost click made Home start.
		posScreen = Robolectric.buildActivity(PosLimitActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		final PosLimitActivity pos = posScreen.get();
		waitForTicking(() -> pos.list.getAdapter() != null);
		// A new credit starts with no merchant numbers.
		assertEquals(0, pos.list.getCount());
		return pos;
	}

	/** Adds the number; returns the question screen the add leads to. */
	private QuestionVerityActivity add(PosLimitActivity pos, String mid) throws Exception {
		pos.mid.setText(mid);
		pos.add.performClick();
		final Intent[] next = new Intent[1];
		// The lambda stores the started intent while testing it, so the intent taken is the one
		// that ended the wait.
		waitForTicking(() -> (next[0] = shadowOf(pos).getNextStartedActivity()) != null);
		assertEquals(mid, next[0].getStringExtra("mid"));
		final QuestionVerityActivity question = Robolectric.buildActivity(QuestionVerityActivity.class, next[0]).setup().get();
		waitForTicking(() -> question.lv.getAdapter() != null);
		// Each number is expected to get the same card-turnover question.
		assertEquals(" 问题:  近一个月刷卡金额约为?", ((TextView) question.findViewById(R.id.question)).getText().toString());
		return question;
	}

	/** Waits for a new question, picks its right or a wrong answer and submits it; waits for the reply. */
	private void answer(final QuestionVerityActivity question, boolean right) throws Exception {
		final String mid = question.getIntent().getStringExtra("mid");
		// Comparing against answered keeps the method from answering the question it just
		// answered.
		waitForTicking(() -> question.lv.getAdapter() != null && question.lv.getAdapter() != answered);
		answered = question.lv.getAdapter();
		for (int i = 0; i < answered.getCount(); i++) {
			// With right true the first option equal to the stored answer is clicked; with false
			// the first option that differs is clicked; if no option qualifies nothing is clicked.
			if (answered.getItem(i).equals(row(mid).get("answer")) == right) {
				question.lv.performItemClick(null, i, i);
				break;
			}
		}
		question.submit.performClick();
		// The reply is counted as handled once the server row's verifyId is empty and the progress
		// dialog has closed.
		waitForTicking(() -> "".equals(row(mid).get("verifyId")) && !question.dialog.isShowing());
	}

	private ListAdapter answered;

	/**
	 * Linear search of the credit's number rows; returns null when the number is absent, and the
	 * cast to the list type is unchecked.
	 */
	private Map<String, Object> row(String mid) {
		for (Map<String, Object> m : (List<Map<String, Object>>) server.mids().get(creditId))
			if (mid.equals(m.get("mid")))
				return m;
		return null;
	}
}
