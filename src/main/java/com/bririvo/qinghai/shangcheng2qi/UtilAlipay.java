package com.bririvo.qinghai.shangcheng2qi;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

/**
 * Pays through the payment service off the main thread and answers on the main thread.
 */
public class UtilAlipay {

	public interface ApliPayCallBack {
		void success();

		void fail(String message);
	}

	public static void payMoney(final Activity activity, String subject, String body, float price, final ApliPayCallBack callBack) {
		// out_trade_no is the current time in milliseconds, and price uses Float's text form, so
		// 12.5f is sent as "12.5".
		final String orderInfo = "out_trade_no=\"" + System.currentTimeMillis() + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + price + "\"";
		// pay waits until the payment ends, so it runs on its own thread; the answer is posted
		// back to the UI thread.
		new Thread() {
			@Override
			public void run() {
				final String result = new PayTask(activity).pay(orderInfo);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// resultStatus 9000 is a completed payment; anything else (6001 cancelled, 4000 failed) is not
						if (result != null && result.contains("resultStatus={9000}")) {
							callBack.success();
						} else {
							Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
							callBack.fail(result);
						}
					}
				});
			}
		}.start();
	}
}
