/*
 * Shows a grid of remote car commands and sends the chosen command to the server. onCreate reads
 * the stored remote-operation code, turns it through transfer into a flag string, and
 * buildOperations keeps only the grid items whose flag is not '0'. The static helpers send one
 * command each through requestMethod, and searchCar first asks to bind a device when no device
 * code is stored. Request results are posted to the handler through RequestResultHandler, and
 * pollResult sends the same request type again with the response's resultTip.
 */
package com.calnelix.carbox.carmanager;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.HistoryActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.model.ResponseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程操作
 */
public class RemoteOperationActivity extends BaseActivity {

	RemoteOperationAdapter adapter;
	/**
	 * Holds the flag string made by transfer, one character per entry of the operation arrays.
	 */
	private String commandCode;

	// Shows the given drawable above the text of the view
	static void setTopDrawable(RemoteOperationActivity activity, TextView view, int resId) {
		Drawable drawable = activity.getResources().getDrawable(resId);
		// setCompoundDrawables draws a drawable only at the bounds it already has, so they are set
		// to its minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		view.setCompoundDrawables(null, drawable, null, null);
	}

	static void searchCar(RemoteOperationActivity activity) {
		if (TextUtils.isEmpty(AppPreferences.getInstance().getDeviceCode())) {
			new AlertDialog.Builder(activity).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info)
					.setMessage("设备未绑定,确认要绑定设备吗？")
					.setPositiveButton("确定", new BindViewClickListener(activity))
					.setNegativeButton("取消", new DismissClickListener(activity)).show();
		} else {
			activity.requestMethod("carring", RequestType.REQ_NETSEARCH_DATA);
		}
	}

	/**
	 * ACTION_CALL places the call at once, and Android requires the CALL_PHONE permission for it.
	 */
	static void callSearchPhone(RemoteOperationActivity activity) {
		String phone = AppPreferences.getInstance().getPrefixedString("search_car_by_phone");
		if (!TextUtils.isEmpty(phone)) {
			activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
		} else {
			activity.showToast(activity.getString(R.string.bind_search_phonenum));
		}
	}

	static void openLock(RemoteOperationActivity activity) {
		// Each of these helpers sends one server method name with its request type, and the
		// outcome comes back through onEvent.
		activity.requestMethod("openlock", RequestType.REQ_OPENLOCK_DATA);
	}

	static void closeLock(RemoteOperationActivity activity) {
		activity.requestMethod("closelock", RequestType.REQ_CLOSELOCK_DATA);
	}

	static void openWindow(RemoteOperationActivity activity) {
		activity.requestMethod("downwindow", RequestType.REQ_OPEN_WINDOD_DATA);
	}

	static void closeWindow(RemoteOperationActivity activity) {
		activity.requestMethod("upwindow", RequestType.REQ_CLOSE_WINDOD_DATA);
	}

	static void openTrunk(RemoteOperationActivity activity) {
		activity.requestMethod("openbox", RequestType.REQ_OPENBOX_DATA);
	}

	/**
	 * Flags are matched to the title and icon arrays by index, so the two arrays must line up and
	 * enableSign must be at least as long as them, or flags[i] throws. Only '0' hides an item; any
	 * other character shows it.
	 */
	private List<RemoteOperationItem> buildOperations(String enableSign) {
		TypedArray titles = getResources().obtainTypedArray(
				R.array.remote_operation_text);
		TypedArray icons = getResources().obtainTypedArray(
				R.array.remote_operation_img);

		List<RemoteOperationItem> list = new ArrayList<RemoteOperationItem>();

		char[] flags = enableSign.toCharArray();

		RemoteOperationItem item = null;
		for (int i = 0; i < titles.length(); i++) {
			if(flags[i] == '0')
				continue;
			
			item = new RemoteOperationItem(this);
			// A missing resource id falls back to 0.
			item.titleResId = titles.getResourceId(i, 0);
			item.iconResId = icons.getResourceId(i, 0);

			list.add(item);
		}
		// Each TypedArray must be recycled once its ids have been read.
		titles.recycle();
		icons.recycle();

		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			Bundle bundle = new Bundle();
			bundle.putString("method", "operationhistory");
			bundle.putString("titlename", getString(R.string.operation_history));

			openActivityWithExtras(HistoryActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remote_operation);
		setTitleText(getString(R.string.remote_operation));

		TextView historyButton = (TextView)findViewById(R.id.btn_right);
		historyButton.setOnClickListener(this);
		historyButton.setVisibility(View.VISIBLE);
		historyButton.setText(getString(R.string.operation_history));
		
		adapter = new RemoteOperationAdapter(this);

		GridView gridView = (GridView) findViewById(R.id.gridview);
		// A transparent selector hides the grid's pressed highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new RemoteOperationItemListener(this));

		progressBar = (ProgressBar) findViewById(R.id.progressbar);

		commandCode = AppPreferences.getInstance().getRemoteOperation();
		// Done before building, because buildOperations reads the flags in the reversed order that
		// transfer produces.
		commandCode = transfer(commandCode);
		adapter.setItems(buildOperations(commandCode));
	}

	/**
	 * Reverses chars in place, from index i to index j inclusive.
	 */
	private static void reverse(char[] chars, int i, int j) {
		while (i < j) {
			char temp = chars[i];
			chars[i] = chars[j];
			chars[j] = temp;
			i++;
			j--;
		}
	}

	// Pads the code to five digits, appends "00" and reverses it
	private static String transfer(String code) {
		StringBuilder sb = new StringBuilder();
		// Pads with zeros up to five digits and never cuts longer codes: "123" becomes "00123",
		// and "123456" stays as it is.
		for (int i = 0; i < 5 - code.length(); i++) {
			sb.append("0");
		}
		code = sb.toString() + code;
		code = code + "00";
		char[] newCode = code.toCharArray();
		// "0012300" reverses to "0032100". Because "00" is appended before the reversal, the first
		// two flags are always '0', and the first two operations are never shown.
		reverse(newCode, 0, newCode.length - 1);
		return new String(newCode);
	}

	protected final void pollResult(BaseRequest request) {
		ResponseData response = request.getResponse();
		// Sends the same request type again, passing the response's resultTip as its value.
		requestWithValue(request.getRequestType(), response.resultTip);
	}

	@Override
	public void onEvent(ResultCode resultCode, BaseRequest request) {
		handler.post(new RequestResultHandler(this, request, resultCode));
	}
}
