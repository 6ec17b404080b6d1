// Replacement for the app's backend (its *.example hosts cannot be reached): the detail routes of
// the restaurants (吃在台湾), hotels (住宿比较) and sights (景点推荐).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class HomeRoutes {
	private HomeRoutes() {
	}

	public static void register(ApiServer server) {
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
