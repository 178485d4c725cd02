/*
 * Builds the store home screen from a single home-data request: a banner pager of ads, a paged
 * grid of goods categories with dot indicators, three activity tiles and a list of recommended
 * goods inside a pull-to-refresh scroll view. getAllData posts the stored group identity, then
 * hands each part of the reply's show_data to initguanggao, initTypeGoods, initActivityGoods and
 * initTuijianGoods in that order. The four list_* fields and the dot row hold what is on screen,
 * and a pull-down empties them before reloading. Clicks on ads, categories, tiles and goods open
 * other screens, passing ids from those lists as extras.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.Apps;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.VTPageViewS;
import com.bririvo.qinghai.shangcheng2qi.adapter.StoreShoppingListGridViewAdapeter;
import com.bririvo.qinghai.shangcheng2qi.adapter.TuijianGoodsAdapeter;
import com.bririvo.qinghai.shangcheng2qi.bean.ActivityGoods;
import com.bririvo.qinghai.shangcheng2qi.bean.Goods;
import com.bririvo.qinghai.shangcheng2qi.bean.ShangJiaInfo;
import com.bririvo.qinghai.shangcheng2qi.bean.StoreListGoods;
import com.bririvo.qinghai.shangcheng2qi.bean.TuijianGoods;
import com.bririvo.qinghai.shouye.MainTabActivity;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyGridView;
import com.bririvo.qinghai.util.MyListView;
import com.bririvo.qinghai.util.UtilPhoto;
import com.bririvo.qinghai.util.UtliHttp;
import com.bririvo.util.PathMap;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城首页
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class StoreHomeActivity extends BaseActivityNew implements OnClickListener,
		OnItemClickListener, OnPageChangeListener {

	private LinearLayout layout;
	private ViewPager ADpager;
	private ViewPager Goodspager;
	private LinearLayout linearLayout;
	private MyListView listView;
	/**
	 * Created here but not read anywhere in the shown methods.
	 */
	private StoreListGoods listGoods = new StoreListGoods();
	private ImageView activity_img1, activity_img2, activity_img3;
	private TextView activity_name1, activity_name2, activity_name3;
	private LinearLayout linearlayout_01, relativelayout_01, relativelayout_02;
	private PullToRefreshScrollView scroll;// 上下拉刷新控件
	private List<TuijianGoods> tuijiangoodslist;// 推荐商品列表
	private TuijianGoodsAdapeter adapeter;// 推荐商品适配器
	/**
	 * Banner ad entries; getAllData appends to this list instead of replacing it, so pull-down
	 * refresh must clear it first or the banners would repeat.
	 */
	private List<PathMap> list_images = new ArrayList<PathMap>();
	private List<PathMap> list_type = new ArrayList<PathMap>();
	/**
	 * Activity entries; onClick needs at least three of them before any tile click does anything.
	 */
	private List<PathMap> list_activity = new ArrayList<PathMap>();
	private List<PathMap> list_tuijian = new ArrayList<PathMap>();
	private List<Goods> goodstypelist;// 商品类别列表
	private List<ActivityGoods> activitygoodslist;// 活动商品列表
	/**
	 * Id of the most recently clicked banner, set just before Statistics reads it.
	 */
	private String ad_id;
	public List<ShangJiaInfo> shangjialist;// 商家列表
	private List<Fragment> listDetail;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_homepage_activity);
		
		// Views must be bound before getAllData, because its callbacks use scroll, the pagers and
		// the dot row.
		findviews();
		getAllData();
		
		// Only pull-down does anything; pull-up is left empty.
		scroll.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Emptying the lists and removing the category dots before reloading keeps
				// list_images and the dot row from growing on each refresh, since both are
				// appended to rather than replaced.
				if (list_images != null) {
					list_images.clear();
				}
				
				if (list_type != null) {
					list_type.clear();
				}
				if (list_activity != null) {
					list_activity.clear();
				}
				if (list_tuijian != null) {
					list_tuijian.clear();
				}
				if (list != null) {
					list.clear();
				}
				if (linearLayout != null) {
					linearLayout.removeAllViews();
				}
				// Resetting the dot count stops onPageSelected from indexing dots that were just
				// removed.
				num = 0;
			    getAllData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}
		});

	}

	/**
	 * Checks with the server whether the mall is available for the stored group identity and
	 * token; only a status of 200 goes on to load the home data, and otherwise the server's
	 * message is shown as a toast.
	 */
	public void isShopExist() {
		PathMap map = new PathMap();
		SharedPreferences sp = Common.getSharedPreferences(getApplicationContext());
		map.put("s_id",sp.getString("_group_identity", ""));
		map.put("token", sp.getString("_token", ""));
		HttpKit.create().post(this, "/ShoppingMall/Mall/isAvailable/alt/json/", map, new HttpPathMapResp() {
			@Override
			public void success(PathMap result) {
				Integer status = result.getInt("status");
				if(status == 200){
					getAllData();
				}else {
					Toast.makeText(StoreHomeActivity.this, result.getString("message"), Toast.LENGTH_SHORT).show();
				}

			}
			@Override
			public void fail(HttpError result) {
				Log.i("wb", "失败了" + result.toString());
				Toast.makeText(StoreHomeActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 请求商家列表数据
	 */
	private void getShangJiaList() {
		// Asks for up to 200 merchants in one page.
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("page_size", "200");
		UtliHttp.postUrl(StoreHomeActivity.this, storeurl+"/ShoppingMall/Merchant/lst/alt/json", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("getinfo", "商家列表："+responseInfo.result);
				try {
					Gson gson=new Gson();
					JSONObject object= new JSONObject(responseInfo.result);
					String status=object.getString("status");
					// Cleared before the status is checked, so a non-200 reply leaves the merchant
					// list empty rather than stale.
					shangjialist.clear();
					
					if(status.equals("200")){
						JSONArray array=object.getJSONObject("show_data").getJSONArray("list");
						for (int i = 0; i < array.length(); i++) {
							// Each array element is taken back as its JSON text and mapped onto
							// ShangJiaInfo by Gson.
							ShangJiaInfo shangjiainfo=gson.fromJson(array.getString(i), ShangJiaInfo.class);
							shangjialist.add(shangjiainfo);
						}
					}else{
						makeToast(object.getString("message"));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("getinfo", "商家列表："+msg);
			}
		});
		
	}
	/**
	 * Not assigned in the shown code; the pull-down handler clears it only when it is non-null.
	 */
	List<View> list;

	/**
	 * Splits the category list into grid pages of eight and appends one inflated grid view per
	 * page to the given list; the last argument is not read. With 8 or fewer categories a single
	 * page is built, and neither num nor the dots are set. With more, for example 20 categories,
	 * pagenum is 2 and remainder 4, giving pages [0,8), [8,16) and a last page [16,20), so num
	 * becomes 3. With exactly 16, the last page [16,16) is empty and is not added, so num is 2.
	 */
	public void vpContent(final List<Goods> goods, List<View> list, int xx) {

		View view = null;
		int length = goods.size();
		if (length <= 8) {

			view = getLayoutInflater()
					.inflate(R.layout.store_shopping_list_gv, null);

			gridView = (MyGridView) view.findViewById(R.id.list_gv);

			StoreShoppingListGridViewAdapeter adapter = new StoreShoppingListGridViewAdapeter(
					StoreHomeActivity.this, goods);

			gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					Intent intent = new Intent(StoreHomeActivity.this,
							StoreGoodsLeibiaoActivity.class);
					// The position is taken from this grid's own goods list, so the extra is the
					// clicked category's gt_id.
					intent.putExtra("gt_id", goods.get(position).getGt_id());
					StoreHomeActivity.this.startActivity(intent);

				}
			});

			gridView.setAdapter(adapter);

			list.add(view);

		} else if (length > 8) {

			int pagenum = length / 8;// 页数
			int remainder = length % 8;// 余数
			for (int i = 0; i < pagenum; i++) {
				int start, stop;
				if (i == 0) {
					start = 0;
				} else {
					start = i * 8;
				}
				// stop is one past the eighth item of the page, because getGoodsArr treats it as
				// exclusive.
				stop = start + 7 + 1;

				final List<Goods> page = getGoodsArr(start, stop, goods);

				View pageview = null;

				pageview = getLayoutInflater().inflate(R.layout.store_shopping_list_gv,
						null);

				gridView = (MyGridView) pageview.findViewById(R.id.list_gv);

				// Replaced a few lines below by the listener that opens the clicked category.
				gridView.setOnItemClickListener(this);

				StoreShoppingListGridViewAdapeter pageadapter = new StoreShoppingListGridViewAdapeter(
						StoreHomeActivity.this, page);
				gridView.setAdapter(pageadapter);
				gridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

						Intent intent = new Intent(StoreHomeActivity.this,
								StoreGoodsLeibiaoActivity.class);
						Log.i("getinfo", "tid="+page.get(position).getGt_id());
						intent.putExtra("gt_id", page.get(position).getGt_id());
						StoreHomeActivity.this.startActivity(intent);

					}
				});
				
				list.add(pageview);
				
				// The leftover items after the last full page are handled only once, after the
				// final full page has been added.
				if(i==pagenum-1){//如果是最后一页
			
					final List<Goods> lastpage = getGoodsArr(stop, goods.size(), goods);
					
					View lastpageview = null;

					lastpageview = getLayoutInflater().inflate(R.layout.store_shopping_list_gv,
							null);

					gridView = (MyGridView) lastpageview.findViewById(R.id.list_gv);

					StoreShoppingListGridViewAdapeter lastpageadapter = new StoreShoppingListGridViewAdapeter(
							StoreHomeActivity.this, lastpage);
					gridView.setAdapter(lastpageadapter);
					gridView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {

							Intent intent = new Intent(StoreHomeActivity.this,
									StoreGoodsLeibiaoActivity.class);
							Log.i("getinfo", "tid="+lastpage.get(position).getGt_id());
							intent.putExtra("gt_id", lastpage.get(position).getGt_id());
							StoreHomeActivity.this.startActivity(intent);

						}
					});
					if (remainder > 0) {
						list.add(lastpageview);
					}
					// Counted after the optional last page is added, so there is one dot per pager
					// page; getimage then builds that many dots.
					num = list.size();//小圆点的数量
					getimage();
					
				}

			}
		}

	}

	/**
	 * Holds whichever grid was inflated last in vpContent; each page keeps its own adapter and
	 * listener.
	 */
	GridView gridView;
	GridView gva;
	/**
	 * Number of category pager dots, shared by vpContent, getimage and onPageSelected; zero after
	 * a refresh until new pages are built.
	 */
	int num;

	@SuppressLint("InlinedApi")
	private void findviews() {
		scroll = (PullToRefreshScrollView) findViewById(R.id.store_home_pulltorefrensh);
		ADpager = (ViewPager) findViewById(R.id.store_ad);
		layout = (LinearLayout) findViewById(R.id.store_ad_select);
		Goodspager = (ViewPager) findViewById(R.id.store_shopping_list);
		linearLayout = (LinearLayout) findViewById(R.id.store_shopping_list_select);
		listView = (MyListView) findViewById(R.id.store_goods_mylistview);
		Goodspager.setOnPageChangeListener(this);
		activity_name1 = (TextView) findViewById(R.id.activity_name1);
		activity_name2 = (TextView) findViewById(R.id.activity_name2);
		activity_name3 = (TextView) findViewById(R.id.activity_name3);
		activity_img1 = (ImageView) findViewById(R.id.activity_img1);
		activity_img2 = (ImageView) findViewById(R.id.activity_img2);
		activity_img3 = (ImageView) findViewById(R.id.activity_img3);
		linearlayout_01 = (LinearLayout) findViewById(R.id.linearlayout_01);
		relativelayout_01 = (LinearLayout) findViewById(R.id.relativelayout_01);
		relativelayout_02 = (LinearLayout) findViewById(R.id.relativelayout_02);
		shangjialist=new ArrayList<ShangJiaInfo>();
	}

	/**
	 * Builds one image view per ad and hands them to VTPageViewS with the banner pager and the dot
	 * layout, setting the two drawables for the dots before initialising it.
	 */
	private void initguanggao(List<PathMap> path) {

		VTPageViewS aPage = new VTPageViewS(ADpager, layout,
				setImgGuangGaoData(path), getApplicationContext());
		aPage.changePointSelectedImg(R.drawable.shouye_shangmian1,
				R.drawable.shouye_shangmian2);
		aPage.initViewPager();

	}

	/**
	 * Returns one clickable image view per ad entry. The image URL is read from list_images at the
	 * same index, which is the list initguanggao passes in, so both lists line up.
	 */
	protected List<View> setImgGuangGaoData(final List<PathMap> path){

		List<View> advPics = new ArrayList<View>();
		for (int i = 0; i < path.size(); i++) {
			ImageView img = new ImageView(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			img.setLayoutParams(params);
			final int index = i;
			img.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
                 // Records the clicked ad's id and sends the click-count request before
                 // navigating.
                 ad_id=path.get(index).getString("ad_id");
                 Statistics();
					String adtype = path.get(index).getString("ad_g_id");
					Log.i("getinfo", "ad_g_id:::::::::"+adtype);					
					Intent intent;
					// A missing ad_g_id or "0" opens ad_url in a web view; any other value is
					// treated as a goods id and opens that product's detail screen.
					if("0".equals(adtype) || adtype == null){
						intent = new Intent(StoreHomeActivity.this,GuangGaoDetailWebView.class);
						intent.putExtra("url", path.get(index).getString("ad_url"));
						intent.putExtra("page", "ads");
					}else{
						intent = new Intent(StoreHomeActivity.this,ShangPinXiangQingActivity.class);
						intent.putExtra("ad_g_id", path.get(index).getString("ad_g_id"));					
					}
					startActivity(intent);
				}
			});
              UtilPhoto.displayWithImageLoader(img, Apps.imageUrl()+ list_images.get(i).getString("ad_images"));
            Log.i("getinfo", "广告：：：" + Apps.imageUrl()+ list_images.get(i).getString("ad_images"));
			advPics.add(img);
		}
		return advPics;
	}

	/**
	 * Posts the clicked ad id and the street name held in MainTabActivity.name to the ad
	 * statistics endpoint; the reply is only logged and does not change the screen.
	 */
	public void Statistics() {
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("ads_id", ad_id);
		Log.i("getinfo", "ads_id :::"+ad_id);
		params.addQueryStringParameter("street_name", MainTabActivity.name);
		Log.i("getinfo", "street_name :::"+MainTabActivity.name);
		Log.i("getinfo", "统计链接：："+Apps.apiUrl()+"ShoppingMall/Mall/statisticsAds");
		UtliHttp.postUrl(StoreHomeActivity.this, Apps.apiUrl()+"/ShoppingMall/Mall/statisticsAds", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("getinfo", "成功1111：："+responseInfo);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("getinfo", "失败11111：："+msg);
			}
		});
	}

	/**
	 * Copies goods from index start up to but not including stop into a new list; stop must not
	 * exceed goods.size(), and an equal start and stop give an empty list.
	 */
	public List<Goods> getGoodsArr(int start, int stop, List<Goods> goods) {
		List<Goods> list = new ArrayList<Goods>();
		for (int i = start; i < stop; i++) {
			list.add(goods.get(i));
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(StoreHomeActivity.this,
				TuijiansShangPinLeiBiaoActivity.class);
		// With fewer than three activities, index 2 would not exist, so no tile opens anything.
		if (list_activity.size() < 3) {
			return;
		}
		switch (v.getId()) {
			// Each tile maps to a fixed activity index 0, 1 or 2, and its one-based position is
			// sent as a string.
			case R.id.linearlayout_01:
				i.putExtra("aty_id", list_activity.get(0).getString("aty_id"));
				i.putExtra("aty_position", "1");
				startActivity(i);
				break;
			case R.id.relativelayout_01:
				i.putExtra("aty_id", list_activity.get(1).getString("aty_id"));
				i.putExtra("aty_position", "2");
				startActivity(i);
				break;
			case R.id.relativelayout_02:
				i.putExtra("aty_id", list_activity.get(2).getString("aty_id"));
				i.putExtra("aty_position", "3");
				startActivity(i);
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the category goods screen with no gt_id extra.
		Intent intent = new Intent(StoreHomeActivity.this,
				StoreGoodsLeibiaoActivity.class);
		startActivity(intent);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Highlights the dot whose index equals the selected page and resets the others; it walks only
	 * num children, so it does nothing while num is zero.
	 */
	@Override
	public void onPageSelected(int arg0) {
		for (int i = 0; i < num; i++) {
			if (arg0 == i) {
				linearLayout.getChildAt(i).setBackgroundResource(
						R.drawable.goods_yes);
			} else {
				linearLayout.getChildAt(i).setBackgroundResource(
						R.drawable.goods_no);
			}
		}
	}

	/**
	 * Adds num dot images to the category dot row, each with a 10-pixel left margin, all starting
	 * unselected; the first child is then marked selected so page 0 shows as current.
	 */
	private void getimage() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 0, 0, 0);

		for (int i = 0; i < num; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.goods_no);
			imageView.setLayoutParams(lp);
			linearLayout.addView(imageView);
			linearLayout.getChildAt(0).setBackgroundResource(R.drawable.goods_yes);
		}
	}

	/**
	 * 商城首页获取所有数据
	 */
	public void getAllData() {
		// Only the stored group identity is sent; an empty string is sent if none is stored.
		PathMap map = new PathMap();
		SharedPreferences sp = Common.getSharedPreferences(getApplicationContext());
		map.put("s_id",sp.getString("_group_identity", ""));
		HttpKit.create().post(this, "/ShoppingMall/Mall/appHome/alt/json", map, new HttpPathMapResp() {
			@Override
			public void success(PathMap result) {
				// The refresh spinner is stopped first on both success and failure, so a failed
				// reload does not leave it spinning.
				scroll.onRefreshComplete();
				Log.i("getinfo", "商品首页数据" + result.toString());
				PathMap map = result.getPathMap("show_data");
				// A reply without show_data means the mall is not open for the user's community,
				// and only a toast is shown.
				if(map != null){
					List<PathMap> imgMap = map.getList("ads", PathMap.class);
					Log.i("getinfo", "商品首页广告数据" + imgMap.toString());
					// Appended, not replaced, so the list must be emptied beforehand; the
					// pull-down handler does this.
					list_images.addAll(imgMap);
					// All sections run inside one try, so an exception in one section skips every
					// section after it.
					try {
						initguanggao(list_images);
						list_type =  map.getList("type", PathMap.class);
						initTypeGoods(list_type);
						list_activity = map.getList("activity", PathMap.class);
						Log.i("wb", "活动数据" + list_activity.toString());
						Log.i("wb", "活动数据大小" + list_activity.size());
						// The tiles are filled only when exactly three activities arrive; with any
						// other count the tiles keep their current content.
						if (list_activity.size() == 3){
							initActivityGoods(list_activity);
						}
						list_tuijian = map.getList("goods", PathMap.class);
						Log.i("wb", "推荐商品" + String.valueOf(list_tuijian));
						initTuijianGoods(list_tuijian);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(map == null){
					Toast.makeText(StoreHomeActivity.this, "您所在的小区未开通商城功能", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void fail(HttpError result) {
				scroll.onRefreshComplete();
				Log.i("wb", "失败了");
			}
		});


	}

	/**
	 * 加载商品类别数据
	 * @param map
	 */
	private void initTypeGoods(List<PathMap> map) {
		// Converts each type entry into a Goods object, builds the pager pages from them with
		// vpContent and installs a fresh MyAdapter over those pages.
		goodstypelist = new ArrayList<Goods>();
		for (int i = 0; i < map.size(); i++) {
			Goods goods = new Goods(map.get(i).getString("gt_id"),
					map.get(i).getString("gt_label"),
					map.get(i).getString("gt_images"),
					map.get(i).getString("gt_description"),
					map.get(i).getString("gt_created"),
					map.get(i).getString("gt_u_id"));
			goodstypelist.add(goods);
		}
		listViewDetail = new ArrayList<View>();
		vpContent(goodstypelist, listViewDetail, 1);
		MyAdapter m = new MyAdapter(listViewDetail);
		Goodspager.setAdapter(m);
	}

	/**
	 * 活动数据
	 * @param list_activity
	 */
	private void initActivityGoods(List<PathMap> list_activity) {
		// Null entries are kept as null placeholders so that indices 0 to 2 stay matched to the
		// three tiles; the method reads indices 0, 1 and 2 directly, so it needs at least three
		// entries.
		activitygoodslist=new ArrayList<ActivityGoods>();

		for(int i=0;i<list_activity.size();i++){
			if (list_activity.get(i) != null) {
				ActivityGoods activitygoods = new ActivityGoods(
						list_activity.get(i).getString("aty_created"),
						list_activity.get(i).getString("aty_end"),
						list_activity.get(i).getString("aty_creator"),
						list_activity.get(i).getString("aty_status"),
						list_activity.get(i).getString("aty_name"),
						list_activity.get(i).getString("aty_id"),
						list_activity.get(i).getString("aty_images"),
						list_activity.get(i).getString("aty_description"),
						list_activity.get(i).getString("aty_begin"));
				activitygoodslist.add(activitygoods);
			} else {
				activitygoodslist.add(null);
			}

		}
		if (activitygoodslist.get(0) != null) {
			activity_name1.setText(activitygoodslist.get(0).getAty_name());
			activity_name1.setSingleLine(true);
			activity_name1.setEllipsize(TextUtils.TruncateAt.END);
			// aty_images holds comma-separated paths, and only the first is shown as the tile
			// image.
			UtilPhoto.displayWithImageLoader(activity_img1,Apps.imageUrl() + activitygoodslist.get(0).getAty_images().split(",")[0]);
			// The click listener is attached only to tiles that got data, so an empty tile does
			// not respond.
			linearlayout_01.setOnClickListener(this);
		}
		if (activitygoodslist.get(1) != null) {
			activity_name2.setText(activitygoodslist.get(1).getAty_name());
			activity_name2.setSingleLine(true);
			activity_name2.setEllipsize(TextUtils.TruncateAt.END);
			UtilPhoto.displayWithImageLoader(activity_img2,Apps.imageUrl() + activitygoodslist.get(1).getAty_images().split(",")[0]);
			relativelayout_01.setOnClickListener(this);
		}
		if (activitygoodslist.get(2) != null) {
			activity_name3.setText(activitygoodslist.get(2).getAty_name());
			activity_name3.setSingleLine(true);
			activity_name3.setEllipsize(TextUtils.TruncateAt.END);
			UtilPhoto.displayWithImageLoader(activity_img3,Apps.imageUrl()+ activitygoodslist.get(2).getAty_images().split(",")[0]);
			relativelayout_02.setOnClickListener(this);
		}
	}

	/**
	 * 推荐商品数据
	 * @param list_tuijian
	 */
	private void initTuijianGoods(List<PathMap> list_tuijian) {
		Log.i("wbwb", "推荐商品" + list_tuijian.toString());
		// Rebuilds the recommended goods list from scratch on each load and installs a new adapter
		// over it.
		tuijiangoodslist = new ArrayList<TuijianGoods>();
		for(int i=0;i<list_tuijian.size();i++){
			TuijianGoods tuijiangoods = new TuijianGoods(
					list_tuijian.get(i).getString("g_m_id"),
					list_tuijian.get(i).getString("g_s_id"),
					list_tuijian.get(i).getString("g_id"),
					list_tuijian.get(i).getString("g_name"),
					list_tuijian.get(i).getString("g_price"),
					list_tuijian.get(i).getString("g_value"),
					list_tuijian.get(i).getString("g_description"),
					list_tuijian.get(i).getString("g_t_id"),
					list_tuijian.get(i).getString("g_looks"),
					list_tuijian.get(i).getString("g_grade"),
					list_tuijian.get(i).getString("g_created"),
					list_tuijian.get(i).getString("g_m_sold"),
					list_tuijian.get(i).getString("g_st_id"),
					list_tuijian.get(i).getString("g_status"),
					list_tuijian.get(i).getString("street_name"),
					list_tuijian.get(i).getString("merchant"),
					list_tuijian.get(i).getString("g_sold"),
					list_tuijian.get(i).getString("g_is_subscribe"));
			tuijiangoodslist.add(tuijiangoods);
		}
		adapeter = new TuijianGoodsAdapeter(StoreHomeActivity.this,tuijiangoodslist);
		listView.setAdapter(adapeter);
		// Scrolls back to the top after the recommended list is filled in.
		scroll.scrollTo(0, 0);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(StoreHomeActivity.this,ShangPinXiangQingActivity.class);
				// The detail screen gets the goods id, its g_m_id and the fixed type "normal".
				intent.putExtra("g_id", tuijiangoodslist.get(position).getG_id());
				intent.putExtra("g_m_id", tuijiangoodslist.get(position).getG_m_id());
				intent.putExtra("types", "normal");
				startActivity(intent);
			}
		});
	}

	/**
	 * Category grid pages built by vpContent; initTypeGoods replaces this list with a new one on
	 * each load.
	 */
	private List<View> listViewDetail;


	/**
	 * Serves the category grid views that were already inflated. Each page object is the view
	 * itself, which is why isViewFromObject compares by identity.
	 */
	class MyAdapter extends PagerAdapter {

		private List<View> view;

		/**
		 * Leaves the page list unset; initTypeGoods uses the constructor that takes the list.
		 */
		public MyAdapter() {
		}

		public MyAdapter(List<View> view) {
			this.view = view;
		}

		@Override
		public int getCount() {
			return view.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(view.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {


			((ViewPager) container).addView(view.get(position));
			return view.get(position);
		}
	}

}
