// Stand-in for ShareSDK OnekeyShare: show() shares nothing; it keeps the share in lastShown (for tests to check) and reports it complete.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {
	public static OnekeyShare lastShown;

	public String title;
	public String text;
	public String imagePath;
	public String imageUrl;
	public String url;
	public String titleUrl;
	public String platform;
	public boolean silent;
	public boolean ssoDisabled;
	public PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * Unlike ShareSDK, which opens a share menu and calls back after the share, this calls
	 * onComplete at once with a null platform.
	 */
	public void show(Context context) {
		lastShown = this;
		if (callback != null) callback.onComplete(null, 0, new HashMap<String, Object>());
	}
}
