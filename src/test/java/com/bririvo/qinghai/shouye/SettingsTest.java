/*
 * Exercises the settings popup from the main frame, from other screens and from the rules screen,
 * as well as the version-update prompt and the expired-session prompt. Most tests log in with the
 * system account, open a popup through the screen's btn_set button, and use switchTo to pick a row
 * in its community list. They then check the title, the saved preferences, the reloaded content or
 * the latest toast. Session state is checked through the shared preferences field.
 */
package com.bririvo.qinghai.shouye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.Screens;
import com.bririvo.qinghai.benqutongzhi.BenqutongzhiwuyezhiduActivity;
import com.bririvo.qinghai.login.LoginActivity;
import com.bririvo.qinghai.personalcenter.GuanYuActivity;
import com.bririvo.qinghai.util.Common;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Server;

/** The settings popup, the update prompt and the session prompt. The home tab is started by the intent its tab gives it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The app's preferences, read through Common; a default of "x" in the checks below tells a key
	 * set to "" apart from a missing one.
	 */
	private final SharedPreferences share = Common.getSharedPreferences(RuntimeEnvironment.getApplication());

	@Before
	public void server() {
		Screens.server();
	}

	/**
	 * Waits for a notice of the first community so the home data is loaded; the switch tests later
	 * watch that notice be replaced.
	 */
	private static Activity home(Activity main) {
		Activity home = HomeScreens.shouye(main);
		Screens.until(() -> Screens.texts(home).contains("小区停水通知"));
		return home;
	}

	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/**
	 * Takes the next started activity off the queue and resolves its class, so repeated calls see
	 * successive starts.
	 */
	private static Class<?> started() throws ClassNotFoundException {
		return Class.forName(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * qiehuan reveals the community list. The click passes the row's view built by the adapter,
	 * with the row number used as both position and id.
	 */
	private static void switchTo(View pop, int row) {
		pop.findViewById(R.id.qiehuan).performClick();
		ListView lv = (ListView) pop.findViewById(R.id.xiaoqu_lv);
		assertEquals(View.VISIBLE, lv.getVisibility());
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
	}

	@Test
	public void mainPopupChecksVersionSwitchesCommunityAndExits() throws Exception {
		Activity main = HomeScreens.main("13900000002", "654321");
		Activity home = home(main);
		main.findViewById(R.id.btn_set).performClick();
		View pop = popup();
		assertEquals("1.0", ((TextView) pop.findViewById(R.id.banbenhao)).getText().toString());
		// The server reports no newer version than "1.0", so only a toast follows.
		pop.findViewById(R.id.genxin).performClick();
		Screens.until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		// Row 1 gives community identity "2" and its doorplate; row 2 below gives identity "3".
		switchTo(pop, 1);
		assertEquals("湖滨小区", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("2", share.getString("_group_identity", ""));
		assertEquals("1栋门卫室", share.getString("_group_doorplate", ""));
		// The home notices switch over to the new community's notices.
		Screens.until(() -> Screens.texts(home).contains("湖滨小区绿化修剪") && !Screens.texts(home).contains("小区停水通知"));
		assertEquals("小区切换成功", ShadowToast.getTextOfLatestToast());

		pop.findViewById(R.id.guanyu).performClick();
		assertEquals(GuanYuActivity.class, started());
		// Exiting from the popup finishes the main frame.
		pop.findViewById(R.id.tuichu).performClick();
		Screens.until(main::isFinishing);
	}

	@Test
	public void popupRebuiltByAHomePullDownSavesTheDoorplate() {
		Activity main = HomeScreens.main("13900000002", "654321");
		Activity home = home(main);
		PullToRefreshScrollView pull = (PullToRefreshScrollView) home.findViewById(R.id.shouye_pull);
		// the pull view has no size under Robolectric, so its refresh listener is called as a drag would
		ReflectionHelpers.<OnRefreshListener2<ScrollView>>getField(pull, "mOnRefreshListener2").onPullDownToRefresh(pull);
		// The refresh is done once its success message is logged.
		Screens.until(() -> ShadowLog.getLogsForTag("getinfo").stream().anyMatch(l -> "小区刷新成功".equals(l.msg)));
		// the refresh logs in again; the password goes in the body, not in a URL
		assertTrue(ShadowLog.getLogsForTag("HttpKit").stream().noneMatch(l -> l.msg.startsWith("GET URL:") && l.msg.contains("654321")));
		main.findViewById(R.id.btn_set).performClick();
		// The popup built after the refresh still saves both the identity and the doorplate of the
		// row picked.
		switchTo(popup(), 2);
		assertEquals("3", share.getString("_group_identity", ""));
		assertEquals("会所二楼", share.getString("_group_doorplate", ""));
	}

	@Test
	public void popupOfOtherScreensSwitchesAndLogsOut() throws Exception {
		Activity main = HomeScreens.main("13900000002", "654321");
		Activity home = home(main);
		// Another tile opens a separate screen, and that screen's own popup is the one used.
		home.findViewById(R.id.xuanxiang_pager_hd).performClick();
		Activity screen = Screens.next(home);
		screen.findViewById(R.id.btn_set).performClick();
		View pop = popup();
		switchTo(pop, 2);
		assertEquals("小区切换成功", ShadowToast.getTextOfLatestToast());
		assertEquals("3", share.getString("_group_identity", ""));
		assertEquals("会所二楼", share.getString("_group_doorplate", ""));

		// Logging out sets the token and the community identity to "", finishes the main frame and
		// starts the login screen.
		pop.findViewById(R.id.zhuxiao).performClick();
		assertEquals("", share.getString("_token", "x"));
		assertEquals("", share.getString("_group_identity", "x"));
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class, started());
	}

	// a community picked in the rules screen's own popup reloads that screen's rules
	@Test
	public void rulesScreenReloadsForTheCommunityPickedInItsPopup() {
		// A new rule is copied from row 2 and placed in community 3 with identity 6; the HashMap
		// copy allows putAll.
		Map<String, Object> rule = new HashMap<>(Server.table("wy_infor").get(2));
		rule.putAll(Map.of("identity", "6", "street_identity", "3", "title", "松风苑停车制度"));
		Server.table("wy_infor").add(rule);
		HomeScreens.main("13900000002", "654321");
		Activity rules = Robolectric.buildActivity(BenqutongzhiwuyezhiduActivity.class).setup().get();
		TextView title = rules.findViewById(R.id.wuyezhidu_title);
		// Before the switch the first community's rule is shown.
		Screens.until(() -> "装修管理制度".equals(title.getText().toString()));
		rules.findViewById(R.id.btn_set).performClick();
		switchTo(popup(), 2);
		Screens.until(() -> "松风苑停车制度".equals(title.getText().toString()));
	}

	@Test
	public void newerVersionIsOfferedAndDownloadedFromTheServer() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The server's latest version "1.1" is newer than the app's "1.0", so the update prompt is
		// shown after login.
		Server.table("versions").get(0).put("lastest", "1.1");
		ShouyeActivity home = (ShouyeActivity) home(Screens.login("13800000001", "123456"));
		Screens.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(prompt.isShowing());
		prompt.getContentView().findViewById(R.id.btnn_genxin).performClick();
		// The progress dialog stays open during the download, and the file is checked once it
		// closes.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		Screens.until(() -> !progress.isShowing());
		assertEquals("qinghai.apk", home.fileDownloaded.getName());
	}

	@Test
	public void expiredSessionPromptClearsTheSessionAndOpensLogin() throws Exception {
		Activity main = Screens.login("13800000001", "123456");
		Server.table("users").get(0).put("token", "tok-owner-2"); // the server no longer knows the app's token
		Activity home = HomeScreens.shouye(main);
		Screens.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		// The prompt appears once the home screen's request is refused because the token is no
		// longer known.
		assertEquals("登录已失效，是否重新登录", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.until(home::isFinishing);
		assertEquals("", share.getString("_token", "x"));
		// Accepting clears the community name as well as the token, finishes home and starts the
		// login screen.
		assertEquals("", share.getString("_group_name", "x"));
		assertEquals(LoginActivity.class, started());
	}
}
