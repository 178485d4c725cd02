/*
 * Tests the notices tab and the screens it opens: the paged notice list, notice details, the
 * property rule and service screens, and the facilities list with calling and sharing. Most tests
 * log in as the owner, move the tab host to its fourth tab, build the tab's activity by hand, and
 * follow each started intent with Screens.next. Rows added with addRows join the rows the server
 * already holds for that table, so the counts checked below include both.
 */
package com.bririvo.qinghai.benqutongzhi;

import static com.bririvo.qinghai.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.Screens;
import com.bririvo.qinghai.shouye.TongzhiDetailActivity;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class NoticesTabTest {

	@Before
	public void server() {
		Screens.server();
	}

	/**
	 * Logs in and switches to the 本区通知 tab. Robolectric cannot launch a TabActivity's own activities
	 * (LocalActivityManager), so the tab's activity is then started by the intent MainTabActivity gives the tab.
	 */
	static Activity noticesTab() {
		TabActivity tabs = (TabActivity) Screens.login("13800000001", "123456");
		tabs.findViewById(R.id.radio_button4).performClick();
		// Confirms the radio button really moved the host to the notices tab before the screen is
		// built.
		assertEquals("i4", tabs.getTabHost().getCurrentTabTag());
		return Robolectric.buildActivity(BenqutongzhiActivity.class, new Intent(tabs, BenqutongzhiActivity.class)).setup().get();
	}

	static void addRows(String table, int n) {
		for (int i = 0; i < n; i++) {
			// Each row gets a distinct identity ("10" followed by its index) and title. The map is
			// copied into a HashMap because Map.of is immutable, and the copy lets the row be
			// changed later.
			Map<String, Object> row = new HashMap<String, Object>(Map.of("identity", "10" + i, "street_identity", "1", "title", "条目" + i,
					"setup_time", "2024-05-01 08:00:00", "setup_date", "2024-05-01", "description", "说明", "tel", ""));
			Server.table(table).add(row);
		}
	}

	@Test
	public void noticesComeTwentyAPageWithMoreAndRefreshAndOpenTheirDetail() {
		addRows("notices", 21);
		Activity tab = noticesTab();
		LinearLayout ll = (LinearLayout) tab.findViewById(R.id.benqugonggao_pull_item);
		View more = tab.findViewById(R.id.benqugonggao_more);
		// A page holds 20 notices, and the first row is one the server already held. With 21 rows
		// added there is more to load, so the more view shows.
		Screens.until(() -> ll.getChildCount() == 20);
		assertEquals("物业费缴纳提醒", ((TextView) ll.getChildAt(0).findViewById(R.id.shouye_item_title)).getText().toString());
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// The second page brings 3 rows, 23 in all. The test expects this short page to hide the
		// more view.
		Screens.until(() -> ll.getChildCount() == 23);
		assertEquals("条目20", ((TextView) ll.getChildAt(22).findViewById(R.id.shouye_item_title)).getText().toString());
		assertEquals(View.GONE, more.getVisibility());
		// Dragging down from the middle of the list refreshes it. The refresh must drop back to
		// the first 20 rows and show more again.
		Screens.pull(tab.findViewById(R.id.benqugonggao_pull), false);
		Screens.until(() -> ll.getChildCount() == 20 && more.getVisibility() == View.VISIBLE);
		ll.getChildAt(1).performClick();
		// getNextStartedActivity removes the intent it returns, so the intent is read only once.
		// The row at index 1 carries the server's notice with identity 2.
		Intent detail = shadowOf(tab).getNextStartedActivity();
		assertEquals(TongzhiDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("id"));
	}

	@Test
	public void noticeDetailShowsTheNoticeAndCallsItsNumber() {
		// The detail screen is opened directly, and its gonggao_tongzhi extra of tongzhi is
		// expected to title it 小区通知.
		Intent intent = new Intent().putExtra("gonggao_tongzhi", "tongzhi").putExtra("id", "2");
		Activity detail = Robolectric.buildActivity(BenqutongzhiDetailActivity.class, intent).setup().get();
		TextView title = (TextView) detail.findViewById(R.id.tongzhi_detail_title);
		Screens.until(() -> title.getText().length() > 0);
		assertEquals("消防演练通知", title.getText().toString());
		assertEquals("2024-06-01 15:00:00", ((TextView) detail.findViewById(R.id.tongzhi_detail_time)).getText().toString());
		assertEquals("小区通知", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		detail.findViewById(R.id.dianhua).performClick();
		// The phone view must place the call directly with ACTION_CALL rather than open the
		// dialler.
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:09718000001", call.getDataString());
	}

	@Test
	public void propertyTilesListTheirTypeAndOpenADocument() {
		Activity tab = noticesTab();
		tab.findViewById(R.id.ib_zhidu).performClick();
		Activity list = Screens.next(tab);
		ListView lv = (ListView) list.findViewById(R.id.benqutongzhi_lv);
		// rows() leaves out header and footer rows, so 2 means two rule documents.
		Screens.until(() -> rows(lv) == 2);
		assertEquals("物业制度", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(Screens.texts(list).contains("宠物管理规定"));
		lv.performItemClick(lv, 1, 1);
		Activity doc = Screens.next(list);
		TextView title = (TextView) doc.findViewById(R.id.benqugonggao_title);
		Screens.until(() -> title.getText().length() > 0);
		assertEquals("装修管理制度", title.getText().toString());
		assertEquals("制度详情", ((TextView) doc.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.GONE, doc.findViewById(R.id.dianhua).getVisibility());
		// Robolectric's WebView only records what it was given, so the test checks the HTML body
		// passed to loadDataWithBaseURL.
		assertTrue(shadowOf((android.webkit.WebView) doc.findViewById(R.id.benqutongzhi222)).getLastLoadDataWithBaseURL().data.contains("<p>装修前须到物业登记。</p>"));
	}

	@Test
	public void servicesAndRulesScreensShowTheCommunitysFirstOfTheirType() {
		// The login is needed only for the stored token and community. Its returned screen is
		// unused, and both screens are built directly.
		noticesTab();
		Activity fuwu = Robolectric.buildActivity(BenqutongzhiwuyefuwuActivity.class).setup().get();
		Activity zhidu = Robolectric.buildActivity(BenqutongzhiwuyezhiduActivity.class).setup().get();
		TextView t1 = (TextView) fuwu.findViewById(R.id.wuyefuwu_title), t2 = (TextView) zhidu.findViewById(R.id.wuyezhidu_title);
		Screens.until(() -> t1.getText().length() > 0 && t2.getText().length() > 0);
		assertEquals("物业服务范围", t1.getText().toString());
		assertEquals("装修管理制度", t2.getText().toString());
	}

	@Test
	public void facilitiesPageOnMoreAndOneIsCalledAndShared() {
		addRows("facilities", 10);
		Activity tab = noticesTab();
		tab.findViewById(R.id.ib_sheshi).performClick();
		Activity list = Screens.next(tab);
		ListView lv = (ListView) list.findViewById(R.id.benqutongzhi_lv);
		Screens.until(() -> rows(lv) == 10);
		// The adapter's last view is the list footer. Clicking it loads the next page, which takes
		// the row count from 10 to 12.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		Screens.until(() -> rows(lv) == 12);
		assertTrue(Screens.texts(list).contains("小区会所"));
		lv.performItemClick(lv, 1, 1);
		Activity detail = Screens.next(list);
		TextView title = (TextView) detail.findViewById(R.id.benqugonggao_title);
		Screens.until(() -> title.getText().length() > 0);
		assertEquals("小区会所", title.getText().toString());
		// Unlike the notice detail, the facility's phone view opens the dialler with ACTION_DIAL.
		detail.findViewById(R.id.benqu_detail_tel).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:09718000011", dial.getDataString());
		detail.findViewById(R.id.benqutongzhidetail_fenxiang).performClick();
		assertEquals("小区会所", OnekeyShare.lastShown.title);
		assertEquals("会所每天9点至21点开放。", OnekeyShare.lastShown.text);
	}
}
