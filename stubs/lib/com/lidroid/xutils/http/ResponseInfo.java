// Stand-in for xUtils 2 ResponseInfo: the result of a successful HttpUtils request.
package com.lidroid.xutils.http;

/**
 * Holds only the result, unlike xUtils, whose ResponseInfo also carries the status code and
 * headers.
 */
public class ResponseInfo<T> {
	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
