package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in server's side-menu methods: the box info (viewinfo), the account's binding
 * (getblidinfo, bind, delete), the account's own fields (getuserinfo, modif) and the car's
 * extended info (getextendinfo). Also the update host www.update-server.example (port 80): its
 * GBK descriptor offers the version in {@link #release}, and the APK it names is the app's own
 * package as built in target/ (unsigned, so not signed with the app's key).
 */
public final class SideMenu {

	/** The version the update host publishes; tests set it to see a newer and the same version. */
	public static volatile String release = "1.0";

	private static final String[] INFO_KEYS = {"状态", "当前软件版本", "最新软件版本", "硬件版本", "编译序列", "设备最近上线", "设备最后命令"};

	/** The boxes' data, in INFO_KEYS order, and their cars' insurer and insurance period. */
	private static final Map<String, String[]> BOXES = new HashMap<String, String[]>();

	private static final Map<String, String[]> INSURANCE = new HashMap<String, String[]>();

	static {
		BOXES.put(DemoCar.DEVICE, new String[] {"在线", "V2.1.3", "V2.1.5", "HW1.2", "20140618", "2014-07-16 08:30:12", "viewrealinfo"});
		INSURANCE.put(DemoCar.DEVICE, new String[] {"人保", "2014-07-01/2015-06-30"});
	}

	private interface AccountMethod {
		StandInServer.Reply handle(Accounts.Account account, String value);
	}

	private static void put(String name, AccountMethod method) {
		StandInServer.METHODS.put(name, call -> call.account == null ? StandInServer.Reply.fail("请先登录")
				: method.handle(call.account, call.value));
	}

	static void register() {
		put("viewinfo", (account, value) -> {
			if (value.isEmpty() || !value.equals(account.device)) {
				return StandInServer.Reply.fail("未绑定该设备");
			}
			String[] box = BOXES.get(value);
			StringBuilder rows = new StringBuilder("设备号:" + value);
			for (int i = 0; i < INFO_KEYS.length; i++) {
				rows.append('|').append(INFO_KEYS[i]).append(':').append(box != null ? box[i] : i == 0 ? "离线" : "");
			}
			return StandInServer.Reply.ok("查询成功", rows.toString());
		});
		put("getblidinfo", (account, value) -> account.device.isEmpty() ? StandInServer.Reply.fail("未绑定设备")
				: StandInServer.Reply.ok("查询成功", account.device + "|" + account.vin));
		put("bind", (account, value) -> {
			String[] parts = value.split(":", -1);
			if (parts.length != 3 || parts[0].length() < 10 || parts[1].length() != 17) {
				return StandInServer.Reply.fail("设备号或车架号不正确");
			}
			account.device = parts[0];
			account.vin = parts[1];
			return StandInServer.Reply.ok("绑定成功", "");
		});
		put("delete", (account, value) -> {
			if (value.isEmpty() || !value.equals(account.device)) {
				return StandInServer.Reply.fail("未绑定该设备");
			}
			account.device = "";
			account.vin = "";
			return StandInServer.Reply.ok("解除绑定成功", "");
		});
		put("getuserinfo", (account, value) -> StandInServer.Reply.ok("查询成功", account.name + "|" + account.password + "|"
				+ account.mobile + "|" + account.values.getOrDefault("searchcar", "0") + "|" + account.email));
		put("modif", (account, value) -> {
			String[] parts = value.split(":", -1);
			if (parts.length != 4 || parts[0].isEmpty()) {
				return StandInServer.Reply.fail("修改信息不完整");
			}
			account.password = parts[0];
			account.mobile = parts[1];
			account.values.put("searchcar", parts[2]);
			account.email = parts[3];
			return StandInServer.Reply.ok("修改成功", "");
		});
		put("getextendinfo", (account, value) -> {
			if (account.device.isEmpty()) {
				return StandInServer.Reply.fail("未绑定设备");
			}
			String[] insurance = INSURANCE.get(account.device);
			StringBuilder rmsg = new StringBuilder();
			for (String key : value.split("\\|")) {
				String pair = key.equals("vin") ? "vin:" + account.vin : insurance == null ? null
						: key.equals("bxmc") ? "picc:" + insurance[0] : key.equals("bxdqrq") ? "piccdate:" + insurance[1] : null;
				if (pair != null) {
					rmsg.append(rmsg.length() == 0 ? "" : "|").append(pair);
				}
			}
			return StandInServer.Reply.ok("查询成功", rmsg.toString());
		});
		try {
			StandInServer.route(80, "/download/", exchange -> {
				String path = exchange.getRequestURI().getPath();
				String apk = "/download/carbox-" + release + ".apk";
				if (path.equals("/download/carboxgprspro.txt")) {
					StandInServer.respond(exchange, 200, "{\"newVerNameA\":\"" + release + "\",\"newVermessageA\":\"CarBox " + release
							+ " 版：改进车况显示，修复若干问题\",\"newVerdesignationA\":\"" + release + " 正式版\",\"newuirA\":\"http://www.update-server.example"
							+ apk + "\"}", "GBK");
				} else if (path.equals(apk)) {
					byte[] bytes = Files.readAllBytes(Paths.get("target", "resources.ap_"));
					exchange.sendResponseHeaders(200, bytes.length);
					OutputStream out = exchange.getResponseBody();
					out.write(bytes);
					out.close();
				} else {
					StandInServer.respond(exchange, 404, "not found", "UTF-8");
				}
			});
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
