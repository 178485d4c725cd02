/*
 * Checks the main tab frame after login: which tabs each kind of account sees, the notice badge,
 * how the mall tab behaves, and exiting with two back presses. visibleTabs reads the labels of the
 * tab bar's visible radio buttons in order, so one string comparison covers both the order of the
 * tabs and which ones are hidden. The owner account lands on the tabs straight away. The system
 * account first picks a community on a choice screen.
 */
package com.bririvo.qinghai.shouye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.TabActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainFrameTest {

	@Before
	public void server() {
		Screens.server();
	}

	/**
	 * Returns List.toString of the visible labels, for example "[首页, 商城]"; hidden buttons are
	 * skipped.
	 */
	private static String visibleTabs(Activity tabs) {
		RadioGroup bar = (RadioGroup) tabs.findViewById(R.id.main_tab);
		java.util.List<String> out = new java.util.ArrayList<String>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (bar.getChildAt(i).getVisibility() == View.VISIBLE) {
				out.add(((TextView) bar.getChildAt(i)).getText().toString());
			}
		}
		return out.toString();
	}

	@Test
	public void ownerSeesTheTabsTheBadgeAndTheMall() {
		TabActivity tabs = (TabActivity) Screens.login("13800000001", "123456");
		assertEquals("[首页, 商城, 青海时光, 本区通知]", visibleTabs(tabs));
		TextView badge = (TextView) tabs.findViewById(R.id.main_tongzhi_message);
		// the badge shows from the start; its count comes with the answer
		Screens.until(() -> badge.getVisibility() == View.VISIBLE && badge.getText().length() > 0);
		// The owner's badge count is "1".
		assertEquals("1", badge.getText().toString());
		tabs.findViewById(R.id.radio_button1).performClick();
		// Tab tag "i1" is the second tab; the mall title confirms it opened.
		Screens.until(() -> "i1".equals(tabs.getTabHost().getCurrentTabTag()));
		assertEquals("商城", ((TextView) tabs.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void systemAccountSeesOnlineManagementAndNoMallWhereThereIsNone() {
		// This account gets a community choice screen before the tabs; the second community is
		// picked.
		Activity choice = Screens.login("13900000002", "654321");
		RadioGroup rg = (RadioGroup) choice.findViewById(R.id.xiaoqu_rg);
		rg.check(rg.getChildAt(1).getId());
		choice.findViewById(R.id.xiaoqu_btn_sure).performClick();
		TabActivity tabs = (TabActivity) Screens.next(choice);
		assertEquals("[首页, 商城, 在线管理, 青海时光, 本区通知]", visibleTabs(tabs));
		TextView badge = (TextView) tabs.findViewById(R.id.main_tongzhi_message);
		// The badge is checked only once the loading animation is gone, so its hidden state is
		// final and not still loading.
		Screens.until(() -> tabs.findViewById(R.id.animimageview).getVisibility() == View.GONE);
		assertEquals(View.GONE, badge.getVisibility());
		tabs.findViewById(R.id.radio_button1).performClick();
		Screens.until(() -> "本小区暂未开通商城".equals(ShadowToast.getTextOfLatestToast()));
		// The mall tab is refused by toast, and the frame stays on the first tab, "i0".
		assertEquals("i0", tabs.getTabHost().getCurrentTabTag());
	}

	@Test
	public void backPressedTwiceExits() {
		Activity tabs = Screens.login("13800000001", "123456");
		// The first back press only shows the toast and keeps the activity open; the second
		// finishes it.
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(tabs.isFinishing());
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Screens.until(tabs::isFinishing);
	}
}
