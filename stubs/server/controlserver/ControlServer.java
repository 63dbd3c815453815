/*
 * Stand-in for the vendor's control server, which can't be had here: it serves the pay-control
 * request on 127.0.0.1:80 (stubs/hosts points the server's name here) and answers
 * "<idg>|100|<idc>" when the hash checks and the channel is enabled, "<idg>|0|<idc>" otherwise.
 */
package controlserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ControlServer implements HttpHandler {
	public static final String PATH = "/common_control/get_channel_iap_status.php";
	private static final String HASH_SALT = "YOUR_HASH_SALT";

	private final HttpServer server;
	private final List<String> enabledChannels;
	private volatile Map<String, String> lastRequest;

	private ControlServer(String... enabledChannels) throws IOException {
		this.enabledChannels = Arrays.asList(enabledChannels);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext(PATH, this);
		server.start();
	}

	public static ControlServer start(String... enabledChannels) throws IOException {
		return new ControlServer(enabledChannels);
	}

	public void stop() {
		server.stop(0);
	}

	public Map<String, String> getLastRequest() {
		return lastRequest;
	}

	public static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		lastRequest = form;
		String idg = form.getOrDefault("idg", "");
		String idc = form.getOrDefault("idc", "");
		String expected = md5(idg + idc + form.getOrDefault("params", "") + HASH_SALT);
		boolean enabled = expected.equals(form.get("hash")) && enabledChannels.contains(idc);
		byte[] reply = (idg + "|" + (enabled ? "100" : "0") + "|" + idc).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}
}
