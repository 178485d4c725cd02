/*
 * Exercises the app's push receiver by broadcasting the push service's actions into the app and
 * idling the main looper so receivers run at once. The tests check three things: a bind result is
 * kept and sent with the next login; a notification click opens the screen mapped to its type,
 * with the message id under the expected extra key; and opening a module reports its pushes as
 * read. Each test first starts the server from Screens, and results are read from its tables.
 */
package com.bririvo.qinghai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bririvo.qinghai.shouye.TongzhiDetailActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Server;

/** The push service's broadcasts, as it would send them to the app's receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void server() {
		Screens.server();
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// Broadcasts are delivered on the main looper, and idling it runs the receiver before the
		// next step or assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bindResultIsRegisteredAtLogin() {
		broadcast(new Intent("com.baidu.android.pushservice.action.RECEIVE").putExtra("content",
				"{\"response_params\":{\"appid\":\"a1\",\"channel_id\":\"c1\",\"user_id\":\"push-u1\"}}".getBytes()));
		// a result without the bind fields keeps the binding
		broadcast(new Intent("com.baidu.android.pushservice.action.RECEIVE").putExtra("content", "{}".getBytes()));
		Screens.login("13800000001", "123456");
		// The wait is needed because registration with the server happens asynchronously after
		// login.
		Screens.until(() -> Server.table("push_logins").size() == 1);
		Map<String, Object> row = Server.table("push_logins").get(0);
		// pushid push-u1 shows that the binding from the first broadcast survived the second,
		// empty result.
		assertEquals("push-u1", row.get("pushid"));
		assertEquals("13800000001", row.get("userid"));
	}

	@Test
	public void notificationOpensTheScreenOfItsType() {
		// Each row holds the tp value, the activity class under com.bririvo.qinghai, and the extra
		// key that must carry msg "1".
		String[][] routes = { { "Advert", "shouye.GuanggaoDetailActivity", "identity" }, { "Notice", "shouye.TongzhiDetailActivity", "id" },
				{ "MerchantAdvert", "shangcheng.ShangChengGuanggaoDetailActivity", "identity" }, { "huodong", "shouye.Huodongxiangqing", "id" },
				{ "xingqun", "shouye.Yezhuxingquxiangqing", "id" }, { "SGZX", "qinghaishiguang.ShiguangzixunxiangqingActivity", "id" },
				{ "GYWY", "qinghaishiguang.QinghaixiangmujieshaoActivity", "id" }, { "WYJJFFZD", "benqutongzhi.BenqutongzhiwuyejianjieActivity", "identity" },
				{ "WYSS", "benqutongzhi.BenqutongzhisheshixiangqingActivity", "identity" }, { "questionnaire", "ownermanager.QuestionNaireActivity", "identity" },
				{ "order", "personalcenter.MyDingDanActivity", "id" }, { "servestar", "shouye.MingxingfuwuActivity", "id" },
				{ "CommunityServe", "shouye.Banshizhinan_XiangqingActivity", "identity" }, { "Common", "shouye.XiangqingActivity", "identity" } };
		broadcast(new Intent("com.baidu.android.pushservice.action.notification.CLICK"));
		// A click without custom content must start no activity.
		assertNull(shadowOf(app).getNextStartedActivity());
		for (String[] r : routes) {
			broadcast(new Intent("com.baidu.android.pushservice.action.notification.CLICK").putExtra("extra_extra_custom_content",
					"{\"tp\":\"" + r[0] + "\",\"msg\":\"1\"}"));
			Intent opened = shadowOf(app).getNextStartedActivity();
			// The tp value is the assertion message, so a failure names the route that broke.
			assertEquals(r[0], "com.bririvo.qinghai." + r[1], opened.getComponent().getClassName());
			assertEquals(r[0], "1", opened.getStringExtra(r[2]));
			if (r[0].equals("Notice")) {
				// Only the Notice route is also launched, to check its title and that its detail
				// loads from the server.
				Activity notice = Robolectric.buildActivity(TongzhiDetailActivity.class, opened).setup().get();
				assertEquals("小区通知", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
				Screens.until(() -> "物业费缴纳提醒".equals(((TextView) notice.findViewById(R.id.tongzhi_detail_title)).getText().toString()));
			}
		}
	}

	@Test
	public void openingAModuleMarksItsPushesRead() {
		Activity main = Screens.login("13800000001", "123456");
		Activity home = Robolectric.buildActivity(com.bririvo.qinghai.shouye.ShouyeActivity.class, new Intent(main, com.bririvo.qinghai.shouye.ShouyeActivity.class)).setup().get();
		// Clicking this entry, then launching the screen it starts, must produce exactly one read
		// record of type huodong for street 1 and user 1.
		home.findViewById(R.id.xuanxiang_pager_hd).performClick();
		Screens.next(home);
		Screens.until(() -> Server.table("push_reads").size() == 1);
		Map<String, Object> read = Server.table("push_reads").get(0);
		assertEquals("huodong", read.get("type"));
		assertEquals("1", read.get("street_identity"));
		assertEquals("1", read.get("uid"));
	}
}
