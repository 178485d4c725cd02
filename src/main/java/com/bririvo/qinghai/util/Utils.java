/*
 * Static helpers for WebView screens. One regex test decides whether a clicked link is a phone
 * number. Two setups configure a WebView, one for server HTML and one for external pages whose
 * downloads go to the system. A wrapper turns an HTML fragment into a full page sized for the
 * phone.
 */
package com.bririvo.qinghai.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView 相关的公共方法
 */
public class Utils {

	/**
	 * 网页中点击的链接是否为电话号码
	 */
	public static boolean checkNumber(String url) {
		// Needs at least five characters, all digits or hyphens. For example "12-345" passes,
		// while "1234" and "tel:12345" fail, and null gives false.
		return url != null && url.matches("^[0-9\\-]{5,}$");
	}

	/**
	 * 显示服务端返回的 HTML 内容
	 */
	public static void setWebSetting(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	/**
	 * 打开外部网页，网页中的下载交给系统处理
	 */
	public static void setWeb(final Activity activity, WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				// The download URL is opened with ACTION_VIEW, so another app handles it and the
				// WebView itself downloads nothing.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
	}

	/**
	 * 将 HTML 片段包装成适配手机宽度的完整页面
	 */
	public static String setWebHtml(String html) {
		// The viewport meta and the img max-width rule keep wide pictures within the screen width.
		return "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
				+ "<style>img{max-width:100%;height:auto;}</style></head><body>" + html + "</body></html>";
	}
}
