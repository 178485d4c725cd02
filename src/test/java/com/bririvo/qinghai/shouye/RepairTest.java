/*
 * Walks an owner and a property manager through the repair screens: the list, a new report with
 * photo and voice, reading a report, confirming it done, and replying. Static helpers open the
 * repair list for a login, open a row's detail, hold the record button down, and hand a finished
 * screen's result back to its caller, because Robolectric does not deliver activity results by
 * itself. Repair rows live in the stub server's "repairs" table, which the tests read to check
 * what the screens sent.
 */
package com.bririvo.qinghai.shouye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.Screens;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.Server;

/**
 * The h2000dp qualifier gives a screen 2000dp tall, so the lists have room to lay out their rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RepairTest {

	@Before
	public void server() {
		Screens.server();
	}

	/**
	 * Package-visible so other tests can open the repair list; "编号1" showing is taken as the sign
	 * that the first page has arrived.
	 */
	static Activity repairs(String phone, String password) {
		Activity list = HomeScreens.tile(phone, password, R.id.xuanxiang_pager_bx);
		Screens.until(() -> Screens.texts(list).contains("编号1"));
		return list;
	}

	/**
	 * Clicks a list position and waits for the detail to show the given text. In these tests
	 * position 1 opens the repair in table row 0, and position 3 the one in row 2.
	 */
	static Activity open(Activity list, int listId, int position, String shown) {
		ListView lv = (ListView) list.findViewById(listId);
		lv.performItemClick(null, position, 0);
		Activity detail = Screens.next(list);
		Screens.until(() -> Screens.texts(detail).contains(shown));
		return detail;
	}

	/** Holds the record button down while "the microphone" writes the file. */
	static void record(View button, File into) throws Exception {
		// Both events share the down time t, and the up event is stamped 2000 ms later, so the
		// press lasts two seconds.
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Writes a few bytes while the button is held, so the file has content when the button is
		// released.
		try (FileOutputStream out = new FileOutputStream(into)) {
			out.write(new byte[] { 35, 33, 65, 77, 82, 10 });
		}
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Hands what a finished screen returned to the screen that started it. */
	static void returnTo(Activity caller, Intent started, Activity done) {
		// Waits for finish() first, since the result code and intent are only final once the
		// screen is finishing.
		Screens.until(() -> done.isFinishing());
		// receiveResult calls the caller's onActivityResult with the same intent the caller
		// started.
		shadowOf(caller).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	@Test
	public void ownerReportsARepairWithPhotoAndVoice() throws Exception {
		Activity list = repairs("13800000001", "123456");
		list.findViewById(R.id.btn_baoxiu).performClick();
		// peek leaves the intent in the queue, so the following Screens.next call can still find
		// it.
		Intent started = shadowOf(list).peekNextStartedActivityForResult().intent;
		Activity form = Screens.next(list);
		((TextView) form.findViewById(R.id.baoxiu_biaoti)).setText("卫生间漏水");
		((TextView) form.findViewById(R.id.baoxiu_content)).setText("卫生间天花板渗水。");
		form.findViewById(R.id.baoxiu_image).performClick();
		// Answers the image picker with a file URI and RESULT_OK, as a gallery would.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(Screens.picture("leak.png"))));
		record(form.findViewById(R.id.baoxiu_recording), new File(form.getCacheDir(), "voice.aac"));
		form.findViewById(R.id.baoxiu_submit).performClick();
		returnTo(list, started, form);

		// Three repairs are seeded, so the new report is table row 3, the fourth.
		Map<String, Object> row = Server.table("repairs").get(3);
		assertEquals("卫生间漏水", row.get("title"));
		assertTrue(((String) row.get("voice")).endsWith(".aac"));
		Intent upload = shadowOf(form).getNextStartedService();
		// Other services may be started first, so the loop moves on until it reaches the intent
		// that carries "imageurls2".
		while (!upload.hasExtra("imageurls2")) {
			upload = shadowOf(form).getNextStartedService();
		}
		// Robolectric does not run started services, so the upload service is built with the
		// captured intent and given start id 1.
		Robolectric.buildService(UploadImageService.class, upload).create().startCommand(0, 1);
		// repair-4-1.png is the first photo of the new repair 4.
		Screens.until(() -> Server.uploads.containsKey("/uploads/repair-4-1.png"));
		Screens.until(() -> Screens.texts(list).contains("编号4"));
		assertTrue(Screens.texts(list).contains("卫生间天花板渗水。"));
		// 编号3 is not listed for this owner, while the manager's list shows it.
		assertFalse(Screens.texts(list).contains("编号3"));
	}

	@Test
	public void ownerReadsARepairWithPhotosVoiceAndReply() {
		Activity detail = open(repairs("13800000001", "123456"), R.id.listView_baoxiu, 1, "回复(1)");
		assertTrue(Screens.texts(detail).containsAll(Arrays.asList("厨房水槽下水管漏水，请尽快维修。", "电话:13800000001",
				"门牌号:3栋2单元101", "李物业:", "已安排师傅明天上午上门。", "8'")));
		// tv_baoxiu shows while a report has no reply; in the manager test it is visible at 回复(0)
		// and gone after the reply.
		assertEquals(View.GONE, detail.findViewById(R.id.tv_baoxiu).getVisibility());

		String voice = Apps.imageUrl() + "uploads/repair1.aac";
		// Registers the voice URL with an 8000 ms duration and no preparation delay, so the shadow
		// player can play it to the end and trigger the completion toast.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(8000, 0));
		detail.findViewById(R.id.play).performClick();
		Screens.until(() -> "语音播放完毕!".equals(ShadowToast.getTextOfLatestToast()));

		AdapterView<?> photos = (AdapterView<?>) detail.findViewById(R.id.baoxiu_detail_gv);
		assertEquals(2, photos.getAdapter().getCount());
		photos.performItemClick(null, 1, 0);
		Intent viewer = shadowOf(detail).getNextStartedActivity();
		// The viewer gets every photo path plus the tapped index, 1 for the second photo.
		assertEquals(Arrays.asList("uploads/repair-1-1.png", "uploads/repair-1-2.png"), viewer.getStringArrayListExtra("imagelist"));
		assertEquals(1, viewer.getIntExtra("position", -1));
	}

	@Test
	public void ownerConfirmsTheRepairDoneAndTheListShowsIt() {
		Activity list = repairs("13800000001", "123456");
		((ListView) list.findViewById(R.id.listView_baoxiu)).performItemClick(null, 1, 0);
		Intent started = shadowOf(list).peekNextStartedActivityForResult().intent;
		Activity detail = Screens.next(list);
		Screens.until(() -> Screens.texts(detail).contains("回复(1)"));
		detail.findViewById(R.id.queRen).performClick();
		Screens.until(() -> "维修成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, detail.findViewById(R.id.queRen).getVisibility());
		// Confirming sets the status of table row 0 to "1".
		assertEquals("1", Server.table("repairs").get(0).get("status"));

		detail.findViewById(R.id.btn_back).performClick();
		returnTo(list, started, detail);
		// The row's status text is the third text after its "编号1" label.
		Screens.until(() -> "已维修".equals(Screens.texts(list).get(Screens.texts(list).indexOf("编号1") + 3)));
	}

	@Test
	public void managerRepliesButCannotConfirm() {
		Activity list = repairs("13900000002", "654321");
		assertTrue(Screens.texts(list).contains("编号3"));
		Activity detail = open(list, R.id.listView_baoxiu, 3, "回复(0)");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_baoxiu).getVisibility());
		detail.findViewById(R.id.queRen).performClick();
		assertEquals("管理员无法进行此操作!", ShadowToast.getTextOfLatestToast());
		// The refused confirm leaves the status at "0".
		assertEquals("0", Server.table("repairs").get(2).get("status"));

		detail.findViewById(R.id.manager_huifu).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((TextView) popup.findViewById(R.id.manager_et_pinglun)).setText("明天上午更换读卡器。");
		popup.findViewById(R.id.manager_submit).performClick();
		Screens.until(() -> Screens.texts(detail).contains("回复(1)"));
		assertTrue(Screens.texts(detail).containsAll(Arrays.asList("李物业:", "明天上午更换读卡器。")));
		assertEquals(View.GONE, detail.findViewById(R.id.tv_baoxiu).getVisibility());
	}

	@Test
	public void aRecycledRowWithoutPhotoDropsTheOtherRowsPhoto() {
		Activity list = repairs("13800000001", "123456");
		ListView lv = (ListView) list.findViewById(R.id.listView_baoxiu);
		// Builds the row for position 1 fresh; it has a photo, which loads asynchronously.
		View row = lv.getAdapter().getView(1, null, lv);
		ImageView photo = (ImageView) row.findViewById(R.id.image_zixun);
		Screens.until(() -> photo.getDrawable() != null);
		// Passing that row as convertView reuses it for position 2, which has no photo, so the old
		// drawable must be cleared.
		lv.getAdapter().getView(2, row, lv);
		assertNull(photo.getDrawable());
	}
}
