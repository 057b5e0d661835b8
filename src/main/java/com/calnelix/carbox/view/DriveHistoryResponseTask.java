/*
 * Runs on the view's handler to apply the reply to a drive-history page request, and ignores
 * replies to any other request type. It always clears both spinners first. On success it reads the
 * paging state from pageName into the view. It then parses resultMessage into QuintField rows and
 * appends them to the shared items list. On failure it shows the server's result text or a default
 * string.
 */
package com.calnelix.carbox.view;

import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calnelix.carbox.R;
import com.calnelix.carbox.model.QuintField;
import com.calnelix.carbox.model.ResponseData;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

import java.util.ArrayList;

final class DriveHistoryResponseTask
        implements Runnable {

    final DriveHistoryView view;

    private final BaseRequest request;
    private final ResultCode status;

    DriveHistoryResponseTask(DriveHistoryView view, BaseRequest request, ResultCode status) {
        this.request = request;
        this.status = status;
        this.view = view;
    }

    @Override
    public final void run() {
        if (this.request.getRequestType() != RequestType.REQ_DRIVEHISTORY_DATA) {
            return;
        }
        // Hidden before the status check, so the spinners also go away on failure or bad data.
        this.view.progressBar.setVisibility(View.GONE);
        this.view.listView.onRefreshComplete();

        // Any status other than success or failure ends the task here, with the spinners already
        // hidden.
        switch (this.status) {
            default:
                return;
            case REQ_DATA_SUCCESS:
                ResponseData responseData = this.request.getResponse();
                if (responseData == null)
                    return;

                String pageName = responseData.pageName;
                if (TextUtils.isEmpty(pageName))
                    return;

                // Paging info: "totalpage:N|currentpage:M"
                for (String pageField : pageName.split("\\|")) {
                    String[] entries = pageField.split(":");
                    if (entries == null) {
                        return;
                    }

                    if (entries[0].equals("totalpage"))
                        view.totalPages = Integer.parseInt(entries[1]);
                    if (entries[0].equals("currentpage"))
                        view.currentPage = Integer.parseInt(entries[1]);

                }

                // The non-short-circuit | is the same as totalPages <= currentPage + 1, with
                // zero-based pages. With 3 pages and currentpage 2, the test gives 3 == 3 and
                // pull-up is turned off.
                if ((view.totalPages == view.currentPage + 1)
                        | (view.totalPages < view.currentPage + 1)) {
                    view.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }

                String resultMessage = responseData.resultMessage;
                if (TextUtils.isEmpty(resultMessage)) {
                    this.view.showToast("数据错误");
                    return;
                }
                // Records are separated by ";" and fields by "|", in the order timestamp, mileage,
                // duration, average speed.
                String[] records = resultMessage.split(";");
                ArrayList<QuintField> historyItems = new ArrayList<QuintField>();
                for (String record : records) {
                    String[] fields = record.split("\\|");
                    if (fields == null)
                        continue;
                    QuintField historyItem = new QuintField();
                    // A record that is too short, or a timestamp without a space, returns before
                    // addAll, so no row from this page is added, not even rows already parsed.
                    if (fields.length < 4)
                        return;

                    if (!fields[0].contains(" ")) {
                        return;
                    }
                    historyItem.setFirst(fields[0].split(" ")[0]);
                    historyItem.setSecond(fields[0].split(" ")[1]);
                    historyItem.setThird(fields[1]);
                    historyItem.setFourth(fields[2]);
                    historyItem.setFifth(fields[3]);

                    historyItems.add(historyItem);
                }
                // The rows are appended rather than replacing the list, so successive pages build
                // up until search clears it.
                this.view.items.addAll(historyItems);
                this.view.adapter.notifyDataSetChanged();
                return;

            case REQ_DATA_FAIL:
                // An empty result text falls back to the data_err string resource.
                String errorMessage = TextUtils.isEmpty(this.request.getResult()) ? view.getContext().getString(R.string.data_err)
                        : this.request.getResult();
                this.view.showToast(errorMessage);
        }
    }

}
