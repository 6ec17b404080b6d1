// Replacement for the app's backend (its *.example hosts cannot be reached): the custom travel
// routes (trips, their days, stops, notes and groups).
//
// A record of "trips": id, user_id, title, img_url (cover), area (city), is_open "1"/"0",
// is_draft, begin_date, end_date (yyyy-MM-dd), add_time, update_time, click, zan_count,
// carapply_num, group_status ("" / 招募中 / 已满员 / 已结束), group_info {id, title, renshu, gender,
// begin_date, end_date, jihe_time, jihe_place, remark} or absent, group_applist [{id, user_id,
// add_time}], travel_daylist [{id, title, note_title, note_content, dayplan_list [{id, item_id,
// type "1" sight / "2" hotel / "3" restaurant, title, img_url, address}]}].
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class TravelRoutes {
	private TravelRoutes() {
	}

	public static void register(ApiServer server) {
		// Public trips (TravelListActivity): isgroup ("1" only trips with a group), sort ("1" newest
		// first, "4" last updated, "21"/"22" clicks up/down, "31"/"32" likes up/down), page, pagesize
		// -> [{id, title, img_url, is_group, user_name, travel_place, travel_date}].
		server.register("api/Travel/GetTravelList", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonArray list = new JsonArray();
				for (JsonElement e : Lists.where(trips(req), "is_open", "1")) {
					if (!req.param("isgroup", "0").equals("1") || !Lists.text(e.getAsJsonObject(), "group_status").isEmpty()) {
						list.add(e);
					}
				}
				String sort = req.param("sort", "1");
				String field = sort.startsWith("2") ? "click" : sort.startsWith("3") ? "zan_count" : sort.equals("4") ? "update_time" : "id";
				list = Lists.sorted(list, field, !sort.endsWith("1") || sort.equals("1"));
				JsonArray out = new JsonArray();
				for (JsonElement e : Lists.page(list, req.intParam("page", 1), req.intParam("pagesize", 20))) {
					JsonObject t = e.getAsJsonObject();
					JsonObject row = header(req, t);
					row.addProperty("is_group", Lists.text(t, "group_status").isEmpty() ? "0" : "1");
					out.add(row);
				}
				return out;
			}
		});
		// A trip (CustomMadeTravelActivity, and MyCustomTravelActivity editing a draft): id -> the
		// trip with user_name, user_avatar, cmt_count, travel_place (its stops, "、"-joined),
		// travel_date "begin至end", its applicants' names and avatars; each read counts a click.
		server.register("api/Travel/GetTravelDetail", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonObject t = trip(req, req.param("id"));
				Lists.add(t, "click", 1);
				JsonObject out = t.deepCopy();
				for (java.util.Map.Entry<String, JsonElement> e : header(req, t).entrySet()) {
					out.add(e.getKey(), e.getValue());
				}
				out.addProperty("group_status", Lists.text(t, "group_status"));
				JsonArray apps = new JsonArray();
				for (JsonElement e : array(t, "group_applist")) {
					JsonObject app = e.getAsJsonObject().deepCopy();
					JsonObject user = user(req, Lists.text(app, "user_id"));
					app.addProperty("user_name", user == null ? "" : Lists.text(user, "nick_name"));
					app.addProperty("user_avatar", user == null ? "" : Lists.text(user, "avatar"));
					apps.add(app);
				}
				out.add("group_applist", apps);
				return out;
			}
		});
		// Planner candidates (MyCustomTravelActivity): type "1" sights / "2" hotels / "3"
		// restaurants, area (a city; matched in the address), page, pagesize ->
		// {dataList: [{id, item_id, type, title, img_url, address}]}.
		server.register("api/Travel/GetItemList", new Route() {
			public Object handle(Request req) throws ApiError {
				String type = req.param("type", "1");
				String from = type.equals("2") ? "hotels" : type.equals("3") ? "shops" : "sights";
				String area = req.param("area", "");
				JsonArray list = new JsonArray();
				for (JsonElement e : req.server().collection(from)) {
					JsonObject item = e.getAsJsonObject();
					if (Lists.text(item, "address").contains(area)) {
						JsonObject row = new JsonObject();
						row.addProperty("id", Lists.text(item, "id"));
						row.addProperty("item_id", Lists.text(item, "id"));
						row.addProperty("type", type);
						for (String f : new String[] { "title", "img_url", "address" }) {
							row.addProperty(f, Lists.text(item, f));
						}
						list.add(row);
					}
				}
				JsonObject out = new JsonObject();
				out.add("dataList", Lists.page(list, req.intParam("page", 1), req.intParam("pagesize", 20)));
				return out;
			}
		});
		// Save or publish a trip (MyCustomTravelActivity): user_id; body id ("0" new, else the trip
		// to change), title, is_open, is_draft, begin_date, end_date, img_url (Base64 picture, stored
		// as the cover; "" keeps it), area, travel_daylist. The "null" texts the app sends for unset
		// values are stored as ""; day ids not of this trip and all stop ids are new.
		server.register("api/Travel/PostTravel", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonObject user = loggedIn(req);
				JsonObject body = req.bodyObject();
				String id = text(body, "id");
				JsonObject t;
				if (id.isEmpty() || id.equals("0")) {
					t = new JsonObject();
					t.addProperty("id", Lists.nextId(trips(req), "id"));
					t.addProperty("user_id", Lists.text(user, "user_id"));
					t.addProperty("add_time", Lists.now());
					t.addProperty("click", "0");
					t.addProperty("zan_count", "0");
					t.addProperty("carapply_num", "0");
					t.addProperty("group_status", "");
					t.addProperty("img_url", "");
				} else {
					t = own(req, trip(req, id), user);
				}
				if (text(body, "title").isEmpty()) {
					throw new ApiError("请填写行程标题");
				}
				for (String f : new String[] { "title", "is_open", "is_draft", "begin_date", "end_date", "area" }) {
					t.addProperty(f, text(body, f));
				}
				if (!text(body, "img_url").isEmpty()) {
					t.addProperty("img_url", req.server().storeUpload(text(body, "img_url")));
				}
				JsonArray days = new JsonArray();
				long newDay = Long.parseLong(nextId(req, "travel_daylist"));
				for (JsonElement e : array(body, "travel_daylist")) {
					JsonObject d = e.getAsJsonObject();
					JsonObject day = new JsonObject();
					String dayId = text(d, "id");
					day.addProperty("id", find(array(t, "travel_daylist"), dayId) == null ? String.valueOf(newDay++) : dayId);
					for (String f : new String[] { "title", "note_title", "note_content" }) {
						day.addProperty(f, text(d, f));
					}
					JsonArray stops = new JsonArray();
					for (JsonElement s : array(d, "dayplan_list")) {
						JsonObject stop = new JsonObject();
						stop.addProperty("id", String.valueOf(stops.size() + 1));
						for (String f : new String[] { "item_id", "type", "title", "img_url", "address" }) {
							stop.addProperty(f, text(s.getAsJsonObject(), f));
						}
						stops.add(stop);
					}
					day.add("dayplan_list", stops);
					days.add(day);
				}
				t.add("travel_daylist", days);
				t.addProperty("update_time", Lists.now());
				if (!trips(req).contains(t)) {
					trips(req).add(t);
				}
				return Reply.ok(text(body, "is_open").equals("1") ? "发布成功" : "已保存到草稿", t.get("id"));
			}
		});
		// My trips and My drafts (MemberCenterMyDistanceActivity, MemberCenterMyGraftActivity):
		// user_id, page, pagesize -> the user's trips, newest first: [{id, title, is_open, is_group,
		// groupapply_num, carapply_num, add_time, begin_date, end_date}].
		server.register("api/User/GetUserTripList", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonArray mine = Lists.sorted(Lists.where(trips(req), "user_id", req.param("user_id", "-")), "id", true);
				JsonArray out = new JsonArray();
				for (JsonElement e : Lists.page(mine, req.intParam("page", 1), req.intParam("pagesize", 20))) {
					JsonObject t = e.getAsJsonObject();
					JsonObject row = new JsonObject();
					for (String f : new String[] { "id", "title", "is_open", "carapply_num", "add_time", "begin_date", "end_date" }) {
						row.addProperty(f, Lists.text(t, f));
					}
					row.addProperty("is_group", Lists.text(t, "group_status").isEmpty() ? "0" : "1");
					row.addProperty("groupapply_num", String.valueOf(array(t, "group_applist").size()));
					out.add(row);
				}
				return out;
			}
		});
		// Make a trip public or hidden (MemberCenterMyDistanceActivity): id, is_open "1"/"0".
		server.register("api/Travel/GetTravelIsOpen", new Route() {
			public Object handle(Request req) throws ApiError {
				String open = req.param("is_open", "");
				if (!open.matches("[01]")) {
					throw new ApiError("参数is_open应为0或1");
				}
				trip(req, req.param("id")).addProperty("is_open", open);
				return Reply.ok("修改成功", "");
			}
		});
		// Delete a trip (My trips, My drafts): id.
		server.register("api/User/GetUserTripDelete", new Route() {
			public Object handle(Request req) throws ApiError {
				Lists.remove(trips(req), "id", req.param("id"), "该行程不存在");
				return Reply.ok("删除成功", "");
			}
		});
		// A day's note (CustomMadeTravelActivity, the trip's owner): user_id, day_id; body
		// note_title, note_content (both "" delete it).
		server.register("api/Travel/PostTravelDayNote", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonObject user = loggedIn(req);
				for (JsonElement e : trips(req)) {
					JsonObject day = find(array(e.getAsJsonObject(), "travel_daylist"), req.param("day_id", "-"));
					if (day != null) {
						own(req, e.getAsJsonObject(), user);
						JsonObject body = req.bodyObject();
						day.addProperty("note_title", text(body, "note_title"));
						day.addProperty("note_content", text(body, "note_content"));
						return Reply.ok(text(body, "note_title").isEmpty() && text(body, "note_content").isEmpty() ? "笔记已删除" : "笔记已保存", "");
					}
				}
				throw new ApiError("该天行程不存在");
			}
		});
		// The cover (CustomMadeTravelActivity): travel_id; body img_url, a Base64 picture.
		server.register("api/Travel/PostTravelImg", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonObject t = trip(req, req.param("travel_id"));
				t.addProperty("img_url", req.server().storeUpload(text(req.bodyObject(), "img_url")));
				return Reply.ok("封面已更换", t.get("img_url"));
			}
		});
		// Create the trip's group (SetMessageCustomTravelActivity, the owner): user_id, travel_id;
		// body title, renshu, gender, begin_date, end_date, jihe_time, jihe_place, remark -> 招募中.
		server.register("api/Travel/PostTravelGroup", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonObject t = own(req, trip(req, req.param("travel_id")), loggedIn(req));
				String status = Lists.text(t, "group_status");
				if (!status.isEmpty() && !status.equals("已结束")) {
					throw new ApiError("该行程已在组团中");
				}
				JsonObject body = req.bodyObject();
				if (!text(body, "renshu").matches("[1-9][0-9]*")) {
					throw new ApiError("组团人数应为正整数");
				}
				JsonObject info = new JsonObject();
				info.addProperty("id", nextId(req, "group_info"));
				for (String f : new String[] { "title", "renshu", "gender", "begin_date", "end_date", "jihe_time", "jihe_place", "remark" }) {
					info.addProperty(f, text(body, f));
				}
				t.add("group_info", info);
				t.add("group_applist", new JsonArray());
				t.addProperty("group_status", "招募中");
				return Reply.ok("组团成功", "");
			}
		});
		// End recruiting (CustomMadeTravelActivity, the owner): user_id, group_id -> 已结束.
		server.register("api/Travel/GetGroupClose", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonObject t = own(req, group(req, req.param("group_id")), loggedIn(req));
				if (Lists.text(t, "group_status").equals("已结束")) {
					throw new ApiError("该组团已结束");
				}
				t.addProperty("group_status", "已结束");
				return Reply.ok("组团已结束", "");
			}
		});
		// Apply to a group (CustomMadeTravelActivity, another user): user_id, group_id; once per
		// user, while 招募中; the group is 已满员 when renshu applicants have joined.
		server.register("api/Travel/GetGroupApplyJoin", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonObject user = loggedIn(req);
				JsonObject t = group(req, req.param("group_id"));
				String userId = Lists.text(user, "user_id");
				if (Lists.text(t, "user_id").equals(userId)) {
					throw new ApiError("不能报名自己的组团");
				}
				if (Lists.find(array(t, "group_applist"), "user_id", userId) != null) {
					throw new ApiError("您已报名过该组团");
				}
				if (!Lists.text(t, "group_status").equals("招募中")) {
					throw new ApiError("该组团已停止招募");
				}
				JsonObject app = new JsonObject();
				app.addProperty("id", nextId(req, "group_applist"));
				app.addProperty("user_id", userId);
				app.addProperty("add_time", Lists.now().substring(0, 16));
				array(t, "group_applist").add(app);
				if (array(t, "group_applist").size() >= Integer.parseInt(Lists.text(t.getAsJsonObject("group_info"), "renshu"))) {
					t.addProperty("group_status", "已满员");
				}
				return Reply.ok("报名成功", "");
			}
		});
		// Refuse an applicant (AllRegistGroupMemberActivity, the owner): user_id, main_id (the
		// application's id); a full group recruits again.
		server.register("api/Travel/GetRefuseJoinDelete", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonObject user = loggedIn(req);
				for (JsonElement e : trips(req)) {
					JsonObject t = e.getAsJsonObject();
					if (find(array(t, "group_applist"), req.param("main_id", "-")) != null) {
						own(req, t, user);
						Lists.remove(array(t, "group_applist"), "id", req.param("main_id"), "");
						if (Lists.text(t, "group_status").equals("已满员")) {
							t.addProperty("group_status", "招募中");
						}
						return Reply.ok("已拒绝该报名", "");
					}
				}
				throw new ApiError("该报名不存在");
			}
		});
	}

	private static JsonArray trips(Request req) {
		return req.server().collection("trips");
	}

	private static JsonObject trip(Request req, String id) throws ApiError {
		JsonObject t = Lists.find(trips(req), "id", id);
		if (t == null) {
			throw new ApiError("该行程不存在");
		}
		return t;
	}

	/** The trip whose group has this id. */
	private static JsonObject group(Request req, String groupId) throws ApiError {
		for (JsonElement e : trips(req)) {
			JsonElement info = e.getAsJsonObject().get("group_info");
			if (info != null && info.isJsonObject() && Lists.text(info.getAsJsonObject(), "id").equals(groupId)) {
				return e.getAsJsonObject();
			}
		}
		throw new ApiError("该组团不存在");
	}

	private static JsonObject user(Request req, String userId) {
		return Lists.find(req.server().collection("users"), "user_id", userId);
	}

	/** The user of the user_id parameter; ApiError when there is none. */
	private static JsonObject loggedIn(Request req) throws ApiError {
		JsonObject user = user(req, req.param("user_id", "-"));
		if (user == null) {
			throw new ApiError("请先登录");
		}
		return user;
	}

	/** The trip, when the user owns it; ApiError otherwise. */
	private static JsonObject own(Request req, JsonObject trip, JsonObject user) throws ApiError {
		if (!Lists.text(trip, "user_id").equals(Lists.text(user, "user_id"))) {
			throw new ApiError("只有行程的发布者可以这样做");
		}
		return trip;
	}

	/** What a trip's list row and its detail show besides its own fields. */
	private static JsonObject header(Request req, JsonObject t) {
		JsonObject out = new JsonObject();
		JsonObject user = user(req, Lists.text(t, "user_id"));
		for (String f : new String[] { "id", "title", "img_url", "area" }) {
			out.addProperty(f, Lists.text(t, f));
		}
		out.addProperty("user_name", user == null ? "" : Lists.text(user, "nick_name"));
		out.addProperty("user_avatar", user == null ? "" : Lists.text(user, "avatar"));
		StringBuilder place = new StringBuilder();
		for (JsonElement d : array(t, "travel_daylist")) {
			for (JsonElement s : array(d.getAsJsonObject(), "dayplan_list")) {
				place.append(place.length() == 0 ? "" : "、").append(Lists.text(s.getAsJsonObject(), "title"));
			}
		}
		out.addProperty("travel_place", place.toString());
		out.addProperty("travel_date", Lists.text(t, "begin_date") + "至" + Lists.text(t, "end_date"));
		int comments = 0;
		for (JsonElement c : req.server().collection("comments")) {
			String type = Lists.text(c.getAsJsonObject(), "fk_type");
			if (Lists.text(c.getAsJsonObject(), "fk_id").equals(Lists.text(t, "id")) && type.matches("|null|7")) {
				comments++;
			}
		}
		out.addProperty("cmt_count", String.valueOf(comments));
		return out;
	}

	/** The field as the app sent it, its "null" for an unset value read as "". */
	private static String text(JsonObject o, String field) {
		String v = Lists.text(o, field);
		return v.equals("null") ? "" : v;
	}

	/** The array field (live), created empty when absent. */
	private static JsonArray array(JsonObject o, String field) {
		JsonElement e = o.get(field);
		if (e == null || !e.isJsonArray()) {
			e = new JsonArray();
			o.add(field, e);
		}
		return e.getAsJsonArray();
	}

	private static JsonObject find(JsonArray list, String id) {
		return id.isEmpty() ? null : Lists.find(list, "id", id);
	}

	/** A new id for a day ("travel_daylist"), group ("group_info") or application ("group_applist"), unique over all trips. */
	private static String nextId(Request req, String field) {
		JsonArray all = new JsonArray();
		for (JsonElement e : trips(req)) {
			JsonElement v = e.getAsJsonObject().get(field);
			if (v != null && v.isJsonArray()) {
				all.addAll(v.getAsJsonArray());
			} else if (v != null && v.isJsonObject()) {
				all.add(v);
			}
		}
		return Lists.nextId(all, "id");
	}
}
