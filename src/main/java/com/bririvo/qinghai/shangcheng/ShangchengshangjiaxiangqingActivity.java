/*
 * Shows one merchant's detail page. It loads the merchant record, fills the header image, title,
 * score and count, and inflates one row per product into ll. The merchant is chosen by the intent
 * extra "id", or by "collect_identity" when "id" is absent. Pull-down, a tap on collect, and a
 * review that returns result code 1 each clear list and ll and then call getInfo again. pathmap
 * holds the last loaded record and is read by the dial, review and product-row handlers.
 */
package com.bririvo.qinghai.shangcheng;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.activity.BaseActivity;
import com.bririvo.kits.Apps;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.util.Common;
import com.bririvo.util.PathMap;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ShangchengshangjiaxiangqingActivity extends BaseActivity {
	/**
	 * Holds the "show_data" object from the last successful getInfo response, and stays null until
	 * the first response arrives.
	 */
	private PathMap pathmap;
	private Button bt;
	private static int width;
	private Button btn_add,btn_set;
	private TextView title,tv_ggtitle;
	private LinearLayout tel,collect,review;
	private SharedPreferences preferences;
	private PullToRefreshScrollView pull;
	private ImageView image;
	private TextView score,personNum;
	private LinearLayout ll;
	private PopupWindow pop;
	/**
	 * list_group and s_list go with preferences through the MyPopVoid helpers to build pop, which
	 * btn_set shows.
	 */
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>();
	/**
	 * Products gathered across responses; addList renders every entry it is given, so each reload
	 * must clear both list and ll first or rows appear twice.
	 */
	private List<PathMap> list=new ArrayList<PathMap>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangcheng_shangjiaxiangqing);
		// setView must run before setListener, because the listeners attach to views that setView
		// looks up; getInfo comes last and fills those views asynchronously.
		setView();
		setListener();
		getInfo();
	}
	private void setView(){
		width = getScreenWidth();
		bt=(Button) findViewById(R.id.btn_back);
		title=(TextView) findViewById(R.id.tv_title);
		title.setText("商家详情");
		btn_set = (Button) findViewById(R.id.btn_set);
		preferences = Common.getSharedPreferences(ShangchengshangjiaxiangqingActivity.this);
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences, s_list);
		pop = MyPopVoid.initpopupwindow(pop, ShangchengshangjiaxiangqingActivity.this,
				s_list, list_group, preferences);
		image=(ImageView) findViewById(R.id.imageView);
		tv_ggtitle=(TextView) findViewById(R.id.textView);
		tel=(LinearLayout) findViewById(R.id.llayout3);
		collect=(LinearLayout) findViewById(R.id.llayout2);
		review=(LinearLayout) findViewById(R.id.llayout1);
		score=(TextView) findViewById(R.id.score);
		personNum=(TextView) findViewById(R.id.personNum);
		ll = (LinearLayout) findViewById(R.id.benqugonggao_pull_item);
		pull = (PullToRefreshScrollView) findViewById(R.id.benqugonggao_pull);
		btn_add=(Button) findViewById(R.id.benqugonggao_more);
		pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// getInfo's success appends to list and to ll, so both are emptied before the
				// reload.
				list.clear();
				ll.removeAllViews();
				getInfo();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
			} );
	}
	private void setListener(){
		bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();				
			}
		});
		btn_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.showAsDropDown(v);
			}
		});
		tel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					// ACTION_DIAL only opens the dialer with the number filled in; any exception
					// thrown here, such as no activity to handle the intent, ends in the toast.
					Intent dial = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + (pathmap.getString("tel"))));
					startActivity(dial);
				} catch (Exception ex) {
					Toast.makeText(ShangchengshangjiaxiangqingActivity.this,
							"此设备无法拨打电话!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		review.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Before the first response arrives there is no identity, title or thumbnail to
				// pass, so the tap is ignored.
				if (pathmap == null) {
					return;
				}
				Intent intent=new Intent(ShangchengshangjiaxiangqingActivity.this, ShangchengwoyaodianpingActivity.class);
				intent.putExtra("identity", pathmap.getString("identity"));
				intent.putExtra("title", pathmap.getString("title"));
				intent.putExtra("thumbnail", pathmap.getString("thumbnail"));
				// Request code 0 pairs with onActivityResult, which reloads the page only when the
				// review screen returns result code 1.
				startActivityForResult(intent, 0);
			}
		});
		collect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// collect only queues its request, so getInfo starts at once without waiting for
				// that response; the two calls finish independently.
				collect();
				list.clear();
				ll.removeAllViews();
				getInfo();
			}
		});
	
	}
	private void collect(){
		PathMap map = new PathMap();
		// Same identity rule as in getInfo: "id" wins, and "collect_identity" is used only when
		// "id" is null; if both are missing, null is sent.
		if(getIntent().getStringExtra("id")==null){
			map.put("list_identity", getIntent().getStringExtra("collect_identity"));
		}else{
			map.put("list_identity", getIntent().getStringExtra("id"));
		}
		// Falls back to an empty token when "_token" was never stored.
		map.put("token", preferences.getString("_token", ""));
		HttpKit.create().get(this, "/ShoppingMall/MerchantManage/addCollect/alt/json", map, new HttpPathMapResp() {
			@Override
			public void success(PathMap success) {
				showToastMessage(success.getString("message"));
			}

			@Override
			public void fail(HttpError error) {
				showToastMessage(error.getMessage());
			}
		});
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==0&&resultCode==1){
			list.clear();
			ll.removeAllViews();
			getInfo();
		}
	}
	/**
	 * The parameter shadows the field; each entry becomes one inflated row appended to ll, and
	 * nothing is removed here.
	 */
	private void addList(List<PathMap> list) {

		for (int i = 0; i < list.size(); i++) {

			View view = View.inflate(getApplicationContext(), R.layout.item_shangjiadetail, null);
			ImageView img=(ImageView) view.findViewById(R.id.img);
			TextView name=(TextView) view.findViewById(R.id.shangdian_name);
			TextView cost_price=(TextView) view.findViewById(R.id.cost_price);
			TextView current_price=(TextView) view.findViewById(R.id.current_price);
			name.setText(list.get(i).getString("title"));
			
			cost_price.setText("￥"+list.get(i).getString("cost_price"));
			// The strike-through sets the cost price apart from the current price beside it.
			cost_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			current_price.setText("￥"+list.get(i).getString("current_price"));
			// The placeholder shows while loading and on failure; the image URL is Apps.imageUrl()
			// followed by the row's relative "thumbnail" path.
			BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());// 初始化对象
			bitmapUtils.configDefaultLoadingImage(R.drawable.morentubiao);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.morentubiao);
			bitmapUtils.display(img,
					Apps.imageUrl()+list.get(i).getString("thumbnail"));
			
			// Copied into a final local so that the click listener can capture it. Rows exist only
			// after a successful response, so pathmap is already set when a row is tapped.
			final String tongzhi_id = list.get(i).getString("identity");
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(ShangchengshangjiaxiangqingActivity.this,
							ShangchenghunshasheyingxiangqingActivity.class);
					intent.putExtra("id1", tongzhi_id);
					intent.putExtra("tel", pathmap.getString("tel"));
					startActivity(intent);	
				}
			});

			ll.addView(view);

		}
	}
	@SuppressLint("NewApi")
	public void onBackClick(View view) {
		onBackPressed();
	}
	private void getInfo() {
		PathMap map = new PathMap();
		if(getIntent().getStringExtra("id")==null){
			map.put("identity", getIntent().getStringExtra("collect_identity"));
		}else{
			map.put("identity", getIntent().getStringExtra("id"));
		}
		HttpKit.create().get(this, "/ShoppingMall/MerchantManage/show/alt/json", map,
				new HttpPathMapResp() {
					@Override
					public void success(PathMap path) {
						// The refresh indicator is stopped on both outcomes so the pull-down
						// spinner never stays open.
						pull.onRefreshComplete();
						pathmap=path.getPathMap("show_data");
						BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());// 初始化对象
						bitmapUtils.configDefaultLoadingImage(R.drawable.morentubiao);
						bitmapUtils.configDefaultLoadFailedImage(R.drawable.morentubiao);
						bitmapUtils.display(image,
								Apps.imageUrl()+pathmap.getString("thumbnail_top"));
						tv_ggtitle.setText(pathmap.getString("title"));
						score.setText(pathmap.getString("sjpoint"));
						personNum.setText(pathmap.getString("sjcollect"));
						List<PathMap> show_data = pathmap.getList("productlist", PathMap.class);
						// When "productlist" is missing, the header fields still update but no
						// rows are added.
						if(show_data!=null){
							list.addAll(show_data);
							addList(list);
						}
					}
					@Override
					public void fail(HttpError error) {
						pull.onRefreshComplete();
						showToastMessage(error.getMessage());
					}
				});
	}

}
