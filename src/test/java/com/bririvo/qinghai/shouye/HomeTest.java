/*
 * Drives the home screen against the stub server and checks what it loads and where each tap
 * leads. Each test starts a fresh server, opens the home page with the HomeScreens helpers, taps
 * views, and waits with Screens.until for asynchronous loads before it asserts texts, visibilities
 * and started intents. homeWithMoreNews seeds twenty extra news rows and pages to the end, and two
 * tests build on that state. The push and advert tests read the started Intent from the
 * Robolectric shadow and launch the target screen by hand.
 */
package com.bririvo.qinghai.shouye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.bririvo.qinghai.shouye.HomeScreens.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.Screens;
import com.bririvo.qinghai.ownermanager.QuestionListActivity;
import com.bririvo.qinghai.yaoyiyao.HuoDongListActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubserver.Server;

/** The home page, its adverts and news. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void server() {
		// Runs before every test, so each test sees the server's seeded tables and none of the
		// rows added by an earlier test.
		Screens.server();
	}

	/**
	 * A badge that is not VISIBLE, whether hidden or gone, reads as "", so one assertion covers
	 * both "no badge" states.
	 */
	private static String badge(View page, int id) {
		TextView t = page.findViewById(id);
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	/**
	 * News rows are counted as the children of the news container, so paging and refresh are
	 * measured by how many rows are laid out.
	 */
	private static int news(Activity home) {
		return ((LinearLayout) home.findViewById(R.id.shouye_pull_item)).getChildCount();
	}

	@Test
	public void homeShowsAdvertsMarqueeBadgesColumnsAndNews() {
		Activity home = home();
		assertEquals("欢迎回家！本周六上午清洗二次供水水箱，请提前储水。", ((TextView) home.findViewById(R.id.madeng)).getText().toString());
		assertEquals(2, ((ViewPager) home.findViewById(R.id.guanggao)).getAdapter().getCount());
		View p1 = page(home, 0), p2 = page(home, 1);
		assertEquals("1", badge(p1, R.id.xuanxiang_pager_1_msg_bx));
		assertEquals("2", badge(p1, R.id.xuanxiang_pager_1_msg_sh));
		assertEquals("1", badge(p1, R.id.xuanxiang_pager_1_msg_hd));
		assertEquals("", badge(p1, R.id.xuanxiang_pager_1_msg_ts));
		assertEquals("", badge(p1, R.id.xuanxiang_pager_1_msg_wy));
		assertEquals("1", badge(p2, R.id.xuanxiang_pager_2_msg_wj));
		assertEquals("", badge(p2, R.id.xuanxiang_pager_2_msg_fw));
		// The count for the 业主留言 column sits in a sibling view, so the lookup climbs to the
		// column's parent and finds the message badge there.
		assertEquals("2", ((TextView) ((ViewGroup) column(p2, "业主留言").getParent()).findViewById(R.id.shouye_lanmu_item_tv_msg)).getText().toString());
		assertEquals(3, news(home));
		// With only the three seeded news rows there is no further page, so the "more" button
		// stays gone.
		assertEquals(View.GONE, home.findViewById(R.id.shouye_more).getVisibility());

		// LinkedHashMap keeps the taps in insertion order, and the keys are Object because the
		// second set mixes view ids (Integer) with column titles (String).
		Map<Object, Class<?>> tiles = new LinkedHashMap<>();
		tiles.put(R.id.xuanxiang_pager_bx, YezhubaoxiuActivity.class);
		tiles.put(R.id.xuanxiang_pager_sh, LifeForumActivity.class);
		tiles.put(R.id.xuanxiang_pager_hd, HuodongtongzhiActivity.class);
		tiles.put(R.id.xuanxiang_pager_ts, TousuJianyiActivity.class);
		tiles.put(R.id.xuanxiang_pager_wy, WuyerexianActivity.class);
		tiles.put(R.id.xuanxiang_pager_bm, BianminfuwuActivity.class);
		tiles.put(R.id.xuanxiang_pager_jz, JiazhengfuwuActivity.class);
		tiles.put(R.id.xuanxiang_pager_yy, HuoDongListActivity.class);
		for (Map.Entry<Object, Class<?>> t : tiles.entrySet()) {
			p1.findViewById((Integer) t.getKey()).performClick();
			// Each tap is checked on its own, by comparing the screen it opened with the class
			// expected for that tile.
			assertEquals(t.getValue(), opened(home));
		}
		tiles.clear();
		tiles.put(R.id.xuanxiang_pager_1, ShequfuwuActivity.class);
		tiles.put(R.id.xuanxiang_pager_2, MingxingfuwuActivity.class);
		tiles.put(R.id.xuanxiang_pager_3, QuestionListActivity.class);
		tiles.put(R.id.xuanxiang_pager_4, FeiyongchaxunActivity.class);
		tiles.put("物业电话", PhoneColumnActivity.class);
		tiles.put("业主留言", MessageColumnActivity.class);
		tiles.put("邻里问答", WenDaActivity.class);
		tiles.put("公告栏", NoticeActivity.class);
		for (Map.Entry<Object, Class<?>> t : tiles.entrySet()) {
			(t.getKey() instanceof String ? column(p2, (String) t.getKey()) : p2.findViewById((Integer) t.getKey())).performClick();
			assertEquals(t.getValue(), opened(home));
		}
		column(page(home, 2), "意见箱").performClick();
		// The 意见箱 column opens the same message column screen, told apart by its "identity" extra,
		// here "15".
		Intent i = shadowOf(home).getNextStartedActivity();
		assertEquals(MessageColumnActivity.class, classOf(i));
		assertEquals("15", i.getStringExtra("identity"));
	}

	/** The home page with 23 news of its community, both news pages shown. */
	private Activity homeWithMoreNews() {
		// Twenty rows on community 1 plus the three seeded news rows make 23. The first page shows
		// 20, and "more" fetches the last 3.
		for (int n = 0; n < 20; n++) {
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("identity", String.valueOf(100 + n));
			row.put("street_identity", "1");
			row.put("title", "旧闻" + n);
			row.put("setup_time", "2024-05-01 08:00:00");
			Server.table("news").add(row);
		}
		Activity home = home();
		assertEquals(20, news(home));
		assertEquals(View.VISIBLE, home.findViewById(R.id.shouye_more).getVisibility());
		home.findViewById(R.id.shouye_more).performClick();
		// After the last page the more button is gone, since nothing is left to load.
		Screens.until(() -> news(home) == 23);
		assertEquals(View.GONE, home.findViewById(R.id.shouye_more).getVisibility());
		return home;
	}

	@Test
	public void moreNewsThenPullDownRefresh() {
		Activity home = homeWithMoreNews();
		// The marquee text is changed on the server before the pull, so only a fresh reload can
		// show it.
		Server.table("marquee").get(0).put("description", "今晚八点停电检修。");
		pullDown(home.findViewById(R.id.shouye_pull));
		// The refresh goes back to page one, so the news count falls from 23 to 20 while the new
		// marquee appears.
		Screens.until(() -> Screens.texts(home).contains("今晚八点停电检修。") && news(home) == 20);
		// After the refresh the advert pager still has exactly 2 pages, so the reload replaced the
		// adverts rather than adding to them.
		assertEquals(2, ((ViewPager) home.findViewById(R.id.guanggao)).getAdapter().getCount());
	}

	// Choosing a community in the frame's popup reloads the home page from its first news page, with its adverts
	// once.
	@Test
	public void communitySwitchStartsAgainFromTheFirstPage() {
		Activity home = homeWithMoreNews();
		// The frame's set button opens the community popup, which is then read back as the
		// application's latest PopupWindow.
		main.findViewById(R.id.btn_set).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) pop.getContentView().findViewById(R.id.xiaoqu_lv)).performItemClick(null, 0, 0);
		Screens.until(() -> news(home) == 20 && Screens.texts(home).contains("小区停水通知"));
		Screens.until(() -> ((ViewPager) home.findViewById(R.id.guanggao)).getAdapter().getCount() == 2);
	}

	@Test
	public void advertFromTheCarouselShowsItsTextCallAndVideo() {
		Activity home = home();
		ViewPager ads = home.findViewById(R.id.guanggao);
		((View) ads.getAdapter().instantiateItem(ads, 0)).performClick();
		Activity ad = Screens.next(home);
		assertTrue(ad instanceof GuanggaoDetailcActivity);
		Screens.until(() -> Screens.texts(ad).contains("夏季社区运动会报名开始"));
		// The advert body goes into a WebView through loadDataWithBaseURL, so the shadow's last
		// loaded data holds the HTML text.
		ShadowWebView web = shadowOf((android.webkit.WebView) ad.findViewById(R.id.content));
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("6月15日在小区广场举行运动会"));
		assertEquals(View.GONE, ad.findViewById(R.id.animimageview).getVisibility());
		ad.findViewById(R.id.dianhua).performClick();
		// The call button's intent carries a tel: URI with the advert's phone number.
		assertEquals("tel:09718000001", shadowOf(ad).getNextStartedActivity().getDataString());
	}

	@Test
	public void advertPushOpensTheAdvertAndItsFileOnTheBackEnd() {
		Screens.login("13800000001", "123456");
		// Simulates a tap on a push notification. The custom content names the type Advert and the
		// message "2", and the started screen is then awaited on the application.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.baidu.android.pushservice.action.notification.CLICK")
				.putExtra("extra_extra_custom_content", "{\"tp\":\"Advert\",\"msg\":\"2\"}"));
		Screens.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Robolectric does not start activities from intents, so the advert screen is built from
		// the captured intent.
		Activity ad = Robolectric.buildActivity(GuanggaoDetailActivity.class, i).setup().get();
		Screens.until(() -> Screens.texts(ad).contains("家政服务九折优惠"));
		assertEquals(View.GONE, ad.findViewById(R.id.dianhua).getVisibility()); // no phone number
		ad.findViewById(R.id.addLin).performClick();
		// The addLin view opens the advert's video file at its URL on the stub server's port.
		assertEquals("http://127.0.0.1:" + Screens.PORT + "/uploads/advert2.mp4", shadowOf(ad).getNextStartedActivity().getDataString());
	}

	@Test
	public void newsRowOpensItsDetailWithBodyAndCallButton() {
		Activity home = home();
		((LinearLayout) home.findViewById(R.id.shouye_pull_item)).getChildAt(0).performClick();
		Activity detail = Screens.next(home);
		Screens.until(() -> Screens.texts(detail).contains("小区停水通知"));
		assertTrue(Screens.texts(detail).containsAll(java.util.List.of("公告详情", "2024-06-05 08:30:00")));
		assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.tongzhi_detail_web)).getLastLoadDataWithBaseURL().data
				.contains("6月8日9时至15时停水检修。"));
		detail.findViewById(R.id.dianhua).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		// News detail uses ACTION_CALL, which places the call directly instead of only filling in
		// a dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:09718000001", call.getDataString());
		((LinearLayout) home.findViewById(R.id.shouye_pull_item)).getChildAt(2).performClick();
		Activity noPhone = Screens.next(home);
		Screens.until(() -> Screens.texts(noPhone).contains("垃圾分类宣传周"));
		assertEquals(View.GONE, noPhone.findViewById(R.id.dianhua).getVisibility());
	}
}
