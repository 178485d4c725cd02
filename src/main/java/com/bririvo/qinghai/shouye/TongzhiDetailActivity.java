/*
 * Shows the detail of a neighbourhood notice or announcement. onCreate starts a loading animation,
 * findView wires two WebViews and the title, and getTongzhi fetches the item by the "id" extra and
 * renders its HTML into web. Links tapped in web either open the dialer or load into mWebview,
 * which then replaces web on screen. Back, from the button or the key, closes the activity while
 * web is visible; otherwise it steps back through mWebview and then swaps web back in. A
 * JavaScript bridge makes images in the content open in a photo viewer.
 */
package com.bririvo.qinghai.shouye;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.Utils;
import com.bririvo.util.PathMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区通知详情
 */
@SuppressLint("NewApi")
public class TongzhiDetailActivity extends BaseActivityNew {

	/**
	 * Displays the fetched notice HTML and hosts the image-click bridge.
	 */
	private WebView web;
	private Button back, setting;
	private TextView title, tv_title, tv_time;
	private String id, html;
	private Intent intent;
	private ImageView dianhua;
	/**
	 * Shows pages opened from links in web; it is visible only while web is hidden.
	 */
	private WebView mWebview;
	private ImageView imageViewanim;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongzhi_detail_layout);
		imageViewanim=(ImageView) findViewById(R.id.animimageview);
		imageViewanim.setVisibility(View.VISIBLE);
		MyAnim   anim=new MyAnim();
		 anim.setImageviewAnim(imageViewanim);
		// findView must run first, because getTongzhi reads id and fills the views it looks up.
		findView();
		getTongzhi();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void findView() {
		back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.tv_title);
		setting = (Button) findViewById(R.id.btn_set);
		
		//web addview
		mWebview = (WebView)findViewById(R.id.tongzhi_detail_webview);
		mWebview.getSettings().setTextSize(WebSettings.TextSize.LARGER);
		mWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		WebSettings set = mWebview.getSettings();
		set.setJavaScriptEnabled(true);
		mWebview.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//调用拨号程序
				boolean checked = true;
				boolean checkone = false;
				// Returning true marks the url as handled here; false lets mWebview load it
				// itself.
				if (Utils.checkNumber(url)) {
					try {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + url));
                	startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(TongzhiDetailActivity.this, "此设备暂不支持拨打电话", Toast.LENGTH_SHORT).show();
					}
                } else if (url.substring(0, 3).equals("tel")) {
                	try {
                		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + url.substring(4, url.length())));
                		startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(TongzhiDetailActivity.this, "此设备暂不支持拨打电话", Toast.LENGTH_SHORT).show();
					}
				}else{
					return checkone;
					
				}
				return checked;
			}
		});
		
		//web子位置view
		web = (WebView) findViewById(R.id.tongzhi_detail_web);
		web.getSettings().setTextSize(WebSettings.TextSize.LARGER);
		web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		Utils.setWebSetting(web);
		web.getSettings().setBuiltInZoomControls(false);  
	    web.getSettings().setUseWideViewPort(false);
	    web.getSettings().setLoadWithOverviewMode(false);
	    
	   
	    web.getSettings().setJavaScriptEnabled(true);
	    // The name "imagelistner" must match window.imagelistner in the script injected by
	    // addImageClickListner.
	    web.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
	    
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageFinished(view, url);
				// The script is injected after every finished load because the img elements only
				// exist once the page has loaded.
				addImageClickListner(view);
			}
			@Override
			//点击链接，重新加载网页
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//调用拨号程序
				System.out.println("url-->"+url);
				if (Utils.checkNumber(url)) {
					try {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + url));
                	startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(TongzhiDetailActivity.this, "此设备暂不支持拨打电话", Toast.LENGTH_SHORT).show();
					}
                } else if (url.substring(0, 3).equals("tel")) {
                	try {
                		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + url.substring(4, url.length())));
                		startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(TongzhiDetailActivity.this, "此设备暂不支持拨打电话", Toast.LENGTH_SHORT).show();
					}
				}else{
					WebSettings set = mWebview.getSettings();
					set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					// The link opens in mWebview and web is hidden; returning true stops web from
					// navigating, so its notice stays loaded for when Back swaps it back in.
					mWebview.loadUrl(url);
					mWebview.clearHistory(); //网页无法回退到上层目录
					web.setVisibility(View.GONE);
					mWebview.setVisibility(View.VISIBLE);
					
				}
				return true;
			}
		});
		back.setOnClickListener(click);

		String gonggao_tongzhi = getIntent().getStringExtra("gonggao_tongzhi");
		// Any other or missing value leaves the title from the layout unchanged.
		if ("gonggao".equals(gonggao_tongzhi)) {
			title.setText("公告详情");
		} else if ("tongzhi".equals(gonggao_tongzhi)) {
			title.setText("小区通知");
		}
		setting.setVisibility(View.GONE);
		

		intent = getIntent();
		id = intent.getStringExtra("id");

		tv_title = (TextView) findViewById(R.id.tongzhi_detail_title);
		tv_time = (TextView) findViewById(R.id.tongzhi_detail_time);

		dianhua = (ImageView) findViewById(R.id.dianhua);
	}

	private void addImageClickListner(WebView view) {  
	    // Sets an onclick on every img present now that passes its src to the Java bridge; images
	    // added later get no handler.
	    view.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()");  
	}  
	
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// While web is showing this closes the screen; otherwise it walks back through
			// mWebview, and when there is no history left it swaps web back in.
			if(web.getVisibility() == View.VISIBLE){
				finish();
			}else{
				if(mWebview.canGoBack()){
					mWebview.goBack();
				}else{
					
					mWebview.setVisibility(View.GONE);
					web.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
	    if ((keyCode == KeyEvent.KEYCODE_BACK)
	            && event.getAction() == KeyEvent.ACTION_DOWN) {
	    	if(web.getVisibility() == View.VISIBLE){
				finish();
				return true;
			}else{
				if(mWebview.canGoBack()){
					mWebview.goBack();
				}else{
					
					mWebview.setVisibility(View.GONE);
					web.setVisibility(View.VISIBLE);
				}
			}
	        // After navigating inside mWebview the key is reported as not consumed.
	        return false;
	    } else
	        return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * js通信接口，点击网页中的图片时打开图片浏览界面
	 */
	public class JavascriptInterface { 
		private Context context;
	
		public JavascriptInterface(Context context){  
	        this.context = context;  
	    } 
		
		@android.webkit.JavascriptInterface  
		public void openImage(String img) {  
			// Opens the viewer on a one-item list holding only the tapped image, at position 0.
			List<String> imageurllists = new ArrayList<String>();
			imageurllists.add(img);
			Intent intent = new Intent(TongzhiDetailActivity.this,Activiry_photolast.class);
			intent.putExtra("position", 0);
			intent.putStringArrayListExtra("imagelist", (ArrayList<String>) imageurllists);
			context.startActivity(intent);
		}  
	} 

	private void getTongzhi() {
		String url;
		PathMap map = Common.getArgs(this);
		// The extra must be present: calling equals on a null value throws. Anything other than
		// "gonggao" uses the Notice endpoint.
		if (!(getIntent().getStringExtra("gonggao_tongzhi")).equals("gonggao")) {
			Log.i("getinfo", "idididi1111:::"+id);
			url = "/BusinessCenter/Notice/show/identity/" + id;
		} else {
			Log.i("getinfo", "idididi22222:::"+id);
			url = "/BusinessCenter/News/show/identity/" + id;
		}
		HttpKit.create().get(TongzhiDetailActivity.this, url, map,
				new HttpPathMapResp() {
					@Override
					public void success(PathMap path) {
						Log.i("getinfo", "成功方法：："+path);
						PathMap show_data = path.getPathMap("show_data");
						 html = show_data
								.getString("content");
					    // Undoes HTML escaping so the content renders as markup; "&lt;p&gt;"
					    // becomes "<p>", and "&amp;nbsp;" becomes a full-width space.
					    html = html.replace("&lt;", "<").
					                replace("&gt;", ">").
					                replace("&amp;nbsp;", "　").
					                replace("imgsrc", "img src").
					                replace("&quot;", "\""); //替换特殊符号
						Log.i("小区通知详情",path + "");
						tv_title.setText(show_data.getString("title"));
						Utils.setWebSetting(web);
						// The prepended Content-Security-Policy meta tag blocks script and object
						// sources inside the notice HTML.
						web.loadDataWithBaseURL(null, "<meta http-equiv=\"Content-Security-Policy\" content=\"script-src 'none'; object-src 'none'\">" + Utils.setWebHtml(html), "text/html","UTF-8", null);
						tv_time.setText(show_data.getString("setup_time"));
						final String tel=show_data.getString("tel");
						// The phone icon is shown only for a non-empty tel; it uses ACTION_CALL,
						// which places the call directly rather than opening the dialer.
						if (tel!=null && !"".equals(tel)) {
							dianhua.setVisibility(View.VISIBLE);
							dianhua.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
									Log.v("您要拨打的电话", "您要拨打的电话" + tel);
									startActivity(intent);
								}
							});
						}
						// The loading animation is hidden on both success and failure, so it never
						// stays up once the request ends.
						imageViewanim.setVisibility(View.GONE);
					}

					@Override
					public void fail(HttpError error) {
						Log.i("getinfo", "失败方法：：："+error);
						Toast.makeText(TongzhiDetailActivity.this,
								error.getMessage(), Toast.LENGTH_SHORT).show();
						imageViewanim.setVisibility(View.GONE);
					}
				});
	}

}
