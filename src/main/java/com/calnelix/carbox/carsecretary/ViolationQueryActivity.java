/*
 * Drives the vehicle violation query form: spinners for province, city, plate prefix and plate
 * type, plus the plate, engine, class and regist number fields. On create, provinces come from the
 * local store, or a city-list task is started when none are stored. Plate types come from cached
 * JSON, or from a server task when the cache yields nothing. Task results reach onEvent and are
 * posted to a ResultHandler. The query button enforces a per-day count, validates input, builds
 * the request and runs ViolationQueryTask. handleQueryResponse opens ViolationQueryResultActivity
 * when the code is "200", and the experience user gets bundled test data instead.
 */
package com.calnelix.carbox.carsecretary;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.db.DataAccess;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.EventListener;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.request.TaskExecutor;
import com.calnelix.carbox.util.AssetReader;
import com.calnelix.carbox.util.CarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆违章查询页
 */
public class ViolationQueryActivity extends BaseActivity {

	private Spinner provinceSpinner;
	private Spinner plateSpinner;
	private Spinner plateTypeSpinner;
	private Spinner citySpinner;
	private EditText plateNumEdit;
	EditText registNoEdit;
	EditText classNoEdit;
	EditText engineNoEdit;
	private Button queryButton;
	List<String> provinceList;
	private List<SpinnerItem> plateTypes;
	/**
	 * onClick reads the visibility of these layouts to decide whether the class and engine fields
	 * are checked, and whether classno and registno are sent.
	 */
	LinearLayout engineNoLayout;
	LinearLayout classNoLayout;
	LinearLayout registNoLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violation_query);

		setTitleText(this.getString(R.string.violation_query));

		queryButton = (Button) findViewById(R.id.btn_query);
		queryButton.setOnClickListener(this);

		provinceSpinner = (Spinner) findViewById(R.id.provinces);
		provinceSpinner.setOnItemSelectedListener(new ProvinceSelectListener(
				this));

		citySpinner = (Spinner) findViewById(R.id.citys);
		citySpinner.setOnItemSelectedListener(new CitySelectListener(this));

		plateSpinner = (Spinner) findViewById(R.id.car_num_spinner);
		plateTypeSpinner = (Spinner) findViewById(R.id.query_hpzl);
		classNoEdit = (EditText) findViewById(R.id.edit_hphm);
		registNoEdit = (EditText) findViewById(R.id.edit_registno);
		plateNumEdit = (EditText) findViewById(R.id.car_num);
		engineNoEdit = (EditText) findViewById(R.id.edit_engine_number);
		engineNoLayout = (LinearLayout) findViewById(R.id.layout_engineno);
		classNoLayout = (LinearLayout) findViewById(R.id.layout_classno);
		registNoLayout = (LinearLayout) findViewById(R.id.layout_registno);

		String experienceName = AppPreferences.getInstance()
				.getExperienceUserName();
		if (AppPreferences.getInstance().getUserName()
				.equals(experienceName)) {
			//测试用户给出提示
			findViewById(R.id.test_tips).setVisibility(View.VISIBLE);
		}
		progressBar = (ProgressBar) findViewById(R.id.progressbar);

		// An empty or null list sends the activity down the server path, and the spinner gets no
		// adapter until results arrive.
		provinceList = DataAccess.getViolationProvinces();

		if (provinceList != null && provinceList.size() > 0) {
			setupProvinceAdapter();
		} else {
			//首先更新省份数据
			DataAccess.dispatch((EventListener) this);
			CityListTask task = new CityListTask(this);
			task.setRequestType(RequestType.REQ_VIOLATION_QUERY_CITY);
			TaskExecutor.getInstance().execute(task);
		}
		
		loadPlateTypes();
	}
	
	/**
	 * 解析单条车牌类型数据
	 */
	private SpinnerItem parsePlateType(JSONObject car) {
		// Returns null only for null input. If a key is missing, the item keeps whatever was set
		// before the throw. For example, when "id" is absent the name is set and the code is left
		// unset.
		SpinnerItem item = null;
		if (car != null) {
			try {
				item = new SpinnerItem(this);
				item.setName(car.getString("car"));
				item.setCode(car.getString("id"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return item;
	}
	
	/**
	 * 加载车牌类型列表
	 */
	final void loadPlateTypes() {
		// Cached plate-type JSON. Its "result" may be a single object or an array, and both forms
		// fill plateTypes.
		String json = AppPreferences.getInstance().getPrefixedString("violation_query_hmzl");

		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jobj = new JSONObject(json);
				// Created only after the JSON parses. If parsing fails on the first call, plateTypes
				// stays null and the server fetch below runs.
				plateTypes = new ArrayList<>();
				// The object form is tested first. If "result" is absent or neither form,
				// plateTypes stays empty and the size check below triggers the server request.
				if (jobj.optJSONObject("result") != null) {
					JSONObject result = jobj.getJSONObject("result");
					SpinnerItem car = parsePlateType(result);
					plateTypes.add(car);
				} else if (jobj.optJSONArray("result") != null) {
					JSONArray result = jobj.getJSONArray("result");
					for (int i = 0; i < result.length(); i++) {
						JSONObject car = result.getJSONObject(i);
						SpinnerItem item = parsePlateType(car);
						plateTypes.add(item);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// show local data
		if (plateTypes == null || plateTypes.size() <= 0) {// get data from server
			PlateTypeTask task = new PlateTypeTask(this);
			task.setRequestType(RequestType.REQ_HMZL_DATA);
			// Registering this activity means the task's outcome arrives through onEvent.
			task.addListener(this);
			TaskExecutor.getInstance().execute(task);
		} else {
			SpinnerItemAdapter adapter = new SpinnerItemAdapter(this);
			plateTypeSpinner.setAdapter(adapter);
			adapter.setItems(plateTypes);
		}

	}

	protected final void setupProvinceAdapter() {
		StringSpinnerAdapter adapter = new StringSpinnerAdapter(this);
		provinceSpinner.setAdapter(adapter);
		adapter.setItems(provinceList);
	}

	@Override
	public final void onEvent(final ResultCode resultState,
			final BaseRequest request) {
		// The result is handed to ResultHandler through handler, so it runs on the handler's
		// thread instead of the calling thread.
		handler.post(new ResultHandler(this, resultState, request));
	}

	protected final void setupPlateAdapter(List<String> plates) {
		StringSpinnerAdapter adapter = new StringSpinnerAdapter(this);
		plateSpinner.setAdapter(adapter);
		adapter.setItems(plates);
	}

	/**
	 * The spinner holds names only. onClick maps the selected name back to its CityInfo through
	 * DataAccess.getViolationByCity.
	 */
	protected final void setupCityAdapter(List<CityInfo> cities) {
		List<String> cityNames = new ArrayList<>();
		for (CityInfo city : cities) {
			cityNames.add(city.getCityName());
		}
		StringSpinnerAdapter adapter = new StringSpinnerAdapter(this);
		citySpinner.setAdapter(adapter);
		adapter.setItems(cityNames);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_query: {
				String experienceName = AppPreferences.getInstance()
						.getExperienceUserName();
				if (AppPreferences.getInstance().getUserName()
						.equals(experienceName)) {
					//体验用户查询使用测试数据
					String resultJson = AssetReader.readAsset(this, "test_result.json");
					// Returning here skips both the daily-count check and the count update.
					handleQueryResponse(resultJson);
					return;
				}
				
				String query = AppPreferences.getInstance()
						.getPrefixedString("QueryTimes");
				
				// QueryTimes is stored as "<date>|<count>". When the stored date is today, times
				// takes the count. For example, "<today>|3" gives 3, and this click then stores 4.
				// A stored date from another day leaves times at 0.
				int times = 0;
				if (TextUtils.isEmpty(query)) {
					//初次使用
					AppPreferences.getInstance().setString("QueryTimes", CarUtils.getCurrentDate() + "|1");
				} else {
					String[] parts = query.split("\\|");
					String day = parts[0];
					if (day.equals(CarUtils.getCurrentDate())) {
						times = Integer.parseInt(parts[1]);
					}
				}
				
				if (times >= 10) {//每天限制查询10次
					// At the limit the click ends with no toast and without writing the count.
					break;
				}
				
				// Checks run in order: plate number, engine number if its layout is visible, class
				// number if visible, a city known to DataAccess, then a selected plate type. The
				// first failure shows its toast, and checked drops to 0.
				int checked = 1;// 检查输入
				CityInfo cityInfo = null;
				
				String cityName = (String) citySpinner.getSelectedItem();
				String plateNo = plateNumEdit.getText().toString();
				if (TextUtils.isEmpty(plateNo)) {
					showToast("请输入车牌号");
					checked = 0;
				} else {
					boolean engineTxtVisible = engineNoLayout != null
							&& engineNoLayout.getVisibility() == View.VISIBLE;
					String engineNo = engineNoEdit.getText().toString();
					if (engineTxtVisible
							&& TextUtils.isEmpty(engineNo)) {
						showToast("请输入发动机号");
						checked = 0;
					} else {
						boolean classTextVisible = classNoLayout != null
								&& classNoLayout.getVisibility() == View.VISIBLE;
						String classNo = classNoEdit.getText().toString();
						if (classTextVisible
								&& TextUtils.isEmpty(classNo)) {
							showToast("请输入车辆识别号");
							checked = 0;
						} else if ((cityInfo = DataAccess.getViolationByCity(cityName)) == null) {
							showToast("请选择城市");
							checked = 0;
						} else if (plateTypeSpinner.getSelectedItem() == null) {
							showToast("请选择号牌种类");
							checked = 0;
						}
					}
				}

				if (checked != 0) {
					HashMap<String, String> params = new HashMap<>();
					params.put("key",
							CarUtils.getMetaData(this, "violation_key"));
					params.put("city", cityInfo.getCityCode());
					
					// The city's abbreviation is prefixed to the typed plate. For example, abbr
					// "A" and input "12345" send "A12345".
					params.put("hphm", cityInfo.getAbbr() + plateNo);
					//号牌种类
					params.put("hpzl", ((SpinnerItem) plateTypeSpinner
							.getSelectedItem()).getCode());
					
					// engineno is sent even when its layout is hidden. In that case it may be
					// empty, because the check above only applies while the layout is visible.
					params.put("engineno", engineNoEdit.getText().toString());
					if (classNoLayout.getVisibility() == View.VISIBLE) {
						params.put("classno", classNoEdit.getText().toString());
					}
					if (registNoLayout.getVisibility() == View.VISIBLE) {
						params.put("registno",
								registNoEdit.getText().toString());
					}

					ViolationQueryTask task = new ViolationQueryTask(params);
					task.setRequestType(RequestType.REQ_WZCX_DATA);
					task.addListener(this);
					TaskExecutor.getInstance().execute(task);

					progressBar.setVisibility(View.VISIBLE);
				}
				
				// The count grows on every click that passed the limit check, even when validation
				// failed and no request was sent.
				AppPreferences.getInstance().setString("QueryTimes", CarUtils.getCurrentDate() + "|" + (times + 1));
				
				break;
			}
			case R.id.btn_left: {
				finish();
				break;
			}
		}
	}

	/**
	 * 查询返回数据
	 */
	protected final void handleQueryResponse(String response) {
		// The "reason" text is shown whatever the outcome. It is an empty toast when "reason" is
		// null or missing.
		try {
			JSONObject jobj = new JSONObject(response);
			String code = jobj.isNull("resultcode") ? "" : jobj
					.getString("resultcode");
			String msg = jobj.isNull("reason") ? "" : jobj.getString("reason");
			showToast(msg);
			// The code is compared as a string. A numeric 200 in the JSON is read through
			// getString, so it matches too.
			if (code.equals("200")) {//查询成功
				Intent intent = new Intent(this, ViolationQueryResultActivity.class);
				// The raw response is passed on unparsed, and the result page parses it again.
				intent.putExtra("result", response);
				startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
