/*
 * Exercises the first mall screens against the stub server. The tests cover home adverts and
 * categories, a category's merchant list, search with load-more, and a merchant reached from the
 * personal collection. They also cover a product's detail with collecting, cart and review, its
 * photos and album, pull-to-refresh on a product and on a missing merchant, and an advert opened
 * from a push click. The static helpers open screens by intent, read the newest row of a server
 * table and wait for a toast, and OldOrderTest reuses them. product() chains merchant("3") to that
 * merchant's first product row.
 */
package com.bririvo.qinghai.shangcheng;

import static com.bririvo.qinghai.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.Screens;
import com.bririvo.qinghai.personalcenter.MyCollectActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class OldMallTest {

	@Before
	public void server() {
		Screens.server();
	}

	/**
	 * Returns the row the most recent write appended; on an empty table size() - 1 is -1 and get
	 * throws IndexOutOfBoundsException.
	 */
	static Map<String, Object> last(String table) {
		List<Map<String, Object>> rows = Server.table(table);
		return rows.get(rows.size() - 1);
	}

	/**
	 * Matches only the latest toast, so if the same text is already the latest toast before the
	 * action, the wait passes at once.
	 */
	static void toast(String text) {
		Screens.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A screen started by the intent its caller sends. */
	static Activity open(Class<? extends Activity> cls, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		// Extras come as name, value pairs: open(cls, "id", "3") puts id=3; an odd count makes
		// extras[i + 1] throw ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		// setup() takes the screen through create, start and resume, so its loads start before the
		// caller waits.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** A merchant's detail, as a merchant list opens it, once its products are in. */
	static Activity merchant(String id) {
		Activity shop = open(ShangchengshangjiaxiangqingActivity.class, "id", id);
		// benqugonggao_pull_item is the container the product rows are added to; a merchant with
		// no products would never meet this condition.
		Screens.until(() -> ((LinearLayout) shop.findViewById(R.id.benqugonggao_pull_item)).getChildCount() > 0);
		return shop;
	}

	/** A product's detail, opened from its merchant's first product row, once it is in. */
	static Activity product() {
		// Merchant 3's first product is the one OldOrderTest orders as product identity 4, and the
		// wait for the comment 拍得很满意 makes sure the comments are in too.
		Activity shop = merchant("3");
		((LinearLayout) shop.findViewById(R.id.benqugonggao_pull_item)).getChildAt(0).performClick();
		Activity item = Screens.next(shop);
		Screens.until(() -> Screens.texts(item).contains("拍得很满意"));
		return item;
	}

	@Test
	public void homeShowsAdvertsAndCategoriesAndACategoryListsItsMerchants() {
		// Login gives the user uid 1, which the collect row below must carry.
		Screens.login("13800000001", "123456");
		Activity home = open(ShangchengActivity.class);
		LinearLayout gridRow = home.findViewById(R.id.shangcheng_ll_gv);
		// Waits for both the grid row and the advert adapter, since the assertions below read
		// both.
		Screens.until(() -> gridRow.getChildCount() == 1 && ((ViewPager) home.findViewById(R.id.adv_pager)).getAdapter() != null);
		assertEquals(1, ((GridView) gridRow.getChildAt(0)).getCount());
		assertTrue(Screens.texts(home).containsAll(List.of("婚纱摄影", "鲜花礼品", "便利超市", "家政保洁")));
		assertTrue(Screens.texts(home).stream().noneMatch(t -> t.startsWith("栏目")));
		ViewPager adverts = home.findViewById(R.id.adv_pager);
		assertEquals(2, adverts.getAdapter().getCount());
		// Tapping the first advert page must pass identity 1 to the screen it starts.
		adverts.getChildAt(0).performClick();
		assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("identity"));
		home.findViewById(R.id.shangcheng_sl_1).performClick();
		Activity category = Screens.next(home);
		ListView lv = category.findViewById(R.id.lv);
		Screens.until(() -> Screens.texts(category).containsAll(List.of("婚纱摄影", "梦幻婚纱摄影", "青湖婚纱摄影")));
		// A null view is passed, which works only while the item click listener does not use its
		// view argument; position 1, not 0, is the first merchant.
		lv.performItemClick(null, 1, 1);
		Activity shop = Screens.next(category);
		// Merchant 3's title, its two products, the price and the figures 4.0 and 0 must all show.
		Screens.until(() -> Screens.texts(shop).containsAll(List.of("梦幻婚纱摄影", "经典婚纱套系", "旅拍婚纱套系", "￥2999.00", "4.0", "0")));
		// llayout2 collects the merchant; the new merchant_collects row must hold identity 3, uid
		// 1 and the title.
		shop.findViewById(R.id.llayout2).performClick();
		toast("收藏成功");
		assertEquals(List.of("3", "1", "梦幻婚纱摄影"), List.of(last("merchant_collects").get("identity"), last("merchant_collects").get("uid"),
				last("merchant_collects").get("title")));
	}

	@Test
	public void searchListsMatchingMerchantsAndLoadingMoreAddsNoRepeats() {
		Activity main = Screens.login("13800000001", "123456");
		assertTrue(main.findViewById(R.id.btn_search).isShown());
		main.findViewById(R.id.btn_search).performClick();
		Activity search = Screens.next(main);
		((TextView) search.findViewById(R.id.name)).setText("婚纱");
		// peekNextStartedActivity leaves the started intent queued, so Screens.next can still take
		// it afterwards.
		search.findViewById(R.id.search).performClick();
		Screens.until(() -> shadowOf(search).peekNextStartedActivity() != null);
		assertEquals("搜索成功", ShadowToast.getTextOfLatestToast());
		Activity found = Screens.next(search);
		ListView lv = found.findViewById(R.id.lv);
		// 2 + 3 is the two matching merchants plus three more adapter rows, the last being the
		// footer whose text reads 加载更多.
		Screens.until(() -> lv.getAdapter().getCount() == 2 + 3);
		assertTrue(Screens.texts(found).containsAll(List.of("梦幻婚纱摄影", "青湖婚纱摄影")));
		// Clicks the footer view from the adapter to ask for the next page; once the footer reads
		// 加载更多 again the load is over, and a count still at 5 shows no merchant was added twice.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		Screens.until(() -> "加载更多".equals(((TextView) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getText().toString()));
		assertEquals(2 + 3, lv.getAdapter().getCount());
	}

	@Test
	public void merchantFromMyCollectionCallsCollectsAndIsReviewed() {
		Activity main = Screens.login("13800000001", "123456");
		main.findViewById(R.id.btn_person).performClick();
		Activity mes = Screens.next(main);
		// yaoyiyaoinfo on the personal screen leads to MyCollectActivity, and shangjia_shoucang
		// switches it to collected merchants.
		mes.findViewById(R.id.yaoyiyaoinfo).performClick();
		Activity collect = Screens.next(mes);
		assertEquals(MyCollectActivity.class, collect.getClass());
		collect.findViewById(R.id.shangjia_shoucang).performClick();
		Screens.until(() -> Screens.texts(collect).contains("花语鲜花店"));
		((PullToRefreshListView) collect.findViewById(R.id.list_collect)).getRefreshableView().performItemClick(null, 1, 1);
		Activity shop = Screens.next(collect);
		Screens.until(() -> Screens.texts(shop).containsAll(List.of("花语鲜花店", "康乃馨花束", "0.0", "1")));
		// llayout3 dials the merchant's phone.
		shop.findViewById(R.id.llayout3).performClick();
		assertEquals("tel:09718100002", shadowOf(shop).getNextStartedActivity().getData().toString());
		// The merchant came from the collection, so collecting again must only toast 您已经收藏过了.
		shop.findViewById(R.id.llayout2).performClick();
		toast("您已经收藏过了");
		shop.findViewById(R.id.llayout1).performClick();
		Intent asked = shadowOf(shop).getNextStartedActivity();
		// The review screen is built from the intent the merchant screen started, so that its
		// result can be handed back below.
		Activity review = Robolectric.buildActivity(ShangchengwoyaodianpingActivity.class, asked).setup().get();
		// An empty comment is refused with a toast and nothing is posted.
		review.findViewById(R.id.btn_push).performClick();
		assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
		((TextView) review.findViewById(R.id.comment)).setText("花很新鲜");
		// threePoints sets the point to 3; the saved row must carry merchant identity 2, the text,
		// point 3 and uid 1.
		review.findViewById(R.id.threePoints).performClick();
		review.findViewById(R.id.btn_push).performClick();
		Screens.until(review::isFinishing);
		assertEquals(List.of("2", "花很新鲜", "3", "1"), List.of(last("merchant_comments").get("list_identity"), last("merchant_comments").get("comment"),
				last("merchant_comments").get("point"), last("merchant_comments").get("uid")));
		// Hands the review's result code back as onActivityResult would; the score shown as 0.0
		// before must then read 3.0, matching the one 3-point review.
		shadowOf(shop).receiveResult(asked, shadowOf(review).getResultCode(), null);
		Screens.until(() -> text(shop, R.id.score).equals("3.0"));
		// A second review screen built from the same intent must list the new review under 张明:.
		Activity again = Robolectric.buildActivity(ShangchengwoyaodianpingActivity.class, asked).setup().get();
		Screens.until(() -> Screens.texts(again).containsAll(List.of("张明:", "花很新鲜")));
		((LinearLayout) shop.findViewById(R.id.benqugonggao_pull_item)).getChildAt(0).performClick();
		Intent product = shadowOf(shop).getNextStartedActivity();
		// A product row's intent must carry id1 3 and the merchant's phone number.
		assertEquals(List.of("3", "09718100002"), List.of(product.getStringExtra("id1"), product.getStringExtra("tel")));
	}

	@Test
	public void productShowsCommentsCollectsGoesToCartAndIsReviewed() {
		Screens.login("13800000001", "123456");
		Activity item = product();
		// ￥3999.00 and ￥2999.00 are both shown, and the order test later charges 2999.00.
		assertTrue(Screens.texts(item).containsAll(List.of("经典婚纱套系", "￥3999.00", "￥2999.00", "5.0", "内景两套、外景一套，精修三十张",
				"09718100003", "2024-05-20 10:00:00")));
		item.findViewById(R.id.tel).performClick();
		assertEquals("tel:09718100003", shadowOf(item).getNextStartedActivity().getData().toString());
		// Collecting writes a goods_collects row for product 4 and uid 1.
		item.findViewById(R.id.tv_shoucang).performClick();
		toast("收藏成功");
		assertEquals(List.of("4", "1"), List.of(last("goods_collects").get("identity"), last("goods_collects").get("uid")));
		// tv2 puts the product in the cart as an indents row with status car.
		item.findViewById(R.id.tv2).performClick();
		toast("加入购物车成功!");
		assertEquals(List.of("car", "4", "1"), List.of(last("indents").get("status"), last("indents").get("product_identity"), last("indents").get("uid")));
		item.findViewById(R.id.tv_dianping).performClick();
		Intent asked = shadowOf(item).getNextStartedActivity();
		Activity review = Robolectric.buildActivity(ShangPinDianPingActivity.class, asked).setup().get();
		assertEquals("经典婚纱套系", text(review, R.id.title));
		((TextView) review.findViewById(R.id.comment)).setText("样片很好看");
		review.findViewById(R.id.fourPoints).performClick();
		review.findViewById(R.id.btn_push).performClick();
		Screens.until(review::isFinishing);
		assertEquals("点评成功", ShadowToast.getTextOfLatestToast());
		shadowOf(item).receiveResult(asked, shadowOf(review).getResultCode(), null);
		// The new 4-point review joins the existing 5-point one, (5 + 4) / 2 = 4.5, and the
		// comment rows grow to two.
		Screens.until(() -> text(item, R.id.sjpoint).equals("4.5"));
		assertEquals(2, ((LinearLayout) item.findViewById(R.id.benqugonggao_pull_item)).getChildCount());
	}

	@Test
	public void productPhotosAndAlbumLeadBackToTheProduct() {
		Screens.login("13800000001", "123456");
		Activity item = product();
		// top_image opens the photo pager, whose caption follows the page.
		item.findViewById(R.id.top_image).performClick();
		Activity photos = Screens.next(item);
		Screens.until(() -> text(photos, R.id.tv_photo).equals("内景：欧式城堡"));
		ViewPager pager = photos.findViewById(R.id.adv_pager);
		assertEquals(2, pager.getAdapter().getCount());
		// The caption and the 2/2 counter are asserted without a wait, so they must change at once
		// when the page changes.
		pager.setCurrentItem(1);
		assertEquals("外景：青海湖畔", text(photos, R.id.tv_photo));
		assertEquals("2/2", text(photos, R.id.number));
		// RelativeLayout10 opens the album, and the album's llayout_xiangce must lead back to a
		// screen showing the product.
		item.findViewById(R.id.RelativeLayout10).performClick();
		Activity album = Screens.next(item);
		album.findViewById(R.id.llayout_xiangce).performClick();
		Activity again = Screens.next(album);
		Screens.until(() -> Screens.texts(again).contains("经典婚纱套系"));
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void pullingToRefreshStopsItsSpinnerOnTheAnswer() {
		Screens.login("13800000001", "123456");
		Activity item = product();
		// A comment added after the first load, so the refresh is what takes the rows from one to
		// two.
		Server.table("goods_comments").add(Map.of("identity", "2", "list_identity", "4", "uid", "1", "comment", "还想再拍", "point", "5",
				"setup_date", "2024-06-02 10:00:00"));
		PullToRefreshScrollView pull = item.findViewById(R.id.benqugonggao_pull);
		Screens.pull(pull, false);
		Screens.until(() -> !pull.isRefreshing() && ((LinearLayout) item.findViewById(R.id.benqugonggao_pull_item)).getChildCount() == 2);
		// Merchant 9 is not on the server, so the screen only toasts 记录不存在.
		Activity shop = open(ShangchengshangjiaxiangqingActivity.class, "id", "9");
		toast("记录不存在");
		// the review tap does nothing while the shop has not loaded
		shop.findViewById(R.id.llayout1).performClick();
		assertNull(shadowOf(shop).getNextStartedActivity());
		// The toast count is read before the pull, so the wait passes only after the refresh shows
		// a further toast and its spinner stops.
		int shown = ShadowToast.shownToastCount();
		PullToRefreshScrollView shopPull = shop.findViewById(R.id.benqugonggao_pull);
		Screens.pull(shopPull, false);
		Screens.until(() -> !shopPull.isRefreshing() && ShadowToast.shownToastCount() > shown);
	}

	@Test
	public void advertFromAPushShowsItsPage() {
		Application app = RuntimeEnvironment.getApplication();
		// The broadcast carries the push click action with JSON naming MerchantAdvert and msg 1;
		// idling the main looper runs the receiver, which starts the advert screen built next.
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.notification.CLICK").putExtra("extra_extra_custom_content",
				"{\"tp\":\"MerchantAdvert\",\"msg\":\"1\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		Activity advert = Robolectric.buildActivity(ShangChengGuanggaoDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		Screens.until(() -> text(advert, R.id.guanggao_detail_tv_title).equals("婚纱摄影季 全场八折"));
		assertEquals("2024-06-01 09:00:00", text(advert, R.id.guanggao_detail_tv_time));
		// The advert body is loaded as data with a base URL, so the test reads the raw HTML.
		assertEquals("<p>六月婚纱摄影季，全场套系八折</p>", shadowOf((android.webkit.WebView) advert.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data);
	}
}
