/*
 * Shows the detail of one property-information item fetched from the server. onCreate sets up the
 * views, then getinfo requests the item for the identity passed in the Intent and fills the title,
 * date, header, phone icon and the HTML description shown in hv. After each page loads in hv, a
 * script is injected that makes every image call openImage through the "imagelistner" bridge,
 * which opens Activiry_photolast for that one image. In hv, links that are phone numbers or tel:
 * URLs start a call, and any other link opens in mWebview, which then takes hv's place on screen.
 * The back key and btn_back step back through mWebview's history, then return to hv, and finish
 * only while hv is visible.
 */
package com.bririvo.qinghai.benqutongzhi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.shouye.Activiry_photolast;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.MyUtils;
import com.bririvo.qinghai.util.Utils;
import com.bririvo.util.PathMap;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/** 本区通知页面 */
@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class BenqutongzhiwuyejianjieActivity extends BaseActivityNew {
	// Shows the fetched description and is visible at start; whether it is visible decides what
	// the back key and btn_back do.
	private WebView hv;
	private Button btn_back, btn_set;
	private TextView tv_title,tv;
	private TextView tv_time;
	// Shows pages opened from links in hv; it is brought on screen only when such a link is
	// followed.
	private WebView mWebview;
	private SharedPreferences share;
	private int identity;
	// list_group and s_list are filled by MyPopVoid from share in onCreate, then used to build
	// pop, which btn_set shows.
	private List<PathMap> list_group = new ArrayList<PathMap>();// 小区列表
	private List<String> s_list = new ArrayList<String>();// 小区名１
	private PopupWindow pop;// 小区选择
	// Holds the description after its HTML entities are decoded in getinfo.
	private String html;
	private ImageView dianhua;
	private SharedPreferences preferences;
	private ImageView imageViewanim;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_benqugonggao_wuye);
		// findView must run before getinfo and the MyPopVoid calls, because it assigns share and
		// every view that the HTTP callback and the popup use.
		findView();
		getinfo();
		setListener();
		list_group = MyPopVoid.xiaoquList_group(share, list_group);
		s_list = MyPopVoid.xiaoquList_s(share, s_list);
		pop = MyPopVoid.initpopupwindow(pop, BenqutongzhiwuyejianjieActivity.this, s_list, list_group, share);
	}

	private void findView() {
		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		tv_time=(TextView)findViewById(R.id.benqugonggao_time);
		preferences=Common.getSharedPreferences(getApplicationContext());
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_set = (Button) findViewById(R.id.btn_set);
		mWebview=(WebView)findViewById(R.id.benqugonggao_webview);
		mWebview.getSettings().setJavaScriptEnabled(true);
		Utils.setWebSetting(mWebview);
		mWebview.getSettings().setSupportZoom(true);
		mWebview.getSettings().setBuiltInZoomControls(true);
		mWebview.getSettings().setUseWideViewPort(true);
		mWebview.getSettings().setLoadWithOverviewMode(true);
		mWebview.getSettings().setJavaScriptEnabled(true);
		WebSettings settings = mWebview.getSettings();  
		settings.setJavaScriptEnabled(true); 
		mWebview.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// When Utils.checkNumber accepts the whole URL, it is used as the number itself,
				// so "4001234567" becomes "tel:4001234567".
				if (Utils.checkNumber(url)) {
					try {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + url));
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(BenqutongzhiwuyejianjieActivity.this,
								"此设备暂不支持拨打电话", Toast.LENGTH_SHORT).show();
					}
					return true;
				} else if (url.substring(0, 3).equals("tel")) {
					try {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + url.substring(4,url.length())));
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(BenqutongzhiwuyejianjieActivity.this,
								"此设备暂不支持拨打电话", Toast.LENGTH_SHORT).show();
					}
					return true;
				}
				// Returning false lets mWebview load every other URL itself, so its history grows
				// and goBack works.
				return false;
			}
		});
		hv=(WebView)findViewById(R.id.benqutongzhi222);
		// Single-column layout with no zoom controls and no wide viewport makes the description
		// wrap to the screen width.
		hv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		hv.getSettings().setJavaScriptEnabled(true);
		Utils.setWebSetting(hv);
		hv.getSettings().setSupportZoom(true);
		hv.getSettings().setBuiltInZoomControls(false);
		hv.getSettings().setUseWideViewPort(false);
		hv.getSettings().setLoadWithOverviewMode(true);
		hv.getSettings().setJavaScriptEnabled(true);
		// The name "imagelistner" must match window.imagelistner in the script injected by
		// addImageClickListner.
		hv.addJavascriptInterface(new JavascriptInterface(
				BenqutongzhiwuyejianjieActivity.this), "imagelistner");
		hv.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onPageFinished(WebView view, String url) {
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageFinished(view, url);
				// Image handlers are attached after each load finishes, since the img elements
				// exist only then.
				addImageClickListner(view);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("url-->"+url);
				if (Utils.checkNumber(url)) {
					try {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + url));
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(BenqutongzhiwuyejianjieActivity.this, "此设备暂不支持拨打电话", Toast.LENGTH_SHORT).show();
					}
				}else if (url.substring(0, 3).equals("tel")) {
					try {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + url.substring(4,url.length())));
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(BenqutongzhiwuyejianjieActivity.this,
								"此设备暂不支持拨打电话", Toast.LENGTH_SHORT).show();
					}
				}else {
					// Non-phone links are not followed in hv; they open in mWebview, which
					// replaces hv on screen until back returns to it.
					mWebview.loadUrl(url);
					mWebview.clearHistory();
					hv.setVisibility(View.GONE);
					mWebview.setVisibility(View.VISIBLE);
				}
				// Returning true for every URL keeps hv itself from navigating, so it always keeps
				// the description.
				return true;
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("详情");
		share = Common.getSharedPreferences(getApplicationContext());
		// The stored group identity string is parsed as an int here.
		identity = Integer.parseInt(share.getString("_group_identity", ""));
		tv=(TextView)findViewById(R.id.benqugonggao_title);
		dianhua=(ImageView)findViewById(R.id.dianhua);
	}
	// js通信接口  
    public class JavascriptInterface {  
  
        private Context context;  
  
        public JavascriptInterface(Context context) {  
            this.context = context;  
        }  
          
        @android.webkit.JavascriptInterface  
        public void openImage(String img) {
        		List<String> imageurllists = new ArrayList<String>();
    			imageurllists.add(img);
    			Intent intent = new Intent(BenqutongzhiwuyejianjieActivity.this, Activiry_photolast.class);
    			intent.putExtra("position", 0);
    			intent.putStringArrayListExtra("imagelist",(ArrayList<String>) imageurllists);
    			context.startActivity(intent);
        }  
          
    }  
	// Runs a script in the page that sets an onclick on every img element, passing its src to
	// openImage.
	private void addImageClickListner(WebView view) {
		    view.loadUrl("javascript:(function(){"  
		                 + "var objs = document.getElementsByTagName(\"img\"); "  
		                 + "for(var i=0;i<objs.length;i++)  "  
		                 + "{"  
		                 + "    objs[i].onclick=function()  "  
		                 + "      {  "  
		                 + "          window.imagelistner.openImage(this.src);  "  //通过js代码给各个图片添加点击事件，点击时传出图片地址
		                 + "      }  "  
		                 + "}"  
		                 + "})()");  
	}  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles back the same way as btn_back: finish while hv shows, otherwise step back in
		// mWebview or, when it has no history, swap back to hv.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (hv.getVisibility()==View.VISIBLE) {
				finish();
				return true;
			}else {
				if (mWebview.canGoBack()) {
					mWebview.goBack();
				} else {
					mWebview.setVisibility(View.GONE);
					hv.setVisibility(View.VISIBLE);
				}
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hv.getVisibility()==View.VISIBLE) {
					finish();
				}else {
					if (mWebview.canGoBack()) {
						mWebview.goBack();
					} else {
						mWebview.setVisibility(View.GONE);
						hv.setVisibility(View.VISIBLE);
					}
					
				}
			}
		});
		btn_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the community choice popup built in onCreate, anchored below the button.
				pop.showAsDropDown(v);
			}
		});
	}
	private void getinfo() {
		PathMap map=Common.getArgs(this);
		// The identity from the Intent is added to the common arguments from Common.getArgs before
		// the request.
		map.put("identity", getIntent().getStringExtra("identity"));
		MyUtils.httpGet(getApplicationContext(), "/Client/WYInfor/show/alt/json", map, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				PathMap path = new PathMap(responseInfo.result);
				Log.i("物业简介详情", "" + path);
				tv.setText(path.getPathMap("show_data").getString("title"));
				// The type code picks the header: "jj", "fw" or "zd"; any other code keeps the
				// "详情" set in findView.
				if (path.getPathMap("show_data").getString("type").equals("jj")) {
					tv_title.setText("简介详情");
				}else if (path.getPathMap("show_data").getString("type").equals("fw")) {
					tv_title.setText("服务详情");
				}else if (path.getPathMap("show_data").getString("type").equals("zd")){
					tv_title.setText("制度详情");
				}
				final String tel = path.getPathMap("show_data").getString("tel");
				// The phone icon is shown and wired only when tel is non-null and non-empty;
				// otherwise it keeps its layout visibility.
				if ((tel != null) && (!"".equals(tel))) {
					dianhua.setVisibility(View.VISIBLE);
					dianhua.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + tel));
							Log.v("您要拨打的电话","您要拨打的电话"+tel);
							startActivity(intent);
						}
					});
				}
				tv_time.setText(path.getPathMap("show_data").getString("setup_date"));
				// Entities are decoded in this order, so "&lt;p&gt;" becomes "<p>", while
				// "&amp;lt;" only becomes "&lt;" and stays shown as text; &nbsp; becomes a
				// full-width space and &quot; a single quote.
				html =  path.getPathMap("show_data").getString("description")
						.replace("&lt;", "<").replace("&gt;", ">")
						.replace("&amp;", "&").replace("&nbsp;", "　").replace("&quot;", "'");
				// A Content-Security-Policy meta tag with script-src 'none' and object-src 'none'
				// is put before the description; the base URL is null.
				hv.loadDataWithBaseURL(null, "<meta http-equiv=\"Content-Security-Policy\" content=\"script-src 'none'; object-src 'none'\">" + html,"text/html", "utf-8", null);
				Log.i("18", path.getPathMap("show_data").getString("description"));
				imageViewanim.setVisibility(View.GONE);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// The loading animation is hidden on failure as well as on success, leaving the
				// views empty.
				imageViewanim.setVisibility(View.GONE);
			}
		});
	}
}
