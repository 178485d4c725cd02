/*
 * Drives the forum screens under Robolectric against the stub server: the post list with its class
 * tabs and paging, publishing a post, a post's detail screen, voice playback, the older forum
 * browser and the blank-comment check. Each test opens a screen, works it by clicks, text and
 * gestures, then reads the result back from the server's tables, the latest toast or the text on
 * screen. copyFirstPost grows the life_posts table so paging has more rows to fetch.
 * pullUpAtTheEnd brings the list's end into view before it pulls up.
 */
package com.bririvo.qinghai.shouye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.bririvo.qinghai.Screens.rows;
import static com.bririvo.qinghai.shouye.HomeScreens.shows;
import static com.bririvo.qinghai.shouye.HomeScreens.tile;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.Screens;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {
	/**
	 * Runs before each test, so every test starts from the stub server that Screens.server() sets
	 * up; tests then change its tables directly.
	 */
	@Before
	public void server() {
		Screens.server();
	}

	/** Ten copies of the first post, numbered from that identity. */
	private static void copyFirstPost(int identity) {
		// Each copy is a new LinkedHashMap made from row 0, so nested values such as its image
		// list are shared with that row. Only "identity" is replaced: with 100 the copies get
		// "100" to "109".
		for (int i = 0; i < 10; i++) {
			Map<String, Object> p = new LinkedHashMap<String, Object>(Server.table("life_posts").get(0));
			p.put("identity", "" + (identity + i));
			Server.table("life_posts").add(p);
		}
	}

	/** Scrolls to the end of the forum's list and pulls it up. */
	private static void pullUpAtTheEnd(Activity forum, ListView lv) {
		// Selecting the second-to-last position and waiting until it is laid out as visible makes
		// sure the gesture starts at the list's end.
		lv.setSelection(lv.getCount() - 2);
		Screens.until(() -> lv.getLastVisiblePosition() >= lv.getCount() - 2);
		// The pull is made on the PullToRefreshListView wrapper, not on the inner list; true asks
		// for a pull up, false for a pull down.
		Screens.pull(forum.findViewById(R.id.life_lv), true);
	}

	/**
	 * Runs with a 2000dp-tall screen so the list has room to lay out many rows at once.
	 */
	@Test
	@Config(qualifiers = "h2000dp")
	public void forumListsPostsByClassWithRefreshAndMore() {
		// There are 3 seeded posts plus these 10, so 13 in all. The first page shows 10, and one
		// pull-up adds the other 3.
		copyFirstPost(100);
		Activity forum = tile(R.id.xuanxiang_pager_sh);
		ListView lv = ((PullToRefreshListView) forum.findViewById(R.id.life_lv)).getRefreshableView();
		Screens.until(() -> lv.getAdapter() != null && rows(lv) == 10);
		assertTrue(shows(forum, "邻里闲谈") && shows(forum, "二手闲置") && !shows(forum, "湖滨杂谈"));
		pullUpAtTheEnd(forum, lv);
		Screens.until(() -> rows(lv) == 13);
		// past the last page the list stays, and the next pull asks for that page again
		pullUpAtTheEnd(forum, lv);
		// The empty page is reported only by toast; the assert after it checks that the row count
		// did not change.
		Screens.until(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(13, rows(lv));
		// With 23 posts now in the table, the third page is asked for again and holds 3 posts, so
		// the list grows from 13 to 16.
		copyFirstPost(200);
		pullUpAtTheEnd(forum, lv);
		Screens.until(() -> rows(lv) == 16);
		// A pull down reloads page one only, so the list drops from 16 rows back to 10.
		Screens.pull(forum.findViewById(R.id.life_lv), false);
		Screens.until(() -> rows(lv) == 10);
		((ViewGroup) forum.findViewById(R.id.lin_lifeclass)).getChildAt(1).performClick();
		// Clicking the second class tab limits the list to that class's single post.
		Screens.until(() -> rows(lv) == 1 && shows(forum, "九成新儿童自行车转让，价格面议。"));
		assertTrue(shows(forum, "张明"));
	}

	/**
	 * Walks the whole publish flow: open the form, pick a community, fill in the text, attach a
	 * picture and a voice clip, and submit. It then checks the server row, the voice upload, the
	 * picture upload by UploadImageService and the new post in the forum list.
	 */
	@Test
	public void publishAPostWithPhotoAndVoiceToChosenCommunities() throws Exception {
		Activity forum = tile(R.id.xuanxiang_pager_sh);
		Screens.until(() -> forum.findViewById(R.id.btn_push).getVisibility() == View.VISIBLE);
		forum.findViewById(R.id.btn_push).performClick();
		// A peek leaves the intent queued for Screens.next; this copy is kept so the form's result
		// can be delivered to the forum at the end.
		Intent push = shadowOf(forum).peekNextStartedActivity();
		Activity form = Screens.next(forum);
		assertTrue(form instanceof FabuxinxiActivity);
		assertTrue(shows(form, "发布信息"));

		form.findViewById(R.id.fabu_fanwei).performClick();
		// Kept as the request whose result the range screen hands back to the form.
		Intent pick = shadowOf(form).peekNextStartedActivity();
		Activity range = Screens.next(form);
		Screens.until(() -> shows(range, "春晖花园"));
		// The first data row comes after any header views, so the header count is used as its
		// child index.
		ListView circles = range.findViewById(R.id.lv);
		((CheckBox) circles.getChildAt(circles.getHeaderViewsCount()).findViewById(R.id.checkbox)).performClick();
		range.findViewById(R.id.btn_ok).performClick();
		// Robolectric does not pass results between activities by itself, so the range screen's
		// result code and intent are delivered to the form here.
		shadowOf(form).receiveResult(pick, shadowOf(range).getResultCode(), shadowOf(range).getResultIntent());

		((TextView) form.findViewById(R.id.baoxiu_biaoti)).setText("出租车位");
		((TextView) form.findViewById(R.id.baoxiu_content)).setText("地下车位出租，每月三百。");
		// The picture is written to the cache dir so its file URI can be returned as the picker's
		// result; the same bytes are looked for on the server later.
		File picture = new File(form.getCacheDir(), "car.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write("picture".getBytes());
		}
		form.findViewById(R.id.baoxiu_image).performClick();
		// getNextStartedActivity takes the picker's intent off the queue and answers it with
		// RESULT_OK and the file URI.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		View mic = form.findViewById(R.id.baoxiu_recording);
		// The clip file is written between the press and the release, and its path is expected
		// among the server's uploads after submit.
		mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		try (FileOutputStream out = new FileOutputStream(new File(form.getCacheDir(), "voice.aac"))) {
			out.write("voice".getBytes());
		}
		mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		form.findViewById(R.id.baoxiu_submit).performClick();
		Screens.until(() -> form.isFinishing());

		// The post just submitted is read as the last row of life_posts.
		Map<String, Object> post = Server.table("life_posts").get(Server.table("life_posts").size() - 1);
		assertEquals("地下车位出租，每月三百。", post.get("content"));
		assertEquals("1", post.get("class_identity"));
		assertEquals("1", post.get("street_identity"));
		assertTrue(Server.uploads.containsKey("/" + post.get("voice")));
		// Started services are queued in order and others may come first, so the loop skips ahead
		// to UploadImageService's intent.
		Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!upload.getComponent().getClassName().equals(UploadImageService.class.getName()))
			upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Robolectric does not run started services itself, so the service is built and its
		// command is run here with start id 1.
		Robolectric.buildService(UploadImageService.class, upload).create().startCommand(0, 1);
		// getOrDefault with an empty array keeps the check false, rather than failing on null,
		// until the upload is there. The stored name is built from the post identity and the photo
		// index 1.
		Screens.until(() -> "picture".equals(new String(Server.uploads.getOrDefault("/uploads/life-" + post.get("identity") + "-1.png", new byte[0]))));

		// Delivers the form's result to the forum, which then shows the new post.
		shadowOf(forum).receiveResult(push, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		Screens.until(() -> shows(forum, "地下车位出租，每月三百。"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aPostShowsPhotosAndCommentsAndTakesACommentALikeAndAShare() {
		// an empty photo between the two is left out of the grid
		((List<Map<String, Object>>) Server.table("life_posts").get(3).get("img")).add(1, new HashMap<>(Map.of("url", "", "status", "1")));
		Activity forum = tile(R.id.xuanxiang_pager_sh);
		Screens.until(() -> shows(forum, "二手闲置"));
		((ViewGroup) forum.findViewById(R.id.lin_lifeclass)).getChildAt(1).performClick();
		ListView lv = ((PullToRefreshListView) forum.findViewById(R.id.life_lv)).getRefreshableView();
		Screens.until(() -> rows(lv) == 1);
		// The only post is opened at position 1, not 0.
		lv.performItemClick(null, 1, 0);
		Activity post = Screens.next(forum);
		Screens.until(() -> shows(post, "还在吗？想看看车。"));
		// "(1)" is the comment count before a new one is added; it becomes "(2)" after submit.
		assertTrue(shows(post, "九成新儿童自行车转让，价格面议。") && shows(post, "(1)"));
		// The play row is hidden for a post that has no voice.
		assertEquals(View.GONE, post.findViewById(R.id.lin_playmedia).getVisibility());

		GridView photos = post.findViewById(R.id.my_gridview);
		assertEquals(2, photos.getAdapter().getCount());
		// Position 1 opens the second of the two photos, so the viewer reads "2/2".
		photos.performItemClick(null, 1, 1);
		assertTrue(shows(Screens.next(post), "2/2"));

		post.findViewById(R.id.btn_comment).performClick();
		((TextView) post.findViewById(R.id.et_pinglun)).setText("周末方便看车");
		post.findViewById(R.id.submit).performClick();
		Screens.until(() -> shows(post, "周末方便看车") && shows(post, "(2)"));

		post.findViewById(R.id.btn_praise).performClick();
		Screens.until(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		// The first like raises the count to "(2)"; a second press is refused by toast and does
		// not change it.
		Screens.until(() -> "(2)".equals(((TextView) post.findViewById(R.id.ztotal)).getText().toString()));
		post.findViewById(R.id.btn_praise).performClick();
		Screens.until(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));

		new File(Environment.getExternalStorageDirectory(), "imageCache").mkdirs(); // the app's image cache folder, made when it first caches a picture
		post.findViewById(R.id.btn_share).performClick();
		// The post is row 3 of life_posts, whose identity is 4, so both the share link and the
		// image name carry 4.
		assertTrue(OnekeyShare.lastShown.text.endsWith("/Client/BBSList/share/identity/4"));
		assertTrue(OnekeyShare.lastShown.imageUrl.endsWith("/uploads/life4-1.png"));
	}

	@Test
	public void aPostWithVoicePlaysIt() {
		Activity forum = tile(R.id.xuanxiang_pager_sh);
		ListView lv = ((PullToRefreshListView) forum.findViewById(R.id.life_lv)).getRefreshableView();
		// Only the 3 seeded posts are listed; position 2 opens the one with a voice clip.
		Screens.until(() -> lv.getAdapter() != null && rows(lv) == 3);
		lv.performItemClick(null, 2, 0);
		Activity post = Screens.next(forum);
		Screens.until(() -> shows(post, "有没有邻居周末一起去湟水河边跑步？") && shows(post, "6'"));
		// ShadowMediaPlayer plays only sources registered beforehand, so the exact URL the screen
		// uses, api_url plus "/uploads/life2.aac", is registered as 6000 ms long with no prepare
		// delay, matching the "6'" shown.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(post.getApplicationContext(), Uri.parse(
				RuntimeEnvironment.getApplication().getString(R.string.api_url) + "/uploads/life2.aac")), new ShadowMediaPlayer.MediaInfo(6000, 0));
		post.findViewById(R.id.lin_playmedia).performClick();
		// Advancing the main looper 7 s passes the end of the 6 s clip, which makes the completion
		// toast appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertEquals("语音播放完毕!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void olderForumBrowserRestartsAtPageOneOnAClassAndPostsToIt() {
		Screens.login("13800000001", "123456");
		// The older browser is built directly after login rather than reached through the home
		// tile.
		Activity old = Robolectric.buildActivity(ShenghuoluntanActivity.class).setup().get();
		ListView lv = old.findViewById(R.id.listview);
		Screens.until(() -> rows(lv) == 3);
		// The last adapter position is the "more" row; getView with a null convertView builds it
		// and it is clicked. Its label goes back to "加载更多" once the next page has arrived.
		View more = lv.getAdapter().getView(lv.getCount() - 1, null, lv);
		more.performClick();
		Screens.until(() -> "加载更多".equals(((TextView) more).getText().toString()));
		((ViewGroup) old.findViewById(R.id.layout)).getChildAt(0).performClick();
		// Picking a class reloads from page one, so the list is back to 3 rows after the extra
		// page.
		Screens.until(() -> rows(lv) == 3);

		old.findViewById(R.id.btn_push).performClick();
		Activity form = Screens.next(old);
		((TextView) form.findViewById(R.id.baoxiu_biaoti)).setText("问路");
		((TextView) form.findViewById(R.id.baoxiu_content)).setText("附近哪里有修鞋的？");
		form.findViewById(R.id.baoxiu_submit).performClick();
		Screens.until(() -> form.isFinishing());
		// The new post is stored with the class picked in the browser.
		assertEquals("1", Server.table("life_posts").get(Server.table("life_posts").size() - 1).get("class_identity"));
	}

	@Test
	public void aBlankCommentIsRefused() {
		Screens.login("13800000001", "123456");
		// Opens post 4's detail screen directly by passing its identity as an extra.
		Activity post = Robolectric.buildActivity(LunTanDetailActivity.class, new Intent().putExtra("identity", "4")).setup().get();
		Screens.until(() -> shows(post, "还在吗？想看看车。"));
		int comments = Server.table("life_comments").size();
		post.findViewById(R.id.btn_comment).performClick();
		((TextView) post.findViewById(R.id.et_pinglun)).setText("  ");
		post.findViewById(R.id.submit).performClick();
		assertEquals("请填写评论内容!", ShadowToast.getTextOfLatestToast());
		// The table size is unchanged, so no comment row was added.
		assertEquals(comments, Server.table("life_comments").size());
	}
}
