/*
 * Binds a device to a vehicle. The user enters a 10-character SN and a 17-character VIN, and
 * onClick sends a "bind" request with the pin. onEvent posts the result to BindingResultHandler.
 */
package com.calnelix.carbox.carmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

import java.util.HashMap;

public class MySetBindingActivity extends BaseActivity {
	
	private EditText snEdit, vinEdit;
	ProgressBar bindProgress;
    private ImageView refreshView;

	@Override
	public final void onEvent(ResultCode resultCode, BaseRequest request) {
		// Result handling is posted to handler as a BindingResultHandler, not done in this call.
		handler.post(new BindingResultHandler(this, request, resultCode));
	}
				
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_binding:
			// Every check runs, so several toasts can queue; an empty SN fails both of its checks.
			// Lengths are counted on untrimmed text, but the trimmed text is sent, so " 123456789"
			// passes with ten characters and sends nine.
			boolean readyForReq = true;			
			
			String sn = snEdit.getText().toString();
			String vinCode = vinEdit.getText().toString();

			if(TextUtils.isEmpty(sn)){
				showToast("SN码不能为空");
				readyForReq = false;
			}
			
			if(sn.length() != 10){
				showToast("请输入10位SN码");
				readyForReq = false;
			}
			
			if(TextUtils.isEmpty(vinCode)){
				showToast("VIN码不能为空");
				readyForReq = false;
			}
			
			if(vinCode.length() != 17){
				showToast("请输入17位VIN码");
				readyForReq = false;
			}
						
			if(readyForReq){								
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("method", "bind");
				map.put("pin", AppPreferences.getInstance().getPinCode());			
				
				// The value is SN, VIN and the fixed "000" joined by ':'.
				String dataValue = snEdit.getText().toString().trim() + ":" +
						vinEdit.getText().toString().trim() + ":000";
				map.put("value", dataValue);
				DataRequest dataRequest = new DataRequest(map);
				dataRequest.setRequestType(RequestType.REQ_BIND_DATA);
				send(dataRequest);
				
				// The progress bar takes the refresh icon's place once the request is sent.
				bindProgress.setVisibility(View.VISIBLE);
		        refreshView.setVisibility(View.GONE);				
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_binding);
		
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_binding).setOnClickListener(this);
		snEdit = (EditText) findViewById(R.id.edit_sn_code);
		vinEdit = (EditText) findViewById(R.id.edit_vin_code);
		
		bindProgress = (ProgressBar)findViewById(R.id.progressbar);
		refreshView = (ImageView)findViewById(R.id.refresh);
	}

}
