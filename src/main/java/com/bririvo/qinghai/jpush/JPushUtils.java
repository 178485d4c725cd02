/*
 * Registers the signed-in user's identifier as the push alias, skipping null or empty values.
 */
package com.bririvo.qinghai.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

public class JPushUtils {

	/**
	 * 登录后以用户标识作为推送别名
	 */
	public static void setAlias(Context context, String alias) {
		if (TextUtils.isEmpty(alias)) {
			return;
		}
		JPushInterface.setAlias(context, alias);
	}
}
