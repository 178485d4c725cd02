/*
 * Tests the login screen. An owner with one community lands on the main tabs, a user with several
 * communities picks one first, a wrong password or a short phone is refused, and phones used
 * before are offered in a drop-down. Results are read from the shared preferences that Common
 * provides, where a login keeps its token and community identity.
 */
package com.bririvo.qinghai.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.Screens;
import com.bririvo.qinghai.shouye.MainTabActivity;
import com.bririvo.qinghai.util.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void server() {
		Screens.server();
	}

	private static SharedPreferences share(Activity a) {
		// These are the preferences the screens write their login to, under the keys _token and
		// _group_identity.
		return Common.getSharedPreferences(a.getApplicationContext());
	}

	@Test
	public void ownerWithOneCommunityLogsInToTheTabs() {
		Activity tabs = Screens.login("13800000001", "123456");
		assertEquals(MainTabActivity.class, tabs.getClass());
		assertEquals("tok-owner-1", share(tabs).getString("_token", ""));
		assertEquals("1", share(tabs).getString("_group_identity", ""));
		// The title bar of the tabs shows the name of the single community.
		assertEquals("春晖花园", ((TextView) tabs.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void severalCommunitiesAreChosenBeforeTheTabs() {
		Activity choice = Screens.login("13900000002", "654321");
		assertEquals(XiaoquActivity.class, choice.getClass());
		RadioGroup rg = (RadioGroup) choice.findViewById(R.id.xiaoqu_rg);
		// There is one radio button per community. Checking the second must store community
		// identity 2 and show that community's name on the tabs.
		assertEquals(3, rg.getChildCount());
		rg.check(rg.getChildAt(1).getId());
		choice.findViewById(R.id.xiaoqu_btn_sure).performClick();
		Activity tabs = Screens.next(choice);
		assertEquals(MainTabActivity.class, tabs.getClass());
		assertEquals("2", share(tabs).getString("_group_identity", ""));
		assertEquals("湖滨小区", ((TextView) tabs.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void wrongPasswordIsRefused() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.et_telephone)).setText("13800000001");
		((TextView) login.findViewById(R.id.et_password)).setText("000000");
		login.findViewById(R.id.btn_login).performClick();
		Screens.until(() -> "账号或者密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused login starts no screen and leaves the token at the default empty string.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", share(login).getString("_token", ""));
	}

	@Test
	public void shortPhoneIsRefusedBeforeAnyRequest() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.et_telephone)).setText("1380000");
		((TextView) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		// There is no waiting here, because a 7-digit phone is refused before any request and the
		// toast is already shown after the click.
		assertEquals("手机号码必须是11位", ShadowToast.getTextOfLatestToast());
		((TextView) login.findViewById(R.id.et_telephone)).setText("");
		login.findViewById(R.id.btn_login).performClick();
		// An empty phone is a separate case with its own message.
		assertEquals("请输入您的手机号码!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dropDownListsPhonesUsedBefore() {
		// A first successful login records its phone, so the drop-down on a fresh login screen has
		// exactly one entry.
		Screens.login("13800000001", "123456");
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_xuanze).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView lv = (ListView) pop.getContentView().findViewById(R.id.listview);
		assertEquals(1, lv.getAdapter().getCount());
		lv.performItemClick(null, 0, 0);
		assertEquals("13800000001", ((TextView) login.findViewById(R.id.et_telephone)).getText().toString());
	}
}
