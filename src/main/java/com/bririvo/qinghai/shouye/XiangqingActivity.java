/*
 * Shows one notice in detail. The title and time passed in the launching Intent appear first.
 * getinfo then sends a GET to the common show endpoint with the notice identity from the Intent
 * and, on success, replaces those views with the server's title, time and HTML description. The
 * loading animation is hidden whether the request succeeds or fails. findView must run before
 * getinfo, because getinfo reads street_identity and writes to the views that findView binds. The
 * settings button opens a community-picker popup, which MyPopVoid builds from shared preferences
 * after the request has started.
 */
package com.bririvo.qinghai.shouye;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.Utils;
import com.bririvo.ui.html.HtmlView;
import com.bririvo.util.PathMap;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class XiangqingActivity extends BaseActivityNew {
	
	private TextView tv_title;//标题
	private TextView title;//公告标题
	private TextView time;//时间
	private HtmlView content;//内容
	private ImageView image;

	private int identity;
	private SharedPreferences share;
	
	//1.引用城市小区控件
		private PopupWindow pop;
		private Button btn_back,btn_set;
		private List<PathMap> list_group = new ArrayList<PathMap>();
		private List<String> s_list = new ArrayList<String>();
		private int street_identity;
		SharedPreferences preferences;
		private ImageView imageViewanim;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banshizhinan_detail_layout);
		findView();
		getinfo();
		setListener();
		
		//2.使用城市小区,
		list_group = MyPopVoid.xiaoquList_group(share, list_group);
		s_list = MyPopVoid.xiaoquList_s(share, s_list);
		pop = MyPopVoid.initpopupwindow(pop, this, s_list, list_group,share);//小区的popupwindow
	}
	
	
	

	private void findView(){
		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim=new MyAnim(); 
		anim.setImageviewAnim(imageViewanim);
		preferences = Common.getSharedPreferences(getApplicationContext());
		// The stored group identity must be a numeric string, because parseInt throws
		// NumberFormatException on anything else, including the empty default.
		street_identity = Integer.parseInt(preferences.getString("_group_identity", ""));
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_set=(Button) findViewById(R.id.btn_set);
		
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("公告栏目");
		// The title defaults to the fixed column name and is overridden only when the caller
		// passes a tv_title extra.
		if (getIntent().getStringExtra("tv_title") != null)
			tv_title.setText(getIntent().getStringExtra("tv_title"));
		share = Common.getSharedPreferences(getApplicationContext());
		identity = Integer.parseInt(share.getString("_group_identity", ""));
		title=(TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("title"));
		time=(TextView) findViewById(R.id.time);
		time.setText(getIntent().getStringExtra("setup_time"));
		content=(HtmlView) findViewById(R.id.content);
		image=(ImageView) findViewById(R.id.img);
		image.setVisibility(View.GONE);
	}

	private void setListener(){
		btn_back.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
			btn_set.setOnClickListener(new Button.OnClickListener(){
				@Override
				public void onClick(View v) {
					pop.showAsDropDown(v);
					
				}
			});
			
	}
	
	/**
	 * 获取信息
	 */
	private void getInfo(){
		// The Intent must carry a description extra, because equals is called on it directly.
		if (getIntent().getStringExtra("description").equals("")) {
			showToastMessage("暂无描述信息");
			
		}else {
			
			Utils.setWebSetting(content);
			// Entities are replaced in order, so "&amp;nbsp;" first loses "&amp;" and then its
			// "nbsp;" becomes a full-width space; &lt;, &gt; and &quot; become <, > and a single
			// quote.
			content.loadDataWithBaseURL(null,
					getIntent().getStringExtra("description")
				.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "")
						.replace("nbsp;", "　").replace("&quot;", "'"),
				"text/html", "utf-8", null);
			Log.i("14", getIntent().getStringExtra("description"));
		}
	}
		
	
	private void getinfo() {
		PathMap m = Common.getArgs(this);
		// The request carries the numeric street identity parsed in findView together with the
		// notice identity string taken from the Intent.
		m.put("street_identity", street_identity);
		m.put("identity", 11);
		m.put("notice_identity", getIntent().getStringExtra("identity"));
		HttpKit.create().get(this,"/BusinessCenter/Common/show" , m, new HttpPathMapResp(){

			@Override
			public void success(PathMap path) {
				// A response without show_data leaves the Intent-supplied title and time in place
				// and only shows a toast.
				if(path.getPathMap("show_data") != null) {
					PathMap pathmap = path.getPathMap("show_data");
					title.setText(pathmap.getString("title"));
					time.setText(pathmap.getString("setup_time"));
					Utils.setWebSetting(content);
					content.loadDataWithBaseURL(null, 
							path.getPathMap("show_data").getString("description").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;nbsp;", "").replace("&quot;", "'")
							, "text/html", "utf-8", null);
				} else {
					showToastMessage("暂无数据");
				}
				imageViewanim.setVisibility(View.GONE);

			}
			
			@Override
			public void fail(HttpError error) {
				Toast.makeText(XiangqingActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
				imageViewanim.setVisibility(View.GONE);
			}



		});
		
	}
}
