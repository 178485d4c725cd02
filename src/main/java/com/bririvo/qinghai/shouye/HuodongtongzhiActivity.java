/*
 * Shows two paged lists of forum entries for the stored token and group identity: one from the
 * index endpoint and one from the xqindex endpoint. A radio group chooses which list is visible.
 * Both lists share one page counter and page size, and each response appends only entries whose
 * disabled flag is N to that list's backing list before notifying its adapter. Refresh, load-more
 * and tab switches reset or advance the counter and call the matching loader, while buttonFooter
 * is repointed so the visible list's footer follows the server's page totals.
 */
package com.bririvo.qinghai.shouye;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.HuodongtongzhiAdapter;
import com.bririvo.qinghai.adapter.YezhuxingquAdapter1;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.Tools;
import com.bririvo.util.PathMap;
import com.bririvo.widget.RefreshAndReadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class HuodongtongzhiActivity extends BaseActivityNew {
	private ImageView imageview;
	private TextView tv;
	private TextView tv2;
	private TextView tv3;
	private RefreshAndReadMoreListView listView;
	private RefreshAndReadMoreListView listView1;
	private Button buttonFooter;
	private Button footerHuodong;
	private Button footerYezhu;
	/**
	 * One-based page number sent as p; shared by both loaders, so every refresh, tab switch or
	 * community change sets it back to 1 before requesting.
	 */
	private int page = 1;
	/**
	 * Entries requested per page, sent as page_size to both endpoints.
	 */
	private int pagesize = 20;
	private HuodongtongzhiAdapter adapter;
	private YezhuxingquAdapter1 adapter1;
	/**
	 * Backs adapter1 and listView1 (xqindex results); the adapter keeps this instance, so it is
	 * cleared and appended in place, never reassigned.
	 */
	private List<PathMap> list_group1 = new ArrayList<PathMap>();
	/**
	 * Backs adapter and listView (index results); like list_group1, it is only cleared and
	 * appended in place.
	 */
	private List<PathMap> list_group2 = new ArrayList<PathMap>();
	private Button btn_set;
	private Button btn_back;
	private SharedPreferences preferences;
	private PopupWindow pop;
	/**
	 * Community entries and their display names, built from preferences in findViews and handed to
	 * the popup.
	 */
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>();
	private ImageView imageViewanim;
	//点击不同的RadioButton展示出来不同内容的控件
	private RadioGroup huodong;
	private RadioButton huodongjinxing;
	private RadioButton yezhuxingqu;
	private int street_identity;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodongtongzhi_layout);
		findViews();
		setListeners();
		Tools.postread(getApplicationContext(), preferences.getString("_token", ""), "huodong", preferences.getString("_group_identity", ""));
		getinform();
		MyPopVoid.getOtherCallBack(new MyPopVoid.OtherChooseXqCallBack() {
			@Override
			public void setOtherXq(int position) {
				list_group1.clear();
				list_group2.clear();
				adapter.notifyDataSetChanged();
				adapter1.notifyDataSetChanged();
				page = 1;
				getinform();
				getinform1();
			}
		});
		onRefersh();
	}

	/**
	 * 下拉刷新和上拉加载更多
	 **/
	private void onRefersh() {
		// Clearing the list before asking for page 1 keeps fresh entries from being appended after
		// the old ones.
		listView.setOnRefreshListener(new RefreshAndReadMoreListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				buttonFooter.setVisibility(View.GONE);
				list_group2.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				getinform();
				listView.onRefreshComplete();
			}
		});
		listView.setOnLoadListener(new RefreshAndReadMoreListView.OnLoadListener() {
			@Override
			public void onLoad() {
				// Advances the shared counter, so after page 1 a load asks for p=2 and the success
				// handler appends those entries below the existing ones.
				page++;
				getinform();
				listView.onLoadComplete();
			}
		});
		listView1.setOnRefreshListener(new RefreshAndReadMoreListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				buttonFooter.setVisibility(View.GONE);
				list_group1.clear();
				adapter1.notifyDataSetChanged();
				page = 1;
				getinform1();
				listView1.onRefreshComplete();
			}
		});
		listView1.setOnLoadListener(new RefreshAndReadMoreListView.OnLoadListener() {
			@Override
			public void onLoad() {
				page++;
				getinform1();
				listView1.onLoadComplete();
			}
		});
	}

	private void findViews() {
		// This loading image is hidden only by the index loader's success handler; the xqindex
		// loader leaves it as is.
		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		huodong = (RadioGroup) findViewById(R.id.huodong);
		huodongjinxing = (RadioButton) findViewById(R.id.huodongjinxingBtn);
		yezhuxingqu = (RadioButton) findViewById(R.id.yezhuxingquBtn);
		preferences = Common.getSharedPreferences(getApplicationContext());
		street_identity = Integer.parseInt(preferences.getString("_group_identity", ""));
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_back = (Button) findViewById(R.id.btn_back);
		imageview = (ImageView) findViewById(R.id.tongzhi_image);
		tv = (TextView) findViewById(R.id.tongzhi_title);
		tv2 = (TextView) findViewById(R.id.tongzhi_date);
		tv3 = (TextView) findViewById(R.id.tongzhi_introduce);
		tv_title = (TextView) findViewById(R.id.tv_title);
		listView = (RefreshAndReadMoreListView) findViewById(R.id.huodongtongzhi_listview);
		listView1 = (RefreshAndReadMoreListView) findViewById(R.id.yezhuxingqu_listview);
		preferences = Common.getSharedPreferences(this);
		tv_title.setText("活动通知");
		// Each adapter wraps the list object it is given, so later clear and addAll calls show up
		// after notifyDataSetChanged.
		adapter = new HuodongtongzhiAdapter(this, list_group2);
		listView.setAdapter(adapter);
		adapter1 = new YezhuxingquAdapter1(this, list_group1);
		listView1.setAdapter(adapter1);
		buttonFooter = new Button(this);
		// Both footers get the same full-width grey style and the same label; only the list they
		// are attached to differs.
		buttonFooter.setWidth(getScreenWidth());
		buttonFooter.setBackgroundColor(Color.parseColor("#999999"));
		buttonFooter.setTextColor(Color.parseColor("#FFFFFF"));
		buttonFooter.setText("加载更多");
		footerHuodong = buttonFooter;
		footerYezhu = new Button(this);
		footerYezhu.setWidth(getScreenWidth());
		footerYezhu.setBackgroundColor(Color.parseColor("#999999"));
		footerYezhu.setTextColor(Color.parseColor("#FFFFFF"));
		footerYezhu.setText("加载更多");
		// Each list has its own footer button; buttonFooter refers to the one on the list that is
		// on screen, so its visibility and click handler apply to that list.
		listView.addFooterView(footerHuodong);
		listView1.addFooterView(footerYezhu);
		// 开始点击中 隐藏加载更多
		buttonFooter.setVisibility(View.GONE);
		footerYezhu.setVisibility(View.GONE);
		// Initial handler for the index list's footer; setListeners installs a fresh handler
		// whenever a tab is checked.
		buttonFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				page++;
				getinform();
			}
		});
		btn_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// pop is built at the end of this method, so it exists before any click can reach
				// here.
				pop.showAsDropDown(v);
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bund = new Bundle();
				// The tapped position is shifted down by one before indexing the backing list:
				// tapping position 1 opens entry 0. Its identity and isjoin are passed on as the
				// id and isjoin extras.
				bund.putString("id", list_group2.get(position - 1).getString("identity"));
				bund.putString("isjoin", list_group2.get(position - 1).getString("isjoin"));
				startActivity(new Intent(HuodongtongzhiActivity.this, Huodongxiangqing.class).putExtras(bund));
			}
		});
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bund = new Bundle();
				bund.putString("id", list_group1.get(position - 1).getString("identity"));
				bund.putString("isjoin", list_group1.get(position - 1).getString("isjoin"));
				startActivity(new Intent(HuodongtongzhiActivity.this, Yezhuxingquxiangqing.class).putExtras(bund));
			}
		});
		// Builds the community entries and names from preferences, then the popup that lists them.
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences, s_list);
		pop = MyPopVoid.initpopupwindow(pop, this, s_list, list_group, preferences);
	}

	/**
	 * Requests page p of the index endpoint with the stored token and group identity, then appends
	 * the usable entries of the response to list_group2.
	 */
	private void getinform() {
		PathMap path = new PathMap();
		path.put("p", page);
		path.put("page_size", pagesize);
		path.put("token", preferences.getString("_token", ""));
		path.put("street_identity", preferences.getString("_group_identity", ""));
		HttpKit.create().get(this, "/BusinessCenter/LiveForum/index/alt/json", path, new HttpPathMapResp() {
			@Override
			public void success(PathMap result) {
				imageViewanim.setVisibility(View.GONE);
				if (result.getList("show_data", PathMap.class) != null) {
					List<PathMap> show_data = result.getList("show_data", PathMap.class);
					// The footer is shown only while current is below total. With current 2 and
					// total 3 it is visible; with 3 and 3 it is hidden. Both values arrive as
					// strings and are parsed to int.
					if (Integer.parseInt(result.getPathMap("page").getString("current")) < Integer.parseInt(result.getPathMap("page").getString("total"))) {
						buttonFooter.setVisibility(View.VISIBLE);
					} else {
						buttonFooter.setVisibility(View.GONE);
					}
					List<PathMap> list1 = new ArrayList<>();
					// Keeps only entries whose disabled value is N, so a page can add fewer than
					// page_size rows.
					for (int i = 0; i < show_data.size(); i++) {
						if (show_data.get(i).getString("disabled").equals("N"))
							list1.add(show_data.get(i));
					}
					list_group2.addAll(list1);
					adapter.notifyDataSetChanged();
				} else {
					// When show_data is absent the list is left unchanged and only a message is
					// shown.
					showToastMessage("没有数据");
				}
			}

			@Override
			public void fail(HttpError result) {
				// On request failure the error's message is shown and no list or footer state
				// changes.
				Toast.makeText(HuodongtongzhiActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Same query as getinform but against the xqindex endpoint; results go to list_group1, and the
	 * loading image is not touched.
	 */
	private void getinform1() {
		PathMap path = new PathMap();
		path.put("p", page);
		path.put("page_size", pagesize);
		path.put("token", preferences.getString("_token", ""));
		path.put("street_identity", preferences.getString("_group_identity", ""));
		HttpKit.create().get(this, "/BusinessCenter/LiveForum/xqindex/alt/json", path, new HttpPathMapResp() {
			@Override
			public void success(PathMap result) {
				if (result.getList("show_data", PathMap.class) != null) {
					List<PathMap> show_data = result.getList("show_data", PathMap.class);
					if (Integer.parseInt(result.getPathMap("page").getString("current")) < Integer.parseInt(result.getPathMap("page").getString("total"))) {
						// Toggles whichever footer buttonFooter points to when the response
						// arrives.
						buttonFooter.setVisibility(View.VISIBLE);
					} else {
						buttonFooter.setVisibility(View.GONE);
					}
					List<PathMap> list2 = new ArrayList<>();
					for (int i = 0; i < show_data.size(); i++) {
						if (show_data.get(i).getString("disabled").equals("N"))
							list2.add(show_data.get(i));
					}
					list_group1.addAll(list2);
					adapter1.notifyDataSetChanged();
				} else {
					showToastMessage("没有数据");
				}
			}

			@Override
			public void fail(HttpError result) {
				Toast.makeText(HuodongtongzhiActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
			}
		});
	}

	private void setListeners() {
		huodong.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.huodongjinxingBtn:
					// buttonFooter is repointed before it is hidden, so this tab's footer is the
					// one the success handler later shows or hides.
					buttonFooter = footerHuodong;
					buttonFooter.setVisibility(View.GONE);
					list_group2.clear();
					page = 1;
					showHDXQ();
					getinform();
					adapter.notifyDataSetChanged();
					// Replaces the footer's click handler so load-more on this tab advances the
					// shared page and calls the index loader.
					buttonFooter.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							page++;
							getinform();
						}
					});
					break;
				case R.id.yezhuxingquBtn:
					buttonFooter = footerYezhu;
					buttonFooter.setVisibility(View.GONE);
					list_group1.clear();
					page = 1;
					showYZXQ();
					getinform1();
					adapter1.notifyDataSetChanged();
					// Same as above for the xqindex tab: its footer now pages through getinform1.
					buttonFooter.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							page++;
							getinform1();
						}
					});
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Exactly one list is visible at a time; the other is set to GONE.
	 */
	private void showHDXQ() {
		listView.setVisibility(View.VISIBLE);
		listView1.setVisibility(View.GONE);
	}

	private void showYZXQ() {
		listView1.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}
}
