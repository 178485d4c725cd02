// Stand-in for the app's back end: the mall's cart, orders, addresses, points and favourites of the logged-in user.
package stubserver;

import static stubserver.Server.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class Shop {
	static List<Map<String, Object>> own(Req r, String table) {
		if (r.user == null)
			throw fail("401", "请重新登录");
		return table(table).stream().filter(x -> r.user.get("uid").equals(x.get("uid"))).collect(Collectors.toList());
	}

	static Map<String, Object> own(Req r, String table, String key, String value) {
		return own(r, table).stream().filter(x -> value != null && value.equals(str(x.get(key)))).findFirst()
				.orElseThrow(() -> fail("404", "记录不存在"));
	}

	// A product's fields as the goods detail gives them (none for a product not in the goods table).
	static Map<String, Object> goods(Object gid) {
		return find("goods", "g_id", gid) != null ? Mall.goods(gid) : Map.of();
	}

	// Each of the user's rows of a table over the fields of its product.
	static List<Map<String, Object>> withGoods(Req r, String table) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> x : own(r, table)) {
			Map<String, Object> row = new LinkedHashMap<>(goods(x.get("g_id")));
			row.putAll(x);
			out.add(row);
		}
		return out;
	}

	// The cart; a row's attr as stored by addTrolley ("gta_id:gtv_id,...") comes back with the labels of its product.
	@SuppressWarnings("unchecked")
	static Map<String, Object> trolley(Req r) {
		List<Map<String, Object>> rows = withGoods(r, "trolley");
		for (Map<String, Object> x : rows) {
			List<Map<String, Object>> attr = new ArrayList<>();
			for (String pair : str(x.get("attr")).split(","))
				for (Map<String, Object> a : (List<Map<String, Object>>) goods(x.get("g_id")).getOrDefault("attr", List.of()))
					for (Map<String, Object> v : (List<Map<String, Object>>) a.get("val"))
						if (pair.equals(a.get("gta_id") + ":" + v.get("gtv_id")))
							attr.add(Map.of("attr_id", a.get("gta_id"), "val_id", v.get("gtv_id"), "gta_label", a.get("gta_label"), "gtv_label", v.get("gtv_label")));
			x.put("attr", attr.isEmpty() ? null : attr);
		}
		return ok(rows);
	}

	static Map<String, Object> removeTrolley(Req r) {
		List<String> ids = List.of(String.valueOf(r.arg("t_id_list")).split(","));
		List<Map<String, Object>> gone = own(r, "trolley").stream().filter(x -> ids.contains(str(x.get("identity")))).collect(Collectors.toList());
		if (gone.isEmpty())
			throw fail("404", "记录不存在");
		table("trolley").removeAll(gone);
		return ok(gone);
	}

	static Map<String, Object> saveAddress(Req r) {
		String id = r.arg("a_id");
		boolean add = id == null || id.isEmpty();
		Map<String, Object> row = add ? insert(r, "addresses") : own(r, "addresses", "a_id", id);
		if (add) {
			row.put("a_id", row.get("identity"));
			row.put("a_u_id", r.user.get("uid"));
			row.put("a_created", row.get("setup_time"));
		} else {
			r.args.forEach((k, v) -> row.put(k, v));
			row.remove("token");
		}
		if ("1".equals(row.get("a_default")))
			own(r, "addresses").forEach(x -> x.put("a_default", x == row ? "1" : "0"));
		return ok(row);
	}

	static Map<String, Object> removeAddress(Req r) {
		Map<String, Object> row = own(r, "addresses", "a_id", r.arg("a_id"));
		table("addresses").remove(row);
		return answer("200", "删除成功");
	}

	static Map<String, Object> addOrder(Req r) {
		own(r, "orders");
		Map<String, Object> o = insert(r, "orders");
		o.put("o_id", o.get("identity"));
		o.put("o_u_id", r.user.get("uid"));
		o.put("o_status", "not_pay");
		o.put("o_created", o.get("setup_time"));
		o.put("o_use_integral", o.remove("use_integral"));
		o.put("m_shop_name", Mall.merchant(r.arg("o_m_id")).get("m_shop_name"));
		return ok(Map.of("o_id", o.get("o_id")));
	}

	static Map<String, Object> addOrderGoods(Req r) {
		own(r, "orders", "o_id", r.arg("o_g_o_id"));
		Map<String, Object> g = goods(r.arg("o_g_id"));
		Map<String, Object> row = insert(r, "order_goods");
		row.put("o_g_name", g.get("g_name"));
		row.put("o_g_looks", g.get("g_looks"));
		row.put("o_g_m_id", g.get("g_m_id"));
		return ok(row);
	}

	static Map<String, Object> orders(Req r) {
		String status = r.arg("status");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> o : own(r, "orders")) {
			if (status != null && !status.equals("all") && !status.equals(o.get("o_status")))
				continue;
			Map<String, Object> row = new LinkedHashMap<>(o);
			row.put("goods", table("order_goods").stream().filter(g -> str(g.get("o_g_o_id")).equals(str(o.get("o_id")))).collect(Collectors.toList()));
			rows.add(0, row);
		}
		return page(r, rows);
	}

	// Moves each order from one status to the next; refuses an order in another status.
	static Handler step(String key, String from, String to, String refusal) {
		return r -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (String id : String.valueOf(r.arg(key)).split(",")) {
				Map<String, Object> o = own(r, "orders", "o_id", id);
				if (!from.equals(o.get("o_status")))
					throw fail("400", refusal);
				rows.add(o);
			}
			rows.forEach(o -> o.put("o_status", to));
			return ok(rows);
		};
	}

	// Pays orders; with use_integral other than 0, the points each order used come off the user's points, each
	// a row of the points history.
	static Map<String, Object> pay(Req r) {
		Map<String, Object> answer = step("o_id_list", "not_pay", "not_send", "订单不是待付款状态").handle(r);
		if (r.arg("use_integral") != null && !"0".equals(r.arg("use_integral")))
			for (String id : r.arg("o_id_list").split(",")) {
				Map<String, Object> o = own(r, "orders", "o_id", id);
				int used = o.get("o_use_integral") == null ? 0 : Integer.parseInt(str(o.get("o_use_integral")));
				if (used == 0)
					continue;
				r.user.put("integral", str(Integer.parseInt(str(r.user.get("integral"))) - used));
				String names = table("order_goods").stream().filter(g -> id.equals(str(g.get("o_g_o_id"))))
						.map(g -> str(g.get("o_g_name"))).collect(Collectors.joining(","));
				table("integrals").add(new LinkedHashMap<>(Map.of("uid", r.user.get("uid"), "g_name", names,
						"m_shop_name", o.get("m_shop_name"), "integral", str(-used), "created", now())));
			}
		return answer;
	}

	static Map<String, Object> removeOrder(Req r) {
		Map<String, Object> o = own(r, "orders", "o_id", r.arg("o_id"));
		table("orders").remove(o);
		table("order_goods").removeIf(g -> str(g.get("o_g_o_id")).equals(str(o.get("o_id"))));
		return ok(o);
	}

	static Map<String, Object> backing(Req r) {
		Map<String, Object> o = own(r, "orders", "o_id", r.arg("o_id"));
		o.put("o_status", "backing");
		return ok(insert(r, "backings"));
	}

	static Map<String, Object> removeFavorite(Req r) {
		Map<String, Object> f = own(r, "favorites", "g_id", r.arg("g_id"));
		table("favorites").remove(f);
		return answer("200", "删除收藏成功");
	}
}
