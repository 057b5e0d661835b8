package com.calnelix.carbox.carmanager;

import static com.calnelix.carbox.UserDriver.idle;
import static com.calnelix.carbox.UserDriver.idleFor;
import static com.calnelix.carbox.UserDriver.login;
import static com.calnelix.carbox.UserDriver.next;
import static com.calnelix.carbox.UserDriver.tap;
import static com.calnelix.carbox.UserDriver.type;
import static com.calnelix.carbox.UserDriver.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calnelix.carbox.MainActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.view.DialogActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Helpers for the car-manager job tests: the tab, dialogs answered as a user does, list rows. */
final class CarManagerDriver {

	private CarManagerDriver() {
	}

	/** Logs in as the demo user (the demo car bound) and returns the home screen on the car-manager tab. */
	static MainActivity home() throws Exception {
		return login("示例CarBox体验用户", "0000000000");
	}

	/** Opens the screen a tap on the tab's button starts. */
	static <T extends Activity> T openFromTab(int button, Class<T> type) throws Exception {
		MainActivity main = home();
		tap(main, button);
		return next(main, type);
	}

	/** Lets the main thread's clock run (a second a step) until the condition holds. */
	static void untilLater(final Callable<Boolean> condition) throws Exception {
		until(() -> {
			idleFor(1000);
			return condition.call();
		});
	}

	/**
	 * Answers the DialogActivity that from started last: types input (if any), taps the button and
	 * hands the dialog's result back to from.
	 */
	static void answer(Activity from, String input, int button) throws Exception {
		DialogActivity dialog = next(from, DialogActivity.class);
		if (input != null) {
			type(dialog, R.id.edit_dialog, input);
		}
		tap(dialog, button);
		shadowOf(from).receiveResult(dialog.getIntent(), shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		idle();
	}

	static void confirm(Activity from) throws Exception {
		answer(from, null, R.id.dialog_btn_confirm);
	}

	/** The visible texts of each row of the list, a row's texts joined by " ". */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add(texts(list.getAdapter().getView(i, null, list)).trim());
		}
		return rows;
	}

	private static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		StringBuilder texts = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}
}
