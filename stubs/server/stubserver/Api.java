// Stand-in for the app's back end: its endpoints, one line each (a generic handler over a data.json table, or a lambda).
package stubserver;

import static stubserver.Server.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Api {
	static void register() {
		// start, login, community choice
		list("/Qhsg/BeginImage/index", "begin_images");
		on("/Authentication/Login/launch", Api::login);
		add("/index.php/Push/Pushrolls/LoginPush", "push_logins");
		// main frame
		detail("/System/Push/a_number", "badges");
		detail("/System/Push/showModel", "badges");
		on("/ShoppingMall/Mall/isAvailable", Api::mall);
		on("/ShoppingMall/Merchant/lst", r -> ok(Map.of("list", select(r, "merchants"))));
		// home tab
		on("/Advert/AdPosition/index", r -> ok(Map.of("data", Map.of("f_number", str(table("stars").size())), "show_data", select(r, "adverts"))));
		list("/BusinessCenter/Common/select", "columns");
		list("/BusinessCenter/News/index", "news");
		detail("/Qhsg/GDIndex/index", "marquee");
		detail("/System/Version/index", "versions");
		// notices tab and time tab
		list("/BusinessCenter/Notice/index", "notices");
		list("/Qhsg/AboutWY/index", "about_wy");
		list("/Qhsg/NewHand/index", "new_hand");
		list("/Qhsg/Information/index", "information");
		list("/Qhsg/QHProject/index", "qh_project");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> login(Req r) {
		Map<String, Object> u = find("users", "mobile", r.arg("username"));
		if (u == null || !u.get("password").equals(r.arg("password")))
			throw fail("401", "账号或者密码错误");
		Map<String, Object> d = new LinkedHashMap<>(u);
		d.remove("password");
		d.remove("groups");
		List<Map<String, Object>> groupArr = new ArrayList<>();
		for (Map<String, Object> g : (List<Map<String, Object>>) u.get("groups")) {
			Map<String, Object> row = new LinkedHashMap<>(g);
			row.put("street_name", find("communities", "identity", g.get("identity")).get("street_name"));
			groupArr.add(row);
		}
		d.put("groupArr", groupArr);
		return ok(d);
	}

	private static Map<String, Object> mall(Req r) {
		Map<String, Object> c = find("communities", "identity", r.arg("s_id"));
		if (c == null || !"Y".equals(c.get("mall")))
			throw fail("400", "本小区暂未开通商城");
		return ok(c);
	}
}
