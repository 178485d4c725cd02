/*
 * Shows a paged list of merchants from the shopping-mall merchant endpoint, either filtered by a
 * menu identity passed as the "id10" extra or searched by the "keyword" extra. Each fetched page
 * is appended to list, which the adapter renders, and page and page_size are sent with every
 * request. Pull-to-refresh clears list and restarts at page 1, while both the footer button and
 * the list's load-more callback advance page and fetch again. The response's page block decides
 * whether the footer is visible, and a failed load rolls page back. Tapping a row opens the
 * merchant detail screen.
 */
package com.bririvo.qinghai.shangcheng;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.activity.BaseActivity;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.HunShaListAdapter;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.util.Common;
import com.bririvo.util.PathMap;
import com.bririvo.widget.RefreshAndReadMoreListView;
import com.bririvo.widget.RefreshAndReadMoreListView.OnLoadListener;
import com.bririvo.widget.RefreshAndReadMoreListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ShangchenghunshasheyingActivity extends BaseActivity implements OnItemClickListener{
	private Button btn_back,btn_set;
	private RefreshAndReadMoreListView lv;
	private TextView tv_title;
	private Button buttonFooter;
	private PopupWindow pop;
	/**
	 * Filled from preferences by MyPopVoid and passed, together with s_list, into the dropdown
	 * popup built in setView.
	 */
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private SharedPreferences preferences;
	private List<String> s_list = new ArrayList<String>();
	private HunShaListAdapter adapter;
	private String menu_identity="";
	/**
	 * Backing list shared with the adapter; it is only appended to or cleared and never
	 * reassigned, so the adapter always sees the same instance.
	 */
	private List<PathMap> list = new ArrayList<PathMap>();
	/**
	 * page is 1-based, rises on each load-more and falls back on failure; page_size stays 20 for
	 * every request.
	 */
	private int page = 1, page_size = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangcheng_hunshaseying);
		// setView must run first because it assigns lv, adapter, pop and the buttons that
		// setListener, refresh and getInfo's callbacks all use.
		setView();		
		setListener();
		getInfo();
		refresh();
	}
	private void setListener() {
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_set.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.showAsDropDown(v);
			}
		});
		lv.setOnItemClickListener(this);
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(this,ShangchengshangjiaxiangqingActivity.class);
		// position is shifted down by one to index list, so view row 1 maps to list.get(0); the
		// detail screen gets that merchant's identity and top thumbnail.
		i.putExtra("id", list.get(position-1).getString("identity"));
		i.putExtra("thumbnail_top", list.get(position-1).getString("thumbnail_top"));
		startActivity(i);
	}
	private void setView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_set = (Button) findViewById(R.id.btn_set);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getIntent().getStringExtra("title"));
		preferences = Common.getSharedPreferences(this);
		list_group = MyPopVoid.xiaoquList_group(preferences,list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences, s_list);
		pop = MyPopVoid.initpopupwindow(pop, this,s_list,list_group, preferences);
		lv = (RefreshAndReadMoreListView) findViewById(R.id.lv);
		adapter = new HunShaListAdapter(this.getApplicationContext(), list);
		lv.setAdapter(adapter);
		buttonFooter = new Button(this);
		buttonFooter.setWidth(getScreenWidth());
		buttonFooter.setBackgroundColor(Color.parseColor("#999999"));
		buttonFooter.setTextColor(Color.parseColor("#FFFFFF"));
		buttonFooter.setText("加载更多");
		lv.addFooterView(buttonFooter);
		// The footer starts hidden and is shown only after a response reports more pages than the
		// current one.
		buttonFooter.setVisibility(View.GONE);
		buttonFooter.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Same effect as the list's load-more callback: the next page is requested and its
				// rows are appended.
				page++;
				getInfo();
			}
		});
	}
	private void getInfo() {
		PathMap m = new PathMap();
		// When "id10" is absent this is a keyword search; otherwise results are by menu identity.
		// Both are paged using page and page_size.
		m.put("page_size", page_size);
		m.put("page", page);
		if ((menu_identity = getIntent().getStringExtra("id10")) == null) {
			m.put("keyword", getIntent().getStringExtra("keyword"));
		} else {
			menu_identity = getIntent().getStringExtra("id10");
			m.put("menu_identity", menu_identity);
		}
		HttpKit.create().get(this,
				"/ShoppingMall/MerchantManage/index/alt/json", m,
				new HttpPathMapResp() {

					@Override
					public void success(PathMap arg0) {
						lv.onRefreshComplete();
                		lv.onLoadComplete();
						Log.v("婚纱摄影",arg0.toString());
						List<PathMap> templist = new ArrayList<PathMap>();
						templist.addAll(arg0.getList("show_data", PathMap.class));
						// Rows are appended after earlier pages, so load-more extends the list
						// instead of replacing it.
						list.addAll(templist);
						templist.clear();
						// With a page block of total 3 and current 1 the footer is shown; with
						// total 3 and current 3 it is hidden. Without a page block the footer
						// keeps its previous visibility.
						if (arg0.getPathMap("page") != null) {
							int total = arg0.getPathMap("page").getInt("total");
							int current = arg0.getPathMap("page").getInt(
									"current");
							if (total > current) {
								buttonFooter.setVisibility(View.VISIBLE);
							} else {
								buttonFooter.setVisibility(View.GONE);
							}
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void fail(HttpError arg0) {
						lv.onRefreshComplete();
						lv.onLoadComplete();
						Toast.makeText(ShangchenghunshasheyingActivity.this, arg0.getMessage(),
								Toast.LENGTH_SHORT).show();
						showToastMessage(arg0.getMessage());
						// Rolling page back after a failed load-more makes the next attempt ask
						// for the same page: page 3 fails, page becomes 2, and the next load-more
						// requests 3 again. Page never drops below 1.
						if(page != 1){
							page--;
						}
					}
				});
	}
	private void refresh() {
		lv.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The list is emptied and the adapter notified before the request so stale rows
				// vanish at once; page resets to 1 so the first page is fetched again.
				list.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				getInfo();
			}});
		lv.setOnLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				page++;
				getInfo();
			}});
	}
}
