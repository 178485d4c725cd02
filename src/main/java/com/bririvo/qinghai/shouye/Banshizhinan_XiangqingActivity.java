/*
 * Shows the detail page of one service guide entry in a WebView, with its title, time and an
 * optional dial button. onCreate binds the views and reads the group identity from shared
 * preferences before anything else. It then renders any HTML passed in the intent and posts a
 * request whose reply replaces that page. After each page load, a script gives every img a click
 * handler that calls back into JavascriptInterface to open the image in a preview screen. The
 * drop-down menu reads the same preferences and is built last, because only the settings button's
 * click uses it.
 */
package com.bririvo.qinghai.shouye;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.Utils;
import com.bririvo.util.PathMap;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class Banshizhinan_XiangqingActivity extends BaseActivityNew {
	private ImageView imageViewanim;
	private TextView title, time;
	private WebView content;
	private ImageView image, dianhua;
	private Button btn_back, btn_set;
	private TextView tv_title;
	// Read from the same "_group_identity" preference as identity and sent as street_identity in
	// the detail request.
	private int street_identity;
	SharedPreferences preferences;
	private SharedPreferences share;
	private int identity;

	// Input and output of the MyPopVoid helpers in onCreate, which fill both lists from the
	// preferences and build pop from them.
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private PopupWindow pop;
	private List<String> s_list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banshizhinan_detail_layout);

		// findView must run first: it sets street_identity and every view field that getInfo and
		// the request callback use.
		findView();
		getinfo();
		// The intent HTML shows at once; when the request succeeds, its reply is loaded over it in
		// the same WebView.
		getInfo();
		setListener();

		list_group = MyPopVoid.xiaoquList_group(share, list_group);
		s_list = MyPopVoid.xiaoquList_s(share, s_list);
		pop = MyPopVoid.initpopupwindow(pop, this, s_list, list_group, share);

	}

	private void findView() {
		imageViewanim = (ImageView) findViewById(R.id.animimageview);

		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		preferences = Common.getSharedPreferences(getApplicationContext());
		// The preference must hold an integer string; parseInt throws NumberFormatException on an
		// empty or non-numeric value, which would stop onCreate.
		street_identity = Integer.parseInt(preferences.getString("_group_identity", ""));
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_set = (Button) findViewById(R.id.btn_set);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getIntent().getStringExtra("tv_title"));
		
		share = Common.getSharedPreferences(getApplicationContext());
		identity = Integer.parseInt(share.getString("_group_identity", ""));
		
		title = (TextView) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.time);
		content = (WebView) findViewById(R.id.content111);
		content.getSettings().setTextSize(WebSettings.TextSize.LARGER);// 设置文字大小
		content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		content.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after each load, including the one from the request reply, so the image
				// handlers are attached to whichever page is shown last.
				view.getSettings().setJavaScriptEnabled(true);

				super.onPageFinished(view, url);
				// html加载完成之后，添加监听图片的点击js函数
				addImageClickListner(view);
			}
		});
		image = (ImageView) findViewById(R.id.img);
		image.setVisibility(View.GONE);
		dianhua = (ImageView) findViewById(R.id.dianhua);

	}

	private void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击弹出界面
				pop.showAsDropDown(v);

			}
		});

	}

	/**
	 * 显示传入的描述信息
	 */
	private void getInfo() {
	
		// When the intent has no description, only the toast appears and the page waits for the
		// request reply.
		if (TextUtils.isEmpty(getIntent().getStringExtra("description"))) {
			showToastMessage("暂无描述信息");
			return;
		}
		
			System.out.println("办事指南详情");
			// Turns escaped markup back into tags before rendering; for example "&lt;p&gt;"
			// becomes "<p>", and "&nbsp;" becomes a full-width space.
			String html = getIntent().getStringExtra("description").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "").replace("&nbsp;", "　").replace("&quot;", "'");
			System.out.println("办事指南  html:"+html);
      	// 这里是js的交互
        	addImageClickListner(content);
        	
        	content.getSettings().setJavaScriptEnabled(true);
        	
        	// The prepended meta tag sets a Content-Security-Policy with script-src and object-src
        	// 'none', and Utils.setWebHtml wraps the text before loading.
        	content.loadDataWithBaseURL(null, "<meta http-equiv=\"Content-Security-Policy\" content=\"script-src 'none'; object-src 'none'\">" + Utils.setWebHtml(html),"text/html", "utf-8", null);
        	// Registers the bridge under "imagelistner", the name the injected script calls as
        	// window.imagelistner.openImage.
        	content.addJavascriptInterface(new JavascriptInterface(
					Banshizhinan_XiangqingActivity.this), "imagelistner");
        	
        
			Log.i("14", getIntent().getStringExtra("description"));
	}
	
	
	// 注入js函数监听
	private void addImageClickListner(WebView content) {
		// 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
		content.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "    objs[i].onclick=function()  " + "      {  "
				+ "          window.imagelistner.openImage(this.src);  " + "    }  "
				+ "}" + "})()");
	}

	// Bridge object reached from page script; only methods carrying the JavascriptInterface
	// annotation are callable from JavaScript.
	public class JavascriptInterface {

		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			// Wraps the clicked image's src in a one-item list, so the preview starts at position
			// 0 and shows only that image.
			List<String> imageurllists = new ArrayList<String>();
			imageurllists.add(img);
			// 点击作用就是实现图片预览
			Intent intent = new Intent(Banshizhinan_XiangqingActivity.this, Activiry_photolast.class);
			intent.putExtra("position", 0);
			intent.putStringArrayListExtra("imagelist", (ArrayList<String>) imageurllists);
			context.startActivity(intent);
			System.out.println("查看大图......");
		}
	}
	
	/**
	 *获取办事指南详情
	 */
	private void getinfo(){
		RequestParams params = new RequestParams();
		
		// street_identity comes from preferences, while notice_identity comes from the intent's
		// "identity" extra.
		params.addBodyParameter("street_identity", street_identity + "");
		params.addBodyParameter("identity", "1");
		params.addBodyParameter("token", Common.getSharedPreferences(this).getString("_token", ""));
		/* notice_identity: 公告流水号 */
		params.addBodyParameter("notice_identity",getIntent().getStringExtra("identity"));
		
		// The 5000 passed here is the request timeout in milliseconds.
		HttpUtils httpUtils = new HttpUtils(5000);
		httpUtils.send(HttpRequest.HttpMethod.POST, Apps.apiUrl() + "/BusinessCenter/CommunityServe/show/alt/json",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						PathMap path = new PathMap(responseInfo.result);
						System.out.println("通用栏目 result:" + responseInfo.result);
						if (path != null) {
							// Assumes the reply holds a "show_data" object with title, setup_time,
							// description and tel.
							PathMap pathmap = path.getPathMap("show_data");
							title.setText(pathmap.getString("title"));
							time.setText(pathmap.getString("setup_time"));
							/* 栏目的详细信息 */
							String html = pathmap.getString("description").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;nbsp;", "").replace("&quot;", "'");
							content.getSettings().setJavaScriptEnabled(true);
							content.loadDataWithBaseURL(null, "<meta http-equiv=\"Content-Security-Policy\" content=\"script-src 'none'; object-src 'none'\">" + html, "text/html", "utf-8", null);
							content.addJavascriptInterface(new JavascriptInterface(
									Banshizhinan_XiangqingActivity.this), "imagelistner");
							/* 相关电话 */
							final String tel = pathmap.getString("tel");
							// The dial icon becomes visible only when tel is non-empty; otherwise
							// it keeps its layout visibility and gets no listener.
							if (tel != null && !"".equals(tel)) {
								dianhua.setVisibility(View.VISIBLE);
								dianhua.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// ACTION_CALL places the call directly instead of opening
										// the dialer, so the app needs the CALL_PHONE permission.
										Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + tel));
										Log.v("您要拨打的电话", "您要拨打的电话" + tel);
										startActivity(intent);
									}
								});
							}
							
							// The loading animation is hidden only here; on failure it keeps
							// running next to the toast.
							imageViewanim.setVisibility(View.GONE);
						}

						

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToastMessage("暂无数据");
					}

				});
	}
	
}
