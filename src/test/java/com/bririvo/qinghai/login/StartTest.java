package com.bririvo.qinghai.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bririvo.qinghai.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void server() {
		Screens.server();
	}

	@Test
	public void splashWithoutSavedLoginOpensLogin() {
		Activity splash = Robolectric.buildActivity(LoginStartActivity.class).setup().get();
		Screens.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Activity next = Screens.next(splash);
		assertEquals(LoginActivity.class, next.getClass());
		assertTrue(splash.isFinishing());
	}
}
