// Replacement for the app's backend (its *.example hosts cannot be reached): the member centre's
// routes (logging in).
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class MemberRoutes {
	private MemberRoutes() {
	}

	public static void register(ApiServer server) {
		// Login (LoginFragment): user_name and password against the "users" collection; answers the
		// user as stored, without the password: user_id, user_name, nick_name, avatar, point,
		// user_group, massage_num, email, mobile.
		server.register("api/User/GetLogin", new Route() {
			public Object handle(Request req) throws ApiError {
				String name = req.param("user_name", "");
				String password = req.param("password", "");
				if (name.isEmpty() || password.isEmpty()) {
					throw new ApiError("用户名和密码不能为空");
				}
				JsonObject user = Lists.find(req.server().collection("users"), "user_name", name);
				if (user == null || !password.equals(Lists.text(user, "password"))) {
					throw new ApiError("用户名或密码错误");
				}
				JsonObject out = new JsonObject();
				for (Map.Entry<String, JsonElement> field : user.entrySet()) {
					if (!field.getKey().equals("password")) {
						out.add(field.getKey(), field.getValue());
					}
				}
				return Reply.ok("登录成功", out);
			}
		});
	}
}
