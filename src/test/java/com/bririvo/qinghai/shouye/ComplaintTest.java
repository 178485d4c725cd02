/*
 * Exercises the complaint and suggestion tile against the stub server's complaints table, for an
 * owner account and for an account with reply controls. complaints() logs in, opens the tile and
 * waits for a known row. RepairTest.open, record and returnTo are shared helpers for opening a
 * detail, recording voice and handing a form's result back. The tests cover both tabs, a reply, a
 * submit with photo and voice, refusal of blank forms before any row is stored, and how a
 * load-more page joins the list.
 */
package com.bririvo.qinghai.shouye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.Screens;
import com.bririvo.util.PathMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ComplaintTest {

	@Before
	public void server() {
		Screens.server();
	}

	/**
	 * Logs in with the given account, opens the tile, and waits for a row text that the suggestion
	 * tab does not show. Callers therefore start on the complaint tab with its data loaded.
	 */
	static Activity complaints(String phone, String password) {
		Activity list = HomeScreens.tile(phone, password, R.id.xuanxiang_pager_ts);
		Screens.until(() -> Screens.texts(list).contains("消防通道经常有车..."));
		return list;
	}

	@Test
	public void ownerBrowsesBothTabsAndReadsAComplaint() {
		Activity list = complaints("13800000001", "123456");
		assertTrue(Screens.texts(list).containsAll(Arrays.asList("隔壁楼夜间装修噪...", "已回复")));
		list.findViewById(R.id.JianyiBtn).performClick();
		Screens.until(() -> Screens.texts(list).contains("建议在东门增设快..."));
		assertFalse(Screens.texts(list).contains("消防通道经常有车..."));
		list.findViewById(R.id.ToushuBtn).performClick();
		Screens.until(() -> Screens.texts(list).contains("隔壁楼夜间装修噪..."));

		Activity detail = RepairTest.open(list, R.id.tousu_lv, 2, "夜间施工噪音");
		// The list shows shortened text ending in "..."; the detail shows the full text with its
		// reply.
		assertTrue(Screens.texts(detail).containsAll(Arrays.asList("隔壁楼夜间装修噪音很大，影响休息。", "电话:13800000001", "5'",
				"回复(1)", "李物业:", "已联系施工方，晚十点后停止施工。")));
		// For the owner tv_tousu stays hidden; the second account sees it VISIBLE until a reply is
		// posted.
		assertEquals(View.GONE, detail.findViewById(R.id.tv_tousu).getVisibility());
		AdapterView<?> photos = (AdapterView<?>) detail.findViewById(R.id.my_gridview);
		assertEquals(2, photos.getAdapter().getCount());
		// Tapping the first photo starts a viewer carrying the whole imagelist, both paths in
		// stored order, not just the tapped one.
		photos.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("uploads/complain-1-1.png", "uploads/complain-1-2.png"),
				shadowOf(detail).getNextStartedActivity().getStringArrayListExtra("imagelist"));
	}

	@Test
	public void administratorReplies() {
		// The second account opens row 1 and gets the manager reply controls.
		Activity detail = RepairTest.open(complaints("13900000002", "654321"), R.id.tousu_lv, 1, "车辆乱停");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_tousu).getVisibility());
		detail.findViewById(R.id.manager_huifu).performClick();
		// The reply box is a PopupWindow, found through the application shadow's latest popup.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((TextView) popup.findViewById(R.id.manager_et_pinglun)).setText("已安排保安劝离。");
		popup.findViewById(R.id.manager_submit).performClick();
		Screens.until(() -> Screens.texts(detail).contains("已安排保安劝离。"));
		assertTrue(Screens.texts(detail).containsAll(Arrays.asList("回复(1)", "李物业:")));
		assertEquals(View.GONE, detail.findViewById(R.id.tv_tousu).getVisibility());
		// is_reply of row 1 must turn to 1 once the reply is stored.
		assertEquals("1", Server.table("complaints").get(1).get("is_reply"));
	}

	@Test
	public void ownerSubmitsASuggestionWithPhotoAndVoice() throws Exception {
		// External storage is mounted and given free space before the form opens: 100000 blocks,
		// 50000 free and 50000 available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		Activity list = complaints("13800000001", "123456");
		list.findViewById(R.id.JianyiBtn).performClick();
		Screens.until(() -> Screens.texts(list).contains("建议在东门增设快..."));
		list.findViewById(R.id.btn_push).performClick();
		// The start intent is only peeked, so Screens.next can still open it. It is kept to hand
		// the result back through RepairTest.returnTo.
		Intent started = shadowOf(list).peekNextStartedActivityForResult().intent;
		Activity form = Screens.next(list);
		// Opened from the suggestion tab, the form starts with the suggestion radio checked; the
		// stored type is then 1.
		assertTrue(((RadioButton) form.findViewById(R.id.fabu_JianyiBtn)).isChecked());
		((TextView) form.findViewById(R.id.baoxiu_biaoti)).setText("增加儿童游乐设施");
		((TextView) form.findViewById(R.id.baoxiu_content)).setText("建议在中心花园增加滑梯。");
		form.findViewById(R.id.baoxiu_image).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(R.id.select_from_gallery).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(Screens.picture("slide.png"))));
		RepairTest.record(form.findViewById(R.id.baoxiu_recording),
				new File(Environment.getExternalStorageDirectory(), "Qinghaishiguang/read.amr"));
		form.findViewById(R.id.baoxiu_submit).performClick();
		RepairTest.returnTo(list, started, form);

		// Index 3 is the row the submit added after the three already present.
		Map<String, Object> row = Server.table("complaints").get(3);
		assertEquals(Arrays.asList("增加儿童游乐设施", "1"), Arrays.asList(row.get("title"), row.get("type")));
		// img holds a comma-terminated list of uploaded paths. With one picture it is a single
		// uploads/uploaded_images1-…png entry followed by a comma.
		assertTrue(((String) row.get("img")).matches("uploads/uploaded_images1-.*\\.png,"));
		assertTrue(Server.uploads.containsKey("/" + row.get("voice")));
		Screens.until(() -> Screens.texts(list).contains("建议在中心花园增..."));
		// After the return the suggestion list must hold the 东门 row once, so the reload replaced
		// the rows rather than appending to them.
		assertEquals(1, Screens.texts(list).stream().filter("建议在东门增设快..."::equals).count());
	}

	@Test
	public void anEmptyTitleOrTextIsRefusedBeforeAnyRequest() {
		Activity list = complaints("13800000001", "123456");
		list.findViewById(R.id.btn_push).performClick();
		Activity form = Screens.next(list);
		((TextView) form.findViewById(R.id.baoxiu_content)).setText("内容");
		form.findViewById(R.id.baoxiu_submit).performClick();
		assertEquals("请输入标题!", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.baoxiu_biaoti)).setText("标题");
		((TextView) form.findViewById(R.id.baoxiu_content)).setText("");
		form.findViewById(R.id.baoxiu_submit).performClick();
		assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
		// 3 is the table size before any submit, so neither refusal reached the server.
		assertEquals(3, Server.table("complaints").size());
		assertFalse(form.isFinishing());
	}

	@Test
	public void loadMoreBringsTheNextPageOnce() {
		// Adds complaints 4 to 13 for uid 1, all of type 2 and not replied, so the list needs more
		// than one page.
		for (int i = 4; i <= 13; i++) {
			Server.table("complaints").add(new LinkedHashMap<String, Object>(Map.of("complain_identity", "" + i, "uid", "1",
					"street_identity", "1", "type", "2", "content", "第" + i + "条投诉内容较长", "setup_time", "2024-06-06", "is_reply", "0")));
		}
		Activity list = complaints("13800000001", "123456");
		ListView lv = (ListView) list.findViewById(R.id.tousu_lv);
		// The adapter count includes two non-data rows, one at each end, which the loop below
		// skips; 10 data rows make up the first page.
		assertEquals(10, lv.getAdapter().getCount() - 2);
		// The last adapter view is the load-more row; clicking it requests the next page.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		Screens.until(() -> lv.getAdapter().getCount() - 2 > 10);
		List<String> ids = new ArrayList<String>();
		for (int i = 1; i < lv.getAdapter().getCount() - 1; i++) {
			ids.add(((PathMap) lv.getAdapter().getItem(i)).getString("complain_identity"));
		}
		// The first page's ten ids are 11 down to 4, then 2 and 1. The second page adds 13 and 12
		// after them, and id 3 is on neither page.
		assertEquals(Arrays.asList("11", "10", "9", "8", "7", "6", "5", "4", "2", "1", "13", "12"), ids);
	}
}
