/*
 * Shows a pull-to-refresh list with two modes picked by a radio group: current service-star voting
 * items and past star winners. The field which records the mode and decides what a pull gesture or
 * a row tap does. Both fetches append to the shared list, so every caller clears it first. The
 * current-mode fetch keeps only items whose status is "1" and saves the raw response in result. A
 * row tap hands that response to MingxingtoupiaoActivity along with the row's index in the
 * unfiltered data. The past-mode fetch keeps, for each session, the stars tied with that session's
 * first star.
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.MingxingtoupiaoAdapter;
import com.bririvo.qinghai.adapter.VoteAdapterOne;
import com.bririvo.qinghai.adapter.VoteAdapterTwo;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.MyUtils;
import com.bririvo.util.PathMap;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class MingxingfuwuActivity extends BaseActivityNew implements
		View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener{

	private Button back, set;
	private TextView title;
	private PullToRefreshListView lv;
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>();
	private SharedPreferences share;
	/**
	 * Rows on screen; both fetches only add to it, so a refetch without list.clear() first would
	 * show every row twice.
	 */
	private List<PathMap> list = new ArrayList<PathMap>();
	private PopupWindow pop;
	private TextView theme;
	private RadioGroup rg;
	/**
	 * Mode flag: 0 lists current voting items, 1 lists past stars; onCheckedChanged sets it, and
	 * the refresh listener and onItemClick branch on it.
	 */
	private int which = 0;
	private VoteAdapterOne adapter1;
	private VoteAdapterTwo adapter2;
	/**
	 * Raw JSON of the last current-mode response; onItemClick parses it again and forwards it, so
	 * it must be filled before a mode-0 row is tapped.
	 */
	private String result = "";
	private boolean ISMINGXING;
	private String session = "";
	private List<PathMap> vote_results = new ArrayList<PathMap>();

	private ImageView imageViewanim;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mingxingfuwu_layout);
		findView();
		// The first load is the current-vote list, which matches the initial value 0 of which.
		getMingxingtoupiao();
	}


	private void findView() {
		// Loading image that each fetch callback hides (GONE) on success or failure.
		imageViewanim=(ImageView) findViewById(R.id.animimageview);

		MyAnim ad=new MyAnim();
		ad.setImageviewAnim(imageViewanim);
		
		back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("服务明星");
		set = (Button) findViewById(R.id.btn_set);
		set.setOnClickListener(this);
		share = Common.getSharedPreferences(getApplicationContext());
		// The popup opened by btn_set is built from two lists read out of the shared preferences.
		list_group = MyPopVoid.xiaoquList_group(share, list_group);
		s_list = MyPopVoid.xiaoquList_s(share, s_list);
		pop = MyPopVoid.initpopupwindow(pop, this, s_list, list_group,
				share);
		theme = (TextView) findViewById(R.id.theme);
		// The heading is prefixed with the street group name saved under _group_name, or nothing
		// if it is absent.
		theme.setText(share.getString("_group_name", "") + "服务明星投票");
		rg = (RadioGroup) findViewById(R.id.vote_group);
		rg.setOnCheckedChangeListener(this);
		lv = (PullToRefreshListView) findViewById(R.id.meijia_yuyue_dianpu_lv);
		lv.setOnItemClickListener(this);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down clears the shared list before refetching; pull-up below does the same.
				list.clear();
				switch (which) {
				case 0:
					getMingxingtoupiao();
					break;
				case 1:
					getWangqi();
					break;
				default:
					break;
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				theme.setText(share.getString("_group_name", "") + "服务明星投票");
				list.clear();
				switch (which) {
				case 0:
					getMingxingtoupiao();
					break;
				case 1:
					getWangqi();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 获取往期明星
	 */
	private void getWangqi() {
		PathMap map = new PathMap();
		map.put("street_identity", share.getString("_group_identity", ""));
		map.put("token", share.getString("_token", ""));
		MyUtils.httpGet(getApplicationContext(), "/BusinessCenter/ServeStar/NoOneList/alt/json", map,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("getinfo", "往前明星服务：：：" + responseInfo.result);
						imageViewanim.setVisibility(View.GONE);
						lv.onRefreshComplete();
						// Each show_data entry is one past session with its own star list.
						PathMap resultMap = new PathMap(responseInfo.result);
						List<PathMap> show_data = resultMap.getList("show_data", PathMap.class);
						if (show_data == null) {
							showToastMessage("暂无数据");
						} else {

							for (int i = 0; i < show_data.size(); i++) {

								List<PathMap> star_list = show_data.get(i).getList("star", PathMap.class);
								if (star_list == null || star_list.isEmpty()) {
									continue;
								}

								Log.i("getinfo", "往期明星投票：000000：：" + star_list);
								// Empty or missing star lists are skipped above; parseInt throws on a
								// non-numeric vote_num.
								String first_vote_num = star_list.get(0).getString("vote_num");
								Log.i("getinfo", "往期明星投票：111111：：" + first_vote_num);
								// Example: vote_num values 12, 12 and 9 give firstVotes 12, so the
								// first two stars are kept and the third is dropped; the
								// comparison is with the first star, not the largest count.
								int firstVotes = Integer.parseInt(first_vote_num);
								// 只保留与第一名票数相同的明星
								for (int j = 0; j < star_list.size(); j++) {
									int votes = Integer.parseInt(star_list.get(j).getString("vote_num"));
									if (firstVotes == votes) {
										PathMap map = star_list.get(j);
										// Copies the enclosing session onto the star map so each
										// kept row carries the session it came from.
										map.put("session", show_data.get(i).getString("session"));
										list.add(map);
									}
								}
								Log.i("getinfo", "往期明星投票：：4444444::::" + list);
							}

						}
						// A new adapter is set even when show_data is null, so the list then shows
						// whatever list still holds (empty after a clear).
						VoteAdapterOne adapter = new VoteAdapterOne(list, getApplicationContext());
						lv.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						imageViewanim.setVisibility(View.GONE);
						lv.onRefreshComplete();
					}
				});
	}

	/**
	 * 获取明星服务信息
	 */

	private void getMingxingtoupiao() {
		PathMap map = new PathMap();
		map.put("street_identity", share.getString("_group_identity", ""));
		map.put("token", share.getString("_token", ""));
		MyUtils.httpGet(getApplicationContext(), "/BusinessCenter/ServeStar/select/alt/json",
				map, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						 // The field keeps the raw string for onItemClick; the local PathMap
						 // declared below hides the field's name only inside this method.
						 result=responseInfo.result;
						lv.onRefreshComplete();
						Log.i("wb", "明星投票列表"+ result);
						PathMap result=new PathMap(responseInfo.result);
						List<PathMap> show_data = result.getList("show_data", PathMap.class);
						if (show_data == null) {
							showToastMessage("暂无数据");
						} else if (show_data != null) {
							for (int i = 0; i < show_data.size(); i++) {
								String status = show_data.get(i).getString("status");
								Log.i("getinfo", "status::::::" + status);
								// Items with any other status are left out of list but remain in
								// result, which is why onItemClick looks the row up in the full
								// show_data.
								if (status.equals("1")) {
									list.add(show_data.get(i));
									Log.i("getinfo", "明星服务list：：：：" + list.size());
								}

							}
						}
						
						MingxingtoupiaoAdapter adapter = new MingxingtoupiaoAdapter(getApplicationContext(), list);
						lv.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						imageViewanim.setVisibility(View.GONE);
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						imageViewanim.setVisibility(View.GONE);
						lv.onRefreshComplete();
					}
				});
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			
			break;
		case R.id.btn_set:
			// Opens the group popup anchored below the settings button.
			pop.showAsDropDown(v);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Only mode-0 rows open the vote screen; taps in past-star mode do nothing.
		switch (which) {
		case 0:
			Intent intent = new Intent(MingxingfuwuActivity.this,
					MingxingtoupiaoActivity.class);
			// The pull-to-refresh header takes row 0, so position - 1 is the row's index in list;
			// the vote screen reads the unfiltered show_data of result, so the row's index there is passed.
			intent.putExtra("position", new PathMap(result).getList("show_data", PathMap.class).indexOf(list.get(position - 1)));
			intent.putExtra("result", result);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab switch clears list and refetches from that tab's endpoint, so the old mode's
		// rows never mix with the new ones.
		switch (checkedId) {
			case R.id.mingxingtoupiaoBtn:
				which = 0;
				theme.setText(share.getString("_group_name", "") + "服务明星投票");
				list.clear();
				getMingxingtoupiao();
				break;
			case R.id.wangqimingxingBtn:
				theme.setText(share.getString("_group_name", "") + "服务往期明星");
				which = 1;
				list.clear();
				getWangqi();
				break;


			default:
				break;
		}
	}


}
