/*
 * Lists forum boards. onCreate wires the list to a BBSListAdapter and sends the "getbbslist"
 * request. Its result reaches onEvent and is posted through handler as a BBSListUpdater; on
 * success, that updater calls showList, which parses the reply into BBSItem objects and hands them
 * to the adapter. Tapping a row reads the BBSItem tagged on its text view and opens
 * BBSTitleListActivity with that board's id and title.
 */
package com.calnelix.carbox.mynews;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.model.ResponseData;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

import java.util.ArrayList;
import java.util.List;

public class BBSActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private BBSListAdapter adapter;

	/**
	 * resultMessage holds "id:title" entries separated by "|". The pattern is escaped because a
	 * bare "|" is regex alternation. Every entry must contain a ':', or reading fields[1] throws.
	 * An empty message gives an empty list.
	 */
	protected final void showList(ResponseData baseData) {
		if (baseData != null) {
			String message = baseData.resultMessage;
			String items[] = TextUtils.isEmpty(message) ? new String[0] : message.split("\\|");
			List<BBSItem> itemList = new ArrayList<>();
			for (String entry : items) {
				BBSItem item = new BBSItem();
				String fields[] = entry.split(":");
				item.setId(fields[0]);
				item.setTitle(fields[1]);
				itemList.add(item);
			}
			// setItems replaces the adapter's whole list, so each reply drops the previous rows
			// rather than appending to them.
			adapter.setItems(itemList);
		}
	}

	@Override
	public final void onEvent(ResultCode code, BaseRequest request) {
		// The result is not applied here: BBSListUpdater runs later through handler and ignores
		// anything but a successful board-list reply.
		handler.post(new BBSListUpdater(this, request, code));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs);
		setTitleText(getString(R.string.title_bbs));
		listView = (ListView) findViewById(R.id.bbs_list);
		adapter = new BBSListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Sent last, after adapter exists, because showList writes into adapter when the reply
		// arrives.
		requestMethod("getbbslist", RequestType.REQ_GETBBSLIST_DATA);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		TextView textView = (TextView) view.findViewById(R.id.item_text);
		// The tag is the BBSItem that BBSListAdapter.getView attached to this row's text view.
		BBSItem item = (BBSItem) textView.getTag();
		bundle.putString("item_id", item.getId());
		bundle.putString("title", item.getTitle());
		openActivityWithExtras(BBSTitleListActivity.class, bundle);

	}
}
