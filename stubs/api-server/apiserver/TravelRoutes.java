// Replacement for the app's backend (its *.example hosts cannot be reached): the custom travel
// routes (trips, their days, stops, notes and groups).
package apiserver;

public final class TravelRoutes {
	private TravelRoutes() {
	}

	public static void register(ApiServer server) {
	}
}
