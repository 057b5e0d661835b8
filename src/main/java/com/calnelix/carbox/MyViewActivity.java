/*
 * Hosts one content view inside a single linear layout, chosen by the item extra of the launching
 * intent. MainActivity sends items such as device_info, bind_view, person_data, help, about and
 * account_info. Request results reach onEvent and are posted to handler as an ActivityResultTask.
 */
package com.calnelix.carbox;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.sliding.AccountInfoView;
import com.calnelix.carbox.sliding.DeviceInfoView;
import com.calnelix.carbox.sliding.HelpView;
import com.calnelix.carbox.sliding.PersonDataView;
import com.calnelix.carbox.sliding.PhoneBindView;

public class MyViewActivity extends BaseActivity {
	private String item;
	private LinearLayout contentLayout;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return for code 10007 triggers an update request through the base
		// class's requestMethod; its result comes back through onEvent.
		if (requestCode == 10007) {
			if (resultCode == RESULT_OK) {
				requestMethod("update", RequestType.REQ_UPDATE_DATA);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myview);

		item = getIntent().getStringExtra("item");
		contentLayout = (LinearLayout) findViewById(R.id.myview_content);

		// The background is transparent by default; only about switches it to white after its view
		// is added.
		contentLayout.setBackgroundResource(R.color.transparent);
		// The intent must carry item, since equals is called on it directly. An unmatched value
		// leaves the layout empty.
		if (item.equals("device_info")) {
			contentLayout.addView(new DeviceInfoView(this));
		} else if (item.equals("account_info")) {
			contentLayout.addView(new AccountInfoView(this));
		} else if (item.equals("person_data")) {
			contentLayout.addView(new PersonDataView(this));
		} else if (item.equals("bind_view")) {
			contentLayout.addView(new BindDeviceView(this));
		} else if (item.equals("remove_view")) {
			// remove_view and search_setting both use PhoneBindView and differ only in the title
			// string passed.
			contentLayout.addView(new PhoneBindView(this, getString(R.string.remove_bind)));
		} else if (item.equals("search_setting")) {
			contentLayout.addView((new PhoneBindView(this, getString(R.string.search_setting))));
		} else if (item.equals("help")) {
			contentLayout.addView(new HelpView(this, getString(R.string.help)));
		} else if (item.equals("about")) {
			contentLayout.addView(new HelpView(this, getString(R.string.about)));
			contentLayout.setBackgroundColor(Color.WHITE);
		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public final void onEvent(final ResultCode result, final BaseRequest request) {
		this.handler.post(new ActivityResultTask(this, request, result));
	}

}
