// Replacement for the app's backend (its *.example hosts cannot be reached): a route's answer
// when it needs more than a plain "Response".
package apiserver;

/** A success with its own ErrMsg, or raw bytes (a file) instead of the JSON envelope. */
public final class Reply {
	final String message;
	final Object response;
	final byte[] bytes;
	final String contentType;

	private Reply(String message, Object response, byte[] bytes, String contentType) {
		this.message = message;
		this.response = response;
		this.bytes = bytes;
		this.contentType = contentType;
	}

	/** ErrCode "0" with the given ErrMsg (the app shows it in its dialogs) and Response. */
	public static Reply ok(String message, Object response) {
		return new Reply(message, response, null, null);
	}

	/** The bytes as they are, with this content type (no JSON envelope). */
	public static Reply file(byte[] bytes, String contentType) {
		return new Reply(null, null, bytes, contentType);
	}
}
