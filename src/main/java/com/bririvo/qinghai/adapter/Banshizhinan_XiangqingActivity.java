/*
 * Shows a guide text fetched from the server as HTML in an HtmlView and sends links tapped in it
 * either to the phone dialer or to a second WebView. onCreate runs findView first, which reads the
 * stored group identity that getinfo then posts with its request. The success callback unescapes
 * the returned description and loads it into hv. A tapped link in hv switches the screen to
 * mWebview. The back button and the back key step back through mWebview's history, then swap back
 * to hv, and they finish the activity only while hv is showing. btn_set opens a popup that
 * MyPopVoid builds from stored data.
 */
package com.bririvo.qinghai.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.Utils;
import com.bririvo.ui.html.HtmlView;
import com.bririvo.util.PathMap;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class Banshizhinan_XiangqingActivity extends BaseActivityNew {
	private TextView tv_title;
	private Button btn_back,btn_set;
	private PopupWindow pop;
	private int identity;
	private List<PathMap> list_group = new ArrayList<PathMap>();
    private List<String> s_list = new ArrayList<String>();
	private SharedPreferences share ;
	private HtmlView hv;
	private String html;
	private WebView mWebview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_benqugonggao_wuye);
		// findView must run before getinfo and before the popup setup below, because it sets share
		// and identity, and both are used afterwards.
		findView();
		getinfo();
		setListener();
		//获取小区和分组数据
		list_group = MyPopVoid.xiaoquList_group(share, list_group);
		s_list = MyPopVoid.xiaoquList_s(share, s_list);
		pop = MyPopVoid.initpopupwindow(pop, this, s_list, list_group, share);
	}

	@SuppressWarnings("deprecation")
	private void findView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_set = (Button) findViewById(R.id.btn_set);
		//把获取的内容显示在webview上
		mWebview = (WebView) findViewById(R.id.benqugonggao_webview);
		//支持javascript
		mWebview.getSettings().setJavaScriptEnabled(true);
		// Handles links inside mWebview: phone links open the dialer and return true so the
		// current page stays. Any other URL returns false, so mWebview loads it itself.
		mWebview.setWebViewClient(new WebViewClient() {
			@Override  
            public void onPageFinished(WebView view, String url) {  
                super.onPageFinished(view, url); 
            }
			/* (non-Javadoc)
			 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean b = false;
				// When Utils.checkNumber accepts the whole URL, the URL is dialled as it is, with
				// "tel:" put in front.
				if (Utils.checkNumber(url)) {
					 try{
						 Intent intent = new Intent(Intent.ACTION_DIAL,
			 						Uri.parse("tel:"+url));
			 					startActivity(intent);
		 			 }catch(Exception e){
		 				Toast.makeText(Banshizhinan_XiangqingActivity.this, "此设备暂不支持拨打电话", Toast.LENGTH_SHORT).show();
		 			 }
				}else {
						// The first three characters pick the scheme. For "tel:12345" the
						// substring from index 4 is "12345", and that goes to the dialer.
						String tel = url.substring(0, 3);
						if (tel.equals("tel")) {
							try {
								Intent intent = new Intent(Intent.ACTION_DIAL,
				 						Uri.parse("tel:"+url.substring(4, url.length())));
				 					startActivity(intent);
				 			 }catch(Exception e){
				 				Toast.makeText(Banshizhinan_XiangqingActivity.this, "此设备暂不支持拨打电话", Toast.LENGTH_SHORT).show();
				 			 }
						}else{
							// b marks a URL not handled here, so returning !b gives false and
							// WebView does the loading.
							b = true;
						}
				}
				return !b;
            }
		});
		hv = (HtmlView) findViewById(R.id.benqutongzhi);
		// This client always returns true, unlike the one on mWebview. Phone links go to the
		// dialer, and every other link is loaded into mWebview, which then replaces hv on screen.
		hv.setWebViewClient(new WebViewClient() {
			@Override  
            public void onPageFinished(WebView view, String url) {  
                super.onPageFinished(view, url); 
            }
			/* (non-Javadoc)
			 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("url-->"+url);
				if (Utils.checkNumber(url)) {
					 try{
						 Intent intent = new Intent(Intent.ACTION_DIAL,
			 						Uri.parse("tel:"+url));
			 					startActivity(intent);
		 			 }catch(Exception e){
		 				Toast.makeText(Banshizhinan_XiangqingActivity.this, "此设备暂不支持拨打电话", Toast.LENGTH_SHORT).show();
		 			 }
				}else {
					String tel = url.substring(0, 3);
					if (tel.equals("tel")) {
						try {
							Intent intent = new Intent(Intent.ACTION_DIAL,
			 						Uri.parse("tel:"+url.substring(4, url.length())));
			 					startActivity(intent);
			 			 }catch(Exception e){
			 				Toast.makeText(Banshizhinan_XiangqingActivity.this, "此设备暂不支持拨打电话", Toast.LENGTH_SHORT).show();
			 			 }						
					}else{
						mWebview.loadUrl(url);
						mWebview.clearHistory();
						hv.setVisibility(View.GONE);
						mWebview.setVisibility(View.VISIBLE);
					}
				}
            	return true;
            }
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("办事指南");
		share = Common.getSharedPreferences(getApplicationContext());
		// The preference default is an empty string, so a missing "_group_identity" makes
		// Integer.parseInt throw NumberFormatException here.
		identity = Integer.parseInt(share.getString("_group_identity", ""));
	}

	 //返回键监听
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent ev) {
		 // Returns true only when the key finishes the activity. The other back-key branches
		 // return false, and keys other than back go to the superclass.
		 boolean flag = false;
		   // Same steps as btn_back: if hv is visible, finish. Otherwise go back in mWebview, or
		   // hide mWebview and show hv again when it has no history.
		   if (keyCode == KeyEvent.KEYCODE_BACK && ev.getAction() == KeyEvent.ACTION_DOWN) {
			   if (hv.getVisibility() == View.VISIBLE) {
					finish();
					flag = true;
				} else {
					if (mWebview.canGoBack()) {
						mWebview.goBack();
					}else{
						mWebview.setVisibility(View.GONE);
						hv.setVisibility(View.VISIBLE);
					}
				}
		   }else{
			   flag = super.onKeyDown(keyCode, ev);
		   }
		  return flag;

		  }
	
	private void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hv.getVisibility() == View.VISIBLE) {
					finish();
				} else {
					if (mWebview.canGoBack()) {
						mWebview.goBack();
					}else{
						mWebview.setVisibility(View.GONE);
						hv.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
		btn_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// pop is created in onCreate right after setListener, so it is set before any
				// click can arrive.
				pop.showAsDropDown(v); 
			}
		});
	}
	private void getinfo() {
		PathMap p = Common.getArgs(this);
		// identity was set by findView. The request sends it with type "JJ" along with the
		// arguments from Common.getArgs.
		p.put("identity", identity);
		p.put("type", "JJ");
		HttpKit.create().post(this, "/Client/WYInfor/show/alt/json",p, new HttpPathMapResp() {

			@Override
			public void success(PathMap data) {
				//通知内容
				 html = data.getPathMap("show_data").getString("description").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;nbsp;", "").replace("&quot;", "'");
				 Utils.setWebSetting(hv);
				 // With a null base URL the string loads as standalone HTML, and links in it come
				 // back through hv's shouldOverrideUrlLoading.
				 hv.loadDataWithBaseURL(null,html, "text/html", "utf-8", null);		
				  Log.i("18", data.getPathMap("show_data").getString("description"));
			}

			@Override
			public void fail(HttpError error) {
				// On a failed request only a long toast is shown, and hv stays empty.
				Toast.makeText(Banshizhinan_XiangqingActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
			}
		});
	}
}
