// Replacement for the app's backend (its *.example hosts cannot be reached): one incoming call.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** What a route gets: method, routing path, query parameters, the JSON body and the server's state. */
public final class Request {
	private final ApiServer server;
	private final String method;
	private final String path;
	private final Map<String, String> params;
	private final JsonElement body;

	Request(ApiServer server, String method, String path, Map<String, String> params, JsonElement body) {
		this.server = server;
		this.method = method;
		this.path = path;
		this.params = params;
		this.body = body;
	}

	/** GET, POST... */
	public String method() {
		return method;
	}

	/** The routing path, e.g. "api/base/getadsindex". */
	public String path() {
		return path;
	}

	/** A query parameter (URL-decoded), or null when absent. */
	public String param(String name) {
		return params.get(name);
	}

	/** A query parameter, or def when absent or empty. */
	public String param(String name, String def) {
		String v = params.get(name);
		return v == null || v.isEmpty() ? def : v;
	}

	/** A whole-number query parameter, or def when absent or empty. */
	public int intParam(String name, int def) throws ApiError {
		String v = param(name, null);
		if (v == null) {
			return def;
		}
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			throw new ApiError("参数" + name + "不是数字: " + v);
		}
	}

	/** The body parsed as JSON, or null when the request has none. */
	public JsonElement body() {
		return body;
	}

	/** The body as a JSON object; ApiError when there is none or it is not an object. */
	public JsonObject bodyObject() throws ApiError {
		if (body == null || !body.isJsonObject()) {
			throw new ApiError("请求内容应为JSON对象");
		}
		return body.getAsJsonObject();
	}

	/** The server, for its state: collection(name), setting(name). */
	public ApiServer server() {
		return server;
	}
}
