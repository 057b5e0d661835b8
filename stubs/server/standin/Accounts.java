package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's accounts (kept in memory): the demo account with the demo car bound
 * exists from the start, accounts made through rigister start with no device.
 */
public final class Accounts {

	public static final String DEMO_USER = "示例CarBox体验用户";

	public static final String DEMO_PIN = "000000000000";

	public static final class Account {
		public String name;
		public String password;
		public String mobile;
		public String email;
		public String pin;
		public String device = "";
		public String vin = "";
		public String flags = "11111";
		/** The per-account key/value store (setvalue / getvalue). */
		public final Map<String, String> values = new HashMap<String, String>();
	}

	static final List<Account> ALL = new ArrayList<Account>();

	static {
		Account demo = add(DEMO_USER, "0000000000", "13800000000", "demo@carbox.example", DEMO_PIN);
		demo.device = DemoCar.DEVICE;
		demo.vin = DemoCar.VIN;
	}

	static Account add(String name, String password, String mobile, String email, String pin) {
		Account account = new Account();
		account.name = name;
		account.password = password;
		account.mobile = mobile;
		account.email = email;
		account.pin = pin;
		ALL.add(account);
		return account;
	}

	static Account byName(String name) {
		for (Account account : ALL) {
			if (account.name.equals(name)) {
				return account;
			}
		}
		return null;
	}

	static Account byPin(String pin) {
		for (Account account : ALL) {
			if (account.pin.equals(pin)) {
				return account;
			}
		}
		return null;
	}

	static void register() {
		StandInServer.METHODS.put("rigister", new StandInServer.Method() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				String[] parts = call.value.split(":", -1);
				if (parts.length != 4 || parts[0].isEmpty()) {
					return StandInServer.Reply.fail("注册信息不完整");
				}
				if (byName(parts[0]) != null) {
					return StandInServer.Reply.fail("用户名已存在");
				}
				add(parts[0], parts[1], parts[2], parts[3], String.valueOf(100000000000L + ALL.size()));
				return StandInServer.Reply.ok("注册成功", "");
			}
		});
		StandInServer.METHODS.put("login", new StandInServer.Method() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				int colon = call.value.lastIndexOf(':');
				Account account = colon < 0 ? null : byName(call.value.substring(0, colon));
				if (account == null || !account.password.equals(call.value.substring(colon + 1))) {
					return StandInServer.Reply.fail("用户名或密码错误");
				}
				call.account = account;
				return StandInServer.Reply.ok("登录成功", account.device.isEmpty() ? ""
						: account.device + "|" + (DemoCar.DEVICE.equals(account.device) ? "1" : "0") + "|" + account.flags);
			}
		});
		StandInServer.METHODS.put("rebackpassword", new StandInServer.Method() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				for (Account account : ALL) {
					if (account.email.equalsIgnoreCase(call.value.trim())) {
						return StandInServer.Reply.ok("密码已发送到邮箱 " + account.email, "");
					}
				}
				return StandInServer.Reply.fail("该邮箱未注册");
			}
		});
		StandInServer.METHODS.put("getmessagenodify", new StandInServer.Method() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				if (call.account == null) {
					return StandInServer.Reply.fail("请先登录");
				}
				return StandInServer.Reply.ok("", "pub_message_count:" + Forum.messages("100", call.account).size()
						+ "|private_message_count:" + Forum.messages("200", call.account).size());
			}
		});
	}
}
