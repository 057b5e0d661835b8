/*
 * Shows a static help or about page from the app's assets in a WebView, under a title bar whose
 * back button closes the host activity. It sends no requests, so its event callback is empty.
 */
package com.calnelix.carbox.sliding;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.calnelix.carbox.MyViewActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.ResultCode;

public final class HelpView extends BaseRequestView {
    private String title;

    public HelpView(Context context, String title) {
        super(context);
        this.title = title;
        inflate(context, R.layout.activity_help, this);
        setTitleText(this.title);
        WebView webView = (WebView) findViewById(R.id.webview);
        // The title picks the page: exactly the about string loads about.html, and any other title
        // loads help.html; title must not be null because equals is called on it.
        if (this.title.equals(this.getContext().getString(R.string.about))) {
            webView.loadUrl("file:///android_asset/about.html");
        } else {
            webView.loadUrl("file:///android_asset/help.html");
        }
    }

    @Override
    public void onEvent(ResultCode resultCode, BaseRequest request) {

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // Only the back button is handled; the casts require the host context to be a
            // MyViewActivity.
            case R.id.btn_left:
                ((MyViewActivity) this.getContext()).overridePendingTransition(
                        R.anim.in_from_left, R.anim.out_to_right);
                ((MyViewActivity) this.getContext()).finish();
                break;
        }
    }
}
