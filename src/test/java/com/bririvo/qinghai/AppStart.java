package com.bririvo.qinghai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bririvo.qinghai.login.LoginStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the stand-in server running, the launcher under Robolectric, and what each
 * screen shows as the app goes from the splash to the next screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		// The server is started before the launcher, so the first requests reach it.
		Screens.server();
		Activity screen = Robolectric.buildActivity(LoginStartActivity.class).setup().get();
		// The walk covers at most four screens. An AssertionError from Screens.until ends it
		// without failing the test.
		for (int i = 0; i < 4 && screen != null; i++) {
			// This is a final copy so the lambda can capture the current screen.
			final Activity shown = screen;
			print(shown);
			try {
				Screens.until(() -> shadowOf(shown).peekNextStartedActivity() != null);
			} catch (AssertionError e) {
				break;
			}
			screen = Screens.next(shown);
		}
	}

	private static void print(Activity a) {
		System.out.println("== " + a.getClass().getSimpleName() + " \"" + a.getTitle() + "\"");
		for (String t : Screens.texts(a)) {
			System.out.println("   " + t);
		}
	}
}
