/*
 * Shows care history in a list filled from a single reply. loadHistory clears the list and sends
 * one request. onEvent posts each reply as a CareHistoryRunnable, which on success calls
 * handleResponse to pair up the reply fields and append them through the adapter.
 */
package com.calnelix.carbox.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnelix.carbox.R;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.model.PairField;
import com.calnelix.carbox.model.ResponseData;
import com.calnelix.carbox.sliding.BaseRequestView;

import java.util.ArrayList;
import java.util.List;

public final class CareHistoryView extends BaseRequestView {

	private PullToRefreshListView historyList;
	CareHistoryAdapter adapter;
	int currentPage = -1;
	int totalPages = 0;
	List<PairField> items;
	private String startDate;
	private String endDate;
		
	public CareHistoryView(Context context) {
		super(context);
		
		inflate(context, R.layout.view_carsethistory, this);
        
		progressBar =  (ProgressBar) this.findViewById(R.id.progressbar);
		historyList = (PullToRefreshListView) this.findViewById(R.id.history_list);
		// Pulling stays off until loadHistory switches it on.
		historyList.setMode(Mode.DISABLED);
		adapter = new CareHistoryAdapter(this);
		historyList.setAdapter(adapter);
		items = new ArrayList<PairField>();
	}
	
	protected final void handleResponse(ResponseData responseData) {
		String content = responseData.resultMessage;
		
		if (TextUtils.isEmpty(content) == false) {
			// Fields alternate date and content: "d1|c1|d2|c2" splits into even-index dates [d1,
			// d2] and odd-index contents [c1, c2], which the next loop joins into two pairs by
			// index.
			String[] contents = content.split("\\|");
			
			List<String> first = new ArrayList<String>();
			List<String> second = new ArrayList<String>();
			
			for (int i = 0; i < contents.length; i++) {
				if (i % 2 == 0) {
					first.add(contents[i]);
				} else {
					second.add(contents[i]);
				}
			}
			
			List<PairField> historyItems = new ArrayList<PairField>();
			
			for (int i = 0; i < first.size(); i++) {
				PairField historyItem = new PairField();
				historyItem.setFirst(first.get(i));
				historyItem.setSecond(second.get(i));
				historyItems.add(historyItem);
			}
            
			adapter.addItems(historyItems);
			
			return;
		}
		
		// An empty or missing resultMessage adds no rows and only shows the error toast.
		showToast("数据错误");
	}
	
	@Override
	public final void onEvent(ResultCode result, BaseRequest request) {
		handler.post(new CareHistoryRunnable(this, request, result));	
	}

	/**
	 * Clears earlier rows before the request, so the reply's rows are added to an empty list.
	 */
	public final void loadHistory(String startDate, String endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
		currentPage = -1;
		totalPages = 0;
		items.clear();
		adapter.notifyDataSetChanged();
		historyList.setMode(Mode.PULL_UP_TO_REFRESH);
		this.requestWithMethod("mterecorder", RequestType.REQ_CAREHISTORY_DATA);
	}

	@Override
	public final void onClick(View v) {
		
	}
}
