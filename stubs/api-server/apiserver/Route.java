// Replacement for the app's backend (its *.example hosts cannot be reached): one API call.
package apiserver;

/**
 * Answers one path. The returned object becomes "Response" (a JsonElement as is, anything else
 * through Gson, null as ""); return a {@link Reply} to set ErrMsg or to send raw bytes. Throw
 * {@link ApiError} for ErrCode "1".
 */
public interface Route {
	Object handle(Request req) throws ApiError;
}
