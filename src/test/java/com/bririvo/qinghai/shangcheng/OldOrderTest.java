/*
 * Covers ordering in the first mall. One test buys the product from OldMallTest.product(), changes
 * the quantity, adds a new default address through the address picker, places the order and checks
 * its indents row. Another edits a saved address into the default, and a third checks the order
 * list's back button. Screens started for a result are built from the started intent, and their
 * results are handed back with receiveResult.
 */
package com.bririvo.qinghai.shangcheng;

import static com.bririvo.qinghai.shangcheng.OldMallTest.last;
import static com.bririvo.qinghai.Screens.text;
import static com.bririvo.qinghai.shangcheng.OldMallTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.Screens;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class OldOrderTest {

	@Before
	public void server() {
		Screens.server();
	}

	@Test
	public void orderAProductForDeliveryToANewAddress() {
		Screens.login("13800000001", "123456");
		Activity item = OldMallTest.product();
		// tv1 on the product detail opens the order form at the unit price ￥2999.00.
		item.findViewById(R.id.tv1).performClick();
		Activity order = Screens.next(item);
		assertEquals("￥2999.00", text(order, R.id.price));
		// add raises the quantity to 2 and the price to 2 × 2999.00 = 5998.00; subtract brings
		// both back.
		order.findViewById(R.id.add).performClick();
		assertEquals(List.of("2", "￥5998.00"), List.of(text(order, R.id.num), text(order, R.id.price)));
		order.findViewById(R.id.subtract).performClick();
		assertEquals(List.of("1", "￥2999.00"), List.of(text(order, R.id.num), text(order, R.id.price)));
		// With rb_no chosen, the placed order must carry actype express.
		order.findViewById(R.id.rb_no).performClick();
		order.findViewById(R.id.imageView100).performClick();
		Intent asked = shadowOf(order).getNextStartedActivity();
		// The controller is kept so the picker can be paused and resumed once the form has saved.
		ActivityController<Shangchengshouhuodizhi1> controller = Robolectric.buildActivity(Shangchengshouhuodizhi1.class, asked).setup();
		Activity picker = controller.get();
		ListView list = picker.findViewById(R.id.list);
		// 1 + 2 is the two saved addresses plus one more adapter row; after the save it must be 1
		// + 3.
		Screens.until(() -> list.getAdapter().getCount() == 1 + 2);
		picker.findViewById(R.id.btn_add).performClick();
		Activity form = Screens.next(picker);
		((TextView) form.findViewById(R.id.name)).setText("王芳");
		((TextView) form.findViewById(R.id.tel)).setText("1380000002");
		((TextView) form.findViewById(R.id.address)).setText("春晖花园5栋1单元202");
		// The ten-digit number is refused with the eleven-digit toast and nothing is saved.
		form.findViewById(R.id.bt_baocun).performClick();
		assertEquals("手机号码必须是11位", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.tel)).setText("13800000022");
		// Ticking the checkbox makes the new address the default; the one saved first must then
		// turn to no.
		form.findViewById(R.id.checkbox_selector).performClick();
		form.findViewById(R.id.bt_baocun).performClick();
		Screens.until(form::isFinishing);
		Map<String, Object> added = last("indent_addresses");
		assertEquals(List.of("王芳", "13800000022", "春晖花园5栋1单元202", "yes", "1"), List.of(added.get("username"), added.get("mobile"),
				added.get("address"), added.get("is_default"), added.get("uid")));
		assertEquals("no", Server.table("indent_addresses").get(0).get("is_default"));
		// The picker's list only has to show the new address after the picker goes through pause
		// and resume, as it does when the form closes over it.
		controller.pause().resume();
		Screens.until(() -> list.getAdapter().getCount() == 1 + 3);
		// Position 1 yields the new address, so it comes first, and picking it finishes the picker
		// with it as the result.
		list.performItemClick(null, 1, 1);
		assertTrue(picker.isFinishing());
		// The picker's result intent fills the order's name, phone and address fields.
		shadowOf(order).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(List.of("王芳", "13800000022", "春晖花园5栋1单元202"), List.of(text(order, R.id.ET_name), text(order, R.id.ET_tel),
				text(order, R.id.ET_address)));
		((TextView) order.findViewById(R.id.beizhu)).setText("周末上午拍");
		// The placed indents row must point at the new address's identity and keep the remark and
		// the quantity of 1.
		order.findViewById(R.id.bt1).performClick();
		Screens.until(order::isFinishing);
		Map<String, Object> placed = last("indents");
		assertEquals(List.of("ready", "express", "4", "1", "2999.00", added.get("identity"), "周末上午拍", "1"), List.of(placed.get("status"),
				placed.get("actype"), placed.get("product_identity"), placed.get("num"), placed.get("value"), placed.get("address_identity"),
				placed.get("user_msg"), placed.get("uid")));
	}

	@Test
	public void editAnAddressAndMakeItTheDefault() {
		Screens.login("13800000001", "123456");
		// The extras mirror what a list row passes: the address identity and its current values.
		Activity edit = OldMallTest.open(EditshouhuodizhiActivity.class, "identity", "2", "name", "张丽", "tel", "13800000011", "address", "城东区春晖路10号");
		assertEquals("城东区春晖路10号", text(edit, R.id.address));
		((TextView) edit.findViewById(R.id.address)).setText("城东区春晖路12号");
		edit.findViewById(R.id.checkbox_selector).performClick();
		// Saving toasts 修改成功, finishes the editor and starts the address list again.
		edit.findViewById(R.id.bt_baocun).performClick();
		toast("修改成功");
		assertTrue(edit.isFinishing());
		assertEquals(Shangchengshouhuodizhi1.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		// The edit changes row 1 in place, so the table still has two rows and row 0 stops being
		// the default.
		assertEquals(2, Server.table("indent_addresses").size());
		Map<String, Object> changed = Server.table("indent_addresses").get(1);
		assertEquals(List.of("张丽", "城东区春晖路12号", "yes"), List.of(changed.get("username"), changed.get("address"), changed.get("is_default")));
		assertEquals("no", Server.table("indent_addresses").get(0).get("is_default"));
	}

	@Test
	public void orderScreenGoesBack() {
		// No login is needed just to open the order list and leave it.
		Activity orders = OldMallTest.open(ShangchengwodedingdanActivity.class);
		orders.findViewById(R.id.btn_back).performClick();
		assertTrue(orders.isFinishing());
	}
}
