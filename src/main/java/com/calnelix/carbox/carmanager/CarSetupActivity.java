/*
 * Shows the car's maintenance summary from the server and lets the user book a service
 * appointment. onCreate binds the views and calls loadMaintenanceData, which sends a maintenance
 * request and shows the progress bar. Replies reach onEvent, which posts them to
 * CarSetupResultHandler. showMaintenanceData parses a "key:value;key:value" reply into the text
 * views and the cycle list adapter. The year, month, day, hour and minute fields are shared with
 * the date, time and dismiss listener classes, which are built with this activity. updateDateText
 * writes those fields into the date field, and onClick checks that field and the content before
 * sending the appointment request.
 */
package com.calnelix.carbox.carmanager;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.HistoryActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.view.ListViewForScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CarSetupActivity extends BaseActivity {
	
	/**
	 * Made visible by loadMaintenanceData, which hides refreshView at the same time.
	 */
	ProgressBar maintenanceProgress;
	
	private TextView historyButton;
    private ImageView refreshView;
	
	//subviews
	TextView customName, serviceShopName, serviceShopNum;
	TextView currentMile, nextSetupMile, nextSetupTime;
	TextView insuranceName, insuranceTimeTo;	
	private ListViewForScrollView listView;		
	private EditText setupEdit;	
	EditText dateEdit;
	
	private Button submitButton;
	
	CarSetupListAdapter cycleAdapter;
	
	/**
	 * Built when the field is initialised, so it exists before onCreate runs; it is given this
	 * activity.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new CarSetupDateListener(this);
	
	TimePickerDialog.OnTimeSetListener timeSetListener = new CarSetupTimeListener(this);
	
	/**
	 * Picked date and time. month is zero-based as Calendar returns it, so the display and parse
	 * code add one. Clicking the date field resets all five fields to the current moment.
	 */
	int year, month, day, hour, minute;	

	/**
	 * create the entity and send request to server
	 */
	private void loadMaintenanceData(){
    	// The reply is not returned here. It arrives later through onEvent.
    	HashMap<String, String> map = new HashMap<String, String>();
    	map.put("pin", AppPreferences.getInstance().getPinCode());
		map.put("method", "maintenance");
    	map.put("value", AppPreferences.getInstance().getDeviceCode());
    	DataRequest dataRequest = new DataRequest(map);
    	dataRequest.setRequestType(RequestType.REQ_MAINTENANCE_DATA);
		send(dataRequest);
		
		// The progress bar takes the refresh icon's place as soon as the request is sent.
		maintenanceProgress.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
	}
	
	/**
	 * writes the picked date and time into the date field
	 */
	static void updateDateText(CarSetupActivity activity) {
		StringBuilder builder = new StringBuilder();
		// Pads the month (stored zero-based, so one is added first) and the day to two digits. For
		// example, month 2 and day 5 give "/03/05".
		builder.append(activity.year).append("/")
				.append(activity.month + 1 < 10 ? "0" + (activity.month + 1) : activity.month + 1).append("/")
				.append(activity.day < 10 ? "0" + activity.day : activity.day);
		// Hour and minute are joined with ';' and not padded, so 9 and 5 give " 9;5". This keeps
		// ':' out of the field, whose text onClick puts into a ':'-joined request value.
		builder.append(" " + activity.hour + ";" + activity.minute);
		activity.dateEdit.setText(builder.toString());
	}
	
	/**
	 * parses the "key:value;key:value" maintenance data and fills the views
	 */
	static void showMaintenanceData(CarSetupActivity activity, String data) {
		// A null or empty reply leaves every view as it was.
		if (TextUtils.isEmpty(data)) {
			return;
		}
		
		String[] pairs = data.split(";");
		HashMap<String, String> map = new HashMap<String, String>();
		for (String pair : pairs) {
			// A pair that does not split into exactly two parts is dropped, so any value
			// containing ':' is lost. A later duplicate key overwrites an earlier one.
			String[] keyValue = pair.split(":");
			if (keyValue.length == 2) {
				map.put(keyValue[0], keyValue[1]);
			}
		}
		
		String customNameStr = map.get("customname");
		// Each view is set only when its key has a non-empty value; otherwise it keeps its earlier
		// text.
		if (!TextUtils.isEmpty(customNameStr)) {
			activity.customName.setText(customNameStr);
		}
		String serviceName = map.get("servicename");
		if (!TextUtils.isEmpty(serviceName)) {
			activity.serviceShopName.setText(serviceName);
		}
		String serviceTel = map.get("servicetel");
		if (!TextUtils.isEmpty(serviceTel)) {
			activity.serviceShopNum.setText(serviceTel);
		}
		String currentGls = map.get("currentgls");
		if (!TextUtils.isEmpty(currentGls)) {
			activity.currentMile.setText(currentGls + "km");
		}
		String nextGls = map.get("nextgls");
		if (!TextUtils.isEmpty(nextGls)) {
			activity.nextSetupMile.setText(nextGls + "km");
		}
		String nextTime = map.get("nexttime");
		if (!TextUtils.isEmpty(nextTime)) {
			activity.nextSetupTime.setText(nextTime);
		}
		String priceName = map.get("pricename");
		if (!TextUtils.isEmpty(priceName)) {
			activity.insuranceName.setText(priceName);
		}
		String priceDate = map.get("pricedate");
		// Requires a '/' and more than five characters, then keeps everything after the first '/'.
		// For example, "abc/def/g" shows "def/g".
		if (!TextUtils.isEmpty(priceDate) && priceDate.contains("/") && priceDate.length() > 5) {
			String timeTo = priceDate.substring(priceDate.indexOf("/") + 1, priceDate.length());
			activity.insuranceTimeTo.setText(timeTo);
		}
		
		// cycle data comes in groups of three '|'-separated values
		String cycleDate = map.get("cycledate");
		if (!TextUtils.isEmpty(cycleDate)) {
			// The pipe is escaped because split takes a regular expression.
			String[] cycles = cycleDate.split("\\|");
			if (cycles != null && cycles.length != 0) {
				List<CarSetupItem> list = new ArrayList<CarSetupItem>();
				CarSetupItem item = null;
				// Index mod 3 gives the role: 0 is the name, 1 is the target mileage, 2 is the
				// days. An item is added only when its third value is reached, so
				// "A|5000|30|B|8000" yields just item A.
				for (int i = 0; i < cycles.length; i++) {
					if (i % 3 == 0) {
						item = new CarSetupItem(activity);
						item.name = cycles[i];
					}
					if (i % 3 == 1) {
						// Remaining distance is the cycle value minus currentgls, truncated toward
						// zero; 5000 and 3200.5 give 1799. nextgls must also be present, though it
						// is not used in the sum. A non-numeric value throws
						// NumberFormatException.
						if (!TextUtils.isEmpty(nextGls) && !TextUtils.isEmpty(currentGls)) {
							// mileage left until this cycle
							item.mileage = String.valueOf((int) (Float.parseFloat(cycles[i])
									- Float.parseFloat(currentGls)));
						} else {
							item.mileage = "0";
						}
					}
					if (i % 3 == 2) {
						item.days = cycles[i];
						list.add(item);
					}
				}
				// The adapter is replaced even when the list is empty, for example when fewer than
				// three values came.
				activity.cycleAdapter.setItems(list);
			}
		}
	}
	
	/**
	 * 24-hour picker that opens on the current hour and minute fields. The choice goes to
	 * timeSetListener.
	 */
	static void showTimePicker(CarSetupActivity activity) {
		new TimePickerDialog(activity, activity.timeSetListener, activity.hour, activity.minute, true).show();
	}
	
	/**
	 *  used in onclick() method to check whether or not the date
	 *  user chose is in past
	 */
	private boolean isDateInPast() {
				
		// Only the day is compared. The parsed date is midnight of the chosen day, so choosing
		// today counts as in the past once midnight has passed.
		Date curDate = new Date();
		String chooseDateStr = new StringBuilder()
				.append(year).append("/").append(month + 1).append("/").append(day).toString();
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
		Date chooseDate = null;
		boolean result = false;
		try {
			chooseDate = formatter.parse(chooseDateStr);
			
			result =  chooseDate.before(curDate);

		} catch (ParseException e) {
			// On a parse failure, result stays false and the date is treated as not in the past.
			e.printStackTrace();

		}
		return result;
	}
	
	@Override
	public final void onEvent(ResultCode resultCode, BaseRequest request) {
		// Result handling is not done in this call; it is posted to handler as a
		// CarSetupResultHandler.
		handler.post(new CarSetupResultHandler(this, request, resultCode));
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			Bundle bundle = new Bundle();
			// Tells the history screen which server method to query and what title to show.
			bundle.putString("method", "carehistory");
			bundle.putString("titlename", getString(R.string.carsetup_history));
			openActivityWithExtras(HistoryActivity.class, bundle);
			break;
		case R.id.btn_submit:
			// The checks run in order and stop at the first failure, so at most one toast appears.
			boolean readyForReq = false;
			if(TextUtils.isEmpty(dateEdit.getText().toString())){
				showToast("请选择预约时间");
			}else if(isDateInPast()){
				showToast("请选择一个今后的时间点");
			}else if(TextUtils.isEmpty(setupEdit.getText().toString())){
				showToast("请输入预约内容");
			}else{
				readyForReq = true;
			}
			
			if(readyForReq){
				// The value is device code, date text and content joined by ':'. Nothing strips
				// ':' from the typed content.
				requestMethodWithValue("makeanappointr", RequestType.REQ_MAKEANAPPOINTR, 
						AppPreferences.getInstance().getDeviceCode() + ":" + dateEdit.getText().toString() + ":" +
						setupEdit.getText().toString());
			}
			break;
		case R.id.refresh:
			loadMaintenanceData();
			break;
		case R.id.date:
			// The fields are reset on every click, so the picker opens on today and not on the
			// last pick.
			Calendar now = Calendar.getInstance();

			// 当前日期
			year = now.get(Calendar.YEAR);
			month = now.get(Calendar.MONTH);
			day = now.get(Calendar.DAY_OF_MONTH);
			// 当前时间
			hour = now.get(Calendar.HOUR_OF_DAY);
			minute = now.get(Calendar.MINUTE);
			
			DatePickerDialog datePicker = new DatePickerDialog(this,
					dateSetListener, year, month, day);
			datePicker.show();
			
			// The dismiss listener is attached after show() and is given this activity.
			datePicker.setOnDismissListener(new CarSetupDismissListener(this));
			
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carsetup);
		
		//title setup	
		setTitleText(getString(R.string.service_tips));
				
		historyButton = (TextView)findViewById(R.id.btn_right);
		historyButton.setVisibility(View.VISIBLE);
		historyButton.setText(getString(R.string.carsetup_history));
		historyButton.setOnClickListener(this);
		
		maintenanceProgress = (ProgressBar)findViewById(R.id.progressbar);
		
		refreshView = (ImageView)findViewById(R.id.refresh);
		refreshView.setOnClickListener(this);

		// subviews
		customName = (TextView) findViewById(R.id.custom_name);
		serviceShopName = (TextView) findViewById(R.id.service_shop_name);
		serviceShopNum = (TextView) findViewById(R.id.service_shop_num);
		currentMile = (TextView) findViewById(R.id.current_mile);
		nextSetupMile = (TextView) findViewById(R.id.next_setup_mile);
		nextSetupTime = (TextView) findViewById(R.id.next_setup_time);
		insuranceName = (TextView) findViewById(R.id.insurance_name);
		insuranceTimeTo = (TextView) findViewById(R.id.insurance_time_to);
		
		// Must exist before any reply is handled, because showMaintenanceData writes its items
		// into it.
		cycleAdapter = new CarSetupListAdapter(this);
		listView = (ListViewForScrollView) findViewById(R.id.listview);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(cycleAdapter);
		
		setupEdit = (EditText)findViewById(R.id.edit_car_setup);
		
		//submit button
		submitButton = (Button)findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		
	    // 预约时间
		dateEdit = (EditText) findViewById(R.id.date);
		// A null key listener stops typing. The text is set only through updateDateText after the
		// pickers.
		dateEdit.setKeyListener(null);
		dateEdit.setOnClickListener(this);
		
		//load data from server
		loadMaintenanceData();
	}

}
