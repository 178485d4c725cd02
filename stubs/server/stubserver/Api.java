// Stand-in for the app's back end: its endpoints, one line each (a generic handler over a data.json table, or a lambda).
package stubserver;

import static stubserver.Server.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * register maps every endpoint path to its handler. Helpers here copy stored rows into new maps
 * and join related tables, such as communities for street names, users for names and pictures, and
 * bbs_comments and bbs_praises for counts. Repair and complaint calls need a logged-in user, and
 * answer failures with a code and a message. A new repair answers with upload names for its
 * photos, which the app sends afterwards to upImg.
 */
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
		// Home page's adverts, news, columns and the residents' services (handlers in Home)
		detail("/Advert/AdPosition/show", "adverts");
		detail("/BusinessCenter/News/show", "news");
		on("/BusinessCenter/Common/show", Home::columnShow);
		on("/BusinessCenter/Common/launch", Home::columnLaunch);
		on("/BusinessCenter/Common/upImg", r -> upImg(r, "column_items", "identity"));
		list("/Web/CommunityServe/select", "service_columns");
		on("/Web/CommunityServe/community", r -> ok(page(r, Home.of(r, "service_items")).getOrDefault("show_data", List.of())));
		on("/BusinessCenter/CommunityServe/show", Home::serviceShow);
		on("/BusinessCenter/CommunityServe/launchs", r -> Home.reply(r, "service_items"));
		on("/BusinessCenter/CommunityServe/launch", r -> Home.post(r, "service_items"));
		on("/BusinessCenter/CommunityServe/upImg", r -> upImg(r, "service_items", "identity"));
		list("/BusinessCenter/CommunityServe/select", "service_posts");
		list("/BusinessCenter/ConvenienceTel/showlist", "convenience_tels");
		list("/BusinessCenter/Housekeeping/showlist", "housekeeping");
		on("/BusinessCenter/TenementHotLine/select", r -> {
			r.args.putIfAbsent("page_size", "10");
			return page(r, select(r, "hotlines"));
		});
		on("/BusinessCenter/OwnerCost/show", Home::cost);
		// notices tab and time tab
		list("/BusinessCenter/Notice/index", "notices");
		list("/Qhsg/AboutWY/index", "about_wy");
		list("/Qhsg/NewHand/index", "new_hand");
		list("/Qhsg/Information/index", "information");
		list("/Qhsg/QHProject/index", "qh_project");
		// Notice detail, property pages, facilities, questionnaires, the time tab's articles, online management
		detail("/BusinessCenter/Notice/show", "notices");
		on("/Client/WYInfor/index", r -> page(r, ofStreet(r, "wy_infor")));
		on("/Client/WYInfor/show", r -> ok(!r.args.containsKey("type") ? one(r, "wy_infor")
				: ofStreet(r, "wy_infor").stream().findFirst().orElseThrow(() -> fail("404", "记录不存在"))));
		on("/Client/WYInfor/facilitylist", r -> page(r, ofStreet(r, "facilities")));
		detail("/Client/WYInfor/ssinformation", "facilities");
		add("/System/Push/clickOperation", "push_reads");
		list("/Client/Questionnaire/index", "questionnaires");
		on("/Client/Questionnaire/questionHtml", Api::questionHtml);
		add("/Client/Questionnaire/answer", "questionnaire_answers");
		detail("/Qhsg/AboutWY/show", "about_wy");
		detail("/Qhsg/NewHand/show", "new_hand");
		detail("/Qhsg/Information/show", "information");
		detail("/Qhsg/QHProject/show", "qh_project");
		list("/Client/SBBSList/getQuanzi", "bbs_circles");
		on("/Client/SBBSList/index", r -> page(r, select(r, "bbs_posts").stream().map(Api::post).collect(Collectors.toList())));
		on("/Client/SBBSList/show", r -> ok(post(one(r, "bbs_posts"))));
		add("/Client/SBBSList/addComment", "bbs_comments");
		on("/Client/SBBSList/addPraise", r -> Forum.once(r, "bbs_praises", "您已经赞过了", "点赞成功"));
		on("/Authentication/Profile/shows", Api::profile);
		// Personal centre, old-mall orders and cart, favourites, points, about us, shake to win (handlers in Personal)
		on("/Authentication/Profile/show", Personal::ownProfile);
		on("/Authentication/Profile/launch", Personal::editProfile);
		on("/ShoppingMall/Indent/select", Personal::indents);
		on("/ShoppingMall/Indent/launch", Personal::launchIndent);
		on("/ShoppingMall/Indent/update", Personal::updateIndent);
		del("/ShoppingMall/Indent/delete", "indents");
		mine("/ShoppingMall/Indent/showAddress", "indent_addresses");
		mine("/ShoppingMall/MerchantManage/CollectList", "merchant_collects");
		on("/Integrate/Integrate/userindex", Personal::totalPoints);
		list("/Integrate/IntegrateMerchant/index", "point_goods");
		detail("/Integrate/IntegrateMerchant/show", "point_goods");
		on("/Integrate/IntegrateMerchant/getIntegrate", Personal::exchange);
		detail("/Integrate/IntegrateSet/index", "point_rules");
		list("/Qhsg/AboutMY/index", "about_my");
		list("/BusinessCenter/WavesHuo/getlist", "waves");
		on("/BusinessCenter/WavesHuo/getwave", r -> ok(Personal.wave(r)));
		on("/BusinessCenter/WavesHuo/prize", Personal::draw);
		list("/BusinessCenter/WavesHuo/getrecord", "wave_records");
		on("/BusinessCenter/WavesHuo/showrecord", Personal::winners);
		// Mall home, ads, goods, activities, favourites, add to cart, shops, search, side menu
		on("/ShoppingMall/Mall/appHome", Mall::mallHome);
		on("/ShoppingMall/Mall/statisticsAds", Mall::adClick);
		on("/ShoppingMall/Goods/lst", r -> ok(Map.of("list", Mall.rows("goods", x -> x.get("g_t_id").equals(r.arg("gt_id")) && x.get("g_s_id").equals(r.arg("s_id"))))));
		on("/ShoppingMall/Goods/detail", Mall::goodsDetail);
		on("/ShoppingMall/Goods/addFavorite", Mall::favorite);
		on("/ShoppingMall/Goods/removeFavorite", Shop::removeFavorite);
		on("/ShoppingMall/Goods/addTrolley", Mall::addTrolley);
		on("/ShoppingMall/Activity/lst", r -> ok(Map.of("list", Mall.rows("activities", x -> x.get("aty_position").equals(r.arg("aty_position")) && x.get("aty_s_id").equals(r.arg("s_id"))))));
		on("/ShoppingMall/Activity/detail", Mall::activityDetail);
		on("/ShoppingMall/Merchant/detail", r -> ok(Mall.merchant(r.arg("m_u_id"))));
		on("/ShoppingMall/Goods/lst_mht", r -> ok(Map.of("list", Mall.rows("goods", x -> x.get("g_m_id").equals(Mall.merchant(r.arg("m_id")).get("identity"))))));
		on("/ShoppingMall/Mall/search", Mall::search);
		on("/ShoppingMall/Mall/get_o_page", Mall::page);
		on("/ShoppingMall/Mall/private_home", Mall::privateHome);
		on("/ShoppingMall/Mall/advice_add", r -> ok(insert(r, "advices")));
		// Repairs and complaints
		on("/BusinessCenter/Repairs/select", r -> page(r, mineOrManaged(r, "repairs")));
		on("/BusinessCenter/Repairs/show", r -> ok(repairShow(one(r, "repairs"))));
		on("/BusinessCenter/Repairs/launch", Api::repairLaunch);
		on("/BusinessCenter/Repairs/upImg", r -> upImg(r, "repairs", "broken_identity"));
		on("/Client/BBSList/upload_image", r -> ok(insert(r, "uploaded_images").get("img")));
		on("/BusinessCenter/Complain/select", r -> page(r, mineOrManaged(r, "complaints")));
		on("/BusinessCenter/Complain/show", r -> ok(complainShow(one(r, "complaints"))));
		on("/BusinessCenter/Complain/launch", Api::complainLaunch);
		// Password recovery, a code sent to an address and checked once
		on("/Authentication/Forgot/send", r -> {
			insert(r, "forgot_codes").put("checkcode", str(100000 + (int) (Math.random() * 900000)));
			return ok(Map.of("receive", r.arg("receive")));
		});
		on("/Authentication/Forgot/launch", r -> {
			Map<String, Object> row = find("forgot_codes", "checkcode", r.arg("checkcode"));
			if (row == null)
				throw fail("400", "验证码错误");
			table("forgot_codes").remove(row);
			return ok(Map.of("receive", row.get("receive")));
		});
		// Life forum, activities and interest groups, service stars (handlers in Forum)
		list("/Client/BBSClass/index", "life_classes");
		on("/Client/BBSList/index", Forum::posts);
		on("/Client/BBSList/show", Forum::show);
		on("/Client/BBSList/addComment", Forum::comment);
		on("/Client/BBSList/addPraise", r -> Forum.once(r, "life_praises", "您已经赞过了", "点赞成功"));
		on("/Client/BBSList/add", Forum::add);
		on("/Client/BBSList/upImg", r -> upImg(r, "life_posts", "identity"));
		on("/Client/SBBSList/addStreet", Forum::streets);
		on("/BusinessCenter/LiveForum/index", r -> Forum.live(r, "activity"));
		on("/BusinessCenter/LiveForum/xqindex", r -> Forum.live(r, "group"));
		on("/BusinessCenter/LiveForum/show", Forum::liveShow);
		on("/BusinessCenter/LiveForum/addJoin", r -> Forum.once(r, "live_joins", "您已经报名了", "报名成功"));
		on("/BusinessCenter/LiveForum/addzhan", r -> Forum.once(r, "live_praises", "您已经赞过了", "点赞成功"));
		list("/BusinessCenter/ServeStar/select", "star_votes");
		on("/BusinessCenter/ServeStar/NoOneList", Forum::pastStars);
		on("/BusinessCenter/ServeStar/vote", Forum::vote);
		// Cart, order form, payment, orders, returns, addresses, points, favourites list (handlers in Shop)
		on("/ShoppingMall/Goods/getTrolley", Shop::trolley);
		on("/ShoppingMall/Goods/removeTrolley", Shop::removeTrolley);
		on("/ShoppingMall/Address/lst", r -> ok(Shop.own(r, "addresses")));
		on("/ShoppingMall/Address/addOrUpdate", Shop::saveAddress);
		on("/ShoppingMall/Address/del", Shop::removeAddress);
		on("/ShoppingMall/Order/add", Shop::addOrder);
		on("/ShoppingMall/Order/addOrderGoods", Shop::addOrderGoods);
		on("/ShoppingMall/Order/pay", Shop::pay);
		on("/ShoppingMall/Order/lst_for_customer", Shop::orders);
		on("/ShoppingMall/Order/receive_ok", Shop.step("o_id", "not_receive", "deal", "订单不是待收货状态"));
		on("/ShoppingMall/Order/del", Shop::removeOrder);
		on("/ShoppingMall/Order/backing", Shop::backing);
		on("/ShoppingMall/Mall/integral_lst", r -> ok(Map.of("list", Shop.own(r, "integrals"))));
		on("/ShoppingMall/Goods/getFavorite", r -> ok(Shop.withGoods(r, "favorites")));
		// The older mall: adverts, categories, merchants, products, reviews, favourites, addresses (handlers in OldMall)
		list("/ShoppingMall/MerchantAdvert/index", "merchant_adverts");
		detail("/ShoppingMall/MerchantAdvert/show", "merchant_adverts");
		list("/ShoppingMall/Menu/index", "mall_menus");
		on("/ShoppingMall/MerchantManage/index", OldMall::merchants);
		on("/ShoppingMall/MerchantManage/show", OldMall::merchant);
		on("/ShoppingMall/MerchantManage/addCollect", r -> OldMall.collect(r, "merchant_collects", "mall_merchants"));
		on("/ShoppingMall/MerchantManage/addComment", r -> OldMall.comment(r, "merchant_comments"));
		on("/ShoppingMall/GoodsManage/show", OldMall::productShow);
		on("/ShoppingMall/GoodsManage/addCollect", r -> OldMall.collect(r, "goods_collects", "indent_goods"));
		on("/ShoppingMall/GoodsManage/addComment", r -> OldMall.comment(r, "goods_comments"));
		on("/ShoppingMall/Indent/address", OldMall::saveAddress);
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

	// A user's own repairs and complaints (10 a page unless asked); a property manager ("system") sees all
	// of the community.
	private static List<Map<String, Object>> mineOrManaged(Req r, String table) {
		if (r.user == null)
			throw fail("401", "请重新登录");
		r.args.putIfAbsent("page_size", "10");
		return select(r, table).stream().filter(x -> "system".equals(r.user.get("actype")) || r.user.get("uid").equals(x.get("uid")))
				.collect(Collectors.toList());
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> repairShow(Map<String, Object> row) {
		Map<String, Object> d = new LinkedHashMap<>(row);
		List<String> img = new ArrayList<>();
		List<Map<String, Object>> big = new ArrayList<>();
		for (Map<String, Object> i : (List<Map<String, Object>>) row.get("img")) {
			img.add(str(i.get("url")));
			big.add(Map.of("b", i.get("url")));
		}
		d.put("img", img);
		d.put("showimg", big);
		if ("".equals(row.get("voice")))
			d.remove("voice");
		return d;
	}

	// A new repair (its photos come later through upImg under the names answered), or on an existing one
	// a reply (content) or the owner's confirmation (status).
	private static Map<String, Object> repairLaunch(Req r) {
		if (r.user == null)
			throw fail("401", "请重新登录");
		if (r.arg("broken_identity") == null) {
			Map<String, Object> row = insert(r, "repairs");
			String id = str(row.get("identity"));
			List<Map<String, Object>> img = new ArrayList<>();
			List<String> names = new ArrayList<>();
			for (int i = 1; i <= Integer.parseInt(r.args.getOrDefault("img_quantity", "0")); i++) {
				names.add("uploads/repair-" + id + "-" + i + ".png");
				img.add(new LinkedHashMap<>(Map.of("url", names.get(i - 1), "status", "0")));
			}
			row.putAll(Map.of("broken_identity", id, "status", "0", "is_reply", "0", "fullname", r.user.get("user_name"),
					"head_portrait", r.user.get("head_portrait"), "img", img, "reply", new ArrayList<>()));
			return ok(Map.of("id", id, "imgs", names));
		}
		Map<String, Object> row = find("repairs", "broken_identity", r.arg("broken_identity"));
		if (row == null)
			throw fail("404", "记录不存在");
		if (r.arg("content") != null)
			reply(r, row);
		if (r.arg("status") != null)
			row.put("status", r.arg("status"));
		return ok(row);
	}

	// A complaint's photos are the comma list its form sent; the viewer's big pictures are the same files.
	private static Map<String, Object> complainShow(Map<String, Object> row) {
		Map<String, Object> d = new LinkedHashMap<>(row);
		List<String> img = Arrays.stream(str(row.get("img")).split(",")).filter(s -> !s.isEmpty()).collect(Collectors.toList());
		d.put("img", img);
		d.put("bigimg", img);
		return d;
	}

	// A new complaint or suggestion, or an administrator's reply to one (complain_identity).
	private static Map<String, Object> complainLaunch(Req r) {
		if (r.user == null)
			throw fail("401", "请重新登录");
		if (r.arg("complain_identity") == null) {
			Map<String, Object> row = insert(r, "complaints");
			row.putAll(Map.of("complain_identity", row.get("identity"), "is_reply", "0", "reply", new ArrayList<>()));
			row.putIfAbsent("voice_time", "0");
			return ok(row);
		}
		Map<String, Object> row = find("complaints", "complain_identity", r.arg("complain_identity"));
		if (row == null)
			throw fail("404", "记录不存在");
		reply(r, row);
		return ok(row);
	}

	// The rows of a community given as `identity` (property pages and facilities ask so), ten a page unless asked
	static List<Map<String, Object>> ofStreet(Req r, String table) {
		String street = r.args.remove("identity");
		r.args.putIfAbsent("page_size", "10");
		return select(r, table).stream().filter(x -> street.equals(x.get("street_identity"))).collect(Collectors.toList());
	}

	// A questionnaire as the page the app shows: its questions as choices; the page posts the answers, then leaves
	// (which the app takes as done); without questions it alerts.
	static Map<String, Object> questionHtml(Req r) {
		Map<String, Object> q = one(r, "questionnaires");
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>" + q.get("title") + "</h3><form>");
		int n = 0;
		for (Map<String, Object> x : table("questions")) {
			if (!q.get("identity").equals(x.get("questionnaire")))
				continue;
			n++;
			b.append("<p>").append(x.get("title")).append("</p>");
			for (String o : str(x.get("options")).split(","))
				b.append("<label><input type=\"radio\" name=\"q").append(x.get("identity")).append("\" value=\"").append(o).append("\">").append(o).append("</label>");
		}
		b.append("</form><button onclick=\"send()\">提交</button><script>");
		if (n == 0)
			b.append("alert('暂无内容');");
		b.append("function send(){var b='token=").append(r.arg("token")).append("&questionnaire=").append(q.get("identity"))
				.append("',c=document.querySelectorAll('input:checked');for(var i=0;i<c.length;i++)b+='&'+c[i].name+'='+encodeURIComponent(c[i].value);")
				.append("var x=new XMLHttpRequest();x.open('POST','/Client/Questionnaire/answer');")
				.append("x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');")
				.append("x.onload=function(){location.href='/Client/Questionnaire/done';};x.send(b);}</script></body></html>");
		return html(b.toString());
	}

	// A post with its comments (each with its writer's name and picture) and its comment and like counts.
	static Map<String, Object> post(Map<String, Object> p) {
		Map<String, Object> d = new LinkedHashMap<>(p);
		List<Map<String, Object>> comments = new ArrayList<>();
		for (Map<String, Object> c : table("bbs_comments")) {
			if (!p.get("identity").equals(c.get("list_identity")))
				continue;
			Map<String, Object> row = new LinkedHashMap<>(c), u = find("users", "uid", c.get("uid"));
			row.put("id", u.get("uid"));
			row.put("fullname", u.get("user_name"));
			row.put("head_portrait", u.get("head_portrait"));
			comments.add(row);
		}
		d.put("commentArr", comments);
		d.put("pltotal", str(comments.size()));
		d.put("ztotal", str(table("bbs_praises").stream().filter(x -> p.get("identity").equals(x.get("list_identity"))).count()));
		return d;
	}

	// Another user's profile: the users row with its profiles row and the names of its communities.
	@SuppressWarnings("unchecked")
	static Map<String, Object> profile(Req r) {
		Map<String, Object> u = find("users", "uid", r.arg("identity"));
		if (u == null)
			throw fail("404", "用户不存在");
		Map<String, Object> d = new LinkedHashMap<>(find("profiles", "uid", u.get("uid")));
		d.put("fullname", u.get("user_name"));
		d.put("mobile", u.get("mobile"));
		d.put("head_portrait", u.get("head_portrait"));
		List<Map<String, Object>> street = new ArrayList<>();
		for (Map<String, Object> g : (List<Map<String, Object>>) u.get("groups"))
			street.add(Map.of("street_name", find("communities", "identity", g.get("identity")).get("street_name")));
		d.put("street", street);
		return ok(d);
	}
}
