// Replacement for the app's backend (its *.example hosts cannot be reached): the car services'
// lists and bookings, and the bookings ("reserves") that the member centre lists.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class CarRoutes {
	private CarRoutes() {
	}

	public static void register(ApiServer server) {
		// Book a charter car (AlreadToBookRentActivity; SetMessageCustomTravelActivity books a car for
		// its trip with main_id "0"): user_id, main_id, the form as a JSON body -> a type "2" reserve.
		server.register("api/Car/PostReserveCarServer1", new Route() {
			public Object handle(Request req) throws ApiError {
				return reserveCar(req);
			}
		});
		// Book an airport transfer (AlreadToBookCoachActivity): as PostReserveCarServer1.
		server.register("api/Car/PostReserveCarServer2", new Route() {
			public Object handle(Request req) throws ApiError {
				return reserveCar(req);
			}
		});
	}

	/**
	 * A car booking: the body's fields as sent plus id, user_id, type "2", title and img_url of the
	 * car (main_id "0", a trip's car, keeps the body's title), add_time; an unknown user or car is refused.
	 */
	private static Reply reserveCar(Request req) throws ApiError {
		JsonObject body = req.bodyObject();
		String userId = req.param("user_id", "");
		if (Lists.find(req.server().collection("users"), "user_id", userId) == null) {
			throw new ApiError("请先登录");
		}
		JsonObject car = null;
		String mainId = req.param("main_id", "0");
		if (!mainId.equals("0")) {
			car = Lists.find(req.server().collection("cars"), "id", mainId);
			if (car == null) {
				throw new ApiError("该服务不存在");
			}
		}
		JsonObject reserve = new JsonObject();
		for (Map.Entry<String, JsonElement> field : body.entrySet()) {
			reserve.add(field.getKey(), field.getValue());
		}
		JsonArray reserves = req.server().collection("reserves");
		reserve.addProperty("id", Lists.nextId(reserves, "id"));
		reserve.addProperty("user_id", userId);
		reserve.addProperty("type", "2");
		reserve.addProperty("title", car == null ? Lists.text(body, "title") : Lists.text(car, "title"));
		reserve.addProperty("img_url", car == null ? "" : Lists.text(car, "img_url"));
		reserve.addProperty("add_time", Lists.now());
		reserves.add(reserve);
		return Reply.ok("预定成功", reserve);
	}
}
