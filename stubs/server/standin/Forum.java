package standin;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in server's forum and messages: board topics, replies, public messages (board 100)
 * and each account's private messages (board 200, with the account as owner).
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
	}

	static final List<Post> POSTS = new ArrayList<Post>();

	static {
		add("100", null, "系统升级通知", "服务器将于本周六凌晨升级", "2014/7/15 14;12;13", "CarBox");
		add("100", null, "冬季用车提示", "请注意检查蓄电池与胎压", "2014/11/20 09;00;00", "CarBox");
		add("200", Accounts.DEMO_USER, "保养提醒", "您的爱车即将到达保养里程", "2014/7/16 09;00;00", "CarBox");
	}

	static Post add(String board, String owner, String title, String content, String time, String author) {
		Post post = new Post();
		post.id = POSTS.size() + 1;
		post.board = board;
		post.owner = owner;
		post.title = title;
		post.content = content;
		post.time = time;
		post.author = author;
		POSTS.add(post);
		return post;
	}

	/** Public messages (kind 100) or the account's private ones (kind 200). */
	static List<Post> messages(String kind, Accounts.Account account) {
		List<Post> list = new ArrayList<Post>();
		for (Post post : POSTS) {
			if (post.board.equals(kind) && (post.owner == null || post.owner.equals(account.name))) {
				list.add(post);
			}
		}
		return list;
	}
}
