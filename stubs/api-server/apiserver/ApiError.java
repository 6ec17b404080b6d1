// Replacement for the app's backend (its *.example hosts cannot be reached): a refused call.
package apiserver;

/** A call the server refuses (not found, bad input...): answered as ErrCode "1" with this message. */
public class ApiError extends Exception {
	public ApiError(String message) {
		super(message);
	}
}
