/*
 * Drives the time tab of the logged-in main screen against the stub server. The first test adds
 * ten rows to the about_wy table and switches to the third tab. It starts that tab's list activity
 * itself, pages the list up and opens an article whose call button and tel links start dial
 * intents. It then switches the list to its other source. The second test starts the information
 * article screen directly with an id extra.
 */
package com.bririvo.qinghai.qinghaishiguang;

import static com.bririvo.qinghai.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.Screens;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Server;

/**
 * The time tab. Robolectric cannot launch a TabActivity's own activities (LocalActivityManager), so after the
 * switch to the tab its activity is started by the intent MainTabActivity gives the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeTabTest {

	/**
	 * Runs before each test, so each test starts from the server state Screens.server() sets up,
	 * and the rows added below come on top of it.
	 */
	@Before
	public void server() {
		Screens.server();
	}

	/**
	 * Position i + 1 because the pull-to-refresh list adds a header at adapter position 0, so
	 * title(lv, 0) inflates adapter view 1, the first data row; a null convertView makes each call
	 * build a fresh view.
	 */
	static String title(ListView lv, int i) {
		return ((TextView) lv.getAdapter().getView(i + 1, null, lv).findViewById(R.id.qhsg_zxaddwy_tv_title)).getText().toString();
	}

	@Test
	public void timeTabListsPageUpAndOpenAnArticle() {
		// "10" + i gives identities 100 to 109, with titles 简介0 to 简介9; each row is copied into a
		// HashMap so the table gets a mutable row instead of the immutable Map.of.
		for (int i = 0; i < 10; i++) {
			Server.table("about_wy").add(new HashMap<String, Object>(Map.of("identity", "10" + i, "title", "简介" + i,
					"setup_date", "2024-05-09", "thumbnail", "uploads/about.png", "description", "说明", "tel", "")));
		}
		TabActivity tabs = (TabActivity) Screens.login("13800000001", "123456");
		tabs.findViewById(R.id.radio_button3).performClick();
		// radio_button3 must select the tab tagged i3, the time tab.
		assertEquals("i3", tabs.getTabHost().getCurrentTabTag());
		Activity tab = Robolectric.buildActivity(QinghaishiguangActivity.class, new Intent(tabs, QinghaishiguangActivity.class)).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) tab.findViewById(R.id.qinghaishiguang_lv);
		ListView lv = ptr.getRefreshableView();
		// The first page holds ten rows and starts with 项目概况, a server row that is not seeded, so
		// the ten seeded rows do not all fit on it.
		Screens.until(() -> rows(lv) == 10);
		assertEquals("项目概况", title(lv, 0));
		// Scrolls so the last rows are visible, leaving the list at its end before the pull-up.
		lv.setSelection(lv.getCount() - 2);
		Screens.until(() -> lv.getLastVisiblePosition() >= lv.getCount() - 2);
		// The count goes from 10 to 12, so the second page carries the last two rows, and row 11
		// is 简介9, the last seeded title.
		Screens.pull(ptr, true);
		Screens.until(() -> rows(lv) == 12);
		assertEquals("简介9", title(lv, 11));

		// Position 1 is the first data row behind the header, the 项目概况 article.
		lv.performItemClick(lv, 1, 1);
		Activity article = Screens.next(tab);
		TextView t = (TextView) article.findViewById(R.id.qhsg_title1);
		Screens.until(() -> t.getText().length() > 0);
		assertEquals("项目概况", t.getText().toString());
		assertEquals("2024-05-01", ((TextView) article.findViewById(R.id.qhsg_time)).getText().toString());
		// The body is given to the web view as data with a base URL, so the check reads the
		// shadow's last loaded data, not a URL.
		assertTrue(shadowOf((WebView) article.findViewById(R.id.xiangmu_detail_web_content2)).getLastLoadDataWithBaseURL().data.contains("绿化率百分之四十"));
		article.findViewById(R.id.dianhua).performClick();
		Intent call = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:09718000001", call.getDataString());
		// a phone link in the article dials the whole number
		WebView content = (WebView) article.findViewById(R.id.xiangmu_detail_web_content2);
		// Calls the client's override hook directly, as the web view would for a tapped link in
		// the body.
		shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, "tel:09718000002");
		assertEquals("tel:09718000002", shadowOf(article).getNextStartedActivity().getDataString());

		// After qhsg_sgzx the same list view shows the other source's two rows.
		tab.findViewById(R.id.qhsg_sgzx).performClick();
		Screens.until(() -> rows(lv) == 2);
		assertEquals("夏季用电安全", title(lv, 1));
		// Position 2, behind the header, is the row title(lv, 1) read; the detail screen it starts
		// must get whichList 2.
		lv.performItemClick(lv, 2, 2);
		assertEquals(2, shadowOf(tab).getNextStartedActivity().getIntExtra("whichList", 0));
	}

	@Test
	public void informationPushOpensItsArticle() {
		// Only the id extra is given; the screen must load the title and date itself.
		Activity article = Robolectric.buildActivity(ShiguangzixunxiangqingActivity.class, new Intent().putExtra("id", "1")).setup().get();
		TextView t = (TextView) article.findViewById(R.id.qhsg_title);
		Screens.until(() -> t.getText().length() > 0);
		assertEquals("社区图书角开放", t.getText().toString());
		assertEquals("2024-05-05", ((TextView) article.findViewById(R.id.qhsg_time)).getText().toString());
	}
}
