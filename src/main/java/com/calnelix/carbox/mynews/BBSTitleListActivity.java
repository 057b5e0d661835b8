/*
 * Lists the posts of one board, or of a message box when a "value" extra is present. loadTitles
 * sends item_id followed by either value or a fixed suffix as a single parameter. The reply comes
 * through onEvent as a BBSTitleListUpdater posted to handler, and showTitles turns it into
 * CarFriendPost rows for a CarFriendAdapter. The new-topic button shows only in board mode and
 * starts ReplyActivity for a result; tapping a row opens BBSDetailsActivity for that post.
 */
package com.calnelix.carbox.mynews;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnelix.carbox.BaseActivity;
import com.calnelix.carbox.MainActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.model.ResponseData;
import com.calnelix.carbox.request.BaseRequest;
import com.calnelix.carbox.request.RequestType;
import com.calnelix.carbox.request.ResultCode;

import java.util.ArrayList;
import java.util.List;

public class BBSTitleListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	ListView listView;
	TextView newTopicButton;
	String title;
	private String itemId;
	private CarFriendAdapter adapter;
	private String value;

	/**
	 * Both branches use REQ_GETBBSTITLE_DATA, so one updater handles either reply; only the method
	 * name and the text after item_id differ. This is called from onCreate, from the refresh image
	 * and after a successful new topic, and it hides the refresh image while waiting.
	 */
	private void loadTitles() {
		itemId = getIntent().getStringExtra("item_id");
		if (value != null) {//公共留言，私信
			requestMethodWithValue("getmessagetitle", RequestType.REQ_GETBBSTITLE_DATA, itemId + value);
		} else {// bbs
			requestMethodWithValue("getbbstitle", RequestType.REQ_GETBBSTITLE_DATA, itemId
					+ ":1949/10/01 00;00;00:2049/10/01 23;59;59:8:0:1:50");
		}
		imageView.setVisibility(View.GONE);
	}

	protected final void showTitles(ResponseData baseData) {
		if (baseData != null) {
			String message = baseData.resultMessage;
			if (!TextUtils.isEmpty(message)) {
				// Entries are "|"-separated and fields ":"-separated. Every entry needs at least
				// an id, title, content and time, or fields[3] throws; the author is optional.
				// "5:Hi:body:t|6:Yo:x:t:bob" gives two posts, the second by "bob". A null or empty
				// message leaves the old list in place.
				String items[] = message.split("\\|");
				List<CarFriendPost> itemList = new ArrayList<>();
				for (String entry : items) {
					CarFriendPost post = new CarFriendPost();
					String fields[] = entry.split(":");
					post.setId(fields[0]);
					post.setTitle(fields[1]);
					post.setContent(fields[2]);
					post.setTime(fields[3]);
					if (fields.length > 4) {
						post.setAuthor(fields[4]);
					}
					itemList.add(post);
				}
				adapter.setItems(itemList);
			}
		}
	}

	@Override
	public final void onEvent(ResultCode code, BaseRequest request) {
		handler.post(new BBSTitleListUpdater(this, request, code));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A post started from btn_right comes back with requestCodeNewTopic. Only RESULT_OK
		// reloads the titles.
		if ((resultCode == RESULT_OK) && (requestCode == MainActivity.requestCodeNewTopic)) {
			loadTitles();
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
			// "0" tells ReplyActivity to ask for a title as well as content, making this a new
			// topic rather than a reply.
			extras.putString("isnew", "0");
			extras.putString("item_id", itemId);
			Intent intent = new Intent(this, ReplyActivity.class);
			intent.putExtras(extras);
			startActivityForResult(intent, MainActivity.requestCodeNewTopic);
			break;
		case R.id.refresh:
			loadTitles();
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs);
		title = getIntent().getStringExtra("title");
		value = getIntent().getStringExtra("value");
		setTitleText(title);
		newTopicButton = (TextView) findViewById(R.id.btn_right);
		newTopicButton.setOnClickListener(this);
		if (value == null) {// bbs
			newTopicButton.setVisibility(View.VISIBLE);
		} else {
			newTopicButton.setVisibility(View.GONE);
		}
		newTopicButton.setText(getString(R.string.send_tips));
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		imageView = (ImageView) findViewById(R.id.refresh);
		imageView.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.bbs_list);
		adapter = new CarFriendAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadTitles();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle extras = new Bundle();
		TextView textView = (TextView) view.findViewById(R.id.title);
		CarFriendPost post = (CarFriendPost) textView.getTag();
		extras.putString("item_id", post.getId());
		// isnews is true only in board mode (value null or empty), and that flag is what shows the
		// reply button in BBSDetailsActivity.
		extras.putBoolean("isnews", TextUtils.isEmpty(value));
		extras.putString("title", title);
		openActivityWithExtras(BBSDetailsActivity.class, extras);

	}
}
