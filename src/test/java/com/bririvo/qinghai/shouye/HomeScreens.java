package com.bririvo.qinghai.shouye;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.Screens;
import com.bririvo.qinghai.login.XiaoquActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helpers for the home page and the screens it opens. Robolectric (SDK 35) cannot run the activities of a
 * TabActivity (LocalActivityManager fails in ActivityThread.performLaunchActivity), so after the real login the
 * home tab's ShouyeActivity is started by the intent MainTabActivity gives its tab.
 */
class HomeScreens {
	/**
	 * Set by every main() call, so it holds the frame from the latest login. HomeTest reaches the
	 * community popup through it.
	 */
	static Activity main;

	/** Logs in as the owner and opens the home tab; waits until its columns and news are in. */
	static Activity home() {
		return home("13800000001", "123456");
	}

	/** Logs in and opens the home tab; waits until its columns and news are in. */
	static Activity home(String phone, String password) {
		Activity home = shouye(main(phone, password));
		// Waits for the "意见箱" column and the "小区停水通知" news from the stub data.
		Screens.until(() -> Screens.texts(home).contains("意见箱") && Screens.texts(home).contains("小区停水通知"));
		return home;
	}

	/** Logs in, taking the first community when there is a choice; returns the main tabs. */
	static Activity main(String phone, String password) {
		main = Screens.login(phone, password);
		// Accounts with a choice of communities land on XiaoquActivity first. Confirming takes the
		// community selected there.
		if (main instanceof XiaoquActivity) {
			main.findViewById(R.id.xiaoqu_btn_sure).performClick();
			main = Screens.next(main);
		}
		return main;
	}

	/** The home tab's screen, started by the intent the main tabs give it. */
	static Activity shouye(Activity main) {
		return Robolectric.buildActivity(ShouyeActivity.class, new Intent(main, ShouyeActivity.class)).setup().get();
	}

	/** Logs in as the owner and taps a tile of the home screen; returns the screen it opens. */
	static Activity tile(int id) {
		return tile("13800000001", "123456", id);
	}

	static Activity tile(String phone, String password, int id) {
		// Unlike home(), this does not wait for the columns and news. The tiles are there once the
		// screen is set up.
		Activity home = shouye(main(phone, password));
		home.findViewById(id).performClick();
		return Screens.next(home);
	}

	/** The screen a fixed tile of the home page's menu page opens. */
	static Activity openTile(Activity home, int page, int tile) {
		page(home, page).findViewById(tile).performClick();
		return Screens.next(home);
	}

	/** Clicks the view showing that text. */
	static void click(View root, String text) {
		// Only touchable views are searched, and the first TextView with exactly that text is
		// clicked.
		for (View v : root.getTouchables())
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				v.performClick();
				return;
			}
		throw new AssertionError("nothing shows " + text);
	}

	static View page(Activity home, int i) {
		ViewPager pager = home.findViewById(R.id.shouye_pager);
		// instantiateItem gives the page's view without swiping the pager to it.
		return (View) pager.getAdapter().instantiateItem(pager, i);
	}

	static Class<?> opened(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		// Gives null when no activity was started, or when the intent names no component.
		return i == null ? null : i.getComponent() == null ? null : classOf(i);
	}

	static Class<?> classOf(Intent i) {
		try {
			// A missing class fails the test instead of being declared by every caller.
			return Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The screen the home page's column tile of that name opens. */
	static Activity openColumn(String name) {
		Activity home = home();
		View tile;
		try {
			// The column is looked for on page 1 first, then on page 2; column throws
			// AssertionError when the name is absent.
			tile = column(page(home, 1), name);
		} catch (AssertionError e) {
			tile = column(page(home, 2), name);
		}
		tile.performClick();
		return Screens.next(home);
	}

	/** The column tile named so. */
	static View column(View page, String name) {
		for (View v : page.getTouchables())
			if (v.getId() == R.id.shouye_lanmu_item_rl
					&& name.equals(((TextView) ((ViewGroup) v.getParent()).findViewById(R.id.shouye_lanmu_item_name)).getText().toString()))
				return v;
		throw new AssertionError("no column " + name);
	}

	/** Pulls the view down to refresh: its views have no size under Robolectric, so no drag reaches the refresh. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void pullDown(View v) {
		((PullToRefreshBase.OnRefreshListener2) ReflectionHelpers.getField(v, "mOnRefreshListener2")).onPullDownToRefresh((PullToRefreshBase) v);
	}

	/** The texts of a list's row, header rows not counted. */
	static List<String> row(ListView lv, int i) {
		List<String> out = new ArrayList<String>();
		// i counts data rows only; the header rows are added to reach the adapter position.
		collect(lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Empty texts are left out of the result.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	static void waitRows(ListView lv, int n) {
		Screens.until(() -> lv.getAdapter() != null && Screens.rows(lv) == n);
	}

	static boolean shows(Activity a, String text) {
		// Matches a substring of the joined list of texts, so a longer text that contains it also
		// counts.
		return Screens.texts(a).toString().contains(text);
	}

	static String html(Activity a, int id) {
		// Only the last loadDataWithBaseURL call on that WebView is seen.
		return shadowOf((WebView) a.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}
}
