// Replacement for the app's backend (its *.example hosts cannot be reached): the car services'
// lists and bookings, and the bookings ("reserves") that the member centre lists.
package apiserver;

public final class CarRoutes {
	private CarRoutes() {
	}

	public static void register(ApiServer server) {
	}
}
