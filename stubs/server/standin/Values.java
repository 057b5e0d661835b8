package standin;

/**
 * The stand-in server's per-account key/value store: `setvalue|k~v|k~v` stores, `getvalue|k|k`
 * (also `:getvalue|k|k`) answers `k:v|k:v` in `get` for the keys that hold a value.
 */
final class Values {

	static void register() {
		StandInServer.Method set = new StandInServer.Method() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				if (call.account == null) {
					return StandInServer.Reply.fail("请先登录");
				}
				String[] fields = call.value.split("\\|");
				for (int i = 1; i < fields.length; i++) {
					int tilde = fields[i].indexOf('~');
					if (tilde > 0) {
						call.account.values.put(fields[i].substring(0, tilde), fields[i].substring(tilde + 1));
					}
				}
				return StandInServer.Reply.ok("设置成功", "");
			}
		};
		StandInServer.Method get = new StandInServer.Method() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				if (call.account == null) {
					return StandInServer.Reply.fail("请先登录");
				}
				StandInServer.Reply reply = StandInServer.Reply.ok("查询成功", "");
				reply.get = get(call.account, call.value);
				return reply;
			}
		};
		StandInServer.METHODS.put("setvalue", set);
		StandInServer.METHODS.put("getvalue", get);
		StandInServer.METHODS.put("getValue", get);
	}

	/** The `k:v|k:v` answer for the keys a `getvalue|k|k` request names. */
	static String get(Accounts.Account account, String request) {
		StringBuilder answer = new StringBuilder();
		String[] keys = request.split("\\|");
		for (int i = 1; i < keys.length; i++) {
			String value = account.values.get(keys[i]);
			if (value != null && !value.isEmpty()) {
				answer.append(answer.length() == 0 ? "" : "|").append(keys[i]).append(':').append(value);
			}
		}
		return answer.toString();
	}
}
