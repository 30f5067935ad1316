package countly.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for a Countly server (no registry serves one), for the count.ly module to talk to on
 * this machine: answers "/i" and keeps each request's parameters (session starts and ends, events,
 * user details) per app key and device, printing a line for each.
 * Run: java stubs/countly-server/countly/server/CountlyServer.java PORT
 */
public class CountlyServer {
	/** App key, then device id, then that device's requests in the order they came. */
	public final Map<String, Map<String, List<Map<String, String>>>> requests = new ConcurrentHashMap<>();
	private final HttpServer server;

	public CountlyServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/i", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (query == null) ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String appKey = params.remove("app_key");
		String deviceId = params.remove("device_id");
		int status = 200;
		String answer = "{\"result\":\"Success\"}";
		if (appKey == null || deviceId == null) {
			status = 400;
			answer = "{\"result\":\"Missing parameter \\\"app_key\\\" or \\\"device_id\\\"\"}";
		} else {
			requests.computeIfAbsent(appKey, k -> new ConcurrentHashMap<>())
					.computeIfAbsent(deviceId, k -> new CopyOnWriteArrayList<>()).add(params);
			System.out.println(appKey + " " + deviceId + " " + params);
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		CountlyServer server = new CountlyServer(Integer.parseInt(args[0]));
		System.out.println("Countly server stand-in on http://127.0.0.1:" + server.port());
	}
}
