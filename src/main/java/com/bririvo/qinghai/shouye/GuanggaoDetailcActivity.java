/*
 * Shows an advertisement's detail with inline video and two WebViews that take turns on screen.
 * onCreate calls findView, which reads the stored token and the "identity" extra, gives mWebView
 * and tv_content their WebViewClients, then calls getInfo. Its success callback fills the title,
 * date and call icon, and plays the ad's video when catid is "video". It then fills tv_content
 * from out_url or from the unescaped description. Non-phone links tapped in tv_content open in
 * mWebView, which replaces it on screen. The back button and back key step through tv_content's
 * history, then mWebView's, before finishing. Images in the inline description become clickable
 * through injected JavaScript that calls the object registered as "imagelistner".
 */
package com.bririvo.qinghai.shouye;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bririvo.kits.Apps;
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

@SuppressLint({"SetJavaScriptEnabled", "NewApi", "JavascriptInterface"})
public class GuanggaoDetailcActivity extends BaseActivityNew {



	private Button back;
	private TextView title;
	private LinearLayout addLin ;
	private ImageView imageViewanim;
	private Button setting;
	private TextView tv_title;
	private TextView tv_time;
	private WebView tv_content;
	private String identity;
	private Intent intent;
	private ImageView img ;
	private String url ;
	private ImageView dianhua ;
	// Filled in getInfo with identity then token: identity "a1" and token "t9" give
	// "/Advert/AdPosition/videolist/identity/a1/token/t9", prefixed by Apps.apiUrl().
	private String baseUrl = "/Advert/AdPosition/videolist/identity/%s/token/%s";
	private WebView mWebView;
	private String token;
	private String catid;
	private String html;
	private VideoView videoView;
	private MediaController mc;
	private String tel = "";
	Handler handler = new Handler();
	// Steps back through tv_content's history first, then mWebView's, and closes the activity only
	// when neither can go back.
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (tv_content.canGoBack()) {
				tv_content.goBack();
			}else if (mWebView.canGoBack()) {
				mWebView.goBack();
			}else {
				if (!tv_content.canGoBack() && !tv_content.canGoBack()) 
				finish();
			}

		
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guanggao_detail_layout);
		findView();
	}
	@SuppressLint("JavascriptInterface")
	private void findView() {
		mc = new MediaController(this);
		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.tv_title);
		setting = (Button) findViewById(R.id.btn_set);
		back.setOnClickListener(click);
		title.setText("广告详情");
		setting.setVisibility(View.GONE);
		// Read once here; getInfo substitutes it into baseUrl.
		token = Common.getSharedPreferences(this).getString("_token", null);
		intent = getIntent();
		identity = intent.getStringExtra("identity");
		addLin = (LinearLayout) findViewById(R.id.addLin);
		tv_title = (TextView) findViewById(R.id.guanggao_detail_tv_title);
		tv_time = (TextView) findViewById(R.id.guanggao_detail_tv_time);
		mWebView = (WebView) findViewById(R.id.guanggao_detail_webview);
		// SINGLE_COLUMN lays the content out in one column the width of the view.
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		videoView = (VideoView) findViewById(R.id.Player11);
		mWebView.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops mWebView from loading the URL itself. A bare number
				// accepted by Utils.checkNumber gets a "tel:" prefix, while a URL starting with
				// "tel" is used as is. Both open the dialer prefilled, since ACTION_DIAL does not
				// place the call. Any exception from startActivity shows a toast instead. Every
				// other URL returns false so mWebView loads it.
				boolean status  = false;
				if (Utils.checkNumber(url)) {
					try {
					Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+url));   
					startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(GuanggaoDetailcActivity.this,"此设备暂不支持拨打电话",Toast.LENGTH_SHORT).show();
					}
					status = true;
				}
				else if (url.startsWith("tel")) {
					try {
						Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));   
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(GuanggaoDetailcActivity.this,"此设备暂不支持拨打电话",Toast.LENGTH_SHORT).show();
					}
					status = true;
				}
				else {
				status =  false;
				}
				return status;
			}
		});
		tv_content = (WebView) findViewById(R.id.content);
		Utils.setWeb(this,tv_content);
		tv_content.setWebViewClient(new WebViewClient(){
			@SuppressLint("SetJavaScriptEnabled")
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after every page load so each newly loaded page's images get click
				// handlers; the injected script only reaches img elements present at that moment.
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageFinished(view, url);
				GuanggaoDetailcActivity.this.addImageClickListner(view);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Starts true and is never set false, so tv_content never navigates itself. Phone
				// links go to the dialer as in mWebView's client, and every other link is loaded
				// into mWebView, which is then shown in place of tv_content.
				boolean status = true;
				System.out.println("url-->"+url);
				if (Utils.checkNumber(url)) {
					try {
					Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+url));   
					startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(GuanggaoDetailcActivity.this,"此设备暂不支持拨打电话",Toast.LENGTH_SHORT).show();
					}
					status = true;
				}
				else if (url.startsWith("tel")) {
					try {
						Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));   
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(GuanggaoDetailcActivity.this,"此设备暂不支持拨打电话",Toast.LENGTH_SHORT).show();
					}
					status = true;
				}
				else
				{
					Utils.setWeb(GuanggaoDetailcActivity.this, mWebView);
					mWebView.loadUrl(url);
					mWebView.clearHistory();
					tv_content.setVisibility(View.GONE);
					mWebView.setVisibility(View.VISIBLE);
				}
				return status;
			}
		});
		getInfo();
		dianhua = (ImageView) findViewById(R.id.dianhua);
	}



	@SuppressLint("NewApi")
	private void setSettings(WebSettings setting) {

		setting.setJavaScriptEnabled(true);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
	}

	private void getInfo() {
		HttpKit.create().get(GuanggaoDetailcActivity.this,"/Advert/AdPosition/show/alt/json/identity/" + identity, null, new HttpPathMapResp() {

			@Override
			public void success(PathMap result) {
				PathMap show_data = result.getPathMap("show_data");
				tv_title.setText(show_data.getString("title"));
				tv_time.setText(show_data.getString("setup_date"));
				final String tel = show_data.getString("tel");
				Log.i("wb", "广告详情" + show_data);
				Log.v("电话号码", "电话号码:" +tel);
				if (tel != null && !"".equals(tel)) {// tel是否为空在此加判断
					dianhua.setVisibility(View.VISIBLE);
					dianhua.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+tel));   
							Log.v("您要拨打的电话", "您要拨打的电话"+tel);
							startActivity(intent);
						}
					});
			
				}
				catid = show_data.getString("catid");
				// A missing or empty url hides the addLin row; otherwise the video branch below
				// decides.
				if (show_data.getString("url") == null || show_data.getString("url").equals("")) {
					addLin.setVisibility(View.GONE);
				}
				else
				{
					if (catid.equals("video")) {
						addLin.setVisibility(View.VISIBLE);
						    // A url containing "http" is played as is. Otherwise its first
						    // character is dropped and the rest is appended to Apps.imageUrl(), so
						    // "/upload/a.mp4" becomes Apps.imageUrl() + "upload/a.mp4".
						    if (show_data.getString("url").contains("http")) {
						    	Uri uri = Uri.parse(show_data.getString("url"));
						    	mc.show();
						    	videoView.setMediaController(mc);
								videoView.setVideoURI(uri);
								videoView.start();
								videoView.requestFocus();
							}
						    else
						    {
						    Uri uri = Uri.parse(Apps.imageUrl() + show_data.getString("url").substring(1, show_data.getString("url").length()));
						    	mc.show();
						    	videoView.setMediaController(mc);
								videoView.setVideoURI(uri);
								videoView.start();
								videoView.requestFocus();
						    }
						    Log.i("getinfo",  Apps.imageUrl() + show_data.getString("url").substring(1, show_data.getString("url").length()));
					}
					else
					{
						addLin.setVisibility(View.GONE);
					}
					// Built whenever url is non-empty, whether or not catid is "video".
					url =  String.format(Apps.apiUrl() + baseUrl, identity,token);
				
				}
				// An empty description only shows a toast, even when out_url is set. Otherwise a
				// non-blank out_url is loaded as an external page, and failing that the
				// description is unescaped and loaded inline.
				if (show_data.getString("description").equals("")) {
				
				showToastMessage("暂无描述信息");
				}
				else if (show_data.getString("out_url") != null && !"".equals(show_data.getString("out_url").trim())) {
					Utils.setWebSetting(tv_content);//设置WebSettings
					tv_content.loadUrl(show_data.getString("out_url"));
				}
				else
				{
					Utils.setWebSetting(tv_content);//设置WebSettings
					addImageClickListner(tv_content);
					// Same unescaping as in the other detail screen: "&lt;p&gt;" becomes "<p>",
					// "&amp;nbsp;" a full-width space, "&amp;amp;" an ampersand and "&quot;" a
					// single quote.
					html = show_data.getString("description").replace("&lt;","<").replace("&gt;",">").replace("&amp;nbsp;","　").replace("&amp;amp;","&").replace("&quot;","'");
					tv_content.getSettings().setJavaScriptEnabled(true);
					// 参数：1.基础URL。 2.html 数据。 3.MIME类型。 4.页面的编码格式。 5.历史URL。
					tv_content.loadDataWithBaseURL(null, "<meta http-equiv=\"Content-Security-Policy\" content=\"script-src 'none'; object-src 'none'\">" + Utils.setWebHtml(html), "text/html", "utf-8", null);
					// The name "imagelistner" must match window.imagelistner in the script that
					// addImageClickListner injects.
					tv_content.addJavascriptInterface(new JavascriptInterface(GuanggaoDetailcActivity.this),"imagelistner");
					

				}
				imageViewanim.setVisibility(View.GONE);

			}

			@Override
			public void fail(HttpError result) {
				imageViewanim.setVisibility(View.GONE);
			}
		});
	}
	// Each img gets an onclick that passes its src to openImage. Images added after the call are
	// not covered, which is why tv_content's onPageFinished runs this again.
	private void addImageClickListner(WebView tv_content2) {  
		// 遍历所有的img 标签，并添加onlcick 函数，函数功能是在图片点击的时候调用本地java 接口并传递url 过去  
		tv_content2.loadUrl("javascript:(function(){"+  
				"var objs = document.getElementsByTagName(\"img\");  " +  
				"for(var i=0;i<objs.length;i++)  " +  
				"{    " +  
				"    objs[i].onclick=function()  " +  
				"    {  " +  
				"        window.imagelistner.openImage(this.src);  " +  
				"    }  " +  
				"}"+  
				"})()");  
	}
	@Override
	public void onPause() {
		super.onPause();
		// Only tv_content is paused here and resumed in onResume; mWebView is left as is.
		tv_content.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		tv_content.onResume();
	}
	// Bridge object exposed to page JavaScript; only methods carrying the annotation can be called
	// from the page. The annotation on openImage is written fully qualified because this class's
	// own name hides android.webkit.JavascriptInterface.
	public class  JavascriptInterface
    {
		private Context context;  

		public JavascriptInterface(Context context) {
			   this.context = context;  
		}
	
		//点击回调的函数 
        @android.webkit.JavascriptInterface
        public void openImage(String img){  
               //可以在这里处理点击图片的回调 这里的img是点击的图片的URL 
        	 List<String> imageurllists = new ArrayList<String>();
             // The photo viewer receives a one-element list holding the tapped image's URL, with
             // position 0 selecting it.
             imageurllists.add(img);
        	 Intent intent  = new Intent(GuanggaoDetailcActivity.this,Activiry_photolast.class);
        	 intent.putExtra("position", 0);
        	 intent.putStringArrayListExtra("imagelist",(ArrayList<String>) imageurllists);
        	 // Started through the context passed at construction, which getInfo supplies as this
        	 // activity.
        	 context.startActivity(intent);
            }  

    }  
	@Override
	protected void onDestroy() {
		 super.onDestroy();
	 }
	// Handles only back-key presses going down: it steps back in tv_content, then mWebView,
	// consuming the event. When neither has history it finishes and returns false. Other keys go
	// to the superclass.
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) { 
			if (tv_content.canGoBack()) 
				{
				tv_content.goBack(); // goBack()表示返回WebView的上一页面 
				return true; 
		} else if (mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		} else  {
			if (!tv_content.canGoBack() && !tv_content.canGoBack()) {
			finish();
			return false;
			}
		} } return super.onKeyDown(keyCode, event); 
	}

}
