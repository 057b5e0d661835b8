/*
 * Robolectric tests of the alarm-check screen opened from the home tab for the demo account. They
 * check the status fields filled from StandInServer, and the vibration records for one day, whose
 * date is picked in a DatePickerDialog shown from the title's right button.
 */
package com.calnelix.carbox.carmanager;

import static com.calnelix.carbox.UserDriver.idle;
import static com.calnelix.carbox.UserDriver.next;
import static com.calnelix.carbox.UserDriver.tap;
import static com.calnelix.carbox.UserDriver.until;
import static com.calnelix.carbox.carmanager.CarManagerDriver.openFromTab;
import static com.calnelix.carbox.carmanager.CarManagerDriver.rows;
import static com.calnelix.carbox.UserDriver.text;
import static com.calnelix.carbox.UserDriver.untilText;
import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnelix.carbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlarmCheckTest {

	@Test
	public void alarmStatus() throws Exception {
		AlarmCheckActivity screen = openFromTab(R.id.warning_query, AlarmCheckActivity.class);
		// The status arrives from a background request, so the test waits for the vibration text;
		// the voltage, alarm and tire fields are then read without waiting.
		untilText(screen, R.id.vibrate_status, "今日振动2次");
		assertEquals("正常 已设防 正常", text(screen, R.id.voltage_status) + " " + text(screen, R.id.warning_status) + " "
				+ text(screen, R.id.tire_pressure));
		// The plate number is waited for on its own rather than assumed present along with the
		// status.
		untilText(screen, R.id.car_num, "车牌号：粤A12345");
	}

	@Test
	public void vibrationRecordsOfADay() throws Exception {
		AlarmCheckActivity alarms = openFromTab(R.id.warning_query, AlarmCheckActivity.class);
		tap(alarms, R.id.layout_vibrate_status);
		VibrateStateActivity screen = next(alarms, VibrateStateActivity.class);
		final ListView list = (ListView) screen.findViewById(R.id.list_vibrate);
		// Before any date is picked, the list shows its empty view with the no-vibration text.
		until(() -> list.getEmptyView() != null);
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
		assertEquals("暂无振动信息", ((TextView) list.getEmptyView()).getText().toString());

		tap(screen, R.id.btn_right);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 6 is July, and the button shows 2014/07/15.
		date.updateDate(2014, 6, 15);
		// Pressing the positive button sets the date and starts the query for that day.
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2014/07/15", text(screen, R.id.btn_right));
		// The records come from a background request, so the test waits until the list has an
		// adapter.
		until(() -> list.getAdapter() != null);
		// rows joins each row's visible texts, so each entry reads as a time followed by a
		// description.
		assertEquals("[08:12:30 轻微振动, 09:45:10 强烈振动]", rows(list).toString());
		assertEquals(View.GONE, list.getEmptyView().getVisibility());

		tap(screen, R.id.btn_right);
		date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The next day has no records, so the list empties and the empty view comes back.
		date.updateDate(2014, 6, 16);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2014/07/16", text(screen, R.id.btn_right));
		until(() -> rows(list).isEmpty());
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
		assertEquals("暂无振动信息", ((TextView) list.getEmptyView()).getText().toString());
	}
}
