/*
 * Drives the my-news tab as the demo account from standin.Accounts or a fresh account: boards,
 * topic lists, details, public and private messages, posting and replying. list waits until enough
 * rows are laid out. text reports "(hidden)" for any view that is not visible, so the expected
 * strings also check visibility. tapRow clicks a row by its title and takes the activity it
 * started. send finishes a ReplyActivity and hands its result code to the calling screen by hand.
 */
package com.calnelix.carbox.mynews;

import static com.calnelix.carbox.UserDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnelix.carbox.MainActivity;
import com.calnelix.carbox.R;
import com.calnelix.carbox.model.ResponseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class MyNewsTest {

	/** On a device a new home screen comes with a new process (MainActivity.onDestroy ends it); drop the tab's singleton as that would. */
	private static MainActivity news(String user) throws Exception {
		MainActivity home = login(user, "0000000000");
		tap(home, R.id.my_news);
		return home;
	}

	private static ListView list(Activity activity, int rows) throws Exception {
		ListView list = (ListView) activity.findViewById(R.id.bbs_list);
		// Rows appear only after the list's data has loaded, so the wait counts laid-out children.
		until(() -> list.getChildCount() >= rows);
		return list;
	}

	private static String text(Object on, int id) {
		TextView text = (TextView) (on instanceof Activity ? ((Activity) on).findViewById(id) : ((View) on).findViewById(id));
		return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "(hidden)";
	}

	/** Taps the list's row with that title. */
	private static <T extends Activity> T tapRow(Activity from, int rows, String title, Class<T> type) throws Exception {
		ListView list = list(from, rows);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Board rows keep their name in item_text and topic or message rows in title. The view
			// is chosen by what a tap should open: a board opens a topic list. Every row with a
			// matching title is clicked.
			if (title.equals(text(list.getChildAt(i), type == BBSTitleListActivity.class ? R.id.item_text : R.id.title))) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
		return next(from, type);
	}

	private static BBSTitleListActivity board(String title) throws Exception {
		MainActivity home = news(Accounts.DEMO_USER);
		tap(home, R.id.btn_enter_bbs);
		return tapRow(next(home, BBSActivity.class), 3, title, BBSTitleListActivity.class);
	}

	/** The screen that started reply for a result gets its result, as Android hands it back. */
	private static void send(ReplyActivity reply, Activity caller) throws Exception {
		tap(reply, R.id.btn_right);
		until(reply::isFinishing);
		// Only the result code is passed back, with no data; the caller is expected to reload on
		// it.
		shadowOf(caller).receiveResult(reply.getIntent(), shadowOf(reply).getResultCode(), null);
	}

	@Test
	public void boardsThenABoardsTopics() throws Exception {
		MainActivity home = news(Accounts.DEMO_USER);
		tap(home, R.id.btn_enter_bbs);
		BBSActivity bbs = next(home, BBSActivity.class);
		ListView boards = list(bbs, 3);
		assertEquals("车友论坛", text(bbs, R.id.center_title));
		assertEquals("设备讨论", text(boards.getChildAt(1), R.id.item_text));
		ImageView icon = (ImageView) boards.getChildAt(1).findViewById(R.id.item_icon);
		assertEquals(R.drawable.img_carbox, shadowOf(icon.getDrawable()).getCreatedFromResId());

		BBSTitleListActivity topics = tapRow(bbs, 3, "车友交流", BBSTitleListActivity.class);
		ListView rows = list(topics, 2);
		assertEquals("车友交流", text(topics, R.id.center_title));
		assertEquals("发帖", text(topics, R.id.btn_right));
		View first = rows.getChildAt(0), second = rows.getChildAt(1);
		// The first topic's content is hidden. Times show semicolons between hours, minutes and
		// seconds, as the expected text requires.
		assertEquals("二手车 (hidden) 2014/7/16 09;00;00 李四", text(first, R.id.title) + " " + text(first, R.id.content)
				+ " " + text(first, R.id.time) + " " + text(first, R.id.author));
		assertEquals("油耗问题 请问怎么降低油耗", text(second, R.id.title) + " " + text(second, R.id.content));

		// An empty reply passed to showList must clear the board list to zero items.
		ResponseData noBoards = new ResponseData();
		noBoards.resultMessage = "";
		bbs.showList(noBoards);
		assertEquals(0, boards.getAdapter().getCount());
	}

	@Test
	public void publicMessagesAndOneMessage() throws Exception {
		MainActivity home = news(Accounts.DEMO_USER);
		tap(home, R.id.btn_public_news);
		BBSTitleListActivity messages = next(home, BBSTitleListActivity.class);
		// The public message list shows no post button.
		assertEquals("公共留言 (hidden)", text(messages, R.id.center_title) + " " + text(messages, R.id.btn_right));
		BBSDetailsActivity message = tapRow(messages, 2, "冬季用车提示", BBSDetailsActivity.class);
		until(() -> text(message, R.id.detail_content).equals("请注意检查蓄电池与胎压"));
		assertEquals("2014/11/20 09;00;00 CarBox (hidden)", text(message, R.id.time) + " " + text(message, R.id.author)
				+ " " + text(message, R.id.btn_right));
	}

	@Test
	public void privateMessagesOfEachAccount() throws Exception {
		MainActivity home = news(Accounts.DEMO_USER);
		tap(home, R.id.btn_private_news);
		assertEquals("保养提醒", text(list(next(home, BBSTitleListActivity.class), 1).getChildAt(0), R.id.title));

		String name = "私信" + System.nanoTime();
		// The registration goes out with no pin parameter.
		new URL("http://obd.server.example:21000/?method=rigister&value="
				+ URLEncoder.encode(name + ":0000000000:13900000000:" + name + "@carbox.example", "UTF-8")).openStream().close();
		home = news(name);
		tap(home, R.id.btn_private_news);
		BBSTitleListActivity none = next(home, BBSTitleListActivity.class);
		ListView list = (ListView) none.findViewById(R.id.bbs_list);
		// The empty view is set only once loading ends, so its presence marks the end of the load.
		until(() -> list.getEmptyView() != null);
		assertEquals("暂无私信", ((TextView) list.getEmptyView()).getText().toString());
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
		// The first empty view is kept. After refresh, a different view object shows the list was
		// loaded again.
		View failed = list.getEmptyView();
		assertEquals(View.VISIBLE, none.findViewById(R.id.refresh).getVisibility());
		tap(none, R.id.refresh);
		until(() -> list.getEmptyView() != failed);
	}

	@Test
	public void aTopicsDetail() throws Exception {
		BBSDetailsActivity detail = tapRow(board("车友交流"), 2, "油耗问题", BBSDetailsActivity.class);
		until(() -> text(detail, R.id.detail_content).equals("请问怎么降低油耗"));
		assertEquals("车友交流 (hidden) 2014/7/15 14;12;13 张三 回复", text(detail, R.id.center_title) + " "
				+ text(detail, R.id.title) + " " + text(detail, R.id.time) + " " + text(detail, R.id.author)
				+ " " + text(detail, R.id.btn_right));
	}

	@Test
	public void newTopicRefusesEmptyFieldsThenShowsInTheList() throws Exception {
		BBSTitleListActivity topics = board("设备讨论");
		list(topics, 1);
		tap(topics, R.id.btn_right);
		ReplyActivity post = next(topics, ReplyActivity.class);
		assertEquals("发帖 发送", text(post, R.id.center_title) + " " + text(post, R.id.btn_right));
		tap(post, R.id.btn_right);
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		// The title is typed with spaces and a half-width colon. The list shows it trimmed and
		// with a full-width colon, "胎压：监测".
		type(post, R.id.edit_title, " 胎压:监测 ");
		tap(post, R.id.btn_right);
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		type(post, R.id.edit_content, "盒子能读胎压吗");
		send(post, topics);
		ListView rows = (ListView) topics.findViewById(R.id.bbs_list);
		// The new topic is expected first, making two rows.
		until(() -> rows.getChildCount() == 2 && text(rows.getChildAt(0), R.id.title).equals("胎压：监测"));
		assertEquals("盒子能读胎压吗 " + Accounts.DEMO_USER, text(rows.getChildAt(0), R.id.content) + " " + text(rows.getChildAt(0), R.id.author));
	}

	@Test
	public void replyShowsInTheReloadedDetail() throws Exception {
		BBSDetailsActivity detail = tapRow(board("汽车服务"), 1, "保养预约", BBSDetailsActivity.class);
		until(() -> text(detail, R.id.detail_content).equals("可在车管家里预约保养"));
		tap(detail, R.id.btn_right);
		ReplyActivity reply = next(detail, ReplyActivity.class);
		assertEquals("回复 (hidden)", text(reply, R.id.center_title) + " " + text(reply, R.id.edit_title));
		type(reply, R.id.edit_content, "已预约");
		send(reply, detail);
		// The reply is appended to the detail after a newline as the user's name, some further
		// text, a full-width colon and the reply. The .* stands for the part in between.
		until(() -> text(detail, R.id.detail_content).matches("可在车管家里预约保养\n" + Accounts.DEMO_USER + " .*：已预约"));
	}
}
