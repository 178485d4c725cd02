/*
 * Shows a shop information page in a WebView, titled from the "page" intent extra. The content
 * comes from the "url" extra when it is present and non-empty; otherwise a server call returns the
 * address in show_data. After every finished page, a script gives each img element a click handler
 * that calls openImage through the "imagelistner" bridge, which opens Activiry_photolast with that
 * single image. The back key steps through the WebView history before closing the screen.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shouye.Activiry_photolast;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.util.PathMap;

import java.util.ArrayList;
import java.util.List;

/***
 * 广告详情的显示
 */
public class GuangGaoDetailWebView extends BaseActivityNew implements
		View.OnClickListener {
	WebView webv;
	Button buttonback, buttonset;
	/**
	 * Holds the url extra; an empty or absent value sends initviews to getWebData instead.
	 */
	String guanggao_url = "";
	TextView textViewtitle;
	private ImageView imageViewanim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guanggao_detail);
		initviews();
	}

	@SuppressWarnings("deprecation")
	private void initviews() {
		View v = findViewById(R.id.include_guanggao_detail);

		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		// The loading animation stays visible until setWebContent or onPageFinished hides it.
		imageViewanim.setVisibility(View.VISIBLE);

		webv = (WebView) findViewById(R.id.guanggao_detail_webv);
		webv.getSettings();

		buttonback = (Button) v.findViewById(R.id.btn_back);
		buttonback.setVisibility(View.VISIBLE);
		buttonback.setOnClickListener(this);
		buttonset = (Button) v.findViewById(R.id.btn_set);
		buttonset.setVisibility(View.GONE);
		textViewtitle = (TextView) v.findViewById(R.id.tv_title);
		textViewtitle.setVisibility(View.VISIBLE);

		String page = "";
		if (getIntent().getStringExtra("page") != "") {
			page = getIntent().getStringExtra("page");
		}

		// Any other page key leaves the title as the layout sets it.
		if (page != null && !page.equals("")) {
			if (page.equals("private")) {
				textViewtitle.setText("隐私说明");
			} else if (page.equals("back")) {
				textViewtitle.setText("退换说明");
			} else if (page.equals("pay")) {
				textViewtitle.setText("如何支付");
			} else if (page.equals("joinus")) {
				textViewtitle.setText("加入我们");
			} else if (page.equals("transport")) {
				textViewtitle.setText("配送说明");
			} else if (page.equals("law")) {
				textViewtitle.setText("法律声明");
			} else if (page.equals("fapiao")) {
				textViewtitle.setText("发票制度");
			} else if (page.equals("ads")) {
				textViewtitle.setText("广告详情");
			} else if (page.equals("time")) {
				textViewtitle.setText("时光服务");
			} else if (page.equals("ask")) {
				textViewtitle.setText("常见问题");
			} else if (page.equals("contact")) {
				textViewtitle.setText("联系我们");
			}
		}

		webv.getSettings().setJavaScriptEnabled(true);
		webv.getSettings().setSupportZoom(true);
		webv.getSettings().setJavaScriptEnabled(true);
		// This later call overrides the setSupportZoom(true) above, so zoom is off, and the
		// built-in controls are disabled as well.
		webv.getSettings().setSupportZoom(false);
		webv.getSettings().setBuiltInZoomControls(false);
		webv.getSettings().setUseWideViewPort(false);
		webv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webv.getSettings().setLoadWithOverviewMode(false);
		// Registers the bridge under the name imagelistner, which the script from
		// addImageClickListner calls as window.imagelistner.openImage.
		webv.addJavascriptInterface(new JavascriptInterface(
				GuangGaoDetailWebView.this), "imagelistner");

		// 获取url
		guanggao_url = getIntent().getStringExtra("url");
		if (guanggao_url != null && !guanggao_url.equals("")) {
			// A non-empty url extra always sets the advert title, replacing any title chosen from
			// page.
			textViewtitle.setText("广告详情");
			// The same string is passed first as inline HTML and then, through setWebContent, to
			// loadUrl as an address.
			webv.loadDataWithBaseURL(null, guanggao_url, "text/html", "utf-8",
					null);
			setWebContent(guanggao_url);
		} else {
			getWebData();
		}

	}

	/*** 从网上获取url **/
	private void getWebData() {
		// Read again here rather than reused from initviews; the server maps this page key to an
		// address.
		String page = getIntent().getStringExtra("page");

		PathMap map = new PathMap();
		map.put("page", page);
		HttpKit.create().post(GuangGaoDetailWebView.this,
				"/ShoppingMall/Mall/get_o_page/alt/json", map, new HttpPathMapResp() {

					@Override
					public void success(PathMap result) {
						Log.i("getinfo", "dididi:::::" + result);
						// show_data is taken as the address to load.
						String url = result.getString("show_data");
						setWebContent(url);
					}

					@Override
					public void fail(HttpError result) {
						Log.i("getinfo", "dididi:22222::::" + result);
						Toast.makeText(GuangGaoDetailWebView.this,
								result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**** js监听图片 **************/
	private void addImageClickListner() {
		// Runs as a javascript: URL in the current document, so it has to wait for onPageFinished,
		// when the img elements exist. Every later page load needs it again.
		webv.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "    objs[i].onclick=function()  " + "    {  "
				+ "        window.imagelistner.openImage(this.src);  " + "    }  "
				+ "}" + "})()");
	}

	// 在获取到url后设置webview显示内容
	@SuppressWarnings("deprecation")
	private void setWebContent(String url) {
		webv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// The animation is hidden as soon as loading starts, and again in onPageFinished.
		webv.loadUrl(url);
		imageViewanim.setVisibility(View.GONE);
		webv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps link navigation inside this WebView, which is what gives
				// the back key a history to walk.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, final String url) {
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageFinished(view, url);

				// 获取到网页通过js获取图片地址
				addImageClickListner();
				imageViewanim.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Cancels the load on any certificate error and shows the numeric primary error
				// code in a toast.
				handler.cancel();
				Toast.makeText(GuangGaoDetailWebView.this,
						String.valueOf(error.getPrimaryError()), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 当前webView页面能够再退一页时，则返回
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back steps back in web history when there is one and otherwise closes the screen. Other
		// keys return false without reaching the superclass handler.
		if (webv.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {

			webv.goBack();

		} else if (keyCode == KeyEvent.KEYCODE_BACK)

			finish();
		else
			return false;

		return true;

	}

	/****** javascrip监听事件 ****************/
	public class JavascriptInterface {
		/**
		 * Context used to start the image viewer; the activity passes itself.
		 */
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/*** 放大图片 ***/
		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			Log.i("wb", "放大了图片");
			// Called from page script on a WebView thread, not the main thread. Wraps the one
			// tapped image address in a list and opens the viewer at position 0; the cast works
			// because the list is created as an ArrayList.
			List<String> imageurllists = new ArrayList<String>();
			imageurllists.add(img);
			Intent intent = new Intent(GuangGaoDetailWebView.this,
					Activiry_photolast.class);
			intent.putExtra("position", 0);
			intent.putStringArrayListExtra("imagelist",
					(ArrayList<String>) imageurllists);
			context.startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

}
