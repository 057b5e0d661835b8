/*
 * Base for the sliding-panel views that send a keyed request and react to its result. Subclasses
 * build a parameter map through requestWithMethod or requestWithValue, and both pass through
 * sendRequest, which hands a DataRequest to the shared TaskExecutor with this view registered as
 * listener. The class declares the click and event interfaces but leaves onClick and onEvent to
 * subclasses. The state they share is the handler, the single reusable toast and the optional
 * progressBar/refreshView pair.
 */
package com.calnelix.carbox.sliding;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calnelix.carbox.R;
import com.calnelix.carbox.config.AppPreferences;
import com.calnelix.carbox.request.DataRequest;
import com.calnelix.carbox.request.EventListener;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.TaskExecutor;

import java.util.HashMap;

public abstract class BaseRequestView extends LinearLayout implements
        View.OnClickListener, EventListener {
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the view; subclasses post results through it to run them on that thread.
     */
    public Handler handler = new Handler();
    private Toast toast;
    private Context context;
    public ProgressBar progressBar;
    public ImageView refreshView;

    public BaseRequestView(Context context) {
        super(context);
        this.context = context;
    }

    private void sendRequest(HashMap<String, String> params, RequestType requestType) {
        DataRequest request = new DataRequest(params);
        request.setRequestType(requestType);
        request.addListener(this);
        TaskExecutor.getInstance().execute(request);
        // progressBar and refreshView stay null unless a subclass assigns them; while null, the
        // spinner/refresh swap is skipped and only the request goes out.
        if (this.progressBar != null) {
            this.progressBar.setVisibility(VISIBLE);
        }
        if (this.refreshView != null) {
            this.refreshView.setVisibility(GONE);
        }
    }

    public final void requestWithMethod(String methodName,
                                        RequestType type) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method", methodName);
        params.put("pin", AppPreferences.getInstance().getPinCode());
        // The device code from preferences is sent as value, whereas requestWithValue lets the
        // caller choose it.
        params.put("value", AppPreferences.getInstance().getDeviceCode());
        sendRequest(params, type);
    }

    public final void requestWithValue(final String methodName, final RequestType type,
                                       final String value) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method", methodName);
        params.put("pin", AppPreferences.getInstance().getPinCode());
        params.put("value", value);
        sendRequest(params, type);
    }

    public final void showToast(final String message) {
        if (!TextUtils.isEmpty(message)) {
            // One Toast is kept and its text replaced, so a burst of messages shows the latest one
            // instead of queuing several; a null or empty message shows nothing.
            if (this.toast != null) {
                this.toast.setText(message);
            } else {
                this.toast = Toast.makeText(this.context, message, Toast.LENGTH_SHORT);
            }
            this.toast.show();
        }
    }

    public final void setTitleText(String title) {
        // Call only after a layout containing btn_left and center_title has been inflated into
        // this view; otherwise findViewById returns null and these calls fail.
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_left).setVisibility(VISIBLE);
        ((TextView) findViewById(R.id.center_title)).setText(title);
    }

}
