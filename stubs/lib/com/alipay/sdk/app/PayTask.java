// Stand-in for the payment service: always answers unpaid unless a test sets it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** Set by a test only: the next pay() succeeds, then this falls back to false. */
	public static volatile boolean nextPaymentSucceeds;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		if (nextPaymentSucceeds) {
			nextPaymentSucceeds = false;
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
