/*
 * Shows alarm history for a date range, one page at a time, in a pull-up list. loadHistory resets
 * paging and requests page 0. onEvent posts each reply to the handler as an AlarmHistoryRunnable,
 * which on success calls handleResponse to read the paging fields, parse the rows and append them
 * through the adapter. AlarmHistoryRefreshListener calls requestPage for later pages, and it
 * shares currentPage and totalPages with this view to decide when pulling stops.
 */
package com.calnelix.carbox.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.model.ResponseData;
import com.calnelix.carbox.model.TripleField;
import com.calnelix.carbox.sliding.BaseRequestView;

import java.util.ArrayList;
import java.util.List;

public final class AlarmHistoryView extends BaseRequestView {

	PullToRefreshListView historyList;
	AlarmHistoryAdapter adapter;
	/**
	 * -1 means no page has loaded yet, so the first request asks for page 0.
	 */
	int currentPage = -1;
	int totalPages = 0;
	List<TripleField> items;
	private String startDate;
	private String endDate;
		
	public AlarmHistoryView(Context context) {
		super(context);
		
		LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_alarmhistory, this);
		
        progressBar =  (ProgressBar) this.findViewById(R.id.progressbar);
		historyList = (PullToRefreshListView) this.findViewById(R.id.history_list);
		adapter = new AlarmHistoryAdapter(this);
		historyList.setAdapter(adapter);
		items = new ArrayList<TripleField>();
		historyList.setOnRefreshListener(new AlarmHistoryRefreshListener(this));
	}
	
	/**
	 * Builds the value deviceCode:S 00;00;00:E 23;59;59:12:page:1, with S and E the stored dates;
	 * right after loadHistory, page is 0.
	 */
	final void requestPage() {
		this.requestWithValue("alarmhistory", RequestType.REQ_ALARMHISTORY_DATA, 
				AppPreferences.getInstance().getDeviceCode() + ":" + 
		        startDate + " 00;00;00:" + endDate + " 23;59;59:12:" + 
				(currentPage + 1) + ":1");
	}
	
	protected final void handleResponse(ResponseData responseData) {
		String message = responseData.pageName;
        
        if (TextUtils.isEmpty(message) == false) {
			// pageName carries the paging fields: "totalpage:3|currentpage:0" sets totalPages to 3
			// and currentPage to 0.
			String[] fields = message.split("\\|");
			
			for (String field : fields) {
				String[] entries = field.split(":");
				
				if (entries == null) {
					return;
				}
				
				if (entries[0].equals("totalpage")) {
					totalPages = Integer.parseInt(entries[1]);
				}
				
				if (entries[0].equals("currentpage")) {
					currentPage = Integer.parseInt(entries[1]);
				}
			}
		
			String content = responseData.resultMessage;
			
			if (TextUtils.isEmpty(content)) {
				showToast("数据错误");
				return;
			}
			
			String[] contents = content.split("\\|");
			
			List<TripleField> historyItems = new ArrayList<TripleField>();
			
			// Each row reads "D T;text": D becomes the first field, T the second and the text
			// after ';' the third. A row without ';' ends the method, so no row from that page is
			// added.
			for (String item : contents) {
				if (item.contains(";") == false) {
					return;
				}
				
				TripleField historyItem = new TripleField();
				String[] groups = item.split(";");
				String[] dates = groups[0].split(" ");
				historyItem.setFirst(dates[0]);
				historyItem.setSecond(dates[1]);
				historyItem.setThird(item.split(";")[1]);
				historyItems.add(historyItem);
			}
            
			this.adapter.addItems(historyItems);
			boolean isLastPage = totalPages == currentPage + 1;
			// Pulling stops when the page just shown is the last one or lies past it: totalpage 3
			// with currentpage 2 gives 3 == 3, and totalpage 0 with currentpage 0 gives 0 < 1.
			boolean complete = totalPages < (currentPage + 1) | isLastPage;
					
			if (complete) {
				historyList.setMode(Mode.DISABLED);
			} 
        }
	}
	
	@Override
	public final void onEvent(ResultCode result, BaseRequest request) {
		handler.post(new AlarmHistoryRunnable(this, request, result));	
	}

	public final void loadHistory(String startDate, String endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
		// Resetting paging and clearing items starts a new range at page 0 with an empty list, and
		// pull-up is switched back on in case an earlier range disabled it.
		currentPage = -1;
		totalPages = 0;
		this.items.clear();
		adapter.notifyDataSetChanged();
		historyList.setMode(Mode.PULL_UP_TO_REFRESH);
		this.requestPage();
	}

	@Override
	public final void onClick(View v) {
		
	}
}
