/*
 * Screen that pages through a device's inspection history for a date range, 12 records per
 * request. search clears the list and counters and asks for page 0. Pull-up asks for later pages
 * through VehicleHistoryRefreshListener. Replies go through onEvent to VehicleHistoryResponseTask
 * on the handler, which updates currentPage and totalPages and appends to items.
 * VehicleHistoryAdapter renders those items.
 */
package com.calnelix.carbox.view;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.model.TripleField;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.sliding.BaseRequestView;

import java.util.ArrayList;
import java.util.List;

public final class VehicleHistoryView extends BaseRequestView {

    PullToRefreshListView listView;
    /**
     * Zero-based index of the last page loaded. At -1 no page is loaded yet, so the next request
     * asks for page 0.
     */
    int currentPage = -1;
    int totalPages = 0;
    VehicleHistoryAdapter adapter;
    List<TripleField> items;
    private String startDate;
    private String endDate;

    public VehicleHistoryView(Context context) {
        super(context);
        View.inflate(context, R.layout.view_vehiclehistory, this);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        listView = (PullToRefreshListView) findViewById(R.id.history_list);
        adapter = new VehicleHistoryAdapter(this);
        listView.setAdapter(adapter);

        items = new ArrayList<TripleField>();

        listView.setOnRefreshListener(new VehicleHistoryRefreshListener(this));
    }

    /**
     * With currentPage 1 this sends the device code, then ":start 00;00;00:end 23;59;59:12:2:1",
     * asking for page 2 with whole days at both ends of the range.
     */
    final void requestPage() {
        // device:start:end:page size:page number:1
        requestWithValue("inspectionhistory", RequestType.REQ_INSPECTIONHISTORY_DATA, AppPreferences.getInstance().getDeviceCode()
                + ":" + startDate
                + " 00;00;00" + ":" + endDate
                + " 23;59;59" + ":" + "12" + ":" + (currentPage + 1) + ":" + "1");
    }

    @Override
    public final void onEvent(ResultCode result, BaseRequest request) {
        // The reply is applied later on the handler's thread, not on the thread that called
        // onEvent.
        this.handler.post(new VehicleHistoryResponseTask(this, request, result));
    }

    @Override
    public final void onClick(View v) {
    }

    public final void search(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.currentPage = -1;
        this.totalPages = 0;
        this.items.clear();
        this.adapter.notifyDataSetChanged();
        // Pull-up is turned back on because an earlier reply may have disabled it. The counters
        // are reset first because requestPage builds its page number from currentPage.
        this.listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        requestPage();
    }
}
