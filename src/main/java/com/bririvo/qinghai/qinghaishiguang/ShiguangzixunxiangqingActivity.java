/*
 * Shows one information item. getInform requests /Qhsg/Information/show/ with the id extra as
 * identity and alt=json, then fills the title and date TextViews and loads the decoded description
 * into web3. findView must run first, because it binds those views and builds the settings popup
 * from lists that MyPopVoid reads from shared preferences. btn_set shows that popup and btn_back
 * calls onBackPressed.
 */
package com.bririvo.qinghai.qinghaishiguang;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

/**
 * 时光资讯详情
 *
 */
public class ShiguangzixunxiangqingActivity extends BaseActivityNew {
	private HtmlView web3;
	private TextView tv;
	private TextView tv_time;
	private PopupWindow pop;
	private Button btn_set, btn_back;
	private SharedPreferences preferences;
	private String id = "";
	/**
	 * Filled from preferences by MyPopVoid.xiaoquList_group and handed to the popup together with
	 * s_list.
	 */
	private List<PathMap> list_group = new ArrayList<PathMap>();// 小区的集合
	private List<String> s_list = new ArrayList<String>();// 小区名字的集合
	private TextView qhsg_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shiguangzixunxiangqing);
		findView();
		getInform();
		// setOtherXq is left empty, so this screen does nothing when the callback fires.
		MyPopVoid.getOtherCallBack(new MyPopVoid.OtherChooseXqCallBack() {
			
			@Override
			public void setOtherXq(int section) {
			}
		});

	}

	@SuppressLint("NewApi")
	private void findView() {
		tv_time = (TextView) findViewById(R.id.qhsg_time);
		preferences = Common.getSharedPreferences(this);
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences, s_list);
		// Built once here and reused on every btn_set tap.
		pop = MyPopVoid.initpopupwindow(pop, this, s_list, list_group,
				preferences);
		web3 = (HtmlView) findViewById(R.id.xiangmu_detail_web_content1);
		tv = (TextView) findViewById(R.id.tv_title);
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.showAsDropDown(v);
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Requires an extras bundle: when getExtras returns null this line throws.
		id = getIntent().getExtras().getString("id");
		tv.setText("青海时光");
		qhsg_title = (TextView) findViewById(R.id.qhsg_title);

	}

	@SuppressLint("NewApi")
	private void getInform() {
		PathMap params = new PathMap();
		// Sends the id extra, read again from the intent, as identity.
		params.put("identity", getIntent().getStringExtra("id"));
		params.put("alt", "json");
		HttpKit.create().get(this, "/Qhsg/Information/show/", params,
				new HttpPathMapResp() {
					@Override
					public void success(PathMap pathmap) {
						Log.v("时光资讯详情", "" + pathmap);
						PathMap data = pathmap.getPathMap("show_data");
						qhsg_title.setText(data.getString("title"));
						tv_time.setText(data.getString("setup_date"));
						Utils.setWebSetting(web3);
						// 获取html数据
						web3.loadDataWithBaseURL(
								null,
								pathmap.getPathMap("show_data")
										.getString("description")
										.replace("&lt;", "<")
										.replace("&gt;", ">")
										.replace("&amp;", "&")
										.replace("&nbsp;", "　")
										.replace("&quot;", "'"), "text/html",
								"utf-8", null);
						Log.i("id", pathmap.getPathMap("show_data").getString(
								"description"));
					}

					@Override
					public void fail(HttpError error) {
						Toast.makeText(ShiguangzixunxiangqingActivity.this,
								error.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});

	}
}
