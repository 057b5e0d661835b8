package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's own server (which commands the car boxes and can't be had here), for
 * the tests and the start command. It listens on 127.0.0.1:21000, the port ServerConfig.url names
 * (stubs/hosts maps the server's host name to this machine), and answers
 * GET ?method=M&pin=P&value=V with the JSON that model/ResponseData reads. Each method is a
 * handler registered by the area classes beside this file; what they answer is computed from the
 * request, from what earlier requests stored (Accounts) and from the demo car's data (DemoCar).
 */
public final class StandInServer {

	public interface Method {
		Reply handle(Call call);
	}

	/**
	 * One request: its method (the answer names it; asyncall sets the polled command's), pin, value,
	 * and the account that pin belongs to (or null).
	 */
	public static final class Call {
		public String method;
		public String pin;
		public String value;
		public Accounts.Account account;
	}

	/** The reply's fields, as ResponseData reads them. */
	public static final class Reply {
		public String rcode = "0";
		public String rtip = "";
		public String rmsg = "";
		public String get = "";
		public String page = "";

		public static Reply ok(String tip, String rmsg) {
			Reply reply = new Reply();
			reply.rtip = tip;
			reply.rmsg = rmsg;
			return reply;
		}

		public static Reply fail(String tip) {
			Reply reply = new Reply();
			reply.rcode = "1";
			reply.rtip = tip;
			return reply;
		}
	}

	static final Map<String, Method> METHODS = new HashMap<String, Method>();

	private static final Map<Integer, HttpServer> SERVERS = new HashMap<Integer, HttpServer>();

	public static final int PORT = 21000;

	static {
		Accounts.register();
		Values.register();
		ForumMethods.register();
		SideMenu.register();
		CarRecords.register();
		JuheServices.register();
		CarManagerMethods.register();
	}

	/** Starts the stand-in (once per JVM); later calls keep the running one. */
	public static synchronized void start() throws IOException {
		route(PORT, "/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = query(exchange);
				respond(exchange, 200, answer(query.get("method"), query.get("pin"), query.get("value")), "UTF-8");
			}
		});
	}

	/** Serves path on 127.0.0.1:port, making the listener on first use. */
	static void route(int port, String path, HttpHandler handler) throws IOException {
		HttpServer server = SERVERS.get(port);
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.start();
			SERVERS.put(port, server);
		} else {
			try {
				server.removeContext(path);
			} catch (IllegalArgumentException e) {
				// not served yet
			}
		}
		server.createContext(path, handler);
	}

	static synchronized String answer(String method, String pin, String value) {
		Call call = new Call();
		call.method = method;
		call.pin = pin;
		call.value = value == null ? "" : value;
		call.account = Accounts.byPin(pin);
		Method handler = METHODS.get(method);
		Reply reply = handler == null ? Reply.fail("未知的方法 " + method) : handler.handle(call);
		Map<String, String> json = new LinkedHashMap<String, String>();
		json.put("pin", call.account == null ? (pin == null ? "" : pin) : call.account.pin);
		json.put("method", call.method);
		json.put("rcode", reply.rcode);
		json.put("rtip", reply.rtip);
		json.put("rmsg", reply.rmsg);
		json.put("get", reply.get);
		json.put("page", reply.page);
		return new JSONObject(json).toString();
	}

	static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return query;
	}

	static void respond(HttpExchange exchange, int status, String body, String charset) throws IOException {
		byte[] bytes = body.getBytes(charset);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=" + charset);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
