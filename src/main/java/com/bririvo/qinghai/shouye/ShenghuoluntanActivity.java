/*
 * Shows a forum list that is split into categories and loaded page by page. getfenlei fetches the
 * categories and adds one button per category to a horizontal layout, then loads the first
 * category. getlist requests one page for a category, records that category in class_id and
 * appends the results to lists. Refresh, category buttons and load-more all work through the page
 * counter p: the first two reset it to 1 and clear lists, while load-more adds one. The publish
 * button passes the current class_id to the posting screen.
 */
package com.bririvo.qinghai.shouye;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.LunTanAdapter;
import com.bririvo.qinghai.util.Common;
import com.bririvo.util.PathMap;
import com.bririvo.widget.RefreshAndReadMoreListView;

import java.util.ArrayList;
import java.util.List;

//生活论坛界面
public class ShenghuoluntanActivity extends BaseActivityNew {
	private Button btn_back;
	private Button btn_push;
	private RefreshAndReadMoreListView listview;
	private List<PathMap> lists = new ArrayList<PathMap>();
	private LunTanAdapter adapter; 
	private TextView text_title;
	private LinearLayout linearlayout;
	private SharedPreferences sp;
	private PopupWindow pop;
	/**
	 * Category whose page was last requested; it stays 0 until the first getlist call.
	 */
	private int class_id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shenghuoluntan_layout);
		findview();
		refer();
	}

	private void findview() {
		linearlayout = (LinearLayout) findViewById(R.id.layout);//获取线性布局
		sp = Common.getSharedPreferences(this);//获取整个配置文件
		listview = (RefreshAndReadMoreListView) findViewById(R.id.listview);
		btn_push = (Button) findViewById(R.id.btn_push);
		btn_back = (Button) findViewById(R.id.btn_back);
		findViewById(R.id.btn_set).setVisibility(View.GONE);
		btn_push.setVisibility(View.VISIBLE);
		text_title = (TextView) findViewById(R.id.tv_title);
		text_title.setText("生活广场");

		// Categories load asynchronously; the adapter below is ready before their callback calls
		// getlist.
		getfenlei();

		adapter = new LunTanAdapter(lists, this);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bund = new Bundle();
				// The position is shifted down by one, so tapping row 1 opens entry 0 of lists.
				bund.putString("identity", lists.get(position-1).getString("identity"));
				startActivity(new Intent(ShenghuoluntanActivity.this,LunTanDetailActivity.class).putExtras(bund));
			}
		});
		
		btn_push.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// 定义跳转页
				Intent push = new Intent(ShenghuoluntanActivity.this,
						FabuxinxiActivity.class);

				// Sends the last requested category as a string, or "0" if the categories have not
				// loaded yet.
				push.putExtra("class_identity", class_id + "");
				// Opens the posting screen with request code 10.
				startActivityForResult(push, 10);
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void refer(){
		listview.setOnRefreshListener(new RefreshAndReadMoreListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				lists.clear();
				adapter.notifyDataSetChanged();
				// Going back to page 1 after clearing makes the next response fill the list from
				// the start.
				p=1;
				getlist(class_id);
				// The refresh indicator closes as soon as the request starts, before the data
				// arrives.
				listview.onRefreshComplete();
				}
		});
		listview.setOnLoadListener(new RefreshAndReadMoreListView.OnLoadListener() {
			
			@Override
			public void onLoad() {
				findViewById(R.id.pull_to_refresh_progress).setVisibility(View.GONE);
				// After page 1, the first load asks for p = 2, meaning the next 20 entries of the
				// same category.
				p++;
				getlist(class_id);
				listview.onLoadComplete();
			}
		});
	}
	
	private void getfenlei() {

		// Only the first page of 20 categories is requested, and this request has no parameters.
		HttpKit.create().get(this, "/Client/BBSClass/index/alt/json/page_size/20/p/1", null,
				new HttpPathMapResp() {

					@Override
					public void success(PathMap result) {
						List<PathMap> list = result.getList("show_data", PathMap.class);
						for(int i = 0;i<list.size();i++){
							
							Button btn = new Button(ShenghuoluntanActivity.this);
							btn.setVisibility(View.VISIBLE);
							btn.setText(list.get(i).getString("class_name"));
							btn.setTextColor(Color.BLACK);
							btn.setPadding(5, 5, 5, 5);
							// The category identity is kept as the button tag and parsed to int on
							// click; a non-numeric identity throws NumberFormatException.
							btn.setTag(list.get(i).getString("identity"));
							linearlayout.addView(btn);
							
							// 设置button的点击事件
							btn.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// 刷新数据
									
									lists.clear();
									adapter.notifyDataSetChanged();
									// The page counter goes back to 1 so the new category starts
									// from its first page.
									p = 1;
									getlist(Integer.parseInt(v.getTag().toString()));
								}
							});
							
						}
						// Loads the first category at startup when the category list is not empty.
						if (!list.isEmpty()) getlist(Integer.parseInt(list.get(0).getString("identity")));
					}
					
					@Override
					public void fail(HttpError error) {
					}
				});
	}
	

	
	/**
	 * Page counter shared by refresh, load-more and the category buttons; each getlist call sends
	 * its current value.
	 */
	int p = 1;
	int size = 20;
	
	// 获取列表
	private void getlist(int classid) {
		PathMap map = new PathMap();
		map.put("page_size", size);
		map.put("p", p);
		map.put("token", sp.getString("_token", ""));
		map.put("class_identity", classid);
		// The street comes from the stored "_group_identity" preference, not from an intent extra.
		map.put("street_identity",sp.getString("_group_identity",""));
		
		// class_id is recorded before the request is sent, so refresh, load-more and publish use
		// this category even if the request fails.
		this.class_id = classid;
		HttpKit.create().get(this, "/Client/BBSList/index/alt/json", map,
				new HttpPathMapResp() {
					
					@Override
					public void success(PathMap result) {
						List<PathMap> l = result.getList("show_data",
								PathMap.class);
						// Results are appended, so pages build up in lists until a refresh or a
						// category change clears it.
						lists.addAll(l);
						adapter.notifyDataSetChanged();
					}
					
					@Override
					public void fail(HttpError error) {
					}
				});
	}
}
