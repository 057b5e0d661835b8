/*
 * Robolectric tests for the weather screen opened from the car-manager tab's right button. They
 * cover the forecast for a saved city, the province, city and district picker that saves a new
 * city, and the temperature the screen hands back to that button. They also cover a city lookup
 * that overlaps a save on another thread. What is stored in AppPreferences under "weather_city"
 * and "weather_data" before the screen opens decides which path runs. One test checks the SDK's
 * query-string building on its own.
 */
package com.calnelix.carbox.weather;

import static com.calnelix.carbox.UserDriver.loginScreen;
import static com.calnelix.carbox.UserDriver.next;
import static com.calnelix.carbox.UserDriver.tap;
import static com.calnelix.carbox.UserDriver.type;
import static com.calnelix.carbox.UserDriver.until;
import static com.calnelix.carbox.UserDriver.untilToast;
import static com.calnelix.carbox.UserDriver.login;
import static com.calnelix.carbox.carsecretary.SecretaryDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnelix.carbox.MainActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.account.LoginActivity;
import com.calnelix.carbox.carmanager.CarManagerFragment;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.db.DataAccess;
import com.calnelix.carbox.request.EventListener;
import com.normetor.sdk.android.Parameters;
import com.normetor.sdk.android.execute.ApiExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.Reference;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

	/** Taps the car-manager tab's weather button and opens the weather screen. */
	private static WeatherActivity weatherScreen(MainActivity main) throws Exception {
		// The tab fragment is reached through getInstance, so main serves only to catch the screen
		// the click starts.
		CarManagerFragment.getInstance().getView().findViewById(R.id.btn_right).performClick();
		return next(main, WeatherActivity.class);
	}

	private static String week(LocalDate date) {
		// getValue runs from 1 for Monday to 7 for Sunday, so value minus one indexes the day
		// characters; a Sunday gives "星期日".
		return "星期" + "一二三四五六日".charAt(date.getDayOfWeek().getValue() - 1);
	}

	/** J50: the forecast of the saved city comes through the data SDK; Back hands over the temperature. */
	@Test
	public void forecast() throws Exception {
		MainActivity main = login(DEMO, DEMO_PASSWORD);
		// A city saved before the screen opens skips the picker, and that city is queried at once.
		AppPreferences.getInstance().setString("weather_city", "海淀");
		WeatherActivity weather = weatherScreen(main);
		until(() -> text(weather, R.id.city).equals("海淀"));
		LocalDate today = LocalDate.now();
		// Dates come from the machine's clock, so these checks follow today rather than fixed
		// values.
		assertEquals(today.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")), text(weather, R.id.time));
		assertEquals(week(today), text(weather, R.id.week));
		assertEquals("晴", text(weather, R.id.weather));
		// Index 1 of the compound drawables is the top one, where the weather icon goes.
		assertNotNull(((TextView) weather.findViewById(R.id.weather)).getCompoundDrawables()[1]);
		assertEquals("8℃~20℃", text(weather, R.id.temperature));
		assertEquals("建议着薄外套、开衫牛仔衫裤等服装", text(weather, R.id.suggest));
		ListView days = (ListView) weather.findViewById(R.id.weather_list);
		// Six rows, today plus five more days; row 5 is five days ahead.
		assertEquals(6, days.getAdapter().getCount());
		View last = days.getAdapter().getView(5, null, days);
		assertEquals(week(today.plusDays(5)) + "|晴|10℃~22℃",
				text(last, R.id.week) + "|" + text(last, R.id.weather) + "|" + text(last, R.id.temperature));
		// Back finishes the screen with today's temperature in the result's "temperature" extra.
		weather.onBackPressed();
		assertEquals("8℃~20℃", shadowOf(weather).getResultIntent().getStringExtra("temperature"));

		// A city with no entry gives the not-found toast instead of a forecast.
		AppPreferences.getInstance().setString("weather_city", "崇明");
		weatherScreen(main);
		untilToast("查询不到该城市的信息");
	}

	/** J51: with no city saved the picker opens; province, city, district; the choice is saved and shown. */
	@Test
	public void chooseCity() throws Exception {
		// No city has been saved in this test, so the screen opens the province picker straight
		// away.
		WeatherActivity weather = weatherScreen(login(DEMO, DEMO_PASSWORD));
		ProvinceListActivity provinces = next(weather, ProvinceListActivity.class);
		// The province list fills in later, so its three rows are awaited before tapping.
		until(() -> ((ListView) provinces.findViewById(R.id.city_list)).getAdapter().getCount() == 3);
		tapRow(provinces, R.id.city_list, R.id.text_name, "广东");
		CityListActivity cities = next(provinces, CityListActivity.class);
		assertEquals(2, ((ListView) cities.findViewById(R.id.city_list)).getAdapter().getCount());
		tapRow(cities, R.id.city_list, R.id.text_name, "深圳");
		DistrictListActivity districts = next(cities, DistrictListActivity.class);
		tapRow(districts, R.id.city_list, R.id.text_name, "南山");
		untilToast("已选择：南山");
		// Each picker's result goes back to the screen that started it, innermost first, as the
		// system would do when each one finishes.
		giveBack(cities, districts);
		giveBack(provinces, cities);
		giveBack(weather, provinces);
		// The chosen district becomes the saved weather city, and the screen then queries it.
		assertEquals("南山", AppPreferences.getInstance().getPrefixedString("weather_city"));
		until(() -> text(weather, R.id.city).equals("南山") && text(weather, R.id.temperature).equals("20℃~28℃"));
	}

	/** J51's store: a city lookup while the city list is being saved on another thread waits for the save, then reads it. */
	@Test
	public void cityLookupDuringASave() throws Exception {
		// saving opens once the save is inside its transaction; lookedUp opens once the lookup has
		// returned.
		CountDownLatch saving = new CountDownLatch(1);
		CountDownLatch lookedUp = new CountDownLatch(1);
		// The listener holds the save's transaction open for up to one second so the lookup on
		// this thread lands in the middle of it.
		EventListener listener = (result, request) -> { // called inside the save's transaction
			saving.countDown();
			try {
				lookedUp.await(1, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		};
		DataAccess.dispatch(listener); // held weakly there, so kept here until the save is done
		DistrictInfo nanshan = new DistrictInfo();
		nanshan.setId("1");
		nanshan.setProvince("广东");
		nanshan.setCity("深圳");
		nanshan.setDistrict("南山");
		FutureTask<Integer> save = new FutureTask<>(() -> DataAccess.saveCities(Arrays.asList(nanshan)));
		new Thread(save).start();
		// The lookup starts only once the save is inside its transaction, so the two overlap.
		assertTrue("the save did not reach its transaction", saving.await(10, TimeUnit.SECONDS));
		// If this call waits for the save, the listener's one-second timeout is what lets the save
		// finish; the lookup then returns the saved city, and lookedUp is released too late to
		// matter.
		List<?> cities = DataAccess.getCityNames("广东");
		lookedUp.countDown();
		// The save's result is 1 for the single district passed in.
		assertEquals(Integer.valueOf(1), save.get());
		// Placed after save.get() so the listener cannot be collected while the save is still
		// running.
		Reference.reachabilityFence(listener);
		assertEquals(Arrays.asList("深圳"), cities);
	}

	/** J24: the weather button shows the cached temperature, then the one the weather screen returns. */
	@Test
	public void weatherButton() throws Exception {
		// Logs in step by step, unlike login, so the cache can be written after the login request
		// and before the home screen is built.
		LoginActivity login = loginScreen();
		type(login, R.id.username, DEMO);
		type(login, R.id.password, DEMO_PASSWORD);
		tap(login, R.id.btn_login);
		until(() -> shadowOf(login).peekNextStartedActivity() != null);
		AppPreferences.getInstance().setString("weather_city", "浦东"); // saved in an earlier session
		// A cached reply with only today's temperature, which the tab button shows before any new
		// query.
		AppPreferences.getInstance().setString("weather_data", "{\"resultcode\":\"200\",\"result\":{\"today\":{\"temperature\":\"5℃~9℃\"}}}");
		MainActivity main = next(login, MainActivity.class);
		TextView button = (TextView) CarManagerFragment.getInstance().getView().findViewById(R.id.btn_right);
		assertEquals("5℃~9℃", button.getText().toString());
		WeatherActivity weather = weatherScreen(main);
		// A fresh query for 浦东 shows 12℃~18℃ in place of the cached 5℃~9℃.
		until(() -> text(weather, R.id.temperature).equals("12℃~18℃"));
		weather.onBackPressed();
		// The button takes the returned temperature only once the result is handed back.
		giveBack(main, weather);
		assertEquals("12℃~18℃", button.getText().toString());
	}

	/** The SDK's query: parameters in the order added, key=value joined by &, URL-encoded only when asked. */
	@Test
	public void sdkParameterEncoding() {
		Parameters params = new Parameters();
		params.add("cityname", "海淀");
		params.add("did", 39);
		params.add("params", "format=1&dtype=json");
		// Unencoded, the "&" and "=" inside the params value stay raw; encoded, they become %3D
		// and %26, and 海淀 becomes its UTF-8 bytes in percent form.
		assertEquals("cityname=海淀&did=39&params=format=1&dtype=json", ApiExecutor.encodeParams(params, false));
		assertEquals("cityname=%E6%B5%B7%E6%B7%80&did=39&params=format%3D1%26dtype%3Djson", ApiExecutor.encodeParams(params, true));
	}

	/** J50 with a weather code that has no icon: the forecast shows, without an icon. */
	@Test
	public void weatherWithoutIcon() throws Exception {
		MainActivity main = login(DEMO, DEMO_PASSWORD);
		// A cached reply whose weather_id values have no icon mapped to them.
		AppPreferences.getInstance().setString("weather_data", "{\"resultcode\":\"200\",\"result\":{\"today\":{"
				+ "\"weather\":\"冰雹\",\"weather_id\":{\"fa\":\"99\",\"fb\":\"99\"},\"temperature\":\"1℃~3℃\"}}}");
		WeatherActivity weather = weatherScreen(main);
		// Read straight after opening, without waiting, so the text comes from the cached
		// weather_data.
		assertEquals("冰雹|1℃~3℃", text(weather, R.id.weather) + "|" + text(weather, R.id.temperature));
		// The top compound drawable stays null when no icon matches.
		assertNull(((TextView) weather.findViewById(R.id.weather)).getCompoundDrawables()[1]);
	}
}
