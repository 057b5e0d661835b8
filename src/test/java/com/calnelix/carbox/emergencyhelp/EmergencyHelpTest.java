package com.calnelix.carbox.emergencyhelp;

import static com.calnelix.carbox.UserDriver.text;
import static com.calnelix.carbox.UserDriver.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calnelix.carbox.MainActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.sliding.EmergincyHelpActivity;
import com.calnelix.carbox.view.DialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EmergencyHelpTest {

	private MainActivity home;

	/** Each test logs in as a new account (its own numbers) on a new home screen. */
	@Before
	public void newAccount() throws Exception {
		// nanoTime makes each account name distinct, so numbers saved in one test do not reach
		// another.
		String name = "求助" + System.nanoTime();
		StandInServer.start();
		server("rigister", name + ":0000000000:13900000000:" + name + "@carbox.example");
		home = login(name, "0000000000");
	}

	/**
	 * The request goes out with whatever pin is stored at that moment: the one from before login
	 * for the registration, and the new account's pin after it. The answer is closed unread.
	 */
	private static void server(String method, String value) throws Exception {
		new URL("http://obd.server.example:21000/?method=" + method + "&pin=" + AppPreferences.getInstance().getPinCode()
				+ "&value=" + URLEncoder.encode(value, "UTF-8")).openStream().close();
	}

	/** Taps the call button and returns the number it dialled, or the toast it showed. */
	private static String call(Activity activity, int id) {
		// Toasts are cleared first, so a tap that neither dials nor toasts reports null rather
		// than an older message.
		ShadowToast.reset();
		tap(activity, id);
		Intent call = shadowOf(activity).getNextStartedActivity();
		// The result reads as the intent's action and data, for example
		// "android.intent.action.CALL tel:4008001234".
		return call == null ? ShadowToast.getTextOfLatestToast() : call.getAction() + " " + call.getData();
	}

	/** The side menu's help settings (row 7): the mode, the emergency number and the garage number, saved. */
	private void helpSettings(boolean emergency, String phone, String garage) throws Exception {
		home.onMenuItemSelected(7);
		EmergincyHelpActivity settings = next(home, EmergincyHelpActivity.class);
		// A tap toggles the checkbox, so this relies on it being off for a new account.
		if (emergency) {
			tap(settings, R.id.checkbox_open_emergincy_help);
		}
		type(settings, R.id.edit_emergincy_phonenum, phone);
		type(settings, R.id.edit_garage, garage);
		tap(settings, R.id.btn_setting);
	}

	@Test
	public void defaultModeDialsStoredNumbers() throws Exception {
		// Only the garage number is saved in the default mode, so the secure-call button has no
		// number and toasts 请设置电话.
		helpSettings(false, "", "4008001234");
		tap(home, R.id.help_setting);
		assertEquals("修车厂：4008001234", text(home, R.id.btn_garage));
		assertEquals("android.intent.action.CALL tel:4008001234", call(home, R.id.btn_garage));
		assertEquals("请设置电话", call(home, R.id.btn_secure));
	}

	@Test
	public void withNoNumberStoredTheTabFetchesThem() throws Exception {
		// The value stores garage, police and customer-service numbers on the server. The expected
		// text shows the customer-service button left empty for "400:8888", and dialling it toasts
		// 请设置电话.
		server("setvalue", "setvalue|xcchm~4008001234|jcjhm~110|kfhm~400:8888");
		tap(home, R.id.help_setting);
		// The numbers arrive by a fetch after the tab opens, so the test waits for the garage
		// button to show its number.
		until(() -> text(home, R.id.btn_garage).equals("4008001234"));
		assertEquals("4008001234||110|", text(home, R.id.btn_garage) + "|" + text(home, R.id.btn_secure)
				+ "|" + text(home, R.id.btn_near_police) + "|" + text(home, R.id.btn_custom_service));
		assertEquals("android.intent.action.CALL tel:110", call(home, R.id.btn_near_police));
		assertEquals("请设置电话", call(home, R.id.btn_custom_service));
	}

	@Test
	public void emergencyModeCallsThroughTheConfirmDialog() throws Exception {
		helpSettings(true, "12345678901", "");
		tap(home, R.id.help_setting);
		tap(home, R.id.upload_car_info);
		assertEquals("信息已上传", ShadowToast.getTextOfLatestToast());
		tap(home, R.id.call_service);
		// In emergency mode, the call button opens a confirm dialog showing the number, and its
		// confirm button dials it.
		DialogActivity dialog = next(home, DialogActivity.class);
		assertEquals("紧急求助 12345678901", text(dialog, R.id.dialog_title) + " " + text(dialog, R.id.dialog_content_sub));
		assertEquals("android.intent.action.CALL tel:12345678901", call(dialog, R.id.dialog_btn_confirm));
	}

	@Test
	public void settingButtonOpensTheNumbersScreenToEditAndDial() throws Exception {
		tap(home, R.id.help_setting);
		// The tab's setting button opens HelpPhoneActivity. There, a button of the same id
		// switches the edit layout on and off and changes its own label between 设置 and 确定.
		tap(home, R.id.btn_setting);
		HelpPhoneActivity numbers = next(home, HelpPhoneActivity.class);
		tap(numbers, R.id.btn_setting);
		assertEquals(View.VISIBLE, numbers.findViewById(R.id.layout_edit).getVisibility());
		assertEquals("确定", text(numbers, R.id.btn_setting));
		type(numbers, R.id.edit_auto_insurance, "95511");
		tap(numbers, R.id.btn_setting);
		assertEquals(View.GONE, numbers.findViewById(R.id.layout_edit).getVisibility());
		assertEquals("设置", text(numbers, R.id.btn_setting));
		assertEquals("android.intent.action.CALL tel:95511", call(numbers, R.id.btn_auto_insurance));
	}
}
