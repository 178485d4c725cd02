package com.bririvo.qinghai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Server;

/** Test helpers: the stand-in server, waiting for answers, reading what a screen shows. */
public class Screens {
	/**
	 * The screens' addresses point at this port, so the encoded QR text and the API URLs the tests
	 * assert use it.
	 */
	public static final int PORT = 18765;

	public static void server() {
		try {
			// Port problems surface as a test failure rather than a checked exception each test
			// would have to declare.
			Server.start(PORT);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		// Every test calls this first, so the counts each test asserts start from the same tables,
		// not from rows an earlier test added.
		Server.reset();
	}

	/** Runs the main looper (and its delayed tasks) until the condition holds, or fails after 20 s. */
	public static void until(BooleanSupplier done) {
		// The deadline uses wall-clock time because answers arrive on other threads, which the
		// looper's simulated clock does not move.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Moves the main looper's clock 100 ms, so posted and delayed tasks due in that span
			// run before the check.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// A real pause lets threads outside the main looper, such as pending requests,
				// make progress before the next turn.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Logs in through the login screen, as a user does; returns the screen the login opens. */
	public static Activity login(String phone, String password) {
		Activity login = Robolectric.buildActivity(com.bririvo.qinghai.login.LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.et_telephone)).setText(phone);
		((TextView) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		// Peeks rather than takes, so that next() can still take the started intent.
		until(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login);
	}

	/** The next screen the activity started, created and resumed. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			// Null when the activity started nothing.
			return null;
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Drags a list down from its middle (or up, towards its end) far enough to refresh it, as a finger does. */
	public static void pull(View v, boolean up) {
		// Each move shifts by 10 px, so 100 moves drag 1000 px from the middle (downwards, or
		// upwards when up is set).
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f, d = up ? -10 : 10;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 100; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 5, MotionEvent.ACTION_MOVE, x, y + d * i, 0));
		// Lifts 100 ms after the last move (t+500), at the far end of the drag.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y + d * 100, 0));
	}

	/** The text of a text view of the screen. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The rows of a list, header and footer rows not counted (0 before it has an adapter). */
	public static int rows(ListView lv) {
		// For example, an adapter count of 11 with one footer row gives 10.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** A small picture file, as the camera or gallery hands one back. */
	public static File picture(String name) throws java.io.IOException {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	/** The texts of the shown text views of a screen, in layout order. */
	public static List<String> texts(Activity a) {
		List<String> out = new ArrayList<String>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A hidden or gone view is skipped with all its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Text views with empty text add nothing, so the list holds only shown words.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
