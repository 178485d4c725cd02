// Stand-in for xUtils 2 RequestParams: query-string parameters go on the URL; body parameters are sent as a form, or as multipart/form-data when a File is added.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Gathers query and body parameters as name–value pairs. withQuery puts the query pairs on the
 * URL, URL-encoded as UTF-8. writeBody sends the body as a UTF-8 form, or as multipart/form-data
 * under a random boundary once any value is a File.
 */
public class RequestParams {
	private final List<Object[]> query = new ArrayList<Object[]>();
	private final List<Object[]> body = new ArrayList<Object[]>();

	public void addQueryStringParameter(String name, String value) {
		query.add(new Object[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		body.add(new Object[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		body.add(new Object[] { name, file });
	}

	/** The url with the query-string parameters appended. */
	public String withQuery(String url) throws UnsupportedEncodingException {
		if (query.isEmpty()) return url;
		return url + (url.contains("?") ? "&" : "?") + encode(query);
	}

	/** Writes the body parameters to a POST connection and sets its content type. */
	public void writeBody(HttpURLConnection conn) throws IOException {
		boolean multipart = false;
		for (Object[] p : body) multipart |= p[1] instanceof File;
		if (!multipart) {
			byte[] form = encode(body).getBytes("UTF-8");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(form.length);
			OutputStream out = conn.getOutputStream();
			out.write(form);
			out.close();
			return;
		}
		String boundary = "----xu" + UUID.randomUUID().toString().replace("-", "");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		for (Object[] p : body) {
			String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"";
			if (p[1] instanceof File) {
				File file = (File) p[1];
				String type = URLConnection.guessContentTypeFromName(file.getName());
				head += "; filename=\"" + file.getName() + "\"\r\nContent-Type: "
						+ (type == null ? "application/octet-stream" : type) + "\r\n\r\n";
				out.write(head.getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
				in.close();
			} else {
				out.write((head + "\r\n\r\n" + (p[1] == null ? "" : p[1])).getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	private static String encode(List<Object[]> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Object[] p : params) {
			if (sb.length() > 0) sb.append('&');
			sb.append(URLEncoder.encode(String.valueOf(p[0]), "UTF-8")).append('=')
					.append(URLEncoder.encode(p[1] == null ? "" : String.valueOf(p[1]), "UTF-8"));
		}
		return sb.toString();
	}
}
