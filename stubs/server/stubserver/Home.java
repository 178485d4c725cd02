// Stand-in for the app's back end: the home page's columns and the residents' services.
package stubserver;

import static stubserver.Server.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class Home {
	// The entries of a home column (`identity` names the column), one entry by `notice_identity`, or one
	// message by `msg_identity`.
	static Map<String, Object> columnShow(Req r) {
		if (r.arg("msg_identity") != null)
			return ok(message(entry("column_items", "msg_identity", r.arg("msg_identity"))));
		if (r.arg("notice_identity") != null)
			return ok(entry("column_items", "identity", r.arg("notice_identity")));
		return ok(of(r, "column_items"));
	}

	// The entries of a column (`identity`) in the community asked for.
	static List<Map<String, Object>> of(Req r, String table) {
		return table(table).stream().filter(x -> x.get("column").equals(r.arg("identity"))
				&& x.get("street_identity").equals(r.arg("street_identity"))).collect(Collectors.toList());
	}

	static Map<String, Object> entry(String table, String key, String value) {
		Map<String, Object> row = find(table, key, value);
		if (row == null)
			throw fail("404", "记录不存在");
		return row;
	}

	// A message as its detail screens read it: pictures as paths, no voice key when it has none.
	@SuppressWarnings("unchecked")
	static Map<String, Object> message(Map<String, Object> row) {
		Map<String, Object> d = new LinkedHashMap<>(row);
		List<String> urls = ((List<Map<String, Object>>) row.get("img")).stream().map(i -> str(i.get("url"))).collect(Collectors.toList());
		d.put("bigimg", urls);
		if ("".equals(row.get("voice")))
			d.remove("voice");
		return d;
	}

	// A reply to a message (`msg_identity`), or a new message in a column whose photos come later through
	// upImg under the names answered.
	static Map<String, Object> columnLaunch(Req r) {
		return r.arg("msg_identity") != null ? reply(r, "column_items") : post(r, "column_items");
	}

	static Map<String, Object> reply(Req r, String table) {
		Map<String, Object> row = entry(table, "msg_identity", r.arg("msg_identity"));
		Server.reply(r, row);
		return ok(row);
	}

	static Map<String, Object> post(Req r, String table) {
		Map<String, Object> u = user(r);
		r.args.put("column", r.args.remove("identity"));
		r.args.putIfAbsent("voice_time", "0");
		Map<String, Object> row = insert(r, table);
		String id = str(row.get("identity"));
		List<Map<String, Object>> img = new ArrayList<>();
		List<String> names = new ArrayList<>();
		for (int i = 1; i <= Integer.parseInt(r.args.getOrDefault("img_quantity", "0")); i++) {
			names.add("uploads/" + table + "-" + id + "-" + i + ".png");
			img.add(new LinkedHashMap<>(Map.of("url", names.get(i - 1), "status", "0")));
		}
		Map<String, Object> c = find("communities", "identity", row.get("street_identity"));
		row.putAll(Map.of("msg_identity", id, "fullname", u.get("user_name"), "head_portrait", u.get("head_portrait"), "is_reply", "0",
				"status", "0", "street_name", c == null ? "" : c.get("street_name"), "img", img, "reply", new ArrayList<>()));
		row.putIfAbsent("voice", "");
		return ok(Map.of("id", id, "imgs", names));
	}

	// Community service: a guide (`notice_identity`) or a consultation thread (`msg_identity`, its pictures
	// as paths).
	@SuppressWarnings("unchecked")
	static Map<String, Object> serviceShow(Req r) {
		if (r.arg("msg_identity") == null)
			return ok(entry("service_items", "identity", r.arg("notice_identity")));
		Map<String, Object> d = message(entry("service_items", "msg_identity", r.arg("msg_identity")));
		d.put("img", d.get("bigimg"));
		return ok(d);
	}

	// The fees of a month of a community.
	static Map<String, Object> cost(Req r) {
		return ok(select(r, "owner_costs").stream().findFirst().orElseThrow(() -> fail("404", "暂数据无费用")));
	}
}
