// Stand-in for the app's back end: the mall's home, goods, activities, shops, search, info pages and favourites.
package stubserver;

import static stubserver.Server.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Mall {
	static List<Map<String, Object>> rows(String table, Predicate<Map<String, Object>> p) {
		return table(table).stream().filter(p).collect(Collectors.toList());
	}

	static Map<String, Object> mallHome(Req r) {
		String s = r.arg("s_id");
		List<Map<String, Object>> ads = new ArrayList<>();
		for (Map<String, Object> ad : rows("mall_ads", x -> x.get("ad_s_id").equals(s))) {
			Map<String, Object> a = new LinkedHashMap<>(ad);
			if (!"".equals(a.get("ad_url")))
				a.put("ad_url", "http://" + r.host + "/" + a.get("ad_url"));
			ads.add(a);
		}
		List<Map<String, Object>> slots = new ArrayList<>();
		for (String p : List.of("1", "2", "3"))
			rows("activities", x -> x.get("aty_s_id").equals(s) && x.get("aty_position").equals(p)).stream().findFirst().ifPresent(slots::add);
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("ads", ads);
		d.put("type", table("goods_types"));
		d.put("activity", slots);
		d.put("goods", rows("goods", x -> x.get("g_s_id").equals(s) && "1".equals(x.get("g_recommend"))));
		return ok(d);
	}

	static Map<String, Object> adClick(Req r) {
		Map<String, Object> ad = find("mall_ads", "ad_id", r.arg("ads_id"));
		if (ad == null)
			throw fail("404", "广告不存在");
		ad.put("ad_clicks", str(Integer.parseInt(str(ad.get("ad_clicks"))) + 1));
		return ok(ad);
	}

	static Map<String, Object> merchant(String id) {
		return table("merchants").stream().filter(m -> id != null && (id.equals(m.get("identity")) || id.equals(m.get("m_u_id")))).findFirst()
				.orElseThrow(() -> fail("404", "商家不存在"));
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> goods(Object gId) {
		Map<String, Object> g = find("goods", "g_id", gId);
		if (g == null)
			throw fail("404", "商品不存在");
		Map<String, Object> d = new LinkedHashMap<>(g);
		Map<String, Object> m = merchant(str(g.get("g_m_id")));
		d.put("m_u_id", m.get("m_u_id"));
		d.put("m_shop_name", m.get("m_shop_name"));
		d.put("g_agu_prics", g.get("g_agu_pics"));
		Map<Object, Map<String, Object>> attrs = new LinkedHashMap<>();
		for (Map<String, Object> v : rows("goods_attrs", x -> x.get("g_id").equals(g.get("g_id")))) {
			Map<String, Object> a = attrs.computeIfAbsent(v.get("gta_id"), k -> new LinkedHashMap<>(Map.of("gta_id", k, "gta_label", v.get("gta_label"), "val", new ArrayList<>())));
			((List<Object>) a.get("val")).add(v);
		}
		d.put("attr", new ArrayList<>(attrs.values()));
		return d;
	}

	static Map<String, Object> goodsDetail(Req r) {
		Map<String, Object> d = goods(r.arg("g_id"));
		d.put("is_favorite", r.user != null && favoriteOf(r) != null ? "1" : "0");
		return ok(d);
	}

	static Map<String, Object> favoriteOf(Req r) {
		return rows("favorites", x -> x.get("g_id").equals(r.arg("g_id")) && x.get("uid").equals(r.user.get("uid"))).stream().findFirst().orElse(null);
	}

	static Map<String, Object> favorite(Req r) {
		if (r.user == null)
			throw fail("401", "请重新登录");
		goods(r.arg("g_id"));
		Map<String, Object> f = favoriteOf(r);
		return ok(f != null ? f : insert(r, "favorites"));
	}

	static Map<String, Object> addTrolley(Req r) {
		if (r.user == null)
			throw fail("401", "请重新登录");
		goods(r.arg("g_id"));
		Map<String, Object> t = insert(r, "trolley");
		t.put("t_id", t.get("identity"));
		t.put("t_quantity", t.remove("quantity"));
		return ok(t);
	}

	static Map<String, Object> activityDetail(Req r) {
		Map<String, Object> a = new LinkedHashMap<>(one(r, "activities"));
		List<Map<String, Object>> goods = new ArrayList<>(), links = new ArrayList<>(), gifts = new ArrayList<>();
		for (String id : str(a.remove("aty_g_ids")).split(",")) {
			Map<String, Object> g = goods(id), link = new LinkedHashMap<>(g);
			goods.add(g);
			link.put("atyg_id", a.get("aty_id") + "-" + id);
			link.put("atyg_aty_id", a.get("aty_id"));
			link.put("atyg_g_id", id);
			links.add(link);
		}
		for (String id : str(a.remove("aty_zp_ids")).split(","))
			if (!id.isEmpty())
				gifts.add(goods(id));
		a.put("m_shop_name", goods.get(0).get("m_shop_name"));
		a.put("aty_goods", goods);
		a.put("goods", links);
		if (!gifts.isEmpty())
			a.put("aty_zengpin", gifts);
		return ok(a);
	}

	static Map<String, Object> search(Req r) {
		String k = r.arg("keyword");
		return ok(Map.of("goods", rows("goods", x -> str(x.get("g_name")).contains(k)),
				"merchant", rows("merchants", x -> str(x.get("fullname")).contains(k) || str(x.get("m_shop_name")).contains(k))));
	}

	static Map<String, Object> page(Req r) {
		Map<String, Object> p = find("o_pages", "page", r.arg("page"));
		if (p == null)
			throw fail("404", "页面不存在");
		return ok("http://" + r.host + "/" + p.get("url"));
	}

	static Map<String, Object> privateHome(Req r) {
		if (r.user == null)
			throw fail("401", "请重新登录");
		return ok(Map.of("fullname", r.user.get("user_name"), "integral", r.user.get("integral"), "head", r.user.get("head_portrait")));
	}

}
