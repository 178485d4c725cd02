/*
 * Tests the shake-to-win activities: the activity list, one activity's detail, drawing a prize by
 * shaking, and the winners of an ended activity. activities() logs in and opens the list from the
 * home tile, open() enters one row, and shake() feeds one accelerometer reading to the registered
 * listeners and returns the dialog it brings up. The results of the draws are checked in the stub
 * server's "wave_records" table.
 */
package com.bririvo.qinghai.yaoyiyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.Screens;
import com.bririvo.qinghai.shouye.ShouyeActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

	/**
	 * A fresh server per test stops the draw in one test from emptying the pool for another.
	 */
	@Before
	public void server() {
		Screens.server();
	}

	/**
	 * Logs in as the owner and taps the home tile 每天摇摇. Robolectric cannot run a TabActivity's tabs, so the home
	 * tab is started by the intent MainTabActivity gives it.
	 */
	private static Activity activities() {
		Activity main = Screens.login("13800000001", "123456");
		Activity home = Robolectric.buildActivity(ShouyeActivity.class, new Intent(main, ShouyeActivity.class)).setup().get();
		// Waits until the home page has laid out the 每天摇摇 tile.
		Screens.until(() -> home.findViewById(R.id.xuanxiang_pager_yy) != null);
		home.findViewById(R.id.xuanxiang_pager_yy).performClick();
		Activity list = Screens.next(home);
		// 中秋摇奖 showing is taken as the sign that the list has loaded.
		Screens.until(() -> Screens.texts(list).contains("中秋摇奖"));
		return list;
	}

	private static Activity open(Activity list, int row) {
		((ListView) list.findViewById(R.id.lv_huodonglistview)).performItemClick(null, row + 1, 0);
		Activity one = Screens.next(list);
		// A non-empty time text is the sign that the detail has loaded.
		Screens.until(() -> ((TextView) one.findViewById(R.id.tv_huodongtime)).length() > 0);
		return one;
	}

	private static AlertDialog shake(SensorManager sensors) {
		// Keeps the current dialog so the wait ends only when a new dialog appears, not on one
		// left over from an earlier shake.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {3, 22, 9}).build());
		Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void shakeDrawsFromThePoolAndTheDialogRearmsIt() {
		Activity list = activities();
		// Ended activities are labelled 活动已结束, and 湖滨小区摇奖 is not listed for this owner.
		assertTrue(Screens.texts(list).contains("活动已结束"));
		assertFalse(Screens.texts(list).contains("湖滨小区摇奖"));
		Activity one = open(list, 0);
		assertEquals("端午摇奖", ((TextView) one.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(one.findViewById(R.id.tv_joinshake).isShown());
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before joining, so the shake screen finds a default sensor
		// when it registers.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		one.findViewById(R.id.tv_joinshake).performClick();
		// Screens.next moves on to the shake screen that the join button started.
		Screens.next(one);
		AlertDialog won = shake(sensors);
		assertEquals("恭喜你抽中电饭煲,请在个人中心里面的摇一摇中奖信息里面查看", shadowOf(won).getMessage().toString());
		// Two draws are seeded, so this owner's win is table row 2.
		Map<String, Object> record = Server.table("wave_records").get(2);
		assertEquals(List.of("1", "张明", "电饭煲", "13800000001"), List.of(record.get("uid"), record.get("wr_uname"), record.get("wr_wp_name"), record.get("wr_tel")));
		// Closing the win dialog lets the screen take another shake.
		won.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.until(() -> !won.isShowing());
		AlertDialog empty = shake(sensors);
		assertEquals("很遗憾，奖池奖品已抽完，下次早点吧", shadowOf(empty).getMessage().toString());
		// The second shake finds the pool empty and writes no record, so the table still has 3
		// rows.
		assertEquals(3, Server.table("wave_records").size());
	}

	@Test
	public void notStartedShowsTheNoticeAndEndedShowsTheWinners() {
		// a winner without a phone is listed too
		Map<String, Object> noPhone = new HashMap<>(Server.table("wave_records").get(0));
		// The copy of row 0 gets a new id, name and empty phone, which makes it a third winner.
		noPhone.putAll(Map.of("wr_id", "3", "wr_uname", "王芳", "wr_tel", ""));
		Server.table("wave_records").add(noPhone);
		Activity list = activities();
		// Row 1 is an activity that has not started: its notice shows and its join button does
		// not.
		Activity soon = open(list, 1);
		assertTrue(soon.findViewById(R.id.tv_notstart).isShown());
		assertFalse(soon.findViewById(R.id.tv_joinshake).isShown());
		assertTrue(Screens.texts(soon).contains("活动未开始"));
		Activity ended = open(list, 2);
		assertTrue(Screens.texts(ended).contains("活动已到期"));
		assertFalse(ended.findViewById(R.id.tv_notstart).isShown());
		ended.findViewById(R.id.tv_chankanzhongjiangmingdan).performClick();
		Activity winners = Screens.next(ended);
		Screens.until(() -> Screens.texts(winners).contains("李物业"));
		// Phone numbers show masked, keeping the first three and last four digits.
		assertTrue(Screens.texts(winners).containsAll(List.of("雨伞", "张明", "139****0002", "138****0001")));
		ListView rows = (ListView) winners.findViewById(R.id.lv_zhongjiang);
		// The third winner's row is built directly, so it is checked whether or not the list has
		// laid it out.
		View third = rows.getAdapter().getView(2, null, rows);
		assertEquals("王芳", ((TextView) third.findViewById(R.id.tv_lucker)).getText().toString());
	}
}
