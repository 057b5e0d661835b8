/*
 * Robolectric tests of the account screens, driven through UserDriver against StandInServer. They
 * cover login with remembered password and auto login, the demo experience login, field checks and
 * server answers on the login, register and forgotten-password screens, and a register attempt
 * with the server unreachable. Values that one login saves in AppPreferences are read back by a
 * later loginScreen call in the same test, which stands for the next start of the app.
 */
package com.calnelix.carbox.account;

import static com.calnelix.carbox.UserDriver.idle;
import static com.calnelix.carbox.UserDriver.text;
import static com.calnelix.carbox.UserDriver.loginScreen;
import static com.calnelix.carbox.UserDriver.next;
import static com.calnelix.carbox.UserDriver.tap;
import static com.calnelix.carbox.UserDriver.type;
import static com.calnelix.carbox.UserDriver.until;
import static com.calnelix.carbox.UserDriver.untilToast;
import static com.calnelix.carbox.UserDriver.withServerOutOfReach;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnelix.carbox.MainActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.UserDriver;
import com.calnelix.carbox.config.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** One press of the Enter key, as the keyboard sends it (a key-down, then a key-up), on a form with a field left empty: one refusal. */
	private static void enterOnAnIncompleteForm(Activity screen, String refusal) {
		// Counting toasts before the key press lets the helper prove one press gives exactly one
		// toast, not one for the down event and another for the up event.
		int toasts = ShadowToast.shownToastCount();
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		idle();
		assertEquals(refusal, ShadowToast.getTextOfLatestToast());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}

	@Test
	public void logInRemembersThePasswordForTheNextStart() throws Exception {
		UserDriver.login("示例CarBox体验用户", "0000000000", R.id.remember_password);
		// showedToast searches every toast shown so far, not only the latest.
		assertTrue(ShadowToast.showedToast("登录成功"));
		// The device code and remote-operation string come from the server's login reply for the
		// demo account and are saved in AppPreferences.
		assertEquals("CB20140001", AppPreferences.getInstance().getDeviceCode());
		assertEquals("11111", AppPreferences.getInstance().getRemoteOperation());

		// With remember_password ticked, the fresh login screen comes up already filled in.
		LoginActivity again = loginScreen();
		assertEquals("示例CarBox体验用户", text(again, R.id.username));
		assertEquals("0000000000", text(again, R.id.password));
	}

	@Test
	public void wrongPasswordShowsTheServersTipAndEmptyFieldsAreRefused() throws Exception {
		LoginActivity login = loginScreen();
		// The checks run in order: a missing username, then a missing password, then a password
		// outside 4 to 20 characters; "123" has three characters and is refused at once, without
		// waiting.
		enterOnAnIncompleteForm(login, "请输入用户名");
		tap(login, R.id.btn_login);
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(login, R.id.username, "示例CarBox体验用户");
		tap(login, R.id.btn_login);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.password, "123");
		tap(login, R.id.btn_login);
		assertEquals("密码长度为4-20位", ShadowToast.getTextOfLatestToast());
		type(login, R.id.password, "wrong-password");
		tap(login, R.id.btn_login);
		// Only the wrong password reaches the server, and its tip arrives from a background
		// request, so untilToast waits for it.
		untilToast("用户名或密码错误");
		// No activity was started, so the user stays on the login screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void autoLoginLogsInByItselfOnTheNextStart() throws Exception {
		UserDriver.login("示例CarBox体验用户", "0000000000", R.id.auto_login);
		// auto_login was saved by the first login, so the fresh login screen opens the home screen
		// with no taps.
		next(loginScreen(), MainActivity.class);
	}

	@Test
	public void experienceLoginShowsTheDemoNameInTheSideMenu() throws Exception {
		LoginActivity login = loginScreen();
		tap(login, R.id.btn_experience);
		MainActivity main = next(login, MainActivity.class);
		// The experience login needs no typed credentials, and the side menu's name field shows
		// the user_learn string.
		assertEquals(main.getString(R.string.user_learn), text(main, R.id.my_name));
	}

	@Test
	public void registerReturnsTheNewAccountToLogin() throws Exception {
		LoginActivity login = loginScreen();
		tap(login, R.id.btn_register);
		RegisterActivity register = next(login, RegisterActivity.class);
		enterOnAnIncompleteForm(register, "请输入用户名");
		// nanoTime makes the name unique on each run, so the first register succeeds and the
		// repeat below is refused as taken.
		String user = "driver" + System.nanoTime();
		type(register, R.id.username, user);
		type(register, R.id.password, "secret1");
		type(register, R.id.mobile, "2380000000");
		type(register, R.id.email, "driver@carbox.example");
		// The register button stays disabled until the disclaimer title has been tapped.
		assertEquals(false, register.findViewById(R.id.btn_register).isEnabled());
		tap(register, R.id.disclaimer_title);
		tap(register, R.id.btn_register);
		// The ten-digit number is refused by the app's mobile check, and the toast is read right
		// after the tap, with no wait.
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		type(register, R.id.mobile, "13912345678");
		// With the server out of reach the request fails before any reply: the form stays for another try.
		withServerOutOfReach(() -> {
			tap(register, R.id.btn_register);
			// The progress bar going away marks the end of the failed request, and the screen
			// stays open for another try.
			until(() -> register.findViewById(R.id.progressbar).getVisibility() == View.GONE);
		});
		assertEquals(false, register.isFinishing());
		// With the real server address restored, the same form registers and the screen finishes
		// with a result.
		tap(register, R.id.btn_register);
		untilToast("注册成功");
		assertEquals(true, register.isFinishing());
		// The result is handed to login by hand, together with the intent login started register
		// with.
		shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
				shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		// Login fills both fields from the result, so the new account can log in at once.
		assertEquals(user, text(login, R.id.username));
		assertEquals("secret1", ((EditText) login.findViewById(R.id.password)).getText().toString());
		// Tapping again on the finishing register screen sends the same name, which the server now
		// refuses.
		tap(register, R.id.btn_register);
		untilToast("用户名已存在");

		// The new account logs in, but its device code and remote-operation string come back as ""
		// and "00000", unlike the demo account's.
		tap(login, R.id.btn_login);
		next(login, MainActivity.class);
		assertEquals("", AppPreferences.getInstance().getDeviceCode());
		assertEquals("00000", AppPreferences.getInstance().getRemoteOperation());
	}

	@Test
	public void forgotPasswordShowsTheServersAnswer() throws Exception {
		LoginActivity login = loginScreen();
		tap(login, R.id.btn_forget);
		ForgetActivity forget = next(login, ForgetActivity.class);
		// The refusal text comes from the input_mail string resource rather than from a literal.
		enterOnAnIncompleteForm(forget, forget.getString(R.string.input_mail));
		type(forget, R.id.edit_username, "nobody@carbox.example");
		tap(forget, R.id.btn_submit);
		// An unregistered email gets the server's refusal, and a registered one gets a
		// confirmation that names the address.
		untilToast("该邮箱未注册");
		type(forget, R.id.edit_username, "demo@carbox.example");
		tap(forget, R.id.btn_submit);
		untilToast("密码已发送到邮箱 demo@carbox.example");
	}
}
