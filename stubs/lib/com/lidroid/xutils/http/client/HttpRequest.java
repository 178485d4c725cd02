// Stand-in for xUtils 2 HttpRequest: holds the request methods HttpUtils.send accepts.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	/**
	 * Only GET and POST here; the xUtils enum also has PUT, DELETE and other methods.
	 */
	public enum HttpMethod {
		GET, POST
	}
}
