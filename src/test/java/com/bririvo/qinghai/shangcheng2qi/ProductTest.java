/*
 * Tests the product, activity and shop screens reached from the mall home that MallTest builds,
 * against Server tables prepared in @Before. tomato opens the first recommended product, and
 * activity opens one row of an activity slot's list. Each waits until a purchase button is
 * enabled, which marks the detail as loaded. favourite reads the favorites table for uid "1" under
 * the Server class lock, and MallTest uses it too. Toast counts, child counts and table sizes are
 * compared around taps to show that each tap made one change.
 */
package com.bririvo.qinghai.shangcheng2qi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.Screens;
import com.bririvo.qinghai.shouye.Activiry_photolast;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class ProductTest {

	@Before
	public void server() {
		Screens.server();
	}

	/** The first recommended product of the mall home (有机西红柿), once its detail is in. */
	static Activity tomato() {
		Activity home = MallTest.mallHome();
		((ListView) home.findViewById(R.id.store_goods_mylistview)).performItemClick(null, 0, 0);
		Activity product = Screens.next(home);
		// The cart button turning enabled, not just the name showing, marks the detail as loaded.
		Screens.until(() -> Screens.texts(product).contains("有机西红柿") && product.findViewById(R.id.jiaru_gouwuche).isEnabled());
		return product;
	}

	/** The detail of the activity in the given slot of the mall home, at the given row of its list. */
	static Activity activity(int slot, int row) {
		Activity home = MallTest.mallHome();
		home.findViewById(slot).performClick();
		Activity list = Screens.next(home);
		ListView rows = (ListView) list.findViewById(R.id.tuijianshangping_listview);
		// Waits until the list holds more than row items, so the tap has a row to land on.
		Screens.until(() -> rows.getCount() > row);
		rows.performItemClick(null, row, row);
		Activity detail = Screens.next(list);
		Screens.until(() -> detail.findViewById(R.id.jiaru_goumai).isEnabled());
		return detail;
	}

	static int children(Activity a, int id) {
		// Counts the child views of a container, which shows how many spec or detail blocks were
		// added.
		return ((ViewGroup) a.findViewById(id)).getChildCount();
	}

	static boolean favourite(String gid) {
		synchronized (Server.class) { // the server changes its tables under this lock
			return Server.table("favorites").stream().anyMatch(x -> gid.equals(x.get("g_id")) && "1".equals(x.get("uid")));
		}
	}

	@Test
	public void productShowsPicturesPriceSpecsAndDetails() {
		Activity product = tomato();
		assertTrue(Screens.texts(product).containsAll(List.of("¥6.50", "¥8.00", "已售120件", "仅支持线上支付", "支持送货上门", "有货",
				"邻里便利超市", "本地大棚有机西红柿", "当日采摘，请冷藏保存", "商品详情")));
		// Two pictures are in the pager, and the spec and picture-text blocks arrive later, one
		// and two of them.
		assertEquals(2, ((ViewPager) product.findViewById(R.id.goodsdetailviewpager)).getAdapter().getCount());
		Screens.until(() -> children(product, R.id.guigecanshu) == 1 && children(product, R.id.tuwenxq) == 2);
	}

	@Test
	public void favouriteAndUnfavouriteAreKeptOnTheServer() {
		Activity product = tomato();
		// The specs are awaited first, so the count at the end can show that favouriting did not
		// add a second spec block.
		Screens.until(() -> children(product, R.id.guigecanshu) == 1);
		product.findViewById(R.id.shoucangimg).performClick();
		Screens.until(() -> favourite("1") && "加入收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// Each tap shows exactly one toast: 1 after adding, 2 after removing.
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(((CheckBox) product.findViewById(R.id.jiaru_shoucang_img)).isChecked());
		product.findViewById(R.id.shoucangimg).performClick();
		Screens.until(() -> !favourite("1") && "删除收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(1, children(product, R.id.guigecanshu));
	}

	@Test
	public void quantityAndAttributeGoIntoTheCart() {
		Activity product = tomato();
		product.findViewById(R.id.jiaru_gouwuche).performClick();
		// The popup is reached through the goumaipopu field, hence the cast to
		// ShangPinXiangQingActivity.
		View pop = ((ShangPinXiangQingActivity) product).goumaipopu.popwindow.getContentView();
		pop.findViewById(R.id.gwc_jia).performClick();
		// The plus button takes the quantity from 1 to 2.
		assertEquals("2", ((TextView) pop.findViewById(R.id.gwc_num)).getText().toString());
		ListView attrs = (ListView) pop.findViewById(R.id.goodsdetaillist);
		Screens.until(() -> attrs.getChildCount() == 1);
		GridView options = (GridView) attrs.getChildAt(0).findViewById(R.id.gridview);
		Screens.until(() -> options.getChildCount() == 2);
		// Picks the second option of the only attribute, which is stored as attr "1:2".
		options.getChildAt(1).findViewById(R.id.checkbox1).performClick();
		int before = Server.table("trolley").size();
		pop.findViewById(R.id.gwc_confirm).performClick();
		Screens.until(() -> Server.table("trolley").size() > before);
		// The new trolley row sits at the old size's index, and the cart badge shows once it is
		// added.
		Map<String, Object> row = Server.table("trolley").get(before);
		assertEquals(List.of("1", "2", "1:2", "1"), List.of(row.get("g_id"), row.get("t_quantity"), row.get("attr"), row.get("uid")));
		Screens.until(() -> product.findViewById(R.id.gwcyuandian).getVisibility() == View.VISIBLE);
	}

	@Test
	public void bundleActivityShowsItsItemsAndTheirChooser() {
		Activity detail = activity(R.id.linearlayout_01, 0);
		assertTrue(Screens.texts(detail).containsAll(List.of("粮油组合装", "优惠搭配", "¥99", "¥212.00元", "活动详情")));
		GridView items = (GridView) detail.findViewById(R.id.spxq_list_gv);
		// The bundle has two goods; the second opens its own product screen.
		assertEquals(2, items.getCount());
		items.performItemClick(null, 1, 1);
		Activity item = Screens.next(detail);
		assertTrue(Screens.texts(item).containsAll(List.of("压榨菜籽油", "¥68", "补货中", "不支持送货上门")));
		detail.findViewById(R.id.jiaru_goumai).performClick();
		Activity chooser = Screens.next(detail);
		// The chooser lists both goods of the bundle.
		assertEquals(2, ((ListView) chooser.findViewById(R.id.zengpinleibiao)).getCount());
		assertTrue(Screens.texts(chooser).containsAll(List.of("优惠搭配", "东北大米", "重量:5公斤", "99")));
	}

	@Test
	public void giftActivityShowsItsGiftAndItsPictureInTheChooser() {
		Activity detail = activity(R.id.relativelayout_01, 0);
		assertTrue(Screens.texts(detail).containsAll(List.of("买花送花瓶", "赠品", "红玫瑰花束", "¥99", "¥128")));
		((GridView) detail.findViewById(R.id.spxq_list_gv)).performItemClick(null, 0, 0);
		assertTrue(Screens.texts(Screens.next(detail)).containsAll(List.of("玻璃花瓶", "¥20")));
		detail.findViewById(R.id.jiaru_goumai).performClick();
		Store_Zengpin_activity chooser = (Store_Zengpin_activity) Screens.next(detail);
		chooser.findViewById(R.id.zengpin_xuanze).performClick();
		// The chooser's popup is the application's latest popup window; it names the gift and
		// loads its picture.
		View pop = shadowOf(chooser.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("玻璃花瓶", ((TextView) pop.findViewById(R.id.tv_desc)).getText().toString());
		Screens.until(() -> ((ImageView) pop.findViewById(R.id.gwc_img)).getDrawable() != null);
	}

	@Test
	public void pointsActivityTellsItsPoints() {
		Activity detail = activity(R.id.relativelayout_02, 0);
		assertTrue(Screens.texts(detail).containsAll(List.of("积分抵现西红柿", "¥6.5", "¥8", "购买此商品你可以使用200积分抵扣2元,并获得10积分")));
	}

	@Test
	public void activityGoodsScreenListsItsGoods() {
		// Logs in first so the directly built screen has a session; aty_id "1" selects the
		// activity.
		Screens.login("13800000001", "123456");
		Activity screen = Robolectric.buildActivity(HuoDongDetailActivity.class,
				new Intent().putExtra("aty_id", "1")).setup().get();
		ListView goods = (ListView) screen.findViewById(R.id.huodonglist);
		Screens.until(() -> goods.getCount() == 2);
		assertTrue(Screens.texts(screen).containsAll(List.of("活动详情", "东北大米", "¥45")));
		// An activity of ordinary goods shows no booking hint.
		assertTrue(!Screens.texts(screen).contains("预约提示"));
		goods.performItemClick(null, 1, 1);
		Activity product = Screens.next(screen);
		Screens.until(() -> Screens.texts(product).contains("压榨菜籽油"));
	}

	@Test
	public void shopShowsItsGoodsAndItsDetails() {
		Activity product = tomato();
		product.findViewById(R.id.jindianguanggaung).performClick();
		Activity shop = Screens.next(product);
		GridView goods = (GridView) shop.findViewById(R.id.shangpin_gv);
		Screens.until(() -> goods.getCount() == 4);
		assertTrue(Screens.texts(shop).containsAll(List.of("有机西红柿", "6.5", "有货")));
		shop.findViewById(R.id.shangjiadetail).performClick();
		// The shop details button turns the pager to page 1.
		assertEquals(1, ((ViewPager) shop.findViewById(R.id.shangpin_viewpager)).getCurrentItem());
		Screens.until(() -> Screens.texts(shop).contains("店铺名称：邻里便利超市"));
		assertTrue(Screens.texts(shop).containsAll(List.of("社区门口的便利超市，蔬果粮油一应俱全", "假一赔十，两小时送达")));
		ViewGroup thumbs = (ViewGroup) shop.findViewById(R.id.imageline);
		// The sixth child of the thumbnail row opens the photo viewer at position 2.
		thumbs.getChildAt(5).performClick();
		Intent photo = shadowOf(shop).getNextStartedActivity();
		assertEquals(Activiry_photolast.class.getName(), photo.getComponent().getClassName());
		assertEquals(2, photo.getIntExtra("position", 0));
		goods.performItemClick(null, 2, 2);
		Activity rice = Screens.next(shop);
		Screens.until(() -> Screens.texts(rice).contains("东北大米"));
	}

	@Test
	public void specialServiceCannotBeFavouritedAndAFavouriteOpensAsOne() {
		Activity home = MallTest.mallHome();
		ListView recommended = (ListView) home.findViewById(R.id.store_goods_mylistview);
		// Position 3 of the recommended goods is a service with a booking button, and tapping
		// favourite on it is refused.
		recommended.performItemClick(null, 3, 3);
		Activity service = Screens.next(home);
		Screens.until(() -> Screens.texts(service).contains("立即预约"));
		service.findViewById(R.id.shoucangimg).performClick();
		assertEquals("特约商品不能收藏", ShadowToast.getTextOfLatestToast());
		recommended.performItemClick(null, 1, 1);
		Activity apple = Screens.next(home);
		Screens.until(() -> Screens.texts(apple).contains("红富士苹果"));
		// Position 1 is already a favourite, so its box starts checked and a tap removes it.
		assertTrue(((CheckBox) apple.findViewById(R.id.jiaru_shoucang_img)).isChecked());
		apple.findViewById(R.id.shoucangimg).performClick();
		Screens.until(() -> !favourite("2") && "删除收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// Two toasts, the refusal and the removal, and g_id 6, the service, was never added.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(!favourite("6"));
	}
}
