// Stand-in for the ad server (not the real one): see the class comment below.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the ad server, which is not rebuilt here. On 127.0.0.1 it answers the SDK's
 * POST .../api_v1/startNewAdSession_2 with mode Production, a new session token, its own CDN path,
 * aspect ratio 16_9 and the campaigns of data/campaigns.json; a blank or missing appKey gets a 400
 * with an error JSON. GET /cdn/... serves the images under data/cdn. Every session body it
 * receives is kept in bodies() and printed.
 * Alone: java stubs/adserver/stubs/AdServer.java [port] [dataDir]
 */
public class AdServer {

	private static final Pattern APP_KEY = Pattern.compile("\"appKey\":\"([^\"]*)\"");

	private final HttpServer server;
	private final File dataDir;
	private final List<String> bodies = new CopyOnWriteArrayList<String>();
	private int tokens = 0;

	public AdServer(int port, File dataDir) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The root to give the SDK as pridalor.serverRoot. */
	public String serverRoot() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/admin";
	}

	public List<String> bodies() {
		return bodies;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/api_v1/startNewAdSession_2")) {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			bodies.add(body);
			System.out.println("AdServer received: " + body);
			Matcher appKey = APP_KEY.matcher(body);
			if (!appKey.find() || appKey.group(1).trim().isEmpty()) {
				send(exchange, 400, "{\"errorTitle\":\"Bad Request\",\"errorCode\":400,\"errorMessage\":\"appKey is missing\"}");
				return;
			}
			String campaigns = new String(Files.readAllBytes(new File(dataDir, "campaigns.json").toPath()), StandardCharsets.UTF_8);
			String cdnPath = "http://127.0.0.1:" + server.getAddress().getPort() + "/cdn/";
			send(exchange, 200, "{\"mode\":\"Production\",\"sessionToken\":\"token-" + nextToken() + "\",\"cdnPath\":\""
					+ cdnPath + "\",\"aspectRatio\":\"16_9\",\"campaigns\":" + campaigns + "}");
		} else if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/cdn/")
				&& new File(dataDir, path.substring(1)).isFile()) {
			byte[] image = Files.readAllBytes(new File(dataDir, path.substring(1)).toPath());
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, image.length);
			exchange.getResponseBody().write(image);
			exchange.close();
		} else {
			send(exchange, 404, "{\"errorTitle\":\"Not Found\",\"errorCode\":404,\"errorMessage\":\"" + path + "\"}");
		}
	}

	private synchronized int nextToken() {
		return ++tokens;
	}

	private void send(HttpExchange exchange, int code, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File dataDir = new File(args.length > 1 ? args[1] : "stubs/adserver/data");
		AdServer adServer = new AdServer(port, dataDir);
		System.out.println("AdServer on " + adServer.serverRoot() + " (run the SDK with -Dpridalor.serverRoot=" + adServer.serverRoot() + ")");
	}
}
