/*
 * Shows a single post. onCreate reads the "isnews" and "title" extras, finds the views and calls
 * loadDetail, which sends "getmessagebbsdetail" with the "item_id" extra. Replies come through
 * onEvent as a BBSDetailsUpdater posted to handler, and showDetail fills the views. The reply
 * button appears only when isnews is true and opens ReplyActivity for a result; a RESULT_OK
 * return, or a tap on the refresh image, calls loadDetail again.
 */
package com.calnelix.carbox.mynews;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.MainActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.model.ResponseData;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

public class BBSDetailsActivity extends BaseActivity {
	private TextView titleView;
	private TextView timeView;
	private TextView authorView;
	private TextView detailView;
	private TextView replyButton;
	String title;
	String itemId;
	boolean isNews;

	/**
	 * Reads item_id from the intent again on every call, so each refresh asks for the post this
	 * screen was opened with. The refresh image is hidden while the request is out.
	 */
	private void loadDetail() {
		itemId = getIntent().getStringExtra("item_id");
		requestMethodWithValue("getmessagebbsdetail", RequestType.REQ_GETMESSAGEBBSDETAIL_DATA, itemId);
		imageView.setVisibility(View.GONE);
	}

	protected final void showDetail(ResponseData baseData) {
		if (baseData != null) {
			String message = baseData.resultMessage;
			if (!TextUtils.isEmpty(message)) {
				// Fields are colon-separated and field 0 is skipped: "7:Hi:<b>body</b>:t:me" sets
				// title "Hi", the HTML body, time "t" and author "me". Each length check leaves a
				// view's old text when its field is missing, so a three-field reply keeps the
				// previous time and author.
				String fields[] = message.split(":");
				if (fields.length > 1) {
					// titleView is hidden in onCreate, so this text is kept but not shown.
					titleView.setText(fields[1]);
				}
				if (fields.length > 2) {
					detailView.setText(Html.fromHtml(fields[2]));
				}
				if (fields.length > 3) {
					timeView.setText(Html.fromHtml(fields[3]));
				}
				if (fields.length > 4) {
					authorView.setText(Html.fromHtml(fields[4]));
				}
			}
		}
	}

	@Override
	public final void onEvent(ResultCode code, BaseRequest request) {
		handler.post(new BBSDetailsUpdater(this, request, code));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A reply started from btn_right comes back with requestCodeReply. Only RESULT_OK
		// reloads the detail.
		if ((resultCode == RESULT_OK) && (requestCode == MainActivity.requestCodeReply)) {
			loadDetail();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			Bundle extras = new Bundle();
			extras.putString("item_id", itemId);
			// ReplyActivity treats any isnew other than "0" as a reply, so it opens without a
			// title field here.
			extras.putString("isnew", itemId);
			Intent intent = new Intent(this, ReplyActivity.class);
			intent.putExtras(extras);
			startActivityForResult(intent, MainActivity.requestCodeReply);
			break;
		case R.id.refresh:
			loadDetail();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs_detail);
		isNews = getIntent().getBooleanExtra("isnews", false);
		title = getIntent().getStringExtra("title");
		setTitleText(title);
		replyButton = (TextView) findViewById(R.id.btn_right);
		if (isNews) {
			replyButton.setVisibility(View.VISIBLE);
		} else {
			replyButton.setVisibility(View.GONE);
		}
		replyButton.setOnClickListener(this);
		replyButton.setText(getString(R.string.reply_tips));
		titleView = (TextView) findViewById(R.id.title);
		titleView.setVisibility(View.GONE);
		timeView = (TextView) findViewById(R.id.time);
		authorView = (TextView) findViewById(R.id.author);
		detailView = (TextView) findViewById(R.id.detail_content);
		// progressBar and imageView are not declared in this class; they are inherited fields, and
		// loadDetail and the refresh case rely on them being set here.
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		imageView = (ImageView) findViewById(R.id.refresh);
		imageView.setOnClickListener(this);
		loadDetail();
	}
}
