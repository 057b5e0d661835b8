/*
 * Shows a device's status and version details as a screen panel. The constructor inflates the
 * layout, binds the views and then calls requestDeviceInfo, which checks connectivity and sends a
 * viewinfo request with this view as listener. onEvent posts each result to uiHandler as a
 * DeviceInfoTask, which calls showDeviceInfo on success. showDeviceInfo parses a pipe-separated
 * list of key:value rows into a map and copies the known keys into the text views. The refresh
 * icon repeats the request, the back button closes the host activity, and the update button asks
 * for confirmation through DialogActivity.
 */
package com.calnelix.carbox.sliding;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnelix.carbox.MyViewActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;
import com.calnelix.carbox.request.TaskExecutor;
import com.calnelix.carbox.model.ResponseData;
import com.calnelix.carbox.view.DialogActivity;

import java.util.HashMap;
import java.util.Map;

public final class DeviceInfoView extends BaseRequestView {
    /**
     * Bound to the constructing thread's looper; each DeviceInfoTask runs on it.
     */
    Handler uiHandler = new Handler();
    private Context hostContext;
    private TextView deviceNumView;
    private TextView statusView;
    private TextView currentVersionView;
    private TextView latestVersionView;
    private TextView hardwareVersionView;
    private TextView serialNumView;
    private TextView onlineTimeView;
    private TextView onlineCommonView;
    private Button updateButton;
    /**
     * Package-visible, like refreshButton, because DeviceInfoTask hides and shows them directly.
     */
    ProgressBar loadingBar;
    ImageView refreshButton;

    public DeviceInfoView(Context context) {
        super(context);
        this.hostContext = context;
        inflate(context, R.layout.activity_device_info, this);
        setTitleText(this.hostContext.getString(R.string.device_info));
        this.deviceNumView = (TextView) findViewById(R.id.device_num);
        this.statusView = (TextView) findViewById(R.id.device_status);
        this.currentVersionView = (TextView) findViewById(R.id.current_version);
        this.latestVersionView = (TextView) findViewById(R.id.lastest_version);
        this.hardwareVersionView = (TextView) findViewById(R.id.hardware_version);
        this.serialNumView = (TextView) findViewById(R.id.serial_num);
        this.onlineTimeView = (TextView) findViewById(R.id.device_online_time);
        this.onlineCommonView = (TextView) findViewById(R.id.device_online_common);
        this.updateButton = (Button) findViewById(R.id.btn_update_hardware);
        // The update button starts hidden; showDeviceInfo may disable it but does not change its
        // visibility.
        this.updateButton.setVisibility(GONE);
        this.updateButton.setOnClickListener(this);
        this.loadingBar = (ProgressBar) findViewById(R.id.progressbar);
        this.refreshButton = (ImageView) findViewById(R.id.refresh);
        this.refreshButton.setOnClickListener(this);
        // Runs last because it toggles loadingBar and refreshButton, which must already be bound.
        this.requestDeviceInfo();
    }

    private void requestDeviceInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.hostContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager
                .getActiveNetworkInfo();
        // All three checks must pass; with no active network getActiveNetworkInfo returns null,
        // and only the net_err toast appears, with no request and no spinner.
        boolean netConnected = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
        if (netConnected) {
            // Builds the same parameters requestWithMethod would, but toggles this class's
            // loadingBar and refreshButton rather than the base-class fields.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("method", "viewinfo");
            params.put("pin", AppPreferences.getInstance().getPinCode());
            params.put("value", AppPreferences.getInstance().getDeviceCode());
            DataRequest request = new DataRequest(params);
            request.setRequestType(RequestType.REQ_VIEWINFO_DATA);
            request.addListener(this);
            TaskExecutor.getInstance().execute(request);
            this.loadingBar.setVisibility(VISIBLE);
            this.refreshButton.setVisibility(GONE);
        } else {
            this.showToast(hostContext.getString(R.string.net_err));
        }
    }

    protected final void showDeviceInfo(ResponseData responseData) {
        // A null response or an empty resultMessage returns early and leaves every field showing
        // its previous text.
        if (responseData == null) {
            return;
        }
        String viewInfo = responseData.resultMessage;
        if (TextUtils.isEmpty(viewInfo)) {
            return;
        }

        // Rows are separated by '|' and each holds key:value, e.g. "A:1|B:2" gives the rows "A:1"
        // and "B:2".
        String[] viewInfoRows = viewInfo.split("\\|");

        Map<String, String> viewInfoDict = new HashMap<String, String>();

        for (String row : viewInfoRows) {
            // One row without a colon aborts the whole method, so no field is updated even if the
            // other rows are valid.
            if (!row.contains(":")) {
                return;
            }
            // Only the first colon splits the row, so "T:12:30" yields key "T" and value "12:30";
            // full-width spaces (U+3000) are removed anywhere in both parts before trimming, and a
            // repeated key keeps its last value.
            String key = row.substring(0, row.indexOf(":")).replace("\u3000", "");
            String value = row.substring(row.indexOf(":") + 1, row.length())
                    .replace("\u3000", "");
            viewInfoDict.put(key.trim(), value.trim());
        }

        if (viewInfoRows != null && viewInfoRows.length > 0) {
            // A key missing from the map, or mapped to an empty value, leaves its text view empty
            // rather than showing null; every field below follows the same pattern.
            this.deviceNumView
                    .setText(TextUtils.isEmpty(viewInfoDict
                            .get("设备号"))
                            ? ""
                            : viewInfoDict
                            .get("设备号"));
            this.statusView
                    .setText(TextUtils.isEmpty(viewInfoDict
                            .get("状态"))
                            ? ""
                            : viewInfoDict
                            .get("状态"));
            this.currentVersionView
                    .setText(TextUtils
                            .isEmpty(viewInfoDict
                                    .get("当前软件版本"))
                            ? ""
                            : viewInfoDict
                            .get("当前软件版本"));
            this.latestVersionView
                    .setText(TextUtils
                            .isEmpty(viewInfoDict
                                    .get("最新软件版本"))
                            ? ""
                            : viewInfoDict
                            .get("最新软件版本"));
            // Versions are compared as plain strings, character by character; when the current one
            // sorts equal to or after the latest, e.g. "2.1" against "2.0", the update button is
            // disabled, and nothing here enables it again.
            if (viewInfoDict.containsKey("当前软件版本") && viewInfoDict.containsKey("最新软件版本")
                    && viewInfoDict.get("当前软件版本")
                    .compareTo(
                            viewInfoDict.get("最新软件版本")) >= 0) {
                this.updateButton.setEnabled(false);
            }
            this.hardwareVersionView
                    .setText(TextUtils
                            .isEmpty(viewInfoDict
                                    .get("硬件版本"))
                            ? ""
                            : viewInfoDict
                            .get("硬件版本"));
            this.serialNumView
                    .setText(TextUtils
                            .isEmpty(viewInfoDict
                                    .get("编译序列"))
                            ? ""
                            : viewInfoDict
                            .get("编译序列"));
            this.onlineTimeView
                    .setText(TextUtils
                            .isEmpty(viewInfoDict
                                    .get("设备最近上线"))
                            ? ""
                            : viewInfoDict
                            .get("设备最近上线"));
            this.onlineCommonView
                    .setText(TextUtils
                            .isEmpty(viewInfoDict
                                    .get("设备最后命令"))
                            ? ""
                            : viewInfoDict
                            .get("设备最后命令"));
        }
    }

    @Override
    public void onEvent(ResultCode resultCode, BaseRequest request) {
        // Posting moves the view updates onto uiHandler's thread, whichever thread delivers the
        // event.
        this.uiHandler.post(new DeviceInfoTask(this, request, resultCode));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The casts assume the host context is a MyViewActivity; the panel closes with the
            // in_from_left/out_to_right animation pair.
            case R.id.btn_left:
                ((MyViewActivity) getContext()).overridePendingTransition(
                        R.anim.in_from_left, R.anim.out_to_right);
                ((MyViewActivity) getContext()).finish();
                break;
            case R.id.refresh:
                this.requestDeviceInfo();
                break;
            case R.id.btn_update_hardware:
                // Opens a confirmation dialog activity; its answer returns to the host activity's
                // result callback under request code 10007.
                Intent intent = new Intent(this.hostContext, DialogActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "update");
                bundle.putString("content", "你确定要升级设备吗？");
                bundle.putString("type", "update");
                intent.putExtras(bundle);
                ((MyViewActivity) this.hostContext).startActivityForResult(
                        intent, 10007);
                break;
            default:
                break;
        }
    }
}
