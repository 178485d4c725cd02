/*
 * Covers the questionnaire list, its paging and read marks, the answer flow through the server's
 * HTML page, and the native dialogs that replace page navigation and script alerts. questionList
 * follows the real path from login through the home pager to the list screen. row renders one
 * adapter row and reads one text view from it.
 */
package com.bririvo.qinghai.ownermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.Screens;
import com.bririvo.qinghai.shouye.ShouyeActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Server;

/**
 * Questionnaires, from the home tab's tile 调查问卷. Robolectric's WebView runs no page script, so the test does what the
 * server's page does in a browser: it reads the page the screen loads, posts the answers its form holds, and then
 * leaves the page, which the screen turns into its native dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

	@Before
	public void server() {
		Screens.server();
	}

	static Activity questionList() {
		Activity main = Screens.login("13800000001", "123456");
		Activity home = Robolectric.buildActivity(ShouyeActivity.class, new Intent(main, ShouyeActivity.class)).setup().get();
		ViewPager pager = (ViewPager) home.findViewById(R.id.shouye_pager);
		// The home pager is filled only after a request, so the test waits for a second page.
		// instantiateItem then builds page 1 directly, since that page may not be laid out yet.
		Screens.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
		((View) pager.getAdapter().instantiateItem(pager, 1)).findViewById(R.id.xuanxiang_pager_3).performClick();
		return Screens.next(home);
	}

	static String row(ListAdapter rows, int i, int id) {
		// Each call inflates a fresh row with no convertView or parent, so it reads the adapter's
		// data rather than the list's on-screen views.
		return ((TextView) rows.getView(i, null, null).findViewById(id)).getText().toString();
	}

	@Test
	public void questionnairesPageAndOneIsAnswered() throws Exception {
		for (int i = 0; i < 20; i++) {
			Server.table("questionnaires").add(new HashMap<String, Object>(Map.of("identity", "10" + i, "street_identity", "1",
					"title", "问卷" + i, "BHDTime", "2024-01-01", "EHDTime", "2099-12-31")));
		}
		Activity list = questionList();
		ListView lv = (ListView) list.findViewById(R.id.lv);
		// The list's adapter wraps the rows with a header and a footer, and the wrapped adapter
		// counts only data rows.
		ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// The first page holds 20 rows. The first is one the server already held, and the second
		// is shown as expired.
		Screens.until(() -> rows.getCount() == 20);
		assertEquals("物业服务满意度调查", row(rows, 0, R.id.title));
		assertEquals("调查时间：2024-01-01至2099-12-31", row(rows, 0, R.id.time));
		assertEquals("该问卷已过期", row(rows, 1, R.id.time));
		// Loading the list also records a read mark of type questionnaire on the server.
		assertEquals("questionnaire", Server.table("push_reads").get(0).get("type"));
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		// Clicking the footer loads the rest, 22 rows in all, so two rows were already on the
		// server and the last added one comes last.
		Screens.until(() -> rows.getCount() == 22);
		assertEquals("问卷19", row(rows, 21, R.id.title));

		lv.performItemClick(lv, 1, 1);
		Activity naire = Screens.next(list);
		WebView web = (WebView) naire.findViewById(R.id.question_naire_html_content);
		String url = shadowOf(web).getLastLoadedUrl();
		// The URL carries the community, the stored token, and identity 1 of the questionnaire at
		// position 1.
		assertEquals(Apps.apiUrl() + "/Client/Questionnaire/questionHtml/street_identity/1/token/tok-owner-1/identity/1", url);
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		// The page is fetched from the server directly, as a browser would, because the WebView
		// loads nothing.
		String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(html.contains("您对保洁服务是否满意？") && html.contains("name=\"q2\" value=\"一般\""));
		HttpURLConnection post = (HttpURLConnection) new URL(Apps.apiUrl() + "/Client/Questionnaire/answer").openConnection();
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			// The percent-encoded values must arrive decoded as the q1 and q2 checked below,
			// stored against user 1 of the token.
			out.write("token=tok-owner-1&questionnaire=1&q1=%E6%BB%A1%E6%84%8F&q2=%E4%B8%80%E8%88%AC".getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, post.getResponseCode());
		Map<String, Object> answer = Server.table("questionnaire_answers").get(0);
		assertEquals("1", answer.get("uid"));
		assertEquals("满意", answer.get("q1"));
		assertEquals("一般", answer.get("q2"));

		// Navigating to the done URL must be intercepted (the method returns true) and turned into
		// a native success dialog whose button closes the screen.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Apps.apiUrl() + "/Client/Questionnaire/done"));
		AlertDialog done = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提交成功", shadowOf(done).getMessage().toString());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.until(naire::isFinishing);
	}

	@Test
	public void aPageAlertBecomesANativeDialogThatLeaves() {
		Activity naire = Robolectric.buildActivity(QuestionNaireActivity.class, new Intent().putExtra("identity", "2")).setup().get();
		WebView web = (WebView) naire.findViewById(R.id.question_naire_html_content);
		// The alert is raised by hand through the chrome client. JsResult gets a no-op receiver
		// because the dialog, not the page, is under test.
		shadowOf(web).getWebChromeClient().onJsAlert(web, shadowOf(web).getLastLoadedUrl(), "暂无内容", new JsResult(r -> { }));
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The screen adds an exclamation mark to the page's message.
		assertEquals("暂无内容!", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.until(naire::isFinishing);
	}
}
