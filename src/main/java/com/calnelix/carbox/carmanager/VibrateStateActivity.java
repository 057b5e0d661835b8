/*
 * Shows a device's vibration records for one day. onCreate sets the date label to today and sends
 * the first request. Tapping the label opens a date picker whose listeners store the chosen date
 * and, on dismiss, relabel it and request again. requestVibrateDetail builds its value from the
 * stored device code and the label text. Replies come back through onEvent and VibrateResponseTask
 * to showVibrateData, which fills the list or shows an empty message.
 */
package com.calnelix.carbox.carmanager;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.model.ResponseData;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class VibrateStateActivity extends BaseActivity {
	/**
	 * Its text is where the requested date comes from, so it must hold the year/month/day form
	 * written by onCreate or VibrateDismissListener.
	 */
	TextView dateView;//日期
	private ListView vibrateList;//振动展示
	int year;//年
	/**
	 * Zero-based, as from Calendar.MONTH and the date picker; it is shown plus one.
	 */
	int month;
	int day;
	
	private DatePickerDialog.OnDateSetListener dateSetListener = new VibrateDateSetListener(this);
	
	protected final void requestVibrateDetail() {
		String deviceCode = AppPreferences.getInstance().getDeviceCode();
		// Each '/' becomes ':', so the value is the device code, ':', then the date parts. The
		// first request uses onCreate's unpadded label, and later ones use the padded label from
		// VibrateDismissListener.
		String date = dateView.getText().toString()
				.replaceAll("\\/", ":");
		requestMethodWithValue("getzhendongdetail", RequestType.REQ_ADDBBSCONTENT_DATA, deviceCode + ":" + date);
	}

	/**
	 * 显示振动信息
	 * @param response
	 */
	protected final void showVibrateData(ResponseData response) {
		if (response != null) {
			String result = response.resultMessage;
			// Only a message containing '|' is listed, one row per '|'-separated record; any other
			// message takes the empty-view path.
			if (!TextUtils.isEmpty(result) && result.contains("|")) {
				List<String> records = Arrays.asList(result.split("\\|"));
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						this, R.layout.item_city_list,
						R.id.text_name, records);
				vibrateList.setAdapter(adapter);
			} else {
				// emptyview嵌套
				vibrateList.setAdapter(null);
				TextView emptyView = new TextView(this);
				emptyView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
				emptyView.setGravity(Gravity.CENTER);
				emptyView.setText(getString(R.string.erro_vibrate));
				// It starts GONE; setEmptyView then shows it, because the list now has no adapter.
				emptyView.setVisibility(View.GONE);
				((ViewGroup) vibrateList.getParent()).removeView(vibrateList.getEmptyView());
				((ViewGroup) vibrateList.getParent()).addView(emptyView);
				vibrateList.setEmptyView(emptyView);
			}
		}
	}
	
	@Override
	public final void onEvent(ResultCode resultCode, BaseRequest request) {
		handler.post(new VibrateResponseTask(this, request, resultCode));
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.btn_left:// 返回键
			finish();
			break;
		case R.id.btn_right:// 日期选择
			// The picker opens at the stored year, month and day, so it starts on the last date
			// chosen.
			DatePickerDialog dialog = new DatePickerDialog(this,
					dateSetListener, year, month, day);
			dialog.show();
			// The dismiss listener runs whenever the dialog closes, whether or not a date was set,
			// and each time it sends a new request.
			dialog.setOnDismissListener(new VibrateDismissListener(this));
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vibrate_state);
		// 初始化界面
		TextView backView = ((TextView) findViewById(R.id.btn_left));
		backView.setOnClickListener(this);
		backView.setVisibility(View.VISIBLE);
		dateView = ((TextView) findViewById(R.id.btn_right));
		dateView.setVisibility(View.VISIBLE);
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		dateView.setText(year + "/" + (month + 1) + "/" + day);
		dateView.setOnClickListener(this);
		((TextView) findViewById(R.id.center_title))
				.setText(getString(R.string.vibrate_state));
		progressBar = (ProgressBar) findViewById(R.id.progressbar);// 等待
		vibrateList = (ListView) findViewById(R.id.list_vibrate);// 振动展示
		// 请求服务器，获取振动内容
		requestVibrateDetail();
	}

}
