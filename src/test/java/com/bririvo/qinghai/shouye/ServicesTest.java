/*
 * Runs NumberService and UploadImageService directly with Robolectric, without going through their
 * screens. The number test swaps the service's timer for a fast one through reflection and then
 * waits for its log lines and for the saved sum. The upload test marks one repair photo as not
 * uploaded and writes its local file. It then checks that the service sends the file's bytes to
 * the server and that the photo's status flips.
 */
package com.bririvo.qinghai.shouye;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.bririvo.qinghai.Screens;
import com.bririvo.qinghai.util.Common;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	@Before
	public void server() {
		Screens.server();
	}

	/**
	 * True when any log entry under the tag has exactly this message.
	 */
	private static boolean logged(String tag, String msg) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> msg.equals(l.msg));
	}

	@Test
	public void numberServicePollsItsTwoCounts() {
		Activity main = Screens.login("13800000001", "123456");
		// The first service that login starts is taken as NumberService's intent.
		Intent start = shadowOf(main).getNextStartedService();
		NumberService service = Robolectric.buildService(NumberService.class, start).create().get();
		// the service polls every 30 s; its timer is swapped for one that ticks every half second
		ReflectionHelpers.<Timer>getField(service, "timer").cancel();
		// Whatever period the service asks for, tasks run every 500 ms.
		Timer fast = new Timer(true) {
			@Override
			public void scheduleAtFixedRate(TimerTask task, long delay, long period) {
				super.scheduleAtFixedRate(task, delay, 500);
			}
		};
		ReflectionHelpers.setField(service, "timer", fast);
		// onStartCommand is called after the swap, so the polling is scheduled on the fast timer.
		service.onStartCommand(start, 0, 1);
		Screens.until(() -> logged("wb", "service里面回复数量:2") && logged("wb", "service里面小区通知:1"));
		// The sum is the two counts added together: 2 replies plus 1 notice gives "3".
		Screens.until(() -> "3".equals(Common.getSharedPreferences(main).getString("sum", "")));
		// The timer is a daemon thread; cancelling it stops it from ticking into later tests.
		fast.cancel();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void uploadServiceSendsTheSavedPhotoOfARepair() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Map<String, Object> image = ((List<Map<String, Object>>) Server.table("repairs").get(0).get("img")).get(1);
		// Status "0" marks the second photo of the first repair as not yet uploaded; waiting for
		// "1" shows that the server recorded the upload.
		image.put("status", "0");
		String name = (String) image.get("url");
		// The local path is Common.FILEPATH plus the url after its first 16 characters.
		File photo = new File(Common.FILEPATH + name.substring(16));
		photo.getParentFile().mkdirs();
		byte[] bytes = "photo taken".getBytes();
		Files.write(photo.toPath(), bytes);
		Intent start = new Intent("com.1580.qinghaishiguang.UPLOADIMAGE_SERVICE").putExtra("id", "1")
				.putExtra("httpUrl", "/BusinessCenter/Repairs/upImg/alt/json")
				.putStringArrayListExtra("imageurls", new ArrayList<String>(Arrays.asList(name)));
		Robolectric.buildService(UploadImageService.class, start).create().startCommand(0, 1);
		Screens.until(() -> "1".equals(image.get("status")));
		// The bytes stored under "/" plus the url must equal the bytes written to the file.
		assertArrayEquals(bytes, Server.uploads.get("/" + name));
	}
}
