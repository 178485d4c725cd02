// Stand-in for the app's back end: the life forum, activities and interest groups, service-star votes.
package stubserver;

import static stubserver.Server.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class Forum {
	// The posts of a class in a community (a post goes to each community its street_identity lists), newest first.
	static Map<String, Object> posts(Req r) {
		String street = r.args.remove("street_identity");
		return page(r, select(r, "life_posts").stream()
				.filter(p -> Arrays.asList(str(p.get("street_identity")).split(",")).contains(street))
				.sorted(Comparator.comparing((Map<String, Object> p) -> Integer.parseInt(str(p.get("identity")))).reversed())
				.map(Forum::post).collect(Collectors.toList()));
	}

	// A post with its comment and praise counts; its pictures as {url, status}.
	static Map<String, Object> post(Map<String, Object> p) {
		Map<String, Object> d = new LinkedHashMap<>(p);
		d.put("pltotal", str(of("life_comments", p.get("identity")).size()));
		d.put("ztotal", str(of("life_praises", p.get("identity")).size()));
		return d;
	}

	// A post as its detail reads it: pictures as paths, its comments.
	@SuppressWarnings("unchecked")
	static Map<String, Object> show(Req r) {
		Map<String, Object> d = post(one(r, "life_posts"));
		d.put("img", ((List<Map<String, Object>>) d.get("img")).stream().map(i -> i.get("url")).collect(Collectors.toList()));
		d.put("lastimg", new ArrayList<>());
		d.put("commentArr", of("life_comments", d.get("identity")));
		return ok(d);
	}

	// A new post: its author, its communities' names, and a name for each picture the app then sends to upImg.
	static Map<String, Object> add(Req r) {
		Map<String, Object> u = user(r), row = insert(r, "life_posts");
		String id = str(row.get("identity"));
		List<Map<String, Object>> img = new ArrayList<>();
		List<String> names = new ArrayList<>();
		for (int i = 1; i <= Integer.parseInt(r.args.getOrDefault("img_quantity", "0")); i++) {
			names.add("uploads/life-" + id + "-" + i + ".png");
			img.add(new LinkedHashMap<>(Map.of("url", names.get(i - 1), "status", "0")));
		}
		row.putIfAbsent("voice_time", "0");
		row.putAll(Map.of("id", u.get("uid"), "fullname", u.get("user_name"), "head_portrait", u.get("head_portrait"), "img", img,
				"street_name", Arrays.stream(str(row.get("street_identity")).split(","))
						.map(s -> str(Home.entry("communities", "identity", s).get("street_name"))).collect(Collectors.joining(","))));
		return ok(Map.of("id", id, "imgs", names));
	}

	// A comment by the user.
	static Map<String, Object> comment(Req r) {
		Map<String, Object> u = user(r);
		Home.entry("life_posts", "identity", r.arg("list_identity"));
		insert(r, "life_comments").putAll(Map.of("id", u.get("uid"), "fullname", u.get("user_name"), "head_portrait", u.get("head_portrait")));
		return answer("200", "评论成功");
	}

	// The communities the user may publish to, as the range screen lists them.
	@SuppressWarnings("unchecked")
	static Map<String, Object> streets(Req r) {
		return ok(((List<Map<String, Object>>) user(r).get("groups")).stream().map(g -> Map.of("identity", g.get("identity"),
				"circle_name", Home.entry("communities", "identity", str(g.get("identity"))).get("street_name"))).collect(Collectors.toList()));
	}

	// Once per user and item (list_identity): a praise or a sign-up.
	static Map<String, Object> once(Req r, String table, String done, String message) {
		Map<String, Object> u = user(r);
		if (of(table, r.arg("list_identity")).stream().anyMatch(x -> u.get("uid").equals(x.get("uid"))))
			throw fail("400", done);
		insert(r, table).putAll(Map.of("fullname", u.get("user_name"), "head_portrait", u.get("head_portrait"), "is_prize", "N"));
		return answer("200", message);
	}

	// Activities (kind "activity") or interest groups (kind "group") of a community.
	static Map<String, Object> live(Req r, String kind) {
		return page(r, select(r, "live_forum").stream().filter(x -> kind.equals(x.get("kind"))).collect(Collectors.toList()));
	}

	// An activity or interest group with who joined (prizelist) and its praise count.
	static Map<String, Object> liveShow(Req r) {
		Map<String, Object> d = new LinkedHashMap<>(one(r, "live_forum"));
		d.put("prizelist", of("live_joins", d.get("identity")));
		d.put("zhannum", str(of("live_praises", d.get("identity")).size()));
		return ok(d);
	}

	// Finished votes of a community, each with its candidates by votes, most first.
	@SuppressWarnings("unchecked")
	static Map<String, Object> pastStars(Req r) {
		List<Map<String, Object>> past = select(r, "star_votes").stream().filter(v -> !"1".equals(v.get("status")))
				.map(v -> Map.of("session", v.get("session"), "star", ((List<Map<String, Object>>) v.get("vote_list")).stream()
						.sorted(Comparator.comparing((Map<String, Object> s) -> Integer.parseInt(str(s.get("vote_num")))).reversed())
						.collect(Collectors.toList())))
				.collect(Collectors.toList());
		return past.isEmpty() ? answer("200", "暂无数据") : ok(past);
	}

	// A vote for a candidate (identity): once per user and vote, adding one to the candidate's vote_num.
	@SuppressWarnings("unchecked")
	static Map<String, Object> vote(Req r) {
		Map<String, Object> u = user(r);
		for (Map<String, Object> v : table("star_votes"))
			for (Map<String, Object> c : (List<Map<String, Object>>) v.get("vote_list"))
				if (c.get("identity").equals(r.arg("identity"))) {
					List<Map<String, Object>> ballots = table("star_ballots");
					if (ballots.stream().anyMatch(b -> u.get("uid").equals(b.get("uid")) && v.get("identity").equals(b.get("vote"))))
						throw fail("400", "您已经投过票了");
					ballots.add(new LinkedHashMap<>(Map.of("uid", u.get("uid"), "vote", v.get("identity"), "identity", c.get("identity"))));
					c.put("vote_num", str(Integer.parseInt(str(c.get("vote_num"))) + 1));
					return answer("200", "投票成功");
				}
		throw fail("404", "候选人不存在");
	}

	private static List<Map<String, Object>> of(String table, Object listIdentity) {
		return table(table).stream().filter(x -> listIdentity.equals(x.get("list_identity"))).collect(Collectors.toList());
	}
}
