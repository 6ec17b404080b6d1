// Replacement for the app's backend (its *.example hosts cannot be reached): the "more" module's
// routes: news (最新消息), gifts (台湾伴手礼) and goods bookings, the G-coin store (exchange, scratch
// card, rules, tasks), the member centre's G-coin records and experience cards, and the share counter.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Random;

public final class MoreRoutes {
	private MoreRoutes() {
	}

	/** Share type ids (MainAPi.httpShare) to the collections holding such records. */
	private static final String[][] SHARE_TYPES = {
			{ "1", "goods" }, { "2", "cars" }, { "3", "articles", "strategies", "themes" },
			{ "4", "sights" }, { "5", "shops" }, { "6", "hotels" } };

	public static void register(ApiServer server) {
		// Article detail (NewsNewDetailActivity): id, user_id -> the "articles" record (id,
		// category_id, title, img_url, zhaiyao, click, the counts, add_time, begin_time, end_time,
		// address as the lists show them, plus source, content (HTML), cid, drjxList and xcList as
		// stored); lyglList (strategies) and withArticle (goods) are kept as ids and answered as the
		// records stand now. Each read counts one view (click).
		server.register("api/Article/GetArticleMsgDetail", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonObject item = Lists.find(req.server().collection("articles"), "id", req.param("id"));
				if (item == null) {
					throw new ApiError("该文章不存在");
				}
				Lists.add(item, "click", 1);
				JsonObject out = item.deepCopy();
				out.add("lyglList", linked(req.server().collection("strategies"), item.get("lyglList"),
						"id", "title", "img_url", "add_time"));
				out.add("withArticle", linked(req.server().collection("goods"), item.get("withArticle"),
						"id", "title", "img_url", "sell_price", "add_time"));
				return out;
			}
		});
		// Goods detail (GiftKitsListDetailActivity): id, user_id -> the "goods" record (id,
		// category_id, title, img_url, sell_price as the lists show them, plus market_price,
		// zhaiyao, place, sales_num, phone, content (HTML), shuoming and the counts); withGoods
		// (related goods) is kept as ids and answered as the records stand now.
		server.register("api/Goods/GetGoodsDetail", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonObject item = Lists.find(req.server().collection("goods"), "id", req.param("id"));
				if (item == null) {
					throw new ApiError("该商品不存在");
				}
				JsonObject out = item.deepCopy();
				out.add("withGoods", linked(req.server().collection("goods"), item.get("withGoods"),
						"id", "title", "img_url", "sell_price", "add_time"));
				return out;
			}
		});
		// Share (MainAPi.httpShare, every detail screen): type_id, main_id -> one more share
		// (share_count) of that record; answers {share_count}.
		server.register("api/Base/GetShareAdd", new Route() {
			public Object handle(Request req) throws ApiError {
				String type = req.param("type_id", "");
				String id = req.param("main_id");
				for (String[] share : SHARE_TYPES) {
					if (!share[0].equals(type)) {
						continue;
					}
					for (int i = 1; i < share.length; i++) {
						JsonObject item = Lists.find(req.server().collection(share[i]), "id", id);
						if (item != null) {
							JsonObject out = new JsonObject();
							out.addProperty("share_count", Lists.add(item, "share_count", 1));
							return Reply.ok("分享成功", out);
						}
					}
				}
				throw new ApiError("分享的内容不存在");
			}
		});
		registerNews(server);
		registerGoods(server);
		registerStore(server);
		registerRecords(server);
	}

	/** Fields of an article as the lists show it (NewsNewActivity, ActiveNewActivity, NewsFlashSearchListActivity). */
	private static final String[] ARTICLE_ROW = { "id", "category_id", "title", "img_url", "zhaiyao", "click",
			"zan_count", "cmt_count", "clt_count", "share_count", "add_time", "begin_time", "end_time", "address" };
	/** Fields of a goods item as the grids show it (GiftKitsActivity, GiftKitsListActivity). */
	private static final String[] GOODS_ROW = { "id", "title", "img_url", "sell_price" };
	/** What one scratch costs (the client lets only users with at least this many G-coins scratch). */
	private static final int LOTTERY_COST = 10;
	private static final Random RANDOM = new Random();

	private static void registerNews(ApiServer server) {
		// News categories (NewsActivity): the "article_categories" as {category_id, title}, news
		// (kind "news") and activity (kind "active") categories alternately, since the screen opens
		// even rows as news and odd rows as activities; leftovers of either kind follow.
		server.register("api/Article/GetArticleMsgCategory", new Route() {
			public Object handle(Request req) {
				JsonArray all = req.server().collection("article_categories");
				JsonArray news = Lists.where(all, "kind", "news");
				JsonArray active = Lists.where(all, "kind", "active");
				JsonArray out = new JsonArray();
				for (int i = 0; i < Math.max(news.size(), active.size()); i++) {
					if (i < news.size()) {
						out.add(pick(news.get(i).getAsJsonObject(), "category_id", "title"));
					}
					if (i < active.size()) {
						out.add(pick(active.get(i).getAsJsonObject(), "category_id", "title"));
					}
				}
				return out;
			}
		});
		// A category's articles (NewsNewActivity, ActiveNewActivity, NewsFlashSearchListActivity):
		// category_id, page, pagesize -> that page of its "articles", newest first, as list rows.
		server.register("api/Article/GetArticleMsgList", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonArray list = Lists.where(req.server().collection("articles"), "category_id", req.param("category_id", "-"));
				return rows(page(req, Lists.sorted(list, "add_time", true)), ARTICLE_ROW);
			}
		});
	}

	private static void registerGoods(ApiServer server) {
		// Gifts' front page (GiftKitsActivity): Banner (the pictures of the goods marked is_banner),
		// GoodsCategory (the "goods_categories"), HotGoods (is_hot, best sellers first), NewGoods
		// (is_new, newest first) and RecommendGoods (is_recommend), the goods as grid rows.
		server.register("api/Goods/GetGoodsIndex", new Route() {
			public Object handle(Request req) {
				JsonArray goods = req.server().collection("goods");
				JsonObject out = new JsonObject();
				out.add("Banner", rows(Lists.where(goods, "is_banner", "1"), "img_url"));
				out.add("GoodsCategory", rows(req.server().collection("goods_categories"), "id", "title"));
				out.add("HotGoods", rows(Lists.sorted(Lists.where(goods, "is_hot", "1"), "sales_num", true), GOODS_ROW));
				out.add("NewGoods", rows(Lists.sorted(Lists.where(goods, "is_new", "1"), "add_time", true), GOODS_ROW));
				out.add("RecommendGoods", rows(Lists.where(goods, "is_recommend", "1"), GOODS_ROW));
				return out;
			}
		});
		// A category's goods (GiftKitsListActivity): category_id, page, pagesize -> that page of its
		// goods, newest first, as grid rows.
		server.register("api/Goods/GetGoodsList", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonArray list = Lists.where(req.server().collection("goods"), "category_id", req.param("category_id", "-"));
				return rows(page(req, Lists.sorted(list, "add_time", true)), GOODS_ROW);
			}
		});
		// Book goods (AlreadyBookGoodsActivity): user_id, goods_id, body {quantity, linkman, mobile,
		// qq} -> a "reserves" record of type "1" (My bookings lists it): the body's fields as sent
		// plus id, user_id, type, id (fk_id), title and img_url of the goods, add_time. Refused: an unknown
		// user or goods, no contact, a quantity below 1.
		server.register("api/Goods/PostReserveGoods", new Route() {
			public Object handle(Request req) throws ApiError {
				String userId = user(req).get("user_id").getAsString();
				JsonObject goods = Lists.find(req.server().collection("goods"), "id", req.param("goods_id"));
				if (goods == null) {
					throw new ApiError("该商品不存在");
				}
				JsonObject body = req.bodyObject();
				if (Lists.text(body, "linkman").trim().isEmpty()) {
					throw new ApiError("请输入联系人");
				}
				if (!Lists.text(body, "quantity").matches("0*[1-9][0-9]*")) {
					throw new ApiError("预订数量至少为1");
				}
				return Reply.ok("预订成功，客服将尽快与您联系", CarRoutes.addReserve(req, body, userId, "1",
						Lists.text(goods, "id"), Lists.text(goods, "title"), Lists.text(goods, "img_url")));
			}
		});
	}

	private static void registerStore(ApiServer server) {
		// G-coin store (GCoinStoreActivity): user_id -> UserInfo {point, avatar, nick_name} of the
		// user, ExchangeGift (the first 5 "exchange_items"), LotteryGift (the "prizes": title,
		// img_url, content, num) and LotteryLog (the 10 latest won scratches: user_avatar,
		// user_name, date_diff, title).
		server.register("api/Point/GetPointIndex", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonObject user = user(req);
				JsonObject out = new JsonObject();
				out.add("ExchangeGift", Lists.page(req.server().collection("exchange_items"), 1, 5));
				JsonArray log = new JsonArray();
				for (JsonElement e : Lists.sorted(Lists.where(req.server().collection("awards"), "saved", "1"), "add_time", true)) {
					JsonObject award = e.getAsJsonObject();
					JsonObject winner = Lists.find(req.server().collection("users"), "user_id", Lists.text(award, "user_id"));
					if (log.size() < 10 && winner != null && !Lists.text(award, "value").equals("0")) {
						JsonObject row = new JsonObject();
						row.addProperty("user_avatar", Lists.text(winner, "avatar"));
						row.addProperty("user_name", Lists.text(winner, "user_name"));
						row.addProperty("date_diff", ago(Lists.text(award, "add_time")));
						row.addProperty("title", Lists.text(award, "title"));
						log.add(row);
					}
				}
				out.add("LotteryLog", log);
				out.add("LotteryGift", rows(req.server().collection("prizes"), "title", "img_url", "content", "num"));
				out.add("UserInfo", pick(user, "point", "avatar", "nick_name"));
				return out;
			}
		});
		// The full exchange list (GCionRechargeActivity): page, pagesize -> that page of the
		// "exchange_items" (id, img_url, title, begin_time, end_time, point).
		server.register("api/Point/GetPointExchange", new Route() {
			public Object handle(Request req) throws ApiError {
				return page(req, req.server().collection("exchange_items"));
			}
		});
		// Exchange a gift (GCoinStoreActivity, GCionRechargeActivity): main_id (the item), user_id ->
		// the user's point falls by the item's point, a "points" record (-point) and an
		// "exchange_logs" voucher (My experience cards) are added; answers the voucher. Refused: an
		// unknown user or item, too few G-coins.
		server.register("api/Point/GetExchangeGo", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonObject user = user(req);
				JsonObject item = Lists.find(req.server().collection("exchange_items"), "id", req.param("main_id"));
				if (item == null) {
					throw new ApiError("该礼品不存在");
				}
				int cost = Integer.parseInt(Lists.text(item, "point"));
				if (points(user) < cost) {
					throw new ApiError("您的G币不足，兑换需要" + cost + "个G币");
				}
				String title = Lists.text(item, "title");
				changePoints(req.server(), user, -cost, "兑换" + title);
				JsonArray logs = req.server().collection("exchange_logs");
				JsonObject voucher = new JsonObject();
				String id = Lists.nextId(logs, "id");
				voucher.addProperty("id", id);
				voucher.addProperty("user_id", Lists.text(user, "user_id"));
				voucher.addProperty("main_id", Lists.text(item, "id"));
				voucher.addProperty("img_url", Lists.text(item, "img_url"));
				voucher.addProperty("title", title);
				voucher.addProperty("number", "TG" + Lists.now().substring(0, 10).replace("-", "")
						+ String.format("%05d", Integer.parseInt(id)));
				voucher.addProperty("add_time", Lists.now());
				logs.add(voucher);
				return Reply.ok("兑换成功，扣除" + cost + "个G币", voucher);
			}
		});
		// Scratch (GCoinStoreActivity's 刮奖): user_id -> costs LOTTERY_COST G-coins (a "points"
		// record) and draws from the "prizes", each won with its rate in percent (none: "0"); the
		// draw waits in "awards" (saved "0") for GetLotteryGoSave. Answers {award_value, title}.
		// Refused: an unknown user, fewer G-coins than the cost.
		server.register("api/Point/GetLotteryGo", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonObject user = user(req);
				if (points(user) < LOTTERY_COST) {
					throw new ApiError("您的G币数量不足,无法进行刮奖!");
				}
				changePoints(req.server(), user, -LOTTERY_COST, "刮奖");
				int roll = RANDOM.nextInt(100);
				JsonObject prize = null;
				for (JsonElement e : req.server().collection("prizes")) {
					roll -= Integer.parseInt(Lists.text(e.getAsJsonObject(), "rate"));
					if (roll < 0) {
						prize = e.getAsJsonObject();
						break;
					}
				}
				JsonArray awards = req.server().collection("awards");
				JsonObject award = new JsonObject();
				award.addProperty("id", Lists.nextId(awards, "id"));
				award.addProperty("user_id", Lists.text(user, "user_id"));
				award.addProperty("title", prize == null ? "谢谢参与" : Lists.text(prize, "content"));
				award.addProperty("value", prize == null ? "0" : Lists.text(prize, "value"));
				award.addProperty("saved", "0");
				award.addProperty("add_time", Lists.now());
				awards.add(award);
				JsonObject out = pick(award, "title");
				out.addProperty("award_value", Lists.text(award, "value"));
				return out;
			}
		});
		// Keep a scratch's result (the scratch dialog, once scratched): user_id, award_value -> the
		// user's waiting draw is saved (the winners list shows it when won) and the user's point
		// rises by the award (a "points" record). Refused: no waiting draw with that award.
		server.register("api/Point/GetLotteryGoSave", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonObject user = user(req);
				JsonObject award = null;
				for (JsonElement e : Lists.where(req.server().collection("awards"), "user_id", Lists.text(user, "user_id"))) {
					if (Lists.text(e.getAsJsonObject(), "saved").equals("0")) {
						award = e.getAsJsonObject();
					}
				}
				if (award == null || !Lists.text(award, "value").equals(req.param("award_value"))) {
					throw new ApiError("没有待领取的刮奖结果");
				}
				award.addProperty("saved", "1");
				int value = Integer.parseInt(Lists.text(award, "value"));
				if (value > 0) {
					changePoints(req.server(), user, value, "刮奖中奖");
				}
				return Reply.ok(value > 0 ? "恭喜您获得" + value + "个G币" : "谢谢参与", pick(user, "point"));
			}
		});
		// G-coin rules (GCionRuleActivity by tab label, GCionScrepeRewardRuleActivity "刮奖规则"):
		// the "rules" as {title, content (HTML)}.
		server.register("api/Point/GetStandard", new Route() {
			public Object handle(Request req) {
				return rows(req.server().collection("rules"), "title", "content");
			}
		});
		// G-coin tasks (GCionTaskActivity): the first four "tasks" as one object {title1, remark1,
		// value1, ... title4, remark4, value4}.
		server.register("api/Point/GetTask", new Route() {
			public Object handle(Request req) {
				JsonArray tasks = req.server().collection("tasks");
				JsonObject out = new JsonObject();
				for (int i = 0; i < Math.min(4, tasks.size()); i++) {
					for (String field : new String[] { "title", "remark", "value" }) {
						out.addProperty(field + (i + 1), Lists.text(tasks.get(i).getAsJsonObject(), field));
					}
				}
				return out;
			}
		});
	}

	private static void registerRecords(ApiServer server) {
		// My experience cards (MyGcoinExperienceCardActivity): user_id, page, pagesize -> that page of
		// the user's "exchange_logs" (img_url, title, number, add_time), newest first.
		server.register("api/User/GetExchangeLogList", new Route() {
			public Object handle(Request req) throws ApiError {
				return page(req, Lists.sorted(Lists.where(req.server().collection("exchange_logs"), "user_id",
						req.param("user_id", "-")), "id", true));
			}
		});
		// My G-coin records (MyGcoinHistoryActivity): user_id, page, pagesize -> that page of the
		// user's "points" records (log_id, remark, value, add_time), newest first.
		server.register("api/User/GetPointList", new Route() {
			public Object handle(Request req) throws ApiError {
				return page(req, Lists.sorted(Lists.where(req.server().collection("points"), "user_id",
						req.param("user_id", "-")), "log_id", true));
			}
		});
		// Delete a G-coin record (MyGcoinHistoryActivity): id (log_id) -> removed; unknown: refused.
		server.register("api/User/GetPointDelete", new Route() {
			public Object handle(Request req) throws ApiError {
				Lists.remove(req.server().collection("points"), "log_id", req.param("id"), "该记录不存在");
				return Reply.ok("删除成功", "");
			}
		});
	}

	/** The user whose id is the user_id parameter; ApiError when there is none. */
	private static JsonObject user(Request req) throws ApiError {
		JsonObject user = Lists.find(req.server().collection("users"), "user_id", req.param("user_id"));
		if (user == null) {
			throw new ApiError("请先登录");
		}
		return user;
	}

	private static int points(JsonObject user) {
		String point = Lists.text(user, "point");
		return point.isEmpty() ? 0 : Integer.parseInt(point);
	}

	/** Adds `by` to the user's point and records it in "points" with the remark. */
	private static void changePoints(ApiServer server, JsonObject user, int by, String remark) {
		Lists.add(user, "point", by);
		JsonArray records = server.collection("points");
		JsonObject record = new JsonObject();
		record.addProperty("log_id", Lists.nextId(records, "log_id"));
		record.addProperty("user_id", Lists.text(user, "user_id"));
		record.addProperty("remark", remark);
		record.addProperty("value", (by > 0 ? "+" : "") + by);
		record.addProperty("add_time", Lists.now());
		records.add(record);
	}

	/** The page the request asks for (page, pagesize; 20 a page unless it says). */
	private static JsonArray page(Request req, JsonArray list) throws ApiError {
		return Lists.page(list, req.intParam("page", 1), req.intParam("pagesize", 20));
	}

	/** A new object with the given fields of the item, as text. */
	private static JsonObject pick(JsonObject item, String... fields) {
		JsonObject out = new JsonObject();
		for (String field : fields) {
			out.addProperty(field, Lists.text(item, field));
		}
		return out;
	}

	/** Each item reduced to the given fields. */
	private static JsonArray rows(JsonArray items, String... fields) {
		JsonArray out = new JsonArray();
		for (JsonElement e : items) {
			out.add(pick(e.getAsJsonObject(), fields));
		}
		return out;
	}

	/** How long ago a "yyyy-MM-dd HH:mm:ss" time was, as the winners list shows it. */
	private static String ago(String time) {
		try {
			long minutes = (System.currentTimeMillis()
					- new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime()) / 60000;
			return minutes < 1 ? "刚刚" : minutes < 60 ? minutes + "分钟前"
					: minutes < 24 * 60 ? minutes / 60 + "小时前" : minutes / (24 * 60) + "天前";
		} catch (ParseException e) {
			return time;
		}
	}

	/**
	 * The records of `records` whose ids the stored list `refs` ({id} each) names, in that order,
	 * each with the given fields; ids no longer there are left out.
	 */
	private static JsonArray linked(JsonArray records, JsonElement refs, String... fields) {
		JsonArray out = new JsonArray();
		if (refs == null || !refs.isJsonArray()) {
			return out;
		}
		for (JsonElement ref : refs.getAsJsonArray()) {
			JsonObject record = Lists.find(records, "id", Lists.text(ref.getAsJsonObject(), "id"));
			if (record == null) {
				continue;
			}
			JsonObject entry = new JsonObject();
			for (String field : fields) {
				entry.addProperty(field, Lists.text(record, field));
			}
			out.add(entry);
		}
		return out;
	}
}
