/*
 * Robolectric tests of the maintenance screen: its summary and cycle list for the demo car, its
 * reply parser fed a hand-written string, and the booking flow through the date and time pickers
 * with its two refusals. A booking changes the shared demo data, so the @After hook clears
 * CarManagerMethods.CARS after every test.
 */
package com.calnelix.carbox.carmanager;

import static com.calnelix.carbox.UserDriver.idle;
import static com.calnelix.carbox.UserDriver.open;
import static com.calnelix.carbox.UserDriver.tap;
import static com.calnelix.carbox.UserDriver.type;
import static com.calnelix.carbox.UserDriver.untilToast;
import static com.calnelix.carbox.carmanager.CarManagerDriver.openFromTab;
import static com.calnelix.carbox.carmanager.CarManagerDriver.rows;
import static com.calnelix.carbox.UserDriver.text;
import static com.calnelix.carbox.UserDriver.untilText;
import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.calnelix.carbox.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.CarManagerMethods;

@RunWith(RobolectricTestRunner.class)
public class CarSetupTest {

	/** Puts the demo car back as its data set has it (a booking changes it). */
	@After
	public void restoreDemoCar() {
		CarManagerMethods.CARS.clear();
	}

	@Test
	public void maintenanceSummary() throws Exception {
		CarSetupActivity screen = openFromTab(R.id.repair_setting, CarSetupActivity.class);
		untilText(screen, R.id.custom_name, "示例CarBox体验用户");
		// The seven summary fields are joined with single spaces so that one comparison covers
		// them all.
		assertEquals("CarBox特约服务中心 020-12345678 12580km 15000km 2014-08-20 安心车险 2015-02-28",
				text(screen, R.id.service_shop_name) + " " + text(screen, R.id.service_shop_num) + " " + text(screen, R.id.current_mile) + " "
						+ text(screen, R.id.next_setup_mile) + " " + text(screen, R.id.next_setup_time) + " "
						+ text(screen, R.id.insurance_name) + " " + text(screen, R.id.insurance_time_to));
		// Each row reads name, remaining figure and interval text; each figure equals the next
		// multiple of the interval above the current 12580 km minus 12580, e.g. 15000 − 12580 =
		// 2420 for the oil.
		assertEquals("[机油 2420 每5000公里保养, 空气滤清器 7420 每10000公里保养, 刹车片 17420 每30000公里保养]",
				rows((ListView) screen.findViewById(R.id.listview)).toString());
	}

	@Test
	public void cyclesWithoutNextMileageShowZeroKmAndAnIncompleteCycleIsDropped() {
		CarSetupActivity screen = open(CarSetupActivity.class, null);
		// The reply is key:value pairs split by ';' and the cycle list is name|mileage|text
		// triples. No next mileage is given, so the oil row shows 0, and the trailing 刹车片|30000
		// lacks its third part and gets no row.
		CarSetupActivity.showMaintenanceData(screen, "currentgls:100;pricedate:1/2;cycledate:机油|5000|换|刹车片|30000");
		assertEquals("[机油 0 换]", rows((ListView) screen.findViewById(R.id.listview)).toString());
		// With only pricedate:1/2 in the reply, the insurance expiry stays empty.
		assertEquals("", text(screen, R.id.insurance_time_to));
	}

	/** Picks a day (days from today) and a time in the screen's pickers, as the user does. */
	private static void pick(CarSetupActivity screen, int days, int hour, int minute) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		// Tapping the date field opens the date picker; confirming it opens the time picker, so
		// the latest dialog is fetched again after idle.
		tap(screen, R.id.date);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the time picker appear before it is looked up.
		idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void bookAServiceRefusingAPastTimeAndEmptyContent() throws Exception {
		CarSetupActivity screen = openFromTab(R.id.repair_setting, CarSetupActivity.class);
		// Yesterday at 09:30 is in the past, so submit is refused before the content is checked.
		pick(screen, -1, 9, 30);
		tap(screen, R.id.btn_submit);
		assertEquals("请选择一个今后的时间点", ShadowToast.getTextOfLatestToast());
		pick(screen, 7, 9, 30);
		String booked = text(screen, R.id.date);
		// The date text is a ten-character date followed by " H;mm" with the hour unpadded, so
		// substring(10) gives " 9;30".
		assertEquals(" 9;30", booked.substring(10));
		tap(screen, R.id.btn_submit);
		// With a future time set, the empty content is the next refusal.
		assertEquals("请输入预约内容", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.edit_car_setup, "更换机油");
		tap(screen, R.id.btn_submit);
		// The success toast repeats the booked text with ';' turned into ':'.
		untilToast("预约成功，请于" + booked.replace(';', ':') + "到店");
		// A fresh screen shows the booked day, the first ten characters, as the next service date,
		// because the booking changed the demo car.
		untilText(open(CarSetupActivity.class, null), R.id.next_setup_time, booked.substring(0, 10));
	}
}
