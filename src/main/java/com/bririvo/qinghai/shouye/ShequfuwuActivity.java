/*
 * Shows a community-services screen. It fetches the list of columns from
 * /Web/CommunityServe/select and adds one radio button per column. When a button is checked, it
 * loads that column's entries from /Web/CommunityServe/community into a single pull-to-refresh
 * list. The checked button's id doubles as an index into list and is kept in identity, which
 * refresh, load-more and returns from child screens all reuse. Entries pile up in show_data_list,
 * so each path that starts a fresh load clears it first and resets page to 1. The column's type
 * ("notice", "tel", "msg" or "ask") picks the adapter, the item click action and which top-right
 * button is shown.
 */
package com.bririvo.qinghai.shouye;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.bririvo.qinghai.adapter.BanshizhinanAdapter;
import com.bririvo.qinghai.adapter.BaoXiuLieBiaoAdapter1;
import com.bririvo.qinghai.adapter.DianxingjiedaAdapter;
import com.bririvo.qinghai.adapter.ShequdianhuaAdapter;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.linshi.MyPopVoid.OtherChooseXqCallBack;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.Tools;
import com.bririvo.util.PathMap;
import com.bririvo.widget.RefreshAndReadMoreListView;
import com.bririvo.widget.RefreshAndReadMoreListView.OnLoadListener;
import com.bririvo.widget.RefreshAndReadMoreListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

// 社区服务
/**
 * 首页－－>社区首页，社区服务，
 */
public class ShequfuwuActivity extends BaseActivityNew {


	private Button btn_back; // 返回按钮
	/**
	 * Current page for "msg" columns; load-more adds one, refresh and child-screen results reset
	 * it to 1, and a failed getInfo steps it back.
	 */
	private int page = 1;
	private DianxingjiedaAdapter jiedaAdapter;
	private RefreshAndReadMoreListView listView;
	private Button btn_set; // 右上角设置按钮
	private RadioGroup linearLayout; // 水平线性布局LinearLayout实例
	private BanshizhinanAdapter banshiAdapter; // 办事指南适配器实例
	// 咨询物业
	private BaoXiuLieBiaoAdapter1 zixunAdapter;
	private ShequdianhuaAdapter dianhuaAdapter; // 电话信息适配器实例
	private PopupWindow pop; // PopupWindow对象实例
	private TextView tv_title; // 标题TextView
	SharedPreferences preferences;
	/**
	 * Columns returned by the select endpoint in server order; entry i belongs to the radio button
	 * whose id is i.
	 */
	private List<PathMap> list = new ArrayList<PathMap>(); // Pathmap列表
	private List<PathMap> tellist = new ArrayList<PathMap>(); // 社区电话信息列表
	// 街道-居委-小区list
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>(); // 字符串列表
	/**
	 * Entries of the selected column across every page loaded so far; each adapter is built over
	 * this same list.
	 */
	private List<PathMap> show_data_list = new ArrayList<PathMap>();
	/**
	 * Local image paths handed back by a child screen with result code 1, then passed on to each
	 * message detail screen.
	 */
	private List<String> imagePathList = new ArrayList<String>();

	/**
	 * Sent together with page, and only for "msg" columns.
	 */
	private int page_size = 2000;
	private Button btn_push; // 右上角我要反映按钮
	/**
	 * Index into list of the checked column, not the server identity string; it starts at 0.
	 */
	private int identity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bianminfuwu_layout);
		findView();
		setListeners();
		// 阅读标识
		Tools.postread(getApplicationContext(), preferences.getString("_token", ""),"CommunityServe", preferences.getString("_group_identity", ""));
		getInfo(); // 社区栏目列表接口
		// When another community is chosen in the popup, the old columns, phone entries and
		// buttons are dropped before the columns are fetched again, because getInfo appends to
		// list.
		MyPopVoid.getOtherCallBack(new OtherChooseXqCallBack() {

			@Override
			public void setOtherXq(int xqname_row) {
				list.clear();
				tellist.clear();
				linearLayout.removeAllViews();
				getInfo();

			}
		});
		refresh();

	}

	private ImageView imageViewanim;

	private void findView() {
		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);

		preferences = Common.getSharedPreferences(getApplicationContext());
		// The popup's group list and labels are read from preferences first, because the popup is
		// built from them on the next line.
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences, s_list);
		pop = MyPopVoid.initpopupwindow(pop, ShequfuwuActivity.this, s_list,
				list_group, preferences);
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_push = (Button) findViewById(R.id.btn_push);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("社区服务");
		listView = (RefreshAndReadMoreListView) findViewById(R.id.listview);
		linearLayout = (RadioGroup) findViewById(R.id.linear);
	}

	private void refresh() {
		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				tellist.clear();
				page = 1;
				show_data_list.clear();
				// Keeps the index inside list; before getInfo has succeeded list is empty, so 0 <
				// 0 fails and nothing is requested.
				if (identity < list.size()) {
					getInfoList(identity);
				}
				// Runs right after the request is sent, so the refresh indicator closes before the
				// response arrives.
				listView.onRefreshComplete();
			}
		});


		listView.setOnLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				// For a "msg" column, loading more increments page and requests the next page
				// through getInfoList.
				if (identity < list.size() && list.get(identity).getString("type").equals("msg")) {
					page++;
					getInfoList(identity);
				}
				listView.onLoadComplete();
			}
		});
	}

	private void setListeners() {
		/**
		 * 点击设置按钮
		 */
		btn_set.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.showAsDropDown(v);
			}
		});
		/**
		 * 点击顶头回退按钮实现退回效果
		 */
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		/**
		 * 我要咨询
		 */
		btn_push.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(ShequfuwuActivity.this,
						NewShequfuwuActivity.class);
				// Sends the server identity of the selected column; request code 0 routes the
				// child's result to onActivityResult.
				intent.putExtra("identity", list.get(identity).getString("identity"));
				startActivityForResult(intent, 0);
			}
		});
		/**
		 * 自定义监听函数，当选中单选按钮的时候
		 */
		linearLayout
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						System.out.println(checkedId);
						// addDataToList gave each button its index as id, so checkedId is used
						// directly as an index into list; checking the third button gives 2.
						identity = checkedId;
						// "msg" columns show the push button and hide the popup settings button;
						// every other type does the reverse.
						if(list.get(checkedId).getString("type").equals("msg")){
							btn_set.setVisibility(View.GONE);
							btn_push.setVisibility(View.VISIBLE);
						}else{
							btn_set.setVisibility(View.VISIBLE);
							btn_push.setVisibility(View.GONE);
						}
						
						show_data_list.clear(); // 当选择不同的单选按钮时候，恢复原状
						getInfoList(checkedId);// 点击子菜单栏目

					}
				});
	}

	private void getInfo() {

		PathMap map = Common.getArgs(this);
		map.put("alt", "json");
		HttpKit.create().get(this, "/Web/CommunityServe/select", map,
				new HttpPathMapResp() {

					@Override
					public void success(PathMap data) {
						Log.v("社区菜单栏目", "" + data);
						List<PathMap> show_data = data.getList("show_data",
								PathMap.class);

						// An empty show_data leaves the current columns and buttons as they are.
						if (show_data.size() == 0) {
						} else {
							// Appends rather than replaces, so any caller that reloads must clear
							// list and the buttons first.
							list.addAll(show_data);
							addDataToList(list);
						}
						imageViewanim.setVisibility(ImageView.GONE);
					}

					@Override
					public void fail(HttpError error) {
						Toast.makeText(ShequfuwuActivity.this, error.getMessage(),
								Toast.LENGTH_SHORT).show();
						// Steps page back by one on failure but not below 1; 3 becomes 2, while 1
						// stays 1.
						if (page > 1) {
							page--;
						} else {
							page = 1;
						}
						imageViewanim.setVisibility(ImageView.GONE);

					}

				});

	}

	/**
	 * Requests the entries of the column at index positon and appends them to show_data_list; the
	 * response handler then chooses the adapter and click behaviour from the column's type.
	 */
	private void getInfoList( int positon) {

		final String type = list.get(positon).getString("type");

		final String id = list.get(positon).getString("identity");

		PathMap args = Common.getArgs(this);
		if (type.equals("msg")) {
			args.put("page", page);
			args.put("page_size", page_size);
		}
		args.put("identity", id);


		// street_identity and token come from preferences and are empty strings if unset.
		args.put("street_identity", preferences.getString("_group_identity", ""));
		args.put("token", preferences.getString("_token", ""));

		HttpKit.create()
				.get(this, "/Web/CommunityServe/community", args, new HttpPathMapResp() {
					@Override
					public void success(PathMap result) {
						Log.i("getinfo", "" + result);
						System.out.println("社区服务result:" + result.toString());
						// A substring test on the whole response text, so the word appearing
						// anywhere in it, even inside a value, counts as a hit.
						if (result.toString().contains("show_data")) { // 判断有值再解析
							List<PathMap> show_data = result.getList(
									"show_data", PathMap.class);

							/**
							 * 点击某个按钮，选择用不同的适配器
							 */
							show_data_list.addAll(show_data); // 显示
							// A new adapter is built over the whole accumulated list after each
							// response, so a load-more page is shown together with the earlier
							// ones. Types other than the four below still have their entries
							// appended, but the list view is left unchanged.
							if (type.equals("notice")) {
								if (show_data_list.size() == 0) {
									listView.setClickable(true);
									showToastMessage("没有数据");
									listView.setVisibility(View.INVISIBLE);
								} else {

									/**
									 * 办事指南部分
									 */
									listView.setVisibility(View.VISIBLE);
									listView.setEnabled(true);
									
									banshiAdapter = new BanshizhinanAdapter(
											ShequfuwuActivity.this,
											show_data_list);
									listView.setAdapter(banshiAdapter);
									listView.setOnItemClickListener(new OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											System.out.println("办事指南------>>>"
													+ "公告");
											System.out
													.println("类型Id:"
															+ show_data_list
																	.get(position-1)
																	.getString(
																			"type_identity")); 
											System.out
													.println("描述:"
															+ show_data_list
																	.get(position-1)
																	.getString(
																			"description"));
											System.out.println("时间:"
													+ show_data_list
															.get(position-1)
															.getString(
																	"setup_time"));
											System.out.println("主题:"
													+ show_data_list
															.get(position-1)
															.getString("title"));

											// Copies fields of the clicked entry into extras for
											// the detail screen; list positions count from 1 here,
											// so position 3 reads show_data_list index 2.
											Bundle bund = new Bundle();
											bund.putString(
													"notice_identity",
													show_data_list
															.get(position-1)
															.getString(
																	"type_identity")); 
											bund.putString("identity",
													show_data_list
															.get(position-1)
															.getString(
																	"identity")); 
											bund.putString(
													"description",
													show_data_list
															.get(position-1)
															.getString(
																	"description"));
											bund.putString(
													"setup_time",
													show_data_list
															.get(position-1)
															.getString(
																	"setup_time"));
											bund.putString(
													"title",
													show_data_list
															.get(position-1)
															.getString("title"));
											bund.putString("tv_title",
													"办事指南");

											startActivity(new Intent(
													ShequfuwuActivity.this,
													Banshizhinan_XiangqingActivity.class)
													.putExtras(bund));
										}
									});
								}
								/**
								 * 社区电话部分
								 */
							} else if (type.equals("tel")) {
								// 每个小区下对应的电话不同
								if (show_data_list == null
										|| show_data_list.size() == 0) {

									listView.setClickable(true);
									showToastMessage("没有数据");
									listView.setVisibility(View.INVISIBLE);// 控件不可见，但是又占位置
								} else {
									listView.setVisibility(View.VISIBLE);
									listView.setEnabled(true);
									dianhuaAdapter = new ShequdianhuaAdapter(
											ShequfuwuActivity.this,
											show_data_list);
									listView.setAdapter(dianhuaAdapter);

									listView.setOnItemClickListener(new OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											// position 下标从1开始

											try {
												// ACTION_CALL dials the entry's mobile number
												// directly. Any exception thrown while starting it,
												// such as no dialer being present or a missing call
												// permission, becomes a toast.
												Intent intent = new Intent(
														Intent.ACTION_CALL,
														Uri.parse("tel:"
																+ show_data_list
																		.get(position-1)
																		.getString(
																				"mobile")));

												startActivity(intent);
											} catch (Exception ex) {
												showToastMessage("此设备无法拨打电话");
											}
										}
									});
								}
								/**
								 * 社区资讯部分
								 */
							} else if (type.equals("msg")) {
								if (show_data_list == null
										|| show_data_list.size() == 0) {
									listView.setClickable(true);
									showToastMessage("没有数据");
									listView.setVisibility(View.INVISIBLE);
								} else {

									listView.setVisibility(View.VISIBLE);
									listView.setEnabled(true);
									Log.i("wb",show_data_list.toString());
									// 社区资讯－>与用户进行交互
									zixunAdapter = new BaoXiuLieBiaoAdapter1(
											ShequfuwuActivity.this,
											show_data_list, mACache);
									listView.setAdapter(zixunAdapter);
									listView.setOnItemClickListener(new OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											Bundle bund = new Bundle();
											// 传递主题ID
											bund.putString("id", show_data_list
													.get(position-1)
													.getString("msg_identity"));
											bund.putString("guanliyuan",
													show_data_list
															.get(position-1)
															.getString("fullname"));
											// Passes the image paths from the last child result
											// and starts the detail screen with request code 0,
											// the same as the push button, so both come back
											// through onActivityResult.
											bund.putStringArrayList(
														"imagePathList",
														(ArrayList<String>) imagePathList);
											
											startActivityForResult(
														new Intent(
																ShequfuwuActivity.this,
																Shequfuwu_YezhuzixunDetailActivity.class)
																.putExtras(bund),
														0);
										}
									});
								}

								/**
								 * 点兴答疑部分
								 */
							} else if (type.equals("ask")) {
								if (show_data_list == null
										|| show_data_list.size() == 0) {
									showToastMessage("没有数据");
									listView.setClickable(false);
									listView.setVisibility(View.INVISIBLE);
								} else {
									// For "ask" the list view is disabled and no item click
									// listener is set in this branch.
									listView.setEnabled(false);
									listView.setVisibility(View.VISIBLE);
									jiedaAdapter = new DianxingjiedaAdapter(
											ShequfuwuActivity.this,
											show_data_list);
									listView.setAdapter(jiedaAdapter);
								}
							}
						} else {
							// Reached when the response text does not contain "show_data" at all.
							showToastMessage("没有数据");// 此时集合为空
							listView.setVisibility(View.INVISIBLE);
						}
					}

					@Override
					public void fail(HttpError error) {
						Log.v("社区栏目列表获取失败", "" + error);
						// Failure only hides the list; show_data_list and page keep their values.
						listView.setVisibility(View.INVISIBLE);// 占位
					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 carries a new image path list in its extras; it replaces the field, and
		// the current column is then reloaded from page 1.
		if (requestCode == 0 && resultCode == 1) {
			imagePathList = data.getStringArrayListExtra("imagePathList");

			System.out.println("社区服务本地图片大小:" + imagePathList.size());
			show_data_list.clear();
			tellist.clear();
			page = 1;
			getInfoList( identity);
			// zixunAdapter is only created by the "msg" branch, so it is only notified once it
			// exists.
			if (zixunAdapter != null) {
				zixunAdapter.notifyDataSetChanged();
			}
		}
		// Result code 2 reloads the same way but keeps the current image path list.
		if (requestCode == 0 && resultCode == 2) {
			show_data_list.clear();
			tellist.clear();
			page = 1;
			getInfoList( identity);
			if (zixunAdapter != null) {
				zixunAdapter.notifyDataSetChanged();
			}
		}

	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Holds the last button built by addDataToList.
	 */
	RadioButton name;
	/**
	 * Builds one radio button per column, labelled with the column's "name".
	 */
	private void addDataToList(List<PathMap> list) {

		for (int i = 0; i < list.size(); i++) {
			View view = View.inflate(this, R.layout.radio_item, null);
			name = (RadioButton) view.findViewById(R.id.bianmingtefuBtn1);
			// The id equals the column's index, which onCheckedChanged relies on to read list.
			name.setId(i);
			name.setText(list.get(i).getString("name")); 

			linearLayout.addView(view);
			if (i == 0) {
				// The first button starts checked, so column 0 is the default selection once the
				// group reports the change.
				name.setChecked(true);// 默认选中第一个
			}
		}
	}

}
