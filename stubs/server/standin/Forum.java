package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's forum and messages: the boards (ids 1-3) with their topics and each topic's
 * replies, public messages (board 100) and each account's private messages (board 200, with the
 * account as owner).
 */
public final class Forum {

	public static final class Post {
		public int id;
		public String board;
		public String owner;
		public String title;
		public String content;
		public String time;
		public String author;
		public final List<Post> replies = new ArrayList<Post>();
	}

	/** Board id → title. */
	static final Map<String, String> BOARDS = new LinkedHashMap<String, String>();

	static final List<Post> POSTS = new ArrayList<Post>();

	static {
		BOARDS.put("1", "车友交流");
		BOARDS.put("2", "设备讨论");
		BOARDS.put("3", "汽车服务");
		add("1", null, "油耗问题", "请问怎么降低油耗", "2014/7/15 14;12;13", "张三");
		add("1", null, "二手车", "", "2014/7/16 09;00;00", "李四");
		add("2", null, "盒子安装", "OBD接口在方向盘下方", "2014/8/1 10;20;00", "王五");
		add("3", null, "保养预约", "可在车管家里预约保养", "2014/9/3 16;45;00", "CarBox");
		add("100", null, "系统升级通知", "服务器将于本周六凌晨升级", "2014/7/15 14;12;13", "CarBox");
		add("100", null, "冬季用车提示", "请注意检查蓄电池与胎压", "2014/11/20 09;00;00", "CarBox");
		add("200", Accounts.DEMO_USER, "保养提醒", "您的爱车即将到达保养里程", "2014/7/16 09;00;00", "CarBox");
	}

	static Post add(String board, String owner, String title, String content, String time, String author) {
		Post post = post(board, owner, title, content, time, author);
		post.id = POSTS.size() + 1;
		POSTS.add(post);
		return post;
	}

	static Post post(String board, String owner, String title, String content, String time, String author) {
		Post post = new Post();
		post.board = board;
		post.owner = owner;
		post.title = title;
		post.content = content;
		post.time = time;
		post.author = author;
		return post;
	}

	/** A board's topics, public messages (kind 100) or the account's private ones (kind 200). */
	static List<Post> messages(String kind, Accounts.Account account) {
		List<Post> list = new ArrayList<Post>();
		for (Post post : POSTS) {
			if (post.board.equals(kind) && (post.owner == null || post.owner.equals(account.name))) {
				list.add(post);
			}
		}
		return list;
	}

	/** The topic or message with that id, if the account may read it. */
	static Post find(String id, Accounts.Account account) {
		for (Post post : POSTS) {
			if (String.valueOf(post.id).equals(id) && (post.owner == null || post.owner.equals(account.name))) {
				return post;
			}
		}
		return null;
	}
}
