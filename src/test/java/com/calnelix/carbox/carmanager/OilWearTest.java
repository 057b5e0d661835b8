/*
 * Robolectric tests of the fuel-saving screen: the report with and without an oil price, the
 * cached voltage refresh ending with the screen, the reset, and setting a price through the
 * dialog. The price lives in AppPreferences under oil_price, and a reset changes the demo car. For
 * that reason @After clears CarManagerMethods.CARS and writes -1 back as the price.
 */
package com.calnelix.carbox.carmanager;

import static com.calnelix.carbox.UserDriver.idle;
import static com.calnelix.carbox.UserDriver.idleFor;
import static com.calnelix.carbox.UserDriver.open;
import static com.calnelix.carbox.UserDriver.tap;
import static com.calnelix.carbox.UserDriver.untilToast;
import static com.calnelix.carbox.carmanager.CarManagerDriver.answer;
import static com.calnelix.carbox.carmanager.CarManagerDriver.openFromTab;
import static com.calnelix.carbox.UserDriver.text;
import static com.calnelix.carbox.UserDriver.untilText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.CarManagerMethods;

@RunWith(RobolectricTestRunner.class)
public class OilWearTest {

	/** Puts the demo car back as its data set has it (a reset changes it) and forgets the price. */
	@After
	public void restore() {
		CarManagerMethods.CARS.clear();
		// Written as -1; the next test that opens the screen expects the 请先设置油价 text with this
		// value.
		AppPreferences.getInstance().setFloat("oil_price", -1);
	}

	/**
	 * Joins the six report fields with spaces so that one assertion covers them.
	 */
	private static String report(Activity screen) {
		return text(screen, R.id.total_distance) + " " + text(screen, R.id.total_time) + " " + text(screen, R.id.rate_save_oil) + " "
				+ text(screen, R.id.hundred_km_save_oil) + " " + text(screen, R.id.total_save_oil) + " " + text(screen, R.id.total_save_money);
	}

	@Test
	public void fuelReportWithAndWithoutAnOilPrice() throws Exception {
		OilWearManagerActivity screen = openFromTab(R.id.gas_manage, OilWearManagerActivity.class);
		untilText(screen, R.id.total_distance, "79km");
		// With no price the money field asks for one; once 7.5 is set, the 0.63 L saved gives
		// about 0.63 × 7.5 = 4.725, shown as 4.72元.
		assertEquals("79km 2.1小时 8% 0.80L 0.63L 请先设置油价", report(screen));
		// The plate is awaited as well before the price is set.
		untilText(screen, R.id.car_num, "车牌号：粤A12345");
		AppPreferences.getInstance().setFloat("oil_price", 7.5f);
		// A fresh screen is opened so that it reads the new price.
		screen = open(OilWearManagerActivity.class, null);
		untilText(screen, R.id.total_save_money, "4.72元");
	}

	@Test
	public void theCachedVoltageRefreshEndsWithTheScreen() {
		// The cached plate and voltage are drawn after one idle pass; the dy value 12650 is shown
		// as 12.650V.
		AppPreferences.getInstance().setString("get_carinfo_data", "carplate:粤A12345");
		AppPreferences.getInstance().setString("get_current_dy_data", "dy:12650");
		ActivityController<OilWearManagerActivity> screen = Robolectric.buildActivity(OilWearManagerActivity.class).setup();
		idle();
		assertEquals("电压：12.650V", text(screen.get(), R.id.car_dy));
		// After the screen is destroyed, a new cached value and 61 s of idle clock leave the label
		// at 12.650V, so the timed refresh no longer runs.
		screen.pause().stop().destroy();
		AppPreferences.getInstance().setString("get_current_dy_data", "dy:11800");
		idleFor(61000);
		assertEquals("电压：12.650V", text(screen.get(), R.id.car_dy));
	}

	@Test
	public void resetClearsTheStatistics() throws Exception {
		OilWearManagerActivity screen = openFromTab(R.id.gas_manage, OilWearManagerActivity.class);
		untilText(screen, R.id.total_distance, "79km");
		tap(screen, R.id.btn_init);
		untilToast("节油统计已清零");
		screen = open(OilWearManagerActivity.class, null);
		// After the reset, distance, time and saved litres drop to zero while the rate and per-100
		// km figures stay as they were.
		untilText(screen, R.id.total_distance, "0km");
		assertEquals("0km 0小时 8% 0.80L 0L 请先设置油价", report(screen));
	}

	@Test
	public void setTheOilPrice() throws Exception {
		OilWearManagerActivity screen = openFromTab(R.id.gas_manage, OilWearManagerActivity.class);
		untilText(screen, R.id.total_save_money, "请先设置油价");
		tap(screen, R.id.btn_set_oil_price);
		// A lone dot is refused as no price.
		answer(screen, ".", R.id.dialog_btn_confirm);
		assertEquals("请输入油价", ShadowToast.getTextOfLatestToast());
		tap(screen, R.id.btn_set_oil_price);
		answer(screen, "7.5", R.id.dialog_btn_confirm);
		assertEquals("油价设置成功", ShadowToast.getTextOfLatestToast());
		// The open screen updates its money field at once, without being reopened.
		assertEquals("4.72元", text(screen, R.id.total_save_money));
	}
}
