/*
 * A WebView that loads a page from a web URL or from the app's asset folder, and shows a progress
 * dialog until the page finishes or fails. Java sends script to the page by loading "javascript:"
 * URLs. The page replies through alert() messages with underscore prefixes, which the chrome
 * client catches and routes to registered callbacks instead of showing them. Callers set listeners
 * and a file name, then call startLoadHtml; getFormValue stores a callback in a field that the
 * alert handler reads later.
 */
package com.bririvo.ui.html;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import org.nutz.json.Json;
import org.nutz.json.JsonFormat;

/**
 * Html显示View
 */
public class HtmlView extends WebView {

	private HtmlLoadComplete loadCompleteLinsener;

	public void setLoadCompleteLinsener(HtmlLoadComplete loadCompleteLinsener) {
		this.loadCompleteLinsener = loadCompleteLinsener;
	}

	private JavaFunCallBack javaMethodCall;

	public void setJavaMethodCall(JavaFunCallBack javaMethodCall) {
		this.javaMethodCall = javaMethodCall;
	}

	private HtmlLoadError loadErrorLinsener;

	public void setLoadErrorLinsener(HtmlLoadError loadErrorLinsener) {
		this.loadErrorLinsener = loadErrorLinsener;
	}

	public HtmlView(Context context) {
		super(context);
	}

	public HtmlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public HtmlView(Context context, String htmlName) {
		super(context);
		this.htmlFileName = htmlName;
	}

	private String htmlFileName;
	private ProgressDialog progressDialog;

	/**
	 * Makes a new dialog on each load, so the dismiss calls below close the latest one.
	 */
	private void showDialog() {
		progressDialog = new ProgressDialog(getContext(), 0);
		progressDialog.show();
		progressDialog.setMessage("加载中... 请稍后");
	}

	public void dismissDialog() {
		progressDialog.dismiss();
	}

	/**
	 * 读取某个Html
	 * 
	 * @param filename
	 */
	public void startLoadHtmlWithName(String filename) {
		this.htmlFileName = filename;
		this.startLoadHtml();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void startLoadHtml() {
		showDialog();
		// Returning true consumes long presses, so the page gets no selection or context menu.
		this.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		this.setLongClickable(false);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		this.requestFocus();
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Registers a JSInvoke instance under the name js2java for page scripts.
		this.addJavascriptInterface(new JSInvoke(), "js2java");
		if (htmlFileName.startsWith("http://")||htmlFileName.startsWith("https://")) {
			loadUrl(htmlFileName);
		}else{
			loadUrl(String.format("file:///android_asset/%s", htmlFileName));
		}
		setWebViewClient(new MyWebViewClient());
		setWebChromeClient(new MyChromeClient());
	}

	public class MyChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			if (url.startsWith("file://") && message.startsWith("____")) {
				if (jsCallBack != null) {
					jsCallBack.jsFunCallFinish(message.substring(4));
				}
				// Cancelling ends the alert, so the page script goes on without any dialog.
				result.cancel();
			} else if (url.startsWith("file://") && message.startsWith("___")) {
				// For example, "___save|42" becomes "save|42" and then ["save","42"], which calls
				// javaFunCall("save","42"). Text with two pipes splits into three parts and makes
				// no call.
				String[] funa = message.substring(3).split("\\|");
				if (funa.length == 1) {
					javaMethodCall.javaFunCall(funa[0], "");
				}
				if (funa.length == 2) {
					javaMethodCall.javaFunCall(funa[0], funa[1]);
				}
				result.cancel();
			} else {
				new AlertDialog.Builder(getContext())
						.setTitle("").setMessage(message)
						.setPositiveButton("YES", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.cancel();
							}
						}).create().show();
			}
			// Returning true tells the WebView this handler took care of the alert.
			return true;
		}

	}

	public class MyWebViewClient extends WebViewClient {

		public boolean shouldOverviewUrlLoading(WebView view, String url) {

			view.loadUrl(url);

			return true;

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The dialog closes on every finished page, but the listener runs only for local
			// pages.
			progressDialog.dismiss();
			if (url.startsWith("file://")) {
				if (loadCompleteLinsener != null) {
					loadCompleteLinsener.htmlLoadComplete(HtmlView.this);
				}
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			progressDialog.dismiss();
			if (failingUrl.startsWith("file://")) {
				if (loadErrorLinsener != null) {
					loadErrorLinsener.htmlLoadError(HtmlView.this);
				}
			}
		}

	}

	public void setReadonly() {
	}

	public void invokeJS(String functionAndArgs) {
		// For example, "f(1)" becomes "javascript:f(1)" and runs in the current page.
		loadUrl(String.format("javascript:%s", functionAndArgs));
	}

	public interface HtmlLoadComplete {
		public void htmlLoadComplete(HtmlView htmlView);
	}

	public interface HtmlLoadError {
		public void htmlLoadError(HtmlView htmlView);
	}

	/**
	 * 设置表单数据。
	 * 
	 * @param formValue
	 */
	public void setFormValue(Map<String, Object> formValue) {
		String formJson = Json.toJson(formValue, JsonFormat.compact());
		// The JSON is encoded a second time as a string literal, so {"a":1} reaches the page as
		// initFormValue("{\"a\":1}").
		String script = String.format("initFormValue(%s)", Json.toJson(formJson, JsonFormat.compact()));
		invokeJS(script);
	}

	private JSCallBack jsCallBack;

	/**
	 * 获取表单数据。 js命令
	 */
	public void getFormValue(JSCallBack callback) {
		jsCallBack = callback;
		invokeJS("alert('____'+formValue())");
	}

	public interface JSCallBack {
		public void jsFunCallFinish(String string);
	}

	/**
	 * JavaScript调用Java方法
	 */
	public static class JSInvoke {

	}

	public interface JavaFunCallBack {
		public void javaFunCall(String functionName, String functionPatam);
	}
}
