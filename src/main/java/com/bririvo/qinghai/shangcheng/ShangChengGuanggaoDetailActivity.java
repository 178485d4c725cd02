/*
 * Shows one advertisement's details, fetched by a GET whose path ends with the Intent's "identity"
 * and which sends no extra arguments. The response's "show_data" supplies the title, the date and
 * an HTML description. The description has its entities turned back into markup and is rendered in
 * an HtmlView. The add row and settings button are hidden, and the back button closes the screen.
 */
package com.bririvo.qinghai.shangcheng;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvo.activity.BaseActivity;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.Utils;
import com.bririvo.ui.html.HtmlView;
import com.bririvo.util.PathMap;

public class ShangChengGuanggaoDetailActivity extends BaseActivity {

	private Button back;
	private TextView title;
	private TextView tv_title;
	private TextView tv_time;
	private ImageView img;
	private HtmlView tv_content;
	private Intent intent;
	private String identity;
	private LinearLayout addLin;
	private Button setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.guanggao_detail_layout);
		findView();
		getInfo();

	}

	/**
	 * 初始化控件
	 */
	private void findView() {
		back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.tv_title);
		setting = (Button) findViewById(R.id.btn_set);
		back.setOnClickListener(click);
		title.setText("广告详情");
		addLin = (LinearLayout) findViewById(R.id.addLin);
		addLin.setVisibility(View.GONE);
		setting.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.guanggao_detail_tv_title);
		tv_time = (TextView) findViewById(R.id.guanggao_detail_tv_time);
		tv_content = (HtmlView)findViewById(R.id.content);
	}

	/**
	 * Only the back button is given this listener, so it just closes the screen.
	 */
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * 根据广告id 获取详情内容
	 */
	@SuppressLint("NewApi")
	private void getInfo() {
		// The identity is joined into the path by string concatenation, so a missing extra puts
		// the text "null" into the URL.
		HttpKit.create().get(this, 
				"/ShoppingMall/MerchantAdvert/show/alt/json/identity/"
						+ getIntent().getStringExtra("identity"), null, new HttpPathMapResp() {
			public void success(PathMap result) {
				Log.i("广告详情", "" + result);
				PathMap pathMap = result.getPathMap("show_data");
				tv_title.setText(pathMap.getString("title"));
				tv_time.setText(pathMap.getString("setup_date"));
			// An empty description only shows a toast, and the content view is left unloaded.
			if(pathMap.getString("description").equals("")){
				showToastMessage("暂无描述信息");
			}
			else
			{
				// Web settings are applied before any HTML is loaded into the view.
				Utils.setWebSetting(tv_content);
				String html=pathMap.getString("description");
				// Entity replacement turns escaped tags back into markup, e.g. "&lt;p&gt;" becomes
				// "<p>".
				html=html.replace("&lt;", "<");
				html = html.replace("&gt;", ">");
				// "&amp;" is removed rather than turned into "&", and because the replacements run
				// in order, "&amp;lt;" becomes "lt;", not "<".
				html = html.replace("&amp;", "");
				// Matches "nbsp;" without its "&", which is only safe because "&amp;" has already
				// been stripped; a bare "&nbsp;" keeps its "&" before the full-width space.
				html = html.replace("nbsp;", "　");
				// Quote entities become single quotes.
				html = html.replace("&quot;", "'");
				// Loaded with no base URL, as UTF-8 HTML.
				tv_content.loadDataWithBaseURL(null,html, "text/html", "utf-8", null); 

			}		
			}
			// A failed request does nothing, and the views keep their layout contents.
			public void fail(HttpError error) {
			}
		});
	}
}
