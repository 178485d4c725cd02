/*
 * Drives the activity-notice and service-star tiles of the home screen under Robolectric against
 * the stub server. Each test seeds or reads the server's tables directly. Each test logs in
 * through HomeScreens.tile and waits with Screens.until for lists to fill. It then taps rows or
 * buttons and picks up the next started screen with Screens.next. Checks cover both the shown
 * texts and the rows the server stored as a result.
 */
package com.bririvo.qinghai.shouye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.bririvo.qinghai.Screens.rows;
import static com.bririvo.qinghai.shouye.HomeScreens.shows;
import static com.bririvo.qinghai.shouye.HomeScreens.tile;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.Screens;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;

/** Activity notices, interest groups and service-star votes, from their home tiles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ActivityTest {
	/**
	 * Called before each test, ahead of any login, because every test reaches the stub server
	 * through the screens it opens.
	 */
	@Before
	public void server() {
		Screens.server();
	}

	/**
	 * Finds the load-more button among the footer rows, which sit at the end of the adapter, after
	 * the data and header rows. The loop therefore covers only the last getFooterViewsCount()
	 * positions, building each row view fresh; with 21 rows and 1 footer it checks position 20
	 * alone. It returns null when no footer is a Button, so callers must expect one to exist.
	 */
	static Button more(ListView lv) {
		for (int i = lv.getCount() - lv.getFooterViewsCount(); i < lv.getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (v instanceof Button) {
				return (Button) v;
			}
		}
		return null;
	}

	@Test
	public void activitiesAndInterestGroupsInTwoPagedTabs() {
		// Adds 20 copies of the second live_forum row with identities 100 to 119 and titles 活动0 to
		// 活动19. Each copy keeps every other column of that row.
		for (int i = 0; i < 20; i++) {
			Map<String, Object> a = new LinkedHashMap<String, Object>(Server.table("live_forum").get(1));
			a.put("identity", "" + (100 + i));
			a.put("title", "活动" + i);
			Server.table("live_forum").add(a);
		}
		Activity notices = tile(R.id.xuanxiang_pager_hd);
		ListView activities = notices.findViewById(R.id.huodongtongzhi_listview);
		// Waiting on the exact count of 19 makes the later count of 22 show that the second page
		// was appended to the first, not put in its place.
		Screens.until(() -> rows(activities) == 19);
		assertTrue(shows(notices, "端午包粽子比赛") && !shows(notices, "已撤下的活动") && !shows(notices, "湖滨亲子运动会"));
		Button more = more(activities);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		Screens.until(() -> rows(activities) == 22);
		// more is the view found before the click, so this checks that the load bringing 22 rows
		// also hid that same button.
		assertEquals(View.GONE, more.getVisibility());

		// The interest-group tab brings its own list and hides the activity list, which the last
		// assertion checks.
		notices.findViewById(R.id.yezhuxingquBtn).performClick();
		ListView groups = notices.findViewById(R.id.yezhuxingqu_listview);
		Screens.until(() -> rows(groups) == 2 && shows(notices, "摄影爱好者小组") && shows(notices, "广场舞队"));
		assertEquals(View.GONE, activities.getVisibility());
	}

	@Test
	public void anActivityShowsItsDetailsAndWinnersAndTakesOneSignUp() {
		Activity notices = tile(R.id.xuanxiang_pager_hd);
		ListView activities = notices.findViewById(R.id.huodongtongzhi_listview);
		Screens.until(() -> rows(activities) == 2);
		// Position 1 goes to the list's item listener; Screens.next then picks up the screen that
		// click started.
		activities.performItemClick(null, 1, 0);
		Activity detail = Screens.next(notices);
		Screens.until(() -> shows(detail, "端午包粽子比赛"));
		assertTrue(shows(detail, "小区活动中心") && shows(detail, "春晖物业") && shows(detail, "李物业"));
		detail.findViewById(R.id.huodong_canyu).performClick();
		// Sign-up is confirmed both by toast and by uid 1 in the live_joins row. A second tap must
		// give another toast and leave the table at 2 rows, so one resident signs up once.
		Screens.until(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", Server.table("live_joins").get(1).get("uid"));
		detail.findViewById(R.id.huodong_canyu).performClick();
		Screens.until(() -> "您已经报名了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, Server.table("live_joins").size());
	}

	@Test
	public void anInterestGroupIsReadPraisedJoinedAndShared() {
		Activity notices = tile(R.id.xuanxiang_pager_hd);
		notices.findViewById(R.id.yezhuxingquBtn).performClick();
		ListView groups = notices.findViewById(R.id.yezhuxingqu_listview);
		Screens.until(() -> rows(groups) == 2);
		groups.performItemClick(null, 1, 0);
		Activity group = Screens.next(notices);
		TextView praises = group.findViewById(R.id.addPraisenum);
		// The praise count must start at 1 and read 2 after the tap on yezhuxingqu_zan.
		Screens.until(() -> shows(group, "摄影爱好者小组") && "1".equals(praises.getText().toString()));
		group.findViewById(R.id.yezhuxingqu_zan).performClick();
		Screens.until(() -> "2".equals(praises.getText().toString()));
		group.findViewById(R.id.tv3).performClick();
		Screens.until(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
		// The share button fills the static OnekeyShare.lastShown with the group's name and text,
		// which the two asserts read back.
		group.findViewById(R.id.yezhuxingqu_fenxiang).performClick();
		assertEquals("摄影爱好者小组", OnekeyShare.lastShown.title);
		assertEquals("每月一次外拍，欢迎新手。", OnekeyShare.lastShown.text);
		// The second group is opened from the same groups list, whose screen is still alive; its
		// detail is expected to hide the dianhua view.
		groups.performItemClick(null, 2, 0);
		Activity noPhone = Screens.next(notices);
		Screens.until(() -> shows(noPhone, "广场舞队"));
		assertEquals(View.GONE, noPhone.findViewById(R.id.dianhua).getVisibility());
	}

	@Test
	public void serviceStarsShowCurrentVotesWithTheirCandidatesAndPastWinners() {
		Activity stars = tile(R.id.xuanxiang_pager_2);
		// The vote list sits inside a PullToRefreshListView, so item clicks go to the inner
		// ListView returned by getRefreshableView().
		ListView votes = ((PullToRefreshListView) stars.findViewById(R.id.meijia_yuyue_dianpu_lv)).getRefreshableView();
		Screens.until(() -> shows(stars, "夏季服务明星评选"));
		assertTrue(shows(stars, "春晖花园服务明星投票") && !shows(stars, "春季服务明星评选"));
		votes.performItemClick(null, 1, 0);
		Activity candidates = Screens.next(stars);
		Screens.until(() -> shows(candidates, "赵客服"));
		assertTrue(shows(candidates, "孙绿化") && !shows(candidates, "王保安"));
		// a tap on a candidate votes for that one, once per resident and vote
		ListView people = ((PullToRefreshListView) candidates.findViewById(R.id.mingxingtoupiao_lv)).getRefreshableView();
		people.performItemClick(null, 2, 0);
		Screens.until(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
		// The tally is read in the stub server's star_votes table: vote_num, stored as a string,
		// of the entry at index 1 of row 1's vote_list.
		assertEquals("5", ((Map<?, ?>) ((java.util.List<?>) Server.table("star_votes").get(1).get("vote_list")).get(1)).get("vote_num"));
		// A second tap, on a different candidate, is refused by toast, so the limit is one vote
		// per resident per vote, not per candidate.
		people.performItemClick(null, 1, 0);
		Screens.until(() -> "您已经投过票了".equals(ShadowToast.getTextOfLatestToast()));

		// The past-winners tab replaces the shown content, and 王保安 must not appear there either.
		stars.findViewById(R.id.wangqimingxingBtn).performClick();
		Screens.until(() -> shows(stars, "刘保洁") && shows(stars, "陈维修"));
		assertTrue(shows(stars, "春晖花园服务往期明星") && !shows(stars, "王保安"));
	}
}
