// Stand-in for the app's back end: the older mall's merchants, products (the indent_goods rows), reviews, favourites and addresses.
package stubserver;

import static stubserver.Server.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class OldMall {
	static List<Map<String, Object>> of(String table, String key, Object value) {
		return table(table).stream().filter(x -> value.equals(x.get(key))).collect(Collectors.toList());
	}

	// Merchants of a category (menu_identity) or whose name holds the keyword; an empty page is an empty list.
	static Map<String, Object> merchants(Req r) {
		String keyword = r.args.remove("keyword");
		Map<String, Object> body = page(r, select(r, "mall_merchants").stream()
				.filter(x -> keyword == null || str(x.get("title")).contains(keyword)).collect(Collectors.toList()));
		body.putIfAbsent("show_data", new ArrayList<>());
		return body;
	}

	// A review list with each writer's name and picture, and the average of its points.
	static List<Map<String, Object>> comments(String table, Object identity) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> c : of(table, "list_identity", identity)) {
			Map<String, Object> row = new LinkedHashMap<>(c), u = find("users", "uid", c.get("uid"));
			row.put("fullname", u.get("user_name"));
			row.put("head_portrait", u.get("head_portrait"));
			out.add(row);
		}
		return out;
	}

	static String points(List<Map<String, Object>> comments) {
		return String.format("%.1f", comments.stream().mapToInt(c -> Integer.parseInt(str(c.get("point")))).average().orElse(0));
	}

	// A merchant with its score, number of favourites, products (by the merchant's name) and reviews.
	static Map<String, Object> merchant(Req r) {
		Map<String, Object> d = new LinkedHashMap<>(one(r, "mall_merchants"));
		List<Map<String, Object>> comments = comments("merchant_comments", d.get("identity"));
		d.put("sjpoint", points(comments));
		d.put("sjcollect", str(of("merchant_collects", "identity", d.get("identity")).size()));
		d.put("productlist", of("indent_goods", "m_title", d.get("title")).stream().map(OldMall::product).collect(Collectors.toList()));
		d.put("commentlist", comments);
		return ok(d);
	}

	static Map<String, Object> product(Map<String, Object> p) {
		Map<String, Object> d = new LinkedHashMap<>(p);
		d.put("title", p.get("p_title"));
		return d;
	}

	// A product with its score, reviews and photos.
	static Map<String, Object> productShow(Req r) {
		Map<String, Object> d = product(one(r, "indent_goods"));
		List<Map<String, Object>> comments = comments("goods_comments", d.get("identity"));
		d.put("sjpoint", points(comments));
		d.put("commentlist", comments);
		d.put("produtAdvertlist", of("product_photos", "product_identity", d.get("identity")));
		return ok(d);
	}

	static Map<String, Object> comment(Req r, String table) {
		user(r);
		insert(r, table);
		return answer("200", "点评成功");
	}

	// A merchant (kept with its name and picture, as My collection lists it) or a product, once per user.
	static Map<String, Object> collect(Req r, String table, String from) {
		Map<String, Object> u = user(r);
		Map<String, Object> item = find(from, "identity", r.arg("list_identity"));
		if (item == null)
			throw fail("404", "记录不存在");
		if (own(table, u).stream().anyMatch(x -> item.get("identity").equals(x.get("identity"))))
			throw fail("400", "您已经收藏过了");
		Map<String, Object> row = new LinkedHashMap<>(Map.of("identity", item.get("identity"), "uid", u.get("uid")));
		row.put("title", item.getOrDefault("title", item.get("p_title")));
		row.put("thumbnail", item.get("thumbnail"));
		table(table).add(row);
		return answer("200", "收藏成功");
	}

	static List<Map<String, Object>> own(String table, Map<String, Object> u) {
		return of(table, "uid", u.get("uid"));
	}

	// A new delivery address, or (with identity) a change to one of the user's; a default one makes the others not.
	static Map<String, Object> saveAddress(Req r) {
		Map<String, Object> u = user(r), row;
		if (r.arg("identity") == null) {
			row = insert(r, "indent_addresses");
		} else {
			row = own("indent_addresses", u).stream().filter(x -> r.arg("identity").equals(x.get("identity"))).findFirst()
					.orElseThrow(() -> fail("404", "记录不存在"));
			for (String k : List.of("username", "mobile", "address", "is_default"))
				if (r.args.containsKey(k))
					row.put(k, r.arg(k));
		}
		if ("yes".equals(row.get("is_default")))
			own("indent_addresses", u).forEach(x -> x.put("is_default", x == row ? "yes" : "no"));
		Map<String, Object> body = ok(row);
		body.put("message", "保存成功");
		return body;
	}
}
