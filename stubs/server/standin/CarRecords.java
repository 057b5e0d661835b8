package standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * What the demo car's box has uploaded, one morning trip a day over the last DAYS days (its track,
 * the trip, an inspection, an evening alarm, a remote command, a care entry every ten days), and the
 * stand-in server's methods that read it: getpos, getposhistory and the history lists, filtered by
 * the request's date range and paged by its page size and number; records count from the moment
 * they happened. Also the remote commands, which the box carries out: each one sent is recorded in
 * the operation log and answered 101 with a task id that asyncall reports done (102) on its second
 * poll (CarManagerMethods.startTask).
 */
final class CarRecords {

	static final int DAYS = 30;

	private static final String[][] COMMANDS = { { "openlock", "远程开锁" }, { "closelock", "远程关锁" },
			{ "downwindow", "远程开窗" }, { "upwindow", "远程关窗" }, { "openbox", "远程开后备箱" } };

	private static final String[] ALARMS = { "车辆震动报警", "电瓶电压低", "非法启动报警" };

	private static final String[] CARE = { "<b>更换机油</b>、机油滤芯", "检查轮胎气压与磨损", "<b>更换空调滤芯</b>" };

	/** One uploaded record: when it happened, and its text as the app reads it. */
	private static final class Entry {
		final long time;
		final String text;

		Entry(long time, String text) {
			this.time = time;
			this.text = text;
		}
	}

	/** Records by device + log name (track, drivehistory, inspectionhistory, ...). */
	private static final Map<String, List<Entry>> LOGS = new HashMap<String, List<Entry>>();



	static {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 8);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		day.add(Calendar.DAY_OF_MONTH, 1 - DAYS);
		for (int d = 0; d < DAYS; d++, day.add(Calendar.DAY_OF_MONTH, 1)) {
			long start = day.getTimeInMillis() + d % 3 * 600000L;
			for (int i = 0; i < 10; i++) {
				add(DemoCar.DEVICE, "track", start + i * 60000L, format("yyMMddHHmmss", start + i * 60000L) + "|"
						+ String.format(Locale.US, "%.4f|%.4f", 121.466 + 0.0021 * i, 31.222 + 0.002 * i) + "|行驶|黄浦区|1");
			}
			add(DemoCar.DEVICE, "drivehistory", start, format("yyyy-MM-dd HH:mm:ss", start) + "|2.7|540|18");
			add(DemoCar.DEVICE, "inspectionhistory", start - 300000L,
					format("yyyy-MM-dd HH:mm:ss", start - 300000L) + (d % 7 == 3 ? "|发现1个故障码" : "|系统正常"));
			add(DemoCar.DEVICE, "alarmhistory", start + 36000000L,
					format("yyyy-MM-dd HH:mm:ss", start + 36000000L) + ";" + ALARMS[d % ALARMS.length]);
			add(DemoCar.DEVICE, "operationhistory", start - 120000L,
					format("yyyy/MM/dd HH;mm;ss", start - 120000L) + ":" + COMMANDS[d % COMMANDS.length][1]);
			if (d % 10 == 5) {
				add(DemoCar.DEVICE, "mterecorder", start + 7200000L,
						format("yyyy-MM-dd", start) + "|" + CARE[d / 10 % CARE.length]);
			}
		}
	}

	private static void add(String device, String log, long time, String text) {
		List<Entry> entries = LOGS.get(device + log);
		if (entries == null) {
			entries = new ArrayList<Entry>();
			LOGS.put(device + log, entries);
		}
		entries.add(new Entry(time, text));
	}

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	private static StandInServer.Reply fail(String tip) {
		StandInServer.Reply reply = StandInServer.Reply.fail(tip);
		reply.rmsg = tip;
		return reply;
	}

	/** The account's failure to reach device, or null when it is the account's bound device. */
	private static StandInServer.Reply refuse(StandInServer.Call call, String device) {
		if (call.account == null) {
			return fail("请先登录");
		}
		return call.account.device.isEmpty() || !call.account.device.equals(device) ? fail("设备未绑定") : null;
	}

	/** The device's records of log that have happened by now, oldest first (as they were added). */
	private static List<Entry> records(String device, String log) {
		List<Entry> found = new ArrayList<Entry>();
		List<Entry> entries = LOGS.get(device + log);
		long now = System.currentTimeMillis();
		for (int i = 0; entries != null && i < entries.size(); i++) {
			if (entries.get(i).time <= now) {
				found.add(entries.get(i));
			}
		}
		return found;
	}

	/** value `dev:<from> H;m;s:<to> H;m;s:<page size>:<page>:...` → that page of the log's records in the range. */
	private static StandInServer.Reply page(StandInServer.Call call, String log, String separator, boolean newestFirst) {
		String[] fields = call.value.split(":");
		StandInServer.Reply refused = refuse(call, fields[0]);
		if (refused != null) {
			return refused;
		}
		long from, to;
		int size, page;
		try {
			SimpleDateFormat parser = new SimpleDateFormat("yyyy/M/d H;m;s");
			from = parser.parse(fields[1]).getTime();
			to = parser.parse(fields[2]).getTime();
			size = Integer.parseInt(fields[3]);
			page = Integer.parseInt(fields[4]);
		} catch (ParseException | RuntimeException e) {
			return fail("查询条件有误");
		}
		List<Entry> found = new ArrayList<Entry>();
		for (Entry entry : records(fields[0], log)) {
			if (entry.time >= from && entry.time < to + 1000) {
				found.add(entry);
			}
		}
		if (newestFirst) {
			Collections.reverse(found);
		}
		int total = size < 1 ? 0 : (found.size() + size - 1) / size;
		if (page < 0 || page >= total) {
			return fail(found.isEmpty() ? "该时段没有记录" : "没有更多记录");
		}
		StringBuilder rmsg = new StringBuilder();
		for (Entry entry : found.subList(page * size, Math.min(found.size(), (page + 1) * size))) {
			rmsg.append(rmsg.length() == 0 ? "" : separator).append(entry.text);
		}
		StandInServer.Reply reply = StandInServer.Reply.ok("查询成功", rmsg.toString());
		reply.page = "totalpage:" + total + "|currentpage:" + page;
		return reply;
	}

	/** A remote command to the box with value dev: recorded, then under way as a task. */
	private static StandInServer.Reply command(StandInServer.Call call, String name) {
		StandInServer.Reply refused = refuse(call, call.value);
		if (refused != null) {
			return refused;
		}
		long now = System.currentTimeMillis();
		add(call.value, "operationhistory", now, format("yyyy/MM/dd HH;mm;ss", now) + ":" + name);
		String task = CarManagerMethods.startTask(call.account, call.method, () -> name + "完成");
		StandInServer.Reply reply = StandInServer.Reply.ok(task, "指令已发送");
		reply.rcode = "101";
		return reply;
	}

	static void register() {
		for (final String[] command : COMMANDS) {
			StandInServer.METHODS.put(command[0], call -> command(call, command[1]));
		}
		StandInServer.METHODS.put("getpos", call -> {
			String device = call.value.split(":")[0];
			StandInServer.Reply refused = refuse(call, device);
			List<Entry> track = records(device, "track");
			return refused != null ? refused
					: track.isEmpty() ? fail("没有位置记录") : StandInServer.Reply.ok("定位成功", track.get(track.size() - 1).text);
		});
		StandInServer.METHODS.put("getposhistory", call -> page(call, "track", ";", false));
		StandInServer.METHODS.put("drivehistory", call -> page(call, "drivehistory", ";", true));
		StandInServer.METHODS.put("inspectionhistory", call -> page(call, "inspectionhistory", ";", true));
		StandInServer.METHODS.put("alarmhistory", call -> page(call, "alarmhistory", "|", true));
		StandInServer.METHODS.put("operationhistory", call -> page(call, "operationhistory", "|", true));
		StandInServer.METHODS.put("mterecorder", call -> {
			StandInServer.Reply refused = refuse(call, call.value);
			List<Entry> care = records(call.value, "mterecorder");
			Collections.reverse(care);
			StringBuilder rmsg = new StringBuilder();
			for (Entry entry : care) {
				rmsg.append(rmsg.length() == 0 ? "" : "|").append(entry.text);
			}
			return refused != null ? refused : care.isEmpty() ? fail("没有保养记录") : StandInServer.Reply.ok("查询成功", rmsg.toString());
		});
	}
}
