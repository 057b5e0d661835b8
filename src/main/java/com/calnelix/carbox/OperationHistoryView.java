/*
 * Screen that pages through a device's operation history. setDateRange resets paging and requests
 * page 0, a pull-up requests later pages, and each successful reply is parsed into TripleField
 * rows that are appended to the items list HistoryAdapter displays. Requests go out through
 * requestWithValue, and results come back through onEvent, which posts a HistoryResultTask to do
 * the parsing. The currentPage and totalPages values from each reply decide the next page to
 * request and when pull-up loading stops.
 */
package com.calnelix.carbox;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.model.ResponseData;
import com.calnelix.carbox.model.TripleField;
import com.calnelix.carbox.sliding.BaseRequestView;

import java.util.ArrayList;
import java.util.List;

public final class OperationHistoryView extends BaseRequestView {
	List<TripleField> items;
	/**
	 * Zero-based index of the last page received; -1 means none yet, so the next request asks for
	 * page 0.
	 */
	int currentPage;
	private String startDate, endDate;
	HistoryAdapter adapter;
	/**
	 * Page count reported by the server; it is 0 until the first reply arrives.
	 */
	int totalPages;
	PullToRefreshListView historyList;

	public OperationHistoryView(Context context) {
		super(context);
		currentPage = -1;
		totalPages = 0;
		LayoutInflater.from(context).inflate(R.layout.view_operationhistory,
				this);
		progressBar = ((ProgressBar) findViewById(R.id.progressbar));
		historyList = ((PullToRefreshListView) findViewById(R.id.history_list));
		adapter = new HistoryAdapter(this);
		historyList.setAdapter(adapter);
		items = new ArrayList<TripleField>();
		historyList
				.setOnRefreshListener(new HistoryRefreshListener(this));
	}

	@Override
	public final void onClick(View view) {
	}

	final void requestHistoryPage() {
		// Sends one colon-separated value: the device code, the start date at 00;00;00, the end
		// date at 23;59;59, then 12, the next page index and 1. With currentPage -1, the page
		// field is 0.
		requestWithValue(
				"operationhistory",
				RequestType.REQ_OPERATIONHISTORY_DATA,
				AppPreferences.getInstance().getDeviceCode() + ":" + startDate + " 00;00;00:"
						+ endDate + " 23;59;59:12:" + (currentPage + 1) + ":1");
	}

	protected final void handleHistoryResponse(ResponseData response) {
		String pageInfo = response.pageName;

		if (!TextUtils.isEmpty(pageInfo)) {
			// pageName holds pipe-separated key:value pairs; for example
			// "totalpage:3|currentpage:0" sets totalPages to 3 and currentPage to 0, and other
			// keys are ignored.
			String configs[] = pageInfo.split("\\|");
			for (String pageSetting : configs) {
				String pair[] = pageSetting.split(":");
				if (pair == null) {
					return;
				}
				if (pair[0].equals("totalpage")) {
					totalPages = Integer.parseInt(pair[1]);
				}
				if (pair[0].equals("currentpage")) {
					currentPage = Integer.parseInt(pair[1]);
				}
			}

			String historyRecord = response.resultMessage;
			if (!TextUtils.isEmpty(historyRecord)) {
				// resultMessage holds pipe-separated records shaped like "D T:C", which becomes
				// first D, second T and third C.
				String historyRecords[] = historyRecord.split("\\|");
				List<TripleField> records = new ArrayList<TripleField>();
				for (String record : historyRecords) {
					// A record without a colon stops parsing at once, and rows collected so far
					// are dropped because addItems is never reached.
					if (!record.contains(":")) {
						return;
					}

					TripleField row = new TripleField();
					// Splitting on colon keeps the time whole, because times inside a record use
					// semicolons.
					String dateTime[] = record.split(":")[0].split(" ");

					row.setFirst(dateTime[0]);
					row.setSecond(dateTime[1]);
					row.setThird(record.split(":")[1]);
					records.add(row);
				}
				adapter.addItems(records);
				// 已到最后一页时停止上拉加载
				if (((totalPages == 1 + currentPage) | (totalPages < 1 + currentPage))) {
					historyList.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			} else {
				// Reached when page info is present but the record text is empty.
				showToast("数据错误");
			}
		}
	}

	@Override
	public final void onEvent(ResultCode resultCode, BaseRequest request) {
		handler.post(new HistoryResultTask(this, request, resultCode));
	}

	/**
	 * Starts a new query: it resets paging and the shared list, turns pull-up back on after an
	 * earlier last page may have disabled it, and then requests page 0.
	 */
	public final void setDateRange(String startDate, String endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
		currentPage = -1;
		totalPages = 0;
		items.clear();
		adapter.notifyDataSetChanged();
		historyList.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		requestHistoryPage();
	}
}
