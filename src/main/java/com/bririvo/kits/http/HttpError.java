/*
 * Error value handed to request callbacks and built through static factories; toString serialises
 * it with Gson, which leaves out null fields such as data when the two-argument factory was used.
 */
package com.bririvo.kits.http;

import com.google.gson.Gson;

/**
 * HttpKit 的错误对象：status 为错误码，message 为提示文字；序列化成 JSON 后与服务端的错误格式相同
 */
public class HttpError {
	private String status;
	private String message;
	private String data;

	public static HttpError error(String status, String message) {
		HttpError error = new HttpError();
		error.status = status;
		error.message = message;
		return error;
	}

	public static HttpError error(String status, String message, String data) {
		HttpError error = error(status, message);
		error.data = data;
		return error;
	}

	/**
	 * Codes 101, 102, 103 and 203 get fixed messages; any other code reads e's message, so e may
	 * be null only with those four codes.
	 */
	public static HttpError error(String status, Exception e) {
		String message;
		if ("101".equals(status)) {
			message = "网络连接超时";
		} else if ("102".equals(status)) {
			message = "网络不可用";
		} else if ("103".equals(status)) {
			message = "网络请求异常";
		} else if ("203".equals(status)) {
			message = "返回的结果出现异常";
		} else {
			// String.valueOf turns a null exception message into the text "null" instead of
			// storing null.
			message = String.valueOf(e.getMessage());
		}
		return error(status, message);
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
