package com.calnelix.carbox.carsecretary;

import static com.calnelix.carbox.UserDriver.next;
import static com.calnelix.carbox.UserDriver.open;
import static com.calnelix.carbox.UserDriver.tap;
import static com.calnelix.carbox.UserDriver.type;
import static com.calnelix.carbox.UserDriver.until;
import static com.calnelix.carbox.UserDriver.untilToast;
import static com.calnelix.carbox.UserDriver.login;
import static com.calnelix.carbox.carsecretary.SecretaryDriver.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.calnelix.carbox.MainActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViolationQueryTest {

	/** Opens the violation query from the car-secretary tab, logged in as user, once its spinners are filled. */
	private static ViolationQueryActivity queryScreen(String user, String password) throws Exception {
		// The demo account is used as it is. Any other user is first registered with the value
		// "user:password:phone:email".
		if (!DEMO.equals(user)) {
			server("rigister", user + ":" + password + ":13900000007:" + user + "@carbox.example");
		}
		MainActivity main = login(user, password);
		secretaryTab(main).findViewById(R.id.btn_violation_query).performClick();
		ViolationQueryActivity query = next(main, ViolationQueryActivity.class);
		// The counts of 3 provinces, 5 plate types and 1 prefix are the sizes of the test data.
		// Without this wait, a test could act on half-filled spinners.
		until(() -> spinner(query, R.id.provinces).getCount() == 3 && spinner(query, R.id.query_hpzl).getCount() == 5
				&& spinner(query, R.id.car_num_spinner).getCount() == 1);
		return query;
	}

	private static Spinner spinner(ViolationQueryActivity query, int id) {
		return (Spinner) query.findViewById(id);
	}

	private static void choose(ViolationQueryActivity query, int id, int position) throws Exception {
		// The wait after setSelection lets the selection settle before the caller checks what it
		// changed.
		spinner(query, id).setSelection(position);
		until(() -> spinner(query, id).getSelectedItemPosition() == position);
	}

	private static ViolationQueryResultActivity resultOf(ViolationQueryActivity query) throws Exception {
		tap(query, R.id.btn_query);
		// The success toast must appear before the result screen is taken, so this helper suits
		// only queries that succeed.
		untilToast("查询成功");
		return next(query, ViolationQueryResultActivity.class);
	}

	private static String row(ViolationQueryResultActivity result, int index) {
		ListView list = (ListView) result.findViewById(R.id.violation_query_result_list);
		View row = list.getAdapter().getView(index, null, list);
		// Each row is built fresh (null convertView), and five of its text views are joined with
		// '|'.
		return text(row, R.id.violation_date) + "|" + text(row, R.id.violation_fk) + "|" + text(row, R.id.violation_kf) + "|"
				+ text(row, R.id.violation_place) + "|" + text(row, R.id.violation_info);
	}

	/** J47: city list and plate types fill the spinners, the city's rows and checks apply, ten queries a day. */
	@Test
	public void queryAsUser() throws Exception {
		ViolationQueryActivity query = queryScreen("wz7", "123456");
		assertEquals("北京", spinner(query, R.id.provinces).getSelectedItem());
		// Item 1 of the plate-type adapter is expected to be 小型汽车.
		assertEquals("小型汽车", ((SpinnerItem) spinner(query, R.id.query_hpzl).getAdapter().getItem(1)).getName());
		// Province 2 gives the prefix 粤 and the city 广州. Its rules hide the class-number field and
		// ask for the full registration certificate.
		choose(query, R.id.provinces, 2);
		until(() -> "粤".equals(spinner(query, R.id.car_num_spinner).getSelectedItem()));
		assertEquals("广州", spinner(query, R.id.citys).getSelectedItem());
		assertEquals(View.GONE, query.findViewById(R.id.layout_classno).getVisibility());
		assertEquals("请输入完整登记证书", query.registNoEdit.getHint().toString());
		type(query, R.id.car_num, "A12345");
		type(query, R.id.edit_engine_number, "E123456");
		// The plate and engine number are filled in, so the only gap left is the registration
		// number, and that is what is refused.
		tap(query, R.id.btn_query);
		untilToast("登记证书号不能为空");

		// Province 1 (沪) shows the class-number field, hides the registration field, and asks for
		// the last 6 digits of the engine and frame numbers.
		choose(query, R.id.provinces, 1);
		until(() -> "沪".equals(spinner(query, R.id.car_num_spinner).getSelectedItem()));
		assertEquals(View.VISIBLE, query.findViewById(R.id.layout_classno).getVisibility());
		assertEquals(View.GONE, query.findViewById(R.id.layout_registno).getVisibility());
		assertEquals("请输入后6位发动机号", query.engineNoEdit.getHint().toString());
		assertEquals("请输入后6位车架号", query.classNoEdit.getHint().toString());
		int[] fields = {R.id.car_num, R.id.edit_engine_number, R.id.edit_hphm};
		String[] refusals = {"请输入车牌号", "请输入发动机号", "请输入车辆识别号"};
		// Each field in turn is emptied, the query is tapped and its refusal checked, then the
		// field is refilled with "123456". That way each round tests only one empty field, in the
		// order plate, engine, VIN.
		for (int i = 0; i < 3; i++) {
			type(query, fields[i], "");
			tap(query, R.id.btn_query);
			assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
			type(query, fields[i], "123456");
		}
		// The plate is set to A12345, which has two records on the server.
		type(query, R.id.car_num, "A12345");
		choose(query, R.id.query_hpzl, 1);
		ViolationQueryResultActivity result = resultOf(query);
		assertEquals("沪A12345", text(result, R.id.center_title));
		assertEquals("2014-03-02 08:15:00|罚款：200元|扣分：6分|地点：延安东路外滩路口|违章：闯红灯", row(result, 0));
		assertEquals(2, ((ListView) result.findViewById(R.id.violation_query_result_list)).getAdapter().getCount());

		// Five taps so far: one at the registration check, three in the empty-field loop and the
		// first success. Five more bring the day's count to ten.
		for (int times = 5; times < 10; times++) { // taps so far today: 5, refused ones included
			resultOf(query);
		}
		tap(query, R.id.btn_query); // the eleventh: no request goes out
		// The progress bar stays hidden, which shows that the eleventh tap started no request.
		assertEquals(View.GONE, query.findViewById(R.id.progressbar).getVisibility());
	}

	/** J48: the demo user gets the bundled sample answer without typing anything. */
	@Test
	public void demoUserSample() throws Exception {
		ViolationQueryActivity query = queryScreen(DEMO, DEMO_PASSWORD);
		assertEquals(View.VISIBLE, query.findViewById(R.id.test_tips).getVisibility());
		// The demo user taps query with every field left as it opened.
		ViolationQueryResultActivity result = resultOf(query);
		assertEquals("京A88888", text(result, R.id.center_title));
		assertEquals("2014-01-06 18:12:45|罚款：200元|扣分：3分|地点：西二环复兴门桥|违章：超过规定时速未达20%", row(result, 1));
	}

	/** J49: a plate with no records shows the empty text; a single record object with null fields shows one row. */
	@Test
	public void resultList() throws Exception {
		ViolationQueryActivity query = queryScreen("wz7", "123456");
		// Plate B00000 has no records, so the empty view replaces the list.
		type(query, R.id.car_num, "B00000");
		type(query, R.id.edit_engine_number, "E123456");
		ViolationQueryResultActivity result = resultOf(query);
		assertEquals(View.VISIBLE, result.findViewById(R.id.empty).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.violation_query_result_list).getVisibility());

		// The result screen is opened directly with JSON in which lists is a single object, area
		// is null and there is no points field. Missing values show as empty text after their
		// labels.
		result = open(ViolationQueryResultActivity.class, new Intent().putExtra("result",
				"{\"result\":{\"hphm\":\"京B00000\",\"lists\":{\"date\":\"2014-05-01 10:00:00\",\"area\":null,\"act\":\"逆行\",\"money\":\"200\"}}}"));
		assertEquals("2014-05-01 10:00:00|罚款：200元|扣分：分|地点：|违章：逆行", row(result, 0));
	}

	/** J47 with data missing: an empty answer, a city not in the store, plate types still loading. */
	@Test
	public void queryWithoutData() throws Exception {
		ViolationQueryActivity query = queryScreen("wz7", "123456");
		type(query, R.id.car_num, "E00000");
		type(query, R.id.edit_engine_number, "E123456");
		// Toasts are cleared first, so the one awaited comes from this tap.
		ShadowToast.reset();
		tap(query, R.id.btn_query);
		untilToast("获取数据失败");
		assertEquals(View.GONE, query.findViewById(R.id.progressbar).getVisibility());

		// A city known only by name gets an empty plate prefix, and the query is then refused with
		// 请选择城市.
		CityInfo unknown = new CityInfo();
		unknown.setCityName("杭州");
		query.setupCityAdapter(Collections.singletonList(unknown));
		until(() -> "杭州".equals(spinner(query, R.id.citys).getSelectedItem())
				&& "".equals(spinner(query, R.id.car_num_spinner).getSelectedItem()));
		tap(query, R.id.btn_query);
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

		synchronized (AppPreferences.class) { // holds the plate-type fetch back, as a slow phone would
			// Emptying the stored plate-type list makes the new screen fetch it again. A query
			// made before that fetch can finish is refused with 请选择号牌种类.
			AppPreferences.getInstance().setString("violation_query_hmzl", "");
			ViolationQueryActivity loading = open(ViolationQueryActivity.class, null);
			// The prefix 京 is ready even though the plate types are still loading.
			until(() -> "京".equals(spinner(loading, R.id.car_num_spinner).getSelectedItem()));
			type(loading, R.id.car_num, "A12345");
			type(loading, R.id.edit_engine_number, "E123456");
			tap(loading, R.id.btn_query);
			assertEquals("请选择号牌种类", ShadowToast.getTextOfLatestToast());
		}
	}

	/** A province whose cities come as a single object rather than an array still gives its city. */
	@Test
	public void singleCityProvince() throws Exception {
		// citys given as a single object, rather than an array, must still yield a list of one
		// city.
		List cities = CityInfo.parseCities(new JSONObject("{\"citys\":{\"abbr\":\"浙\",\"city_name\":\"杭州\","
				+ "\"city_code\":\"ZJ_HZ\",\"engine\":\"1\",\"engineno\":\"6\",\"class\":\"0\",\"classa\":\"0\","
				+ "\"classno\":\"0\",\"regist\":\"0\",\"registno\":\"0\"}}"));
		assertEquals(1, cities.size());
		assertEquals("ZJ_HZ", ((CityInfo) cities.get(0)).getCityCode());
	}
}
