/*
 * Robolectric tests of the location screen's Baidu map: the phone's own fix and the my-location
 * button, locating the car, the day-track replay, and the reply handlers fed directly. Phone fixes
 * are simulated through the shadow LocationManager after fine location is granted. Markers are
 * found among the map's overlays by their icon resource. The track test polls the screen's
 * animating flag before draining the UI queue and checking the end state.
 */
package com.calnelix.carbox.carmanager;

import static com.calnelix.carbox.UserDriver.idle;
import static com.calnelix.carbox.UserDriver.idleFor;
import static com.calnelix.carbox.UserDriver.next;
import static com.calnelix.carbox.UserDriver.tap;
import static com.calnelix.carbox.UserDriver.until;
import static com.calnelix.carbox.UserDriver.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.calnelix.carbox.MainActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.model.ResponseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

	/** The phone's location, as its GPS would report it. */
	private static void phoneAt(double lat, double lng) {
		// The fix carries a 20 m accuracy and the current time; the permission is granted before
		// the fix is simulated.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setAccuracy(20);
		fix.setTime(System.currentTimeMillis());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(fix);
	}

	/**
	 * Reaches the location screen through its button on the demo home screen.
	 */
	private static LocationServiceActivity open() throws Exception {
		MainActivity main = CarManagerDriver.home();
		tap(main, R.id.location_service);
		return next(main, LocationServiceActivity.class);
	}

	/**
	 * Returns the first marker overlay whose icon resource is icon, or null when there is none;
	 * the tests check for null to see that a marker has left the map.
	 */
	private static Marker marker(BaiduMap map, int icon) {
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof Marker && ((Marker) overlay).getIcon().resourceId == icon) {
				return (Marker) overlay;
			}
		}
		return null;
	}

	/**
	 * Coordinates are compared to within 1e-6 degrees.
	 */
	private static void assertAt(double lat, double lng, LatLng point) {
		assertEquals(lat, point.latitude, 1e-6);
		assertEquals(lng, point.longitude, 1e-6);
	}

	@Test
	public void myLocationReachesTheMapAndTheButtonRecentresOnTheSavedFix() throws Exception {
		phoneAt(31.2288, 121.4702);
		LocationServiceActivity screen = open();
		final BaiduMap map = screen.baiduMap;
		// One second of clock lets the first fix reach the map's location layer and centre the
		// map.
		idleFor(1000);
		assertAt(31.2288, 121.4702, new LatLng(map.getMyLocationData().latitude, map.getMyLocationData().longitude));
		assertAt(31.2288, 121.4702, map.getMapStatus().target);

		phoneAt(31.2351, 121.4789);
		// After the move the location layer follows the new fix, but the map centre stays on the
		// first fix until the button is tapped.
		idleFor(10000);
		assertAt(31.2351, 121.4789, new LatLng(map.getMyLocationData().latitude, map.getMyLocationData().longitude));
		assertAt(31.2288, 121.4702, map.getMapStatus().target);
		tap(screen, R.id.my_location);
		assertAt(31.2351, 121.4789, map.getMapStatus().target);
	}

	@Test
	public void locateTheCarShowsItsMarkerAndAddress() throws Exception {
		LocationServiceActivity screen = open();
		tap(screen, R.id.car_location);
		untilToast("黄浦区北京东路100号");
		// A wait toast is shown before the address toast.
		assertTrue(ShadowToast.showedToast("正在定位，请稍候…"));
		Marker car = marker(screen.baiduMap, R.drawable.icon_geo);
		// The car's marker uses icon_geo, and the map centres on it.
		assertAt(31.24, 121.4849, car.getPosition());
		assertAt(31.24, 121.4849, screen.baiduMap.getMapStatus().target);
	}

	@Test
	public void dayTrackDrawsTheRouteAndMovesTheCarAlongIt() throws Exception {
		final LocationServiceActivity screen = open();
		final BaiduMap map = screen.baiduMap;
		tap(screen, R.id.car_history);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -1);
		Screens.pickDate(day);
		// The moving-car marker appears once the track replay starts.
		until(() -> marker(map, R.drawable.icon_car_business) != null);
		// The steps run on while the UI thread is busy; the car leaves the map after the last one is drawn.
		for (int i = 0; screen.animating && i < 500; i++) {
			Thread.sleep(20);
		}
		idle();
		assertNull(marker(map, R.drawable.icon_car_business));
		// The route polyline is the first overlay; yesterday's demo track gives ten points.
		Polyline route = (Polyline) map.getOverlays().get(0);
		assertEquals(10, route.getPoints().size());
		// The end marker and the info window sit at 31.24, 121.4849, and the window shows the
		// trip's duration.
		assertAt(31.24, 121.4849, marker(map, R.drawable.home_icon_to_there).getPosition());
		assertEquals("0小时9分0秒", ((TextView) map.getInfoWindow().getView()).getText().toString());
		assertAt(31.24, 121.4849, map.getInfoWindow().getPosition());
		// The address toast is awaited before the start marker is checked.
		untilToast("黄浦区淮海中路200号");
		assertAt(31.222, 121.466, marker(map, R.drawable.home_icon_from_here).getPosition());

		tap(screen, R.id.car_history);
		// Going 60 more days back, 61 days before today, gives a day without records, so the
		// empty-period toast appears.
		day.add(Calendar.DAY_OF_MONTH, -60);
		Screens.pickDate(day);
		untilToast("该时段没有记录");
	}

	@Test
	public void positionRepliesWithoutThreeFieldsAndTrackRecordsWithoutSixAreSkippedAndAnEmptyTrackIsRefused() throws Exception {
		LocationServiceActivity screen = open();
		ResponseData data = new ResponseData();
		// Replies with one field and with two fields are both dropped, so no overlay is added.
		data.resultMessage = "设备不在线";
		screen.handleLocationData(data);
		data.resultMessage = "140501120000|121.4849";
		screen.handleLocationData(data);
		assertTrue(screen.baiduMap.getOverlays().isEmpty());
		// Of three track records, the middle one has only two fields and is skipped, so the route
		// has two points; the first and last timestamps are 30 min 5 s apart, shown as 0小时30分5秒.
		data.resultMessage = "140501080000|121.4700|31.2300|m|l|1;140501081000|121.4750;140501083005|121.4800|31.2350|m|l|1";
		screen.handleTrackData(data);
		assertEquals(2, ((Polyline) screen.baiduMap.getOverlays().get(0)).getPoints().size());
		assertEquals("0小时30分5秒", ((TextView) screen.baiduMap.getInfoWindow().getView()).getText().toString());
		// An empty track reply brings the data_err toast.
		data.resultMessage = "";
		screen.handleTrackData(data);
		assertEquals(screen.getString(R.string.data_err), ShadowToast.getTextOfLatestToast());
	}
}
