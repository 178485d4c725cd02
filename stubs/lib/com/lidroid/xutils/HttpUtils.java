// Stand-in for xUtils 2 HttpUtils: real HTTP with HttpURLConnection on a background thread; the callback runs on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private final int timeout;

	public HttpUtils() {
		this(15000);
	}

	public HttpUtils(int connTimeout) {
		timeout = connTimeout;
	}

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, new RequestParams(), callBack);
	}

	/**
	 * Returns nothing and never calls onStart or onLoading; xUtils send returns an HttpHandler
	 * that can cancel the request.
	 */
	@SuppressWarnings("unchecked")
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(() -> {
			Runnable done;
			try {
				final T result = (T) request(method, url, params);
				done = () -> callBack.onSuccess(new ResponseInfo<T>(result));
			} catch (HttpException e) {
				done = () -> callBack.onFailure(e, e.getMessage());
			}
			main.post(done);
		});
	}

	private String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(params.withQuery(url)).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method.name());
			if (method == HttpRequest.HttpMethod.POST) {
				conn.setDoOutput(true);
				params.writeBody(conn);
			}
			int code = conn.getResponseCode();
			InputStream in = code >= 300 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			if (in != null) {
				for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
				in.close();
			}
			// an error status fails with the text the server sent with it, or else with its reason phrase
			if (code >= 300) throw new HttpException(out.size() > 0 ? out.toString("UTF-8") : conn.getResponseMessage(), null);
			return out.toString("UTF-8");
		} catch (IOException | RuntimeException e) {
			throw new HttpException(e.getMessage() != null ? e.getMessage() : e.toString(), e);
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
