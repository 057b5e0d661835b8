/*
 * Helpers shared by the car-manager tests. Row texts are read by asking the list's adapter for a
 * fresh view, so rows off screen count too. History lists are the pull-to-refresh list with id
 * history_list, whose inner ListView wraps the data adapter in a HeaderViewListAdapter. pullUp
 * sends real touch events, so the library's own gesture handling starts the load.
 */
package com.calnelix.carbox.carmanager;

import static com.calnelix.carbox.UserDriver.idle;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnelix.carbox.MainActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.UserDriver;
import com.calnelix.carbox.view.DialogActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Steps and reads the car-manager job tests share: the demo home screen, the remote-control grid, dates, lists. */
final class Screens {

	private Screens() {
	}

	/**
	 * Passes the password dialog with the code the demo data accepts and returns the
	 * remote-operation screen that opens.
	 */
	static RemoteOperationActivity remoteControl(MainActivity main) throws Exception {
		UserDriver.tap(main, R.id.remote_operation);
		DialogActivity check = UserDriver.next(main, DialogActivity.class);
		UserDriver.type(check, R.id.edit_dialog, "0000000000");
		UserDriver.tap(check, R.id.dialog_btn_confirm);
		return UserDriver.next(check, RemoteOperationActivity.class);
	}

	/** Picks the date in the date picker the screen shows, and confirms it. */
	static void pickDate(Calendar date) {
		// Uses whichever dialog opened last, so it must be called right after the tap that shows
		// the picker.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The texts a list row shows, joined by " | ". */
	static String row(AdapterView<?> list, int position) {
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		// Header and footer views wrap the data adapter; unwrapping keeps positions counting data
		// rows only.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// Each text gets " | " in front, so dropping the first three characters leaves, for
		// example, "a | b".
		return texts(adapter.getView(position, null, list)).substring(3);
	}

	/**
	 * Walks the views depth-first in child order, putting " | " before each TextView's text; a
	 * view that is neither a TextView nor a ViewGroup gives an empty string.
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return " | " + ((TextView) view).getText();
		}
		StringBuilder texts = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}

	static PullToRefreshListView history(Activity activity) {
		return (PullToRefreshListView) activity.findViewById(R.id.history_list);
	}

	/** The rows a history list holds. */
	static int rows(Activity activity) {
		ListView list = history(activity).getRefreshableView();
		// Counts the wrapped adapter so that header and footer views are left out.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Scrolls the history list to its end and drags it up by a finger's length. */
	static void pullUp(Activity activity) {
		PullToRefreshListView list = history(activity);
		// Selecting the position just past the last row scrolls to the end, so the pull starts
		// from the bottom.
		list.getRefreshableView().setSelection(rows(activity));
		idle();
		long t = SystemClock.uptimeMillis();
		// The finger starts mid-width, 10 px above the bottom, moves up 20 px every 10 ms for 20
		// steps, and lifts 400 px up, 220 ms after the press.
		float x = list.getWidth() / 2f, y = list.getHeight() - 10f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - 20 * i, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y - 400, 0));
		// Idling lets the load started by the gesture run.
		idle();
	}
}
