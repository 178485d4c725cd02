/*
 * Drives the mall screens under Robolectric against the tables of stubserver.Server, which @Before
 * prepares through Screens.server. Most tests reach the mall through mallTab and mallHome. They
 * tap views, follow the started activity with Screens.next, and poll with Screens.until until the
 * screen or a Server table shows the answer. Server rows are read through row, which holds the
 * Server class lock. The personal page test logs in on its own, and the booking screen test builds
 * its activity directly.
 */
package com.bririvo.qinghai.shangcheng2qi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.Screens;
import com.bririvo.qinghai.login.LoginActivity;
import com.bririvo.qinghai.util.Common;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class MallTest {

	@Before
	public void server() {
		Screens.server();
	}

	/** Logs in as the owner of community 1 and opens the 商城 tab. */
	static TabActivity mallTab() {
		// The result of Screens.login is cast to TabActivity, so this helper depends on login
		// landing on the tab host.
		TabActivity main = (TabActivity) Screens.login("13800000001", "123456");
		main.findViewById(R.id.radio_button1).performClick();
		// The click only asks for the tab switch, so callers wait until the current tab tag is
		// "i1" before they touch the mall.
		Screens.until(() -> "i1".equals(main.getTabHost().getCurrentTabTag()));
		return main;
	}

	/** The mall home once its goods are in. */
	static Activity mallHome() {
		mallTab();
		// the tab host's child screens are not created under Robolectric: the tab's screen is started by its intent
		Activity home = Robolectric.buildActivity(StoreHomeActivity.class).setup().get();
		// Returns only once the recommended goods list has at least one row, so tests can read
		// texts and tap rows without a wait of their own.
		Screens.until(() -> ((ListView) home.findViewById(R.id.store_goods_mylistview)).getCount() > 0);
		return home;
	}

	/**
	 * Reads tv_title of the given screen; a screen without that view makes this throw a
	 * NullPointerException.
	 */
	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
	}

	static Map<String, Object> row(String table, String key, String value) {
		synchronized (Server.class) { // the server changes its tables under this lock
			// Returns the first row whose key column equals value, or null when none does. Because
			// value.equals is called, rows that lack the key never match.
			return Server.table(table).stream().filter(x -> value.equals(x.get(key))).findFirst().orElse(null);
		}
	}

	@Test
	public void homeShowsAdsCategoriesActivitiesAndRecommendedGoods() {
		Activity home = mallHome();
		// Screens.texts collects the strings shown on the screen, so one containsAll checks ads,
		// categories, activities and goods together and prints the whole list on failure.
		List<String> texts = Screens.texts(home);
		assertTrue(texts.toString(), texts.containsAll(List.of("蔬菜水果", "鲜花绿植", "粮油组合装", "买花送花瓶", "积分抵现西红柿",
				"有机西红柿", "¥6.50", "¥8.00", "已售120", "上门插花服务")));
		assertEquals(2, ((ViewPager) home.findViewById(R.id.store_ad)).getAdapter().getCount());
		// pulling the page down reloads it
		Server.table("mall_ads").remove(1);
		PullToRefreshScrollView page = home.findViewById(R.id.store_home_pulltorefrensh);
		// The scroll view is moved to the top so the pull-down starts from the top of the page.
		page.getRefreshableView().scrollTo(0, 0);
		Screens.pull(page, false);
		// The ad count falling from 2 to 1 after a row was removed from mall_ads shows that the
		// pull fetched the ads again.
		Screens.until(() -> ((ViewPager) home.findViewById(R.id.store_ad)).getAdapter().getCount() == 1);
	}

	@Test
	public void adTapIsCountedThenOpensItsPageOrItsProduct() {
		Activity home = mallHome();
		ViewPager ads = (ViewPager) home.findViewById(R.id.store_ad);
		((View) ads.getAdapter().instantiateItem(ads, 0)).performClick();
		// The first ad opens a web page whose loaded URL ends with that ad's page image path, and
		// the second ad opens a product instead.
		Activity web = Screens.next(home);
		assertEquals("广告详情", title(web));
		assertTrue(shadowOf((WebView) web.findViewById(R.id.guanggao_detail_webv)).getLastLoadedUrl().endsWith("/uploads/ad1-page.png"));
		((View) ads.getAdapter().instantiateItem(ads, 1)).performClick();
		Activity product = Screens.next(home);
		Screens.until(() -> Screens.texts(product).contains("红玫瑰花束"));
		product.findViewById(R.id.shoucangimg).performClick(); // favoured by the id the ad hands on
		Screens.until(() -> ProductTest.favourite("5"));
		// Both ad_clicks columns read "1", so a tap is counted on the server whichever kind of
		// page the ad opens.
		Screens.until(() -> "1".equals(row("mall_ads", "ad_id", "1").get("ad_clicks")) && "1".equals(row("mall_ads", "ad_id", "2").get("ad_clicks")));
	}

	@Test
	public void categoryGoodsFilteredByPriceOpenAProduct() {
		Activity home = mallHome();
		((GridView) home.findViewById(R.id.list_gv)).performItemClick(null, 0, 0);
		Activity list = Screens.next(home);
		ListView goods = (ListView) list.findViewById(R.id.goods_leibiao_listview);
		Screens.until(() -> goods.getCount() == 2);
		list.findViewById(R.id.shaixuanjiage).performClick();
		// The lower bound field takes whole numbers only, so the checks below are about the order
		// of the bounds and their range.
		assertEquals(InputType.TYPE_CLASS_NUMBER, ((TextView) list.findViewById(R.id.shaixuan_jiage1)).getInputType()); // whole numbers
		((TextView) list.findViewById(R.id.shaixuan_jiage1)).setText("20");
		((TextView) list.findViewById(R.id.shaixuan_jiage2)).setText("10");
		list.findViewById(R.id.shaixuan_sousuo).performClick();
		// A lower bound of 20 above an upper bound of 10 is refused with this toast.
		assertEquals("请输入正确的筛选价格", ShadowToast.getTextOfLatestToast());
		((TextView) list.findViewById(R.id.shaixuan_jiage2)).setText("99999999999"); // past the whole-number range
		// Clearing the toast record makes the next assertion see a toast from the next tap, not
		// the one just checked.
		ShadowToast.reset();
		list.findViewById(R.id.shaixuan_sousuo).performClick();
		// 99999999999 is larger than the biggest int, 2147483647, and gets the same refusal.
		assertEquals("请输入正确的筛选价格", ShadowToast.getTextOfLatestToast());
		((TextView) list.findViewById(R.id.shaixuan_jiage1)).setText("10");
		((TextView) list.findViewById(R.id.shaixuan_jiage2)).setText("20");
		list.findViewById(R.id.shaixuan_sousuo).performClick();
		// With bounds 10 to 20, one of the two goods is left, and tapping it opens its product.
		assertEquals(1, goods.getCount());
		goods.performItemClick(null, 0, 0);
		Activity product = Screens.next(list);
		Screens.until(() -> Screens.texts(product).contains("红富士苹果"));
	}

	@Test
	public void activitySlotListsItsActivities() {
		Activity home = mallHome();
		home.findViewById(R.id.relativelayout_02).performClick();
		Activity list = Screens.next(home);
		assertEquals("活动列表", title(list));
		ListView rows = (ListView) list.findViewById(R.id.tuijianshangping_listview);
		Screens.until(() -> rows.getCount() == 2);
		rows.performItemClick(null, 1, 1);
		Activity detail = Screens.next(list);
		Screens.until(() -> Screens.texts(detail).contains("苹果满两件九折"));
		assertTrue(Screens.texts(detail).contains("活动详情"));
	}

	@Test
	public void searchFindsGoodsAndShops() {
		TabActivity main = mallTab();
		main.findViewById(R.id.tv_store).performClick();
		Activity search = Screens.next(main);
		((SearchView) search.findViewById(R.id.sousuo_kuang)).setQuery("花", false);
		GridView grid = (GridView) search.findViewById(R.id.sousuo_gridview);
		// The query matches four cells: goods first, then one shop at position 3.
		Screens.until(() -> grid.getCount() == 4);
		assertTrue(Screens.texts(search).containsAll(List.of("红玫瑰花束", "玻璃花瓶", "商品")));
		// The cell is built straight from the adapter, so its name and type label are read without
		// depending on laid-out children.
		View shopCell = grid.getAdapter().getView(3, null, grid);
		assertEquals("花语鲜花店", ((TextView) shopCell.findViewById(R.id.sousuo_item_text)).getText().toString());
		assertEquals("商家", ((TextView) shopCell.findViewById(R.id.searchtype)).getText().toString());
		grid.performItemClick(null, 3, 3);
		// The shop tap is checked only by its started intent and its m_u_id extra; the shop screen
		// is not built.
		Intent shop = shadowOf(search).getNextStartedActivity();
		assertEquals(ShangChengDetail.class.getName(), shop.getComponent().getClassName());
		assertEquals("202", shop.getStringExtra("m_u_id"));
		grid.performItemClick(null, 0, 0);
		Activity product = Screens.next(search);
		Screens.until(() -> Screens.texts(product).contains("红玫瑰花束"));
	}

	@Test
	public void sideMenuOpensInfoPagesComplaintsAndTakesAComplaintForAMerchant() {
		TabActivity main = mallTab();
		// The side menu, its entries and the complaint controls used below are all looked up in
		// the tab host activity.
		main.findViewById(R.id.store_side).performClick();
		main.findViewById(R.id.slidingmenu_peisong).performClick();
		Activity page = Screens.next(main);
		assertEquals("配送说明", title(page));
		WebView web = (WebView) page.findViewById(R.id.guanggao_detail_webv);
		Screens.until(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("/uploads/page-transport.png"));
		main.findViewById(R.id.slidingmenu_tousu).performClick();
		assertEquals(TousuJianyiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The drop-down shows merchants in a popup whose content is a ListView; picking its second
		// row writes that merchant's name into the field.
		main.findViewById(R.id.tousuxiala).performClick();
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
		assertEquals("花语鲜花店", ((TextView) main.findViewById(R.id.tousuxiala)).getText().toString());
		((TextView) main.findViewById(R.id.tousujianyi)).setText("送花迟到了一小时");
		main.findViewById(R.id.tijiao).performClick();
		// The advice row is polled for by its content, and its m_u_id then shows which merchant
		// the complaint went to.
		Screens.until(() -> row("advices", "content", "送花迟到了一小时") != null);
		assertEquals("2", row("advices", "content", "送花迟到了一小时").get("m_u_id"));
	}

	@Test
	public void personalPageShowsTheUserAndLogsOut() {
		Activity main = Screens.login("13800000001", "123456");
		main.findViewById(R.id.btn_person).performClick();
		Activity me = Screens.next(main);
		// The name and the points count 350 arrive from the server after the page opens, so they
		// are waited for.
		Screens.until(() -> Screens.texts(me).containsAll(List.of("张明", "350")));
		me.findViewById(R.id.mes_keep).performClick();
		assertEquals(StroreShoucangActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		me.findViewById(R.id.mes_secret).performClick();
		assertEquals("private", shadowOf(me).getNextStartedActivity().getStringExtra("page"));
		me.findViewById(R.id.existres).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		// Logging out sets the _token preference to an empty string rather than removing it,
		// starts the login screen and finishes this page.
		assertEquals("", Common.getSharedPreferences(me).getString("_token", null));
		assertTrue(me.isFinishing());
	}

	@Test
	public void bookingDoneScreenSaysSo() {
		// This screen needs no extras or login, so it is built directly.
		Activity done = Robolectric.buildActivity(ShangChengSubmitYuYue.class).setup().get();
		assertTrue(Screens.texts(done).contains("预约成功"));
	}
}
