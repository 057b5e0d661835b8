/*
 * Robolectric tests of the shared history screen as each car-manager screen opens it: drive,
 * check, alarm, remote-operation and maintenance history. pageThrough opens one history and checks
 * its title and its first page of 12 rows. It then pulls up once while the server is unreachable,
 * then twice more until at least 29 rows are loaded and pulling is disabled. The drive history
 * also checks the date-range search and its three refusals; the maintenance history has no date
 * row and loads a single list of three.
 */
package com.calnelix.carbox.carmanager;

import static com.calnelix.carbox.UserDriver.withServerOutOfReach;
import static com.calnelix.carbox.UserDriver.next;
import static com.calnelix.carbox.UserDriver.tap;
import static com.calnelix.carbox.UserDriver.until;
import static com.calnelix.carbox.carmanager.Screens.history;
import static com.calnelix.carbox.carmanager.Screens.pullUp;
import static com.calnelix.carbox.carmanager.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calnelix.carbox.HistoryActivity;
import com.calnelix.carbox.MainActivity;
import com.calnelix.carbox.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	/**
	 * Today minus the given days, keeping the current time of day.
	 */
	private static Calendar daysAgo(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -days);
		return day;
	}

	/**
	 * Taps a date button, then sets and confirms the date in the picker it opens.
	 */
	private static void pick(Activity screen, int button, Calendar date) {
		tap(screen, button);
		Screens.pickDate(date);
	}

	/**
	 * Taps search and expects the given refusal as the latest toast.
	 */
	private static void search(Activity screen, String refusal) {
		tap(screen, R.id.btn_search);
		assertEquals(refusal, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Reads the row through the inner list's adapter, so it need not be on screen.
	 */
	private static String row(Activity screen, int position) {
		return Screens.row(history(screen).getRefreshableView(), position);
	}

	/** The history a screen's button opens: its title, first page, and the pages pulled up after it. */
	private static HistoryActivity pageThrough(Activity from, int button, String title, String firstRow)
			throws Exception {
		tap(from, button);
		HistoryActivity screen = next(from, HistoryActivity.class);
		assertEquals(title, ((TextView) screen.findViewById(R.id.center_title)).getText().toString());
		// The first load brings 12 rows and the next successful pull 24; the third pull brings at
		// least 29, after which the list is in Mode.DISABLED and offers no more pulls.
		until(() -> rows(screen) == 12);
		// The row text is passed as the message so that a mismatch shows it.
		assertTrue(row(screen, 0), row(screen, 0).matches(firstRow));
		// A page that cannot come (the server out of reach) ends the pull all the same; the next pull loads it.
		withServerOutOfReach(() -> {
			pullUp(screen);
			until(() -> !history(screen).isRefreshing());
		});
		pullUp(screen);
		until(() -> rows(screen) == 24);
		pullUp(screen);
		until(() -> rows(screen) >= 29);
		assertEquals(Mode.DISABLED, history(screen).getMode());
		return screen;
	}

	@Test
	public void driveHistoryPagesByPullAndSearchesADateRange() throws Exception {
		HistoryActivity screen = pageThrough(CarManagerDriver.home(), R.id.btn_history, "行驶历史",
				"\\d\\d-\\d\\d-\\d\\d \\| 08:[0-2]0:00 \\| 2\\.7 \\| 9 \\| 18");

		// Searching with no start date is refused first.
		search(screen, "请选择开始时间");
		pick(screen, R.id.btn_start_time, daysAgo(3));
		search(screen, "请选择结束时间");
		// An end five days ago lies before the start three days ago, so the order check refuses
		// it.
		pick(screen, R.id.btn_end_time, daysAgo(5));
		search(screen, "结束时间需大于等于开始时间");
		// Moving the start to seven days ago makes a three-day range, which gives three rows: the
		// newest, five days ago, first and the oldest, seven days ago, last.
		pick(screen, R.id.btn_start_time, daysAgo(7));
		tap(screen, R.id.btn_search);
		until(() -> rows(screen) == 3);
		SimpleDateFormat date = new SimpleDateFormat("yy-MM-dd");
		assertTrue(row(screen, 0).startsWith(date.format(daysAgo(5).getTime())));
		assertTrue(row(screen, 2).startsWith(date.format(daysAgo(7).getTime())));
	}

	@Test
	public void eachHistoryReadsItsRecordsAndPagesFromItsScreen() throws Exception {
		MainActivity main = CarManagerDriver.home();
		tap(main, R.id.car_test);
		pageThrough(next(main, VehicleManagerActivity.class), R.id.btn_vehicle_history, "体检历史",
				"\\d\\d-\\d\\d-\\d\\d \\| 0[78]:\\d5:00 \\| (系统正常|发现1个故障码)");
		tap(main, R.id.warning_query);
		pageThrough(next(main, AlarmCheckActivity.class), R.id.btn_history, "报警历史",
				"\\d\\d-\\d\\d-\\d\\d \\| 18:[0-2]0:00 \\| (车辆震动报警|电瓶电压低|非法启动报警)");
		// Remote-operation history opens from the title's right button and dates its rows with
		// slashes.
		pageThrough(Screens.remoteControl(main), R.id.btn_right, "操作历史",
				"\\d\\d/\\d\\d/\\d\\d \\| \\d\\d:\\d\\d:\\d\\d \\| 远程(开锁|关锁|开窗|关窗|开后备箱)");
		tap(main, R.id.repair_setting);
		CarSetupActivity setup = next(main, CarSetupActivity.class);
		tap(setup, R.id.btn_right);
		HistoryActivity care = next(setup, HistoryActivity.class);
		until(() -> rows(care) == 3);
		// The maintenance history hides the date-range row and lists three entries with four-digit
		// years, unlike the two-digit years of the other histories.
		assertEquals(View.GONE, care.findViewById(R.id.layout_time_select).getVisibility());
		assertTrue(row(care, 0).matches("\\d{4}-\\d\\d-\\d\\d \\| 更换空调滤芯"));
		assertTrue(row(care, 2).matches("\\d{4}-\\d\\d-\\d\\d \\| 更换机油、机油滤芯"));
		// The title's refresh reloads the one list: the screen has no dates to pick.
		tap(care, R.id.refresh);
		until(() -> rows(care) == 3);
		// No start-date refusal appears, so the refresh did not go through the date-range search.
		assertFalse(ShadowToast.showedToast("请选择开始时间"));
	}
}
