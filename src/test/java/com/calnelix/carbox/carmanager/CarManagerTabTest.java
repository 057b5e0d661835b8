/*
 * Robolectric tests of the car-manager tab on the home screen. Each test opens the demo home
 * screen through CarManagerDriver.home and waits for the server-filled labels before comparing
 * them. The second test writes a cached car-info string into AppPreferences before tapping
 * refresh, then shows that the cached copy is drawn at once and is later replaced by the fresh
 * reply.
 */
package com.calnelix.carbox.carmanager;

import static com.calnelix.carbox.carmanager.CarManagerDriver.home;
import static com.calnelix.carbox.UserDriver.text;
import static com.calnelix.carbox.UserDriver.untilText;
import static org.junit.Assert.assertEquals;

import com.calnelix.carbox.MainActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarManagerTabTest {

	@Test
	public void summaryShowsTheCarsInfoAndVoltage() throws Exception {
		MainActivity main = home();
		// Voltage and plate are awaited separately; the other labels are read only after the plate
		// has arrived and are expected to be filled by then.
		untilText(main, R.id.car_dy, "电压：12.650V");
		untilText(main, R.id.car_num, "车牌号：粤A12345");
		assertEquals("粤A12345", text(main, R.id.center_title));
		assertEquals("车型：朗逸1.6", text(main, R.id.car_style));
		assertEquals("今日里程：35公里", text(main, R.id.car_mileage));
		assertEquals("行驶时间：01小时02分", text(main, R.id.car_start_time));
		assertEquals("平均速度：33km/h", text(main, R.id.car_average_speed));
		assertEquals("驾驶次数：3次", text(main, R.id.car_driver_counts));
		assertEquals("12580", text(main, R.id.mileage));
	}

	@Test
	public void refreshShowsTheCachedCopyThenAsksAgain() throws Exception {
		MainActivity main = home();
		untilText(main, R.id.car_num, "车牌号：粤A12345");
		// Written after the first load so that the refresh tap reads this value; the trip time is
		// absent from it and shows 0秒.
		AppPreferences.getInstance().setString("get_carinfo_data", "carplate:粤A00000|ybp:100");
		main.findViewById(R.id.refresh).performClick();
		assertEquals("车牌号：粤A00000", text(main, R.id.car_num));
		assertEquals("100", text(main, R.id.mileage));
		assertEquals("行驶时间：0秒", text(main, R.id.car_start_time));
		// Waiting for the mileage to return to 12580 shows that the new request replaced the
		// cached copy.
		untilText(main, R.id.mileage, "12580");
		assertEquals("车牌号：粤A12345", text(main, R.id.car_num));
	}
}
