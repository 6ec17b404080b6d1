// Replacement for the app's backend (its *.example hosts cannot be reached): the cities, travel
// strategies (旅游攻略) with the member's own (我的旅游攻略), theme trips (主题旅游), their details and
// the car services' detail, and the site search.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public final class StrategyRoutes {
	private StrategyRoutes() {
	}

	public static void register(ApiServer server) {
		// Cities (the GetCityArea popups of TravelStrategyActivity, WriteStraegy and the trip
		// planner MyCustomTravelActivity): the "cities" collection, each {id, title}.
		server.register("api/Base/GetCityArea", new Route() {
			public Object handle(Request req) {
				return req.server().collection("cities");
			}
		});
		// Strategy list (TravelStrategyActivity): area_id ("0" all), sort, page, pagesize -> the open,
		// published "strategies" of that city, sorted as sortAndPage says.
		server.register("api/Article/GetArticleLyglList", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonArray list = Lists.where(published(req.server().collection("strategies")), "area_id",
						req.param("area_id", "0").equals("0") ? null : req.param("area_id"));
				return sortAndPage(req, list);
			}
		});
		// Theme list (TravelThemeListActivity): sort, page, pagesize -> the open "themes", as above.
		server.register("api/Article/GetArticleZtlyList", new Route() {
			public Object handle(Request req) throws ApiError {
				return sortAndPage(req, published(req.server().collection("themes")));
			}
		});
		// A strategy to edit (SendThemeTravelActivity, main_id "1"): id -> the "strategies" record
		// (title, content...), hidden ones too, with no view counted.
		server.register("api/Article/GetArticleLyglDetail", new Route() {
			public Object handle(Request req) throws ApiError {
				return record(req, "strategies", "该攻略不存在");
			}
		});
		// Publish or edit a strategy (SendThemeTravelActivity type "1", WriteStraegy with its photo
		// sections): see publish.
		server.register("api/Article/PostFbArticleLygl", new Route() {
			public Object handle(Request req) throws ApiError {
				return publish(req, "strategies", "4");
			}
		});
		// Publish a theme trip (SendThemeTravelActivity type "0"): see publish.
		server.register("api/Article/PostFbArticleZtly", new Route() {
			public Object handle(Request req) throws ApiError {
				return publish(req, "themes", "5");
			}
		});
		// My guides (MemberCenterMyPublishActivity): user_id, page, pagesize -> the user's
		// strategies in every state, newest first, each with comment_num (its comment count).
		server.register("api/User/GetUserLyglList", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonArray out = new JsonArray();
				for (JsonElement e : Lists.sorted(Lists.where(req.server().collection("strategies"),
						"user_id", user(req).get("user_id").getAsString()), "id", true)) {
					JsonObject item = e.getAsJsonObject().deepCopy();
					item.addProperty("comment_num", Lists.text(item, "cmt_count").isEmpty() ? "0"
							: Lists.text(item, "cmt_count"));
					out.add(item);
				}
				return Lists.page(out, req.intParam("page", 1), req.intParam("pagesize", 20));
			}
		});
		// Delete one of my guides (MemberCenterMyPublishActivity): id -> removed from "strategies".
		server.register("api/User/GetUserLyglDelete", new Route() {
			public Object handle(Request req) throws ApiError {
				Lists.remove(req.server().collection("strategies"), "id", req.param("id"), "该攻略不存在");
				return Reply.ok("删除成功", null);
			}
		});
		// Site search (SelectAllActivity): keyword, type_id, channel_id ("0" any), page, pagesize ->
		// the items whose title holds the keyword, as {id, fk_type, channel_id, title, img_url,
		// zhaiyao}; fk_type and channel_id as GetDataType names them.
		server.register("api/Search/GetSearch", new Route() {
			public Object handle(Request req) throws ApiError {
				String keyword = req.param("keyword", "").trim();
				if (keyword.isEmpty()) {
					throw new ApiError("搜索内容不能为空");
				}
				String type = req.param("type_id", "0");
				String channel = req.param("channel_id", "0");
				JsonArray out = new JsonArray();
				for (JsonObject item : searchable(req.server(), keyword)) {
					if ((type.equals("0") || type.equals(Lists.text(item, "fk_type")))
							&& (channel.equals("0") || channel.equals(Lists.text(item, "channel_id")))) {
						out.add(item);
					}
				}
				return Lists.page(out, req.intParam("page", 1), req.intParam("pagesize", 20));
			}
		});
		// Search suggestions (SelectAllActivity's type-ahead): keyword -> up to 10 distinct titles
		// holding it, as a JSON string array (the app cuts it at commas and quotes, so those become
		// spaces).
		server.register("api/Search/GetAutoSearch", new Route() {
			public Object handle(Request req) {
				JsonArray out = new JsonArray();
				String keyword = req.param("keyword", "").trim();
				for (JsonObject item : keyword.isEmpty() ? new ArrayList<JsonObject>()
						: searchable(req.server(), keyword)) {
					String title = Lists.text(item, "title").replaceAll("[,\"\\\\]", " ");
					if (out.size() < 10 && !out.contains(new JsonPrimitive(title))) {
						out.add(title);
					}
				}
				return out;
			}
		});
		// Car service detail (ServeRentCarDetailActivity): id -> the "cars" record, as the list
		// (GetCarServiceList) shows it plus type, content and the counts.
		server.register("api/Travel/GetCarDetail", new Route() {
			public Object handle(Request req) throws ApiError {
				return record(req, "cars", "该服务不存在");
			}
		});
		// Travel strategy detail (TravelStrategyListActivity): id, user_id -> the "strategies"
		// record; each read counts one view (click).
		server.register("api/Article/GetLyglDetail", new Route() {
			public Object handle(Request req) throws ApiError {
				return article(req, "strategies", "该攻略不存在");
			}
		});
		// Theme trip detail (TravelThemeListDetailActivity): id, user_id -> the "themes" record;
		// each read counts one view (click).
		server.register("api/Article/GetZtlyDetail", new Route() {
			public Object handle(Request req) throws ApiError {
				return article(req, "themes", "该主题旅游不存在");
			}
		});
	}

	/** Sorts (1 newest added, 21/22 likes and 31/32 views up/down, 4 newest by date) and pages. */
	private static JsonArray sortAndPage(Request req, JsonArray list) throws ApiError {
		String sort = req.param("sort", "1");
		if (sort.matches("[23][12]")) {
			list = Lists.sorted(list, sort.startsWith("2") ? "zan_count" : "click", sort.endsWith("2"));
		} else {
			list = Lists.sorted(list, sort.equals("4") ? "add_time" : "id", true);
		}
		return Lists.page(list, req.intParam("page", 1), req.intParam("pagesize", 20));
	}

	/** The open articles that are not drafts. */
	private static JsonArray published(JsonArray list) {
		JsonArray out = new JsonArray();
		for (JsonElement e : Lists.where(list, "is_open", "1")) {
			if (!"1".equals(Lists.text(e.getAsJsonObject(), "is_draft"))) {
				out.add(e);
			}
		}
		return out;
	}

	/** The "users" record of the user_id parameter; ApiError when there is none (logged out). */
	private static JsonObject user(Request req) throws ApiError {
		JsonObject user = Lists.find(req.server().collection("users"), "user_id", req.param("user_id"));
		if (user == null) {
			throw new ApiError("请先登录");
		}
		return user;
	}

	/**
	 * Publishes an article of the user (user_id) from the JSON body: title, content, is_open
	 * ("1" when absent), is_draft, city (a city title) and imgtxtlist, the sections [{text,
	 * images (Base64 or "")}], whose pictures are stored and which become the content. main_id
	 * "0" adds a new article, to be audited; main_id "1" changes the user's article whose id the
	 * body holds.
	 */
	private static Reply publish(Request req, String collection, String channel) throws ApiError {
		JsonObject user = user(req);
		JsonObject body = req.bodyObject();
		String title = Lists.text(body, "title").trim();
		if (title.isEmpty()) {
			throw new ApiError("请填写标题");
		}
		StringBuilder content = new StringBuilder(Lists.text(body, "content"));
		String img = "";
		JsonElement sections = body.get("imgtxtlist");
		if (sections != null && sections.isJsonArray()) {
			for (JsonElement e : sections.getAsJsonArray()) {
				String images = Lists.text(e.getAsJsonObject(), "images");
				if (!images.isEmpty() && !images.equals("null")) {
					String url = req.server().storeUpload(images);
					img = img.isEmpty() ? url : img;
					content.append("<p><img src=\"").append(url).append("\"/></p>");
				}
				content.append("<p>").append(Lists.text(e.getAsJsonObject(), "text")).append("</p>");
			}
		}
		if (content.toString().replaceAll("<[^>]*>", "").trim().isEmpty() && img.isEmpty()) {
			throw new ApiError("请填写内容");
		}
		JsonArray list = req.server().collection(collection);
		JsonObject item;
		String message;
		if ("1".equals(req.param("main_id"))) {
			item = Lists.find(list, "id", Lists.text(body, "id"));
			if (item == null || !Lists.text(item, "user_id").equals(Lists.text(user, "user_id"))) {
				throw new ApiError("该攻略不存在");
			}
			message = "修改成功，等待审核";
		} else {
			item = new JsonObject();
			item.addProperty("id", Lists.nextId(list, "id"));
			item.addProperty("channel_id", channel);
			item.addProperty("user_id", Lists.text(user, "user_id"));
			item.addProperty("user_name", Lists.text(user, "nick_name"));
			item.addProperty("user_avatar", Lists.text(user, "avatar"));
			item.addProperty("add_time", Lists.now());
			for (String count : new String[] { "click", "zan_count", "cmt_count", "clt_count", "share_count" }) {
				item.addProperty(count, "0");
			}
			item.addProperty("is_draft", Lists.text(body, "is_draft").equals("1") ? "1" : "0");
			list.add(item);
			message = item.get("is_draft").getAsString().equals("1") ? "已保存为草稿" : "发布成功，等待审核";
		}
		String text = content.toString().replaceAll("<[^>]*>", "").trim();
		item.addProperty("title", title);
		item.addProperty("content", content.toString());
		item.addProperty("zhaiyao", text.length() > 60 ? text.substring(0, 60) : text);
		if (!img.isEmpty() || !item.has("img_url")) {
			item.addProperty("img_url", img);
		}
		if (body.has("city")) {
			JsonObject city = Lists.find(req.server().collection("cities"), "title", Lists.text(body, "city"));
			item.addProperty("city", Lists.text(body, "city"));
			item.addProperty("area_id", city == null ? "0" : Lists.text(city, "id"));
		}
		item.addProperty("is_open", Lists.text(body, "is_open").equals("0") ? "0" : "1");
		item.addProperty("status_audit", item.get("is_draft").getAsString().equals("1") ? "草稿" : "待审核");
		return Reply.ok(message, null);
	}

	/** Where the site search looks: collection, fk_type, channel_id (GetDataType's numbering). */
	private static final String[][] SEARCHED = { { "goods", "1", "0" }, { "cars", "2", "0" },
			{ "articles", "3", "2" }, { "strategies", "3", "4" }, { "themes", "3", "5" }, { "sights", "4", "0" },
			{ "shops", "5", "0" }, { "hotels", "6", "0" }, { "trips", "7", "0" }, { "picks", "8", "0" } };

	/** Every item shown to all (articles and trips open and not drafts) whose title holds the keyword, as a result row. */
	private static List<JsonObject> searchable(ApiServer server, String keyword) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (String[] source : SEARCHED) {
			JsonArray list = server.collection(source[0]);
			for (JsonElement e : source[0].matches("strategies|themes|trips") ? published(list) : list) {
				JsonObject item = e.getAsJsonObject();
				if (Lists.text(item, "title").contains(keyword)) {
					JsonObject row = new JsonObject();
					row.addProperty("id", Lists.text(item, "id"));
					row.addProperty("fk_type", source[1]);
					row.addProperty("channel_id", source[2]);
					row.addProperty("title", Lists.text(item, "title"));
					row.addProperty("img_url", Lists.text(item, "img_url"));
					row.addProperty("zhaiyao", Lists.text(item, item.has("zhaiyao") ? "zhaiyao" : "address"));
					out.add(row);
				}
			}
		}
		return out;
	}

	/** The record of the collection whose id is the "id" parameter. */
	private static JsonObject record(Request req, String collection, String notFound) throws ApiError {
		JsonObject item = Lists.find(req.server().collection(collection), "id", req.param("id"));
		if (item == null) {
			throw new ApiError(notFound);
		}
		return item;
	}

	/**
	 * An article record, after counting the view. An article that is not open ("is_open" "0",
	 * drafts too) is shown to its author (user_id) only.
	 */
	private static JsonObject article(Request req, String collection, String notFound) throws ApiError {
		JsonObject item = record(req, collection, notFound);
		if ("0".equals(Lists.text(item, "is_open"))
				&& !Lists.text(item, "user_id").equals(req.param("user_id", "0"))) {
			throw new ApiError(notFound);
		}
		Lists.add(item, "click", 1);
		return item;
	}
}
