/*
 * Exercises the residents' service screens reached from the home tiles against the stub server.
 * These are the four-tab community service (guides, phones, consultations and Q&A), a second
 * community service screen, convenience phones, housekeeping, the property hotline with paging,
 * fee queries by month, a web image viewer that saves to external storage, and the questionnaire
 * page. Helpers from HomeScreens open tiles, read row texts and wait for rows, and
 * communityService and tab wrap them so each test starts on a loaded tab. Several tests seed or
 * change server tables before opening a screen, and check the rows written after a submit.
 */
package com.bririvo.qinghai.shouye;

import static com.bririvo.qinghai.shouye.HomeScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.Screens;
import com.bririvo.qinghai.adapter.BaoXiuLieBiaoAdapter1;

import java.io.File;
import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;

/** The residents' services: community service, convenience phones, housekeeping, hotline, fees, web image, questionnaire. */
@RunWith(RobolectricTestRunner.class)
public class ResidentServicesTest {

	/**
	 * A fresh server per test keeps rows seeded or added by one test out of the next.
	 */
	@Before
	public void server() {
		Screens.server();
	}

	/**
	 * Opens the tile on the second tile page, index 1, and waits for all four tab buttons and the
	 * first tab's single row before any tab is switched.
	 */
	private static Activity communityService(String phone, String password) {
		Activity services = openTile(home(phone, password), 1, R.id.xuanxiang_pager_1);
		Screens.until(() -> ((RadioGroup) services.findViewById(R.id.linear)).getChildCount() == 4);
		waitRows(services.findViewById(R.id.listview), 1);
		return services;
	}

	/** Checks the service column (tab) at that place and waits for its rows. */
	private static ListView tab(Activity services, int i, int rows) {
		((RadioGroup) services.findViewById(R.id.linear)).getChildAt(i).performClick();
		// The same ListView serves every tab, so it is waited on until the new tab's row count
		// arrives.
		ListView lv = services.findViewById(R.id.listview);
		waitRows(lv, rows);
		return lv;
	}

	@Test
	public void communityServiceTabsGuidePhonesConsultationsAndAnswers() {
		Activity services = communityService("13800000001", "123456");
		ListView lv = services.findViewById(R.id.listview);
		assertEquals(List.of("居住证办理", "2024-05-20 09:00:00"), row(lv, 0));
		// Position 1 opens the guide that row(lv, 0) reads, because position 0 is taken by a
		// header.
		lv.performItemClick(null, 1, 1);
		Activity guide = Screens.next(services);
		assertTrue(guide instanceof Banshizhinan_XiangqingActivity);
		Screens.until(() -> Screens.texts(guide).contains("居住证办理"));
		assertTrue(Screens.texts(guide).containsAll(List.of("办事指南", "2024-05-20 09:00:00")));
		// html reads the body loaded into the WebView, so the markup tags are still there.
		assertTrue(html(guide, R.id.content111).contains("<p>携带身份证和租房合同到社区服务站办理。</p>"));
		guide.findViewById(R.id.dianhua).performClick();
		assertEquals("tel:09718000031", shadowOf(guide).getNextStartedActivity().getDataString());

		lv = tab(services, 1, 1);
		assertEquals(List.of("社区居委会", "工作日9:00-17:00"), row(lv, 0));
		lv.performItemClick(null, 1, 1);
		// A phone row starts the dialer straight from the list, with no detail screen.
		assertEquals("tel:09718000032", shadowOf(services).getNextStartedActivity().getDataString());

		lv = tab(services, 2, 2);
		// A row's texts come in the order of its views: name, title shown shortened as
		// 养狗需要到哪里登..., number, solved state and reply state.
		assertTrue(row(lv, 0).containsAll(List.of("张明", "养狗需要到哪里登...", "编号3", "未解决", "未回复")));
		assertTrue(row(lv, 1).containsAll(List.of("编号5", "已解决", "已回复")));
		// The ask button shows on the consultation tab.
		assertEquals(View.VISIBLE, services.findViewById(R.id.btn_push).getVisibility());

		lv = tab(services, 3, 1);
		assertEquals(List.of("问:停车费怎么交？", "答:在物业服务中心或费用查询中缴纳。", "2024-05-25 09:00:00"), row(lv, 0));
	}

	// The property manager answers a consultation; the thread then shows the reply, without the "no reply" line.
	@Test
	public void managerRepliesToAConsultation() {
		Activity services = communityService("13900000002", "654321");
		// Position 1 is the first consultation, 编号3, which has no reply yet.
		tab(services, 2, 2).performItemClick(null, 1, 1);
		Activity thread = Screens.next(services);
		Screens.until(() -> Screens.texts(thread).contains("回复(0)"));
		assertTrue(Screens.texts(thread).containsAll(List.of("养狗需要到哪里登记？", "电话：13800000001", "门牌号:3栋2单元101")));
		assertEquals(View.VISIBLE, thread.findViewById(R.id.tv_baoxiu).getVisibility());
		thread.findViewById(R.id.manager_huifu).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((TextView) pop.getContentView().findViewById(R.id.manager_et_pinglun)).setText("请到社区服务站登记。");
		pop.getContentView().findViewById(R.id.manager_submit).performClick();
		Screens.until(() -> Screens.texts(thread).contains("回复(1)"));
		assertEquals(View.GONE, thread.findViewById(R.id.tv_baoxiu).getVisibility());
		// Only the first two texts of the reply row are compared: who replied and the reply.
		assertEquals(List.of("李物业:", "请到社区服务站登记。"), row(thread.findViewById(R.id.lv_baoxiu), 0).subList(0, 2));
	}

	@Test
	public void ownerAsksANewConsultation() {
		Activity services = communityService("13800000001", "123456");
		// Switches to the consultation tab first, since the ask button lives there and its list
		// gets the new row.
		tab(services, 2, 2);
		services.findViewById(R.id.btn_push).performClick();
		Activity form = Screens.next(services);
		assertTrue(form instanceof NewShequfuwuActivity);
		((TextView) form.findViewById(R.id.baoxiu_biaoti)).setText("快递代收");
		((TextView) form.findViewById(R.id.baoxiu_content)).setText("物业能代收快递吗？");
		form.findViewById(R.id.baoxiu_submit).performClick();
		Screens.until(form::isFinishing);
		List<Map<String, Object>> rows = Server.table("service_items");
		// The new consultation is the last row, stored in column "3" for community 1.
		Map<String, Object> stored = rows.get(rows.size() - 1);
		assertEquals(List.of("3", "快递代收", "物业能代收快递吗？", "1"), List.of(stored.get("column"), stored.get("title"), stored.get("content"),
				stored.get("street_identity")));
		// The form's own intent serves as the request intent, and delivering its result makes the
		// list reload to three rows.
		shadowOf(services).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		waitRows(services.findViewById(R.id.listview), 3);
	}

	// A consultation row without a photo, shown in a row that showed another's photo, shows none.
	@Test
	public void recycledConsultationRowDropsThePhoto() {
		Activity services = communityService("13800000001", "123456");
		ListView lv = tab(services, 2, 2);
		// The list has a header, so the adapter is unwrapped to reach data positions: 0 is the
		// consultation with a photo, and 1 the one without.
		BaoXiuLieBiaoAdapter1 adapter = (BaoXiuLieBiaoAdapter1) ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		View row = adapter.getView(0, null, lv);
		// The photo loads asynchronously, so the test waits for a drawable before reusing the row.
		Screens.until(() -> ((ImageView) row.findViewById(R.id.image_zixun)).getDrawable() != null);
		adapter.getView(1, row, lv);
		assertEquals(null, ((ImageView) row.findViewById(R.id.image_zixun)).getDrawable());
	}

	@Test
	public void secondCommunityServiceShowsEachCategorysPosts() {
		// home() runs first and its Activity is not used; the posts screen is then built on its
		// own.
		home();
		Activity posts = Robolectric.buildActivity(Shequfuwu2Activity.class).setup().get();
		LinearLayout cards = posts.findViewById(R.id.lin_lifeclass_list);
		Screens.until(() -> Screens.texts(posts).contains("周末一起打羽毛球。"));
		// Switching category replaces the cards, so after 二手闲置 only one card is left.
		click(posts.findViewById(R.id.lin_lifeclass), "二手闲置");
		Screens.until(() -> Screens.texts(posts).contains("闲置婴儿车转让。"));
		assertEquals(1, cards.getChildCount());
		cards.getChildAt(0).performClick();
		// A card opens its post by identity, "2" here.
		assertEquals("2", shadowOf(posts).getNextStartedActivity().getStringExtra("identity"));
	}

	@Test
	public void conveniencePhonesByCategory() {
		Activity phones = openTile(home(), 0, R.id.xuanxiang_pager_bm);
		RadioGroup group = phones.findViewById(R.id.group);
		Screens.until(() -> group.getChildCount() == 2);
		ListView lv = phones.findViewById(R.id.listView_jiazheng);
		assertEquals(List.of("王师傅水电", "13800001111"), row(lv, 0));
		group.getChildAt(1).performClick();
		// The group keeps its layout id, and the checked id equals the tapped index, 1.
		assertEquals(R.id.group, group.getId());
		assertEquals(1, group.getCheckedRadioButtonId());
		waitRows(lv, 2);
		// Builds adapter position 2 outside the list so its phone button can be tapped directly.
		View second = lv.getAdapter().getView(2, null, lv);
		second.findViewById(R.id.conveniencephone_item_tel).performClick();
		assertEquals("tel:13800003333", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}

	@Test
	public void housekeepingByCategoryAndOneService() {
		Activity house = openTile(home(), 0, R.id.xuanxiang_pager_jz);
		RadioGroup group = house.findViewById(R.id.group);
		Screens.until(() -> group.getChildCount() == 2);
		group.getChildAt(1).performClick();
		ListView lv = house.findViewById(R.id.listView_jiazheng);
		// Waits on the first row's text, since the category list reloads asynchronously.
		Screens.until(() -> row(lv, 0).contains("贴心月嫂"));
		// Each row has its own call button, tel1.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.tel1).performClick();
		assertEquals("tel:13800005555", shadowOf(house).getNextStartedActivity().getDataString());
		// Tapping the row itself, rather than its button, opens the service detail.
		lv.performItemClick(null, 1, 1);
		Activity detail = Screens.next(house);
		assertTrue(detail instanceof JiaZhengDetailActivity);
		assertTrue(html(detail, R.id.content).contains("<p>26天套餐。</p>"));
	}

	@Test
	public void hotlineListsStaffDialsAndLoadsTheNextPage() {
		// Adds ten hotline rows on community 1, numbered "0971800010" + n, so from 09718000100 to
		// 09718000109.
		for (int n = 0; n < 10; n++) {
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("identity", String.valueOf(10 + n));
			row.put("street_identity", "1");
			row.put("content", "物业服务热线24小时有人值守。");
			row.put("staff_name", "保洁 " + n);
			row.put("staff_mobile", "0971800010" + n);
			Server.table("hotlines").add(row);
		}
		Activity hotline = openTile(home(), 0, R.id.xuanxiang_pager_wy);
		ListView lv = hotline.findViewById(R.id.lv);
		// The first page holds 10 rows, so not all hotline rows fit on it.
		waitRows(lv, 10);
		assertEquals("物业服务热线24小时有人值守。", ((TextView) hotline.findViewById(R.id.fuwurexian_web)).getText().toString());
		// Row 0 is an existing hotline entry, not one of the seeded rows.
		assertEquals(List.of("客服 刘敏", "09718000041"), row(lv, 0));
		lv.performItemClick(null, 2, 2);
		assertEquals("tel:09718000042", shadowOf(hotline).getNextStartedActivity().getDataString());
		// The last adapter item is the load-more footer. Tapping it fetches the next page, giving
		// 12 rows, that is the 10 seeded plus 2 others.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		waitRows(lv, 12);
		// Row 11 is the last seeded entry, where n = 9.
		assertEquals(List.of("保洁 9", "09718000109"), row(lv, 11));
	}

	@Test
	public void feesOfThisMonthAndOfAChosenMonth() {
		java.util.Calendar now = java.util.Calendar.getInstance();
		// Copies row 0 so the new month has every fee field, then sets this year and month.
		// Calendar.MONTH counts from 0, so June is 5 and becomes "6".
		Map<String, Object> month = new LinkedHashMap<>(Server.table("owner_costs").get(0));
		month.put("identity", "2");
		month.put("year", String.valueOf(now.get(java.util.Calendar.YEAR)));
		month.put("month", String.valueOf(now.get(java.util.Calendar.MONTH) + 1));
		month.put("water_cost", "40.00");
		Server.table("owner_costs").add(month);
		Activity fees = openTile(home(), 1, R.id.xuanxiang_pager_4);
		// The screen opens on the current month, so the copy's water fee of 40.00 shows.
		Screens.until(() -> Screens.texts(fees).contains("¥ 40.00"));
		assertEquals(View.GONE, fees.findViewById(R.id.animimageview).getVisibility());

		fees.findViewById(R.id.feiyongchaxun_year).performClick();
		PopupWindow years = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) years.getContentView().findViewById(R.id.feiyong_lv)).performItemClick(null, now.get(java.util.Calendar.YEAR) - 2024, 0);
		fees.findViewById(R.id.feiyongchaxun_month).performClick();
		PopupWindow months = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) months.getContentView().findViewById(R.id.feiyong_lv)).performItemClick(null, 5, 5);
		fees.findViewById(R.id.feiyongchaxun_commit).performClick();
		Screens.until(() -> Screens.texts(fees).contains("2024-6"));
		assertTrue(Screens.texts(fees).containsAll(List.of("¥ 35.20", "¥ 88.60", "¥ 42.00", "¥ 120.00")));
	}

	@Test
	public void webImageShowsAndSaves() {
		// On Android, URL.getContent() of a picture gives its stream; the JVM's own handler would make an AWT image.
		try {
			// Only image/ types get this handler; returning null leaves other types to the default
			// handler.
			URLConnection.setContentHandlerFactory(type -> type.startsWith("image/") ? new ContentHandler() {
				@Override
				public Object getContent(URLConnection c) throws IOException {
					return c.getInputStream();
				}
			} : null);
		} catch (Error alreadySet) {
		}
		// Marks external storage as mounted before the viewer starts, so the save has somewhere to
		// write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity viewer = Robolectric.buildActivity(ShowWebImageActivity.class, new Intent().putExtra("image",
				"http://127.0.0.1:" + Screens.PORT + "/uploads/post1.png")).setup().get();
		ImageView image = viewer.findViewById(R.id.show_webimage_imageview);
		// Waits for the downloaded picture to arrive as a BitmapDrawable.
		Screens.until(() -> image.getDrawable() instanceof BitmapDrawable);
		image.performLongClick();
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// A confirmed save leaves exactly one file in the qhimage directory on external storage.
		assertEquals(1, new File(Environment.getExternalStorageDirectory(), "qhimage").list().length);
	}

	@Test
	public void questionnairePlaceholderOpens() {
		Screens.login("13800000001", "123456");
		// The page is built directly after login, and all the test checks is that its set button
		// opens a popup.
		Activity page = Robolectric.buildActivity(DiaochawenjuanActivity.class).setup().get();
		page.findViewById(R.id.btn_set).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}
}
