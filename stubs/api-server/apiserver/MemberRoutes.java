// Replacement for the app's backend (its *.example hosts cannot be reached): the member centre's
// routes (logging in, the account, messages, collection) and the shared type list.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class MemberRoutes {
	private MemberRoutes() {
	}

	public static void register(ApiServer server) {
		// Content types (the collection's type popup in MemberCenterMyCollectActivity, the site
		// search's category popup in SelectAllActivity): the "data_types" collection as stored, each
		// {type_id, type_title, channel_id}; type_id is the kind the screens route on (1 goods,
		// 2 cars, 3 articles by channel_id (2 news, 4 strategies, 5 themes), 4 sights, 5 shops,
		// 6 hotels, 7 trips, 8 picks), channel_id "0" where the kind has no channels.
		server.register("api/Base/GetDataType", new Route() {
			public Object handle(Request req) {
				return req.server().collection("data_types");
			}
		});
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
