/*
 * Shows one kind of history list, chosen by the "method" extra, with start and end date pickers.
 * onCreate builds the matching list view, places it in layout_list, wires the buttons and loads
 * the range 2014/01/01 to 2099/12/31. Each date button installs a DateSetListener for its TextView
 * before opening the dialog. The search button validates both texts before queryHistory hands the
 * range to the list view. onEvent posts HideProgressRunnable to the inherited handler.
 */
package com.calnelix.carbox;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.sliding.BaseRequestView;
import com.calnelix.carbox.view.AlarmHistoryView;
import com.calnelix.carbox.view.CareHistoryView;
import com.calnelix.carbox.view.DriveHistoryView;
import com.calnelix.carbox.view.VehicleHistoryView;

import java.util.Calendar;

public class HistoryActivity extends BaseActivity{
	private String method;
	private BaseRequestView listView;
	private LinearLayout listLayout;
	private LinearLayout timeLayout;
	private TextView startTimeView;
	private TextView endTimeView;
	public DateSetListener dateSetListener;
	
	/**
	 * A date counts as picked once its text contains "/". The order check compares the two texts
	 * as strings: "2015/03/01".compareTo("2015/02/28") is positive, so that start is treated as
	 * later and the query is refused.
	 */
	private void submitQuery(){
		boolean success = true;
		if(!startTimeView.getText().toString().contains("/")){
			showToast("请选择开始时间");
			success = false;
		}else if(!endTimeView.getText().toString().contains("/")){
			showToast("请选择结束时间");
			success = false;
		}else if(startTimeView.getText().toString().compareTo(endTimeView.getText().toString()) > 0){
			showToast("结束时间需大于等于开始时间");
			success = false;
		}
		if(success){
			queryHistory(startTimeView.getText().toString(), endTimeView.getText().toString());
		}
	}

	/**
	 * Each branch casts listView to the class onCreate built for the same method value. The view
	 * classes name their range query differently: search, loadHistory or setDateRange.
	 */
	private void queryHistory(String startTime, String endTime) {
		if(method.equals("drivehistory")){
			((DriveHistoryView)listView).search(startTime, endTime);
		}else if(method.equals("inspectionhistory")){
			((VehicleHistoryView)listView).search(startTime, endTime);
		}else if(method.equals("carehistory")){
			((CareHistoryView)listView).loadHistory(startTime, endTime);
		}else if(method.equals("alarmhistory")){
			((AlarmHistoryView)listView).loadHistory(startTime, endTime);
		}else if(method.equals("operationhistory")){
			((OperationHistoryView)listView).setDateRange(startTime, endTime);
		}
	}
	
	int month;
	int year;
	int day;
	/**
	 * The dialog opens on today's date and reports the choice to whichever dateSetListener was
	 * installed just before.
	 */
	private Dialog createDatePicker(){
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		return new DatePickerDialog(this,dateSetListener,year,month,day);
	}
	
	@Override
	public final void onEvent(ResultCode resultCode, BaseRequest request) {
		// The handler was created on the main thread with the activity, so the hiding runnable
		// runs there, whichever thread delivered the event.
		handler.post(new HideProgressRunnable(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_start_time:
			// The listener is replaced before each dialog so the chosen date lands in the start
			// field; the end-time case below does the same for endTimeView.
			dateSetListener = new DateSetListener(this,startTimeView);
			createDatePicker().show();
			break;
			
		case R.id.btn_end_time:
			dateSetListener = new DateSetListener(this,endTimeView);
			createDatePicker().show();
			break;
			
		case R.id.btn_search:
			submitQuery();
			break;
			
		case R.id.btn_left:
			finish();
			break;
			
		case R.id.refresh:
			// Without the time row (care history) there are no dates to pick: reload the whole range.
			if(timeLayout.getVisibility() == View.GONE){
				queryHistory("2014/01/01", "2099/12/31");
			}else{
				submitQuery();
			}
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		if(getIntent() != null){
			// The extras must carry "method", because every branch below calls equals on it.
			method = getIntent().getExtras().getString("method");
			setTitleText(getIntent().getStringExtra("titlename"));			
			listLayout = (LinearLayout) findViewById(R.id.layout_list);
			timeLayout = (LinearLayout) findViewById(R.id.layout_time_select);
		
			if(method.equals("drivehistory")){
				listView = new DriveHistoryView(this);
				
			}else if(method.equals("carehistory")){
				// Hiding the time row is the signal the refresh button checks to choose a
				// full-range reload over submitQuery.
				timeLayout.setVisibility(View.GONE);
				listView = new CareHistoryView(this);
				
			}else if(method.equals("alarmhistory")){
				listView = new AlarmHistoryView(this);
			}else if(method.equals("operationhistory")){
				listView =  new OperationHistoryView(this);
			}else{
				// Any other method value, including inspectionhistory, gets VehicleHistoryView.
				listView = new VehicleHistoryView(this);
				
			}
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			listView.setLayoutParams(params);
			listLayout.addView(listView);
			
			startTimeView = (TextView) findViewById(R.id.btn_start_time);
			startTimeView.setOnClickListener(this);
			endTimeView = (TextView) findViewById(R.id.btn_end_time);
			endTimeView.setOnClickListener(this);
			findViewById(R.id.btn_search).setOnClickListener(this);
			
			progressBar = (ProgressBar) findViewById(R.id.progressbar);
			// The refresh image is also the view postRequest hides while a request runs.
			imageView = (ImageView) findViewById(R.id.refresh);
			imageView.setOnClickListener(this);
		}
		
		// The first load uses the fixed full range, so the list fills before any date is picked.
		queryHistory("2014/01/01", "2099/12/31");
	}
}
