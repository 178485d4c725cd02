// Stand-in for the app's back end: one request's arguments (path pairs, query, form or multipart body) and files.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {
	public record Upload(String name, byte[] bytes) {}

	public final Map<String, String> args = new LinkedHashMap<>();
	public final Map<String, Upload> files = new LinkedHashMap<>();
	public Map<String, Object> user;
	public final String host;

	Req(HttpExchange ex, String pairs) throws IOException {
		host = ex.getRequestHeaders().getFirst("Host");
		String[] seg = pairs.replaceAll("^/+", "").split("/");
		for (int i = 0; i + 1 < seg.length; i += 2)
			args.put(decode(seg[i].replace("+", "%2B")), decode(seg[i + 1].replace("+", "%2B")));
		form(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data"))
			multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
		else if (body.length > 0)
			form(new String(body, StandardCharsets.UTF_8));
	}

	public String arg(String key) {
		return args.get(key);
	}

	private void form(String s) {
		if (s == null)
			return;
		for (String kv : s.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0)
				args.put(decode(kv.substring(0, eq)), decode(kv.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private void multipart(byte[] body, String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
			int start = pos + delim.length + 2, next = indexOf(body, delim, start), headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next)
				return;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			String name = attr(head, "name"), file = attr(head, "filename");
			if (file != null)
				files.put(name, new Upload(file, content));
			else if (name != null)
				args.put(name, new String(content, StandardCharsets.UTF_8));
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] in, byte[] what, int from) {
		outer: for (int i = from; i <= in.length - what.length; i++) {
			for (int j = 0; j < what.length; j++)
				if (in[i + j] != what[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
