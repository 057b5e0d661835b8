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

/**
 * Applies one inspection-history response to the view. It runs for every request the view reports.
 */
final class VehicleHistoryResponseTask
        implements Runnable {

    private static int[] statusOrdinals;
    final VehicleHistoryView view;
    private final BaseRequest response;
    private final ResultCode status;

    VehicleHistoryResponseTask(VehicleHistoryView view, BaseRequest paramBaseRequest, ResultCode paramResultCode) {
        this.response = paramBaseRequest;
        this.status = paramResultCode;
        this.view = view;
    }

    // Maps result codes to the case numbers used in run()
    private static int[] getStatusOrdinals() {
        if (statusOrdinals != null)
            return statusOrdinals;
        int[] arrayOfInt = new int[ResultCode.values().length];
        try {
            arrayOfInt[ResultCode.ASYNCALL_REQ_DATA_FAIL.ordinal()] = 4;
        } catch (NoSuchFieldError localNoSuchFieldError4) {
        }
        try {
            arrayOfInt[ResultCode.ASYNCALL_REQ_DATA_SUCCESS.ordinal()] = 3;
        } catch (NoSuchFieldError localNoSuchFieldError3) {
        }
        try {
            arrayOfInt[ResultCode.REQ_DATA_FAIL.ordinal()] = 2;
        } catch (NoSuchFieldError localNoSuchFieldError2) {
        }
        try {
            arrayOfInt[ResultCode.REQ_DATA_SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError localNoSuchFieldError1) {
        }
        statusOrdinals = arrayOfInt;
        return statusOrdinals;
    }

    @Override
    public final void run() {
        // Responses to other request types reach this view too and are ignored.
        if (this.response.getRequestType() != RequestType.REQ_INSPECTIONHISTORY_DATA) {
            return;
        }
        this.view.progressBar.setVisibility(View.GONE);
        this.view.listView.onRefreshComplete();
        // The tip is shown for every status that brought a reply, before the switch, including
        // failures.
        if (this.response.getResponse() != null)
            this.view.showToast(this.response.getResponse().resultTip);
        // Only REQ_DATA_SUCCESS goes on. A failure shows no extra error text here.
        switch (getStatusOrdinals()[this.status.ordinal()]) {
            default:
                return;
            case 1:
        }
        ResponseData responeData = this.response.getResponse();
        if (responeData == null) {
            return;
        }
        String pageName = responeData.pageName;
        // With no paging info, the records in this response are not read either.
        if (!TextUtils.isEmpty(pageName)) {
            // Paging info: "totalpage:N|currentpage:M"
            for (String str0 : pageName.split("\\|")) {
                String[] arrayOfString2 = str0.split(":");

                if (arrayOfString2[0].equals("totalpage"))
                    this.view.totalPages = Integer.parseInt(arrayOfString2[1]);

                if (arrayOfString2[0].equals("currentpage"))
                    this.view.currentPage = Integer.parseInt(arrayOfString2[1]);
            }
            // Paging stops once the reported page is the last one or beyond.
            if ((this.view.totalPages == this.view.currentPage + 1)
                    | (this.view.totalPages < this.view.currentPage + 1)) {
                this.view.listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            String resultMessage = responeData.resultMessage;
            // An empty message leaves the list unchanged and shows no toast.
            if (!TextUtils.isEmpty(resultMessage)) {
                String[] arrayOfString1 = resultMessage.split(";");
                ArrayList localArrayList = new ArrayList();
                for (String str4 : arrayOfString1) {
                    String[] arrayOfString3 = str4.split("\\|");

                    TripleField field = new TripleField();
                    // A record without a space ends run() before addAll, so the whole batch is
                    // dropped.
                    if (!arrayOfString3[0].contains(" ")) {
                        return;
                    }
                    // A record is "<date> <time>|<status>"; fields past the second are ignored.
                    field.setFirst(arrayOfString3[0].split(" ")[0]);
                    field.setSecond(arrayOfString3[0].split(" ")[1]);
                    field.setThird(arrayOfString3[1]);

                    localArrayList.add(field);
                }
                this.view.items.addAll(localArrayList);
                this.view.adapter.notifyDataSetChanged();
            }
        }
    }

}
