package com.calnelix.carbox.carsecretary;

import static com.calnelix.carbox.UserDriver.idle;
import static com.calnelix.carbox.UserDriver.login;
import static com.calnelix.carbox.UserDriver.tap;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnelix.carbox.MainActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.config.ServerConfig;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import standin.StandInServer;

/** Helpers for the car-secretary and weather job tests. */
public final class SecretaryDriver {

	public static final String DEMO = "示例CarBox体验用户", DEMO_PASSWORD = "0000000000";

	private SecretaryDriver() {
	}

	/** Opens the car-secretary tab and returns its page. */
	static View secretaryTab(MainActivity main) {
		tap(main, R.id.car_secretary);
		return CarSecretaryFragment.getInstance().getView();
	}

	/** Asks the own server as the logged-in user (pin from the login) and returns its JSON answer. */
	public static String server(String method, String value) throws Exception {
		StandInServer.start();
		String pin = AppPreferences.getInstance().getPinCode();
		try (InputStream in = new URL(ServerConfig.url + "?method=" + method + "&pin=" + (pin.isEmpty() ? "000000000000" : pin)
				+ "&value=" + URLEncoder.encode(value, "UTF-8")).openStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/** Taps the list row that shows text (in its text view with the given id). */
	public static void tapRow(Activity activity, int listId, int textId, String text) {
		ListView list = (ListView) activity.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text.contentEquals(((TextView) row.findViewById(textId)).getText())) {
				list.performItemClick(row, i, i);
				idle();
				return;
			}
		}
		fail("no row " + text);
	}

	/** Hands the result a finished screen set back to the screen that started it, as Android does. */
	public static void giveBack(Activity to, Activity finished) {
		if (!finished.isFinishing()) {
			fail(finished.getClass().getSimpleName() + " did not finish");
		}
		shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		idle();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
