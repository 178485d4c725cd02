/*
 * Shows the detail screen for either a shop product or a promotional activity. onCreate picks the
 * endpoint: an "aty_id" extra selects the activity detail API, otherwise the goods detail API.
 * getData posts the request and, on status "200", parses "show_data" with Gson into
 * GoodsDetailInfo or ActivityDetailInfo, then fills the views through the matching changeUi
 * overload. The field is starts true and is cleared for activities; the cart, favourite and buy
 * handlers check it to decide what they allow. Images shown below the description are appended by
 * helpers that load one URL at a time, each consuming the head of a shared list.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.bririvo.qinghai.customview.CircleImageView;
import com.bririvo.qinghai.customview.CustomAlertDialogYuyue;
import com.bririvo.qinghai.customview.XCFlowLayout;
import com.bririvo.qinghai.shangcheng2qi.adapter.ShangpinXQYHAdapter;
import com.bririvo.qinghai.shangcheng2qi.adapter.ZhenPinAdapter;
import com.bririvo.qinghai.shangcheng2qi.bean.ActivityDetailInfo;
import com.bririvo.qinghai.shangcheng2qi.bean.Attr;
import com.bririvo.qinghai.shangcheng2qi.bean.Aty_goods;
import com.bririvo.qinghai.shangcheng2qi.bean.Aty_zengpin;
import com.bririvo.qinghai.shangcheng2qi.bean.GoodsDetailInfo;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyGridView;
import com.bririvo.qinghai.util.UtilPhoto;
import com.bririvo.qinghai.util.UtliHttp;
import com.bririvo.util.PathMap;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangPinXiangQingActivity extends BaseActivityNew implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Set from the product's g_id or the activity's aty_id once data loads, and null before that.
	 * The favourite handlers return early while it is null, and the share action sends it as the
	 * item id.
	 */
	private String shareID;
	ImageView imageViewback;// 返回按钮
	ImageView imageViewshare;// 更多按钮
	LinearLayout jiaru_shoucang;// 加入收藏按钮点击事件
	LinearLayout tuwenxq;// 图文详情布局
	/**
	 * Static, so it outlives this screen and getGood() can return it to other classes. An activity
	 * load never resets it, which is why the favourite handlers also test is and not only good !=
	 * null.
	 */
	private static GoodsDetailInfo good;// 商品信息对象
	RelativeLayout relative1;// 打开赠品布局
	RelativeLayout goods_shop;// 进入商铺的布局
	private LinearLayout layout;// 轮播点的布局
	private ViewPager viewpager;// 广告栏
	private TextView miaoshu;// 商品描述
	private TextView price;// 商品价格
	private TextView oldprice;// 商品原价
	private TextView yishou;// 已销售数量
	private TextView paymethod;// 付款方式
	private TextView paymethod1;
	private TextView youhuo;
	private ImageView shoucangimg;
	private MyGridView spxq_list_gv;
	private CheckBox jiaru_shoucang_img;
	private ImageView gwcpoint;
	ScrollView scrollV;// 上拉下拉的布局
	RelativeLayout layout2;
	RelativeLayout spxq_list;
	int screenX;
	int screenY;
	String aty_id;

	/**
	 * Raw JSON text of the response's "show_data". It is forwarded unchanged to the gift screen,
	 * the second detail screen and the purchase popup, so those screens parse it themselves.
	 */
	protected String showdata;
	/**
	 * Display width in pixels, read in onCreate. The detail-image helpers use it to scale each
	 * picture's height so it fills the full width.
	 */
	private int windW;
	private TextView shangpin_name;
	private TextView shopname;
	private TextView spxq_list_tv;
	private TextView goumaixuzhi;
	LinearLayout guigecanshu;
	private TextView xiangqing_yuyue;
	LinearLayout goumaixuzhi2;
	private SharedPreferences shared;
	Button buttongoumai;// 购买
	Button jiaru_gouwuche;// 加入购物车
	private String g_id;// 商品的id
	private String g_m_id;// 商铺店铺的id
	/**
	 * Seeded from the "g_m_id" extra in initChildViews and replaced with the loaded item's shop id
	 * in getData. It is forwarded to ShangChengDetail as "m_u_id".
	 */
	private String m_u_id;
	RelativeLayout detail_jifen_layout;
	private LinearLayout zhangtai2;
	private LinearLayout zhangtai3;

	private static final String TAG = "getinfo";
	private int hingH;
	CircleImageView circleImageView;
	ImageView imageViewgouwuche;
	TextView textViewguangguang;
	CustomAlertDialogYuyue dialogYuyue;
	Button gwc_confirm;
	ImageView gwc_cancle;
	private boolean isshowjifen = false;
	String storeApi;
	/**
	 * Created in onCreate before any view is bound. The buy and cart clicks reuse this one
	 * instance through createpopu.
	 */
	Goumaipopu goumaipopu;
	private List<Attr> list = new ArrayList<>();
	/**
	 * Holds the id of the button that opened the purchase popup, so createpopu can tell the buy
	 * button from the cart button.
	 */
	public int tempView;// 区分点击的按钮
	boolean isend = false;
	Animation animator;
	private ActivityDetailInfo activityInfo;
	PopupWindow popwindow;
	PopupWindow window;
	private XCFlowLayout mFlowLayout;
	/**
	 * True after an activity loads and false after a product loads. It is passed to the share call
	 * as its final argument.
	 */
	private boolean ishuodong = false;
	/**
	 * Product-mode flag, set to false in getData when activity data arrives. While false, the cart
	 * button only shows a toast, favouriting is ignored, and the buy button routes by activity
	 * type.
	 */
	boolean is = true;
	private TextView textViewtitle;
	private TextView detail_jifen;
	private TextView shangping_jifen;
	/**
	 * Product id passed in when the screen is opened from an ad. getData and intoShoucang use it
	 * only when g_id is null.
	 */
	private String ad_g_id;// 广告页面传过来的ad_g_id
	private TextView guigecanshu1;
	/**
	 * One RequestParams instance shared by every createpopu call on this screen, so anything the
	 * popup adds to it remains on later calls.
	 */
	RequestParams params1 = new RequestParams();
	private String shareimageurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shangpin_xiangqing);
		goumaipopu = new Goumaipopu(this);

		// The display size is read before the views are bound. windW is needed later when detail
		// images are scaled.
		WindowManager manager = getWindowManager();
		windW = manager.getDefaultDisplay().getWidth();
		hingH = manager.getDefaultDisplay().getHeight();
		initChildViews();
		// The extra decides the endpoint. getData then branches on whether the URL contains
		// "Goods" or "Activity", so this choice also selects the query parameters and the parser
		// used.
		if (getIntent().getStringExtra("aty_id") != null) {
			aty_id = getIntent().getStringExtra("aty_id");
			storeApi = storeurl + "/ShoppingMall/Activity/detail/alt/json";
		} else {
			Log.i(TAG, "aty_id为空");
			storeApi = storeurl + getString(R.string.goodsdetail);
		}
		// Only one request is made per creation of the screen. onResume does not reload, so a
		// favourite or stock change made elsewhere shows only after the screen is reopened.
		getData(storeApi);
	}

	@SuppressLint("NewApi")
	private void initChildViews() {
		zhangtai2 = (LinearLayout) findViewById(R.id.zhangtai2);
		zhangtai3 = (LinearLayout) findViewById(R.id.zhangtai3);
		shangping_jifen = ((TextView) findViewById(R.id.shangping_jifen));// 促销商品名字
		textViewtitle = ((TextView) findViewById(R.id.shangping_title));// 标题
		textViewtitle = ((TextView) findViewById(R.id.shangping_title));// 标题
		guigecanshu1 = (TextView) findViewById(R.id.guigecansu);

		layout2 = (RelativeLayout) findViewById(R.id.anima_relativelayout);
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 5; // 左边距
		lp.rightMargin = 5;
		lp.topMargin = 5;
		lp.bottomMargin = 5;
		buttongoumai = (Button) findViewById(R.id.jiaru_goumai);
		// Buy and cart stay disabled until the getData callback re-enables them, on success or
		// failure. This keeps clicks from reaching the popup before any data exists.
		buttongoumai.setEnabled(false);
		buttongoumai.setOnClickListener(this);
		imageViewback = (ImageView) findViewById(R.id.shangpin_fanhui);// 返回按钮
		imageViewback.setOnClickListener(this);
		imageViewshare = (ImageView) findViewById(R.id.shangpin_gengduo);// 更多按钮
		imageViewshare.setOnClickListener(this);
		imageViewgouwuche = (ImageView) findViewById(R.id.shangping_gouwuche);// 购物车按钮
		imageViewgouwuche.setOnClickListener(this);
		textViewguangguang = (TextView) findViewById(R.id.jindianguanggaung);// 进店广告图片
		// 跳转到店铺
		textViewguangguang.setOnClickListener(this);
		jiaru_shoucang = (LinearLayout) findViewById(R.id.jiaru_shoucang);
		jiaru_shoucang.setOnClickListener(this);
		scrollV = (ScrollView) findViewById(R.id.scrollV);
		shared = Common.getSharedPreferences(this);

		jiaru_gouwuche = (Button) findViewById(R.id.jiaru_gouwuche);
		jiaru_gouwuche.setEnabled(false);
		jiaru_gouwuche.setOnClickListener(this);
		ad_g_id = getIntent().getStringExtra("ad_g_id");

		Log.i(TAG, "从广告跳转过来传的ad_g_id：：：：：：" + ad_g_id);
		g_id = getIntent().getStringExtra("g_id");
		Log.i(TAG, "g_id=" + g_id);
		Log.i(TAG, "@@@@@@:" + getIntent().getStringExtra("types"));
		// The title is set only when a "types" extra is present: "huodong" gives the activity
		// title and any other value gives the product title. Without the extra, the layout's own
		// text stays.
		if (getIntent().getStringExtra("types") != null) {
			if (getIntent().getStringExtra("types").equals("huodong")) {
				textViewtitle.setText("活动详情");
			} else {
				textViewtitle.setText("商品详情");
			}

		}
		g_m_id = getIntent().getStringExtra("g_m_id");
		m_u_id = getIntent().getStringExtra("g_m_id");
		viewpager = (ViewPager) findViewById(R.id.goodsdetailviewpager);
		layout = (LinearLayout) findViewById(R.id.goodsdetail_select);
		miaoshu = (TextView) findViewById(R.id.shangpin_miaoshu);
		price = (TextView) findViewById(R.id.shangpin_jiage);
		oldprice = (TextView) findViewById(R.id.oldprice);
		yishou = (TextView) findViewById(R.id.sold);
		paymethod = (TextView) findViewById(R.id.huodaofukuan);
		paymethod1 = (TextView) findViewById(R.id.paymethod);
		youhuo = (TextView) findViewById(R.id.youhuo);
		
		spxq_list_tv = (TextView) findViewById(R.id.spxq_list_tv);
		shopname = (TextView) findViewById(R.id.shopname);
		spxq_list = (RelativeLayout) findViewById(R.id.spxq_list);
		relative1 = (RelativeLayout) findViewById(R.id.relative1);
		detail_jifen_layout = (RelativeLayout) findViewById(R.id.detail_jifen_layout);

		shangpin_name = (TextView) findViewById(R.id.shangpin_name);
		goumaixuzhi = (TextView) findViewById(R.id.goumaixuzhi);
		guigecanshu = (LinearLayout) findViewById(R.id.guigecanshu);
		goumaixuzhi2 = (LinearLayout) findViewById(R.id.goumaixuzhi2);
		tuwenxq = (LinearLayout) findViewById(R.id.tuwenxq);
		detail_jifen = (TextView) findViewById(R.id.detail_jifen);
		gwcpoint = (ImageView) findViewById(R.id.gwcyuandian);
		spxq_list_gv = (MyGridView) findViewById(R.id.spxq_list_gv);
		jiaru_shoucang_img = (CheckBox) findViewById(R.id.jiaru_shoucang_img);
		// showShoucang detaches this listener while it sets the box from loaded data, then
		// attaches it again. Without that, displaying the state would post a favourite request.
		jiaru_shoucang_img.setOnCheckedChangeListener(this);
		xiangqing_yuyue = (TextView) findViewById(R.id.xiangqing_yuyue);
		findViewById(R.id.shareimg).setOnClickListener(this);
		findViewById(R.id.jindianimg).setOnClickListener(this);
		relative1.setOnClickListener(this);
		goods_shop = (RelativeLayout) findViewById(R.id.goods_shop);
		shoucangimg = (ImageView) findViewById(R.id.shoucangimg);
		shoucangimg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. Ids not listed fall through and do nothing.
		switch (v.getId()) {
		case R.id.shangpin_fanhui:// 返回商品详情上一页
			finish();
			break;
		case R.id.shangping_gouwuche:// 购物车按钮
			Intent intent2 = new Intent(ShangPinXiangQingActivity.this,
					StoreGouWuCheActivity.class);
			startActivity(intent2);

			break;

		case R.id.shangpin_gengduo:
			Mypopu mypopu = new Mypopu(ShangPinXiangQingActivity.this);
			window = mypopu.initpopuwindow();
			// The menu popup is created fresh on every click and anchored below the more button,
			// offset -150 px horizontally and 20 px down.
			window.showAsDropDown(imageViewshare, -150, 20);
			break;
		case R.id.relative1:
			//跳转到赠品
			Intent intentzp = new Intent(ShangPinXiangQingActivity.this,Store_Zengpin_activity.class);
			// Passes whatever showdata holds at click time, which is null if the detail request
			// has not returned yet.
			intentzp.putExtra("data", showdata);
			intentzp.putExtra("title", spxq_list_tv.getText().toString());
			startActivity(intentzp);
			break;
		case R.id.jindianguanggaung:
			Intent intent1 = new Intent(ShangPinXiangQingActivity.this,
					ShangChengDetail.class);
			intent1.putExtra("g_m_id", g_m_id);
			intent1.putExtra("m_u_id", m_u_id);
			startActivity(intent1);
			break;
		case R.id.shareimg:
			// Shares using the share image path, shareID and ishuodong from the latest load. The
			// image path is prefixed with Apps.imageUrl().
			TianXieGouMaiActivity.showShare2(ShangPinXiangQingActivity.this, true,
					null, "商品详情", "商品详情分享",
					Apps.imageUrl() + shareimageurl, shareID,
					ishuodong);
			break;
		case R.id.jindianimg:// 快速进入店铺
			Intent intent3 = new Intent(ShangPinXiangQingActivity.this,
					ShangChengDetail.class);

			intent3.putExtra("g_m_id", g_m_id);
			intent3.putExtra("m_u_id", m_u_id);
			startActivity(intent3);
			break;
		case R.id.shoucangimg:
			// Returns without action in activity mode or before a product and its id have loaded.
			if (!is || good == null || shareID == null) {
				return;
			}
			// Items with g_is_subscribe "1" cannot be favourited. The same rule is kept in
			// onCheckedChanged.
			if (good.getG_is_subscribe().equals("1")) {
				Toast.makeText(ShangPinXiangQingActivity.this, "特约商品不能收藏",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The local flag is flipped right after the request is issued, without waiting for the
			// server. For example, is_favorite "0" posts addFavorite, becomes "1", and
			// showShoucang then shows the filled icon and a checked box.
			if (good.getIs_favorite().equals("0")) {
				intoShoucang(true);
				good.setIs_favorite("1");
			} else {
				intoShoucang(false);
				good.setIs_favorite("0");
			}
			showShoucang();// 点击收藏

			break;
		case R.id.jiaru_gouwuche:
			// Only product mode opens the popup, passing good and a null raw-data argument. In
			// activity mode the button was also made unclickable in getData, and the toast covers
			// any click that still arrives.
			if (is) {
				tempView = R.id.jiaru_gouwuche;
				goumaipopu.createpopu(ShangPinXiangQingActivity.this, imageViewgouwuche,
						tempView, params1, gwcpoint, is, good, layout2,
						null);
			} else {
				Toast.makeText(ShangPinXiangQingActivity.this, "活动不能加入购物车",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.jiaru_goumai:// 加入购买
			// tempView is set before branching, so every path below passes the buy button's id to
			// createpopu.
			tempView = R.id.jiaru_goumai;
			if (is) {
				goumaipopu.createpopu(ShangPinXiangQingActivity.this, imageViewgouwuche,
						tempView, params1, gwcpoint, is, good, layout2,
						null);
			} else {
				// In activity mode, nothing happens until activityInfo has loaded. The type then
				// routes the click: "zhekou" passes only showdata with null views, "jifen" passes
				// the cart views plus showdata, and every other type opens the gift screen.
				if (activityInfo != null) {
					Log.i(TAG, "进入else");
					if (activityInfo.getAty_type().equals("zhekou")) {
						Log.i(TAG, "进入if22222");
						goumaipopu.createpopu(ShangPinXiangQingActivity.this, null,
								tempView, params1, null, is, null, null,
								showdata);
					} else if (activityInfo.getAty_type().equals("jifen")) {
						Log.i(TAG, "进入if");
						goumaipopu.createpopu(ShangPinXiangQingActivity.this, imageViewgouwuche,
								tempView, params1, gwcpoint, is, null, layout2,
								showdata);
					} else {
						//跳转赠品
						Intent intentzp1 = new Intent(ShangPinXiangQingActivity.this,Store_Zengpin_activity.class);
						intentzp1.putExtra("data", showdata);
						intentzp1.putExtra("title", spxq_list_tv.getText().toString());
						startActivity(intentzp1);
					}

				}
			}
			break;
		}
	}

	/**
	 * true posts addFavorite, false posts removeFavorite. Both send the product's id (g_id, or
	 * ad_g_id when opened from an ad) and the stored "_token", which is "" if absent. A failure is
	 * only logged, so the UI state set by the caller stays as it is.
	 */
	private void intoShoucang(boolean isshouchang) {
		PathMap map = new PathMap();
		// For example, opened from an ad with g_id null and ad_g_id "42", the request carries
		// g_id=42.
		map.put("g_id", g_id != null ? g_id : ad_g_id);
		map.put("token", shared.getString("_token", ""));
		if (isshouchang) {
			HttpKit.create().post(ShangPinXiangQingActivity.this,
					"/ShoppingMall/Goods/addFavorite", map,
					new HttpPathMapResp() {
						@Override
						public void success(PathMap result) {
							Toast.makeText(ShangPinXiangQingActivity.this, "加入收藏成功",
									Toast.LENGTH_SHORT).show();
							Log.i("wb", "返回来的数据:" + result.toString());
						}

						@Override
						public void fail(HttpError result) {
							Log.i(TAG, "失败了");

						}

					});
		} else {
			// The remove endpoint ends in "/alt/json", while the add endpoint has no such suffix.
			HttpKit.create().post(ShangPinXiangQingActivity.this,
					"/ShoppingMall/Goods/removeFavorite/alt/json", map,
					new HttpPathMapResp() {
						@Override
						public void success(PathMap result) {
							Toast.makeText(ShangPinXiangQingActivity.this, "删除收藏成功",
									Toast.LENGTH_SHORT).show();
							Log.i("wb", "返回来的数据:" + result.toString());
						}

						@Override
						public void fail(HttpError result) {
							Log.i(TAG, "失败了");

						}

					});
		}

	}

	/**
	 * Returns the static product from the last product-mode load. It is null before any product
	 * has loaded in the process, and it can belong to an earlier screen if the current one shows
	 * an activity.
	 */
	public static GoodsDetailInfo getGood() {
		return good;
	}

	/**
	 * The query carries the id matching the URL kind plus token. A URL containing neither "Goods"
	 * nor "Activity" sends only the token.
	 */
	private void getData(final String url) {
		Log.i(TAG, "广告跳转过来看商品详情=======");
		RequestParams params = new RequestParams();// 创建请求参数
		// "Goods" is tested first, so a URL containing both words is treated as a product request,
		// both here and in the response handler.
		if (url.contains("Goods")) {
			if (g_id == null) {
				Log.i(TAG, "广告跳转过来看商品详情");
				params.addQueryStringParameter("g_id", ad_g_id);
			} else {
				params.addQueryStringParameter("g_id", g_id);
			}
		} else if (url.contains("Activity")) {
			params.addQueryStringParameter("aty_id", aty_id);
		}
		params.addQueryStringParameter("token", token);
		UtliHttp.postUrl(ShangPinXiangQingActivity.this, url, params,
				new RequestCallBack<String>() {
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject object = new JSONObject(
									responseInfo.result);
							String status = object.getString("status");
							Gson gson = new Gson();
							// Any status other than "200" leaves every view untouched, but the
							// buttons below are still enabled.
							if (status.equals("200")) {
								if (url.contains("Goods")) {
									Log.i("wb", "商品详情的数据"
											+ responseInfo.result);
									showdata = object.getString("show_data");
									good = gson.fromJson(showdata,
											GoodsDetailInfo.class);
									// Both shop ids come from the product's M_u_id, overriding
									// whatever the intent supplied.
									m_u_id = good.getM_u_id();
									g_m_id = good.getM_u_id();
									shareID = good.getG_id();
									ishuodong = false;
									// A decoding failure in changeUi is only printed. Fields
									// assigned before the throw keep their values, and the rest of
									// the UI stays unfilled.
									try {
										changeUi();
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}

								} else if (url.contains("Activity")) {
									Log.i("wb", "活动详情的数据"
											+ responseInfo.result);
									// Switching to activity mode here is what makes the cart,
									// favourite and buy handlers take their activity paths.
									ishuodong = true;
									is = false;
									jiaru_gouwuche.setClickable(false);
									shoucangimg.setClickable(false);
									showdata = object.getString("show_data");
									activityInfo = gson.fromJson(showdata,
											ActivityDetailInfo.class);
									// Requires at least one entry in aty_goods. The first entry's
									// g_m_id becomes the shop id used for store navigation.
									m_u_id = activityInfo.getAty_goods().get(0)
											.getG_m_id();
									g_m_id = activityInfo.getAty_goods().get(0)
											.getG_m_id();
									shareID = activityInfo.getAty_id();
									changeUi(activityInfo);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after any parsed response and also after a caught JSONException.
						// The failure path below does the same, so both buttons end up usable.
						buttongoumai.setEnabled(true);
						jiaru_gouwuche.setEnabled(true);
					};

					public void onFailure(HttpException error, String msg) {
						buttongoumai.setEnabled(true);

						jiaru_gouwuche.setEnabled(true);
					};
				});

	}

	@SuppressLint("NewApi")
	protected void changeUi(ActivityDetailInfo info) {
		// The first comma-separated image becomes the share image, and the full list feeds the
		// carousel. For example, "a.jpg,b.jpg" gives share image "a.jpg" and two carousel pages.
		shareimageurl=info.getAty_images().split(",")[0];
		initguanggao(info.getAty_images().split(","));// 轮播图
		miaoshu.setText(info.getAty_description());

		// The "##0.00" pattern keeps at least one integer digit and exactly two decimals. For
		// example, 12.5 shows as "12.50" and 0.5 as "0.50".
		DecimalFormat fnum = new DecimalFormat("##0.00");
		imageViewgouwuche.setVisibility(View.GONE);
		// With a null aty_price the price view keeps its layout text. A non-numeric value makes
		// Float.valueOf throw.
		if (info.getAty_price() != null) {
			price.setText("¥" + fnum.format(Float.valueOf(info.getAty_price())));
		}
		// setFlags replaces all paint flags with strike-through, so the old price is drawn crossed
		// out in every mode.
		oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 获得一条中划线
		yishou.setText("已售" + info.getAty_sold() + "件");
		if (info.getAty_online_pay().equals("1")) {
			paymethod.setText("仅支持线上支付");
		} else {
			// The row that holds the payment note is hidden whenever the flag is not "1", even
			// though the text is still set.
			zhangtai2.setVisibility(View.GONE);
			paymethod.setText("支持线上线下支付");
		}
		if (info.getAty_delivery_home().equals("1")) {
			paymethod1.setText("支持送货上门");
		} else {
			zhangtai3.setVisibility(View.GONE);
			paymethod1.setText("不支持送货上门");
		}
		if (info.getAty_status().equals("1")) {
			youhuo.setText("有货");
		} else {
			youhuo.setText("无货");
		}
		// The shop, spec, purchase-notice and picture-detail sections are hidden first. Only the
		// "jifen"/"zhekou" branch may show some of them again.
		goods_shop.setVisibility(View.GONE);// 隐藏商品的店铺信息
		shangpin_name.setText(info.getAty_name());
		guigecanshu.setVisibility(View.GONE);// 隐藏规格参数的布局
		goumaixuzhi2.setVisibility(View.GONE);
		tuwenxq.setVisibility(View.GONE);
		Log.i("wb", info.getAty_type() + "");
		if (info.getAty_type().equals("kunbang")) {
			Log.i(TAG, "商品：：名：" + info.getAty_goods().get(0).getG_name());
			shangping_jifen.setVisibility(View.GONE);
			// The first bundled good's name is set even though the view is hidden for bundles.
			shangping_jifen.setText(info.getAty_goods().get(0).getG_name());
			spxq_list.setVisibility(View.VISIBLE);// 显示搭配详情的布局
			oldprice.setVisibility(View.VISIBLE);// 显示旧价格
			detail_jifen.setVisibility(View.GONE);// 隐藏赠送的积分数量
			spxq_list_tv.setText("优惠搭配");// 显示文字说明
																// ：优惠搭配
																// 或 促销赠品
			List<Aty_goods> aty_goods = info.getAty_goods();// 获取商品的集合

			float zongjia;
			float goodprive = Float.parseFloat(info.getAty_price());// 商品本身的价格
			float price = 0;// 赠品的价格
			// Each bundled good adds its g_price, or its g_value when g_price is null or empty.
			// For example, aty_price "100" with goods priced "30" and ("", value "50") gives
			// 100+30+50 = 180, shown struck through as "¥180.00元".
			for (int i = 0; i < aty_goods.size(); i++) {
				if (aty_goods.get(i).getG_price() != null
						&& !aty_goods.get(i).getG_price().equals("")) {
					price += Float.parseFloat(aty_goods.get(i).getG_price());
				} else {
					price += Float.parseFloat(aty_goods.get(i).getG_value());
				}
			}
			zongjia = goodprive + price;//促销的总价格
			oldprice.setText("¥" + fnum.format(zongjia) + "元");
			// Replaces the formatted price set earlier with the raw aty_price string, so "100"
			// shows as "¥100" without decimals.
			this.price.setText("¥" + info.getAty_price());// 显示出优惠的价钱

			// The grid gets an adapter only when the list is non-empty. Tapping item n opens
			// ShangpingXiangQing2Activity with showdata and position n.
			if (aty_goods.size() != 0) {
				ShangpinXQYHAdapter yhAdapter = new ShangpinXQYHAdapter(
						ShangPinXiangQingActivity.this, aty_goods);
				Log.i(TAG, "适配：：：：：：：：：：：：：：：：：1111111111");
				spxq_list_gv.setAdapter(yhAdapter);
				Log.i(TAG, "适配：：：：：：：：：：：：：：：：：22222222222222");
				spxq_list_gv.setAdapter(yhAdapter);
				spxq_list_gv
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								Intent intent = new Intent(
										ShangPinXiangQingActivity.this,
										ShangpingXiangQing2Activity.class);
								intent.putExtra("data", showdata);
								intent.putExtra("position", arg2);
								startActivity(intent);
							}
						});
			}

		} else if (info.getAty_type().equals("zengpin")) {
			// For gifts, both prices come from the first main good: g_value is the crossed-out
			// price and g_price the current one. The grid lists the aty_zengpin entries.
			spxq_list.setVisibility(View.VISIBLE);// 显示搭配详情的布局
			spxq_list_tv.setText("赠品");// 显示文字说明 ：优惠搭配 或 促销赠品
			List<Aty_zengpin> aty_zengpins = info.getAty_zengpin();// 获取赠品的集合
			Aty_goods goods = info.getAty_goods().get(0);// 获取主商品的集合
			// 显示活动里主商品的信息
			oldprice.setText("¥" + goods.getG_value());
			price.setText("¥" + goods.getG_price());
			shangping_jifen.setVisibility(View.VISIBLE);
			Log.i(TAG, "商品：：名：" + info.getAty_goods().get(0).getG_name());
			shangping_jifen.setText(info.getAty_goods().get(0).getG_name());

			ZhenPinAdapter zpAdapter = new ZhenPinAdapter(
					ShangPinXiangQingActivity.this, aty_zengpins);
			spxq_list_gv.setAdapter(zpAdapter);
			spxq_list_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Intent intent = new Intent(ShangPinXiangQingActivity.this,
							ShangpingXiangQing2Activity.class);
					intent.putExtra("data", showdata);
					intent.putExtra("position", arg2);
					startActivity(intent);

				}
			});
		} else if (info.getAty_type().equals("jifen")
				|| info.getAty_type().equals("zhekou")) {
			// Both promotion types show the first good's g_price as the current price and its
			// g_value as the struck price. Only "jifen" shows the points layout.
			this.price.setText("¥" + info.getAty_goods().get(0).getG_price());// 显示优惠价格
			oldprice.setText("¥" + info.getAty_goods().get(0).getG_value());// 显示中间的划线价格
			if (info.getAty_type().equals("jifen")) {
				detail_jifen_layout.setVisibility(View.VISIBLE);
			} else {
				detail_jifen_layout.setVisibility(View.GONE);
			}

			shangping_jifen.setVisibility(View.VISIBLE);
			Log.i(TAG, "商品：：名：" + info.getAty_goods().get(0).getG_name());
			shangping_jifen.setText(info.getAty_goods().get(0).getG_name());
			// Builds the points sentence from aty_integral, aty_money and aty_jifen_get,
			// concatenated as they arrive, including "null" for missing values.
			detail_jifen.setText("购买此商品你可以使用" + info.getAty_integral()
					+ "积分抵扣"+info.getAty_money()+"元,并获得"+info.getAty_jifen_get()+"积分");

			// Spec pictures that are null, "undefined" or empty hide the spec section.
			if (info.getAty_goods().get(0).getG_agu_pics() == null
					|| "undefined".equals(info.getAty_goods().get(0)
							.getG_agu_pics())
					|| "".equals(info.getAty_goods().get(0).getG_agu_pics())) {
				guigecanshu.setVisibility(View.GONE);// 隐藏规格参数
			} else {
				guigecanshu.setVisibility(View.VISIBLE);
				Log.i(TAG, "规格参数0000000：：" + info);
				// The spec pictures string is split on commas, and the pieces are handed in order
				// to setimages.
				String[] strings2 = info.getAty_goods().get(0).getG_agu_pics()
						.split(",");

				if (info.getAty_goods().get(0).getG_agu_pics()
						.equals("undefined")) {
					guigecanshu1.setVisibility(View.GONE);
				}
				if (strings2.length >= 1) {
					Log.i(TAG, "??????????111111????????????????");
					List<String> urls = new ArrayList<String>();
					for (int i = 0; i < strings2.length; i++) {
						Log.i(TAG, "规格参数图：：" + strings2.toString());
						String imageurl = strings2[i];
						urls.add(imageurl);
					}
					setimages(urls);
				}
			}
			if (info.getAty_goods().get(0).getG_atl_pics() == null
					|| "undefined".equals(info.getAty_goods().get(0)
							.getG_atl_pics())
					|| "".equals(info.getAty_goods().get(0).getG_atl_pics())) {
				tuwenxq.setVisibility(View.GONE);// 隐藏图文详情
			} else {
				tuwenxq.setVisibility(View.VISIBLE);
				Log.i(TAG, "图文参数：：" + info.getAty_goods().get(0).getG_atl_pics());
				// The picture-detail string is split on commas, and setImages appends the images
				// in list order into tuwenxq.
				String[] strings = info.getAty_goods().get(0).getG_atl_pics()
						.split(",");
				Log.i(TAG, "图文详情：：：" + strings);
				if ("undefined".equals(info.getAty_goods().get(0).getG_agu_pics())) {
					guigecanshu1.setVisibility(View.GONE);
				}
				if (strings.length >= 1) {
					List<String> listurls = new ArrayList<String>();
					for (int j = 0; j < strings.length; j++) {
						String imagepath = strings[j];

						listurls.add(imagepath);
					}
					setImages(listurls);

				}
			}
			// A missing or empty purchase notice keeps the section hidden. Otherwise it is shown
			// with the text.
			if (info.getAty_goods().get(0).getG_need_know() == null
					|| "".equals(info.getAty_goods().get(0).getG_need_know())) {
				goumaixuzhi2.setVisibility(View.GONE);// 隐藏购买需知
			} else {// 购买须知
				goumaixuzhi2.setVisibility(View.VISIBLE);
				goumaixuzhi
						.setText(info.getAty_goods().get(0).getG_need_know());
			}
		}
	}

	/**
	 * Loads spec images one at a time, in list order, into guigecanshu. Each success adds a
	 * full-width FIT_XY ImageView, removes the head of the list and recurses. "undefined" entries
	 * are removed without a request. The list must be non-empty on entry, and it is mutated.
	 */
	private void setimages(List<String> urls) {
		if (!"undefined".equals(urls.get(0))) {
			UtilPhoto.displayWithImageLoaderListener(new ImageView(this),
					storeimaurl + urls.get(0), new UtilPhoto.ImageLoaderRes() {

						@Override
						public void successLoad(final Bitmap bitmap,
								String imgurl) {
							ImageView imageView = new ImageView(
									ShangPinXiangQingActivity.this);

							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							imageView.setLayoutParams(params);
							imageView.setImageBitmap(bitmap);
							guigecanshu.addView(imageView);
							urls.remove(0);
							if (urls.size() > 0) {
								setimages(urls);
							}
						}

						@Override
						public void failLoad(FailReason reason) {
							// A failed load only logs, so the chain stops here and the remaining
							// URLs are never requested.
							Log.i(TAG, "错误消息:" + reason.getCause());
						}

					});
		} else {
			urls.remove(0);
			if (urls.size() > 0) {
				setimages(urls);
			}
		}

	}

	/**
	 * 图片的循环利用
	 * 
	 * @param listurls
	 */
	private void setImages(final List<String> listurls) {
		// Works like setimages but fills tuwenxq and sets the height explicitly to keep the aspect
		// ratio at full screen width. The list must be non-empty and is consumed as it goes.
		if (!"undefined".equals(listurls.get(0))) {
			UtilPhoto.displayWithImageLoaderListener(new ImageView(this),
					storeimaurl + listurls.get(0), new UtilPhoto.ImageLoaderRes() {

						@Override
						public void successLoad(final Bitmap bitmap,
								String imgurl) {

							ImageView imageView = new ImageView(
									ShangPinXiangQingActivity.this);

							// The height is windW * bitmapHeight / bitmapWidth in integer
							// arithmetic. For example, windW 1080 with a 750x1500 bitmap gives
							// 1080*1500/750 = 2160 px.
							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									(windW * bitmap.getHeight())
											/ bitmap.getWidth());
							imageView.setLayoutParams(params);
							imageView.setImageBitmap(bitmap);
							tuwenxq.addView(imageView);
							listurls.remove(0);
							if (listurls.size() > 0) {
								setImages(listurls);
							}
						}

						@Override
						public void failLoad(FailReason reason) {
							Log.i(TAG, "错误消息:" + reason.getCause());
						}

					});
		} else {
			listurls.remove(0);
			if (listurls.size() > 0) {
				setImages(listurls);
			}
		}
	}

	@SuppressLint("NewApi")
	protected void changeUi() throws UnsupportedEncodingException {// 设置UI上的数据

		// Only the share image is URL-decoded as UTF-8. The carousel below receives the undecoded
		// entries, and a malformed escape throws the declared exception back to getData.
		shareimageurl = URLDecoder.decode(good.getG_looks().split(",")[0], "UTF-8");
		Log.i(TAG, "uuuuuuuuuuuu:"+shareimageurl);
		
		initguanggao(good.getG_looks().split(","));// 轮播图

		miaoshu.setText(good.getG_description());

		DecimalFormat fnum = new DecimalFormat("##0.00");
		// Both prices pass through Float.valueOf and the two-decimal format. For example, "9.9" is
		// shown as "¥9.90".
		price.setText("¥" + fnum.format(Float.valueOf(good.getG_price())));
		oldprice.setText("¥" + fnum.format(Float.valueOf(good.getG_value())));
		oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 获得一条中划线
		yishou.setText("已售" + good.getG_sold() + "件");
		// The favourite state is only shown for items that are not subscription items.
		// Subscription items get a fixed background further down instead.
		if (good.getG_is_subscribe().equals("0")) {
			showShoucang();
		}
		if (good.getG_online_pay().equals("1")) {
			paymethod.setText("仅支持线上支付");
		} else {
			zhangtai2.setVisibility(View.GONE);
			// Unlike activity mode, the unsupported case leaves the payment text empty as well as
			// hiding its row.
			paymethod.setText("");
		}
		if (good.getG_hdelivery().equals("1")) {
			paymethod1.setText("支持送货上门");
		} else {
			zhangtai3.setVisibility(View.GONE);
			paymethod1.setText("");
		}

		shopname.setText(good.getM_shop_name());
		shangpin_name.setText(good.getG_name());
		String[] strings = good.getG_agu_pics().split(",");// 规格参数
		// A g_agu_pics value of exactly "undefined" hides the section. Otherwise every piece
		// except "undefined" is requested in the same loop, not chained, so each view is added
		// when its own load succeeds.
		if (strings.length >= 1 && !"undefined".equals(good.getG_agu_pics())) {
			for (int i = 0; i < strings.length; i++) {
				String imagepath = strings[i];
				if (!"undefined".equals(imagepath)) {
					UtilPhoto.displayWithImageLoaderListener(
							new ImageView(this), storeimaurl + imagepath,
							new UtilPhoto.ImageLoaderRes() {

								@Override
								public void successLoad(final Bitmap bitmap,
										String imgurl) {
									Log.i(TAG, "成功地址" + imgurl);
									ImageView imageView = new ImageView(
											ShangPinXiangQingActivity.this);

									ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.WRAP_CONTENT);
									imageView.setLayoutParams(params);
									imageView.setScaleType(ImageView.ScaleType.FIT_XY);
									imageView.setImageBitmap(bitmap);
									guigecanshu.addView(imageView);
								}

								@Override
								public void failLoad(FailReason reason) {
									Log.i(TAG, "错误消息:" + reason.getCause());
								}

							});
				}
			}
		} else {
			guigecanshu.setVisibility(View.GONE);
		}
		String[] strings1 = good.getG_atl_pics().split(",");// 图片详情图片，路径地址;
		// Picture-detail URLs are copied into a fresh list because settuwenxiangqing removes
		// entries while it loads them.
		if (strings1.length >= 1&&!"undefined".equals(good.getG_atl_pics())) {
			List<String> tuwenxiangqingurl = new ArrayList<String>();
			for (int i = 0; i < strings1.length; i++) {
				String imagepath = strings1[i];
				tuwenxiangqingurl.add(imagepath);
			}
			settuwenxiangqing(tuwenxiangqingurl);
		}else {
			tuwenxq.setVisibility(View.GONE);
		}
		
		// The empty-string test is written as "".equals(...), so the null case never throws.
		if ("".equals(good.getG_need_know() ) || good.getG_need_know() == null) {
			goumaixuzhi2.setVisibility(View.GONE);
		} else {
			Log.i(TAG, "购买须知!!!!!!!!!!!!!!!!!!!!!");
			goumaixuzhi.setText(good.getG_need_know());
		}

		// A subscription item ("1") uses the heart background, relabels the cart button as a
		// reservation and shows the reservation note. Any other value keeps the selectable
		// favourite drawable and the normal cart label.
		if (good.getG_is_subscribe().equals("1")) {
			jiaru_shoucang_img
					.setBackgroundResource(R.drawable.store_shoucang_hongxin);
			jiaru_gouwuche.setText("立即预约");
			xiangqing_yuyue.setVisibility(View.VISIBLE);
		} else {
			jiaru_shoucang_img.setBackgroundResource(R.drawable.shoucang_select);
			jiaru_gouwuche.setText("加入购物车");
		}
		Log.i("wb", "商品状态:" + good.getG_status());
		// The stock text comes from g_g_status, while g_status is only logged.
		youhuo.setText(good.getG_g_status());
		// Common.GWCSHOWPOINT is a shared flag read once per load. It decides whether the cart
		// badge dot is visible.
		if (Common.GWCSHOWPOINT) {
			gwcpoint.setVisibility(View.VISIBLE);
		} else {
			gwcpoint.setVisibility(View.GONE);
		}
	}

	/** Shows the favourite state without sending it again through onCheckedChanged. */
	private void showShoucang() {
		jiaru_shoucang_img.setOnCheckedChangeListener(null);
		// is_favorite "0" gives an unchecked box and the outline icon. Any other value gives a
		// checked box and the filled icon.
		if (good.getIs_favorite().equals("0")) {
			jiaru_shoucang_img.setChecked(false);
			shoucangimg.setImageResource(R.drawable.shoucangicon);
		} else {
			jiaru_shoucang_img.setChecked(true);
			shoucangimg
					.setImageResource(R.drawable.shangcheng_shouhuodizhi1);
		}
		jiaru_shoucang_img.setOnCheckedChangeListener(this);
	}

	/**
	 * Loads product-mode picture-detail images sequentially into tuwenxq, with the same width
	 * scaling, "undefined" skipping and list consumption as setImages. A failure ends the chain
	 * after logging.
	 */
	private void settuwenxiangqing(
			final List<String> tuwenxiangqingurl) {
		if (!"undefined".equals(tuwenxiangqingurl.get(0))) {
			UtilPhoto.displayWithImageLoaderListener(new ImageView(this),
					storeimaurl + tuwenxiangqingurl.get(0), new UtilPhoto.ImageLoaderRes() {

						@Override
						public void successLoad(final Bitmap bitmap,
								String imgurl) {
							Log.i(TAG, "成功地址" + imgurl);
							ImageView imageView = new ImageView(
									ShangPinXiangQingActivity.this);

							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									(windW * bitmap.getHeight())
											/ bitmap.getWidth());
							imageView.setLayoutParams(params);
							imageView.setImageBitmap(bitmap);
							tuwenxq.addView(imageView);
							tuwenxiangqingurl.remove(0);
							if (tuwenxiangqingurl.size() > 0) {
								settuwenxiangqing(tuwenxiangqingurl);
							}
						}

						@Override
						public void failLoad(FailReason reason) {
							Log.i(TAG, "错误消息:" + reason.getCause());
						}

					});
		} else {
			tuwenxiangqingurl.remove(0);
			if (tuwenxiangqingurl.size() > 0) {
				settuwenxiangqing(tuwenxiangqingurl);
			}
		}

	}

	// 添加组件
	protected List<View> setImgGuangGaoData(final String[] imgurl) {
		List<View> advPics = new ArrayList<View>();
		SmartImageView img = null;
		for (int i = 0; i < imgurl.length; i++) {
			img = new SmartImageView(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
			img.setLayoutParams(params);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			Log.i(TAG, "广告图片：：" + storeimaurl + imgurl[i]);
			displayWithImageLoader(img, storeimaurl + imgurl[i]);
			advPics.add(img);
		}
		return advPics;
	}

	public void displayWithImageLoader(ImageView iv, String url) {
		// Shows the same placeholder while loading and on failure. Images are cached in memory and
		// on disk, downsampled by powers of two, and decoded as RGB_565 (2 bytes per pixel, half
		// of ARGB_8888).
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				// 设置图片在下载期间显示的图片
				.showImageOnLoading(R.drawable.morentubiao)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.showImageOnLoading(R.drawable.morentubiao)
				.showImageOnFail(R.drawable.morentubiao).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(url, iv, options);
	}

	private void initguanggao(final String[] path) {
		// Wraps the viewpager and the dot layout in a VTPageViewS carousel. The dot drawables must
		// be set before initViewPager builds the pages.
		VTPageViewS aPage = new VTPageViewS(viewpager, layout,
				setImgGuangGaoData(path),
				getApplicationContext());
		aPage.changePointSelectedImg(R.drawable.shouye_shangmian1,
				R.drawable.shouye_shangmian2);
		aPage.initViewPager();
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	/**
	 * 动画缩放效果
	 * 
	 * @param view
	 */
	@SuppressLint("NewApi")
	public void animZoom(View view) {
		// The view is made visible first, so the scale animator has something on screen. The pivot
		// at (0,0) makes it grow from its top-left corner.
		view.setVisibility(View.VISIBLE);
		Animator anim = AnimatorInflater.loadAnimator(
				ShangPinXiangQingActivity.this, R.animator.scale);
		view.setPivotX(0);
		view.setPivotY(0);
		view.invalidate();
		anim.setTarget(view);
		anim.start();
	}

	@SuppressLint("NewApi")
	public void paowuxian(final View view) {
		// Animates a view's position for 1000 ms. The evaluator ignores the start and end values
		// and derives both coordinates from the display size times the fraction, so the path runs
		// in a straight line from (0,0).
		ValueAnimator valueAnimator = new ValueAnimator();
		valueAnimator.setDuration(1000);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		valueAnimator.setObjectValues(new PointF(width * 1 / 8, height / 3 - 80));
		valueAnimator.setEvaluator(new TypeEvaluator<PointF>() {
			@Override
			public PointF evaluate(float fraction, PointF startValue, PointF endValue) {

				PointF point = new PointF();
				// The x coordinate is (H/3-80)^2/4 * fraction, computed in integers before the
				// multiply. For example, H=1920 gives 560*560/4 = 78400 * fraction.
				point.x = ((getWindowManager().getDefaultDisplay().getHeight() / 3 - 80) * (getWindowManager()
						.getDefaultDisplay().getHeight() / 3 - 80) / 4 * fraction);
				// The y coordinate is (W/8)*4 * fraction. For example, W=1080 gives 135*4 = 540 *
				// fraction.
				point.y = ((getWindowManager().getDefaultDisplay().getWidth() * 1 / 8) * 4 * fraction);
				return point;
			}
		});
		valueAnimator.start();
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				PointF point = (PointF) animation.getAnimatedValue();
				// Each frame moves the view with setX/setY, which are absolute positions inside
				// its parent.
				view.setX(point.x);
				view.setY(point.y);
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		// Ignored until this screen's product has loaded, and on activity screens.
		if (!is || good == null || shareID == null) {
			return;
		}
		if (good.getG_is_subscribe().equals("1")) {
			Toast.makeText(ShangPinXiangQingActivity.this, "特约商品不能加入收藏",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The box's new checked state picks addFavorite or removeFavorite. good's is_favorite flag
		// is not updated on this path.
		intoShoucang(arg1);
	}
}
