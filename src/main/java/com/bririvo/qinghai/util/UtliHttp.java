package com.bririvo.qinghai.util;

import android.content.Context;

import com.bririvo.kits.Apps;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class UtliHttp {

	/** POSTs params to url (a path alone is taken under Apps.apiUrl()); callBack is called on the main thread. */
	public static void postUrl(Context context, String url, RequestParams params, RequestCallBack<String> callBack) {
		// "https" also starts with "http", so both are used as given. Anything else is appended to
		// Apps.apiUrl() with no separator added.
		if (!url.startsWith("http")) {
			url = Apps.apiUrl() + url;
		}
		// A new HttpUtils is made for each request.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, callBack);
	}
}
