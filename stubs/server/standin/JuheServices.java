package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the aggregated-data web services (which can't be had here): the violation service
 * (https://v.juhe.cn/wz/citys and /wz/query, port 443, with the key pair the build makes for
 * v.juhe.cn), the weather service (http://v.juhe.cn/weather/index, port 80) and the data SDK's
 * proxy (http://sdk.juhe.cn/api?uri=..&method=..&params=..), which answers as the service at uri.
 */
public final class JuheServices {

	interface Service {
		JSONObject answer(Map<String, String> query) throws Exception;
	}

	static final Map<String, Service> SERVICES = new HashMap<String, Service>();

	private static HttpsServer https;

	/** province, province_code, city_name, city_code, abbr, engine, engineno, class, classa, classno, regist, registno */
	static final String[][] CITIES = {
		{"北京", "BJ", "北京", "BJ", "京", "1", "0", "0", "0", "0", "0", "0"},
		{"上海", "SH", "上海", "SH", "沪", "1", "6", "1", "0", "6", "0", "0"},
		{"广东", "GD", "广州", "GD_GZ", "粤", "1", "0", "0", "0", "0", "1", "0"},
		{"广东", "GD", "深圳", "GD_SZ", "粤", "0", "0", "1", "0", "0", "0", "0"},
	};

	/** hphm, date, area, act, code, fen, money, handled */
	static final String[][] RECORDS = {
		{"沪A12345", "2014-03-02 08:15:00", "延安东路外滩路口", "闯红灯", "1625", "6", "200", "0"},
		{"沪A12345", "2014-03-11 17:40:12", "人民大道", "违反禁止停车标线指示", "1039", "0", "200", "1"},
	};

	/** district, weather, fb, lowest, highest, dressing advice */
	static final String[][] WEATHER = {
		{"海淀", "晴", "00", "8", "20", "建议着薄外套、开衫牛仔衫裤等服装"},
		{"朝阳", "多云", "01", "9", "21", "建议着薄外套、开衫牛仔衫裤等服装"},
		{"浦东", "小雨", "07", "12", "18", "建议着夹衣或西服套装加薄羊毛衫等春秋服装"},
		{"天河", "阵雨", "03", "19", "27", "建议着长袖衬衫、单裤等服装"},
		{"南山", "多云", "01", "20", "28", "建议着短袖衬衫、单裤等服装"},
	};

	static void register() {
		SERVICES.put("/wz/citys", JuheServices::citys);
		SERVICES.put("/wz/query", JuheServices::query);
		SERVICES.put("/weather/index", JuheServices::weather);
		HttpHandler direct = exchange -> answer(exchange, exchange.getRequestURI().getPath(), StandInServer.query(exchange));
		try {
			routeHttps(443, "/wz/", direct);
			StandInServer.route(80, "/weather/index", direct);
			StandInServer.route(80, "/api", exchange -> {
				Map<String, String> query = StandInServer.query(exchange), params = new HashMap<String, String>();
				for (String pair : query.getOrDefault("params", "").split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						params.put(pair.substring(0, eq), pair.substring(eq + 1));
					}
				}
				answer(exchange, URI.create(query.getOrDefault("uri", "")).getPath(), params);
			});
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Serves path on 127.0.0.1:port over TLS with the build's key pair (the test JVM's trust store). */
	static synchronized void routeHttps(int port, String path, HttpHandler handler) throws Exception {
		if (https == null) {
			char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
				keys.load(in, password);
			}
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, password);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(factory.getKeyManagers(), null, null);
			https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(tls));
			https.start();
		}
		https.createContext(path, handler);
	}

	private static void answer(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
		Service service = SERVICES.get(path);
		try {
			JSONObject body = service == null ? null : service.answer(query);
			StandInServer.respond(exchange, service == null ? 404 : 200, body == null ? "" : body.toString(), "UTF-8");
		} catch (Exception e) {
			StandInServer.respond(exchange, 500, String.valueOf(e), "UTF-8");
		}
	}

	private static JSONObject reply(String code, String reason, Object result, int error) throws Exception {
		return new JSONObject().put("resultcode", code).put("reason", reason).put("result", result == null ? JSONObject.NULL : result)
				.put("error_code", error);
	}

	static JSONObject citys(Map<String, String> query) throws Exception {
		JSONObject result = new JSONObject();
		for (String[] c : CITIES) {
			if (!result.has(c[0])) {
				result.put(c[0], new JSONObject().put("province", c[0]).put("province_code", c[1]).put("citys", new JSONArray()));
			}
			result.getJSONObject(c[0]).getJSONArray("citys").put(new JSONObject().put("city_name", c[2]).put("city_code", c[3])
					.put("abbr", c[4]).put("engine", c[5]).put("engineno", c[6]).put("class", c[7]).put("classa", c[8])
					.put("classno", c[9]).put("regist", c[10]).put("registno", c[11]));
		}
		return reply("200", "查询成功", result, 0);
	}

	static JSONObject query(Map<String, String> query) throws Exception {
		String[] city = null;
		for (String[] c : CITIES) {
			if (c[3].equals(query.get("city"))) {
				city = c;
			}
		}
		String hphm = query.getOrDefault("hphm", ""), hpzl = query.getOrDefault("hpzl", "");
		if (hphm.endsWith("E00000")) {
			return null; // answered with an empty body
		}
		String missing = city == null ? "错误的城市代码" : hphm.length() < 7 || hpzl.isEmpty() ? "车牌号或号牌种类错误"
				: needs(city[5], query.get("engineno")) ? "发动机号不能为空"
				: needs(city[7], query.get("classno")) ? "车架号不能为空"
				: needs(city[10], query.get("registno")) ? "登记证书号不能为空" : null;
		if (missing != null) {
			return reply("201", missing, null, 203603);
		}
		JSONArray lists = new JSONArray();
		for (String[] r : RECORDS) {
			if (r[0].equals(hphm)) {
				lists.put(new JSONObject().put("date", r[1]).put("area", r[2]).put("act", r[3]).put("code", r[4])
						.put("fen", r[5]).put("money", r[6]).put("handled", r[7]));
			}
		}
		return reply("200", "查询成功", new JSONObject().put("province", city[1]).put("city", city[3]).put("hphm", hphm)
				.put("hpzl", hpzl).put("lists", lists), 0);
	}

	private static boolean needs(String flag, String number) {
		return "1".equals(flag) && (number == null || number.isEmpty());
	}

	static JSONObject weather(Map<String, String> query) throws Exception {
		for (String[] w : WEATHER) {
			if (w[0].equals(query.get("cityname"))) {
				JSONObject future = new JSONObject(), today = null;
				for (int i = 0; i < 6; i++) {
					LocalDate date = LocalDate.now().plusDays(i);
					// Each forecast day comes from the same fixed row: the weather, weather_id and
					// 微风 wind never change, and both temperatures only shift by i % 3 degrees (0,
					// 1, 2, 0, 1, 2), unlike the live weather service.
					JSONObject day = new JSONObject()
							.put("temperature", (Integer.parseInt(w[3]) + i % 3) + "℃~" + (Integer.parseInt(w[4]) + i % 3) + "℃")
							.put("weather", w[1]).put("weather_id", new JSONObject().put("fa", w[2]).put("fb", w[2]))
							.put("wind", "微风").put("week", "星期" + "一二三四五六日".charAt(date.getDayOfWeek().getValue() - 1))
							.put("date", date.format(DateTimeFormatter.BASIC_ISO_DATE));
					future.put("day_" + day.getString("date"), day);
					if (today == null) {
						today = new JSONObject(day.toString()).put("city", w[0]).put("dressing_advice", w[5])
								.put("date_y", date.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")));
					}
				}
				return reply("200", "successed!", new JSONObject().put("today", today).put("future", future), 0);
			}
		}
		return reply("202", "查询不到该城市的信息", null, 203902);
	}
}
