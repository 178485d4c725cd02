/*
 * Shows one advertisement's detail, chosen by the "identity" intent extra. onCreate binds views
 * and reads the extra in findView, requests the ad record in getInfo, then attaches the addLin
 * click handler. The asynchronous success callback fills the title and date, and stores the
 * absolute media address in the url field that addLin's handler opens later. It also renders the
 * description in an HtmlView and reveals a call icon when a phone number exists. Both callbacks
 * hide the loading animation.
 */
package com.bririvo.qinghai.shouye;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.Utils;
import com.bririvo.ui.html.HtmlView;
import com.bririvo.util.PathMap;

@SuppressLint("NewApi")
public class GuanggaoDetailActivity extends BaseActivityNew {



	private Button back;
	private TextView title;
	private LinearLayout addLin ;
	private ImageView imageViewanim;
	private Button setting;
	private TextView tv_title;
	private TextView tv_time;
	private HtmlView  tv_content;
	private String identity;
	private Intent intent;
	private ImageView img ;
	private String url ;
	private ImageView dianhua ;
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
            finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guanggao_detail_layout);
		findView();
		// findView must run first because getInfo appends the identity that findView reads to the
		// request path.
		getInfo();
		setListeners();
		showToastMessage("广告页面");
	}

	private void setListeners() {
		addLin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				// url is read when the row is tapped, not when the listener is set, so it holds
				// whatever the response stored. getMimeTypeFromExtension gives null for an
				// unrecognised extension, and the intent then carries only the URI.
				String extension = MimeTypeMap.getFileExtensionFromUrl(url);
				String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
				Intent media = new Intent(Intent.ACTION_VIEW);
				media.setDataAndType(Uri.parse(url), mimeType);
				startActivity(media);
			}
		});
		
	}

	private void findView() {
		 imageViewanim = (ImageView) findViewById(R.id.animimageview);
	     MyAnim anim = new MyAnim();
	     anim.setImageviewAnim(imageViewanim);
		back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.tv_title);
		setting = (Button) findViewById(R.id.btn_set);
		back.setOnClickListener(click);
		title.setText("广告详情");
		 addLin = (LinearLayout) findViewById(R.id.addLin);
		setting.setVisibility(View.GONE);
		intent = getIntent();
		identity = intent.getStringExtra("identity");
		tv_title = (TextView) findViewById(R.id.guanggao_detail_tv_title);
		tv_time = (TextView) findViewById(R.id.guanggao_detail_tv_time);
		tv_content = (HtmlView) findViewById(R.id.content);
		dianhua = (ImageView) findViewById(R.id.dianhua);
		   
	}
	
	/**
	 * Turns on pinch zoom while hiding the on-screen zoom buttons; wide viewport together with
	 * overview mode lays the page out to the screen width.
	 */
	@SuppressLint("NewApi")
	private void setSettings(WebSettings setting) {

		// 设置或获取是否支持JavaScript 
		setting.setJavaScriptEnabled( true );
		// ,设置是否出现缩放工具  
		setting.setBuiltInZoomControls( true);
		 //隐藏webview缩放按钮
		setting.setDisplayZoomControls( false);
		// 设置webview是否支持缩放
		setting.setSupportZoom( true);
		// 是否开启本地DOM存储 
		setting.setDomStorageEnabled( true);
		// 是否开启数据库存储
		setting.setDatabaseEnabled( true );
		//webview内容字体大小
		setting.setTextSize(WebSettings.TextSize.LARGER );
		// 是否以概览模式加载页面
		setting.setLoadWithOverviewMode(true);
		// 支持viewport宽度
		setting.setUseWideViewPort(true);
	
	}

	private void getInfo() {
		HttpKit.create().get(GuanggaoDetailActivity.this,"/Advert/AdPosition/show/alt/json/identity/" + identity, null, new HttpPathMapResp() {

			
			
		
			@Override
			public void success(PathMap result) {

				Log.i("广告详情", result + "");
				PathMap show_data = result.getPathMap("show_data");
				tv_title.setText(show_data.getString("title"));
				tv_time.setText(show_data.getString("setup_date"));
             
				// A non-empty url is relative to the API host, so "/files/a.mp4" becomes
				// Apps.apiUrl() + "/files/a.mp4"; an empty one hides the row that would open it.
				if (!show_data.getString("url").equals("")) {
					url = Apps.apiUrl() + show_data.getString("url");
				}
				else
				{
					addLin.setVisibility(View.GONE);
				}
				if (show_data.getString("description").equals("")) {
			
				showToastMessage("暂无描述信息");
				}
				else
				{

					Utils.setWebSetting(tv_content);
					// The description arrives HTML-escaped and the replacements restore markup:
					// "&lt;b&gt;Sale&lt;/b&gt;" becomes "<b>Sale</b>", "&amp;nbsp;" becomes a
					// full-width space and "&quot;" becomes a single quote.
					tv_content.loadDataWithBaseURL(null,show_data.getString("description").replace("&lt;","<").replace("&gt;",">").replace("&amp;nbsp;","　").replace("&amp;amp;","&").replace("&quot;","'"), "text/html", "utf-8", null);

				}
				// Declared final so the click listener can capture it; when the number is null or
				// empty the call icon keeps its layout visibility.
				final String tel = show_data.getString("tel"); 
				if (tel != null && !"".equals(tel)) {
					dianhua.setVisibility(View.VISIBLE);
					dianhua.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// ACTION_CALL places the call directly instead of opening the dialer
							// prefilled.
							Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+tel));   
							Log.v("您要拨打的电话", "您要拨打的电话"+tel);
							 startActivity(intent);
						}
					});
			
				}
				// Hidden here after the views are filled, and also in fail below, so the animation
				// stops whether or not the request succeeds.
				imageViewanim.setVisibility(View.GONE);

			}

			@Override
			public void fail(HttpError result) {
				imageViewanim.setVisibility(View.GONE);
			}
		});
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	

}
