/*
 * Composes a new topic when the "isnew" extra is "0", or a reply for any other value, including a
 * missing one. onCreate shows the title field only for a new topic. The send button validates the
 * fields and sends "addbbscontent" with item_id, isnew, title and content joined by colons, and
 * the reply is handed to ReplyUpdater through handler.
 */
package com.calnelix.carbox.mynews;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

public class ReplyActivity extends BaseActivity {
	EditText contentEdit;
	EditText titleEdit;
	TextView sendButton;
	private String isNew;
	private String itemId;

	@Override
	public final void onEvent(ResultCode code, BaseRequest request) {
		handler.post(new ReplyUpdater(this, request, code));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			// Checks stop at the first empty field with a toast and send nothing. A new topic
			// needs a title and then content; a reply needs only content. Text is checked
			// untrimmed, so whitespace alone counts as filled.
			boolean proceed = false;
			if (isNew != null && isNew.equals("0")) {
				if (TextUtils.isEmpty(titleEdit.getText().toString())) {
					showToast(getString(R.string.edit_title));
				} else if (TextUtils.isEmpty(contentEdit.getText().toString())) {
					showToast(getString(R.string.edit_content));
				} else {
					proceed = true;
				}
			} else {
				if (TextUtils.isEmpty(contentEdit.getText().toString())) {
					showToast(getString(R.string.edit_content));
				} else {
					proceed = true;
				}
			}
			if (proceed) {
				String title = "";
				if (isNew != null && isNew.equals("0")) {
					title = titleEdit.getText().toString().trim().replace(':', '：');
				}
				// Sent as itemId:isNew:title:content, e.g. "100:0:Hi:text". The title is trimmed,
				// its colons made full-width so the fields keep their places, and is "" for replies.
				// The content is sent as typed.
				String param = itemId + ":" + isNew + ":" + title + ":" + contentEdit.getText().toString();
				requestMethodWithValue("addbbscontent", RequestType.REQ_ADDBBSCONTENT_DATA, param);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply);
		isNew = getIntent().getStringExtra("isnew");
		itemId = getIntent().getStringExtra("item_id");
		if (isNew != null && isNew.equals("0")) {
			setTitleText(getString(R.string.send_tips));
			// titleEdit is assigned only here, so it stays null for replies; every later use is
			// guarded by the same isNew check.
			titleEdit = (EditText) findViewById(R.id.edit_title);
			titleEdit.setVisibility(View.VISIBLE);
		} else {
			setTitleText(getString(R.string.reply_tips));
		}

		sendButton = (TextView) findViewById(R.id.btn_right);
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setOnClickListener(this);
		sendButton.setText(getString(R.string.send));
		contentEdit = (EditText) findViewById(R.id.edit_content);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
	}
}
