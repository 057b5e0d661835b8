/*
 * Shows fuel-saving statistics and today's car details for the bound car, and takes actions from
 * its buttons. onCreate shows cached car info from preferences and posts refreshTask, or requests
 * the car info when nothing is cached, and it always requests the oil report. Request results
 * arrive in onEvent and are posted to the handler through OilWearResultHandler. showOilReport
 * stores the formatted litres saved in fuelSaved, and onActivityResult reuses that value to
 * reprice the savings after the oil-price dialog closes. onDestroy removes refreshTask only when
 * hasPendingRefresh has been set through markRefreshPending.
 */
package com.calnelix.carbox.carmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.HistoryActivity;
import com.calnelix.carbox.MainActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.util.CarUtils;
import com.calnelix.carbox.model.ResponseData;
import com.calnelix.carbox.view.DialogActivity;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 汽车管家—节油管理
 */
public class OilWearManagerActivity extends BaseActivity {

	private TextView totalDistance;
	private TextView totalTime;
	private TextView fuelSavingRate;
	private TextView totalFuelSaved;
	private TextView totalMoneySaved;
	private TextView hundredKmFuelSaved;
	/**
	 * Total litres saved, formatted by showOilReport; it stays null until a report is shown, and
	 * onActivityResult does nothing without it.
	 */
	private String fuelSaved;

	private float fuelRate = 0.0f;
	private TextView mileage;

	private TextView carPlate;
	private TextView carStyle;
	private TextView carMileage;
	private TextView carStartTime;
	private TextView carVoltage;
	private TextView carAverageSpeed;
	private TextView carDriverCounts;
	/**
	 * onDestroy checks this flag before removing refreshTask from the handler; only
	 * markRefreshPending sets it here.
	 */
	boolean hasPendingRefresh;

	private final Runnable refreshTask = new OilWearRefresher(this);

	static void markRefreshPending(OilWearManagerActivity activity) {
		activity.hasPendingRefresh = true;
	}

	/**
	 * Parses "key:value" pairs separated by '|', and a repeated key keeps its last value; for
	 * example "carplate:A1|avg:40" sets the plate text to the car_num label plus "A1" and the
	 * speed text to the label plus "40km/h", while absent keys leave an empty suffix.
	 */
	final void showCarInfo(String data) {
		if (!TextUtils.isEmpty(data)) {
			String[] pairs = data.split("\\|");

			String[] keyValue = null;
			Map<String, String> values = new HashMap<String, String>();
			for (String pair : pairs) {

				if (TextUtils.isEmpty(pair) || !pair.contains(":")) {
					continue;
				}
				keyValue = pair.split(":");
				// A pair with a second colon splits into three parts, and "a:" splits into one
				// part because split drops trailing empty strings, so both are skipped.
				if (keyValue != null && keyValue.length == 2) {
					values.put(keyValue[0], keyValue[1]);
				}
			}

			carPlate.setText(getString(R.string.car_num)
					+ (TextUtils.isEmpty(values.get("carplate")) ? "" : values
							.get("carplate")));
			carStyle.setText(getString(R.string.car_style)
					+ (TextUtils.isEmpty(values.get("cars")) ? "" : values
							.get("cars")));
			carMileage.setText(getString(R.string.car_mileage)
					+ (TextUtils.isEmpty(values.get("todaylc")) ? "" : values
							.get("todaylc")) + "公里");
			// todaytime must be a whole number for Integer.parseInt, or this line throws
			// NumberFormatException; an absent value shows "0秒".
			carStartTime.setText(getString(R.string.car_start_time)
					+ (TextUtils.isEmpty(values.get("todaytime")) ? "0秒"
							: CarUtils.formatDuration(Integer.parseInt(values
									.get("todaytime")))));
			carAverageSpeed.setText(getString(R.string.car_average_speed)
					+ (TextUtils.isEmpty(values.get("avg")) ? "" : values
							.get("avg")) + "km/h");
			carDriverCounts.setText(getString(R.string.car_driver_counts)
					+ (TextUtils.isEmpty(values.get("todayboot")) ? "" : values
							.get("todayboot")) + "次");

			mileage.setText(TextUtils.isEmpty(values.get("ybp")) ? "0" : values
					.get("ybp"));
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_init:
			// Requests that the server clear the accumulated data.
			requestMethod("clear", RequestType.REQ_CLEAR_DATA);
			break;
		case R.id.btn_set_oil_price:
			Bundle bundle = new Bundle();
			bundle.putString("title", getString(R.string.input_oil_price));
			bundle.putString("type", "set_oil_price");
			Intent intent = new Intent(this, DialogActivity.class);
			intent.putExtras(bundle);
			// The entered price comes back in onActivityResult under this same request code.
			startActivityForResult(intent, MainActivity.requestCodeOilPrice);
			break;
		case R.id.btn_history:
			bundle = new Bundle();
			bundle.putString("method", "drivehistory");
			bundle.putString("titlename", getString(R.string.drive_history));

			openActivityWithExtras(HistoryActivity.class, bundle);
			break;
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the report from resultMessage, trimming keys and values, which showCarInfo does not
	 * do. With 里程:200, 节油率:5% and 百公里耗油:8, the saving per 100 km is 5/100*8 = 0.40L and the total
	 * is 5*(8*200/10000) = 0.8L.
	 */
	protected final void showOilReport(ResponseData response) {
		if (response != null) {
			String data = response.resultMessage;
			if (!TextUtils.isEmpty(data)) {
				String[] pairs = data.split("\\|");
				if (pairs != null) {

					String[] keyValue = null;
					Map<String, String> values = new HashMap<String, String>();
					for (String pair : pairs) {
						keyValue = pair.split(":");
						if (keyValue != null && keyValue.length == 2) {
							values.put(keyValue[0].trim(), keyValue[1].trim());
						}
					}

					String km = TextUtils.isEmpty(values.get("里程")) ? "0"
							: values.get("里程");

					totalDistance.setText(km + "km");
					String time = values.get("发动机运行总时间");
					// Engine time is in seconds and is shown as hours to one decimal, so 5400
					// becomes "1.5".
					time = TextUtils.isEmpty(time) ? "0" : new DecimalFormat(
							"###.#").format(Math.round(Integer.parseInt(time)) / 3600d);

					totalTime.setText(time + "小时");

					fuelSavingRate.setText(values.get("节油率"));
					DecimalFormat litresFormat = new DecimalFormat("###.##");

					// The last character of 节油率 (the unit, as in "5%") is cut off before parsing;
					// the report must contain 节油率 and 百公里耗油, or these lines throw.
					float rate = Float.parseFloat(values.get("节油率").substring(
							0, values.get("节油率").length() - 1));
					float fuelPer100km = Float.parseFloat(values.get("百公里耗油"));

					hundredKmFuelSaved.setText((String.format("%.2f", rate
							/ 100f * fuelPer100km)) + "L");

					// When 里程 is present it must be a whole number for Integer.parseInt; dividing
					// by 10000 turns the percent rate and the per-100-km figure into litres.
					fuelSaved = km.equals("0") ? "0" : litresFormat.format(rate
							* (fuelPer100km * (Math.round(Integer
									.parseInt(values.get("里程"))) / 10000d)));

					totalFuelSaved.setText(fuelSaved + "L");

					float oilPrice = AppPreferences.getInstance()
							.getPrefixedFloat("oil_price");
					// A stored price of -1 is taken to mean that no oil price has been set.
					if (oilPrice == -1) {
						totalMoneySaved.setText("请先设置油价");
					} else {
						String money = String.format("%.2f", oilPrice
								* Float.parseFloat(fuelSaved));
						totalMoneySaved.setText(money + "元");
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Reprices the savings with the newly stored oil price, using the fuelSaved value from the
		// last report.
		if (resultCode == RESULT_OK && requestCode == MainActivity.requestCodeOilPrice) {
			// This early return also skips the super.onActivityResult call below.
			if (TextUtils.isEmpty(fuelSaved))
				return;
			float oilPrice = AppPreferences.getInstance().getPrefixedFloat(
					"oil_price");

			String money = String.format("%.2f", oilPrice
					* Float.parseFloat(fuelSaved));
			totalMoneySaved.setText(money + "元");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oil_wear);
		setTitleText(getString(R.string.gas_manage));

		findViewById(R.id.btn_init).setOnClickListener(this);
		findViewById(R.id.btn_set_oil_price).setOnClickListener(this);
		findViewById(R.id.btn_history).setOnClickListener(this);

		// progressBar is a field inherited from BaseActivity.
		progressBar = (ProgressBar) findViewById(R.id.progressbar);

		totalDistance = (TextView) findViewById(R.id.total_distance);
		totalTime = (TextView) findViewById(R.id.total_time);
		fuelSavingRate = (TextView) findViewById(R.id.rate_save_oil);

		hundredKmFuelSaved = (TextView) findViewById(R.id.hundred_km_save_oil);
		totalFuelSaved = (TextView) findViewById(R.id.total_save_oil);
		totalMoneySaved = (TextView) findViewById(R.id.total_save_money);

		mileage = (TextView) findViewById(R.id.mileage);

		carPlate = (TextView) findViewById(R.id.car_num);
		carStyle = (TextView) findViewById(R.id.car_style);
		carMileage = (TextView) findViewById(R.id.car_mileage);
		carStartTime = (TextView) findViewById(R.id.car_start_time);
		carAverageSpeed = (TextView) findViewById(R.id.car_average_speed);
		carDriverCounts = (TextView) findViewById(R.id.car_driver_counts);

		carVoltage = (TextView) findViewById(R.id.car_dy);

		String data = AppPreferences.getInstance().getPrefixedString(
				"get_carinfo_data");
		if (!TextUtils.isEmpty(data)) {
			showCarInfo(data);
			// refreshTask is posted only when cached car info was shown.
			handler.post(refreshTask);
		} else {
			// Without cached data the car info is requested, using the REQ_FAULTCLEAR_DATA type.
			requestMethod("getcarinfo", RequestType.REQ_FAULTCLEAR_DATA);
		}

		requestMethod("viewoil", RequestType.REQ_VIEWOIL_DATA);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (hasPendingRefresh)
			handler.removeCallbacks(refreshTask);
	}

	protected final void showVoltage(String data) {
		String[] pair = data.split(":");
		if (pair != null && pair.length == 2) {
			// The value after the colon is divided by 1000 and shown in volts, so "x:12650"
			// displays 12.650V; input without exactly one colon is ignored.
			String volts = String.format("%.3f", Double.parseDouble(pair[1]) / 1000);
			carVoltage.setText(getString(R.string.car_dy) + volts + "V");
		}
	}

	@Override
	public void onEvent(ResultCode resultCode, BaseRequest request) {
		// Posting to the handler keeps the result handling, which updates views, off the thread
		// that delivers the event.
		handler.post(new OilWearResultHandler(this, request, resultCode));
	}
}
