/*
 * Builds the mall home page from two GET requests started in onCreate, one for the advert banner
 * and one for the menu columns. Adverts are collected in list_image and turned into a VTPageView
 * pager with indicator dots, each page opening ShangChengGuanggaoDetailActivity with its own
 * identity. Menu entries are stored in list: the first three fill a fixed header from
 * addLinearLanmu and the rest feed a GridView. Both header taps and grid taps open
 * ShangchenghunshasheyingActivity with "id10" and "title", and grid position p maps to list index
 * p + 3.
 */
package com.bririvo.qinghai.shangcheng;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvo.activity.BaseActivity;
import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.ShangchengLanmuAdapter;
import com.bririvo.qinghai.linshi.MyDialog;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyUtils;
import com.bririvo.qinghai.util.SquareLayout;
import com.bririvo.qinghai.util.VTPageView;
import com.bririvo.util.PathMap;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城首页
 */
public class ShangchengActivity extends BaseActivity {

	private LinearLayout mLanmuLayout;
	private LinearLayout ll;
	/**
	 * All menu entries in server order; indexes 0–2 are the header tiles and 3 onward are grid
	 * positions, and both click handlers depend on this layout.
	 */
	private List<PathMap> list = new ArrayList<PathMap>();
	/**
	 * Accumulates advert entries; setImgGuangGaoData reads each page's thumbnail from here by
	 * index.
	 */
	private List<PathMap> list_image = new ArrayList<PathMap>();
	private SharedPreferences preferences;
	private LinearLayout mNumLayout;// 点的布局
	private ViewPager guanggao;

	private ShangchengLanmuAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_shangcheng);
		// 赋值
		setView();

		// The advert and menu requests are independent, and their callbacks may arrive in either
		// order.
		getImgInfo();

		// 获取栏目
		getShangchengLanmu();
	}

	private void setView() {
		// Supplies the "_token" sent with the menu request.
		preferences = Common.getSharedPreferences(getApplicationContext());
		mNumLayout = (LinearLayout) findViewById(R.id.mNumLayout);
		guanggao = (ViewPager) findViewById(R.id.adv_pager);
		mLanmuLayout = (LinearLayout) findViewById(R.id.shangcheng_ll_lanmu);
		ll = (LinearLayout) findViewById(R.id.shangcheng_ll_gv);
	}

	/**
	 * gridview前的layout
	 */
	@SuppressWarnings("deprecation")
	private void addLinearLanmu(List<PathMap> list) {
		// Reads list.get(0) to list.get(2), so it needs at least three entries; the menu callback
		// checks the size before calling it.
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.shangcheng_lanmu_item_1, null);

		ImageView img1, img2, img3;
		TextView tv1, tv2, tv3;
		SquareLayout sl1;
		LinearLayout sl2, sl3;

		img1 = (ImageView) view
				.findViewById(R.id.shangcheng_lanmu_item_1_img1);
		img2 = (ImageView) view
				.findViewById(R.id.shangcheng_lanmu_item_1_img2);
		img3 = (ImageView) view
				.findViewById(R.id.shangcheng_lanmu_item_1_img3);

		tv1 = (TextView) view.findViewById(R.id.shangcheng_lanmu_item_1_tv1);
		tv2 = (TextView) view.findViewById(R.id.shangcheng_lanmu_item_1_tv2);
		tv3 = (TextView) view.findViewById(R.id.shangcheng_lanmu_item_1_tv3);

		sl1 = (SquareLayout) view.findViewById(R.id.shangcheng_sl_1);
		sl2 = (LinearLayout) view.findViewById(R.id.shangcheng_sl_2);
		sl3 = (LinearLayout) view.findViewById(R.id.shangcheng_sl_3);

		// The three tiles share one listener, which picks the entry by the clicked view's id.
		sl1.setOnClickListener(onclick);
		sl2.setOnClickListener(onclick);
		sl3.setOnClickListener(onclick);

		BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
		// The same placeholder drawable is shown while each tile loads and if its load fails.
		bitmapUtils.configDefaultLoadingImage(R.drawable.morentubiao);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.morentubiao);
		bitmapUtils.display(
				img1,
				Apps.imageUrl() + list.get(0).getString("thumbnail"));
		tv1.setText(list.get(0).getString("title"));

		BitmapUtils bitmapUtils1 = new BitmapUtils(getApplicationContext());
		bitmapUtils1.configDefaultLoadingImage(R.drawable.morentubiao);
		bitmapUtils1.configDefaultLoadFailedImage(R.drawable.morentubiao);
		bitmapUtils1.display(
				img2,
				Apps.imageUrl() + list.get(1).getString("thumbnail"));

		tv2.setText(list.get(1).getString("title"));

		BitmapUtils bitmapUtils2 = new BitmapUtils(getApplicationContext());
		bitmapUtils2.configDefaultLoadingImage(R.drawable.morentubiao);
		bitmapUtils2.configDefaultLoadFailedImage(R.drawable.morentubiao);
		bitmapUtils2.display(
				img3,
				Apps.imageUrl() + list.get(2).getString("thumbnail"));

		tv3.setText(list.get(2).getString("title"));

		mLanmuLayout.addView(view);
	}

	private View initShangchengLanmu(List<PathMap> list) {
		View gridlayout = LayoutInflater.from(this).inflate(
				R.layout.shangchang_grid, null);
		GridView gv = (GridView) gridlayout;

		adapter = new ShangchengLanmuAdapter(this, list);

		gv.setOnItemClickListener(listener);
		gv.setAdapter(adapter);

		return gridlayout;
	}

	// 商家栏目的监听事件
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			// position counts from the start of the grid, so it is offset by 3 into the full list:
			// position 0 is list index 3. The field list is filled before the grid is attached, so
			// the offset always lands on a stored entry.
			Intent intent = new Intent(ShangchengActivity.this,
					ShangchenghunshasheyingActivity.class);
			intent.putExtra(
					"id10",
					list.subList(3, list.size()).get(position)
							.getString("identity"));
			intent.putExtra("title",
					list.subList(3, list.size()).get(position)
							.getString("title"));
			startActivity(intent);
		}
	};

	// 加载商城广告图片
	private void getImgInfo() {
		// Asks for the first page of adverts, at most 20, with "charter" set to "Y".
		PathMap pathmap = Common.getArgs(getApplicationContext());
		pathmap.put("charter", "Y");
		pathmap.put("page_size", 20);
		pathmap.put("page", 1);
		
		MyUtils.httpGet(getApplicationContext(),
				"/ShoppingMall/MerchantAdvert/index/alt/json", pathmap,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						PathMap pathmap = new PathMap(responseInfo.result);
						Log.v("广告位", pathmap.toString());
						List<PathMap> list_image = pathmap.getList("show_data",
								PathMap.class);
						// New adverts are appended to the field and the whole field is passed on,
						// so the pages and list_image share indexes.
						ShangchengActivity.this.list_image.addAll(list_image);
						initguanggao(ShangchengActivity.this.list_image);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Only the login-expired message triggers the login dialog; any other
						// failure leaves the banner empty.
						if ("登录已失效".equals(error.getMessage())) {
							MyDialog.isLoginDialog(ShangchengActivity.this);
						}
					}
				});
	}

	/**
	 * 获取商城栏目
	 */
	private void getShangchengLanmu() {
		PathMap map = Common.getArgs(getApplicationContext());
		map.put("token", preferences.getString("_token", ""));

		MyUtils.httpGet(getApplicationContext(),
				"/ShoppingMall/Menu/index/alt/json", map,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						PathMap pathmap = new PathMap(responseInfo.result);
						Log.i("商城栏目", pathmap + "");
						List<PathMap> list = pathmap.getList("show_data",
								PathMap.class);
						// With fewer than three columns, or none, nothing is built, since
						// subList(0, 3) would throw.
						if (list == null || list.size() < 3) {
							return;
						}
						// The field is filled before the views are built so the header and grid
						// click handlers find their entries.
						ShangchengActivity.this.list.addAll(list);
						int listSize = list.size();
						// Everything from index 3 onward goes into the grid, and with exactly
						// three entries the grid is empty.
						addLinearLanmu(list.subList(0, 3));

						ll.addView(initShangchengLanmu(list.subList(3,
								listSize)));
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	// 广告部分
	private void initguanggao(final List<PathMap> path) {
		// The pager gets the ViewPager, the dot layout and the page views; the dot drawables are
		// set before initViewPager.
		VTPageView aPage = new VTPageView(guanggao, mNumLayout,
				setImgGuangGaoData(path), getApplicationContext());
		aPage.changePointSelectedImg(R.drawable.gerenzhongxin_dingdan_tubiao1,
				R.drawable.gerenzhongxin_dingdan_tubiao2);
		aPage.initViewPager();
	}

	/**
	 * One ImageView per entry; the final copy ii lets each click handler open its own entry's
	 * identity. The thumbnail is read from list_image at the same index, which lines up with path
	 * because the only caller passes list_image.
	 */
	protected List<View> setImgGuangGaoData(final List<PathMap> path) {
		List<View> advPics = new ArrayList<View>();
		for (int i = 0; i < path.size(); i++) {
			final int ii = i;
			ImageView img = new ImageView(this);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShangchengActivity.this,
							ShangChengGuanggaoDetailActivity.class);
					intent.putExtra("identity",
							path.get(ii).getString("identity"));
					startActivity(intent);
				}
			});

			BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			bitmapUtils.display(
					img,
					Apps.imageUrl()
							+ list_image.get(i).getString("thumbnail"));

			advPics.add(img);
		}
		return advPics;
	}

	// 前三个栏目的点击事件
	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ShangchengActivity.this,
					ShangchenghunshasheyingActivity.class);

			// onclick is attached only to these three tiles, so one case matches and the intent
			// carries that entry's id and title.
			switch (v.getId()) {
			case R.id.shangcheng_sl_1:
				intent.putExtra("id10", list.get(0).getString("identity"));
				intent.putExtra("title", list.get(0).getString("title"));
				break;
			case R.id.shangcheng_sl_2:
				intent.putExtra("id10", list.get(1).getString("identity"));
				intent.putExtra("title", list.get(1).getString("title"));
				break;
			case R.id.shangcheng_sl_3:
				intent.putExtra("id10", list.get(2).getString("identity"));
				intent.putExtra("title", list.get(2).getString("title"));
				break;
			}
			startActivity(intent);
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
	}
}
