package com.calnelix.carbox.view;

import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calnelix.carbox.R;
import com.calnelix.carbox.model.QuintField;
import com.calnelix.carbox.model.ResponseData;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

import java.util.ArrayList;

/**
 * Applies one drive-history response to the view. It runs for every request the view reports, not
 * only its own.
 */
final class DriveHistoryResponseTask
        implements Runnable {

    private static int[] statusOrdinals;
    final DriveHistoryView view;

    private final BaseRequest response;
    private final ResultCode status;

    DriveHistoryResponseTask(DriveHistoryView view, BaseRequest paramBaseRequest, ResultCode paramResultCode) {
        this.response = paramBaseRequest;
        this.status = paramResultCode;
        this.view = view;
    }

    // Maps result codes to the case numbers used in run()
    private static int[] getStatusOrdinals() {
        if (statusOrdinals != null)
            return statusOrdinals;
        // Codes left unmapped stay 0 and reach the default case. The ASYNCALL codes map to 3 and
        // 4, which run() also sends to default. Each catch lets the map still build if a constant
        // is absent.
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
        if (this.response.getRequestType() != RequestType.REQ_DRIVEHISTORY_DATA) {
            return;
        }
        // Hidden before the status check, so the spinners also go away on failure or bad data.
        this.view.progressBar.setVisibility(View.GONE);
        this.view.listView.onRefreshComplete();

        DataRequest dataRequest = (DataRequest) this.response;

        switch (getStatusOrdinals()[this.status.ordinal()]) {
            default:
                return;
            case 1:
                ResponseData responeData = dataRequest.getResponse();
                if (responeData == null)
                    return;

                String pageName = responeData.pageName;
                if (TextUtils.isEmpty(pageName))
                    return;

                // Paging info: "totalpage:N|currentpage:M"
                for (String tmpStr : pageName.split("\\|")) {
                    String[] arrayOfString2 = tmpStr.split(":");
                    if (arrayOfString2 == null) {
                        return;
                    }

                    // Keys other than totalpage and currentpage are skipped. A parse error on a
                    // non-numeric value is not caught.
                    if (arrayOfString2[0].equals("totalpage"))
                        view.totalPages = Integer.parseInt(arrayOfString2[1]);
                    if (arrayOfString2[0].equals("currentpage"))
                        view.currentPage = Integer.parseInt(arrayOfString2[1]);

                }

                // Paging stops once the reported page is the last one or beyond. For example,
                // totalpage:3 with currentpage:2 gives 3 == 3.
                if ((view.totalPages == view.currentPage + 1)
                        | (view.totalPages < view.currentPage + 1)) {
                    view.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }

                // Paging state is already updated when an empty message shows the error toast.
                String resultMessage = responeData.resultMessage;
                if (TextUtils.isEmpty(resultMessage)) {
                    this.view.showToast("数据错误");
                    return;
                }
                // Records are split on ';' and their fields on '|'. Fields past the fourth are
                // ignored.
                String[] arrayOfString1 = resultMessage.split(";");
                ArrayList localArrayList = new ArrayList();
                for (String str4 : arrayOfString1) {
                    String[] tmpString = str4.split("\\|");
                    if (tmpString == null)
                        continue;
                    QuintField field = new QuintField();
                    // A malformed record ends run() before addAll, so the whole batch is dropped,
                    // including records already parsed.
                    if (tmpString.length < 4)
                        return;

                    if (!tmpString[0].contains(" ")) {
                        return;
                    }
                    // The first field is "<date> <time>"; only the parts before the first and
                    // second space are kept.
                    field.setFirst(tmpString[0].split(" ")[0]);
                    field.setSecond(tmpString[0].split(" ")[1]);
                    field.setThird(tmpString[1]);
                    field.setFourth(tmpString[2]);
                    field.setFifth(tmpString[3]);

                    localArrayList.add(field);
                }
                this.view.items.addAll(localArrayList);
                this.view.adapter.notifyDataSetChanged();
                return;

            case 2:
                // Falls back to the data_err string when the server gives no result text.
                String errorMessage = TextUtils.isEmpty(dataRequest.getResult()) ? view.getContext().getString(R.string.data_err)
                        : dataRequest.getResult();
                this.view.showToast(errorMessage);
        }
    }

}
