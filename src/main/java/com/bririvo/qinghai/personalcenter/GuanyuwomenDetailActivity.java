/*
 * Shows one "about us" entry built only from intent extras, so no request is made and the loading
 * animation is hidden at once. The title and time go into text views, the description is rendered
 * as HTML in a WebView, and a phone icon dials the given number when one was passed.
 */
package com.bririvo.qinghai.personalcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.Utils;

public class GuanyuwomenDetailActivity extends BaseActivityNew implements View.OnClickListener {

	private TextView tv_title;
	private TextView tv_time;
	private TextView title;
	private ImageView dianhua;
	private Button back;
	private Button setting;
	private WebView web;
	private Intent intent;
	private String s_title = "";
	private String s_time = "";
	private String s_descrip = "";
	private String s_tel = "";
	private ImageView imageViewanim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongzhi_detail_layout);
		findView();
	}

	@SuppressLint("NewApi")
	private void findView() {
		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.tv_title);
		setting = (Button) findViewById(R.id.btn_set);
		web = (WebView) findViewById(R.id.tongzhi_detail_web);
		back.setOnClickListener(this);
		title.setText("关于我们");
		setting.setVisibility(View.GONE);
		intent = getIntent();
		s_title = intent.getStringExtra("title");
		s_time = intent.getStringExtra("time");
		s_descrip = intent.getStringExtra("descrip");
		s_tel = intent.getStringExtra("tel");

		tv_title = (TextView) findViewById(R.id.tongzhi_detail_title);
		tv_time = (TextView) findViewById(R.id.tongzhi_detail_time);
		dianhua = (ImageView) findViewById(R.id.dianhua);
		// The icon is made visible and clickable only for a non-null, non-empty number; otherwise
		// its layout visibility is left as is.
		if (!"".equals(s_tel) && s_tel != null) {
			dianhua.setVisibility(View.VISIBLE);
			dianhua.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// ACTION_CALL dials "tel:" plus the number directly, and Android requires the
					// CALL_PHONE permission for it.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + s_tel));
					Log.v("您要拨打的电话", "您要拨打的电话" + s_tel);
					startActivity(intent);
				}
			});
		}
		tv_title.setText(s_title);
		tv_time.setText(s_time);
		Utils.setWebSetting(web);
		// With a null base URL, the description string is loaded as UTF-8 HTML.
		web.loadDataWithBaseURL(null, s_descrip, "text/html", "UTF-8", null);
		imageViewanim.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, so any click here closes the screen.
		finish();
	}
}
