/*
 * Applies a reply to an inspection-history page request on the view's handler, and ignores replies
 * to any other request type. The spinners are cleared and the reply's tip is shown for any status
 * before success is checked. On success the paging counters are read from pageName. The records in
 * resultMessage are then appended as TripleField rows. Records are parsed only when pageName is
 * non-empty.
 */
package com.calnelix.carbox.view;

import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calnelix.carbox.model.ResponseData;
import com.calnelix.carbox.model.TripleField;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

import java.util.ArrayList;

final class VehicleHistoryResponseTask
        implements Runnable {

    final VehicleHistoryView view;
    private final BaseRequest request;
    private final ResultCode status;

    VehicleHistoryResponseTask(VehicleHistoryView view, BaseRequest request, ResultCode status) {
        this.request = request;
        this.status = status;
        this.view = view;
    }

    @Override
    public final void run() {
        if (this.request.getRequestType() != RequestType.REQ_INSPECTIONHISTORY_DATA) {
            return;
        }
        this.view.progressBar.setVisibility(View.GONE);
        this.view.listView.onRefreshComplete();
        // The tip is shown for every status that brought a reply, before the switch, including
        // failures.
        if (this.request.getResponse() != null)
            this.view.showToast(this.request.getResponse().resultTip);
        // Every status except success stops here, so a failure shows only the tip above.
        if (this.status != ResultCode.REQ_DATA_SUCCESS) {
            return;
        }
        ResponseData responseData = this.request.getResponse();
        if (responseData == null) {
            return;
        }
        String pageName = responseData.pageName;
        if (!TextUtils.isEmpty(pageName)) {
            // Paging info: "totalpage:N|currentpage:M"
            for (String pageField : pageName.split("\\|")) {
                String[] entries = pageField.split(":");

                if (entries[0].equals("totalpage"))
                    this.view.totalPages = Integer.parseInt(entries[1]);

                if (entries[0].equals("currentpage"))
                    this.view.currentPage = Integer.parseInt(entries[1]);
            }
            // This works like totalPages <= currentPage + 1 with zero-based pages. When it holds,
            // pull-up is turned off because no later page exists.
            if ((this.view.totalPages == this.view.currentPage + 1)
                    | (this.view.totalPages < this.view.currentPage + 1)) {
                this.view.listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            String resultMessage = responseData.resultMessage;
            if (!TextUtils.isEmpty(resultMessage)) {
                String[] records = resultMessage.split(";");
                ArrayList<TripleField> historyItems = new ArrayList<TripleField>();
                for (String record : records) {
                    // Only the "timestamp|status" part of each record is used. A record missing
                    // "|" throws on fields[1].
                    String[] fields = record.split("\\|");

                    TripleField historyItem = new TripleField();
                    // A timestamp without a space ends the task before addAll, so none of this
                    // page's rows are added.
                    if (!fields[0].contains(" ")) {
                        return;
                    }
                    historyItem.setFirst(fields[0].split(" ")[0]);
                    historyItem.setSecond(fields[0].split(" ")[1]);
                    historyItem.setThird(fields[1]);

                    historyItems.add(historyItem);
                }
                this.view.items.addAll(historyItems);
                this.view.adapter.notifyDataSetChanged();
            }
        }
    }

}
