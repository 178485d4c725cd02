// Stand-in for the app's back end: the personal centre's profile, old-mall orders, points and shake-to-win handlers.
package stubserver;

import static stubserver.Server.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

final class Personal {
	static final List<String> PROFILE = List.of("sex", "age", "birthday", "mail", "sign", "mobile_public");
	static final String NO_TIME = "0000-00-00 00:00:00";
	static final Random RANDOM = new Random();

	static int num(Object o) {
		return Integer.parseInt(str(o));
	}

	// The signed-in user's own profile, as Api.profile gives another user's.
	static Map<String, Object> ownProfile(Req r) {
		r.args.put("identity", str(user(r).get("uid")));
		return Api.profile(r);
	}

	// The name is the account's user_name; the other fields are kept in its profiles row.
	static Map<String, Object> editProfile(Req r) {
		Map<String, Object> u = user(r);
		Map<String, Object> row = find("profiles", "uid", u.get("uid"));
		if (row == null) {
			row = new LinkedHashMap<>(Map.of("uid", u.get("uid")));
			table("profiles").add(row);
		}
		if (r.args.containsKey("fullname"))
			u.put("user_name", r.arg("fullname"));
		for (String k : PROFILE)
			if (r.args.containsKey(k))
				row.put(k, r.arg(k));
		return ownProfile(r);
	}

	// The user's orders (or, with status=car, cart items), each with its product's fields.
	static Map<String, Object> indents(Req r) {
		Object uid = user(r).get("uid");
		String status = r.arg("status");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> row : table("indents"))
			if (uid.equals(row.get("uid")) && (status == null ? !"car".equals(row.get("status")) : status.equals(row.get("status")))) {
				Map<String, Object> x = new LinkedHashMap<>(find("indent_goods", "identity", row.get("product_identity")));
				x.putAll(row);
				out.add(x);
			}
		return page(r, out);
	}

	static Map<String, Object> launchIndent(Req r) {
		user(r);
		Map<String, Object> row = insert(r, "indents");
		row.putIfAbsent("status", "ready");
		for (String k : List.of("send_time", "receive_time", "end_time"))
			row.putIfAbsent(k, NO_TIME);
		Map<String, Object> body = ok(row);
		body.put("message", "car".equals(row.get("status")) ? "加入购物车成功" : "下单成功");
		return body;
	}

	static Map<String, Object> updateIndent(Req r) {
		Map<String, Object> row = find("indents", "identity", r.arg("identity"));
		if (row == null || !row.get("uid").equals(user(r).get("uid")))
			throw fail("404", "订单不存在");
		row.put("status", r.arg("status"));
		if ("end".equals(r.arg("status")))
			row.put("end_time", now());
		Map<String, Object> body = ok(row);
		body.put("message", "确认收货成功");
		return body;
	}

	static Map<String, Object> totalPoints(Req r) {
		return ok(Map.of("totalnum", str(find("points", "uid", user(r).get("uid")).get("totalnum"))));
	}

	static Map<String, Object> exchange(Req r) {
		Map<String, Object> u = user(r);
		Map<String, Object> goods = one(r, "point_goods"), points = find("points", "uid", u.get("uid"));
		int left = num(points.get("totalnum")) - num(goods.get("integrate_num"));
		if (left < 0)
			throw fail("400", "积分不足");
		points.put("totalnum", str(left));
		table("point_exchanges").add(new LinkedHashMap<>(Map.of("uid", u.get("uid"), "goods_identity", goods.get("identity"), "setup_time", now())));
		return answer("200", "兑换成功");
	}

	static Map<String, Object> wave(Req r) {
		Map<String, Object> w = find("waves", "wa_id", r.arg("wp_wa_id"));
		if (w == null)
			throw fail("404", "活动不存在");
		return w;
	}

	// One draw from the activity's pool, weighted by what is left of each prize; a real prize is recorded for the user.
	static Map<String, Object> draw(Req r) {
		Map<String, Object> wave = wave(r);
		List<Map<String, Object>> pool = table("wave_prizes").stream()
				.filter(p -> p.get("wp_wa_id").equals(r.arg("wp_wa_id")) && num(p.get("wp_num")) > 0).collect(Collectors.toList());
		int n = RANDOM.nextInt(Math.max(1, pool.stream().mapToInt(p -> num(p.get("wp_num"))).sum()));
		for (Map<String, Object> p : pool) {
			n -= num(p.get("wp_num"));
			if (n >= 0)
				continue;
			p.put("wp_num", str(num(p.get("wp_num")) - 1));
			if ("1".equals(p.get("wp_type"))) {
				Map<String, Object> w = new LinkedHashMap<>();
				w.put("wr_id", str(table("wave_records").stream().mapToInt(x -> num(x.get("wr_id"))).max().orElse(0) + 1));
				w.put("wr_wa_id", p.get("wp_wa_id"));
				w.put("wr_wp_id", p.get("wp_id"));
				w.put("wr_wp_name", p.get("wp_name"));
				w.put("wr_sort", p.get("wp_sort"));
				w.put("wr_type", p.get("wp_type"));
				w.put("wr_uname", r.arg("uname"));
				w.put("wr_tel", r.arg("tel"));
				w.put("uid", r.arg("uid"));
				w.put("wr_time", str(System.currentTimeMillis() / 1000));
				w.put("wr_is", "1");
				w.put("wr_overdue", new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(str(wave.get("wa_endtime"))) * 1000)));
				table("wave_records").add(w);
			}
			return ok(p);
		}
		return answer("200", "奖池奖品已抽完");
	}

	static Map<String, Object> winners(Req r) {
		return page(r, table("wave_records").stream().filter(w -> w.get("wr_wa_id").equals(r.arg("wp_wa_id"))).collect(Collectors.toList()));
	}
}
