/*
 * Tests the second-phase mall's personal pages and complaint form for the user logged in before
 * each test. It covers the points history, the favourite goods list with opening and removing a
 * favourite, and complaints whose merchant and product come from popup lists. mine() reaches a
 * personal screen row from the tab screen. complaint(), pick(), merchant() and fill() drive the
 * complaint form in order and rely on the loading image's visibility to tell when data is in.
 * Results are read from shown texts, the advices and favorites tables and the server's uploads.
 */
package com.bririvo.qinghai.shangcheng2qi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.Screens;

import java.io.File;
import java.util.List;
import java.util.Map;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;

/** Points history and favourite goods (mall personal page), merchant complaints (mall side menu): the owner of community 1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AccountTest {
	/**
	 * The logged-in main tab screen; both mine() and complaint() start from it.
	 */
	private Activity tabs;

	@Before
	public void start() {
		Screens.server();
		tabs = Screens.login("13800000001", "123456");
	}

	/**
	 * row is a view id on the personal screen; returns the screen that tapping it starts.
	 */
	private Activity mine(int row) {
		tabs.findViewById(R.id.btn_person).performClick();
		Activity mine = Screens.next(tabs);
		mine.findViewById(row).performClick();
		return Screens.next(mine);
	}

	// B6
	@Test
	public void pointsHistory() {
		Activity points = mine(R.id.mes_score);
		// With the tall screen all rows are laid out, so getChildCount can be compared to the
		// three records.
		Screens.until(() -> ((ListView) points.findViewById(R.id.store_jifeng_listview)).getChildCount() == 3);
		assertTrue(Screens.texts(points).containsAll(List.of("积分明细", "东北大米", "邻里便利超市", "90积分", "2024-06-01 10:05:00",
				"玻璃花瓶", "20积分", "有机西红柿", "-100积分")));
		assertFalse(Screens.texts(points).contains("45积分"));
	}

	// B6
	@Test
	public void favouritesListOpenAndRemove() {
		Activity favourites = mine(R.id.mes_keep);
		ListView list = (ListView) favourites.findViewById(R.id.store_shoucang_list);
		Screens.until(() -> list.getChildCount() == 1);
		assertTrue(Screens.texts(favourites).containsAll(List.of("我的收藏", "邻里便利超市", "红富士苹果", "¥ 12.8")));
		// This list has no header, so the first favourite is at position 0; it must open the goods
		// detail with g_id 2.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(favourites).getNextStartedActivity();
		assertEquals(ShangPinXiangQingActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("2", open.getStringExtra("g_id"));
		// store_shoucang_item_bianju removes the favourite, both from the list and from the server
		// for uid 1.
		list.getChildAt(0).findViewById(R.id.store_shoucang_item_bianju).performClick();
		Screens.until(() -> list.getChildCount() == 0);
		assertTrue(Server.table("favorites").stream().noneMatch(f -> "1".equals(f.get("uid"))));
	}

	/** The complaint screen from the mall tab's side menu, once its merchants are in. */
	private Activity complaint() {
		tabs.findViewById(R.id.radio_button1).performClick();
		// The side menu button is tapped only once the mall tab has made it visible.
		Screens.until(() -> tabs.findViewById(R.id.store_side).getVisibility() == View.VISIBLE);
		tabs.findViewById(R.id.store_side).performClick();
		tabs.findViewById(R.id.slidingmenu_tousu).performClick();
		Activity complaint = Screens.next(tabs);
		// animimageview turning GONE marks the end of the merchant load.
		Screens.until(() -> complaint.findViewById(R.id.animimageview).getVisibility() == View.GONE);
		return complaint;
	}

	/** Taps the field and picks row i of the list it pops up. */
	static void pick(Activity complaint, int field, int i) {
		complaint.findViewById(field).performClick();
		// The field opens its choices in a popup window; row i is clicked with a null view, so the
		// listener must not use its view argument.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.popu_list)).performItemClick(null, i, i);
	}

	/** Picks merchant i and waits until its goods are in (the loading image goes again when they are). */
	static void merchant(Activity complaint, int i) {
		View loading = complaint.findViewById(R.id.animimageview);
		// The image is already GONE after the first load, so it is made visible first; otherwise
		// the wait would pass before the new goods came in.
		loading.setVisibility(View.VISIBLE);
		pick(complaint, R.id.tousujianyi_shangjia, i);
		Screens.until(() -> loading.getVisibility() == View.GONE);
	}

	static void fill(Activity complaint) {
		((TextView) complaint.findViewById(R.id.tousujianyi_youxiang)).setText("zhangming@example.com");
		((TextView) complaint.findViewById(R.id.tousujianyi_dianhua)).setText("13800000001");
		((TextView) complaint.findViewById(R.id.tousujianyi_content)).setText("苹果有磕伤");
	}

	// B7
	@Test
	public void complaintAboutAMerchantsProductWithAPhoto() throws Exception {
		File picture = Screens.picture("complaint.png");
		Activity complaint = complaint();
		merchant(complaint, 0);
		pick(complaint, R.id.tousujianyi_shangpin, 1);
		assertTrue(Screens.texts(complaint).containsAll(List.of("投诉建议", "邻里便利超市", "红富士苹果")));
		fill(complaint);
		((ViewGroup) ((ViewGroup) complaint.findViewById(R.id.addtupian_layout)).getChildAt(0)).getChildAt(0).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.select_from_gallery).performClick();
		// The gallery pick is started for a result, and the result returned is the test picture's
		// file URI.
		Intent pick = shadowOf(complaint).getNextStartedActivityForResult().intent;
		shadowOf(complaint).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		complaint.findViewById(R.id.tousujianyi_submit).performClick();
		Screens.until(complaint::isFinishing);

		assertEquals("投诉成功", ShadowToast.getTextOfLatestToast());
		// Merchant row 0 and product row 1 are stored as m_u_id 201 and g_id 2, 红富士苹果.
		Map<String, Object> a = Server.table("advices").get(0);
		assertEquals(List.of("201", "2", "zhangming@example.com", "13800000001", "苹果有磕伤"),
				List.of(a.get("m_u_id"), a.get("g_id"), a.get("mail"), a.get("phone"), a.get("content")));
		// Upload keys start with a slash, and img0 holds the stored path without it.
		assertTrue(Server.uploads.containsKey("/" + a.get("img0")));
	}

	// choosing another merchant drops the product chosen for the first
	@Test
	public void anotherMerchantNeedsItsOwnProduct() {
		Activity complaint = complaint();
		merchant(complaint, 0);
		pick(complaint, R.id.tousujianyi_shangpin, 1);
		// Picking merchant 1 reloads the goods and clears the product, so 红富士苹果 disappears.
		merchant(complaint, 1);
		assertFalse(Screens.texts(complaint).contains("红富士苹果"));
		fill(complaint);
		complaint.findViewById(R.id.tousujianyi_submit).performClick();
		// The submit is refused with 商品没有选择, and no advices row is written.
		assertEquals("商品没有选择", ShadowToast.getTextOfLatestToast());
		assertTrue(Server.table("advices").isEmpty());
	}
}
