package com.calnelix.carbox.sliding;

import static com.calnelix.carbox.UserDriver.text;
import static com.calnelix.carbox.UserDriver.untilText;
import static com.calnelix.carbox.UserDriver.login;
import static com.calnelix.carbox.UserDriver.next;
import static com.calnelix.carbox.UserDriver.tap;
import static com.calnelix.carbox.UserDriver.type;
import static com.calnelix.carbox.UserDriver.until;
import static com.calnelix.carbox.UserDriver.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calnelix.carbox.MainActivity;
import com.calnelix.carbox.MyViewActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.UserDriver;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.config.ServerConfig;
import com.calnelix.carbox.view.DialogActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import standin.Accounts;
import standin.DemoCar;
import standin.SideMenu;
import standin.StandInServer;

/** The side menu's jobs (J12-J21): each row tapped on the home screen of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

	/**
	 * Password of every account newUser registers; tests that pass a password check type it again.
	 */
	private static final String PASSWORD = "pw1234";

	/**
	 * Opens the side menu as the tabs' menu button does (the tab fragments are singletons, so only
	 * the first home screen of a run shows them) and taps the row.
	 */
	private static void row(MainActivity main, int position) {
		main.showSlidingMenu();
		ListView list = (ListView) main.findViewById(android.R.id.list);
		// performItemClick needs a row view, so one is built from the adapter rather than found on
		// screen; the position also serves as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		UserDriver.idle();
	}

	/** Hands a finished screen's result back to the home screen, as the system does. */
	private static void returnResult(MainActivity main, Activity done) {
		// Only a finishing screen has a result to hand over, so this fails if a dialog stayed
		// open, for example after a wrong password.
		assertTrue(done.isFinishing());
		// The result is matched to the intent that started the screen and carries the code and
		// data that screen set, reaching MainActivity as onActivityResult would.
		shadowOf(main).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** Sends one request to the stand-in server, as the app does, and returns the reply. */
	private static JSONObject server(String method, String pin, String value) throws Exception {
		StandInServer.start();
		try (InputStream in = new URL(ServerConfig.url + "?method=" + method + "&pin=" + pin + "&value="
				+ URLEncoder.encode(value, "UTF-8")).openStream()) {
			// The \\A delimiter makes Scanner return the whole body as one token, parsed as a
			// single JSON object; an empty body makes next() throw.
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		}
	}

	/** Registers a new account (bound to the demo car when asked) and logs in with it. */
	private static MainActivity newUser(boolean bound) throws Exception {
		// nanoTime gives each call a different name such as "u123456789", so repeated
		// registrations do not clash with each other or the demo account.
		String user = "u" + System.nanoTime();
		// The value joins user, password, phone and e-mail with colons; the phone 13900000000 is
		// what the account test reads back later.
		server("rigister", Accounts.DEMO_PIN, user + ":" + PASSWORD + ":13900000000:" + user + "@carbox.example");
		if (bound) {
			// Binding needs the new user's own PIN, which the login reply carries in its "pin"
			// field.
			String pin = server("login", Accounts.DEMO_PIN, user + ":" + PASSWORD).getString("pin");
			// Binds the demo car's device number and VIN to the new account, with OBD as the third
			// field.
			server("bind", pin, DemoCar.DEVICE + ":" + DemoCar.VIN + ":OBD");
		}
		return login(user, PASSWORD);
	}

	@Test
	public void deviceInfoShowsTheBoxRows() throws Exception {
		MainActivity main = login(Accounts.DEMO_USER, "0000000000");
		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is marked connected for the first visit; the second visit repeats the check with
		// only mobile data.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		row(main, 0);
		MyViewActivity info = next(main, MyViewActivity.class);
		// Waiting for the device number first means the other fields are read after the request
		// has answered.
		untilText(info, R.id.device_num, DemoCar.DEVICE);
		assertEquals("设备信息", text(info, R.id.center_title));
		assertEquals("在线", text(info, R.id.device_status));
		assertEquals("V2.1.5", text(info, R.id.lastest_version));
		assertEquals("2014-07-16 08:30:12", text(info, R.id.device_online_time));
		assertEquals("viewrealinfo", text(info, R.id.device_online_common));

		// Without Wi-Fi the phone's mobile data carries the request as well.
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
				0, true, NetworkInfo.State.CONNECTED);
		// Wi-Fi is removed and mobile data made the active network, yet the screen must still load
		// the device number.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(connectivity).setActiveNetworkInfo(mobile);
		row(main, 0);
		untilText(next(main, MyViewActivity.class), R.id.device_num, DemoCar.DEVICE);
	}

	@Test
	public void bindDeviceRefusesAShortCodeThenBindsAndShowsTheBinding() throws Exception {
		// An unbound user, so the bind screen opens with the no-device toast.
		MainActivity main = newUser(false);
		row(main, 1);
		MyViewActivity bind = next(main, MyViewActivity.class);
		untilToast("未绑定设备");
		// A six-character device code is refused with the ten-character minimum toast.
		type(bind, R.id.edit_device, "CB2014");
		type(bind, R.id.edit_vin_code, "lsvau2180e2654321");
		tap(bind, R.id.btn_binding);
		untilToast("设备号不能少于10位");
		// Typed in lowercase; the second visit shows both device and VIN in uppercase, CB20149999
		// and LSVAU2180E2654321.
		type(bind, R.id.edit_device, "cb20149999");
		tap(bind, R.id.btn_binding);
		untilToast("绑定成功");
		tap(bind, R.id.btn_left);
		assertTrue(bind.isFinishing());

		// Opening row 1 again reads the binding back from scratch.
		row(main, 1);
		MyViewActivity again = next(main, MyViewActivity.class);
		untilText(again, R.id.edit_device, "CB20149999");
		assertEquals("LSVAU2180E2654321", text(again, R.id.edit_vin_code));
	}

	@Test
	public void unbindAfterThePasswordCheck() throws Exception {
		// A bound user, so there is a binding to remove.
		MainActivity main = newUser(true);
		row(main, 2);
		DialogActivity dialog = next(main, DialogActivity.class);
		assertEquals("您确定要解除绑定吗?解除绑定会删除此设备所有历史记录!", text(dialog, R.id.dialog_content));
		// A wrong password keeps the dialog open with an error toast; only the right one finishes
		// it.
		type(dialog, R.id.edit_dialog, "wrong");
		tap(dialog, R.id.dialog_btn_confirm);
		untilToast("密码错误");
		assertFalse(dialog.isFinishing());
		type(dialog, R.id.edit_dialog, PASSWORD);
		tap(dialog, R.id.dialog_btn_confirm);
		// The unbind success toast only follows once the dialog's result has reached MainActivity.
		returnResult(main, dialog);
		untilToast("解除绑定成功");
	}

	/** Passes the account row's password check and returns the account screen it opens. */
	private static MyViewActivity accountInfo(MainActivity main) throws Exception {
		// Row 4 asks for the password first; MainActivity opens the account screen when the
		// dialog's result arrives, which is why next comes after returnResult.
		row(main, 4);
		DialogActivity dialog = next(main, DialogActivity.class);
		type(dialog, R.id.edit_dialog, PASSWORD);
		tap(dialog, R.id.dialog_btn_confirm);
		returnResult(main, dialog);
		return next(main, MyViewActivity.class);
	}

	@Test
	public void accountInfoSavesAChangedPhoneAndShowsItAgain() throws Exception {
		MainActivity main = newUser(false);
		MyViewActivity account = accountInfo(main);
		// 13900000000 is the phone given at registration in newUser; the confirm field is filled
		// with the account password.
		untilText(account, R.id.edit_phone, "13900000000");
		assertEquals(PASSWORD, text(account, R.id.edit_password_confirm));
		type(account, R.id.edit_phone, "13711112222");
		tap(account, R.id.btn_save);
		untilToast("修改成功");
		// A second pass through the password check opens a new account screen, which must show the
		// saved number.
		untilText(accountInfo(main), R.id.edit_phone, "13711112222");
	}

	@Test
	public void personalDataIsSavedAndShownAgainWithTheCarsInsurance() throws Exception {
		// A bound user, so the screen shows the demo car's VIN and insurance.
		MainActivity main = newUser(true);
		row(main, 5);
		MyViewActivity person = next(main, MyViewActivity.class);
		untilText(person, R.id.edit_insurance_to, "2015-06-30");
		assertEquals(DemoCar.VIN, text(person, R.id.edit_vin_code));
		assertEquals("人保", text(person, R.id.edit_insurance));
		type(person, R.id.edit_username, "李四");
		tap(person, R.id.rbtn_femail);
		tap(person, R.id.edit_birthday);
		// Tapping the birthday field opens a date picker; its listener is then called directly as
		// if the user had picked 1985, month 4, day 9.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		((ShadowDatePickerDialog) shadowOf(picker)).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), 1985, 4, 9);
		type(person, R.id.edit_carnum, "沪A12345");
		tap(person, R.id.btn_confirm);
		untilToast("设置成功");

		row(main, 5);
		MyViewActivity again = next(main, MyViewActivity.class);
		untilText(again, R.id.edit_username, "李四");
		// The picker's month is zero-based, so month 4 is May and the field reads 1985/05/09.
		assertEquals("1985/05/09", text(again, R.id.edit_birthday));
		assertEquals("沪A12345", text(again, R.id.edit_carnum));
		// The chosen gender is kept: the female button is checked again.
		assertEquals(R.id.rbtn_femail, ((RadioGroup) again.findViewById(R.id.radiogroup_sex)).getCheckedRadioButtonId());
	}

	@Test
	public void emergencyHelpSettingsShowTheServersNumbersAndSave() throws Exception {
		MainActivity main = newUser(false);
		// Seeds the numbers on the server as pipe-separated key~value pairs after "setvalue"; the
		// screen then shows bxhm in edit_secure and xcchm in edit_garage.
		server("setvalue", AppPreferences.getInstance().getPinCode(), "setvalue|xcchm~01012345678|bxhm~95518|kfhm~4008000000");
		row(main, 7);
		EmergincyHelpActivity help = next(main, EmergincyHelpActivity.class);
		untilText(help, R.id.edit_secure, "95518");
		assertEquals("01012345678", text(help, R.id.edit_garage));
		type(help, R.id.edit_near_police, "110");
		// With emergency help switched on, a save without the emergency phone number is refused
		// with a toast.
		tap(help, R.id.checkbox_open_emergincy_help);
		tap(help, R.id.btn_setting);
		untilToast("请输入紧急求助电话");
		type(help, R.id.edit_emergincy_phonenum, "13812345678");
		tap(help, R.id.btn_setting);
		untilToast("设置成功");
		// Reads the server back to show the police number typed in edit_near_police was stored
		// under jcjhm; the reply's "get" field has the form key:value.
		assertEquals("jcjhm:110", server("getvalue", AppPreferences.getInstance().getPinCode(), "getvalue|jcjhm").getString("get"));
	}

	@Test
	public void findCarPhoneShowsTheServersNumberAndRefusesAnInvalidOne() throws Exception {
		MainActivity main = newUser(false);
		// Seeds the server's phone value so the dialog opens already filled with it.
		server("setvalue", AppPreferences.getInstance().getPinCode(), "setvalue|phone~13600001111");
		row(main, 8);
		DialogActivity dialog = next(main, DialogActivity.class);
		untilText(dialog, R.id.edit_dialog, "13600001111");
		// A seven-digit number is refused and the dialog stays open; the eleven-digit one is saved
		// and closes it.
		type(dialog, R.id.edit_dialog, "1360000");
		tap(dialog, R.id.dialog_btn_confirm);
		untilToast("请输入正确的手机号码");
		type(dialog, R.id.edit_dialog, "13622223333");
		tap(dialog, R.id.dialog_btn_confirm);
		untilToast("设置成功");
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void checkForUpdateSaysSameOrOffersTheNewVersionWhoseApkIsRefused() throws Exception {
		MainActivity main = login(Accounts.DEMO_USER, "0000000000");
		// With SideMenu.release at "1.0" the check toasts that the app is current; at "1.1" it
		// offers an update.
		SideMenu.release = "1.0";
		row(main, 10);
		untilToast("已经是最新版本了...");

		SideMenu.release = "1.1";
		// Storage is marked mounted before the second check; the download then starts, shows its
		// progress dialog and ends with the network-error toast, after which that dialog is no
		// longer showing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		row(main, 10);
		// The offer appears only after the server answers, so the test polls until an alert dialog
		// exists.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件有更新", shadowOf(offer).getTitle().toString());
		assertEquals("CarBox 1.1 版：改进车况显示，修复若干问题", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		UserDriver.idle();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本\n\n正在下载...", ((TextView) progress.getWindow().findViewById(R.id.update_msg)).getText().toString());
		untilToast("网络异常...");
		assertFalse(progress.isShowing());
	}

	@Test
	public void helpShowsTheBundledHelpPage() throws Exception {
		MainActivity main = login(Accounts.DEMO_USER, "0000000000");
		row(main, 11);
		MyViewActivity help = next(main, MyViewActivity.class);
		assertEquals("帮助", text(help, R.id.center_title));
		// Robolectric's WebView does not render, so the loaded URL is checked and the asset file
		// is read on its own to check its contents.
		assertEquals("file:///android_asset/help.html", shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(new Scanner(help.getAssets().open("help.html"), "UTF-8").useDelimiter("\\A").next().contains("CarBox 使用帮助"));
	}

	@Test
	public void aboutShowsTheBundledAboutPageOnWhite() throws Exception {
		MainActivity main = login(Accounts.DEMO_USER, "0000000000");
		row(main, 12);
		MyViewActivity about = next(main, MyViewActivity.class);
		assertEquals("关于", text(about, R.id.center_title));
		assertEquals("file:///android_asset/about.html", shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
		// 0xFFFFFFFF is opaque white, the about page's background.
		assertEquals(0xFFFFFFFF, ((ColorDrawable) about.findViewById(R.id.myview_content).getBackground()).getColor());
		assertTrue(new Scanner(about.getAssets().open("about.html"), "UTF-8").useDelimiter("\\A").next().contains("关于 CarBox"));
	}
}
