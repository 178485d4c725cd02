/*
 * Covers the home page's server-fed columns. Each test opens a column tile with
 * HomeScreens.openColumn, waits for an exact row count with waitRows, and compares row texts from
 * HomeScreens.row, which skips header rows. Screens opened inside the app are followed with
 * Screens.next, while dial, gallery and upload-service intents are read from Robolectric's
 * shadows. The new-message test runs the whole chain: form fields, a gallery result, a recorded
 * voice file, the submit, the stored column_items row, the uploads map, and the result handed back
 * so the column reloads.
 */
package com.bririvo.qinghai.shouye;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.bririvo.qinghai.shouye.HomeScreens.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.Screens;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Server;

/** The home page's server columns (notice, message, phone, Q&A) and a column item opened from a push. */
@RunWith(RobolectricTestRunner.class)
public class ColumnsTest {

	@Before
	public void server() {
		Screens.server();
	}

	@Test
	public void noticeColumnOpensAnItem() {
		Activity notices = openColumn("公告栏");
		ListView lv = notices.findViewById(R.id.notice_lanmu_lv);
		waitRows(lv, 2);
		assertEquals(List.of("电梯维保公告", "2024-06-07 09:00:00"), row(lv, 0));
		// Position 1 with id 1; the screen this starts must be a XiangqingActivity.
		lv.performItemClick(null, 1, 1);
		Activity item = Screens.next(notices);
		assertTrue(item instanceof XiangqingActivity);
		// animimageview going GONE marks the end of loading, so texts and WebView HTML are read
		// only after it.
		Screens.until(() -> item.findViewById(R.id.animimageview).getVisibility() == View.GONE);
		assertTrue(Screens.texts(item).containsAll(List.of("公告栏目", "电梯维保公告", "2024-06-07 09:00:00")));
		// html() returns the data last passed to loadDataWithBaseURL, so this checks the body
		// handed to the WebView, not rendered output.
		assertTrue(html(item, R.id.content).contains("<p>6月12日上午2号楼电梯停用维保。</p>"));
	}

	@Test
	public void messageColumnOpensAMessageAndTakesAReply() {
		Activity column = openColumn("业主留言");
		ListView lv = column.findViewById(R.id.liuyan_lanmu_lv);
		waitRows(lv, 2);
		assertEquals(List.of("留言人姓名:张明", "地址:春晖花园", "门牌号:3栋2单元101", "已回复", "2024-06-05 20:00:00"), row(lv, 0));
		lv.performItemClick(null, 1, 1);
		Activity detail = Screens.next(column);
		Screens.until(() -> Screens.texts(detail).contains("楼道灯坏了"));
		// 回复(1) counts the one stored reply. After posting, the label must read 回复(2) and the new
		// reply must be row 1 of message_detail_lv.
		assertTrue(Screens.texts(detail).containsAll(List.of("三楼楼道灯不亮。", "13800000001", "回复(1)")));
		ListView replies = detail.findViewById(R.id.message_detail_lv);
		assertEquals(List.of("李物业", "已安排电工明天上午维修。", "2024-06-05 21:00:00"), row(replies, 0));

		((TextView) detail.findViewById(R.id.message_detail_reply_content)).setText("谢谢，灯已修好。");
		detail.findViewById(R.id.message_detail_reply_submit).performClick();
		Screens.until(() -> Screens.texts(detail).contains("回复(2)"));
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("张明", "谢谢，灯已修好。"), row(replies, 1).subList(0, 2));
	}

	/** Opens the new-message screen from the message column; the phone grants what the screen asks. */
	private static Activity newMessage(Activity column) {
		// Both are set before the btn_push click so they are in effect when the form screen
		// starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		column.findViewById(R.id.btn_push).performClick();
		return Screens.next(column);
	}

	/**
	 * Builds one MotionEvent with the current uptime as both down and event time, at point (1,1)
	 * with no meta state, and dispatches it straight to the view. Here it sends ACTION_UP to end
	 * the hold that performLongClick began.
	 */
	private static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
	}

	@Test
	public void newMessageWithPhotoAndVoiceIsStoredAndItsPhotoUploaded() throws Exception {
		Activity column = openColumn("业主留言");
		waitRows(column.findViewById(R.id.liuyan_lanmu_lv), 2);
		Activity form = newMessage(column);
		((TextView) form.findViewById(R.id.message_biaoti)).setText("电梯异响");
		((TextView) form.findViewById(R.id.message_telephone)).setText("13800000001");
		((TextView) form.findViewById(R.id.message_content)).setText("2号楼电梯运行时有异响。");

		// A real 40x30 PNG is written to the cache dir so the bytes uploaded later can be compared
		// with this file.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lift.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		form.findViewById(R.id.message_image).performClick();
		((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.select_from_gallery).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The gallery result is fed back with the file's URI, the form reading the picture from
		// there.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		View record = form.findViewById(R.id.message_recording);
		// The long click starts recording. The file name is read from the private field
		// recordFileName so the test can write the recorded bytes there itself.
		record.performLongClick();
		String recording = ReflectionHelpers.getField(form, "recordFileName");
		Files.write(new File(recording).toPath(), "AAC voice".getBytes());
		// The player label reaching 3' shows that the recording timer has run; the stored
		// voice_time below is then 3.
		Screens.until(() -> "3'".equals(((TextView) form.findViewById(R.id.message_player)).getText().toString()));
		touch(record, MotionEvent.ACTION_UP);

		// Submitting finishes the form. The newest column_items row must then carry the typed
		// title, phone and text, with voice_time 3.
		form.findViewById(R.id.message_submit).performClick();
		Screens.until(form::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		List<Map<String, Object>> rows = Server.table("column_items");
		Map<String, Object> stored = rows.get(rows.size() - 1);
		assertEquals(List.of("12", "电梯异响", "13800000001", "2号楼电梯运行时有异响。", "3", "1"), List.of(stored.get("column"),
				stored.get("title"), stored.get("mobile"), stored.get("content"), stored.get("voice_time"), stored.get("street_identity")));
		// The voice goes up with the post: the uploads entry keyed by "/" plus the stored voice
		// path holds exactly the bytes written above.
		assertArrayEquals("AAC voice".getBytes(), Server.uploads.get("/" + stored.get("voice")));

		// The picture goes up separately through a started service. The loop takes started
		// services from the queue until it reaches the one with the upload action.
		Intent upload;
		do
			upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!"com.1580.qinghaishiguang.UPLOADIMAGE_SERVICE".equals(upload.getAction()));
		// Robolectric only records started services, so the test builds UploadImageService with
		// that intent and calls startCommand itself. The upload name joins the table, the new
		// row's identity and index 1.
		Robolectric.buildService(UploadImageService.class, upload).create().startCommand(0, 1);
		String name = "/uploads/column_items-" + stored.get("identity") + "-1.png";
		Screens.until(() -> Server.uploads.containsKey(name));
		assertArrayEquals(Files.readAllBytes(picture.toPath()), Server.uploads.get(name));

		// Hands the form's result intent back to the column with result code 1. The column's
		// reload on that result brings its list to 3 rows.
		shadowOf(column).receiveResult(form.getIntent(), 1, shadowOf(form).getResultIntent());
		waitRows(column.findViewById(R.id.liuyan_lanmu_lv), 3);
	}

	@Test
	public void blankMessageIsRefusedBeforeAnyRequest() {
		Activity column = openColumn("业主留言");
		Activity form = newMessage(column);
		((TextView) form.findViewById(R.id.message_biaoti)).setText("没有内容");
		((TextView) form.findViewById(R.id.message_telephone)).setText("13800000001");
		// The size is taken first, so the last check proves neither refused submit stored a row.
		int before = Server.table("column_items").size();
		form.findViewById(R.id.message_submit).performClick();
		assertEquals("不能发布空白信息！请输入内容", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.message_content)).setText("有内容");
		((TextView) form.findViewById(R.id.message_telephone)).setText("1380000");
		form.findViewById(R.id.message_submit).performClick();
		assertEquals("手机号码必须是11位", ShadowToast.getTextOfLatestToast());
		assertEquals(before, Server.table("column_items").size());
		assertTrue(!form.isFinishing());
	}

	@Test
	public void phoneColumnDialsAndQuestionColumnShowsAnswers() {
		Activity phones = openColumn("物业电话");
		ListView lv = phones.findViewById(R.id.dianhua_lanmu_lv);
		waitRows(lv, 2);
		// getView takes a raw adapter position, so adding the header count reaches data row 1, the
		// same row that row(lv, 1) reads.
		View row = lv.getAdapter().getView(1 + lv.getHeaderViewsCount(), null, lv);
		assertTrue(row(lv, 1).containsAll(List.of("电话名称:保安值班室", "电话:09718000012", "电话介绍:24小时值班")));
		// The tel button starts ACTION_DIAL with a tel: URI, which only opens the dialer and
		// places no call.
		row.findViewById(R.id.tel).performClick();
		Intent dial = shadowOf(phones).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:09718000012", dial.getDataString());

		Activity answers = openColumn("邻里问答");
		ListView qa = answers.findViewById(R.id.wenda_lanmu_lv);
		waitRows(qa, 1);
		assertEquals(List.of("问:车位如何申请？", "答:带房产证到物业服务中心登记。", "2024-06-02 11:00:00"), row(qa, 0));
	}

	@Test
	public void columnItemPushOpensTheItem() {
		// Logs in, then sends the notification-click broadcast with the custom-content JSON. The
		// activity it starts is built with buildActivity, because Robolectric only records started
		// intents.
		Screens.login("13800000001", "123456");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.baidu.android.pushservice.action.notification.CLICK")
				.putExtra("extra_extra_custom_content", "{\"tp\":\"Common\",\"msg\":\"142\"}"));
		Screens.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity item = Robolectric.buildActivity(XiangqingActivity.class, i).setup().get();
		Screens.until(() -> Screens.texts(item).contains("快递柜启用"));
		assertNotNull(html(item, R.id.content));
		assertEquals("公告栏目", ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
	}
}
