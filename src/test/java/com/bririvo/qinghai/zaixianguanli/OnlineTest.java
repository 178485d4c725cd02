/*
 * Drives the 在线管理 screens with Robolectric against the stub server. The tests cover the forum list
 * with paging, the announcement tab and the circle filter, then a post's page with its comment,
 * praise, share, voice and picture actions, and last the large-photo pager. Each test logs in
 * through systemLogin(), builds its screen activity from an intent, and waits on each condition
 * through Screens.until, because the screens fill themselves after their requests return. Texts
 * such as 周末一起打羽毛球 come from rows the server already holds, and rows the tests add to Server
 * tables change what it answers.
 */
package com.bririvo.qinghai.zaixianguanli;

import static com.bririvo.qinghai.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.Screens;
import com.bririvo.qinghai.shouye.Activiry_photolast;
import com.bririvo.qinghai.util.Common;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.Server;

/**
 * 在线管理 for a "system" account. Robolectric cannot launch a TabActivity's own activities (LocalActivityManager),
 * so after the switch to the tab its activity is started by the intent MainTabActivity gives the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

	/**
	 * Runs before each test, so the server is up before any test adds rows to its tables or logs
	 * in.
	 */
	@Before
	public void server() {
		Screens.server();
	}

	/**
	 * Logs in as the system account and confirms the next screen with its xiaoqu_btn_sure button.
	 * It returns the activity that click started, cast to the TabActivity holding the main tabs;
	 * tests that only need the session ignore it.
	 */
	static TabActivity systemLogin() {
		Activity choice = Screens.login("13900000002", "654321");
		choice.findViewById(R.id.xiaoqu_btn_sure).performClick();
		return (TabActivity) Screens.next(choice);
	}

	/**
	 * Asks the adapter for a fresh view of a row rather than reading the laid-out children. i + 1
	 * skips the header row at adapter position 0, so i counts data rows from 0.
	 */
	static String text(ListView lv, int i, int id) {
		return ((TextView) lv.getAdapter().getView(i + 1, null, lv).findViewById(id)).getText().toString();
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void forumPagesUpFiltersByCircleAndAnnouncementsOpenAsAnnouncements() {
		// Adds ten posts, 帖子0 to 帖子9, with identities 100 to 109, all in class 2 and circle 1,
		// each with no voice and one empty picture path.
		for (int i = 0; i < 10; i++) {
			Server.table("bbs_posts").add(new HashMap<String, Object>(Map.of("identity", "10" + i, "class_identity", "2", "quanzi_identity", "1",
					"circle_name", "春晖业主圈", "fullname", "张明", "content", "帖子" + i, "setup_time", "2024-06-01 08:00:00",
					"img", Arrays.asList(""), "voice", "", "voice_time", "0")));
		}
		TabActivity tabs = systemLogin();
		tabs.findViewById(R.id.radio_button2).performClick();
		assertEquals("i2", tabs.getTabHost().getCurrentTabTag());
		Activity tab = Robolectric.buildActivity(ZaixianguanliActivity.class, new Intent(tabs, ZaixianguanliActivity.class)).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) tab.findViewById(R.id.zaixiangguanli_lv);
		ListView lv = ptr.getRefreshableView();
		// The first page shows ten rows, though paging below reaches twelve: the ten added posts
		// plus posts the server already holds.
		Screens.until(() -> rows(lv) == 10);
		// Row 0 is post 1, whose comment count shows its one comment.
		assertEquals("周末一起打羽毛球", text(lv, 0, R.id.zaixianguanli_item_content));
		assertEquals("1", text(lv, 0, R.id.zaixianguanli_item_pinglun));
		// The last rows must be on screen before the pull at the end of the list can ask for the
		// next page.
		lv.setSelection(lv.getCount() - 2);
		Screens.until(() -> lv.getLastVisiblePosition() >= lv.getCount() - 2);
		Screens.pull(ptr, true);
		// The second page adds the two remaining posts, so 帖子9 is last, at row 11.
		Screens.until(() -> rows(lv) == 12);
		assertEquals("帖子9", text(lv, 11, R.id.zaixianguanli_item_content));

		// The announcement button reloads the same list, and its single row uses the gonggao item
		// layout.
		tab.findViewById(R.id.rb_gonggao).performClick();
		Screens.until(() -> rows(lv) == 1);
		assertEquals("本周六上午停水检修", text(lv, 0, R.id.gonggao_item_content));
		// Position 1 is the first data row, past the header.
		lv.performItemClick(lv, 1, 1);
		Activity detail = Screens.next(tab);
		assertEquals("公告详情", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		TextView content = (TextView) detail.findViewById(R.id.content);
		// The body is filled in after the page opens, so the test waits for any text rather than a
		// fixed one.
		Screens.until(() -> content.getText().length() > 0);

		tab.findViewById(R.id.rb_luntan).performClick();
		Screens.until(() -> rows(lv) == 10);
		tab.findViewById(R.id.shaixuan).performClick();
		AlertDialog filter = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ListView circles = (ListView) filter.findViewById(R.id.list);
		// The filter dialog lists two circles, and this list has no header, so position 1 is the
		// second of them.
		assertEquals(2, circles.getAdapter().getCount());
		circles.performItemClick(circles, 1, 1);
		// Only one post is left, so none of the ten added circle-1 posts belongs to the chosen
		// circle.
		Screens.until(() -> rows(lv) == 1);
		assertEquals("湖滨小区车位登记开始了", text(lv, 0, R.id.zaixianguanli_item_content));
	}

	@Test
	public void aPostIsCommentedLikedSharedPlayedAndOpensItsPicturesAndCommenter() {
		// Each test has its own external storage; the app reads the directory once, when Common is first loaded.
		Common.FILEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/QingHaiShiGuang/";
		// Only the session is needed; the post's page is then built straight from an intent with
		// identity 1 and class_id 2.
		systemLogin();
		Activity post = Robolectric.buildActivity(ZaixianguanliDetailActivity.class,
				new Intent().putExtra("identity", "1").putExtra("class_id", 2)).setup().get();
		TextView pl = (TextView) post.findViewById(R.id.pltotal), z = (TextView) post.findViewById(R.id.ztotal);
		// The other fields are read only after the comment total has appeared.
		Screens.until(() -> pl.getText().length() > 0);
		assertEquals("论坛详情", ((TextView) post.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("张明", ((TextView) post.findViewById(R.id.tv_user_name)).getText().toString());
		assertEquals("(1)", pl.getText().toString());
		assertEquals("5'", ((TextView) post.findViewById(R.id.voice_time)).getText().toString());
		assertTrue(Screens.texts(post).contains("算我一个"));

		post.findViewById(R.id.btn_comment).performClick();
		assertEquals(View.VISIBLE, post.findViewById(R.id.send).getVisibility());
		((TextView) post.findViewById(R.id.et_pinglun)).setText("我也报名");
		post.findViewById(R.id.submit).performClick();
		// Submitting adds a row to bbs_comments, so the comment total goes from (1) to (2).
		Screens.until(() -> "(2)".equals(pl.getText().toString()));
		// Index 1 is the new comment after the one already held; the server stores the logged-in
		// user as uid 2.
		assertEquals("我也报名", Server.table("bbs_comments").get(1).get("content"));
		assertEquals("2", Server.table("bbs_comments").get(1).get("uid"));
		assertTrue(Screens.texts(post).contains("我也报名"));
		post.findViewById(R.id.btn_praise).performClick();
		// The first praise raises the total to (2); the second is refused with a toast and leaves
		// it at (2).
		Screens.until(() -> "(2)".equals(z.getText().toString()));
		post.findViewById(R.id.btn_praise).performClick();
		Screens.until(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("(2)", z.getText().toString());

		GridView grid = (GridView) post.findViewById(R.id.my_gridview);
		// Both picture cells must exist and the first must show a loaded bitmap before sharing,
		// whose imagePath is checked to be a file.
		Screens.until(() -> grid.getChildCount() == 2
				&& ((ImageView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getDrawable() instanceof BitmapDrawable);
		post.findViewById(R.id.btn_share).performClick();
		// The share text is the post content followed by the share link for identity 1.
		assertEquals("周末一起打羽毛球" + Apps.apiUrl() + "/Client/SBBSList/share/identity/1", OnekeyShare.lastShown.text);
		assertTrue(new File(OnekeyShare.lastShown.imagePath).isFile());

		// Registers the voice url with ShadowMediaPlayer as 5000 ms long with no preparation
		// delay, so playback ends and the app shows its completion toast.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(post, Uri.parse(Apps.imageUrl() + "uploads/voice/bbs1.amr")),
				new ShadowMediaPlayer.MediaInfo(5000, 0));
		post.findViewById(R.id.lin_playmedia).performClick();
		Screens.until(() -> "语音播放完毕!".equals(ShadowToast.getTextOfLatestToast()));

		// Clicking the second picture starts the photo viewer with both picture paths and position
		// 1.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent photos = shadowOf(post).getNextStartedActivity();
		assertEquals(Activiry_photolast.class.getName(), photos.getComponent().getClassName());
		List<String> images = photos.getStringArrayListExtra("imagelist");
		assertEquals(Arrays.asList("uploads/picture/bbs1-a.png", "uploads/picture/bbs1-b.png"), images);
		assertEquals(1, photos.getIntExtra("position", 0));

		// Setting sex to 0 in the second profile row makes the user page show 保密.
		Server.table("profiles").get(1).put("sex", "0");
		ViewGroup comments = (ViewGroup) post.findViewById(R.id.lin_comment_item);
		// Child 0 is the comment already held, so its avatar opens the page of that commenter.
		comments.getChildAt(0).findViewById(R.id.touxiang_image).performClick();
		Activity user = Screens.next(post);
		TextView name = (TextView) user.findViewById(R.id.user_center_name);
		Screens.until(() -> name.getText().length() > 0);
		assertEquals("昵称:李物业", name.getText().toString());
		assertEquals("保密", ((TextView) user.findViewById(R.id.user_center_sex)).getText().toString());
		// Each community name is followed by ';', the last one included.
		assertEquals("春晖花园;湖滨小区;松风苑;", ((TextView) user.findViewById(R.id.user_center_xiaoqu)).getText().toString());
	}

	@Test
	public void largePhotosPageThroughAPostsPictures() {
		// Post 9 carries two picture paths for the pager to page through.
		Server.table("bbs_posts").add(new HashMap<String, Object>(Map.of("identity", "9", "class_identity", "2", "content", "两张图",
				"img", Arrays.asList("uploads/picture/bbs9-a.png", "uploads/picture/bbs9-b.png"))));
		systemLogin();
		Activity photos = Robolectric.buildActivity(LookLargePhotosActivity.class, new Intent().putExtra("identity", "9")).setup().get();
		ViewPager pager = (ViewPager) photos.findViewById(R.id.adv_pager);
		// The pager gets its adapter only once the post has loaded.
		Screens.until(() -> pager.getAdapter() != null);
		pager.setCurrentItem(1);
		// The counter reads current page over total, so page index 1 of two shows 2/2.
		assertEquals("2/2", ((TextView) photos.findViewById(R.id.number)).getText().toString());
	}
}
