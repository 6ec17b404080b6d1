// Replacement for the app's backend (its *.example hosts cannot be reached): a small HTTP server
// (JDK com.sun.net.httpserver, Gson) keeping its state in memory, loaded from seed files.
//
// Runnable on its own, after `mvn -B -o -q -DskipTests test-compile` (test classes in target/test-classes):
//   java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar \
//       apiserver.ApiServer 8080
// then point the app at it with the system property api.base=http://127.0.0.1:8080.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ApiServer {
	/** Seed resources (classpath names), each merged into the state at start, in this order. */
	static final String[] SEEDS = { "apiserver/seed.json", "apiserver/seed-member.json", "apiserver/seed-strategy.json", "apiserver/seed-home.json", "apiserver/seed-more.json", "apiserver/seed-travel.json", "apiserver/seed-car.json" };

	/** The route modules: each adds its routes to the server. */
	private void registerRoutes() {
		BaseRoutes.register(this);
		StrategyRoutes.register(this);
		HomeRoutes.register(this);
		MemberRoutes.register(this);
		MoreRoutes.register(this);
		TravelRoutes.register(this);
		CarRoutes.register(this);
	}

	private final Gson gson = new Gson();
	private final Map<String, Route> routes = new HashMap<String, Route>();
	/** Uploaded pictures by routing path ("upload/user/1.jpg"). */
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final JsonObject state = new JsonObject();
	private HttpServer http;

	private ApiServer() {
	}

	/** Loads the seeds, registers the routes and listens on the loopback address (0 = a free port). */
	public static ApiServer start(int port) throws IOException {
		final ApiServer server = new ApiServer();
		for (String seed : SEEDS) {
			server.merge(readSeed(seed));
		}
		server.registerRoutes();
		server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				server.serve(exchange);
			}
		});
		server.http.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("api-server: http://127.0.0.1:" + server.getPort());
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Adds a route; the path is folded like the requests' ones (case, "//", trailing "/" or "?"). */
	public synchronized void register(String path, Route route) {
		routes.put(routeKey(path), route);
	}

	/** A collection of the state (live: changes stay), created empty when absent. */
	public synchronized JsonArray collection(String name) {
		JsonElement e = state.get(name);
		if (e == null || !e.isJsonArray()) {
			e = new JsonArray();
			state.add(name, e);
		}
		return e.getAsJsonArray();
	}

	/** A setting of the state (live: changes stay), created empty when absent. */
	public synchronized JsonObject setting(String name) {
		JsonElement e = state.get(name);
		if (e == null || !e.isJsonObject()) {
			e = new JsonObject();
			state.add(name, e);
		}
		return e.getAsJsonObject();
	}

	/**
	 * Stores an uploaded picture (Base64, as the app sends it) and answers its URL, which the
	 * server serves from then on; ApiError when the text is not a picture in Base64.
	 */
	public synchronized String storeUpload(String base64) throws ApiError {
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(base64 == null ? "" : base64);
		} catch (IllegalArgumentException e) {
			bytes = new byte[0];
		}
		if (bytes.length == 0) {
			throw new ApiError("图片内容无效");
		}
		String path = "Upload/user/" + (uploads.size() + 1) + ".jpg";
		uploads.put(routeKey(path), bytes);
		return "http://api.shop.example/" + path;
	}

	/** Pictures: an upload as stored, else the seed pictures' placeholder for the folder. */
	private final Route pictures = new Route() {
		public Object handle(Request req) throws ApiError {
			byte[] stored = uploads.get(req.path());
			if (stored != null) {
				return Reply.file(stored, "image/jpeg");
			}
			String folder = req.path().split("/")[1];
			String name = folder.equals("avatar") ? "person"
					: folder.matches("article|lygl|ztly|drjx") ? "article"
							: folder.matches("goods|ads") ? "goods" : "place";
			try {
				return Reply.file(readResource("apiserver/pictures/" + name + ".png"), "image/png");
			} catch (IOException e) {
				throw new ApiError("图片不存在");
			}
		}
	};

	/** Reads a classpath resource whole (seed files, stored packages). */
	static byte[] readResource(String name) throws IOException {
		InputStream in = ApiServer.class.getClassLoader().getResourceAsStream(name);
		if (in == null) {
			throw new IOException("resource not found: " + name);
		}
		try {
			return readAll(in);
		} finally {
			in.close();
		}
	}

	private static JsonObject readSeed(String name) throws IOException {
		return JsonParser.parseString(new String(readResource(name), StandardCharsets.UTF_8))
				.getAsJsonObject();
	}

	/** Collections present in both are joined, settings merged key by key; anything else replaced. */
	private void merge(JsonObject seed) {
		for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
			JsonElement old = state.get(entry.getKey());
			JsonElement add = entry.getValue();
			if (old != null && old.isJsonArray() && add.isJsonArray()) {
				old.getAsJsonArray().addAll(add.getAsJsonArray());
			} else if (old != null && old.isJsonObject() && add.isJsonObject()) {
				for (Map.Entry<String, JsonElement> field : add.getAsJsonObject().entrySet()) {
					old.getAsJsonObject().add(field.getKey(), field.getValue());
				}
			} else {
				state.add(entry.getKey(), add);
			}
		}
	}

	/** "/api//Base/GetAdsIndex/?" -> "api/base/getadsindex". */
	static String routeKey(String path) {
		String key = path.toLowerCase().replaceAll("/{2,}", "/");
		int start = 0;
		int end = key.length();
		while (start < end && key.charAt(start) == '/') {
			start++;
		}
		while (end > start && (key.charAt(end - 1) == '/' || key.charAt(end - 1) == '?')) {
			end--;
		}
		return key.substring(start, end);
	}

	private void serve(HttpExchange exchange) throws IOException {
		// The raw request target: URI.getPath() would read a leading "//x" as a host.
		String target = exchange.getRequestURI().toString();
		int q = target.indexOf('?');
		String query = q < 0 ? null : target.substring(q + 1);
		target = q < 0 ? target : target.substring(0, q);
		if (target.matches("(?i)https?://.*")) {
			int slash = target.indexOf('/', target.indexOf("//") + 2);
			target = slash < 0 ? "" : target.substring(slash);
		}
		String path = routeKey(target);
		JsonObject envelope = new JsonObject();
		Reply file = null;
		try {
			byte[] raw = readAll(exchange.getRequestBody());
			String text = new String(raw, StandardCharsets.UTF_8).trim();
			JsonElement body = null;
			if (!text.isEmpty()) {
				try {
					body = JsonParser.parseString(text);
				} catch (JsonParseException e) {
					throw new ApiError("请求内容不是有效的JSON");
				}
			}
			Request req = new Request(this, exchange.getRequestMethod(), path,
					parseQuery(query), body);
			Object result;
			synchronized (this) {
				Route route = path.matches("upload/[^/]+/.+") ? pictures : routes.get(path);
				if (route == null) {
					throw new ApiError("接口不存在: " + path);
				}
				result = route.handle(req);
				String message = "成功";
				if (result instanceof Reply) {
					Reply reply = (Reply) result;
					if (reply.bytes != null) {
						file = reply;
					}
					message = reply.message;
					result = reply.response;
				}
				envelope.addProperty("ErrCode", "0");
				envelope.addProperty("ErrMsg", message);
				envelope.add("Response", toResponse(result));
			}
		} catch (ApiError e) {
			envelope = error(e.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			envelope = error("服务器错误: " + e);
		}
		if (file != null) {
			send(exchange, file.contentType, file.bytes);
		} else {
			// Pictures point at this server, as the request reached it.
			String json = gson.toJson(envelope).replaceAll("https?://api\\.[a-z-]+\\.example/Upload/",
					"http://" + exchange.getRequestHeaders().getFirst("Host") + "/Upload/");
			send(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonElement toResponse(Object result) {
		if (result == null) {
			return new JsonPrimitive("");
		}
		if (result instanceof JsonElement) {
			// A copy, so the reply is written from what the state held under the lock.
			return ((JsonElement) result).deepCopy();
		}
		JsonElement tree = gson.toJsonTree(result);
		return tree == JsonNull.INSTANCE ? new JsonPrimitive("") : tree;
	}

	private static JsonObject error(String message) {
		JsonObject envelope = new JsonObject();
		envelope.addProperty("ErrCode", "1");
		envelope.addProperty("ErrMsg", message);
		envelope.addProperty("Response", "");
		return envelope;
	}

	private static void send(HttpExchange exchange, String contentType, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** "a=1&b=%E5%8F%B0" -> {a=1, b=台}; a value that is not valid percent-encoding stays as sent. */
	private static Map<String, String> parseQuery(String query) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (query == null) {
			return params;
		}
		for (String pair : query.split("[&?]")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(name), decode(value));
		}
		return params;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException e) {
			return s;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}
}
