/*
 * Tests the splash screen's routing. With no saved token it opens login, with a token but no
 * community it opens the community choice, and with both it opens the main tabs.
 */
package com.bririvo.qinghai.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.bririvo.qinghai.Screens;
import com.bririvo.qinghai.shouye.MainTabActivity;
import com.bririvo.qinghai.util.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void server() {
		Screens.server();
	}

	private static Activity splashThenNext() {
		// Each call builds a fresh splash, which must start its next screen and finish itself.
		Activity splash = Robolectric.buildActivity(LoginStartActivity.class).setup().get();
		Screens.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertTrue(splash.isFinishing());
		return Screens.next(splash);
	}

	@Test
	public void splashWithoutSavedLoginOpensLogin() {
		assertEquals(LoginActivity.class, splashThenNext().getClass());
	}

	@Test
	public void splashRoutesASavedLoginByItsCommunity() {
		Context app = RuntimeEnvironment.getApplication();
		Common.getSharedPreferences(app).edit().putString("_token", "tok-system-2").commit();
		assertEquals(XiaoquActivity.class, splashThenNext().getClass());
		// Preferences persist within the test, so the second splash sees the token set above plus
		// this community.
		Common.getSharedPreferences(app).edit().putString("_group_identity", "3").putString("_group_name", "松风苑").commit();
		assertEquals(MainTabActivity.class, splashThenNext().getClass());
	}
}
