// Replacement for the app's backend (its *.example hosts cannot be reached): the member centre's
// routes (logging in, the account, messages, collection) and the shared type list.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

public final class MemberRoutes {
	private static final SecureRandom RANDOM = new SecureRandom();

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
		// user as GetUserInfo does.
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
				return Reply.ok("登录成功", shown(req.server(), user));
			}
		});
		// User info (MemberCenterFragment as LoginInfo, PersonalInformationActivity as UserInfo):
		// user_id -> the user without the password (user_id, user_name, nick_name, avatar, point,
		// user_group, email, mobile...), massage_num counted from the user's messages.
		server.register("api/User/GetUserInfo", new Route() {
			public Object handle(Request req) throws ApiError {
				return shown(req.server(), user(req, req.param("user_id")));
			}
		});
		// Profile edit (PersonalInformationActivity: avatar; UpdateNicknameActivity: nick_name):
		// user_id in the query, body {nick_name, sex, avatar (Base64 JPEG)}; an empty field leaves
		// it unchanged, the avatar is stored as an upload and the user's avatar becomes its URL.
		server.register("api/User/PostUserInfoEdit", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonObject user = user(req, req.param("user_id"));
				JsonObject body = req.bodyObject();
				String avatar = Lists.text(body, "avatar");
				if (!avatar.isEmpty()) {
					user.addProperty("avatar", req.server().storeUpload(avatar));
				}
				for (String field : new String[] { "nick_name", "sex" }) {
					if (!Lists.text(body, field).isEmpty()) {
						user.addProperty(field, Lists.text(body, field));
					}
				}
				return Reply.ok("修改成功", "");
			}
		});
		// SMS code (Regist2Activity callname=usercode, FindPassword1Activity callname=getpassword):
		// mobile -> a new random 6-digit code for that mobile, kept in the "mobile_codes" setting (as
		// the phone receives it) and not answered; GetRegister and GetFindPassword check the code the
		// user typed against it. getpassword needs a user with it.
		server.register("api/User/GetSendMobileCode", new Route() {
			public Object handle(Request req) throws ApiError {
				String mobile = req.param("mobile", "");
				if (mobile.isEmpty()) {
					throw new ApiError("手机号不能为空");
				}
				if ("getpassword".equals(req.param("callname"))
						&& Lists.find(req.server().collection("users"), "mobile", mobile) == null) {
					throw new ApiError("该手机号未注册");
				}
				String code = String.format("%06d", RANDOM.nextInt(1000000));
				req.server().setting("mobile_codes").addProperty(mobile, code);
				return Reply.ok("验证码已发送", "");
			}
		});
		// Register (Regist3Activity): invitecode ("0" none, else an existing user's id), username,
		// mobile, email, code (the SMS code sent to mobile), source, body {password} -> a new user
		// (nickname = username, 0 G-coins, 普通会员); a wrong code, a taken user name or mobile is
		// refused. Does not log in.
		server.register("api/User/GetRegister", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonArray users = req.server().collection("users");
				String name = req.param("username", "");
				String mobile = req.param("mobile", "");
				String invite = req.param("invitecode", "0");
				String password = Lists.text(req.bodyObject(), "password");
				if (name.isEmpty() || password.isEmpty()) {
					throw new ApiError("用户名和密码不能为空");
				}
				checkCode(req, mobile);
				if (Lists.find(users, "user_name", name) != null) {
					throw new ApiError("该用户名已被注册");
				}
				if (!mobile.isEmpty() && Lists.find(users, "mobile", mobile) != null) {
					throw new ApiError("该手机号已被注册");
				}
				if (!invite.equals("0") && Lists.find(users, "user_id", invite) == null) {
					throw new ApiError("邀请码无效");
				}
				JsonObject user = new JsonObject();
				user.addProperty("user_id", Lists.nextId(users, "user_id"));
				user.addProperty("user_name", name);
				user.addProperty("password", password);
				user.addProperty("nick_name", name);
				user.addProperty("avatar", "http://api.shop.example/Upload/avatar/default.jpg");
				user.addProperty("point", "0");
				user.addProperty("user_group", "普通会员");
				user.addProperty("email", req.param("email", ""));
				user.addProperty("mobile", mobile);
				user.addProperty("invitecode", invite);
				user.addProperty("source", req.param("source", ""));
				user.addProperty("add_time", Lists.now());
				users.add(user);
				return Reply.ok("注册成功", "");
			}
		});
		// Password recovery by phone (FindPassword1Activity): mobile, code (the SMS code sent to
		// mobile) -> {user_id, password} of the user with that mobile (FindPassword2Activity sends
		// the password back as password_old); a wrong code is refused.
		server.register("api/User/GetFindPassword", new Route() {
			public Object handle(Request req) throws ApiError {
				checkCode(req, req.param("mobile", ""));
				JsonObject user = Lists.find(req.server().collection("users"), "mobile", req.param("mobile", ""));
				if (user == null) {
					throw new ApiError("该手机号未注册");
				}
				JsonObject out = new JsonObject();
				out.addProperty("user_id", Lists.text(user, "user_id"));
				out.addProperty("password", Lists.text(user, "password"));
				return out;
			}
		});
		// Password change (UpdatePasswordActivity, FindPassword2Activity): user_id in the query,
		// body {password_old, password}; refused when password_old is not the user's password.
		server.register("api/User/GetPwdEdit", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonObject user = user(req, req.param("user_id"));
				JsonObject body = req.bodyObject();
				if (Lists.text(body, "password").isEmpty()) {
					throw new ApiError("新密码不能为空");
				}
				if (!Lists.text(user, "password").equals(Lists.text(body, "password_old"))) {
					throw new ApiError("原密码错误");
				}
				user.addProperty("password", Lists.text(body, "password"));
				return Reply.ok("密码修改成功", "");
			}
		});
		// Password recovery by e-mail (FindPassword1Activity): email -> the user with it; there is
		// no mail host, so the request is recorded on the user (password_mail_time).
		server.register("api/User/GetFindPasswordBySendEmail", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonObject user = Lists.find(req.server().collection("users"), "email", req.param("email", ""));
				if (user == null) {
					throw new ApiError("该邮箱未绑定任何账户");
				}
				user.addProperty("password_mail_time", Lists.now());
				return Reply.ok("重置密码邮件已发送", "");
			}
		});
		// E-mail binding (BindingActivity): user_id, email -> recorded on the user as email_bind
		// (the address waiting for the user's confirmation; no mail host).
		server.register("api/User/GetSendEmailBind", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonObject user = user(req, req.param("user_id"));
				String email = req.param("email", "");
				if (email.isEmpty()) {
					throw new ApiError("邮箱不能为空");
				}
				user.addProperty("email_bind", email);
				return Reply.ok("验证邮件已发送至" + email + "，请查收", "");
			}
		});
		// Grade application (MemberGradeActivity): user_id in the query, body {link_url1,
		// link_url2 (驻站作家 only), typeName} -> recorded on the user as daren_apply (with add_time).
		server.register("api/User/PostDarenApply", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonObject user = user(req, req.param("user_id"));
				JsonObject apply = req.bodyObject().deepCopy();
				String type = Lists.text(apply, "typeName");
				if (Lists.text(apply, "link_url1").isEmpty()
						|| type.equals("驻站作家") && Lists.text(apply, "link_url2").isEmpty()) {
					throw new ApiError("链接不能为空");
				}
				if (!type.matches("达人会员|驻站作家")) {
					throw new ApiError("未知的会员等级: " + type);
				}
				apply.addProperty("add_time", Lists.now());
				user.add("daren_apply", apply);
				return Reply.ok("申请已提交，请等待审核", "");
			}
		});
		// Messages (MessageCenterActivity): username, page, pagesize -> that user's "messages"
		// records (id, user_id, title, add_time, content), newest first, paged.
		server.register("api/User/GetMessageList", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonObject user = Lists.find(req.server().collection("users"), "user_name", req.param("username", ""));
				if (user == null) {
					throw new ApiError("用户不存在");
				}
				JsonArray mine = Lists.where(req.server().collection("messages"), "user_id", Lists.text(user, "user_id"));
				return Lists.page(Lists.sorted(mine, "add_time", true), req.intParam("page", 1), req.intParam("pagesize", 20));
			}
		});
		// Message detail (MessageDetailActivity): id -> the message with its time also as addtime.
		server.register("api/User/GetMessageDetail", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonObject item = Lists.find(req.server().collection("messages"), "id", req.param("id"));
				if (item == null) {
					throw new ApiError("该消息不存在");
				}
				JsonObject out = item.deepCopy();
				out.addProperty("addtime", Lists.text(item, "add_time"));
				return out;
			}
		});
		// Message delete (MessageCenterActivity): id -> the message is removed.
		server.register("api/User/GetMessageDelete", new Route() {
			public Object handle(Request req) throws ApiError {
				Lists.remove(req.server().collection("messages"), "id", req.param("id"), "该消息不存在");
				return Reply.ok("删除成功", "");
			}
		});
		// My collection (MemberCenterMyCollectActivity): user_id, type_id, channel_id ("0" or empty:
		// any), page, pagesize -> the user's "collects" records (id, user_id, type_id, channel_id,
		// item_id, title, add_time) of that type, newest first, paged; an empty user_id or type_id
		// matches none.
		server.register("api/User/GetCollectList", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonArray mine = Lists.where(req.server().collection("collects"), "user_id", req.param("user_id", "-"));
				mine = Lists.where(mine, "type_id", req.param("type_id", "-"));
				String channel = req.param("channel_id", "0");
				mine = Lists.where(mine, "channel_id", channel.equals("0") ? null : channel);
				return Lists.page(Lists.sorted(mine, "add_time", true), req.intParam("page", 1), req.intParam("pagesize", 20));
			}
		});
		// Collection delete (MemberCenterMyCollectActivity): user_id, item_id, type_id -> the user's
		// collect of that item is removed.
		server.register("api/User/GetCollectDelete", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonArray collects = req.server().collection("collects");
				for (JsonElement e : Lists.where(Lists.where(collects, "user_id", req.param("user_id", "-")),
						"type_id", req.param("type_id", "-"))) {
					if (Lists.text(e.getAsJsonObject(), "item_id").equals(req.param("item_id"))) {
						collects.remove(e);
						return Reply.ok("删除成功", "");
					}
				}
				throw new ApiError("该收藏不存在");
			}
		});
	}

	/** The user whose user_id is given; ApiError when there is none. */
	private static JsonObject user(Request req, String userId) throws ApiError {
		JsonObject user = Lists.find(req.server().collection("users"), "user_id", userId);
		if (user == null) {
			throw new ApiError("用户不存在");
		}
		return user;
	}

	/** ApiError unless the code parameter is the SMS code last sent to the mobile. */
	private static void checkCode(Request req, String mobile) throws ApiError {
		String sent = Lists.text(req.server().setting("mobile_codes"), mobile);
		if (sent.isEmpty() || !sent.equals(req.param("code", ""))) {
			throw new ApiError("验证码不正确");
		}
	}

	/** A copy of the user without the password, massage_num counted from the user's messages. */
	private static JsonObject shown(ApiServer server, JsonObject user) {
		JsonObject out = new JsonObject();
		for (Map.Entry<String, JsonElement> field : user.entrySet()) {
			if (!field.getKey().equals("password")) {
				out.add(field.getKey(), field.getValue());
			}
		}
		out.addProperty("massage_num", String.valueOf(
				Lists.where(server.collection("messages"), "user_id", Lists.text(user, "user_id")).size()));
		return out;
	}
}
