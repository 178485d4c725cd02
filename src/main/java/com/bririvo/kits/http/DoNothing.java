/*
 * Stateless callback whose success and fail ignore their arguments; one() returns the same shared
 * instance on every call.
 */
package com.bririvo.kits.http;

import com.bririvo.util.PathMap;

/**
 * 不关心结果的请求使用的空回调
 */
public class DoNothing implements HttpPathMapResp {
	private static final DoNothing ONE = new DoNothing();

	public static DoNothing one() {
		return ONE;
	}

	public void success(PathMap data) {
	}

	public void fail(HttpError error) {
	}
}
