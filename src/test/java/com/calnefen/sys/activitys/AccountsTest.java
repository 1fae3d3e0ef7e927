/*
 * Drives the account screens under Robolectric against the stub server. Each test builds
 * activities, fills in fields and taps buttons. It then waits on the main looper for toasts,
 * started activities or dialogs, and checks both the server's stored accounts and the app's local
 * cache. The server and the application's login flag are shared, so each test works on a new phone
 * number from phone() or account().
 */
package com.calnefen.sys.activitys;

import static com.calnefen.sys.TestSupport.account;
import static com.calnefen.sys.TestSupport.cache;
import static com.calnefen.sys.TestSupport.next;
import static com.calnefen.sys.TestSupport.phone;
import static com.calnefen.sys.TestSupport.text;
import static com.calnefen.sys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnefen.sys.common.CheckingForm;
import com.calnefen.sys.common.MD5Util;
import com.calnefen.sys.common.MyApplication;
import com.dratavex.sys.R;

import java.util.Map;
import java.util.concurrent.TimeUnit;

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

/** Register, log in, auto-login, forgot and change password, log out, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	/**
	 * The toast shown once an SMS code has gone out; tests wait on it to know that a send has
	 * finished.
	 */
	private static final String SENT = "验证码已发送，请注意查收";
	private static StubServer server;

	@BeforeClass
	public static void startServer() {
		server = StubServer.shared();
	}

	@Test
	public void registerThenLogIn() throws Exception {
		String phone = phone();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The register link starts the bind screen, whose intent next() waits for.
		login.reg.performClick();
		final BindUserActivity bind = Robolectric.buildActivity(BindUserActivity.class, next(login)).setup().get();
		// Waits until the bind screen's IP lookup has stored the stub's address before the form is
		// used.
		waitFor(() -> "127.0.0.1".equals(cache().getString("ip")));
		bind.tv.performClick();
		RegisterClause clause = Robolectric.buildActivity(RegisterClause.class, next(bind)).setup().get();
		assertEquals("注册协议", text(clause, R.id.tv_center));
		assertTrue(shadowOf((WebView) clause.findViewById(R.id.webView1)).getLastLoadedUrl().endsWith("/regular/showAgreement"));

		// Submitting the empty form shows the form checker's last error as a toast.
		bind.bind.performClick();
		assertEquals(CheckingForm.LastError, ShadowToast.getTextOfLatestToast());
		bind.mobilePhone.setText(phone);
		bind.getCode.performClick();
		waitFor(() -> SENT.equals(ShadowToast.getTextOfLatestToast()));
		String code = server.lastSmsCode(phone);
		// Types a code that is sure to differ from the one sent: 222222 if the stub sent 111111,
		// otherwise 111111.
		bind.mobilePhoneVerifyCode.setText(code.equals("111111") ? "222222" : "111111");
		bind.password.setText("abc123");
		bind.bind.performClick();
		waitFor(() -> "短信验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
		// A refused code leaves no account on the server.
		assertNull(server.accounts().get(phone));

		bind.mobilePhoneVerifyCode.setText(code);
		bind.bind.performClick();
		// The right code registers the account and goes to Home. The server then holds the
		// password's MD5, and the cache holds the same token, the phone and the hash.
		assertEquals(Home.class.getName(), next(bind).getComponent().getClassName());
		Map<String, Object> account = server.accounts().get(phone);
		assertEquals(MD5Util.MD5("abc123"), account.get("password"));
		assertEquals(account.get("accessToken"), cache().getMap("loginInfo").get("accessToken"));
		assertEquals(phone, cache().getMap("userInfo").get("mobilePhone"));
		assertEquals(MD5Util.MD5("abc123"), cache().getString("password"));
		assertTrue(MyApplication.getApplication().isLogin());
		// 立即登录 goes back to the login screen that opened it.
		assertEquals("立即登录", text(bind, R.id.tv_right));
		bind.loginNow.performClick();
		assertTrue(bind.isFinishing());

		// Clears the login flag so that logging in through the screen is checked on its own.
		MyApplication.getApplication().setLogin(false);
		logIn(phone, "abc123");
		assertTrue(MyApplication.getApplication().isLogin());
		assertEquals(server.accounts().get(phone).get("accessToken"), cache().getMap("loginInfo").get("accessToken"));
	}

	@Test
	public void loginAgreesFirstAndTheNextStartLogsInByItself() throws Exception {
		String phone = account();
		LoginActivity login = logIn(phone, "abc123");
		assertEquals(View.VISIBLE, login.lyCheckBox.getVisibility());
		// The newest authorization record on the server carries the phone and the IP looked up
		// earlier.
		Map<String, Object> auth = server.authorizations().get(server.authorizations().size() - 1);
		assertEquals(phone, auth.get("mobilePhone"));
		assertEquals("127.0.0.1", auth.get("ip"));
		assertEquals(phone, cache().getString("username"));
		assertEquals(MD5Util.MD5("abc123"), cache().getString("password"));
		String token = (String) cache().getMap("loginInfo").get("accessToken");

		MyApplication.getApplication().setLogin(false);
		server.setVersion("0", "0", "download/app.apk");
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The welcome button turning visible marks the version check as done. Moving the looper
		// clock on five seconds then lets the welcome screen's timed step start Home by itself.
		waitFor(() -> welcome.button.getVisibility() == View.VISIBLE);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(Home.class.getName(), next(welcome).getComponent().getClassName());
		assertTrue(MyApplication.getApplication().isLogin());
		String now = (String) server.accounts().get(phone).get("accessToken");
		// Logging in by itself gets a new token from the server, and that token replaces the
		// cached one.
		assertNotEquals(token, now);
		assertEquals(now, cache().getMap("loginInfo").get("accessToken"));
	}

	@Test
	public void loginShowsWhatTheFormAndTheServerCheck() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		shadowOf(login).setCurrentFocus(login.password);
		login.login.performClick();
		// The phone is checked on the screen, first when empty and then with only four digits.
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		login.mobile.setText("1234");
		login.login.performClick();
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

		// An unknown phone and a wrong password each end in the server's toast, with no screen
		// started.
		assertToast(logIn(phone(), "abc123"), "该手机号尚未注册");
		assertToast(logIn(account(), "abc124"), "手机号或密码错误");
		assertFalse(MyApplication.getApplication().isLogin());
	}

	@Test
	public void forgotPasswordWithAnImageCodeThenLogInWithTheNewOne() throws Exception {
		String phone = account();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.forgetPwd.performClick();
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, next(login)).setup().get();
		forget.mobilePhone.setText(phone);
		// The first two sends each give the sent toast, and the reset lets each wait see a fresh
		// toast; the test expects the third send to bring up an image-code dialog instead.
		for (int i = 0; i < 2; i++) {
			ShadowToast.reset();
			forget.getCode.performClick();
			waitFor(() -> SENT.equals(ShadowToast.getTextOfLatestToast()));
		}
		ShadowToast.reset();
		forget.getCode.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog captcha = ShadowDialog.getLatestDialog();
		// Waits for the code picture to load before typing the code the stub made for this phone.
		waitFor(() -> ((ImageView) captcha.findViewById(R.id.img)).getDrawable() != null);
		((EditText) captcha.findViewById(R.id.authentication_code)).setText(server.lastImageCode(phone));
		captcha.findViewById(R.id.confirm_btn).performClick();
		waitFor(() -> SENT.equals(ShadowToast.getTextOfLatestToast()));
		// A right image code sends the SMS and closes the dialog.
		assertFalse(captcha.isShowing());

		forget.mobilePhoneVerifyCode.setText(server.lastSmsCode(phone));
		forget.password.setText("new456");
		forget.bind.performClick();
		// The success alert appears once the server has stored the new password's hash.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(MD5Util.MD5("new456"), server.accounts().get(phone).get("password"));
		// The same SMS code is refused a second time, and no screen starts.
		forget.bind.performClick();
		assertToast(forget, "短信验证码错误或已失效");
		// The alert's positive button leads back to the login screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class.getName(), next(forget).getComponent().getClassName());
		logIn(phone, "new456");
		assertTrue(MyApplication.getApplication().isLogin());

		// A forget-password screen opened on its own also offers 立即登录, which opens login.
		forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		assertEquals("立即登录", text(forget, R.id.tv_right));
		forget.loginNow.performClick();
		assertEquals(LoginActivity.class.getName(), next(forget).getComponent().getClassName());
	}

	@Test
	public void userInfoChangesThePasswordThenLogsOut() throws Exception {
		String phone = account();
		logIn(phone, "abc123");
		ShowUserInfo info = Robolectric.buildActivity(ShowUserInfo.class).setup().get();
		ListView list = (ListView) info.findViewById(R.id.userinfo_list);
		// Row 1 of the user info list shows the phone, and a click on row 3 opens the
		// change-password screen.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(phone, ((TextView) row.findViewById(R.id.text2)).getText().toString());
		row = list.getAdapter().getView(3, null, list);
		list.performItemClick(row, 3, 3);
		ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, next(info)).setup().get();

		change.oldPwd.setText("abc123");
		change.pwd1.setText("new789");
		// New passwords that don't match fail the form check. A wrong old password is refused by
		// the server, and the stored hash stays unchanged.
		change.pwd2.setText("new780");
		change.submit.performClick();
		assertEquals(CheckingForm.LastError, ShadowToast.getTextOfLatestToast());
		change.oldPwd.setText("abc124");
		change.pwd2.setText("new789");
		change.submit.performClick();
		assertToast(change, "原密码错误");
		assertEquals(MD5Util.MD5("abc123"), server.accounts().get(phone).get("password"));

		change.oldPwd.setText("abc123");
		change.submit.performClick();
		// A successful change starts a screen with tagchang "0". The server clears the token, the
		// cache clears the password, and the app is logged out.
		Intent home = next(change);
		assertEquals("0", home.getStringExtra("tagchang"));
		assertEquals(MD5Util.MD5("new789"), server.accounts().get(phone).get("password"));
		assertEquals("", server.accounts().get(phone).get("accessToken"));
		assertEquals("", cache().getString("password"));
		assertFalse(MyApplication.getApplication().isLogin());

		logIn(phone, "new789");
		info = Robolectric.buildActivity(ShowUserInfo.class).setup().get();
		// button1 asks for confirmation; the positive answer logs out in the same way and also
		// clears the cached username.
		info.findViewById(R.id.button1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("0", next(info).getStringExtra("tagchang"));
		assertEquals("", cache().getString("username"));
		assertFalse(MyApplication.getApplication().isLogin());
	}

	/** Logs in on the login screen as a user does; returns the screen once Home (taken) or a toast came. */
	private static LoginActivity logIn(String phone, String password) throws Exception {
		// Clears old toasts so that a toast from an earlier step is not taken as this login's
		// answer.
		ShadowToast.reset();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		shadowOf(login).setCurrentFocus(login.password);
		login.password.setText(password);
		login.mobile.setText(phone);
		// Waits for the screen's check on the typed phone, which ends either with hasRegisterAuth
		// "1" or with a non-empty result string. The short sleep and idle then let any answer
		// still on its way arrive before the tap.
		waitFor(() -> "1".equals(login.handler.resultMap.get("hasRegisterAuth")) || !login.handler.resultString.isEmpty());
		Thread.sleep(100);
		ShadowLooper.idleMainLooper();
		login.login.performClick();
		// Either a started screen or a toast ends the wait; only a started screen must be Home.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
		Intent home = shadowOf(login).getNextStartedActivity();
		if (home != null)
			assertEquals(Home.class.getName(), home.getComponent().getClassName());
		return login;
	}

	/**
	 * Waits for exactly this toast text and asserts that the activity started no screen.
	 */
	private static void assertToast(Activity activity, String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
