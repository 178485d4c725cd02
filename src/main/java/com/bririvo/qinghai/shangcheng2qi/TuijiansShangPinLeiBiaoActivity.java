/*
 * Shows the images of the activities returned for one activity id and position, and opens a detail
 * screen when an entry is tapped. onCreate reads "aty_id" and "aty_position" from the launching
 * intent, binds the views, then posts them with the stored "_group_identity" value to the
 * activity-list endpoint. On success the callback keeps the raw entries in maps and builds list
 * from the first image of each entry. onItemClick reads maps by the tapped position. The loading
 * animation is hidden on both success and failure.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.content.Intent;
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
import com.bririvo.qinghai.shangcheng2qi.adapter.TuiJianshangpinAdapeter;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.MyListView;
import com.bririvo.util.PathMap;

import java.util.ArrayList;
import java.util.List;

public class TuijiansShangPinLeiBiaoActivity extends BaseActivityNew implements View.OnClickListener, AdapterView.OnItemClickListener {

	TextView textViewtitle;
	View includeview;
	Button buttonback;
	ImageView imageViewanim;

	TuiJianshangpinAdapeter<String> adapeter;
	/**
	 * First image URL of each entry in maps, added in the same order, so an index into this list
	 * is also an index into maps.
	 */
	private ArrayList<String> list;

	MyListView listView;

	/**
	 * Raw entries from "show_data"."list"; assigned only when the request succeeds, and read by
	 * onItemClick.
	 */
	private List<PathMap> maps;
	String aty_id = "";
	String aty_position = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuijianshengpinleibiao_layout);
		Intent intent = getIntent();
		aty_id = intent.getStringExtra("aty_id");
		aty_position = intent.getStringExtra("aty_position");
		Log.i("getinfo", "aty_position11111::::" + intent.getStringExtra("aty_position"));
		initviews();
		// initviews runs first because the request callbacks use listView and imageViewanim.
		inintlisetview();
	}

	private void inintlisetview() {
		list = new ArrayList<String>();
		PathMap map = new PathMap();
		map.put("aty_id", aty_id);
		map.put("aty_position", aty_position);
		// Community id from shared preferences key "_group_identity", or an empty string when it
		// was never stored.
		map.put("s_id", Common.getSharedPreferences(this).getString("_group_identity", ""));
		Log.i("getinfo", "aty_position:::" + aty_position);
		Log.i("getinfo", "小区id:::" + Common.getSharedPreferences(this).getString("_group_identity", ""));
		HttpKit.create().post(this, "/ShoppingMall/Activity/lst/alt/json", map, new HttpPathMapResp() {

			@Override
			public void success(PathMap result) {
				Log.i("wb", "推荐商品列表：：成功：：：：" + result);
				PathMap results = result.getPathMap("show_data");
				maps = results.getList("list", PathMap.class);

				list.clear();
				for (int i = 0; i < maps.size(); i++) {
					// aty_images is comma-separated and only the first entry is kept; for
					// "a.jpg,b.jpg" the list gets "a.jpg".
					String imageurl = maps.get(i).getString("aty_images").split(",")[0];
					list.add(imageurl);
				}
				// A new adapter is built on every success from the freshly filled list.
				adapeter = new TuiJianshangpinAdapeter<String>(TuijiansShangPinLeiBiaoActivity.this, list);
				listView.setAdapter(adapeter);
				imageViewanim.setVisibility(View.GONE);
			}

			@Override
			public void fail(HttpError result) {
				Log.i("getinfo", "推荐商品列表：：失败：：：：" + result);
				imageViewanim.setVisibility(View.GONE);
			}
		});
	}

	private void initviews() {
		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		includeview = findViewById(R.id.tuijianshangpinleibiao_include);
		buttonback = (Button) includeview.findViewById(R.id.btn_back);
		buttonback.setOnClickListener(this);
		Button buttonshare = (Button) includeview.findViewById(R.id.btn_set);
		buttonshare.setVisibility(View.GONE);

		listView = (MyListView) findViewById(R.id.tuijianshangping_listview);
		listView.setOnItemClickListener(this);
		textViewtitle = (TextView) includeview.findViewById(R.id.tv_title);
		textViewtitle.setText("活动列表");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ShangPinXiangQingActivity.class);
		// The position indexes maps directly; this relies on list and maps being filled in the
		// same order.
		String s = maps.get(position).getString("aty_id");
		intent.putExtra("aty_id", s);
		// "types" is set to "huodong" so the detail screen receives an activity id in "aty_id".
		intent.putExtra("types", "huodong");
		startActivity(intent);
	}

}
