/*
 * Tests the financing-confirmation screen. open() makes and logs in a new account, sets its
 * application's amount, moves the application to the 融资确认 stage on the stub server, and waits for
 * the screen to build its groups. confirm() taps confirm and answers the SMS prompt with either
 * the code sent or an altered one. Results are read back from the server's application record.
 */
package com.calnefen.sys.activitys;

import static com.calnefen.sys.TestSupport.account;
import static com.calnefen.sys.TestSupport.cache;
import static com.calnefen.sys.TestSupport.login;
import static com.calnefen.sys.TestSupport.text;
import static com.calnefen.sys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dratavex.sys.R;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The financing confirmation: its groups from the stand-in, the SMS code, the submit. */
@RunWith(RobolectricTestRunner.class)
public class AffirmloansActivityTest {
	private static StubServer server;
	/**
	 * Set by open() for each test and read by confirm() and the asserts.
	 */
	private String phone, aid;

	@BeforeClass
	public static void startServer() {
		server = StubServer.shared();
	}

	@Test
	public void showsTheGroupsAndConfirmsWithTheSmsCode() throws Exception {
		AffirmloansActivity activity = open();
		// The layout alternates titles and lists: titles at 0 and 2, lists at 1 and 3.
		ViewGroup layout = (ViewGroup) activity.findViewById(R.id.layout);
		assertEquals("申请信息", ((TextView) layout.getChildAt(0)).getText().toString());
		assertEquals("融资方案", ((TextView) layout.getChildAt(2)).getText().toString());
		ListView rows = (ListView) layout.getChildAt(1);
		// The first group has four rows, and row 1 pairs 手机号码 with the phone; the second group's
		// first value is the 50000 set in open().
		assertEquals(4, rows.getCount());
		assertEquals("手机号码", text(rows, 1, R.id.key));
		assertEquals(phone, text(rows, 1, R.id.value));
		assertEquals("50000", text((ListView) layout.getChildAt(3), 0, R.id.value));

		confirm(activity, true);
		waitFor(() -> activity.isFinishing());
		assertEquals(Home.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// With the right code the screen finishes, Home starts, and the server marks
		// isWithdrawConfirm "1".
		assertEquals("1", server.applications().get(aid).get("isWithdrawConfirm"));
	}

	@Test
	public void aWrongSmsCodeIsRefused() throws Exception {
		AffirmloansActivity activity = open();
		confirm(activity, false);
		waitFor(() -> "短信验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		// With a wrong code the screen stays open and the flag stays "0".
		assertEquals("0", server.applications().get(aid).get("isWithdrawConfirm"));
	}

	/** A logged-in merchant whose application awaits the confirmation; the screen with its groups. */
	private AffirmloansActivity open() throws Exception {
		phone = account();
		login(phone);
		// The application id comes from the user info cached by the login.
		aid = cache().getMap("userInfo").get("applicationId").toString();
		server.updateApplication(aid, Collections.singletonMap("amountRequested", "50000"));
		server.moveApplication(aid, "融资确认");
		final AffirmloansActivity activity = Robolectric.buildActivity(AffirmloansActivity.class).setup().get();
		// Four children means both titles and both lists are in place.
		waitFor(() -> ((ViewGroup) activity.findViewById(R.id.layout)).getChildCount() == 4);
		return activity;
	}

	/** Taps 确认, waits for the SMS code prompt and enters the code sent, or a wrong one. */
	private void confirm(AffirmloansActivity activity, boolean right) throws Exception {
		activity.findViewById(R.id.affirmloans_ok).performClick();
		// Waits until the newest alert is no longer the progress dialog shown during the send,
		// which means the code prompt has replaced it.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// A wrong code changes only the first digit, a leading 9 becoming 0 and anything else
		// becoming 9, so 123456 turns into 923456 and can never match the code sent.
		String sent = server.lastSmsCode(phone);
		((EditText) shadowOf(prompt).getView()).setText(right ? sent : (sent.startsWith("9") ? "0" : "9") + sent.substring(1));
		// The positive button submits the typed code.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}
}
