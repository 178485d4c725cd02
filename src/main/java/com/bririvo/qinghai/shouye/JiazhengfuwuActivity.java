/*
 * Lists housekeeping service contacts by category for the district saved in preferences. getinfo
 * fetches the categories and addToDataToList turns each into a radio button. It also fills
 * tellist, the list shared with the adapter, with the first category's contacts. Tapping a button
 * swaps tellist to that category and records its identity in identityC. A pull refresh re-requests
 * the data and reloads only the category matching identityC. Picking another district in the popup
 * clears everything and runs getinfo again.
 */
package com.bririvo.qinghai.shouye;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.JiazhengfuwuAdapter;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.linshi.MyPopVoid.OtherChooseXqCallBack;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.util.PathMap;
import com.bririvo.widget.RefreshAndReadMoreListView;
import com.bririvo.widget.RefreshAndReadMoreListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class JiazhengfuwuActivity extends BaseActivityNew {
	private Button btn_back;
	private Button btn_set;
	private TextView title;
	private SharedPreferences preferences;
	/**
	 * Parsed from the saved group identity, which must be a numeric string for findViews to
	 * finish.
	 */
	private int street_identity;
	private RadioGroup Llayout;
	private int id = 0;
	/**
	 * Backs the adapter directly; every change to it is followed by notifyDataSetChanged.
	 */
	private List<PathMap> tellist = new ArrayList<PathMap>();
	private RefreshAndReadMoreListView listView;
	private ImageView iv;
	private PopupWindow pop;
	private ImageView imageViewanim;
	private JiazhengfuwuAdapter adapter;
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiazhengfuwu_layout);
		findViews();
		getinfo();
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences, s_list);
		pop = MyPopVoid.initpopupwindow(pop, this, s_list, list_group,preferences);
		// When the popup reports another district, the contacts and the category buttons are both
		// cleared, because getinfo appends new buttons instead of replacing them.
		MyPopVoid.getOtherCallBack(new OtherChooseXqCallBack() {

			@Override
			public void setOtherXq(int position) {
				tellist.clear();
				adapter.notifyDataSetChanged();
				Llayout.removeAllViews();
				getinfo();
			}
		});
		refresh();
	}

	private void refresh() {
		listView.setOnRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				// The refresh indicator is closed as soon as the request is issued, before its
				// reply arrives.
				getRefresh();
				listView.onRefreshComplete();
			}

			
		});
	}

	private void findViews() {
		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		preferences = Common.getSharedPreferences(getApplicationContext());
		street_identity = Integer.parseInt(preferences.getString("_group_identity", ""));
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.tv_title);
		iv = (ImageView) findViewById(R.id.qhsg_zxaddwy_item_img);
		title.setText("家政服务");
		listView = (RefreshAndReadMoreListView) findViewById(R.id.listView_jiazheng);
		Llayout = (RadioGroup) findViewById(R.id.group);
		adapter = new JiazhengfuwuAdapter(this, tellist);
		listView.setAdapter(adapter);
		btn_set.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.showAsDropDown(v);
			}
		});
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				 Bundle bund = new Bundle();
				 // The code treats list position 1 as tellist index 0, so each row maps to the
				 // entry one below its position.
				 bund.putString("description",tellist.get(position-1).getString("description"));
			     startActivity(new Intent(JiazhengfuwuActivity.this,JiaZhengDetailActivity.class).putExtras(bund));

			}
		});

	}

	private void getinfo() {
		PathMap map = Common.getArgs(this);
		map.put("street_identity", preferences.getString("_group_identity", ""));
		HttpKit.create().get(this, "/BusinessCenter/Housekeeping/showlist",map, new HttpPathMapResp() {

					@Override
					public void success(PathMap  result) {
						// A reply without show_data shows "暂无数据" and leaves the buttons and
						// contacts as they were.
						if (result.getList("show_data", PathMap.class) != null) {
							List<PathMap> list = result.getList("show_data", PathMap.class);
							addToDataToList(list);
						} else {
							showToastMessage("暂无数据");
						}
						imageViewanim.setVisibility(View.GONE);
					}

					@Override
					public void fail(HttpError error) {
						showToastMessage(error.getMessage());
						imageViewanim.setVisibility(View.GONE);
					}
				});
	}

	private void addToDataToList(final List<PathMap> list) {
		for (int i = 0; i < list.size(); i++) {
			View view = View.inflate(getApplicationContext(),R.layout.radio_item, null);
			RadioButton name = (RadioButton) view.findViewById(R.id.bianmingtefuBtn1);
			name.setText(list.get(i).getString("name"));
			// Each button's view id is set to its list index, so Llayout.check(0) below selects
			// the first category.
			name.setId(i);
			final int id = i;
			final int identity = list.get(i).getInt("identity");
			// The first category starts selected and its contacts are loaded without a tap;
			// identityC is set so a later refresh finds it.
			if(i==0){
				identityC = identity;
				name.setChecked(true);
				if(list.get(0).getList("tel", PathMap.class) != null){
					tellist.addAll(list.get(0).getList("tel", PathMap.class));
				}else{
					showToastMessage("暂无数据");
				}
				adapter.notifyDataSetChanged();
				
			}
			name.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap replaces tellist with the tapped category's contacts; a category
					// without tel shows a toast and leaves the list empty.
					identityC = identity;
					tellist.clear();
					if(list.get(id).getList("tel", PathMap.class) != null){
						tellist.addAll(list.get(id).getList("tel", PathMap.class));
					}else{
						showToastMessage("暂无数据");
					}
					adapter.notifyDataSetChanged();
				}
			});
			Llayout.addView(view);
	}
	Llayout.check(0);
	}
	
	/**
	 * Identity of the category last selected; getRefresh matches against it because button
	 * positions may differ in new data.
	 */
	private int identityC;
	private void getRefresh() {
		PathMap map = Common.getArgs(this);
		map.put("street_identity", preferences.getString("_group_identity", ""));
		HttpKit.create().get(this, "/BusinessCenter/Housekeeping/showlist",map, new HttpPathMapResp() {

					@Override
					public void success(PathMap  result) {
						if (result.getList("show_data", PathMap.class) != null) {
							List<PathMap> list1 = result.getList("show_data", PathMap.class);
							for (int i = 0; i < list1.size(); i++) {
								int idid = list1.get(i).getInt("identity");
								// Only the first category whose identity equals identityC is
								// reloaded. If none matches, tellist keeps its current contents.
								if(idid == identityC){
									tellist.clear();
									List<PathMap> tellist1 = list1.get(i).getList("tel", PathMap.class);
									if (tellist1 != null) {
										tellist .addAll(tellist1);
									}
									adapter.notifyDataSetChanged();
									break;
								}
							}
							
						} else {
							showToastMessage("暂无数据");
						}
						
					}

					@Override
					public void fail(HttpError  error) {
						showToastMessage(error.getMessage());
					}
				});
	}
	
}
