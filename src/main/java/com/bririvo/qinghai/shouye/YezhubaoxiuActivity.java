/*
 * Lists the user's repair requests page by page. getInfo sends the street identity, page and
 * page_size to the repairs select endpoint and appends the returned show_data rows to list. It
 * shows a "load more" footer while the current page is below the total. refresh wires
 * pull-to-refresh, which clears the list and restarts at page 1, and load-more, which advances
 * page. Tapping a row opens BaoxiuDetailActivity and the new-repair button opens
 * NewbaoxiuActivity, both with request code 0. onActivityResult reloads from page 1 when either
 * returns result code 1 or 2.
 */
package com.bririvo.qinghai.shouye;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.BaoXiuLieBiaoAdapter;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.util.PathMap;
import com.bririvo.widget.RefreshAndReadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class YezhubaoxiuActivity extends BaseActivityNew implements View.OnClickListener,AdapterView.OnItemClickListener{

	private Button btn_back,btn_set,btn_baoxiu;
	private TextView tv_title;
	private RefreshAndReadMoreListView lv;
	private List<PathMap> list = new ArrayList<PathMap>();
	private BaoXiuLieBiaoAdapter adapter;
	/**
	 * page is 1-based, is advanced by load-more and the footer, and is reset to 1 whenever the
	 * list is rebuilt from scratch.
	 */
	private int page = 1;
	private int page_size = 10;
	private int street_identity;
	private SharedPreferences preferences;
	private Button buttonFooter;
	ImageView imageViewanim;
	private ArrayList<String> imagePathList=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yezhubaoxiu_layout);
		findView();
		getInfo();
		refresh();
	}
	private void refresh(){
		lv.setOnRefreshListener(new RefreshAndReadMoreListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Clearing before resetting page keeps rows from the old pages from being followed
				// by a duplicate first page.
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				page =1;
				getInfo();
				// getInfo is asynchronous, so the refresh indicator is dismissed before the new
				// rows arrive; they appear once success runs.
				lv.onRefreshComplete();
			}
		});
		lv.setOnLoadListener(new RefreshAndReadMoreListView.OnLoadListener() {
				@Override
				public void onLoad() {
					page++;
					getInfo();
					lv.onLoadComplete();
				}
			});
	}
	
	
	private void getInfo(){
		MyAnim anim=new MyAnim(); 
	    anim.setImageviewAnim(imageViewanim);
	    
		PathMap map = Common.getArgs(this);
		map.put("street_identity", preferences.getString("_group_identity", ""));
		map.put("page", page);
		map.put("page_size", page_size);

		HttpKit.create().get(this, "/BusinessCenter/Repairs/select/alt/json", map, new HttpPathMapResp() {
			@Override
			public void success(PathMap path) 
			{
				Log.i("wb", "业主报修数据为" + path.toString());
				List<PathMap> pathlist = path.getList("show_data", PathMap.class);
				if (pathlist == null) {
					showToastMessage("没有数据");
				} else {
					// Rows are appended, so each successive page extends the same list that the
					// adapter reads.
					list.addAll(path.getList("show_data", PathMap.class));
					// The footer tracks the server's paging: current "1" with total "3" shows it,
					// and current "3" with total "3" hides it.
					if (Integer.parseInt(path.getPathMap("page").getString("current")) < Integer
							.parseInt(path.getPathMap("page").getString("total"))) {
						buttonFooter.setVisibility(View.VISIBLE);
					} else {
						buttonFooter.setVisibility(View.GONE);
					}
					// A fresh adapter is built over the whole accumulated list after every
					// successful page.
					adapter = new BaoXiuLieBiaoAdapter(YezhubaoxiuActivity.this, list, mACache);
					lv.setAdapter(adapter);
				}
				if (list != null && adapter != null) {
					adapter.notifyDataSetChanged();
				}
				
				imageViewanim.setVisibility(View.GONE);
			}

			@Override
			public void fail(HttpError error) {
				// This undoes the increment made by load-more, so a failed request for page 3
				// leaves page at 2, while page 1 stays at 1.
				if (page > 1) {
					page--;
				} else {
					page = 1;
				}
				Log.i("wb", error.getMessage());
				imageViewanim.setVisibility(View.GONE);
			}
		});

	}

	private void findView() {
		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim=new MyAnim(); 
        anim.setImageviewAnim(imageViewanim);
		preferences = Common.getSharedPreferences(getApplicationContext());
		street_identity = Integer.parseInt(preferences.getString("_group_identity", ""));
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("业主报修");
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_baoxiu = (Button) findViewById(R.id.btn_baoxiu);
		btn_set.setVisibility(View.GONE);
		btn_baoxiu.setVisibility(View.VISIBLE);
		btn_back = (Button) findViewById(R.id.btn_back);
		lv = (RefreshAndReadMoreListView) findViewById(R.id.listView_baoxiu);
		btn_baoxiu = (Button) findViewById(R.id.btn_baoxiu);
		btn_baoxiu.setOnClickListener(this);
		btn_set.setOnClickListener(this);
		
		// The footer button is created in code and stays hidden until a response reports more
		// pages; tapping it fetches the next page.
		buttonFooter = new Button(this);
		buttonFooter.setWidth(getScreenWidth());
		buttonFooter.setBackgroundColor(Color.parseColor("#999999"));
		buttonFooter.setTextColor(Color.parseColor("#FFFFFF"));
		buttonFooter.setText("加载更多");
		lv.addFooterView(buttonFooter);
		buttonFooter.setVisibility(View.GONE);
		buttonFooter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				page++;
				getInfo();
			}
		});
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bund = new Bundle();
		// Row positions are offset by one from list, so position 1 reads list.get(0).
		bund.putString("id", list.get(position-1).getString("broken_identity"));
		bund.putString("guanliyuan", list.get(position-1).getString(""));
		// The image path list sent to the detail screen is the one last returned through
		// onActivityResult with result code 1, or empty before that.
		bund.putStringArrayList("imagePathList", imagePathList);
		Intent intent = new Intent(YezhubaoxiuActivity.this,BaoxiuDetailActivity.class).putExtras(bund);
		startActivityForResult(intent, 0);
	}
	
	@SuppressLint("NewApi")
	public void onBackClick(View v) {
		this.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	// With result code 1, the list is cleared and the returned image paths are kept only if rows
	// were already shown; it then reloads page 1.
	if (requestCode == 0 && resultCode == 1) {
		if(list != null && list.size()>0) {
		list.clear();
		Log.i("getinfo", "jingjingjingjingjingjingjingjingjing");
		imagePathList = data.getStringArrayListExtra("imagePathList");
		}
		page = 1;
		getInfo();
		if(adapter != null) {
		adapter.notifyDataSetChanged();
		}
	}
	if (requestCode == 0 && resultCode == 2) {
		if(list != null && list.size()>0) {
			list.clear();
			// The adapter is non-null here, because rows enter list only in success, which then
			// sets the adapter.
			adapter.notifyDataSetChanged();
		}
		page = 1;
		getInfo();
	}
}
	

	
	@Override
	public void onClick(View v) {
		// Only the new-repair button is handled; btn_set is registered as well but hidden in
		// findView.
		switch (v.getId()) {
		case R.id.btn_baoxiu:
			Intent baoxiuIntent = new Intent(YezhubaoxiuActivity.this,com.bririvo.qinghai.NewbaoxiuActivity.class);
			startActivityForResult(baoxiuIntent, 0);
			break;

		}
	}
	
	public void onResume() {
		super.onResume();
		// Listeners are registered again on every resume; this replaces the ones set in onCreate
		// rather than adding more.
		refresh();
	}
	
}
