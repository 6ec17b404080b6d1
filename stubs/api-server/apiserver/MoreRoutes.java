// Replacement for the app's backend (its *.example hosts cannot be reached): the "more" module's
// routes: article (最新消息) and goods (台湾伴手礼) details, and the share counter.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
				String click = Lists.text(item, "click");
				item.addProperty("click", String.valueOf((click.isEmpty() ? 0 : Integer.parseInt(click)) + 1));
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
							String count = Lists.text(item, "share_count");
							count = String.valueOf((count.isEmpty() ? 0 : Integer.parseInt(count)) + 1);
							item.addProperty("share_count", count);
							JsonObject out = new JsonObject();
							out.addProperty("share_count", count);
							return Reply.ok("分享成功", out);
						}
					}
				}
				throw new ApiError("分享的内容不存在");
			}
		});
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
