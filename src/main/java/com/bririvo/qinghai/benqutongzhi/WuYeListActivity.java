/*
 * Lists the community's property documents of one type and opens a chosen document's detail
 * screen. onCreate reads the type extra, titles the screen from it, and hooks up back, row click
 * and pull-to-refresh before calling getInfo. getInfo requests the list for the stored group
 * identity and that type, refills the shared list that the SimpleAdapter reads, then notifies it.
 */
package com.bririvo.qinghai.benqutongzhi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.Common;
import com.bririvo.util.PathMap;
import com.bririvo.widget.RefreshAndReadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 物业简介/服务/制度: the community's property documents of the "type" extra (jj, fw or zd); a row
 * opens BenqutongzhiwuyejianjieActivity.
 */
public class WuYeListActivity extends BaseActivityNew {
	private RefreshAndReadMoreListView lv;
	/**
	 * Shared with the SimpleAdapter, so it is cleared and refilled in place rather than replaced.
	 */
	private List<PathMap> list = new ArrayList<PathMap>();
	private SimpleAdapter adapter;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_benqugonggao_sheshi);
		// The type extra both picks the title below and is sent with each request; null or any
		// value but jj or fw is titled 物业制度.
		type = getIntent().getStringExtra("type");
		findViewById(R.id.animimageview).setVisibility(View.GONE);
		findViewById(R.id.btn_set).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_title)).setText("jj".equals(type) ? "物业简介" : "fw".equals(type) ? "物业服务" : "物业制度");
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv = (RefreshAndReadMoreListView) findViewById(R.id.benqutongzhi_lv);
		// Rows use the platform two-line item, with title over setup_date.
		adapter = new SimpleAdapter(this, list, android.R.layout.simple_list_item_2, new String[] { "title", "setup_date" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the list's header row
				Intent intent = new Intent(WuYeListActivity.this, BenqutongzhiwuyejianjieActivity.class);
				// Only the identity of the chosen record is passed on.
				intent.putExtra("identity", list.get(position - 1).getString("identity"));
				startActivity(intent);
			}
		});
		lv.setOnRefreshListener(new RefreshAndReadMoreListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getInfo();
				lv.onRefreshComplete();
			}
		});
		getInfo();
	}

	private void getInfo() {
		PathMap map = Common.getArgs(this);
		// The community id comes from the _group_identity preference, and is empty when none is
		// stored.
		map.put("identity", Common.getSharedPreferences(this).getString("_group_identity", ""));
		map.put("type", type);
		HttpKit.create().get(this, "/Client/WYInfor/index/alt/json", map, new HttpPathMapResp() {
			@Override
			public void success(PathMap result) {
				// Clearing first means a refresh replaces rows instead of appending, and a
				// response without show_data leaves an empty list.
				list.clear();
				if (result.getList("show_data", PathMap.class) != null) {
					list.addAll(result.getList("show_data", PathMap.class));
				} else {
					showToastMessage("暂无数据");
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void fail(HttpError error) {
				showToastMessage(error.getMessage());
			}
		});
	}
}
