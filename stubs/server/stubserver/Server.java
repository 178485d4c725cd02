// Stand-in for the app's back end: answers the app's HTTP calls from the tables of data.json, kept in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class Server {
	public interface Handler {
		Map<String, Object> handle(Req r);
	}

	static class Fail extends RuntimeException {
		final String status;

		Fail(String status, String message) {
			super(message);
			this.status = status;
		}
	}

	static final Path DATA = Paths.get("stubs/server/data.json");
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final Set<String> NOISE = Set.of("alt", "app_key", "token");
	static final Set<String> PAGING = Set.of("page", "p", "page_size", "pagesize", "num");
	static final Map<String, Handler> ROUTES = new HashMap<>();
	static final Map<Integer, Server> RUNNING = new HashMap<>();
	public static final Map<String, byte[]> uploads = new HashMap<>();
	static Map<String, List<Map<String, Object>>> tables;

	static {
		reset();
		Api.register();
	}

	private final int port;
	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stand-in");
		t.setDaemon(true);
		return t;
	});

	private Server(int port) throws IOException {
		this.port = port;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(pool);
		http.start();
	}

	public static synchronized Server start(int port) throws IOException {
		Server s = RUNNING.get(port);
		if (s == null) {
			s = new Server(port);
			RUNNING.put(port, s);
		}
		return s;
	}

	public void stop() {
		synchronized (Server.class) {
			RUNNING.remove(port);
		}
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
		start(port);
		System.out.println("stand-in back end on http://127.0.0.1:" + port);
		Thread.currentThread().join();
	}

	public static synchronized void reset() {
		try (Reader in = Files.newBufferedReader(DATA, StandardCharsets.UTF_8)) {
			tables = GSON.fromJson(in, new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		uploads.clear();
	}

	public static synchronized List<Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/{2,}", "/");
		try {
			if (path.startsWith("/uploads/") || path.startsWith("/updates/appfile/")) {
				byte[] b;
				synchronized (Server.class) {
					b = uploads.get(path);
				}
				send(ex, 200, "image/png", b != null ? b : Png.of(path));
				return;
			}
			String route = path;
			while (!route.isEmpty() && !ROUTES.containsKey(route))
				route = route.substring(0, route.lastIndexOf('/'));
			if (route.isEmpty()) {
				System.err.println("stand-in: no endpoint for " + ex.getRequestMethod() + " " + path);
				send(ex, 404, answer("404", "no endpoint " + path));
				return;
			}
			Req r = new Req(ex, path.substring(route.length()));
			// The home page's advert request (through xUtils) learns of an unknown token by the HTTP status and its text.
			boolean statusOnly = route.equals("/Advert/AdPosition/index");
			Map<String, Object> body;
			synchronized (Server.class) {
				try {
					String token = r.args.get("token");
					if (token != null && (r.user = find("users", "token", token)) == null)
						throw fail("401", statusOnly ? "请重新登录." : "登录已失效，请重新登录");
					body = ROUTES.get(route).handle(r);
				} catch (Fail f) {
					body = answer(f.status, f.getMessage());
				}
			}
			if (body.get("html") instanceof String h)
				send(ex, 200, "text/html; charset=utf-8", h.getBytes(StandardCharsets.UTF_8));
			else if (statusOnly && "401".equals(body.get("status")))
				send(ex, 401, "text/plain; charset=utf-8", str(body.get("message")).getBytes(StandardCharsets.UTF_8));
			else
				send(ex, 200, body);
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, answer("500", String.valueOf(e)));
		}
	}

	private static void send(HttpExchange ex, int code, Map<String, Object> body) throws IOException {
		send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	// Answers and helpers for the endpoints in Api.

	static Map<String, Object> answer(String status, String message) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("status", status);
		m.put("message", message);
		return m;
	}

	// A page of HTML instead of JSON.
	static Map<String, Object> html(String page) {
		return Map.of("html", page);
	}

	static Map<String, Object> ok(Object showData) {
		Map<String, Object> m = answer("200", "操作成功");
		m.put("show_data", showData);
		return m;
	}

	static Fail fail(String status, String message) {
		return new Fail(status, message);
	}

	static String str(Object o) {
		return o == null ? null : o.toString();
	}

	static Map<String, Object> find(String table, String key, Object value) {
		for (Map<String, Object> row : table(table))
			if (value != null && value.toString().equals(str(row.get(key))))
				return row;
		return null;
	}

	// The rows whose fields agree with every request argument they have.
	static List<Map<String, Object>> select(Req r, String table) {
		return table(table).stream().filter(row -> r.args.entrySet().stream().allMatch(a -> NOISE.contains(a.getKey())
				|| PAGING.contains(a.getKey()) || !row.containsKey(a.getKey()) || a.getValue().equals(str(row.get(a.getKey())))))
				.collect(Collectors.toList());
	}

	static Map<String, Object> page(Req r, List<Map<String, Object>> rows) {
		int size = Math.max(1, num(r, rows.size(), "page_size", "pagesize", "num"));
		int current = Math.max(1, num(r, 1, "page", "p"));
		int from = Math.min((current - 1) * size, rows.size());
		List<Map<String, Object>> part = new ArrayList<>(rows.subList(from, Math.min(from + size, rows.size())));
		Map<String, Object> body = part.isEmpty() ? answer("200", "暂无数据") : ok(part);
		body.put("page", Map.of("total", str((rows.size() + size - 1) / size), "current", str(current)));
		return body;
	}

	private static int num(Req r, int def, String... keys) {
		for (String k : keys)
			if (r.args.containsKey(k))
				return Integer.parseInt(r.args.get(k));
		return def;
	}

	// One row: by `identity` (or `id`) when given, else the first that agrees with the arguments.
	static Map<String, Object> one(Req r, String table) {
		String id = r.args.getOrDefault("identity", r.args.get("id"));
		return select(r, table).stream().filter(row -> id == null || id.equals(str(row.get("identity")))).findFirst()
				.orElseThrow(() -> fail("404", "记录不存在"));
	}

	static Map<String, Object> insert(Req r, String table) {
		Map<String, Object> row = new LinkedHashMap<>();
		r.args.forEach((k, v) -> {
			if (!NOISE.contains(k))
				row.put(k, v);
		});
		String id = str(table(table).stream().mapToInt(x -> {
			try {
				return Integer.parseInt(str(x.get("identity")));
			} catch (NumberFormatException e) {
				return 0;
			}
		}).max().orElse(0) + 1);
		row.put("identity", id);
		if (r.user != null)
			row.put("uid", r.user.get("uid"));
		String now = now();
		row.putIfAbsent("setup_time", now);
		row.putIfAbsent("setup_date", now);
		r.files.forEach((name, f) -> {
			String p = "/uploads/" + table + id + "-" + f.name().replaceAll("[^\\w.-]", "_");
			uploads.put(p, f.bytes());
			row.put(name, p.substring(1));
		});
		table(table).add(row);
		return row;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// The signed-in user, or 401.
	static Map<String, Object> user(Req r) {
		if (r.user == null)
			throw fail("401", "请重新登录");
		return r.user;
	}

	// Adds the user's reply (content) to a record's replies.
	@SuppressWarnings("unchecked")
	static void reply(Req r, Map<String, Object> row) {
		Map<String, Object> u = user(r);
		((List<Object>) row.get("reply")).add(Map.of("fullname", u.get("user_name"), "content", r.arg("content"), "setup_time", now(),
				"head_portrait", u.get("head_portrait")));
		row.put("is_reply", "1");
	}

	// The photos of a record (its `key` is the `id` asked for), each a file part named by the name the record was answered.
	@SuppressWarnings("unchecked")
	static Map<String, Object> upImg(Req r, String table, String key) {
		Map<String, Object> row = find(table, key, r.arg("id"));
		if (row == null)
			throw fail("404", "记录不存在");
		for (Map<String, Object> i : (List<Map<String, Object>>) row.get("img"))
			if (r.files.containsKey(str(i.get("url")))) {
				uploads.put("/" + i.get("url"), r.files.get(str(i.get("url"))).bytes());
				i.put("status", "1");
			}
		return ok(row.get("img"));
	}

	// The ways of adding an endpoint: one line each in Api.

	static void on(String path, Handler h) {
		ROUTES.put(path, h);
	}

	static void list(String path, String table) {
		on(path, r -> page(r, select(r, table)));
	}

	static void mine(String path, String table) {
		on(path, r -> {
			Object uid = user(r).get("uid");
			return page(r, select(r, table).stream().filter(x -> uid.equals(x.get("uid"))).collect(Collectors.toList()));
		});
	}

	static void detail(String path, String table) {
		on(path, r -> ok(one(r, table)));
	}

	static void add(String path, String table) {
		on(path, r -> ok(insert(r, table)));
	}

	static void del(String path, String table) {
		on(path, r -> {
			Map<String, Object> row = one(r, table);
			table(table).remove(row);
			return ok(row);
		});
	}

	static void count(String path, String table) {
		on(path, r -> ok(Map.of("count", str(select(r, table).size()))));
	}
}
