/*
 * Robolectric tests of the vehicle-check screen: reading fault codes, clearing them, live car
 * data, OBD status, and the OBD report handler fed directly. checked opens the screen from the
 * tab, answers the dialog shown on opening, and waits for a diagnosis. Clearing, live data and OBD
 * status each pass through confirm dialogs. Clearing the codes changes the demo car, so @After
 * clears CarManagerMethods.CARS.
 */
package com.calnelix.carbox.carmanager;

import static com.calnelix.carbox.UserDriver.tap;
import static com.calnelix.carbox.carmanager.CarManagerDriver.answer;
import static com.calnelix.carbox.carmanager.CarManagerDriver.confirm;
import static com.calnelix.carbox.carmanager.CarManagerDriver.openFromTab;
import static com.calnelix.carbox.carmanager.CarManagerDriver.rows;
import static com.calnelix.carbox.UserDriver.text;
import static com.calnelix.carbox.carmanager.CarManagerDriver.untilLater;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.calnelix.carbox.R;
import com.calnelix.carbox.model.ResponseData;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.RequestType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import standin.CarManagerMethods;

@RunWith(RobolectricTestRunner.class)
public class VehicleCheckTest {

	/** Puts the demo car back as its data set has it (clearing the codes changes it). */
	@After
	public void restoreDemoCar() {
		CarManagerMethods.CARS.clear();
	}

	/**
	 * Each row of the content list as the texts it shows.
	 */
	private static List<String> list(VehicleManagerActivity screen) {
		return rows((ListView) screen.findViewById(R.id.content_list));
	}

	/** Opens the vehicle check, answers the read dialog with button and waits for the diagnosis. */
	private static VehicleManagerActivity checked(int button) throws Exception {
		final VehicleManagerActivity screen = openFromTab(R.id.car_test, VehicleManagerActivity.class);
		answer(screen, null, button);
		// Whichever button answers the dialog, a diagnosis still arrives, since the cancel cases
		// wait for it too.
		untilLater(() -> text(screen, R.id.test_result).length() > 0);
		return screen;
	}

	@Test
	public void readFaultCodes() throws Exception {
		VehicleManagerActivity screen = checked(R.id.dialog_btn_confirm);
		// Only the 诊断时间：20 start of the time is checked.
		assertTrue(text(screen, R.id.test_time).startsWith("诊断时间：20"));
		assertEquals("诊断结果：系统异常", text(screen, R.id.test_result));
		List<String> rows = list(screen);
		// A summary row comes first, then one row per code; 发现2个故障 matches the two code rows.
		assertEquals(3, rows.size());
		assertTrue(rows.get(0).endsWith("发现2个故障"));
		assertEquals("P0300 随机/多缸失火", rows.get(1));
		assertEquals("P0171 系统过稀", rows.get(2));
	}

	@Test
	public void clearFaultCodes() throws Exception {
		VehicleManagerActivity screen = checked(R.id.dialog_btn_cancel);
		tap(screen, R.id.clean_error_code);
		// Two confirmations come before the clear is sent.
		confirm(screen);
		confirm(screen);
		untilLater(() -> "清除故障码成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void realtimeCarInfo() throws Exception {
		final VehicleManagerActivity screen = checked(R.id.dialog_btn_cancel);
		tap(screen, R.id.car_info);
		confirm(screen);
		// Waits for one known entry, then checks the whole list in order.
		untilLater(() -> list(screen).contains("转速 800rpm"));
		assertEquals("[转速 800rpm, 车速 0km/h, 水温 90℃, 电压 12.6V, 故障码数 2]", list(screen).toString());
	}

	@Test
	public void obdReportKeepsAnEmptyFaultFieldAndIgnoresAShortReply() throws Exception {
		VehicleManagerActivity screen = openFromTab(R.id.car_test, VehicleManagerActivity.class);
		// A request built by hand, with the report type and a reply set, lets showResult run
		// without a server.
		DataRequest request = new DataRequest(new HashMap<String, String>());
		request.setRequestType(RequestType.REQ_VIEWDJZ_DATA);
		ResponseData data = new ResponseData();
		data.method = "viewdjz";
		// Split on '|': model, report time, VIN, fault mileage, ready state, freeze frame and an
		// empty fault field, which still yields the 故障信息 heading with no rows under it.
		data.resultMessage = "朗逸1.6|2014-07-15 08:00:00|LSVAU2180E2123456|0|催化器:完成|无|";
		request.setResponse(data);
		VehicleManagerActivity.showResult(screen, request);
		String report = "[车辆信息, 朗逸1.6, 上报时间：2014-07-15 08:00:00, VIN码：LSVAU2180E2123456, 故障里程：0, 就绪状态, 催化器:完成, 冻结帧, 无, 故障信息]";
		assertEquals(report, list(screen).toString());
		// A reply without '|' fields is ignored, and the list stays as it was.
		data.resultMessage = "设备没有上报最近的冻结帧信息";
		VehicleManagerActivity.showResult(screen, request);
		assertEquals(report, list(screen).toString());
	}

	@Test
	public void obdStatus() throws Exception {
		final VehicleManagerActivity screen = checked(R.id.dialog_btn_cancel);
		tap(screen, R.id.obd_status);
		confirm(screen);
		untilLater(() -> list(screen).contains("车辆信息"));
		List<String> rows = list(screen);
		// Row 2, the report time, is left out of the comparison.
		assertEquals("[车辆信息, 朗逸1.6]", rows.subList(0, 2).toString());
		assertEquals("[VIN码：LSVAU2180E2123456, 故障里程：12580, 就绪状态, 失火监测:完成, 燃油系统:完成, 综合组件:完成, 催化器:完成, 冻结帧,"
				+ " 转速:800rpm, 车速:0km/h, 水温:90℃, 故障信息, P0300 随机/多缸失火, P0171 系统过稀]", rows.subList(3, rows.size()).toString());
		ListView list = (ListView) screen.findViewById(R.id.content_list);
		// Heading rows such as 车辆信息 show their item_icon text in blue.
		TextView header = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_icon);
		assertEquals(screen.getResources().getColor(R.color.blue), header.getCurrentTextColor());
	}
}
