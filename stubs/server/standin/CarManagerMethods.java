package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The stand-in server's car-manager methods and the demo car's uploaded data for them: car summary,
 * voltage, vehicle check, maintenance and bookings, fuel statistics, alarm status, vibrations.
 * A command the car box must carry out gets a task (startTask, answered 101 with the task id);
 * `asyncall` with that id answers 101 until the stand-in box has done it (at the second poll), then
 * 102 with the result under the command's own method name.
 */
public final class CarManagerMethods {

	/** The demo car's trips: day, start, seconds, km (the last day is the box's latest day). */
	static final String[][] TRIPS = { { "2014/07/14", "07:50:10", "1860", "21" }, { "2014/07/14", "18:02:40", "2100", "23" },
			{ "2014/07/15", "08:05:12", "1520", "14" }, { "2014/07/15", "12:10:00", "905", "6" }, { "2014/07/15", "18:20:33", "1300", "15" } };

	/** The demo car's vibration records: day, time, what. */
	static final String[][] VIBRATIONS = { { "2014/07/14", "22:03:05", "轻微振动" }, { "2014/07/15", "08:12:30", "轻微振动" },
			{ "2014/07/15", "09:45:10", "强烈振动" } };

	/** Maintenance items: name, interval km, km when last done. */
	static final String[][] CYCLES = { { "机油", "5000", "10000" }, { "空气滤清器", "10000", "10000" }, { "刹车片", "30000", "0" } };

	/** One car's state, made from its data set; what the box and earlier calls changed is kept here. */
	public static final class Car {
		String plate = "粤A12345", model = "朗逸1.6", nextTime = "2014-08-20";
		int odometer = 12580, millivolts = 12650, rpm = 800, coolant = 90, fuelFrom = 0;
		float reference = 10f, measured = 9.2f;
		int[] tyres = { 230, 232, 228, 231 };
		boolean armed = true;
		List<String> faults = new ArrayList<String>(List.of("P0300 随机/多缸失火", "P0171 系统过稀"));
		/** The box's last diagnosis, answered for a minute after it was uploaded. */
		String faultReport, obdReport;
		long faultReportAt;
		List<String> bookings = new ArrayList<String>();
	}

	/** Cars by device; only the demo car has a data set. */
	public static final Map<String, Car> CARS = new HashMap<String, Car>();

	static final class Task {
		Accounts.Account account;
		String method, result;
		Supplier<String> box;
		int polls;
	}

	static final Map<String, Task> TASKS = new HashMap<String, Task>();

	/** Hands a command to the account's box; box does it (returning the result) when polled. */
	public static String startTask(Accounts.Account account, String method, Supplier<String> box) {
		Task task = new Task();
		task.account = account;
		task.method = method;
		task.box = box;
		String id = String.valueOf(90000 + TASKS.size());
		TASKS.put(id, task);
		return id;
	}

	static Car car(StandInServer.Call call, String device) {
		if (call.account == null || !call.account.device.equals(device) || !DemoCar.DEVICE.equals(device)) {
			return null;
		}
		Car car = CARS.get(device);
		if (car == null) {
			CARS.put(device, car = new Car());
		}
		return car;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	interface CarMethod {
		StandInServer.Reply handle(StandInServer.Call call, Car car);
	}

	/** Registers a method whose value starts with the device code of the caller's car. */
	static void put(String name, final CarMethod method) {
		StandInServer.METHODS.put(name, new StandInServer.Method() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				Car car = car(call, call.value.split(":")[0]);
				return car == null ? StandInServer.Reply.fail("设备未绑定或没有数据") : method.handle(call, car);
			}
		});
	}

	static StandInServer.Reply reply(String rcode, String tip, String rmsg) {
		StandInServer.Reply reply = StandInServer.Reply.ok(tip, rmsg);
		reply.rcode = rcode;
		return reply;
	}

	static StandInServer.Reply task(StandInServer.Call call, Supplier<String> box) {
		return reply("101", startTask(call.account, call.method, box), "");
	}

	static String faultRecords(Car car) {
		StringBuilder text = new StringBuilder(now()).append('|').append(car.faults.isEmpty() ? "没有故障" : "发现" + car.faults.size() + "个故障");
		for (int i = 0; i < car.faults.size(); i++) {
			String fault = car.faults.get(i);
			text.append(String.format(";%02d", i + 1)).append(fault.replaceFirst(" ", "|"));
		}
		return text.toString();
	}

	static String obdReport(Car car) {
		String frames = car.faults.isEmpty() ? "无" : "转速:" + car.rpm + "rpm;车速:0km/h;水温:" + car.coolant + "℃";
		return car.model + "|" + now() + "|" + DemoCar.VIN + "|" + (car.faults.isEmpty() ? 0 : car.odometer)
				+ "|失火监测:完成;燃油系统:完成;综合组件:完成;催化器:" + (car.odometer > 1000 ? "完成" : "未完成") + "|" + frames + "|"
				+ (car.faults.isEmpty() ? "无故障码" : String.join(";", car.faults));
	}

	static void register() {
		StandInServer.METHODS.put("asyncall", new StandInServer.Method() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call) {
				Task task = TASKS.get(call.value);
				if (task == null || task.account != call.account) {
					return StandInServer.Reply.fail("任务不存在");
				}
				call.method = task.method;
				if (++task.polls < 2) {
					return reply("101", call.value, "");
				}
				if (task.result == null) {
					task.result = task.box.get();
				}
				return reply("102", "执行成功", task.result);
			}
		});
		put("getcarinfo", new CarMethod() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call, Car car) {
				String day = TRIPS[TRIPS.length - 1][0];
				int km = 0, seconds = 0, boots = 0;
				for (String[] trip : TRIPS) {
					if (trip[0].equals(day)) {
						seconds += Integer.parseInt(trip[2]);
						km += Integer.parseInt(trip[3]);
						boots++;
					}
				}
				return StandInServer.Reply.ok("", "carplate:" + car.plate + "|cars:" + car.model + "|todaylc:" + km + "|todaytime:"
						+ seconds + "|avg:" + km * 3600 / seconds + "|todayboot:" + boots + "|ybp:" + car.odometer);
			}
		});
		put("currentdy", new CarMethod() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call, Car car) {
				return StandInServer.Reply.ok("", "dy:" + car.millivolts);
			}
		});
		put("faultdetect", new CarMethod() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call, final Car car) {
				if (car.faultReport != null && System.currentTimeMillis() - car.faultReportAt < 60000) {
					return StandInServer.Reply.ok("", car.faultReport);
				}
				return task(call, new Supplier<String>() {
					@Override
					public String get() {
						car.faultReport = faultRecords(car);
						car.faultReportAt = System.currentTimeMillis();
						return "";
					}
				});
			}
		});
		put("faultclear", new CarMethod() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call, final Car car) {
				return task(call, new Supplier<String>() {
					@Override
					public String get() {
						car.faults.clear();
						car.faultReport = car.obdReport = null;
						return "";
					}
				});
			}
		});
		put("viewrealinfo", new CarMethod() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call, final Car car) {
				return task(call, new Supplier<String>() {
					@Override
					public String get() {
						return "转速:" + car.rpm + "rpm|车速:0km/h|水温:" + car.coolant + "℃|电压:"
								+ String.format(Locale.US, "%.1f", car.millivolts / 1000f) + "V|故障码数:" + car.faults.size();
					}
				});
			}
		});
		put("senddjz", new CarMethod() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call, final Car car) {
				return task(call, new Supplier<String>() {
					@Override
					public String get() {
						car.obdReport = obdReport(car);
						return "";
					}
				});
			}
		});
		put("viewdjz", new CarMethod() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call, Car car) {
				return car.obdReport == null ? StandInServer.Reply.fail("设备没有上报最近的冻结帧信息") : StandInServer.Reply.ok("", car.obdReport);
			}
		});
		put("maintenance", new CarMethod() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call, Car car) {
				StringBuilder cycles = new StringBuilder();
				int next = Integer.MAX_VALUE;
				for (String[] cycle : CYCLES) {
					int target = Integer.parseInt(cycle[2]) + Integer.parseInt(cycle[1]);
					next = Math.min(next, target);
					cycles.append(cycles.length() == 0 ? "" : "|").append(cycle[0]).append('|').append(target).append("|每").append(cycle[1]).append("公里保养");
				}
				String booked = car.bookings.isEmpty() ? car.nextTime : car.bookings.get(car.bookings.size() - 1).split(" ")[0];
				return StandInServer.Reply.ok("", "customname:" + call.account.name + ";servicename:CarBox特约服务中心;servicetel:020-12345678;currentgls:"
						+ car.odometer + ";nextgls:" + next + ";nexttime:" + booked + ";pricename:安心车险;pricedate:2014-03-01/2015-02-28;cycledate:" + cycles);
			}
		});
		put("makeanappointr", new CarMethod() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call, Car car) {
				String[] parts = call.value.split(":", 3);
				if (parts.length < 3 || parts[2].trim().isEmpty()) {
					return StandInServer.Reply.fail("请填写预约时间和内容");
				}
				car.bookings.add(parts[1] + " " + parts[2]);
				return StandInServer.Reply.ok("预约成功，请于" + parts[1].replace(';', ':') + "到店", "");
			}
		});
		put("viewoil", new CarMethod() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call, Car car) {
				int km = 0, seconds = 0;
				for (int i = car.fuelFrom; i < TRIPS.length; i++) {
					seconds += Integer.parseInt(TRIPS[i][2]);
					km += Integer.parseInt(TRIPS[i][3]);
				}
				return StandInServer.Reply.ok("", "里程:" + km + "|发动机运行总时间:" + seconds + "|节油率:"
						+ Math.round((car.reference - car.measured) * 100 / car.reference) + "%|百公里耗油:" + car.reference);
			}
		});
		put("clear", new CarMethod() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call, Car car) {
				car.fuelFrom = TRIPS.length;
				return StandInServer.Reply.ok("节油统计已清零", "");
			}
		});
		put("alarmcheck", new CarMethod() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call, Car car) {
				int shakes = 0;
				for (String[] vibration : VIBRATIONS) {
					shakes += vibration[0].equals(TRIPS[TRIPS.length - 1][0]) ? 1 : 0;
				}
				boolean tyres = true;
				for (int kpa : car.tyres) {
					tyres &= kpa >= 200 && kpa <= 260;
				}
				return StandInServer.Reply.ok("", "zd:" + (shakes == 0 ? "正常" : "今日振动" + shakes + "次") + "|dy:"
						+ (car.millivolts >= 11800 ? "正常" : "电压过低") + "|fd:" + (car.armed ? "已设防" : "未设防") + "|ty:" + (tyres ? "正常" : "胎压异常"));
			}
		});
		put("getzhendongdetail", new CarMethod() {
			@Override
			public StandInServer.Reply handle(StandInServer.Call call, Car car) {
				String[] date = call.value.split(":");
				if (date.length != 4) {
					return StandInServer.Reply.fail("日期格式错误");
				}
				StringBuilder rows = new StringBuilder();
				for (String[] vibration : VIBRATIONS) {
					String[] day = vibration[0].split("/");
					if (Integer.parseInt(day[0]) == Integer.parseInt(date[1]) && Integer.parseInt(day[1]) == Integer.parseInt(date[2])
							&& Integer.parseInt(day[2]) == Integer.parseInt(date[3])) {
						rows.append(vibration[1]).append(' ').append(vibration[2]).append('|');
					}
				}
				return StandInServer.Reply.ok("", rows.toString());
			}
		});
	}
}
