package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's forum and message methods over Forum's posts: getbbslist (the boards),
 * getbbstitle / getmessagetitle (`id:start:end:8:0:page:size` → a page of `id:title:content:time:author`
 * entries in that time range, newest first), getmessagebbsdetail (one post with its replies) and
 * addbbscontent (`board:0:title:content` adds a topic, `post:post::content` a reply).
 */
final class ForumMethods {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy/M/d HH;mm;ss");

	static void register() {
		StandInServer.METHODS.put("getbbslist", call -> {
			if (call.account == null) {
				return StandInServer.Reply.fail("请先登录");
			}
			StringBuilder rmsg = new StringBuilder();
			for (Map.Entry<String, String> board : Forum.BOARDS.entrySet()) {
				rmsg.append(rmsg.length() == 0 ? "" : "|").append(board.getKey()).append(':').append(board.getValue());
			}
			return StandInServer.Reply.ok("查询成功", rmsg.toString());
		});
		StandInServer.Method titles = call -> {
			if (call.account == null) {
				return StandInServer.Reply.fail("请先登录");
			}
			String[] fields = call.value.split(":");
			LocalDateTime start = LocalDateTime.parse(fields[1], TIME), end = LocalDateTime.parse(fields[2], TIME);
			int size = Integer.parseInt(fields[6]), skip = (Integer.parseInt(fields[5]) - 1) * size;
			List<Forum.Post> posts = Forum.messages(fields[0], call.account);
			Collections.reverse(posts);
			StringBuilder rmsg = new StringBuilder();
			for (Forum.Post post : posts) {
				LocalDateTime time = LocalDateTime.parse(post.time, TIME);
				if (!time.isBefore(start) && !time.isAfter(end) && skip-- <= 0 && size-- > 0) {
					rmsg.append(rmsg.length() == 0 ? "" : "|").append(post.id).append(':').append(post.title).append(':')
							.append(post.content).append(':').append(post.time).append(':').append(post.author);
				}
			}
			return rmsg.length() == 0 ? StandInServer.Reply.fail("暂无数据") : StandInServer.Reply.ok("查询成功", rmsg.toString());
		};
		StandInServer.METHODS.put("getbbstitle", titles);
		StandInServer.METHODS.put("getmessagetitle", titles);
		StandInServer.METHODS.put("getmessagebbsdetail", call -> {
			Forum.Post post = call.account == null ? null : Forum.find(call.value, call.account);
			if (post == null) {
				return StandInServer.Reply.fail("内容不存在");
			}
			StringBuilder body = new StringBuilder(post.content);
			for (Forum.Post reply : post.replies) {
				body.append("<br>").append(reply.author).append(" ").append(reply.time).append("：").append(reply.content);
			}
			return StandInServer.Reply.ok("查询成功", post.id + ":" + post.title + ":" + body + ":" + post.time + ":" + post.author);
		});
		StandInServer.METHODS.put("addbbscontent", call -> {
			String[] fields = call.value.split(":", 4);
			if (call.account == null || fields.length < 4) {
				return StandInServer.Reply.fail("发帖失败");
			}
			String now = LocalDateTime.now().format(TIME);
			if ("0".equals(fields[1]) && Forum.BOARDS.containsKey(fields[0])) {
				Forum.add(fields[0], null, fields[2], fields[3], now, call.account.name);
				return StandInServer.Reply.ok("发帖成功", "");
			}
			Forum.Post post = Forum.find(fields[1], call.account);
			if (post == null) {
				return StandInServer.Reply.fail("发帖失败");
			}
			post.replies.add(Forum.post(post.board, null, "", fields[3], now, call.account.name));
			return StandInServer.Reply.ok("回复成功", "");
		});
	}
}
