/*
 * Shows one product's details, loaded from the goods-show endpoint using the "id1" extra or, when
 * that is absent, the "collect_identity" extra. The response fills the price and text fields, the
 * top thumbnail, and one inflated row per review appended to ll. pathmap holds that response and
 * is shared by the click handlers, which ignore taps until it is set. Pull-down refresh and a
 * result code 1 from the review screen both clear list and ll before reloading, so rows are not
 * duplicated. Other actions add the product to the cart, save it as a favourite, open the gallery
 * or photo screens, and dial the number from the "tel" extra.
 */
package com.bririvo.qinghai.shangcheng;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.bririvo.qinghai.util.ImageUtil;
import com.bririvo.ui.NetImageView;
import com.bririvo.util.PathMap;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShangchenghunshasheyingxiangqingActivity extends BaseActivity {

	private Button btn_set,btn_add;
	private TextView tv_title,shangchengxiangqing,current_price,cost_price,tv1,tv2,tv3,tv_shoucang,
	                 sjpoint,tv_title1,setup_date,title,tv_dianping,tel;
	private PopupWindow pop;
	private List<PathMap> list_image = new ArrayList<PathMap>();
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private SharedPreferences preferences;
	private List<String> s_list = new ArrayList<String>();
	private String id="";
	/**
	 * Review entries from the last load; must be cleared together with ll before each reload,
	 * because getInform appends to both.
	 */
	private List<PathMap> list = new ArrayList<PathMap>();
	/**
	 * Set only by a successful getInform and null before that, which is why the handlers reading
	 * it return early on null.
	 */
	private PathMap pathmap;
	private PullToRefreshScrollView pull;
	private ImageView top_image;
	private RelativeLayout  Rlayout;
	private LinearLayout mNumLayout,ll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangcheng_xiangqingye);
		setView();
		// Handlers are attached after the request is started; the pathmap null checks cover taps
		// that arrive before the response.
		getInform();
		setListener();
	}
	private void setView() {
		Rlayout = (RelativeLayout) findViewById(R.id.RelativeLayout10);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv_title = (TextView) findViewById(R.id.tv_title2);
		tv_title1 = (TextView) findViewById(R.id.tv_title1);
		tv_shoucang = (TextView) findViewById(R.id.tv_shoucang);
		cost_price = (TextView) findViewById(R.id.cost_price);
		current_price = (TextView) findViewById(R.id.current_price);
		sjpoint = (TextView) findViewById(R.id.sjpoint);
		shangchengxiangqing = (TextView) findViewById(R.id.shangcheng_xiangqing);
		btn_set = (Button) findViewById(R.id.btn_set);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("婚纱摄影详情");
		tv_dianping = (TextView) findViewById(R.id.tv_dianping);
		preferences = Common.getSharedPreferences(this);
		list_group = MyPopVoid.xiaoquList_group(preferences,list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences, s_list);
		pop = MyPopVoid.initpopupwindow(pop, this,s_list,list_group, preferences);
		top_image = (ImageView) findViewById(R.id.top_image);
		mNumLayout = (LinearLayout) findViewById(R.id.mNumLayout1);
		tel = (TextView) findViewById(R.id.tel);
		tel.setText(getIntent().getStringExtra("tel"));
		ll = (LinearLayout) findViewById(R.id.benqugonggao_pull_item);
		pull = (PullToRefreshScrollView) findViewById(R.id.benqugonggao_pull);
		btn_add = (Button) findViewById(R.id.benqugonggao_more);
		// Only pull-down does anything; the pull-up callback is empty, so pulling up never loads
		// more reviews.
		pull.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {				
				list.clear();
				ll.removeAllViews();
				getInform();				
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			  
			}
		});
	}

	private void setListener() {
        tv_shoucang.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getInform1();
			}
		});

		 Rlayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(ShangchenghunshasheyingxiangqingActivity.this,ShangchengchakanxiangceActivity.class);
					// The gallery screen receives every extra this screen was started with.
					i.putExtras(getIntent());
					startActivity(i);
					
				}
			});
		 
		// Opens the order screen with the loaded product's identity and current price.
		tv1.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (pathmap == null) {
					return;
				}
				Bundle e= new Bundle();
				e.putString("product_identity", pathmap.getString("identity"));
				System.out.println("//////"+pathmap.getString("identity"));
				Intent i = new Intent(ShangchenghunshasheyingxiangqingActivity.this,ShangchengxiadanActivity.class);
				i.putExtra("current_price", pathmap.getString("current_price"));
				i.putExtra("identity", pathmap.getString("identity"));
				startActivity(i);
			}
			
		});
		tv2.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				addcar();
			}
			
		});
		tv_dianping.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pathmap == null) {
					return;
				}
				Intent i = new Intent(ShangchenghunshasheyingxiangqingActivity.this,ShangPinDianPingActivity.class);
				i.putExtra("identity", pathmap.getString("identity"));
				i.putExtra("title", pathmap.getString("title"));
				i.putExtra("thumbnail", pathmap.getString("thumbnail"));
				// Request code 0 is what onActivityResult checks, reloading the reviews when this
				// screen returns result code 1.
				startActivityForResult(i, 0);
			}
			
		});
		btn_set.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.showAsDropDown(v);
			}
		});
		top_image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (pathmap == null) {
					return;
				}
				Intent i = new Intent(ShangchenghunshasheyingxiangqingActivity.this,Hunshansheyingzhaopian.class);
				i.putExtra("identity", pathmap.getString("identity"));
				startActivity(i);
			}
		});
		tel.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
		           try {
					Intent intent = new Intent(Intent.ACTION_DIAL, 
							       Uri.parse("tel:"+getIntent().getStringExtra("tel")));
				    	startActivity(intent);
		           } catch (Exception e) {
		        	    Toast.makeText(ShangchenghunshasheyingxiangqingActivity.this,"此设备无法拨打电话!", 1000).show();
						
					}
			}
		});
		
	
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// A new review was reported, so both the review list and its rows are cleared before
    	// reloading to avoid showing entries twice.
    	if(requestCode == 0 && resultCode==1){
    		list.clear();
    		ll.removeAllViews();
    		getInform();	    		
    	}
    }
	private void addcar() {
		PathMap m = Common.getArgs(this);
		m.put("status", "car");
		// Uses the same identity fallback as getInform, "id1" when present and "collect_identity"
		// otherwise, on top of the base arguments from Common.getArgs with status "car".
		if(getIntent().getStringExtra("id1") == null){
			m.put("product_identity", getIntent().getStringExtra("collect_identity"));
		}else{
			m.put("product_identity", getIntent().getStringExtra("id1"));
		}
		HttpKit.create().get(this, "/ShoppingMall/Indent/launch/alt/json", m, new HttpPathMapResp() {

			@Override
			public void success(PathMap arg0) {	
				showToastMessage("加入购物车成功!");
			}
			@Override
			public void fail(HttpError arg0) {
				showToastMessage(arg0.getMessage());
			}
		});
		
	}
	private void getInform() {
		PathMap m = new PathMap();
		m.put("charter","Y");
		if(getIntent().getStringExtra("id1") == null){
			m.put("identity", getIntent().getStringExtra("collect_identity"));
		}else{
			m.put("identity", getIntent().getStringExtra("id1"));
		}
		// An empty token is sent when no "_token" is stored in preferences.
		m.put("token", preferences.getString("_token", ""));
		HttpKit.create().post(this, "/ShoppingMall/GoodsManage/show/alt/json", m,
				new HttpPathMapResp() {

					@Override
					public void success(PathMap arg0) {					
							pull.onRefreshComplete();
							// pathmap stays null until the first successful load, so the click
							// handlers that read it do nothing until this response has arrived.
							pathmap = arg0.getPathMap("show_data");							
							sjpoint.setText(pathmap.getString("sjpoint"));
							tv_title.setText(pathmap.getString("title"));
							cost_price.setText("￥" + pathmap.getString("cost_price"));
					        cost_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
							current_price.setText("￥" + pathmap.getString("current_price"));
							tv_title1.setText(pathmap.getString("title"));							
							shangchengxiangqing.setText(pathmap.getString("description"));
							// Only the first "|"-separated entry of thumbnail is used, e.g.
							// "a.jpg|b.jpg" gives "a.jpg", prefixed with Apps.imageUrl(); the
							// image's tag holds that full URL.
							top_image.setTag(Apps.imageUrl()+pathmap.getString("thumbnail").split("\\|")[0]);
					
							// An empty first entry, or a cache lookup that returns false, shows
							// the no_pic placeholder instead.
							if (!pathmap.getString("thumbnail").split("\\|")[0].equals("")) {
								boolean flag = ImageUtil.IMAGE_SD_CACHE.get(Apps.imageUrl()+pathmap.getString("thumbnail").split("\\|")[0], top_image);
								if (!flag) {
									top_image.setImageResource(R.drawable.no_pic);
								}
							} else {
								top_image.setImageResource(R.drawable.no_pic);
					 
							}
							 // A missing commentlist leaves the review area as it is.
							 List<PathMap> show_data = pathmap.getList("commentlist", PathMap.class);
							 if(show_data != null){
								list.addAll(show_data);
								// Reversing after addAll flips the whole list, so reviews appear
								// in the opposite order to the response; this holds because
								// callers clear list before each reload.
								Collections.reverse(list);
								addList(list);
							 }						
					}

					@Override
					public void fail(HttpError arg0) {
						pull.onRefreshComplete();
						Toast.makeText(ShangchenghunshasheyingxiangqingActivity.this, arg0.getMessage(), Toast.LENGTH_LONG).show();
					}
				});
		
		
	}

	private void addList(List<PathMap> list) {
		for (int i = 0; i < list.size(); i++) {
			View view = View.inflate(getApplicationContext(),
					R.layout.shangpin_item, null);
			NetImageView img =  (NetImageView) view.findViewById(R.id.image);
			TextView content = (TextView) view.findViewById(R.id.content);
			TextView date = (TextView) view.findViewById(R.id.date);
			
			
			content.setText(list.get(i).getString("comment"));
			date.setText(list.get(i).getString("setup_date"));
			// A fresh BitmapUtils is built for each row, showing morentubiao both while loading
			// and when loading fails.
			BitmapUtils pt = new BitmapUtils(getApplicationContext());
			pt.configDefaultLoadingImage(R.drawable.morentubiao);
			pt.configDefaultLoadFailedImage(R.drawable.morentubiao);

			// The avatar URL likewise uses only the first "|"-separated entry of head_portrait.
			pt.display(img, Apps.imageUrl()+ list.get(i).getString("head_portrait").split("\\|")[0]);

			ll.addView(view);

		}

	}
	private void getInform1() {
		PathMap pam =new PathMap();
		// Sends only the "id1" extra, without the collect_identity fallback used by getInform and
		// addcar; on success the server's message is shown.
		pam.put("list_identity",getIntent().getStringExtra("id1"));
		pam.put("token", preferences.getString("_token", ""));
		
		HttpKit.create().get(this, "/ShoppingMall/GoodsManage/addCollect/alt/json", pam, new HttpPathMapResp() {

			@Override
			public void success(PathMap success) {

                showToastMessage(success.getString("message"));				
			}

			@Override
			public void fail(HttpError error) {
				showToastMessage(error.getMessage());}
		});
		
	}
	
	
	// 返回
		@SuppressLint("NewApi")
		public void onBackClick(View v) {
			// Takes a View so it has the signature an android:onClick handler needs, and hands off
			// to the superclass back handling.
			super.onBackPressed();
		}	
}
