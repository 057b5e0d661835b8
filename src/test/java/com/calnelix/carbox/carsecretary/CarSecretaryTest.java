/*
 * Robolectric tests of the car-secretary tab, logged in as the demo user with both location
 * permissions granted and a simulated network fix in central Shanghai. carRows compares the six
 * rows with the getcarinfo answer, fetched straight from the server. The search tests count the
 * map's overlays against the kind column of PoiSearch.PLACES. The no-location test clears both the
 * last fix and the saved lat/long. The last test calls the place-list adapter directly.
 */
package com.calnelix.carbox.carsecretary;

import static com.calnelix.carbox.UserDriver.idle;
import static com.calnelix.carbox.UserDriver.next;
import static com.calnelix.carbox.UserDriver.tap;
import static com.calnelix.carbox.UserDriver.type;
import static com.calnelix.carbox.UserDriver.until;
import static com.calnelix.carbox.UserDriver.untilToast;
import static com.calnelix.carbox.UserDriver.login;
import static com.calnelix.carbox.carsecretary.SecretaryDriver.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.calnelix.carbox.MainActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CarSecretaryTest {

	private MainActivity main;
	private View tab;

	@Before
	public void openTab() throws Exception {
		// Permissions and the fix are set before login, so they are in place before the tab or any
		// map screen starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.2304);
		here.setLongitude(121.4737);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(here);
		main = login(DEMO, DEMO_PASSWORD);
		tab = secretaryTab(main);
	}

	/** J44: the six rows show the fields of the getcarinfo answer, in the order they come. */
	@Test
	public void carRows() throws Exception {
		// The driver-count row ends in "次" only once the answer has been shown, so reading the
		// rows earlier could see blank or old text.
		until(() -> text(tab, R.id.car_driver_counts).endsWith("次"));
		// rmsg is split on '|' into fields of the form label:value, and only the piece after the
		// first colon is compared. For example, a sixth field "x:12" is expected as "驾驶次数：12次".
		String[] fields = new JSONObject(server("getcarinfo", "CB20140001")).getString("rmsg").split("\\|");
		int[] rows = {R.id.car_num, R.id.car_style, R.id.car_mileage, R.id.car_start_time, R.id.car_average_speed,
				R.id.car_driver_counts};
		String[] labels = {"车牌号：", "车型：", "今日里程：", "行驶时间：", "平均速度：", "驾驶次数："};
		for (int i = 0; i < 6; i++) {
			// Only the sixth row (i == 5) carries the "次" suffix.
			assertEquals(labels[i] + fields[i].split(":")[1] + (i == 5 ? "次" : ""), text(tab, rows[i]));
		}
	}

	/** J45: a typed keyword gives a marker per place found; a tap on one shows its name and address. */
	@Test
	public void searchTypedKeyword() throws Exception {
		// The keyword is typed with spaces around it, and the title "附近人民广场" shows they are
		// trimmed.
		type(main, R.id.edit_search, " 人民广场 ");
		tab.findViewById(R.id.btn_search).performClick();
		NearBySearchMapActivity map = next(main, NearBySearchMapActivity.class);
		assertEquals("附近人民广场", text(map, R.id.center_title));
		// Two markers are expected for this keyword around the simulated fix. The wait is needed
		// because they appear only after the search answers.
		until(() -> map.baiduMap.getOverlays().size() == 2);
		// Tapping the first overlay as a marker should toast the place's name and address, joined
		// by ": ".
		map.baiduMap.performMarkerClick((Marker) map.baiduMap.getOverlays().get(0));
		untilToast("人民广场停车场: 黄浦区人民大道120号");

		// A keyword with no places nearby gives the toast "未找到结果" instead of markers.
		type(main, R.id.edit_search, "游乐场");
		tab.findViewById(R.id.btn_search).performClick();
		next(main, NearBySearchMapActivity.class);
		untilToast("未找到结果");
	}

	/** J46: each preset button searches its kind and marks every such place within 50 km. */
	@Test
	public void presetKinds() throws Exception {
		// Buttons and kinds are paired by index. So btn_navigation expects 酒店,
		// btn_designated_driving expects 汽车维修 and btn_road_rescue expects 洗车.
		int[] buttons = {R.id.btn_near_parking, R.id.btn_near_gas_station, R.id.btn_navigation, R.id.btn_designated_driving,
				R.id.btn_road_rescue};
		String[] kinds = {"停车场", "加油站", "酒店", "汽车维修", "洗车"};
		for (int i = 0; i < 5; i++) {
			tab.findViewById(buttons[i]).performClick();
			NearBySearchMapActivity map = next(main, NearBySearchMapActivity.class);
			assertEquals("附近" + kinds[i], text(map, R.id.center_title));
			int count = 0;
			// The expected marker count is the number of PLACES rows whose second column equals
			// the kind.
			for (String[] place : PoiSearch.PLACES) {
				count += place[1].equals(kinds[i]) ? 1 : 0;
			}
			// The lambda needs an effectively final value, and count keeps changing inside the
			// loop.
			final int expected = count;
			until(() -> map.baiduMap.getOverlays().size() == expected);
		}
	}

	/** J45 with no fix and no saved location: the map screen says so and starts no search. */
	@Test
	public void searchWithoutLocation() throws Exception {
		// Clearing the last known network fix leaves the phone with no current position.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		// An empty saved lat/long removes the fallback as well, so no source gives a position.
		AppPreferences.getInstance().setLatLong("");
		tab.findViewById(R.id.btn_near_parking).performClick();
		NearBySearchMapActivity map = next(main, NearBySearchMapActivity.class);
		// Idling runs the pending work, so the failure toast is shown before it is read.
		idle();
		assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, map.baiduMap.getOverlays().size());
	}

	/** A list row reused for a place with phone and address shows both, though the earlier place had neither. */
	@Test
	public void reusedPlaceRow() {
		// Place 0 loses its address and place 1 gains a phone number. The adapter must then show
		// fields for the second place that the first place lacked.
		PoiInfo bare = PoiSearch.toPoi(PoiSearch.PLACES[0]);
		bare.address = null;
		PoiInfo full = PoiSearch.toPoi(PoiSearch.PLACES[1]);
		full.phoneNum = "021-63220000";
		PoiInfoAdapter adapter = new PoiInfoAdapter(main);
		adapter.setItems(Arrays.asList(bare, full));
		// Row 0's view is passed as the convertView for row 1, which is how a ListView reuses a
		// scrolled-off row.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.phone_num).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.address).getVisibility());
		assertEquals("021-63220000|黄浦区南京东路300号", text(row, R.id.phone_num) + "|" + text(row, R.id.address));
	}
}
