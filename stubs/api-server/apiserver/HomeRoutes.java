// Replacement for the app's backend (its *.example hosts cannot be reached): the home tab's lists
// and details: restaurants (吃在台湾) and their coupons, hotels (住宿比较), sights
// (景点推荐), expert picks (达人精选); the comments of any item; my evaluations and my coupons.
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
		// Restaurants (EatListActivity): page, pagesize, sort (1 as stored, 21/22 star level up/down,
		// 31/32 average price up/down) -> {id, title, img_url, star_level, avg_price, is_coupon}.
		server.register("api/Travel/GetFoodShopList", new Route() {
			public Object handle(Request req) throws ApiError {
				return list(req, "shops", "star_level", "avg_price", "id", "title", "img_url", "star_level", "avg_price", "is_coupon");
			}
		});
		// Hotels (HomeStayComparisonActivity): page, pagesize, sort (1, 21/22 star level, 31/32 price)
		// -> {id, title, img_url, star_level, price, address}.
		server.register("api/Travel/GetHotelList", new Route() {
			public Object handle(Request req) throws ApiError {
				return list(req, "hotels", "star_level", "price", "id", "title", "img_url", "star_level", "price", "address");
			}
		});
		// Sights (ScenicRecommendListActivity): page, pagesize, sort (1, 21/22 likes, 31/32 views,
		// 4 newest) -> {id, title, img_url, star_level, address, cmt_count, zan_count, clt_count}.
		server.register("api/Travel/GetSceneryList", new Route() {
			public Object handle(Request req) throws ApiError {
				return list(req, "sights", "zan_count", "click", "id", "title", "img_url", "star_level", "address",
						"cmt_count", "zan_count", "clt_count");
			}
		});
		// A restaurant's coupons (GetCouponActivity): main_id (the shop), user_id -> the shop's
		// coupons {id, title, begin_date, end_date, remark, is_linqu ("1" when this user claimed it)}.
		server.register("api/Travel/GetFsCouponList", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonArray out = new JsonArray();
				for (JsonElement e : Lists.where(req.server().collection("coupons"), "shop_id", req.param("main_id", "-"))) {
					JsonObject coupon = e.getAsJsonObject().deepCopy();
					boolean claimed = claim(req.server(), Lists.text(coupon, "id"), req.param("user_id", "-")) != null;
					coupon.addProperty("is_linqu", claimed ? "1" : "0");
					out.add(coupon);
				}
				return out;
			}
		});
		// Claim a coupon (GetCouponActivity): main_id (the coupon), user_id -> recorded in
		// "user_coupons" {id, coupon_id, user_id, add_time}, which my coupons lists. Refused for an
		// unknown user or coupon, and for a second claim.
		server.register("api/Travel/GetFsCouponLq", new Route() {
			public Object handle(Request req) throws ApiError {
				String userId = req.param("user_id", "-");
				if (Lists.find(req.server().collection("users"), "user_id", userId) == null) {
					throw new ApiError("请先登录");
				}
				String couponId = req.param("main_id", "-");
				if (Lists.find(req.server().collection("coupons"), "id", couponId) == null) {
					throw new ApiError("该优惠券不存在");
				}
				if (claim(req.server(), couponId, userId) != null) {
					throw new ApiError("您已领取过该优惠券");
				}
				JsonArray claims = req.server().collection("user_coupons");
				JsonObject claim = new JsonObject();
				claim.addProperty("id", Lists.nextId(claims, "id"));
				claim.addProperty("coupon_id", couponId);
				claim.addProperty("user_id", userId);
				claim.addProperty("add_time", Lists.now());
				claims.add(claim);
				return Reply.ok("领取成功", null);
			}
		});
		// My coupons (MemberCenterMyCouponActivity): user_id, page, pagesize -> the user's claims,
		// newest first, each {id (the claim), shop_id, shop_title, title, begin_date, end_date, remark}.
		server.register("api/User/GetUserCouponList", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonArray out = new JsonArray();
				for (JsonElement e : newest(Lists.where(req.server().collection("user_coupons"), "user_id", req.param("user_id", "-")))) {
					JsonObject coupon = Lists.find(req.server().collection("coupons"), "id", Lists.text(e.getAsJsonObject(), "coupon_id"));
					if (coupon == null) {
						continue;
					}
					JsonObject shop = Lists.find(req.server().collection("shops"), "id", Lists.text(coupon, "shop_id"));
					JsonObject row = coupon.deepCopy();
					row.addProperty("id", Lists.text(e.getAsJsonObject(), "id"));
					row.addProperty("shop_title", shop == null ? "" : Lists.text(shop, "title"));
					out.add(row);
				}
				return Lists.page(out, req.intParam("page", 1), req.intParam("pagesize", 20));
			}
		});
		// Delete one of my coupons (MemberCenterMyCouponActivity): id (the claim) -> removed.
		server.register("api/User/GetUserCouponDelete", new Route() {
			public Object handle(Request req) throws ApiError {
				Lists.remove(req.server().collection("user_coupons"), "id", req.param("id", "-"), "该优惠券不存在");
				return Reply.ok("删除成功", null);
			}
		});
		// Expert picks (TalentSelectionActivity): page, pagesize -> newest first, each {id, title,
		// img_url, add_time, click, zhaiyao}.
		server.register("api/Article/GetDrjxList", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonArray out = new JsonArray();
				for (JsonElement e : Lists.sorted(req.server().collection("picks"), "add_time", true)) {
					out.add(fields(e.getAsJsonObject(), "id", "title", "img_url", "add_time", "click", "zhaiyao"));
				}
				return Lists.page(out, req.intParam("page", 1), req.intParam("pagesize", 20));
			}
		});
		// An expert pick (TalentSelectionListActivity, TalentSelectionDetailActivity): id -> the
		// "picks" record, its drjxArticle and withArticle ({channel_id, id} of strategies, channel 4,
		// and themes, channel 5) given as those articles stand now: {id, channel_id, title, img_url,
		// zhaiyao, add_time, click}; each read counts one view.
		server.register("api/Article/GetDrjxDetail", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonObject pick = Lists.find(req.server().collection("picks"), "id", req.param("id", "-"));
				if (pick == null) {
					throw new ApiError("该达人精选不存在");
				}
				Lists.add(pick, "click", 1);
				JsonObject out = pick.deepCopy();
				out.add("drjxArticle", articles(req.server(), pick.get("drjxArticle")));
				out.add("withArticle", articles(req.server(), pick.get("withArticle")));
				return out;
			}
		});
		// An item's comments (UserEvaluateActivity, from every detail screen, trips, my guides and my
		// bookings): fk_id, fk_type (none: the comments stored without a type), page, pagesize -> newest
		// first, each {id, user_name, user_avatar, content, add_time} with the writer as the user stands now.
		server.register("api/User/GetCommentList", new Route() {
			public Object handle(Request req) throws ApiError {
				String type = fkType(req.param("fk_type"));
				JsonArray list = new JsonArray();
				for (JsonElement e : Lists.where(req.server().collection("comments"), "fk_id", req.param("fk_id", "-"))) {
					if (type.equals(Lists.text(e.getAsJsonObject(), "fk_type"))) {
						list.add(e);
					}
				}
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
		// comments, newest first, each {id, fk_id, fk_type, title (the item's), add_time, content}.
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
				out.addProperty("click", Lists.add(item, "click", 1));
				return out;
			}
		});
	}

	/**
	 * A list screen's page: sort 1 keeps the stored order, 21/22 sort on starField up/down, 31/32 on
	 * numField up/down, 4 newest first (add_time); each row with the given fields only.
	 */
	private static JsonArray list(Request req, String collection, String starField, String numField, String... fields)
			throws ApiError {
		JsonArray all = req.server().collection(collection);
		String sort = req.param("sort", "1");
		if (sort.matches("[23][12]")) {
			all = Lists.sorted(all, sort.startsWith("2") ? starField : numField, sort.endsWith("2"));
		} else if (sort.equals("4")) {
			all = Lists.sorted(all, "add_time", true);
		} else if (!sort.equals("1")) {
			throw new ApiError("排序方式无效: " + sort);
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : Lists.page(all, req.intParam("page", 1), req.intParam("pagesize", 20))) {
			out.add(fields(e.getAsJsonObject(), fields));
		}
		return out;
	}

	/** A new object with these fields of the item, as text. */
	private static JsonObject fields(JsonObject item, String... names) {
		JsonObject out = new JsonObject();
		for (String field : names) {
			out.addProperty(field, Lists.text(item, field));
		}
		return out;
	}

	/** The user's claim of the coupon, or null. */
	private static JsonObject claim(ApiServer server, String couponId, String userId) {
		for (JsonElement e : Lists.where(server.collection("user_coupons"), "user_id", userId)) {
			if (Lists.text(e.getAsJsonObject(), "coupon_id").equals(couponId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The articles named by {channel_id, id} references (4 strategies, 5 themes); missing ones left out. */
	private static JsonArray articles(ApiServer server, JsonElement refs) {
		JsonArray out = new JsonArray();
		if (refs == null || !refs.isJsonArray()) {
			return out;
		}
		for (JsonElement ref : refs.getAsJsonArray()) {
			String channel = Lists.text(ref.getAsJsonObject(), "channel_id");
			JsonObject article = Lists.find(server.collection(channel.equals("5") ? "themes" : "strategies"), "id",
					Lists.text(ref.getAsJsonObject(), "id"));
			if (article != null) {
				JsonObject row = fields(article, "id", "title", "img_url", "zhaiyao", "add_time", "click");
				row.addProperty("channel_id", channel);
				out.add(row);
			}
		}
		return out;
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
			JsonObject entry = fields(place, "id", "title", "img_url", "address", "star_level");
			entry.addProperty("distance", Lists.text(link, "distance"));
			out.add(entry);
		}
		return out;
	}
}
