/*
 * Shows the user's shake-to-win prize records, with a radio group that switches between reloading
 * those prizes and loading the user's collected merchants. The prize path reads the "_user_id"
 * preference into userid, turns each "show_data" entry into a JiangPinDetail appended to
 * jiangpinlist, and puts jiangpinadapter on the pull-to-refresh list. The merchant path appends
 * raw "show_data" entries to list, which productAdapter and merchantAdapter both wrap. The code
 * field records the selected tab, so a row tap opens merchant details only on the merchant tab.
 * findview must run before getJangPinList, because it sets userid, jiangpinlist and the adapter
 * that the prize callback uses.
 */
package com.bririvo.qinghai.personalcenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.JiangPinListAdapter;
import com.bririvo.qinghai.adapter.MyCommodityCollectAdapter;
import com.bririvo.qinghai.adapter.MyStoreCollectAdapter;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.shangcheng.ShangchengshangjiaxiangqingActivity;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.yaoyiyao.Constance;
import com.bririvo.qinghai.yaoyiyao.JiangPinDetail;
import com.bririvo.util.PathMap;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivityNew {
	private Button back;
	private PopupWindow pop;
	private Button btn_set;
	private SharedPreferences preferences;
	private SharedPreferences share;
	private PullToRefreshListView list_collect;
	private MyCommodityCollectAdapter productAdapter;
	private MyStoreCollectAdapter merchantAdapter;
	private RadioGroup collect_group;
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>();
	private TextView tishi;
	private TextView title;
	private String userid;
	/**
	 * Shared backing list: productAdapter and merchantAdapter are both built around it, so
	 * clearing or filling it changes what both of them show.
	 */
	private List<PathMap> list = new ArrayList<PathMap>();
	/**
	 * 1 marks the prize tab and 2 the merchant tab; the row-tap handler opens merchant details
	 * only when this is 2.
	 */
	private int code = 1;
	/**
	 * New prize records are appended to this list, so anything that reloads it clears it first, as
	 * the radio handler does.
	 */
	private List<JiangPinDetail> jiangpinlist;
	private JiangPinListAdapter jiangpinadapter;
	private JiangPinDetail jiangpin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		findview();
		getJangPinList();
	}
	
	/**
	 * 摇一摇奖品列表
	 * */
	private void getJangPinList(){
		PathMap map = new PathMap();
		// userid comes from the "_user_id" preference and is "" when that key is missing.
		map.put("uid", userid);
		HttpKit kit = HttpKit.create();
		kit.get(Constance.getjiangpinlist, map, new HttpPathMapResp() {
			
			@Override
			public void success(PathMap result) {
				Log.i("wb", "奖品返回="+result.toString());
				List<PathMap> jl = result.getList("show_data", PathMap.class);
				if (jl == null) {
					jl = new ArrayList<PathMap>();
				}
				// A missing list is treated as an empty one. An empty list hides the list view and
				// shows the tishi hint.
				if(jl.size() == 0){
					list_collect.setVisibility(View.GONE);
					tishi.setVisibility(View.VISIBLE);
				}else {
					tishi.setVisibility(View.GONE);
					list_collect.setVisibility(View.VISIBLE);
				}
				// Each entry is copied field by field into a JiangPinDetail with its wr_* values
				// kept as strings.
				for (PathMap pathMap : jl) {
					jiangpin = new JiangPinDetail();
					jiangpin.setWr_id(pathMap.getString("wr_id"));
					jiangpin.setWr_sort(pathMap.getString("wr_sort"));
					jiangpin.setWr_tel(pathMap.getString("wr_tel"));
					jiangpin.setWr_wa_id(pathMap.getString("wr_wa_id"));
					jiangpin.setWr_time(pathMap.getString("wr_time"));
					jiangpin.setWr_wp_name(pathMap.getString("wr_wp_name"));
					jiangpin.setWr_uname(pathMap.getString("wr_uname"));
					jiangpin.setWr_wa_id(pathMap.getString("wr_wa_id"));
					jiangpin.setWr_type(pathMap.getString("wr_type"));
					jiangpin.setWr_wp_id(pathMap.getString("wr_wp_id"));
					jiangpin.setWr_is(pathMap.getString("wr_is"));
					jiangpin.setWr_overdue(pathMap.getString("wr_overdue"));
				    jiangpinlist.add(jiangpin);
				}
				// Reattaching jiangpinadapter replaces whatever adapter the list view had before,
				// such as the product adapter set in findview.
				jiangpinadapter.changData(jiangpinlist);
				list_collect.setAdapter(jiangpinadapter);
				jiangpinadapter.notifyDataSetChanged();
			}
			
			@Override
			public void fail(HttpError result) {
			}
		});
	}

	private void findview() {
		btn_set = (Button) findViewById(R.id.btn_set);
		// The set button is hidden, but the popup is still built and its click handler is still
		// attached below.
		btn_set.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.tv_title);
		back = (Button) findViewById(R.id.btn_back);
		preferences = Common.getSharedPreferences(this);
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences, s_list);
		jiangpinlist = new ArrayList<JiangPinDetail>();
		this.pop = MyPopVoid.initpopupwindow(pop, this, s_list, list_group,
				preferences);
		title.setText("摇一摇中奖信息");
		share = Common.getSharedPreferences(getApplicationContext());
		userid = share.getString("_user_id", "");
		tishi = (TextView) findViewById(R.id.tishi);
		list_collect = (PullToRefreshListView) findViewById(R.id.list_collect);
		productAdapter = new MyCommodityCollectAdapter(this, list);
		merchantAdapter = new MyStoreCollectAdapter(this, list);
		jiangpinadapter = new JiangPinListAdapter(this,jiangpinlist);
		// The product adapter is only the first adapter attached; the prize response later swaps
		// in jiangpinadapter.
		list_collect.setAdapter(productAdapter);

		collect_group = (RadioGroup) findViewById(R.id.collect_group);
		collect_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.shangpin_shoucang:
							code = 1;
							// Both lists are cleared before either reload, so rows from the other
							// tab never mix into the new results.
							jiangpinlist.clear();
							list.clear();
							getJangPinList();
							break;
						case R.id.shangjia_shoucang:
							code = 2;
							jiangpinlist.clear();
							list.clear();
							getMerchantList();
							// The tap handler is installed only once the merchant tab has been
							// chosen. It stays attached after switching back, and the code == 2
							// check stops it acting on the prize tab.
							list_collect
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									if (code == 2) {
									Intent intent = new Intent(
											MyCollectActivity.this,
											ShangchengshangjiaxiangqingActivity.class);
									// Data rows start one position after the first list row; for
									// example, tapping the first merchant gives position 1, which
									// reads list.get(0), and its identity is passed as
									// "collect_identity".
									intent.putExtra("collect_identity", list
											.get(position - 1)
											.getString("identity"));
									startActivity(intent);
									}
								}
							});
							break;
						default:
							break;
						}
					}

				});
		btn_set.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.showAsDropDown(v);
			}
		});

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Requests the collected-goods list with the Common.getArgs arguments. In the success
	 * callback's else branch it appends "show_data" to list and attaches productAdapter; on
	 * failure it shows the tishi hint and toasts the error.
	 */
	private void getProductList() {
		list.clear();
		// Both adapters wrap list, so both are notified after the clear to drop their old rows
		// before the request goes out.
		productAdapter.notifyDataSetChanged();
		merchantAdapter.notifyDataSetChanged();
		PathMap map = Common.getArgs(this);
		HttpKit
				.create()
				.get("/ShoppingMall/GoodsManage/CollectList/alt/json", map,
						new HttpPathMapResp() {

							@Override
							public void success(PathMap pathmap) {
								list_collect.setVisibility(View.VISIBLE);
								if (pathmap.getList("show_data", PathMap.class) == null
										&& pathmap.getList("show_data",
												PathMap.class).size() != 0) {
									showToastMessage(pathmap
											.getString("message"));
								} else {
									tishi.setVisibility(View.GONE);
									List<PathMap> show_data = pathmap.getList(
											"show_data", PathMap.class);
									list.addAll(show_data);
									list_collect.setAdapter(productAdapter);
									productAdapter.notifyDataSetChanged();
								}
							}

							@Override
							public void fail(HttpError pathmap) {
								tishi.setVisibility(View.VISIBLE);
								showToastMessage(pathmap.getMessage());
							}
						});
	}

	/**
	 * Requests the collected-merchant list and fills the shared list for merchantAdapter, which
	 * the merchant tab's tap handler then reads by position.
	 */
	private void getMerchantList() {
		list.clear();
		productAdapter.notifyDataSetChanged();
		merchantAdapter.notifyDataSetChanged();
		PathMap map = Common.getArgs(this);
		HttpKit.create().get("/ShoppingMall/MerchantManage/CollectList/alt/json", map,
				new HttpPathMapResp() {

					@Override
					public void success(PathMap pathmap) {
						list_collect.setVisibility(View.VISIBLE);
						// Three cases: a null "show_data" hides the list and toasts "message"; an
						// empty one hides both the list and the hint and attaches an adapter with
						// no rows; three entries keep the list visible and add three rows.
						if (pathmap.getList("show_data", PathMap.class) == null
								|| (pathmap.getList("show_data", PathMap.class).size() == 0)) {
							list_collect.setVisibility(View.GONE);
						}
						if (pathmap.getList("show_data", PathMap.class) != null) {
							tishi.setVisibility(View.GONE);
							List<PathMap> show_data = pathmap.getList(
									"show_data", PathMap.class);
							list.addAll(show_data);
							list_collect.setAdapter(merchantAdapter);
							merchantAdapter.notifyDataSetChanged();
						} else {
							showToastMessage(pathmap.getString("message"));
						}
					}

					@Override
					public void fail(HttpError pathmap) {
						// Failure only shows the tishi hint, with no toast, and leaves the list's
						// visibility as it was.
						tishi.setVisibility(View.VISIBLE);
					}

				});
	}
}
