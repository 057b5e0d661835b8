/*
 * Gives screens a shared base for talking to the server. Its helpers build a request map, hand it
 * to the shared TaskExecutor with this activity as listener, then show progressBar and hide
 * imageView while the request runs. Subclasses assign those two views after inflating their
 * layout; if either stays null, its visibility change is skipped. One Toast is reused, so quick
 * messages replace each other instead of queueing. onCreate passes the activity to a new
 * ActivityHolder and sets the slide-in transition.
 */
package com.calnelix.carbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.EventListener;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.TaskExecutor;

import java.util.HashMap;

public abstract class BaseActivity extends Activity implements View.OnClickListener,EventListener{
	public ProgressBar progressBar;
	public ImageView imageView;
	private Toast toast;
	
	public Handler handler = new Handler();
	
	/**
	 * The method is fixed to "asyncall"; the pin comes from AppPreferences and the caller's value
	 * is sent unchanged.
	 */
	public final void requestWithValue(RequestType requestType,String value){
		HashMap<String,String> args = new HashMap<String,String>();
		args.put("method", "asyncall");
		args.put("pin", AppPreferences.getInstance().getPinCode());
		args.put("value",value);
		postRequest(args, requestType);
	}
	
	/**
	 * Sends a ready-made request with this activity as listener, without touching progressBar or
	 * imageView.
	 */
	public final void send(BaseRequest request){
		request.addListener(this);
		TaskExecutor.getInstance().execute(request);
	}
	
	public final void openActivity(Class<?> dst){
		Intent intent = new Intent(this, dst);
		startActivity(intent);
	}
	
	public final void openActivityWithExtras(Class<?> dst,Bundle bundle){
		Intent intent = new Intent(this, dst);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * A null or empty message is ignored. A second call while a toast is showing changes its text
	 * instead of stacking a new toast.
	 */
	public final void showToast(String msg){
		if(!TextUtils.isEmpty(msg)){
			if(toast != null){
				toast.setText(msg);
			}else{
				toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			}
			toast.show();
		}
	}
	
	/**
	 * Unlike requestMethodWithValue, the value field is the stored device code, not a
	 * caller-supplied string.
	 */
	public final void requestMethod(String method,RequestType type){
		HashMap<String,String> args = new HashMap<String,String>();
		args.put("method", method);
		args.put("pin", AppPreferences.getInstance().getPinCode());
		args.put("value",AppPreferences.getInstance().getDeviceCode());
		postRequest(args, type);
	}
	
	public final void requestMethodWithValue(String method,RequestType requestType,String value){
		HashMap<String,String> args = new HashMap<String,String>();
		args.put("method", method);
		args.put("pin", AppPreferences.getInstance().getPinCode());
		args.put("value",value);
		postRequest(args, requestType);
	}
	
	/**
	 * Every map-based helper ends here. The two views are toggled right after execute, and
	 * restoring them is left to the subclass's onEvent.
	 */
	public final void postRequest(HashMap<String,String> args,RequestType requestType){
		DataRequest dataRequest = new DataRequest(args);
		dataRequest.setRequestType(requestType);
		dataRequest.addListener(this);
		TaskExecutor.getInstance().execute(dataRequest);
		if(progressBar != null){
			progressBar.setVisibility(View.VISIBLE);
		}
		if(imageView != null){
			imageView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The layout must contain btn_left and center_title. This activity becomes the back button's
	 * click listener, so its onClick must handle R.id.btn_left.
	 */
	public final void setTitleText(String title){
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_left).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.center_title)).setText(title);		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ActivityHolder(this);
		overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
