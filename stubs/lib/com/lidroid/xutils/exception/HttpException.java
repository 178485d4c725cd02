// Stand-in for xUtils 2 HttpException: failure of an HttpUtils request (network error or HTTP error status).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
