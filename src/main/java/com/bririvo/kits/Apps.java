/*
 * Static server settings; apiUrl and the URLs derived from it read the api_url resource through
 * AppConfig's static context, so they need AppConfig.onCreate to have run.
 */
package com.bririvo.kits;

import com.bririvo.AppConfig;
import com.bririvo.qinghai.R;

/**
 * 后台地址等应用配置，唯一的设置是字符串资源 api_url
 */
public class Apps {
	public static String apiUrl() {
		return AppConfig.getStaticContext().getString(R.string.api_url);
	}

	public static String imageUrl() {
		return apiUrl() + "/";
	}

	public static String appKey() {
		return "";
	}

	public static String updateUrl() {
		return apiUrl() + "/System/Version/index/alt/json";
	}

	public static String sucStatus() {
		return "200";
	}
}
