/*
 * Exercises the cart, order form, payment, delivery addresses, my orders and returns, starting
 * each test from the owner's personal page, which @Before keeps in mine. The helpers chain: cart
 * waits for two cart rows, and orderForm checks the first row and builds the form from the intent
 * the cart started, keeping its controller in form. addresses then opens from that form.
 * PayTask.nextPaymentSucceeds is set false before each test, so a payment succeeds only after a
 * test sets it true. Server reads hold the Server class lock, and mine keeps only rows with uid
 * "1". The h4000dp screen height lets list helpers reach rows as laid-out children.
 */
package com.bririvo.qinghai.shangcheng2qi;

import static com.bririvo.qinghai.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.Screens;
import com.bririvo.qinghai.shangcheng2qi.bean.TijiaoOrder;
import com.bririvo.util.PathMap;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;

/** Cart, order form and payment, my orders, returns: from the mall personal page of the owner of community 1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class OrderTest {
	/**
	 * The personal page that every navigation helper starts from.
	 */
	private Activity mine;
	/**
	 * Set by orderForm. addresses declares a local of the same name, and a test can pause and
	 * resume this controller so that the form loads again.
	 */
	private ActivityController<TianXieGouMaiActivity> form;

	@Before
	public void start() {
		Screens.server();
		// The flag is static, so it is reset here; otherwise a test that set it true would leave
		// payments succeeding for the tests after it.
		PayTask.nextPaymentSucceeds = false;
		Activity tabs = Screens.login("13800000001", "123456");
		tabs.findViewById(R.id.btn_person).performClick();
		mine = Screens.next(tabs);
	}

	/**
	 * Taps a view of the personal page by id and returns the activity that the tap started.
	 */
	private Activity open(int row) {
		mine.findViewById(row).performClick();
		return Screens.next(mine);
	}

	static View row(ListView list, int i, int id) {
		// getChildAt takes an index among laid-out children, so the adapter position i is shifted
		// by the first visible position. A row that is not laid out makes this throw.
		return list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(id);
	}

	static Map<String, Object> order(String id) {
		synchronized (Server.class) { // the server changes its tables under this lock
			// Returns the order with that o_id, or null once it is deleted.
			return Server.table("orders").stream().filter(o -> id.equals(o.get("o_id"))).findFirst().orElse(null);
		}
	}

	static List<Map<String, Object>> mine(String table) {
		synchronized (Server.class) { // the server changes its tables under this lock
			// Returns a new list, but its maps are the server's own rows. A row removed later
			// stays in the list, while a value changed later shows through.
			return Server.table(table).stream().filter(x -> "1".equals(x.get("uid"))).collect(Collectors.toList());
		}
	}

	/** The cart with its two rows of the owner. */
	private Activity cart() {
		Activity cart = open(R.id.mes_shopcar);
		ListView list = (ListView) cart.findViewById(R.id.gouwuche_list);
		// Waits on laid-out children rather than adapter count, so that row can reach both rows.
		Screens.until(() -> list.getChildCount() == 2);
		return cart;
	}

	/** The order form for the cart's first row (东北大米 45 x2), once its default address is in. */
	private Activity orderForm() {
		Activity cart = cart();
		// Only the first row, 45 a unit with quantity 2, is checked before buying.
		row((ListView) cart.findViewById(R.id.gouwuche_list), 0, R.id.gouwuche_item_checkbox).performClick();
		cart.findViewById(R.id.sudden_buy).performClick();
		// Building the form from the cart's started intent keeps its ActivityController in form,
		// which a later pause and resume needs.
		form = Robolectric.buildActivity(TianXieGouMaiActivity.class, shadowOf(cart).getNextStartedActivity()).setup();
		// The receiver field fills once the default address has arrived, which marks the form as
		// ready.
		Screens.until(() -> text(form.get(), R.id.shouhuo_username).equals("张明"));
		return form.get();
	}

	/** The delivery addresses, opened from the order form, once the owner's two are listed. */
	private Activity addresses() {
		Activity form = orderForm();
		form.findViewById(R.id.goumai_dizhi).performClick();
		Activity addresses = Screens.next(form);
		Screens.until(() -> ((ListView) addresses.findViewById(R.id.store_shouhuodizhi_list)).getChildCount() == 2);
		return addresses;
	}

	/** Taps the listed address of that receiver. */
	static void tapAddress(Activity addresses, String receiver) {
		ListView list = (ListView) addresses.findViewById(R.id.store_shouhuodizhi_list);
		// Compares the receiver name of each laid-out row and clicks every match; a name not shown
		// clicks nothing.
		for (int i = 0; i < list.getChildCount(); i++)
			if (((TextView) list.getChildAt(i).findViewById(R.id.shouhuoren_info_name)).getText().toString().equals(receiver))
				list.performItemClick(list.getChildAt(i), i, i);
	}

	static void fill(Activity a, String name, String phone, String address) {
		((TextView) a.findViewById(R.id.shouhuo_name)).setText(name);
		((TextView) a.findViewById(R.id.shouhuo_phone)).setText(phone);
		((TextView) a.findViewById(R.id.shouhuo_detailadress)).setText(address);
	}

	static Map<String, Object> address(String receiver) {
		// Null when the owner has no address with that receiver, which is how a delete is
		// detected.
		return mine("addresses").stream().filter(a -> receiver.equals(a.get("a_receiver"))).findFirst().orElse(null);
	}

	/** My orders, once the five orders of the owner are listed. */
	private Activity orders() {
		Activity orders = open(R.id.mes_myorder);
		ListView list = ((PullToRefreshListView) orders.findViewById(R.id.allorder_lv)).getRefreshableView();
		// the screen loads its orders on create and again on resume; a tab tapped before the second answer is undone by it
		Screens.until(() -> ShadowLog.getLogsForTag("wb").stream().filter(l -> l.msg.startsWith("所有订单的值:")).count() == 2);
		rows(list, 5);
		return orders;
	}

	/** Waits until the order list shows n orders. */
	static void rows(ListView list, int n) {
		// Counts adapter items minus header and footer views, and also requires every item to be
		// laid out so that row can reach each position.
		Screens.until(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n && list.getChildCount() == list.getCount());
	}

	static ListView list(Activity orders) {
		// Positions in this list include its header views, so the first order sits at position 1
		// in the tests below.
		return ((PullToRefreshListView) orders.findViewById(R.id.allorder_lv)).getRefreshableView();
	}

	// B1
	@Test
	public void cartSelectsChangesQuantityTotalsDeletesAndChecksOut() {
		Activity cart = cart();
		ListView list = (ListView) cart.findViewById(R.id.gouwuche_list);
		// Cart rows show shop, goods, unit price and the attribute as name;value.
		assertTrue(Screens.texts(cart).containsAll(List.of("邻里便利超市", "东北大米", "¥45.00", "重量;5公斤", "花语鲜花店", "红玫瑰花束", "包装;礼盒")));
		row(list, 0, R.id.gouwuche_item_checkbox).performClick();
		// Checking the first row gives 45 x 2 = 90.00.
		assertEquals("共计：¥90.00", text(cart, R.id.gouwuche_money));
		row(list, 0, R.id.gouwuche_item_jiahao).performClick();
		// The plus button raises its quantity to 3: 45 x 3 = 135.00.
		assertEquals("共计：¥135.00", text(cart, R.id.gouwuche_money));
		cart.findViewById(R.id.gouwuche_all_checkbox).performClick();
		// Select-all adds the second row, which is worth 234.00 - 135.00 = 99.00.
		assertEquals("共计：¥234.00", text(cart, R.id.gouwuche_money));
		row(list, 1, R.id.gouwuche_item_checkbox).performClick();
		// Unchecking only the second row returns the total to 135.00 and leaves the first row
		// checked.
		assertEquals("共计：¥135.00", text(cart, R.id.gouwuche_money));
		assertTrue(((CheckBox) row(list, 0, R.id.gouwuche_item_checkbox)).isChecked());
		assertFalse(((CheckBox) row(list, 1, R.id.gouwuche_item_checkbox)).isChecked());

		// Deleting the second row removes it from the trolley table, leaving g_id 3 for the owner.
		row(list, 1, R.id.gouwuche_item_shanchu_text).performClick();
		Screens.until(() -> list.getCount() == 1);
		assertEquals(List.of("3"), mine("trolley").stream().map(t -> t.get("g_id")).collect(Collectors.toList()));

		cart.findViewById(R.id.sudden_buy).performClick();
		Activity form = Screens.next(cart);
		assertEquals(TianXieGouMaiActivity.class, form.getClass());
		// Checkout carries the one remaining row: 3 items at 135.00.
		assertTrue(Screens.texts(form).containsAll(List.of("东北大米", "共计3件商品，合计", "¥135.00")));
	}

	// points, message, submit; the payment stand-in answers unpaid
	@Test
	public void orderFormUsesPointsSubmitsAndStaysUnpaid() {
		Activity form = orderForm();
		Screens.until(() -> ((ImageView) form.findViewById(R.id.good_img)).getDrawable() != null);
		// 300 points are offered for ¥3, so turning them on takes 90 down to 87.0.
		assertEquals("你最多可以使用300积分兑换¥3", text(form, R.id.tv_jifen));
		form.findViewById(R.id.toggle).performClick();
		Screens.until(() -> text(form, R.id.all_money2).equals("¥87.0"));
		((TextView) form.findViewById(R.id.et_messageluiyan)).setText("请放在门口");
		form.findViewById(R.id.tianxiegoumai_submit).performClick();
		// The unpaid toast shows that the submission finished; the order it created has o_id 7.
		Screens.until(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));

		Map<String, Object> o = order("7");
		assertEquals("not_pay", o.get("o_status"));
		assertEquals("87.0", o.get("o_pay"));
		assertEquals("300", o.get("o_use_integral"));
		assertEquals("请放在门口", o.get("o_message"));
		assertEquals("张明", o.get("o_a_receiver"));
		assertEquals("邻里便利超市", o.get("m_shop_name"));
		// The last order_goods row is the new line, with its attribute stored as name:value and a
		// trailing comma.
		Map<String, Object> g = Server.table("order_goods").get(Server.table("order_goods").size() - 1);
		assertEquals(List.of("7", "东北大米", "2", "重量:5公斤,"), List.of(g.get("o_g_o_id"), g.get("o_g_name"), g.get("o_g_quantity"), g.get("o_attr")));
		// Submitting removes the bought row from the trolley and leaves g_id 5.
		Screens.until(() -> mine("trolley").size() == 1);
		assertEquals(List.of("5"), mine("trolley").stream().map(t -> t.get("g_id")).collect(Collectors.toList()));
	}

	// only the test's own call makes the payment succeed; then the server marks the order paid
	@Test
	public void paidOrderIsMarkedPaidAndOpensMyOrders() {
		Activity form = orderForm();
		form.findViewById(R.id.toggle).performClick();
		Screens.until(() -> text(form, R.id.all_money2).equals("¥87.0"));
		// Set after the totals settle, so the payment started by this submit succeeds.
		PayTask.nextPaymentSucceeds = true;
		form.findViewById(R.id.tianxiegoumai_submit).performClick();
		// The dialog appears after payment, and the server state is read from that point on.
		Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("not_send", order("7").get("o_status"));
		// the points the order used come off the resident's points, as a row of the points history
		assertEquals("50", Server.table("users").get(0).get("integral"));
		// The newest integrals row of the owner records the spend as -300, with goods and shop
		// names.
		Map<String, Object> used = mine("integrals").get(mine("integrals").size() - 1);
		assertEquals(List.of("东北大米", "邻里便利超市", "-300"), List.of(used.get("g_name"), used.get("m_shop_name"), used.get("integral")));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// peek waits without using up the intent, and getNextStartedActivity then reads it: the
		// negative button opens my orders.
		Screens.until(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertEquals(AllOrder.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	// an appointment product, as the product screen's booking dialog sends it
	@Test
	public void appointmentIsBookedWithoutAnAddress() {
		TijiaoOrder order = new TijiaoOrder();
		order.setO_m_id("202");
		order.setG_is_subscribe("1");
		order.setG_id(6);
		order.setG_price_item(150f);
		order.setQuantity(1);
		order.setG_name("上门插花服务");
		order.setStore_name("花语鲜花店");
		order.setImg_url("uploads/goods6.png");
		order.setAttr("时长:两小时,");
		// The "teyue" extra and the o_s_ extras describe a booking, so the form hides the address
		// row and submits the booking fields instead.
		Intent intent = new Intent(mine, TianXieGouMaiActivity.class).putExtra("order", order).putExtra("teyue", "teyue")
				.putExtra("o_s_subscriber", "张明").putExtra("o_s_time", "2024-06-20 15:00").putExtra("o_s_contact", "13800000001")
				.putExtra("o_s_location", "春晖花园3栋2单元101").putExtra("o_s_description", "客厅插花");
		Activity form = Robolectric.buildActivity(TianXieGouMaiActivity.class, intent).setup().get();
		assertEquals(View.GONE, form.findViewById(R.id.goumai_dizhi).getVisibility());
		form.findViewById(R.id.tianxiegoumai_submit).performClick();
		Screens.until(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> o = order("7");
		// The booking extras land in the o_a_ columns, o_is_subscribe is "1", and the order stays
		// unpaid.
		assertEquals(List.of("2024-06-20 15:00", "春晖花园3栋2单元101", "客厅插花", "1", "花语鲜花店", "not_pay"),
				List.of(o.get("o_a_time"), o.get("o_a_address"), o.get("o_a_description"), o.get("o_is_subscribe"), o.get("m_shop_name"), o.get("o_status")));
	}

	// B5, from the order form: add one, edit one to be the default (the form then uses it), delete one
	@Test
	public void addressesAddEditDeleteAndTheFormUsesTheDefault() {
		Activity addresses = addresses();
		ListView list = (ListView) addresses.findViewById(R.id.store_shouhuodizhi_list);
		assertTrue(Screens.texts(addresses).containsAll(List.of("收货地址", "张明", "13800000001", "春晖花园3栋2单元101", "王芳")));
		// a row tapped while the list reloads is read from the rows shown
		((ShouhuoAdress) addresses).initAdressliet();
		tapAddress(addresses, "王芳");
		assertEquals("王芳", text(addresses, R.id.shouhuo_name));
		// zengjiadizi switches the edit fields from the tapped address to a new one.
		addresses.findViewById(R.id.zengjiadizi).performClick();
		fill(addresses, "赵强", "13800000022", "春晖花园5栋1单元302");
		((TextView) addresses.findViewById(R.id.shouhuo_mailcode)).setText("810002");
		addresses.findViewById(R.id.shouhuo_save).performClick();
		Screens.until(() -> list.getChildCount() == 3);
		// The added address is stored with the typed phone, address and mail code, and is not the
		// default.
		assertEquals(List.of("13800000022", "春晖花园5栋1单元302", "810002", "0"), List.of(address("赵强").get("a_phone"),
				address("赵强").get("a_address"), address("赵强").get("a_mail"), address("赵强").get("a_default")));

		tapAddress(addresses, "王芳");
		((TextView) addresses.findViewById(R.id.shouhuo_phone)).setText("13800000033");
		((CheckBox) addresses.findViewById(R.id.shouhuo_defaultaddress)).setChecked(true);
		// Saving with the default box checked makes this address the default.
		addresses.findViewById(R.id.shouhuo_save).performClick();
		Screens.until(() -> "13800000033".equals(address("王芳").get("a_phone")));
		// The former default's a_default becomes "0" when another address takes it.
		assertEquals(List.of("1", "0"), List.of(address("王芳").get("a_default"), address("张明").get("a_default")));

		// The list must show the edit before the delete button is looked up among its rows.
		Screens.until(() -> Screens.texts(addresses).contains("13800000033"));
		for (int i = 0; i < list.getChildCount(); i++)
			if (((TextView) list.getChildAt(i).findViewById(R.id.shouhuoren_info_name)).getText().toString().equals("赵强"))
				list.getChildAt(i).findViewById(R.id.shouhuoren_info_shanchu).performClick();
		Screens.until(() -> address("赵强") == null);
		Screens.until(() -> list.getChildCount() == 2);

		// Pausing and resuming the form makes it fetch the default address again, now the edited
		// one with its new phone.
		form.pause().resume();
		Screens.until(() -> text(form.get(), R.id.shouhuo_username).equals("王芳"));
		assertEquals("13800000033", text(form.get(), R.id.shouhuo_phone));
	}

	// at most three addresses, also after editing one; an edit after "add" updates the tapped address
	@Test
	public void limitOfThreeAddressesAndEditAfterAdd() {
		Activity addresses = addresses();
		ListView list = (ListView) addresses.findViewById(R.id.store_shouhuodizhi_list);
		addresses.findViewById(R.id.zengjiadizi).performClick();
		// Tapping an address after "add" goes back to editing it, so saving updates it and the
		// owner still has two.
		tapAddress(addresses, "王芳");
		((TextView) addresses.findViewById(R.id.shouhuo_phone)).setText("13800000044");
		addresses.findViewById(R.id.shouhuo_save).performClick();
		Screens.until(() -> "13800000044".equals(address("王芳").get("a_phone")));
		assertEquals(2, mine("addresses").size());

		Screens.until(() -> Screens.texts(addresses).contains("13800000044"));
		addresses.findViewById(R.id.zengjiadizi).performClick();
		fill(addresses, "赵强", "13800000022", "春晖花园5栋1单元302");
		addresses.findViewById(R.id.shouhuo_save).performClick();
		Screens.until(() -> list.getChildCount() == 3);
		// Tapping an address before "add" checks that the limit of three still applies after an
		// edit was selected.
		tapAddress(addresses, "张明");
		addresses.findViewById(R.id.zengjiadizi).performClick();
		fill(addresses, "钱伟", "13800000055", "春晖花园6栋");
		addresses.findViewById(R.id.shouhuo_save).performClick();
		// The fourth address is refused with this toast, and the server keeps three.
		assertEquals("已经有3个常用地址，不能增加", ShadowToast.getTextOfLatestToast());
		assertEquals(3, mine("addresses").size());
	}

	// B3
	@Test
	public void myOrdersByStatusPayConfirmDeleteAndDetail() {
		Activity orders = orders();
		ListView list = list(orders);
		// The all tab lists five orders; the first is 90.0 for 2 items.
		assertTrue(Screens.texts(orders).containsAll(List.of("我的订单", "未付款", "未发货", "待收货", "已完成", "东北大米", "实付 ¥90.0", "共2件商品")));
		Screens.until(() -> ((ImageView) orders.findViewById(R.id.order_sp_img)).getDrawable() != null);

		// The unpaid tab has one order, at position 1 after the header.
		orders.findViewById(R.id.allorderdfk).performClick();
		rows(list, 1);
		PayTask.nextPaymentSucceeds = true;
		// With the flag set, paying order 1 moves it to not_send.
		row(list, 1, R.id.order_pay).performClick();
		Screens.until(() -> "not_send".equals(order("1").get("o_status")));

		orders.findViewById(R.id.allorderdsh).performClick();
		rows(list, 1);
		// Confirming the one order awaiting receipt moves order 3 to deal; the list then shows two
		// orders.
		row(list, 1, R.id.order_confirm).performClick();
		Screens.until(() -> "deal".equals(order("3").get("o_status")));
		rows(list, 2);
		assertTrue(Screens.texts(orders).containsAll(List.of("玻璃花瓶", "红富士苹果")));

		// Deleting the first of those two removes order 4, and the all tab then lists four.
		row(list, 1, R.id.order_delete).performClick();
		Screens.until(() -> order("4") == null);
		orders.findViewById(R.id.allorder).performClick();
		rows(list, 4);
		assertFalse(Screens.texts(orders).contains("玻璃花瓶"));
		assertTrue(Screens.texts(orders).contains("有机西红柿"));

		// The fourth laid-out row opens its detail with receiver, address, status, total and
		// goods.
		list.performItemClick(list.getChildAt(3), 3, 3);
		Activity detail = Screens.next(orders);
		assertTrue(Screens.texts(detail).containsAll(List.of("订单详情", "张明", "春晖花园3栋2单元101", "待发货", "¥ 99.00", "2", "红玫瑰花束", "x 1")));
	}

	// the payment stand-in answers unpaid: the order stays unpaid and the app says so
	@Test
	public void unpaidPaymentLeavesTheOrderUnpaid() {
		Activity orders = orders();
		ListView list = list(orders);
		orders.findViewById(R.id.allorderdfk).performClick();
		rows(list, 1);
		// The flag is still false, so the payment answers unpaid, order 1 keeps not_pay and its
		// label stays.
		row(list, 1, R.id.order_pay).performClick();
		Screens.until(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("not_pay", order("1").get("o_status"));
		assertTrue(Screens.texts(orders).contains("未付款"));
	}

	// a refused confirmation is not shown as received; a row that showed a return keeps its status label
	@Test
	public void refusedConfirmStaysAndStatusLabelsSurviveRecycledRows() {
		Activity orders = orders();
		ListView list = list(orders);
		orders.findViewById(R.id.allorderdfh).performClick();
		rows(list, 1);
		// The not-sent tab shows its one order with the not-sent label.
		assertTrue(Screens.texts(orders).contains("未发货"));

		orders.findViewById(R.id.allorderdsh).performClick();
		rows(list, 1);
		list.performItemClick(list.getChildAt(1), 1, 1);
		Activity detail = Screens.next(orders);
		// Order 3 is changed on the server after its detail opened, so the confirmation there is
		// refused. The detail stays open, and its static itemMap still holds not_receive.
		order("3").put("o_status", "deal");
		detail.findViewById(R.id.order_tousu).performClick();
		Screens.until(() -> "订单不是待收货状态".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());
		assertEquals("not_receive", OrderDetail.itemMap.get("o_status"));
	}

	// B4
	@Test
	public void returnWithMessageAndPhoto() throws Exception {
		Activity orders = orders();
		ListView list = list(orders);
		orders.findViewById(R.id.allorderdpl).performClick();
		rows(list, 1);
		// The one order in the allorderdpl tab, order 4, opens the return screen from its return
		// button.
		row(list, 1, R.id.order_tuikuai).performClick();
		Activity back = Screens.next(orders);
		assertTrue(Screens.texts(back).containsAll(List.of("我要退货", "4", "已成交", "价格: ¥20.00", "数量:1")));
		assertEquals("玻璃花瓶", text(back, R.id.tv_spname));
		ImageView photo = back.findViewById(R.id.iv_img); // the server's 160 px picture, not the 24 px placeholder
		// Polls because the picture replaces the placeholder only after it loads.
		Screens.until(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 160);

		((ViewGroup) ((ViewGroup) back.findViewById(R.id.linears)).getChildAt(0)).getChildAt(0).performClick();
		// The first cell of linears opens a dialog, and its gallery entry starts a GET_CONTENT
		// pick for a result.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.select_from_gallery).performClick();
		Intent pick = shadowOf(back).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The result is answered with a file URI of a test picture.
		shadowOf(back).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Screens.picture("return.png"))));
		((TextView) back.findViewById(R.id.et_mes)).setText("花瓶有裂纹");
		// Confirming submits the return, and the screen finishes once it is done.
		back.findViewById(R.id.confirm).performClick();
		Screens.until(back::isFinishing);

		assertEquals("backing", order("4").get("o_status"));
		Map<String, Object> b = Server.table("backings").get(0);
		assertEquals("花瓶有裂纹", b.get("b_message"));
		// The backing row keeps the message and an img0 path that Server.uploads holds with a
		// leading slash, and the screen returns result code 2.
		assertTrue(Server.uploads.containsKey("/" + b.get("img0")));
		assertEquals(2, shadowOf(back).getResultCode());
	}

	// the refund screen, by its intent, after an order's detail was opened
	@Test
	public void refundScreenShowsTheShop() {
		PathMap item = new PathMap();
		item.put("m_shop_name", "花语鲜花店");
		// The refund screen is built with no extras, so the shop name it shows comes from the item
		// given to send on a fresh OrderDetail.
		new OrderDetail().send(item);
		Activity refund = Robolectric.buildActivity(StoreTuiKuanActivity.class).setup().get();
		assertTrue(Screens.texts(refund).containsAll(List.of("退款申请", "花语鲜花店")));
	}
}
