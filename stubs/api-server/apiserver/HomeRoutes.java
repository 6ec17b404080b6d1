// Replacement for the app's backend (its *.example hosts cannot be reached): the detail routes of
// the restaurants (吃在台湾), hotels (住宿比较) and sights (景点推荐); the comments of any item.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class HomeRoutes {
	private HomeRoutes() {
	}

	/**
	 * The collections an item of each fk_type may be in (the type ids of the detail screens and of
	 * GetDataType); "" for callers that send none (trips, my guides).
	 */
	private static final String[][] TYPES = { { "1", "goods" }, { "2", "cars" },
			{ "3", "strategies", "themes", "articles" }, { "4", "sights" }, { "5", "shops" }, { "6", "hotels" },
			{ "7", "trips" }, { "8", "picks" }, { "", "trips", "strategies" } };

	public static void register(ApiServer server) {
		// An item's comments (UserEvaluateActivity, from every detail screen, trips, my guides and my
		// bookings): fk_id, and fk_type when one is sent, page, pagesize -> newest first, each
		// {id, user_name, user_avatar, content, add_time} with the writer as the user stands now.
		server.register("api/User/GetCommentList", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonArray list = Lists.where(req.server().collection("comments"), "fk_id", req.param("fk_id", "-"));
				list = Lists.where(list, "fk_type", fkType(req.param("fk_type")));
				JsonArray out = new JsonArray();
				for (JsonElement e : Lists.page(newest(list), req.intParam("page", 1), req.intParam("pagesize", 20))) {
					JsonObject comment = e.getAsJsonObject().deepCopy();
					JsonObject user = Lists.find(req.server().collection("users"), "user_id", Lists.text(comment, "user_id"));
					comment.addProperty("user_name", user == null ? "" : Lists.text(user, "nick_name"));
					comment.addProperty("user_avatar", user == null ? "" : Lists.text(user, "avatar"));
					out.add(comment);
				}
				return out;
			}
		});
		// Write a comment (WriteEvaActivity): fk_id, fk_type ("null" when the caller had none) and
		// user_id in the query, {content} as the body -> stored with the item's title, and the
		// item's comment count (cmt_count) rises.
		server.register("api/User/PostFbComment", new Route() {
			public Object handle(Request req) throws ApiError {
				String content = Lists.text(req.bodyObject(), "content").trim();
				String userId = req.param("user_id", "");
				if (Lists.find(req.server().collection("users"), "user_id", userId) == null) {
					throw new ApiError("请先登录");
				}
				if (req.param("fk_id", "").isEmpty() || content.isEmpty()) {
					throw new ApiError("评论内容不能为空");
				}
				JsonArray comments = req.server().collection("comments");
				JsonObject comment = new JsonObject();
				comment.addProperty("id", Lists.nextId(comments, "id"));
				comment.addProperty("fk_id", req.param("fk_id"));
				comment.addProperty("fk_type", fkType(req.param("fk_type")));
				comment.addProperty("user_id", userId);
				JsonObject item = item(req.server(), comment);
				comment.addProperty("title", item == null ? "" : Lists.text(item, "title"));
				comment.addProperty("content", content);
				comment.addProperty("add_time", Lists.now());
				comments.add(comment);
				if (item != null) {
					Lists.add(item, "cmt_count", 1);
				}
				return Reply.ok("评论成功", null);
			}
		});
		// My evaluations (MemberCenterMyEvaluateActivity): user_id, page, pagesize -> the user's
		// comments, newest first, each {id, title (the item's), add_time, content}.
		server.register("api/User/GetUserCommentList", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonArray mine = Lists.where(req.server().collection("comments"), "user_id", req.param("user_id", "-"));
				return Lists.page(newest(mine), req.intParam("page", 1), req.intParam("pagesize", 20));
			}
		});
		// Delete an evaluation (MemberCenterMyEvaluateActivity): id -> removed; its item's comment
		// count falls.
		server.register("api/User/GetCommentDelete", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonObject comment = Lists.remove(req.server().collection("comments"), "id", req.param("id", "-"), "该评论不存在");
				JsonObject item = item(req.server(), comment);
				if (item != null && !Lists.text(item, "cmt_count").isEmpty()) {
					Lists.add(item, "cmt_count", -1);
				}
				return Reply.ok("删除成功", null);
			}
		});
		// Restaurant detail (EatInTaiwanDetialActivity): id, user_id -> the "shops" record
		// (id, title, img_url, star_level, avg_price, is_coupon as the list shows it, plus content,
		// telphone, address, the counts, withHotelList and withShopList).
		server.register("api/Travel/GetFoodShopDetail", new Route() {
			public Object handle(Request req) throws ApiError {
				return detail(req, "shops", "该店铺不存在");
			}
		});
		// Hotel detail (HomeStayComparisonDetailActivity): id, user_id -> the "hotels" record
		// (id, title, img_url, star_level, price, address as the list shows it, plus content,
		// telphone, the counts, roomList, withHotelList and withShopList).
		server.register("api/Travel/GetHotelDetail", new Route() {
			public Object handle(Request req) throws ApiError {
				return detail(req, "hotels", "该酒店不存在");
			}
		});
		// Sight detail (ScenicRecommendListDetailActivity): id, user_id -> the "sights" record
		// (id, title, img_url, star_level, address and the counts as the list shows them, plus
		// content, telphone, withHotelList, withShopList, withDrjxList); each read counts one view
		// (click, which the list sorts on).
		server.register("api/Travel/GetSceneryDetail", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonObject out = detail(req, "sights", "该景点不存在");
				JsonObject item = Lists.find(req.server().collection("sights"), "id", req.param("id"));
				String click = Lists.text(item, "click");
				click = String.valueOf((click.isEmpty() ? 0 : Integer.parseInt(click)) + 1);
				item.addProperty("click", click);
				out.addProperty("click", click);
				return out;
			}
		});
	}

	/** The fk_type as stored: "" for none (absent, empty, or "null" as WriteEvaActivity writes it). */
	private static String fkType(String type) {
		return type == null || type.equals("null") ? "" : type;
	}

	/** The item a comment is about (the first record with its fk_id among its type's collections), or null. */
	private static JsonObject item(ApiServer server, JsonObject comment) {
		for (String[] type : TYPES) {
			if (type[0].equals(Lists.text(comment, "fk_type"))) {
				for (int i = 1; i < type.length; i++) {
					JsonObject item = Lists.find(server.collection(type[i]), "id", Lists.text(comment, "fk_id"));
					if (item != null) {
						return item;
					}
				}
			}
		}
		return null;
	}

	/** Newest first (the largest id first). */
	private static JsonArray newest(JsonArray list) {
		return Lists.sorted(list, "id", true);
	}

	/**
	 * A copy of the record whose id is the "id" parameter, its nearby lists filled in: the record
	 * keeps for "withHotelList" and "withShopList" only the ids (and the distance) of records of
	 * "hotels" and "shops"; the answer gives each as id, title, img_url, address, star_level and
	 * distance, as they stand now. Ids no longer there are left out.
	 */
	private static JsonObject detail(Request req, String collection, String notFound) throws ApiError {
		JsonObject item = Lists.find(req.server().collection(collection), "id", req.param("id"));
		if (item == null) {
			throw new ApiError(notFound);
		}
		JsonObject out = item.deepCopy();
		out.add("withHotelList", nearby(req.server().collection("hotels"), item.get("withHotelList")));
		out.add("withShopList", nearby(req.server().collection("shops"), item.get("withShopList")));
		return out;
	}

	private static JsonArray nearby(JsonArray places, JsonElement refs) {
		JsonArray out = new JsonArray();
		if (refs == null || !refs.isJsonArray()) {
			return out;
		}
		for (JsonElement ref : refs.getAsJsonArray()) {
			JsonObject link = ref.getAsJsonObject();
			JsonObject place = Lists.find(places, "id", Lists.text(link, "id"));
			if (place == null) {
				continue;
			}
			JsonObject entry = new JsonObject();
			for (String field : new String[] { "id", "title", "img_url", "address", "star_level" }) {
				entry.addProperty(field, Lists.text(place, field));
			}
			entry.addProperty("distance", Lists.text(link, "distance"));
			out.add(entry);
		}
		return out;
	}
}
