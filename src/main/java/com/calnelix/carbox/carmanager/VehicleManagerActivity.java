/*
 * Vehicle diagnosis screen: a radio group picks a tab, dialogs confirm actions, and requests for
 * fault detection, fault clearing, live data and OBD codes go out through inherited BaseActivity
 * helpers. Each outcome comes back through onEvent, which posts a VehicleResponseTask to the
 * handler. That task calls showResult for direct replies or handleResponse for async ones, and
 * both turn the reply text into rows for VehicleItemAdapter in one of its modes. onActivityResult
 * uses the request code, usually a string resource id, to pick the request that follows a closed
 * dialog.
 */
package com.calnelix.carbox.carmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.HistoryActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.request.TaskExecutor;
import com.calnelix.carbox.model.ResponseData;
import com.calnelix.carbox.view.DialogActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 车辆管理
 * 
 */
public class VehicleManagerActivity extends BaseActivity {
	// 内容列表容器
	private ListView contentList;
	// 选项卡容器
	private RadioGroup radioGroup;
	// 选项内容
	private RelativeLayout contentLayout;

	// 适配器
	VehicleItemAdapter adapter;

	/**
	 * Base for the dialog request codes: base + 1 (10001) for the read-fault wait dialog and base
	 * + 2 (10002) for the clear-fault confirmation.
	 */
	private final int initialRequestCode = 10000;
	// UI控件
	TextView testTimeView, testResultView;

	private int dialogRequestCode = initialRequestCode + 2;// 跳到dialogActivity界面，返回requestcode
	
	/**
	 * 请求本地诊断，故障检测
	 */
	private void requestFaultDetect() {
		// A direct successful reply is drawn by showResult's REQ_FAULTDETECT_DATA branch; an async
		// reply whose method is faultdetect comes back here through handleResponse.
		requestMethod("faultdetect", RequestType.REQ_FAULTDETECT_DATA);
	}

	/**
	 * 显示请求获取的车辆信息
	 * 
	 * @param activity
	 * @param dataRequest
	 */
	static void showResult(VehicleManagerActivity activity, DataRequest dataRequest) {
		// A null request, or a reply of the vehicle-manager, fault-clear or fault-code type, draws
		// nothing here.
		if (dataRequest != null && dataRequest.getRequestType() != RequestType.REQ_VEHICLEMANAGER_DATA 
				&& dataRequest.getRequestType() != RequestType.REQ_FAULTCLEAR_DATA 
				&& dataRequest.getRequestType() != RequestType.REQ_GUZHANGMA_DATA) {
			// 请求故障码
			if (dataRequest.getRequestType() == RequestType.REQ_FAULTDETECT_DATA) {
				ResponseData response = dataRequest.getResponse();
				if(response == null)
					return;
				String resultMessage = response.resultMessage;
				if(resultMessage == null)
					return;
				// Example: "T1|没有故障;P0301|misfire" splits into a header record and one code
				// record. The header gives time "T1" and a result containing 没有故障 (no fault),
				// shown as normal; any other result text is shown as abnormal. Both records,
				// header included, then become senddjz rows.
				String[] records = resultMessage.split(";");
				if (records != null && records.length > 0) {
					String testTime = "", testResult = "";
					String[] header = records[0].split("\\|");
					// A header with fewer than two '|' parts leaves the time and result views
					// unchanged, but the rows are still shown.
					if (header != null && header.length >= 2) {
						testTime = header[0];
						testResult = header[1];
						// 显示诊断时间
						activity.testTimeView.setText("诊断时间：" + testTime);
						// 显示诊断结果
						if (testResult.contains("没有故障")) {
							testResult = "诊断结果：" + "系统正常";
						} else {
							testResult = "诊断结果：" + "系统异常";
						}
						activity.testResultView.setText(testResult);
					}
					// 显示数据
					List<String> items = Arrays.asList(records);
					activity.adapter.updateItems(items, "senddjz");
					activity.adapter.notifyDataSetChanged();
				}
			} else {
				ResponseData response = dataRequest.getResponse();
				if(response == null)
					return;
				String resultMessage = response.resultMessage;
				if(resultMessage == null)
					return;
				// 汽车当前信息或实时数据
				if (response.method.equals("viewdjz")) {//viewdjz 车辆当前信息
					// The viewdjz message holds '|'-separated fields in a fixed order: name,
					// report time, VIN, mileage, readiness, frozen frames, faults. Indexes 0 to 6
					// are read, so a message with fewer than seven fields shows nothing. Empty
					// trailing fields are kept.
					String[] fields = resultMessage.split("\\|", -1);
					if (fields.length >= 7) {
						// Example: "Car|T|VIN1|120|r1;r2||f1" gives 11 rows: the vehicle heading,
						// Car, the time, VIN and mileage lines, the readiness heading with r1 and
						// r2, the frozen-frame heading alone because field 5 is empty, then the
						// fault heading with f1.
						List<String> items = new ArrayList<String>();
						items.add("车辆信息");//车辆信息
						items.add(fields[0]);
						items.add("上报时间：" + fields[1]);
						items.add("VIN码：" + fields[2]);
						items.add("故障里程：" + fields[3]);
						// The call order fixes the order of the sections, and each heading text
						// matches one that the adapter colours blue.
						addReadinessStatus(items, fields[4]);
						addFrozenFrames(items, fields[5]);
						addFaultInfo(items, fields[6]);
						activity.adapter.updateItems(items, "obd");
						activity.adapter.notifyDataSetChanged();
					}						
				} else {
					String[] records = resultMessage.split(";");
					if (records != null && records.length > 0) {
						// 显示数据
						List<String> items = Arrays.asList(records);
						activity.adapter.updateItems(items, "senddjz");
						activity.adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * 故障信息
	 * 
	 * @param items
	 * @param resultContent
	 */
	private static void addFaultInfo(List<String> items, String resultContent) {
		// The heading is always added, so an empty or null field leaves just the heading. Each
		// ';'-separated entry becomes its own row, including empty entries between two separators.
		items.add("故障信息");
		if (!TextUtils.isEmpty(resultContent)) {
			String[] entries = resultContent.split(";");
			for (String entry : entries) {
				items.add(entry);
			}
		}
	}

	/**
	 * 请求清除故障码
	 */
	private void requestFaultClear() {
		// On success the reply's REQ_FAULTCLEAR_DATA type makes showResult draw nothing; on
		// failure VehicleResponseTask shows a toast.
		requestMethod("faultclear", RequestType.REQ_FAULTCLEAR_DATA);
	}
	
	/**
	 * 显示冻结帧
	 * 
	 * @param items
	 * @param resultContent
	 */
	static void addFrozenFrames(List<String> items, String resultContent) {
		// Same shape as addFaultInfo: the heading comes first, then one row per ';' entry.
		items.add("冻结帧");
		if (!TextUtils.isEmpty(resultContent)) {
			String[] entries = resultContent.split(";");
			for (String entry : entries) {
				items.add(entry);
			}
		}
	}
	
	/**
	 * 显示就绪状态
	 * 
	 * @param items
	 * @param resultContent
	 */
	static void addReadinessStatus(List<String> items, String resultContent) {		
		// Same shape as addFaultInfo: the heading comes first, then one row per ';' entry.
		items.add("就绪状态");
		if (!TextUtils.isEmpty(resultContent)) {
			String[] entries = resultContent.split(";");
			for (String entry : entries) {
				items.add(entry);
			}
		}
	}

	/**
	 * 停车状态提醒
	 * 
	 * @param title
	 */
	protected final void showParkingWarning(int title) {
		// The title resource id is also the request code, so onActivityResult compares it with
		// R.string ids such as read_error_code.
		Intent intent = new Intent(this, DialogActivity.class);
		intent.putExtra("title", getString(title));
		intent.putExtra("type", "vehicle_dialog");
		intent.putExtra("content", "车辆处于停车状态");
		intent.putExtra("content_sub", "车辆处于点火或怠速");
		intent.putExtra("content_third", "设备处于在线状态");
		startActivityForResult(intent, title);
	}

	/**
	 * 处理异步请求返回的数据
	 * 
	 * @param response
	 */
	protected final void handleResponse(ResponseData response) {
		if (response != null) {
			String method = response.method;
			// An async faultdetect reply sends a new fault-detect request, viewrealinfo is drawn
			// here, and any other method leads to a viewdjz request.
			if (method.equals("faultdetect")) {
				// 请求本地诊断
				requestFaultDetect();
			} else if (method.equals("viewrealinfo")) {// 简易版实时数据
				progressBar.setVisibility(View.GONE);
				if (response.method.equals("viewrealinfo")) {
					String resultMessage = response.resultMessage;
					if (!TextUtils.isEmpty(resultMessage)) {
						// Live data arrives as '|'-separated "name:value" entries, which the
						// adapter's viewrealinfo mode splits at ':'.
						List<String> items = Arrays.asList(resultMessage.split("\\|"));
						adapter.updateItems(items, "viewrealinfo");
					}
				} else if (response.method.equals("faultclear")) {// 清除故障码
					showToast(response.resultTip);
				} else if (response.method.equals("senddjz")) {// obd数据
					String resultMessage = response.resultMessage;
					if (!TextUtils.isEmpty(resultMessage)) {
						List<String> items = Arrays.asList(resultMessage.split("\\|"));
						adapter.updateItems(items, "senddjz");
					}
				}
			}  else {
				// A direct successful reply to this request reaches showResult, which rebuilds it
				// into obd rows when its method is viewdjz.
				requestMethod("viewdjz", RequestType.REQ_VIEWDJZ_DATA);
			}
		}
	}

	@Override
	public final void onEvent(ResultCode status, BaseRequest request) {
		// The work is posted to the handler instead of done here, so all view updates run on the
		// handler's thread in posting order.
		handler.post(new VehicleResponseTask(this, request, status));
	}

	/**
	 * 请求车辆信息
	 */
	protected final void requestCarInfo(String tip) {
		// DelayedCarInfoRequest calls this 10000 ms after a code-101 async reply and passes that
		// reply's tip as the value.
		requestWithValue(RequestType.REQ_ASYN_CARINFO_DATA, tip);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dialog chain: an OK on read_error_code sends fault detect and opens a wait dialog under
		// 10001. An OK on clean_error_code opens a confirmation under 10002, and an OK there sends
		// the fault clear. An OK on car_info or obd_status requests live data or OBD codes and
		// switches the content background.
		if (requestCode == dialogRequestCode && resultCode == RESULT_OK) {
			requestFaultClear();// 请求清空故障码
		} else if (requestCode == R.string.read_error_code
				&& resultCode == RESULT_OK) {
			// 请求故障码
			requestFaultDetect();
			// dialog显示，提醒用户稍等
			Intent intent = new Intent(this, DialogActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", getString(R.string.read_error_code));
			intent.putExtras(bundle);
			// No branch here handles 10001, so closing the wait dialog starts nothing more.
			startActivityForResult(intent, initialRequestCode + 1);
			contentLayout.setBackgroundResource(R.drawable.layout_content1);
		} else if (requestCode == R.string.clean_error_code
				&& resultCode == RESULT_OK) {
			// 提醒用户清除故障码
			Intent intent = new Intent(this, DialogActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", getString(R.string.clean_error_code));
			bundle.putString("content", getString(R.string.is_clear_error_code));
			bundle.putString("type", "clear_error_code");
			intent.putExtras(bundle);
			startActivityForResult(intent, dialogRequestCode);
		}  else if (requestCode == R.string.car_info && resultCode == RESULT_OK) {
			contentLayout.setBackgroundResource(R.drawable.layout_content3);
			requestMethod("viewrealinfo", RequestType.REQ_CARINFO_DATA);
		} else if (requestCode == R.string.obd_status && resultCode == RESULT_OK) {
			// 发送guzhangma
			requestMethod("senddjz", RequestType.REQ_GUZHANGMA_DATA);
			contentLayout.setBackgroundResource(R.drawable.layout_content4);
		}
	}

	@Override
	public void onClick(View view) {
		Bundle bundle;
		switch (view.getId()) {
		case R.id.btn_vehicle_history:// 点击查看历史
			bundle = new Bundle();
			bundle.putString("method", "inspectionhistory");
			bundle.putString("titlename", getString(R.string.inspectionhistory));
			openActivityWithExtras(HistoryActivity.class, bundle);
			break;
		case R.id.btn_left:// 点击返回键
			finish();
			break;
		case R.id.refresh:// 刷新数据
			// Refresh acts only on the two fault tabs; with any other tab checked, nothing is
			// sent.
			if (radioGroup != null) {
				int checkedId = radioGroup.getCheckedRadioButtonId();
				switch (checkedId) {
				case R.id.read_error_code:// 读取故障码
					requestFaultDetect();
					break;
				case R.id.clean_error_code:// 清除故障码
					requestFaultClear();
					break;				
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_manager);
		// 初始化控件
		testTimeView = (TextView) findViewById(R.id.test_time);
		testResultView = (TextView) findViewById(R.id.test_result);
		contentList = (ListView) findViewById(R.id.content_list);
		adapter = new VehicleItemAdapter(this);
		contentList.setAdapter(adapter);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		imageView = (ImageView) findViewById(R.id.refresh);
		imageView.setOnClickListener(this);
		setTitleText(getString(R.string.car_test));
		findViewById(R.id.btn_vehicle_history).setOnClickListener(this);
		radioGroup = (RadioGroup) findViewById(R.id.vehicle_radiogroup);
		contentLayout = (RelativeLayout) findViewById(R.id.vehicle_content_layout);
		// check() runs after the listener is set, so the listener also receives the default
		// selection.
		radioGroup.setOnCheckedChangeListener(new VehicleTabCheckListener(this));
		// 设置默认选中一个
		radioGroup.check(R.id.read_error_code);
		// 判断设备号
		String deviceCode = AppPreferences.getInstance().getDeviceCode();
		// Without a device code the screen closes and sends no request.
		if (TextUtils.isEmpty(deviceCode)) {
			showToast(getString(R.string.no_device_code));
			finish();
			return;
		}
		// 默认请求故障码信息
		requestFaultDetect();
	}

	@Override
	protected void onDestroy() {
		TaskExecutor.getInstance().shutdown();
		super.onDestroy();
	}

}
