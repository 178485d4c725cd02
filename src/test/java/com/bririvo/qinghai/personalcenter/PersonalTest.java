/*
 * Tests the personal centre and the screens reached from it: profile viewing and editing, masked
 * phones of other residents, orders, the cart, placing an order with a picked address,
 * collections, the points shop and the about-us pages. centre logs in as the owner and goes
 * through the mall's personal page to the centre. open clicks a view and builds whatever screen
 * that click starts. Screens started for a result are built by hand, so their results are passed
 * back with receiveResult, and many checks read the server's tables after a click.
 */
package com.bririvo.qinghai.personalcenter;

import static com.bririvo.qinghai.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.Screens;
import com.bririvo.qinghai.shouye.ShouyeActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

	@Before
	public void server() {
		Screens.server();
	}

	/** Logs in as the owner and opens the personal centre from the mall's personal page avatar. */
	private static Activity centre() {
		Activity main = Screens.login("13800000001", "123456");
		main.findViewById(R.id.btn_person).performClick();
		Activity mes = Screens.next(main);
		mes.findViewById(R.id.person_img).performClick();
		Activity centre = Screens.next(mes);
		// Once the community name shows, the profile request has answered, so callers can read its
		// fields at once.
		Screens.until(() -> Screens.texts(centre).contains("春晖花园"));
		return centre;
	}

	private static Activity open(Activity from, int id) {
		from.findViewById(id).performClick();
		return Screens.next(from);
	}

	@Test
	public void profileShowsOwnPhoneAndEditIsStored() {
		Activity centre = centre();
		assertEquals("张明", text(centre, R.id.name));
		assertEquals("男", text(centre, R.id.sextext));
		assertEquals("13800000001", text(centre, R.id.teltext));
		Activity editor = open(centre, R.id.bianji);
		// Opening the editor closes the centre. After submitting, the editor starts a fresh
		// centre, which is read as again below.
		assertTrue(centre.isFinishing());
		assertEquals("热爱生活", text(editor, R.id.editor_sign));
		((TextView) editor.findViewById(R.id.editor_name)).setText("张明远");
		editor.findViewById(R.id.editor_sex2).performClick();
		editor.findViewById(R.id.editor_submit).performClick();
		Screens.until(() -> shadowOf(editor).peekNextStartedActivity() != null);
		// The second sex button stores code 2 on the server, and the new centre shows it as 女.
		assertEquals("2", Server.table("profiles").get(0).get("sex"));
		Activity again = Screens.next(editor);
		Screens.until(() -> Screens.texts(again).contains("张明远"));
		assertEquals("女", text(again, R.id.sextext));
	}

	/** The profile opened from the avatar of a life-forum post by the named writer. */
	private static Activity writer(Activity forum, String name) {
		ListView lv = ((PullToRefreshListView) forum.findViewById(R.id.life_lv)).getRefreshableView();
		ArrayList<View> found = new ArrayList<View>();
		Screens.until(() -> {
			// Only rows that are laid out are searched. The loop stops at the first row holding
			// the name and clicks that row's avatar, and the wait repeats until such a row
			// appears.
			for (int i = 0; i < lv.getChildCount() && found.isEmpty(); i++) {
				lv.getChildAt(i).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
				if (!found.isEmpty())
					lv.getChildAt(i).findViewById(R.id.img_head).performClick();
			}
			return !found.isEmpty();
		});
		Activity profile = Screens.next(forum);
		// The wait also covers the phone text, which fills in when the profile request answers.
		Screens.until(() -> Screens.texts(profile).contains(name) && ((TextView) profile.findViewById(R.id.teltext)).length() > 0);
		return profile;
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void anotherResidentsPhoneIsMaskedButOwnIsNot() {
		Activity main = Screens.login("13800000001", "123456");
		Activity home = Robolectric.buildActivity(ShouyeActivity.class, new Intent(main, ShouyeActivity.class)).setup().get();
		Activity forum = open(home, R.id.xuanxiang_pager_sh);
		Activity other = writer(forum, "李物业");
		assertEquals(PersonalDetailActivity.class, other.getClass());
		// Another resident's number shows as eleven asterisks, one for each digit of an 11-digit
		// phone. The owner's own post shows the number in full.
		assertEquals("***********", text(other, R.id.teltext));
		assertEquals("电话:", text(other, R.id.tel));
		assertEquals("13800000001", text(writer(forum, "张明"), R.id.teltext));
	}

	@Test
	public void ordersReloadAndConfirmReceipt() {
		Activity orders = open(centre(), R.id.mydingdan);
		LinearLayout rows = orders.findViewById(R.id.dingdan_ll);
		// There are two order rows. Confirming receipt on the second must set the server's indent
		// at index 3 to end.
		Screens.until(() -> rows.getChildCount() == 2);
		assertTrue(Screens.texts(orders).containsAll(List.of("康乃馨花束", "￥99", "06-05 10:20")));
		rows.getChildAt(1).findViewById(R.id.dingdan_item_btn_queren).performClick();
		Screens.until(() -> "end".equals(Server.table("indents").get(3).get("status")));
		Screens.until(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
		// Only the server row is changed here, so the checked confirm button on the first row
		// after the pull proves the list was reread.
		Server.table("indents").get(2).put("status", "end");
		Screens.pull(orders.findViewById(R.id.listview), false);
		Screens.until(() -> rows.getChildCount() == 2 && ((CompoundButton) rows.getChildAt(0).findViewById(R.id.dingdan_item_btn_queren)).isChecked());
	}

	@Test
	public void cartTotalsSelectAllAndDelete() {
		Activity cart = open(centre(), R.id.shoppingcart);
		LinearLayout rows = cart.findViewById(R.id.lin_list);
		PullToRefreshScrollView list = cart.findViewById(R.id.listview);
		Screens.until(() -> rows.getChildCount() == 2);
		Screens.pull(list, false);
		// The refresh must keep the same two rows and leave its refreshing state before any
		// clicks.
		Screens.until(() -> rows.getChildCount() == 2 && !list.isRefreshing());
		rows.getChildAt(0).findViewById(R.id.select).performClick();
		rows.getChildAt(0).findViewById(R.id.add).performClick();
		assertEquals("￥79.80", text(cart, R.id.tv_money));
		// Select-all adds the second row: 79.80 + 69.50 = 149.30. Unchecking the first row
		// afterwards leaves 69.50.
		cart.findViewById(R.id.select_all).performClick();
		assertEquals("￥149.30", text(cart, R.id.tv_money));
		// unchecking one row after select-all keeps the other
		rows.getChildAt(0).findViewById(R.id.select).performClick();
		assertEquals("￥69.50", text(cart, R.id.tv_money));
		cart.findViewById(R.id.select_all).performClick();
		assertEquals("￥149.30", text(cart, R.id.tv_money));
		// Delete asks for confirmation. Its positive button must remove the selected items,
		// leaving no indent with status car on the server.
		cart.findViewById(R.id.delete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.until(() -> list.getVisibility() == View.GONE);
		assertEquals(0, rows.getChildCount());
		// With nothing left, the expected total text is ￥.00 and select-all is unchecked again.
		assertEquals("￥.00", text(cart, R.id.tv_money));
		assertFalse(((CheckBox) cart.findViewById(R.id.select_all)).isChecked());
		assertTrue(Server.table("indents").stream().noneMatch(x -> "car".equals(x.get("status"))));
	}

	@Test
	public void orderFromCartWithPickedAddress() {
		Screens.login("13800000001", "123456");
		// The order screen gets price, value, product, identity and an idArr holding 1, built by
		// hand here rather than by the cart.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingCarxiadanActivity.class)
				.putExtra("current_price", "39.90").putExtra("value", "39.90").putExtra("product_identity", "1")
				.putExtra("identity", "1").putExtra("idArr", new int[] {1});
		Activity order = Robolectric.buildActivity(ShoppingCarxiadanActivity.class, intent).setup().get();
		Activity picker = open(order, R.id.imageView100);
		ListView list = picker.findViewById(R.id.list);
		// More than two addresses must load. Picking the one at position 1 gives address identity
		// 2 in the placed order.
		Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		list.performItemClick(null, 1, 1);
		assertTrue(picker.isFinishing());
		// The picker was built by hand, so its result is delivered to the order screen manually.
		shadowOf(order).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("城东区春晖路10号", text(order, R.id.ET_address));
		// With rb_no chosen, the placed indent is expected to carry actype express, and the note
		// becomes its user_msg.
		order.findViewById(R.id.rb_no).performClick();
		((TextView) order.findViewById(R.id.beizhu)).setText("quick");
		order.findViewById(R.id.bt1).performClick();
		Screens.until(order::isFinishing);
		// The newest indent is the one this order added, with status ready.
		Map<String, Object> placed = Server.table("indents").get(Server.table("indents").size() - 1);
		assertEquals(List.of("ready", "express", "2", "1", "39.90", "quick"), List.of(placed.get("status"), placed.get("actype"),
				placed.get("address_identity"), placed.get("product_identity"), placed.get("value"), placed.get("user_msg")));
	}

	@Test
	public void collectionShowsPrizesAndMerchantsOnEachTab() {
		Activity collect = open(centre(), R.id.mycollect);
		PullToRefreshListView list = collect.findViewById(R.id.list_collect);
		Screens.until(() -> Screens.texts(collect).contains("奖品名称：雨伞"));
		assertTrue(Screens.texts(collect).contains("已领取"));
		collect.findViewById(R.id.shangjia_shoucang).performClick();
		Screens.until(() -> Screens.texts(collect).contains("花语鲜花店"));
		list.getRefreshableView().performItemClick(null, 1, 1);
		// The started intent for position 1 of the merchant list must carry collect_identity 2.
		assertEquals("2", shadowOf(collect).getNextStartedActivity().getStringExtra("collect_identity"));
		// Emptying the merchant table and switching tabs away and back makes the merchant tab
		// reload. The empty result must hide the list, and the prize tab must fill it again.
		Server.table("merchant_collects").clear();
		collect.findViewById(R.id.shangpin_shoucang).performClick();
		collect.findViewById(R.id.shangjia_shoucang).performClick();
		Screens.until(() -> list.getVisibility() == View.GONE);
		collect.findViewById(R.id.shangpin_shoucang).performClick();
		Screens.until(() -> Screens.texts(collect).contains("奖品名称：雨伞"));
	}

	@Test
	public void pointsShopExchangeAndRefresh() {
		Activity points = open(centre(), R.id.myjifen);
		LinearLayout shop = points.findViewById(R.id.jifen);
		// The wait covers the total, both shop items and the cost text, since these may fill in at
		// different times.
		Screens.until(() -> text(points, R.id.totalnum).equals("120") && shop.getChildCount() == 2 && !text(points, R.id.shopcost).isEmpty());
		assertEquals("10积分", text(points, R.id.questionnaire));
		shop.getChildAt(0).performClick();
		Intent asked = shadowOf(points).getNextStartedActivity();
		Activity item = Robolectric.buildActivity(JiFenDetailActivity.class, asked).setup().get();
		Screens.until(() -> Screens.texts(item).contains("领取地址:春晖花园物业服务中心"));
		item.findViewById(R.id.exchange).performClick();
		Screens.until(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
		item.findViewById(R.id.btn_back).performClick();
		// Closing the item screen sets its result, which is handed back by hand. The points screen
		// is expected to reload and show 120 − 50 = 70.
		shadowOf(points).receiveResult(asked, shadowOf(item).getResultCode(), null);
		Screens.until(() -> text(points, R.id.totalnum).equals("70"));
	}

	@Test
	public void exchangeBeyondThePointsIsRefused() {
		Screens.login("13800000001", "123456");
		// Item 2 costs more than the owner's 120 points, so the exchange is refused and the server
		// total stays at 120.
		Activity item = Robolectric.buildActivity(JiFenDetailActivity.class, new Intent().putExtra("identity", 2)).setup().get();
		Screens.until(() -> Screens.texts(item).contains("保温杯"));
		item.findViewById(R.id.exchange).performClick();
		Screens.until(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("120", Server.table("points").get(0).get("totalnum"));
		item.findViewById(R.id.bohao).performClick();
		// This item has no phone number, so dialling is refused with a toast.
		assertEquals("无电话号码!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutUsFromTheSettingsPopup() {
		Activity centre = centre();
		centre.findViewById(R.id.btn_set).performClick();
		// The settings button opens a popup window, and its guanyu view leads to the about-us
		// list.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.guanyu).performClick();
		Activity about = Screens.next(centre);
		ListView list = about.findViewById(R.id.guanyuwomen_lv);
		Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		list.performItemClick(null, 0, 0);
		Activity detail = Screens.next(about);
		assertTrue(Screens.texts(detail).containsAll(List.of("公司简介", "2024-04-01")));
		detail.findViewById(R.id.dianhua).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		// The detail's phone view starts an intent carrying the community's number.
		assertEquals("tel:09718000001", call.getData().toString());
	}
}
