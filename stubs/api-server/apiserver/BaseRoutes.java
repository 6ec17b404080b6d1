// Replacement for the app's backend (its *.example hosts cannot be reached): the api/Base routes
// (home banners, version check, update package).
package apiserver;

import com.google.gson.JsonObject;

import java.io.IOException;

public final class BaseRoutes {
	private BaseRoutes() {
	}

	public static void register(ApiServer server) {
		// Home banners (HomeFragment): the "ads" collection as stored, each {id, title, img_url, link_url}.
		server.register("api/Base/GetAdsIndex", new Route() {
			public Object handle(Request req) {
				return req.server().collection("ads");
			}
		});
		// Version check: the "version" setting; the app updates when version_code exceeds its own.
		server.register("api/Base/GetVersion", new Route() {
			public Object handle(Request req) {
				JsonObject version = req.server().setting("version");
				JsonObject out = new JsonObject();
				out.addProperty("version_code", Lists.text(version, "version_code"));
				out.addProperty("version_name", Lists.text(version, "version_name"));
				out.addProperty("content", Lists.text(version, "content"));
				out.addProperty("download_url", Lists.text(version, "download_url"));
				return out;
			}
		});
		// Update package: the bytes of the classpath file the "version" setting names in "package".
		server.register("api/Base/GetApk", new Route() {
			public Object handle(Request req) throws ApiError {
				String name = Lists.text(req.server().setting("version"), "package");
				try {
					return Reply.file(ApiServer.readResource(name), "application/vnd.android.package-archive");
				} catch (IOException e) {
					throw new ApiError("安装包不存在: " + name);
				}
			}
		});
	}
}
