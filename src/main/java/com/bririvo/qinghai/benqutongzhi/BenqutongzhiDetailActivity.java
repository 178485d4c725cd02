/*
 * Shows one notice in full: findView reads the header mode and the notice id from the launching
 * intent, then getTongzhi fetches that notice and fills in its title, time and HTML body. The body
 * is unescaped into markup before it is loaded into the HtmlView, and a call icon is wired up only
 * when the notice carries a phone number. A failed request shows the error message as a toast.
 */
package com.bririvo.qinghai.benqutongzhi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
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
import com.bririvo.ui.html.HtmlView;
import com.bririvo.util.PathMap;

public class BenqutongzhiDetailActivity extends BaseActivityNew{
	private Button back;
	private Button setting;
	private HtmlView web;// 网页展示通知内容
	private TextView tv_time;
	private TextView tv_title;
	private ImageView dianhua;
	private Intent intent;
	private String id;
	private TextView title;// 标题
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongzhi_detail_layout);
		findView();
		getTongzhi();
	}
	private void findView() {
		back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.tv_title);
		setting = (Button) findViewById(R.id.btn_set);
		web = (HtmlView) findViewById(R.id.tongzhi_detail_web);
		back.setOnClickListener(click);
		String gonggao_tongzhi = getIntent().getStringExtra("gonggao_tongzhi");
		// Only "gonggao" and "tongzhi" change the header text; any other or missing extra leaves
		// the layout's title unchanged.
		if("gonggao".equals(gonggao_tongzhi)){
			title.setText("公告详情");
		}else if("tongzhi".equals(gonggao_tongzhi)){
			title.setText("小区通知");
		}
		setting.setVisibility(View.GONE);
		intent = getIntent();
		// The id becomes the last path segment of the show request in getTongzhi, so it must be
		// read before that call.
		id = intent.getStringExtra("id");

		tv_title = (TextView) findViewById(R.id.tongzhi_detail_title);
		tv_time = (TextView) findViewById(R.id.tongzhi_detail_time);
		dianhua=(ImageView)findViewById(R.id.dianhua);

	}
	/**
	 * Shared listener for the back button; it only finishes the activity.
	 */
	View.OnClickListener click = new  View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	private void getTongzhi() { 
		PathMap map = Common.getArgs(BenqutongzhiDetailActivity.this);
		
		HttpKit.create().get(BenqutongzhiDetailActivity.this, "/BusinessCenter/Notice/show/identity/"+ id, map,
				new HttpPathMapResp() {
					@Override
					public void success(PathMap path) {
						PathMap show_data = path.getPathMap("show_data");
						String content = show_data.getString("content");
						// The body arrives HTML-escaped. Unescaping &lt; and &gt; first turns it
						// back into markup, and "imgsrc" is split so image tags still load.
						content = content.replace("&lt;", "<");
						content = content.replace("&gt;", ">");
						// Escaped non-breaking spaces become ideographic spaces (U+3000).
						content = content.replace("&amp;nbsp;", "\u3000");
						content = content.replace("imgsrc", "img src");
						content = content.replace("&quot;", "\"");
						
						Log.i("小区通知详情", path+"");
						tv_title.setText(show_data.getString("title"));
						
						WebSettings settings = web.getSettings();
				        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
				        settings.setSupportZoom(true);  
				        settings.setBuiltInZoomControls(true); 
				        // With a null base URL, relative links in the body have no base to resolve
				        // against.
				        web.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
						
						tv_time.setText(show_data.getString("setup_time"));
						
						final String tel=show_data.getString("tel");
						// The icon is enabled only for a non-empty tel; otherwise it keeps its
						// layout visibility and no handler is attached here.
						if(tel!=null&&!"".equals(tel)){
							dianhua.setVisibility(View.VISIBLE);
							dianhua.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// ACTION_CALL places the call straight away instead of opening the
								// dialer, which on Android needs the CALL_PHONE permission.
								Intent intent=new Intent("android.intent.action.CALL",Uri.parse("tel:"+tel));
								Log.v("您要拨打的电话", "您要拨打的电话"+tel);
								startActivity(intent);
							}
						});}
					}

					@Override
					public void fail(HttpError error) {
						Toast.makeText(BenqutongzhiDetailActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});

	}
}
