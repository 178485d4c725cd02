/*
 * Shows a paged list of complaints (type 2) or suggestions (type 1) from the server, switched by a
 * radio group, with pull-to-refresh and load-more. A tab change, a refresh and a return from the
 * submit screen with result code 1 all restart the list the same way: they clear list, set page to
 * 1 and call getInfo. A page-1 request bumps listGeneration, so replies that belong to an earlier
 * list are dropped. Replies are appended to list, which the adapter reads directly. Tapping a row
 * opens the detail screen with that row's complain_identity and the latest imagePathList.
 */
package com.bririvo.qinghai.shouye;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.TousuLieBiaoAdapter;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.util.PathMap;
import com.bririvo.widget.RefreshAndReadMoreListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类说明：投诉建议
 */

public class TousuJianyiActivity extends BaseActivityNew {
	private RefreshAndReadMoreListView tousu_lv;
	/**
	 * Rows shared with the adapter; it is changed in place with clear and addAll and never
	 * replaced, so each notifyDataSetChanged shows its current contents.
	 */
	private List<PathMap> list=new ArrayList<PathMap>();;
	private Button btn_set;
	private Button btn_push;
	private Button btn_back;
	private TousuLieBiaoAdapter adapter;
	/**
	 * One-based page sent with each request; onLoad raises it and fail lowers it again.
	 */
	private int page=1;
	private TextView tv_title;
	private SharedPreferences preferences;
	private RadioGroup rg_tousu;
	/**
	 * 2 selects complaints (the default, ToushuBtn) and 1 selects suggestions (JianyiBtn); the
	 * value is sent to the server and passed on to the submit screen.
	 */
	private int type=2;	
	/**
	 * Each callback captures this value when its request starts and ignores itself if a page-1
	 * request has started since.
	 */
	private int listGeneration;
	private ImageView imageViewanim;
	/**
	 * Empty until the submit screen returns paths in onActivityResult; every later detail screen
	 * receives that list.
	 */
	private List<String> imagePathList=new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tousu_jianyi_layout);
		findView();
		setListeners();
		getInfo();
		refresh();
	}
	private void findView(){
		imageViewanim=(ImageView) findViewById(R.id.animimageview);
		MyAnim anim=new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		preferences = Common.getSharedPreferences(getApplicationContext());
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("投诉建议");
		tousu_lv=(RefreshAndReadMoreListView) findViewById(R.id.tousu_lv);
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_push = (Button) findViewById(R.id.btn_push);
		btn_set.setVisibility(View.GONE);
		btn_push.setVisibility(View.VISIBLE);
		btn_back = (Button) findViewById(R.id.btn_back);
		rg_tousu = (RadioGroup) findViewById(R.id.rg_tousu);
	}
	
	private void setListeners(){
		btn_push.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bund = new Bundle();
				// Any type other than 1 is sent as "2".
				if (type == 1) {
					bund.putString("type", "1");
				} else {
					bund.putString("type", "2");
				}
				// Request code 0 is the one onActivityResult checks before reloading.
				startActivityForResult(new Intent(TousuJianyiActivity.this, TousuJianyi3Activity.class).putExtras(bund), 0);
			}
		});
		btn_back.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tousu_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bund= new Bundle();
				// The offset of one maps the tapped position to a list index, so position 1 opens
				// list.get(0).
				bund.putString("id", list.get(position-1).getString("complain_identity"));
				bund.putStringArrayList("imagePathList", (ArrayList<String>) imagePathList);
				startActivity(new Intent(TousuJianyiActivity.this, TousuDetailActivity.class).putExtras(bund));
			}
		});
		rg_tousu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.ToushuBtn:
					// 投诉
					type = 2;
					// The list is cleared before the fetch so the other type's items are not mixed
					// in; the other type starts again at page 1.
					list.clear();
					page = 1;
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					getInfo();
					break;
				case R.id.JianyiBtn:
					// 建议
					type = 1;
					list.clear();
					page = 1;
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					getInfo();
					break;

				default:
					break;
				}

			}
		});

	}
	private void refresh(){
		tousu_lv.setOnRefreshListener(new RefreshAndReadMoreListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				page=1;
				getInfo();
				// onRefreshComplete runs as soon as the request is sent, not when its reply
				// arrives.
				tousu_lv.onRefreshComplete();
			}
		});
		tousu_lv.setOnLoadListener(new RefreshAndReadMoreListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// page is raised before the request. If it fails, fail lowers it again, so page 2
				// failing goes back to 1 and the next load asks for 2 again.
				page++;
				getInfo();
				tousu_lv.onLoadComplete();
				
			}
		});
	}
	private void getInfo(){
		PathMap map = Common.getArgs(this);
		map.put("street_identity", preferences.getString("_group_identity", ""));
		map.put("type", type);
		map.put("page", page);
		// Only page-1 requests open a new generation. Example: the generation is 3 and onLoad
		// sends page 2 under 3; a tab switch then starts generation 4, so the page-2 reply sees 3
		// != 4 and returns.
		if (page == 1) {
			listGeneration++;
		}
		final int generation = listGeneration;
		HttpKit.create().get(
				this,
				"/BusinessCenter/Complain/select/alt/json",
				map,
				new HttpPathMapResp() {

					@Override
					public void success(PathMap result) {
						if (generation != listGeneration) {
							return;
						}
						Log.v("投诉建议", "" + result);
						List<PathMap> lists = result.getList("show_data", PathMap.class);
						// A missing show_data only shows a toast; the adapter is still created or
						// notified below.
						if (lists == null) {
							showToastMessage("暂无数据");
						} else {
							// Each page is reversed and added below the rows already loaded.
							Collections.reverse(lists);
							list.addAll(lists);
						}
						// The adapter is created on the first response and reused afterwards; the
						// tab listener only notifies it once it exists.
						if (adapter == null) {
							adapter = new TousuLieBiaoAdapter(TousuJianyiActivity.this, list);
							tousu_lv.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
						showToastMessage(result.getString("message"));
						imageViewanim.setVisibility(View.GONE);
					}

					@Override
					public void fail(HttpError error) {
						if (generation != listGeneration) {
							return;
						}
						// Undoes the increment from onLoad; a failed first page stays at 1.
						if (page>1) {
							page--;
						}else {
							page=1;
						}
						imageViewanim.setVisibility(View.GONE);
					}
				});

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 for request 0 keeps the returned image paths and reloads the list
		// from page 1.
		if (requestCode == 0 && resultCode == 1) {
			imagePathList = data.getStringArrayListExtra("imagePathList");
			list.clear();
			page = 1;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			getInfo();
		}
	}
}
