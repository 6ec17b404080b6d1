// Stand-in for xUtils 2's HttpException (xUtils 2 is not served by any registry).
package com.lidroid.xutils.exception;

/** A failed request: exceptionCode is the HTTP status, or 0 when no answer came. */
public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
