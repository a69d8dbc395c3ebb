// Stand-in for Salesforce's Web-to-Case endpoint (an outside service): accepts the form POST at any path,
// prints and records each case with its fields, and answers 200.
// Run: java stubs/webtocase/WebToCaseServer.java PORT
package webtocase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class WebToCaseServer {
	/** Every case received, in order, as field name to value. */
	public static final List<Map<String, String>> CASES = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		start(port);
		System.out.println("Web-to-Case stand-in listening on http://localhost:" + port + "/");
		System.out.flush();
	}

	public static HttpServer start(int port) throws IOException {
		// Listens only on the loopback address and speaks plain HTTP, unlike Salesforce's
		// Web-to-Case service, which is reached over HTTPS from any network.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
						respond(exchange, 405, "POST a Web-to-Case form");
						return;
					}
					Map<String, String> fields = decode(read(exchange.getRequestBody()));
					CASES.add(fields);
					synchronized (System.out) {
						System.out.println("Case received:");
						for (Map.Entry<String, String> field : fields.entrySet()) {
							System.out.println(field.getKey() + "=" + field.getValue());
						}
						System.out.flush();
					}
					respond(exchange, 200, "Case received");
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
		return server;
	}

	private static Map<String, String> decode(String body) throws IOException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			fields.put(name, value);
		}
		return fields;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), "UTF-8");
	}

	private static void respond(HttpExchange exchange, int status, String text) throws IOException {
		byte[] body = text.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
