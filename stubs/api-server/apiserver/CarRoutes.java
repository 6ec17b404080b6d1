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
		// Car services (ServeRentCarActivity): type ("1" charter, "2" transfer), sort ("1" as listed,
		// "2" hot: most viewed first, "3" favourable: cheapest first), page, pagesize.
		server.register("api/Car/GetCarServiceList", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonArray cars = Lists.where(req.server().collection("cars"), "type", req.param("type", "1"));
				String sort = req.param("sort", "1");
				if (sort.equals("2")) {
					cars = Lists.sorted(cars, "click", true);
				} else if (sort.equals("3")) {
					cars = Lists.sorted(cars, "sell_price", false);
				}
				return Lists.page(cars, req.intParam("page", 1), req.intParam("pagesize", 10));
			}
		});
		// My bookings (MemberCenterMyReserveActivity): user_id, type ("1" goods, "2" cars), page,
		// pagesize -> the user's reserves of that type, newest first, each with the booked item's id (fk_id).
		server.register("api/User/GetUserReserveList", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonArray mine = Lists.where(Lists.where(req.server().collection("reserves"), "user_id",
						req.param("user_id", "0")), "type", req.param("type", "1"));
				return Lists.page(Lists.sorted(mine, "id", true), req.intParam("page", 1), req.intParam("pagesize", 20));
			}
		});
		// A booking's detail (MemberCenterMyReserveEatActivity type "1", MemberCenterMyReserveCarActivity
		// type "2"): type, id -> the reserve with the booked goods' or car's title, picture and summary
		// as goods_* or car_*.
		server.register("api/User/GetUserReserveDetail", new Route() {
			public Object handle(Request req) throws ApiError {
				JsonObject reserve = reserve(req).deepCopy();
				boolean goods = Lists.text(reserve, "type").equals("1");
				String kind = goods ? "goods" : "car";
				JsonObject item = Lists.find(req.server().collection(goods ? "goods" : "cars"), "title",
						Lists.text(reserve, "title"));
				reserve.addProperty(kind + "_title", Lists.text(reserve, "title"));
				reserve.addProperty(kind + "_img", Lists.text(reserve, "img_url"));
				reserve.addProperty(kind + "_zhaiyao", item == null ? "" : Lists.text(item, "zhaiyao"));
				if (goods && !reserve.has("place")) {
					reserve.addProperty("place", item == null ? "" : Lists.text(item, "place"));
				}
				if (!goods) {
					// A transfer's form has no driver, car park or QQ, and sends "Email".
					for (String field : new String[] { "is_driver", "carpark", "qq" }) {
						reserve.addProperty(field, Lists.text(reserve, field));
					}
					reserve.addProperty("email", Lists.text(reserve, reserve.has("email") ? "email" : "Email"));
				}
				return reserve;
			}
		});
		// Cancel a booking (the two detail screens): type, id -> the reserve leaves the list.
		server.register("api/User/GetUserReserveDelete", new Route() {
			public Object handle(Request req) throws ApiError {
				req.server().collection("reserves").remove(reserve(req));
				return Reply.ok("删除成功", "");
			}
		});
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

	/** The reserve of the "id" and "type" parameters; ApiError when there is none. */
	private static JsonObject reserve(Request req) throws ApiError {
		JsonObject reserve = Lists.find(req.server().collection("reserves"), "id", req.param("id"));
		if (reserve == null || !Lists.text(reserve, "type").equals(req.param("type", "1"))) {
			throw new ApiError("该预定不存在");
		}
		return reserve;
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
		return Reply.ok("预定成功", addReserve(req, body, userId, "2", mainId,
				car == null ? Lists.text(body, "title") : Lists.text(car, "title"),
				car == null ? "" : Lists.text(car, "img_url")));
	}

	/**
	 * Adds a booking to "reserves" (goods, type "1", and cars, type "2"): the body's fields as sent
	 * plus id, user_id, type, the booked item's id (fk_id), title and img_url, add_time; answers it.
	 */
	static JsonObject addReserve(Request req, JsonObject body, String userId, String type, String fkId, String title,
			String img) {
		JsonObject reserve = new JsonObject();
		for (Map.Entry<String, JsonElement> field : body.entrySet()) {
			reserve.add(field.getKey(), field.getValue());
		}
		JsonArray reserves = req.server().collection("reserves");
		reserve.addProperty("id", Lists.nextId(reserves, "id"));
		reserve.addProperty("user_id", userId);
		reserve.addProperty("type", type);
		reserve.addProperty("fk_id", fkId);
		reserve.addProperty("title", title);
		reserve.addProperty("img_url", img);
		reserve.addProperty("add_time", Lists.now());
		reserves.add(reserve);
		return reserve;
	}
}
