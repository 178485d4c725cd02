/*
 * Builds a swipeable grid of tiles: twelve fixed entries, followed by any entries returned by a
 * server request. onCreate loads the shared preferences, then requests the list. On success
 * addList(show_data) adds the fixed and server tiles, and on failure addList() adds only the fixed
 * ones. Either way, initViews then splits the tiles into pages of eight, with one four-column
 * GridView per page, and hands them to MyViewPagerAdapter. list_lanmu and has_msg are filled
 * together, so list position n pairs with has_msg key n.
 */
package com.bririvo.qinghai;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.GridView;

import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyUtils;
import com.bririvo.util.PathMap;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class TextActivity extends BaseActivityNew {
	private ViewPager viewPager;
	private MyViewPagerAdapter adapter;// 左右滑动的adapter
	/**
	 * Kept as a float so the division in initViews is not integer division; with an int, 13 tiles
	 * / 8 would truncate to 1 and drop the last page.
	 */
	private static final float APP_PAGE_SIZE = 8.0f;
	/**
	 * Filled only by the addList variants; the insertion order gives each tile's position across
	 * the pages.
	 */
	private List<Info> list_lanmu = new ArrayList<Info>();
	/**
	 * Maps a page index to its GridView; rebuilt on each initViews call.
	 */
	private Map<Integer, GridView> map;
	private SharedPreferences share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text);
		share = Common.getSharedPreferences(getApplicationContext());
		getGonggongLanmu1();
	}

	/**
	 * Keyed by tile position, matching the index in list_lanmu; handed unchanged to every
	 * AppAdapter.
	 */
	private HashMap<Integer, String> has_msg = new HashMap<Integer, String>();

	@SuppressLint("UseSparseArrays")
	public void initViews() {
		// Pages are rounded up, so 12 fixed + 3 server tiles = 15 gives 15 / 8.0 = 1.875, which
		// becomes 2 pages; 12 tiles alone also give 2 pages (1.5).
		int PageCount = (int) Math.ceil(list_lanmu.size() / APP_PAGE_SIZE);
		map = new HashMap<Integer, GridView>();
		for (int i = 0; i < PageCount; i++) {

			GridView appPage = new GridView(this);
			// Each page's adapter receives the full list and its page index rather than a sublist.
			AppAdapter adapter = new AppAdapter(this, list_lanmu, i, has_msg);
			appPage.setAdapter(adapter);
			appPage.setNumColumns(4);
			// The same adapter object also handles taps on that page's items.
			appPage.setOnItemClickListener(adapter);
			map.put(i, appPage);
		}
		viewPager = (ViewPager) findViewById(R.id.myviewpager);
		adapter = new MyViewPagerAdapter(TextActivity.this, map);
		viewPager.setAdapter(adapter);
	}

	private void getGonggongLanmu1() {
		PathMap map = new PathMap();
		// Sends the stored "_token", or an empty string if none is saved.
		map.put("token", share.getString("_token", ""));
		MyUtils.httpGet(this,
				"/BusinessCenter/Common/select/alt/json/street_identity/15",
				map, new RequestCallBack<String>() {
					public void onSuccess(ResponseInfo<String> responseInfo) {
						PathMap backMap = new PathMap(responseInfo.result);
						Log.i("公共栏目信息", "" + backMap);
						List<PathMap> show_data = backMap.getList("show_data",
								PathMap.class);
						addList(show_data);
						initViews();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure only the fixed tiles are built, so the grid still shows them.
						addList();
						initViews();
					}
				});
	}

	/**
	 * The fixed twelve always come first at positions 0 to 11, so server tiles start at 12, and
	 * has_msg key i + 12 keeps each one paired with its tile. Server tiles carry an image string
	 * via setImg instead of a drawable id, and every server tile gets has_msg value "0".
	 */
	private void addList(List<PathMap> show_data) {
		Info i1 = new Info();
		i1.setImageID(R.drawable.sy_yzbx);
		i1.setName("业主保修");
		list_lanmu.add(i1);
		has_msg.put(0, "0");
		Info i2 = new Info();
		i2.setImageID(R.drawable.sy_shlt);
		i2.setName("生活论坛");
		list_lanmu.add(i2);
		has_msg.put(1, "0");
		Info i3 = new Info();
		i3.setImageID(R.drawable.sy_hdtz);
		i3.setName("活动通知");
		list_lanmu.add(i3);
		has_msg.put(2, "1");
		Info i4 = new Info();
		i4.setImageID(R.drawable.sy_tsjy);
		i4.setName("投诉建议");
		list_lanmu.add(i4);
		has_msg.put(3, "2");
		Info i5 = new Info();
		i5.setImageID(R.drawable.sy_wyrx);
		i5.setName("物业热线");
		list_lanmu.add(i5);
		has_msg.put(4, "3");
		Info i6 = new Info();
		i6.setImageID(R.drawable.sy_bmfw);
		i6.setName("便民电话");
		list_lanmu.add(i6);
		has_msg.put(5, "4");
		Info i7 = new Info();
		i7.setImageID(R.drawable.sy_jzfw);
		i7.setName("家政服务");
		list_lanmu.add(i7);
		has_msg.put(6, "0");
		Info i8 = new Info();
		i8.setImageID(R.drawable.yao);
		i8.setName("每天摇摇");
		list_lanmu.add(i8);
		has_msg.put(7, "0");
		Info i9 = new Info();
		i9.setImageID(R.drawable.sy_sqfw);
		i9.setName("社区服务");
		list_lanmu.add(i9);
		has_msg.put(8, "0");
		Info i10 = new Info();
		i10.setImageID(R.drawable.sy_fwmx);
		i10.setName("服务明星");
		list_lanmu.add(i10);
		has_msg.put(9, "0");
		Info i11 = new Info();
		i11.setImageID(R.drawable.sy_dcwj);
		i11.setName("调查问卷");
		list_lanmu.add(i11);
		has_msg.put(10, "0");
		Info i12 = new Info();
		i12.setImageID(R.drawable.sy_fycx);
		i12.setName("费用调查");
		list_lanmu.add(i12);
		has_msg.put(11, "8");
		for (int i = 0; i < show_data.size(); i++) {
			Info info = new Info();
			info.setImg(show_data.get(i).getString("img"));
			info.setName(show_data.get(i).getString("name"));
			list_lanmu.add(info);
			has_msg.put(i + 12, "0");
		}
	}

	/**
	 * Repeats the fixed twelve tiles of addList(List) in the same order and with the same has_msg
	 * values; the two must change together, or the grid will differ depending on whether the
	 * request succeeded.
	 */
	private void addList() {
		Info i1 = new Info();
		i1.setImageID(R.drawable.sy_yzbx);
		i1.setName("业主保修");
		list_lanmu.add(i1);
		has_msg.put(0, "0");
		Info i2 = new Info();
		i2.setImageID(R.drawable.sy_shlt);
		i2.setName("生活论坛");
		list_lanmu.add(i2);
		has_msg.put(1, "0");
		Info i3 = new Info();
		i3.setImageID(R.drawable.sy_hdtz);
		i3.setName("活动通知");
		list_lanmu.add(i3);
		has_msg.put(2, "1");
		Info i4 = new Info();
		i4.setImageID(R.drawable.sy_tsjy);
		i4.setName("投诉建议");
		list_lanmu.add(i4);
		has_msg.put(3, "2");
		Info i5 = new Info();
		i5.setImageID(R.drawable.sy_wyrx);
		i5.setName("物业热线");
		list_lanmu.add(i5);
		has_msg.put(4, "3");
		Info i6 = new Info();
		i6.setImageID(R.drawable.sy_bmfw);
		i6.setName("便民电话");
		list_lanmu.add(i6);
		has_msg.put(5, "4");
		Info i7 = new Info();
		i7.setImageID(R.drawable.sy_jzfw);
		i7.setName("家政服务");
		list_lanmu.add(i7);
		has_msg.put(6, "0");
		Info i8 = new Info();
		i8.setImageID(R.drawable.yao);
		i8.setName("每天摇摇");
		list_lanmu.add(i8);
		has_msg.put(7, "0");
		Info i9 = new Info();
		i9.setImageID(R.drawable.sy_sqfw);
		i9.setName("社区服务");
		list_lanmu.add(i9);
		has_msg.put(8, "0");
		Info i10 = new Info();
		i10.setImageID(R.drawable.sy_fwmx);
		i10.setName("服务明星");
		list_lanmu.add(i10);
		has_msg.put(9, "0");
		Info i11 = new Info();
		i11.setImageID(R.drawable.sy_dcwj);
		i11.setName("调查问卷");
		list_lanmu.add(i11);
		has_msg.put(10, "0");
		Info i12 = new Info();
		i12.setImageID(R.drawable.sy_fycx);
		i12.setName("费用调查");
		list_lanmu.add(i12);
		has_msg.put(11, "8");
	}
}
