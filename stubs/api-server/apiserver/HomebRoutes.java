// Replacement for the app's backend (its *.example hosts cannot be reached): the detail routes of
// the cities, the car services' details, travel strategies (旅游攻略) and theme trips (主题旅游).
package apiserver;

import com.google.gson.JsonObject;

public final class HomebRoutes {
	private HomebRoutes() {
	}

	public static void register(ApiServer server) {
		// Cities (the GetCityArea popups of TravelStrategyActivity, WriteStraegy and the trip
		// planner MyCustomTravelActivity): the "cities" collection, each {id, title}.
		server.register("api/Base/GetCityArea", new Route() {
			public Object handle(Request req) {
				return req.server().collection("cities");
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
		String click = Lists.text(item, "click");
		item.addProperty("click", String.valueOf((click.isEmpty() ? 0 : Integer.parseInt(click)) + 1));
		return item;
	}
}
