/*
 * Holds app-wide values and helpers: the preferences file named qinghai_config, the base request
 * arguments read from it, and regular-expression checks for phone numbers and email addresses.
 */
package com.bririvo.qinghai.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.bririvo.util.PathMap;

import java.util.regex.Pattern;

/**
 * 全局配置与公共方法
 */
public class Common {
	/** 待上传图片的本地目录 */
	public static String FILEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/QingHaiShiGuang/";
	/** 购物车中有商品时显示红点 */
	public static boolean GWCSHOWPOINT = false;

	private static final String PREFS_NAME = "qinghai_config";

	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 每个请求的基础参数：登录令牌和 JSON 返回格式
	 */
	public static PathMap getArgs(Context context) {
		PathMap args = new PathMap();
		// An empty token is sent when nothing is stored under _token.
		args.put("token", getSharedPreferences(context).getString("_token", ""));
		args.put("alt", "json");
		return args;
	}

	public static boolean isMobileNO(String mobiles) {
		// Eleven digits: a 1, then a digit from 3 to 9, then nine more digits. So 13912345678
		// matches and 12912345678 does not.
		return Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	public static boolean isEmailFormat(String email) {
		return Pattern.matches("^[a-zA-Z0-9_.+\\-]+@([a-zA-Z0-9\\-]+\\.)+[a-zA-Z]{2,}$", email);
	}
}
