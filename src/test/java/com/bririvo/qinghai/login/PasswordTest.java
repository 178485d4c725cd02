/*
 * Tests the password recovery screen. send asks the server for a code sent to a phone number or
 * mail address, and check submits a code and waits for the toast that answers it. Codes are read
 * from the server's forgot_codes table, whose actype tells a phone from a mail address.
 */
package com.bririvo.qinghai.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.Screens;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
	private Activity screen;

	@Before
	public void open() {
		Screens.server();
		screen = Robolectric.buildActivity(MimaZhaohuiActivity.class).setup().get();
	}

	private void send(String address) {
		((TextView) screen.findViewById(R.id.mima_zhaohui_et_haoma)).setText(address);
		screen.findViewById(R.id.mima_zhaohui_btn_send).performClick();
	}

	private void check(String code, String answer) {
		((TextView) screen.findViewById(R.id.mima_zhaohui_et_code)).setText(code);
		screen.findViewById(R.id.mima_zhaohui_btn_sure).performClick();
		Screens.until(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void codeSentToPhoneIsAccepted() {
		send("13800000001");
		Screens.until(() -> "信息已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The code the server generated is taken from its table and sent back, so the check must
		// succeed.
		Map<String, Object> sent = Server.table("forgot_codes").get(0);
		assertEquals("mms", sent.get("actype"));
		assertEquals("13800000001", sent.get("receive"));
		check((String) sent.get("checkcode"), "验证成功");
	}

	@Test
	public void numberOfANewerRangeIsAPhone() {
		send("19912345678");
		// A 199 number must still count as a phone, so its code goes by mms.
		Screens.until(() -> Server.table("forgot_codes").size() == 1);
		assertEquals("mms", Server.table("forgot_codes").get(0).get("actype"));
	}

	@Test
	public void emailIsMailWrongCodeShowsServerMessageOtherAddressRefused() {
		send("zhang@example.com");
		Screens.until(() -> Server.table("forgot_codes").size() == 1);
		assertEquals("mail", Server.table("forgot_codes").get(0).get("actype"));
		check("000000", "验证码错误");
		send("zhang.example.com");
		// The address is refused on the screen before any request, so the table still holds only
		// the mail code.
		assertEquals("输入的邮箱或手机号码有误!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Server.table("forgot_codes").size());
	}
}
