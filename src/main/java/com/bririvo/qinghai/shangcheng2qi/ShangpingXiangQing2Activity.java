/*
 * Shows the detail page for one item taken from an activity's JSON, which arrives in the "data"
 * intent extra, with the item picked by the "position" extra. onCreate parses the JSON into
 * ActivityDetailInfo and uses aty_type to choose the item: "kunbang" takes it from the aty_goods
 * list, and any other type takes it from aty_zengpin. initviews then binds the views and fills
 * them from the chosen item. That fill builds a carousel from the comma-separated g_looks paths
 * and appends one full-width ImageView for each spec or detail image that loads. initviews must
 * run after the item is chosen, and setonclick must run after initviews, because each reads fields
 * the earlier step sets.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.VTPageViewS;
import com.bririvo.qinghai.shangcheng2qi.bean.ActivityDetailInfo;
import com.bririvo.qinghai.shangcheng2qi.bean.Attr;
import com.bririvo.qinghai.shangcheng2qi.bean.Aty_goods;
import com.bririvo.qinghai.shangcheng2qi.bean.Aty_zengpin;
import com.bririvo.qinghai.util.UtilPhoto;
import com.google.gson.Gson;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class ShangpingXiangQing2Activity extends BaseActivityNew implements
		View.OnClickListener {

	/**
	 * Starts as an empty list, then onCreate replaces it with the chosen item's own attribute
	 * list.
	 */
	private List<Attr> attrs = new ArrayList<Attr>();

	/**
	 * Ends up holding the option list of the last attribute in attrs; if attrs is empty it keeps
	 * this empty initial list.
	 */
	private List<Attr.XuanXiang> val = new ArrayList<Attr.XuanXiang>();
	private TextView shangpin_name2;//商品名称

	private TextView shangpin_miaoshu2;//商品描述

	private TextView shangpin_jiage2;
	private TextView youhuo2;//是否有货

	private TextView sold2;//已售数量

	private LinearLayout tuwenxq2;

	private TextView huodaofukuan2;//货到付款

	private TextView oldprice2;

	private LinearLayout guigecanshu2;

	private SmartImageView guigecanshuimg2;

	private TextView goumaixuzhi2;

	private SmartImageView tuwenxiangqingimg2;

	private LinearLayout goumaixuzhi22;

	private TextView paymethod2;

	private ImageView imageViewback;// 返回按钮
	private ViewPager pager;//轮播条

	private LinearLayout layout;//轮播条的点点
	/**
	 * Raw JSON string from the intent, kept as received before parsing.
	 */
	private String data;
	
	/**
	 * Index into aty_goods or aty_zengpin, depending on type; it defaults to 0 when the extra is
	 * absent.
	 */
	private int position;
	/**
	 * Only one of good and znepingood is assigned, chosen by type; the other stays null, and
	 * initviews reads only the one matching type.
	 */
	private Aty_goods good;
	private Aty_zengpin znepingood;

	private ActivityDetailInfo info1;

	/**
	 * Replaced in onCreate by the parsed aty_type; only the exact value "kunbang" selects the
	 * goods branch.
	 */
	String type = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shangpingxiangqing2);

		data = getIntent().getStringExtra("data");
		position = getIntent().getIntExtra("position", 0);
		info1 = new Gson().fromJson(data, ActivityDetailInfo.class);
		type=info1.getAty_type();
		// The comparison is case-sensitive, so "KunBang" or any other value falls to the zengpin
		// branch.
		if(type.equals("kunbang")){
			good = (Aty_goods) info1.getAty_goods().get(position);
			attrs = good.getAttr();
		}else{
			znepingood = (Aty_zengpin) info1.getAty_zengpin().get(position);
			attrs = znepingood.getAttr();
		}
		
		Log.i("getinfo", "新商品详情1111：：："+data);
		Log.i("getinfo", "新商品详情2222：：："+position);
		Log.i("getinfo", "新商品详情33333：：："+good);
		Log.i("getinfo", "新商品详情33333：：："+znepingood);

		// Each pass overwrites val, so after the loop val holds only the options of the final
		// attribute.
		for(int i = 0; i < attrs.size(); i++){
			val = attrs.get(i).getVal();
		}
		Log.i("getinfo", "新商品详情33333：：："+attrs);	     
		// Views are bound and filled before listeners are set, since setonclick uses
		// imageViewback, which initviews assigns.
		initviews();
		setonclick();

	}

	
	/**
	 * Hands the pager, the dot container and one view per image to VTPageViewS, sets the two dot
	 * drawables, then starts the pager with initViewPager.
	 */
	private void initguanggao(String[] path) {
		VTPageViewS aPage = new VTPageViewS(pager, layout, setImgGuangGaoData(path),
				getApplicationContext());
		aPage.changePointSelectedImg(R.drawable.shouye_shangmian1,
				R.drawable.shouye_shangmian2);
		aPage.initViewPager();
	}
	/**
	 * Builds one center-cropped SmartImageView per path, each loading storeimaurl plus that path.
	 * For example, "a.jpg,b.jpg" gives two pages, while an empty g_looks still splits to [""] and
	 * gives one page whose URL is the bare prefix.
	 */
	protected List<View> setImgGuangGaoData(String[] imgurl) {
		List<View> advPics = new ArrayList<View>();

		for (int i = 0; i< imgurl.length; i++) {
			SmartImageView img = new SmartImageView(this);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			displayWithImageLoader(img, storeimaurl+imgurl[i]);
			advPics.add(img);

		}
		return advPics;
	}
	/**
	 * Uses the same placeholder drawable while loading and on failure, and caches in memory and on
	 * disk. RGB_565 stores 2 bytes per pixel instead of the 4 bytes of ARGB_8888.
	 */
	public void displayWithImageLoader(ImageView iv, String url) {
		 
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.morentubiao)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)         // default
		.showImageOnLoading(R.drawable.morentubiao)
		.showImageOnFail(R.drawable.morentubiao)
		.cacheInMemory(true)  
		.cacheOnDisk(true)  
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		ImageLoader.getInstance().displayImage(url, iv , options);
	}
	/**
	 * 设置各控件点击监听
	 */
	private void setonclick() {
		// Only the back button gets a listener; onClick then dispatches on the view id.
		imageViewback.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void initviews() {
		// Every view is looked up before the branch below writes to it, so this order must be
		// kept.
		tuwenxq2 = (LinearLayout) findViewById(R.id.tuwenxq2);
		goumaixuzhi22 = (LinearLayout) findViewById(R.id.goumaixuzhi22);
		guigecanshu2 = (LinearLayout) findViewById(R.id.guigecanshu2);
		youhuo2 = (TextView)findViewById(R.id.youhuo2);
		imageViewback = (ImageView) findViewById(R.id.shangpin_fanhui2);
		pager = (ViewPager) findViewById(R.id.goodsdetailviewpager2);
		layout = (LinearLayout) findViewById(R.id.goodsdetail_select2);
		//商品名称
		shangpin_name2 = (TextView) findViewById(R.id.shangpin_name2);
		//商品描述
		shangpin_miaoshu2 = (TextView) findViewById(R.id.shangpin_miaoshu2);

		shangpin_jiage2 = (TextView) findViewById(R.id.shangpin_jiage2);
		oldprice2 = (TextView)findViewById(R.id.oldprice2);
		sold2 = (TextView)findViewById(R.id.sold2);

		huodaofukuan2 = (TextView) findViewById(R.id.huodaofukuan2);

		guigecanshuimg2 = (SmartImageView) findViewById(R.id.guigecanshuimg2);

		goumaixuzhi2 = (TextView) findViewById(R.id.goumaixuzhi2);

		tuwenxiangqingimg2 = (SmartImageView) findViewById(R.id.tuwenxiangqingimg2);

		paymethod2=(TextView)findViewById(R.id.paymethod2);
		
		//捆绑
		if(type.equals("kunbang")){
			// g_looks is a comma-separated list of image paths relative to storeimaurl.
			initguanggao(good.getG_looks().split(","));
			// A null or empty purchase note hides the whole note container goumaixuzhi22, rather
			// than showing an empty text.
			if(good.getG_need_know()!=null&&!"".equals(good.getG_need_know())){
				goumaixuzhi2.setText(good.getG_need_know());
			}else{
				goumaixuzhi22.setVisibility(View.GONE);
			}
			
			shangpin_miaoshu2.setText(good.getG_description());

			shangpin_name2.setText(good.getG_name());

			// The price string is shown as given after a yuan sign, e.g. "12.5" becomes "¥12.5".
			shangpin_jiage2.setText("¥"+good.getG_price());

			// Wraps the sold count as 已售N件, e.g. 30 becomes 已售30件.
			sold2.setText("已售"+good.getG_sold()+"件");

			Log.i("getinfo","是否有货：："+good.getG_g_status());
			youhuo2.setText(good.getG_g_status());

			// Only the exact string "1" counts as supporting home delivery; every other value
			// shows the unsupported text.
			if(good.getG_hdelivery().equals("1")){

				huodaofukuan2.setText("支持送货上门");

			}else{

				huodaofukuan2.setText("不支持送货上门");
			}
			// Only "1" shows the online-only payment text; any other value shows the alternative
			// text.
			if(good.getG_online_pay().equals("1")){
				paymethod2.setText("仅支持在线支付");
			}else{
				paymethod2.setText("支持线上先下支付");
			}

			// Treats the spec-image field as absent when it is the literal "undefined", null or
			// empty. The literal is on the left, so that comparison cannot throw on null.
			if(!"undefined".equals(good.getG_agu_prics())&&good.getG_agu_prics()!=null&&!"".equals(good.getG_agu_prics())){

				// The single static spec image is hidden because the loaded images are appended to
				// guigecanshu2 instead.
				guigecanshuimg2.setVisibility(View.GONE);
				String[] aguPics = good.getG_agu_prics().split(",");

				for(int i = 0 ; i < aguPics.length ; i++){			
					// The ImageView passed in is only a load target; the bitmap comes back through
					// successLoad, which builds the view that is actually shown.
					UtilPhoto.displayWithImageLoaderListener(new ImageView(ShangpingXiangQing2Activity.this), storeimaurl+aguPics[i], new UtilPhoto.ImageLoaderRes() {

						@Override
						public void successLoad(Bitmap bitmap, String imgurl) {
							// Each bitmap gets a new view that fills the width and wraps its
							// height, so the images stack down the container.
							ImageView imageView = new ImageView(ShangpingXiangQing2Activity.this);  
							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(  
									ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);        
							imageView.setLayoutParams(params);     
							imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
							imageView.setImageBitmap(bitmap);
							guigecanshu2.addView(imageView);    
						}

						@Override
						public void failLoad(FailReason reason) {
							// A failed load is only logged and adds no view, so the section can
							// show fewer images than paths.
							Log.i("getinfo","错误消息:"+reason.getCause());
						} 
					});
				}
			}else{
				// With no spec images the whole spec section is hidden.
				guigecanshu2.setVisibility(View.GONE);
			}
			// Uses the same three absence checks as the spec images, here for the detail images
			// added to tuwenxq2.
			if(!"undefined".equals(good.getG_atl_pics())&&good.getG_atl_pics()!=null&&!"".equals(good.getG_atl_pics())){

				String[] strings = good.getG_atl_pics().split(",");
				//被下面循环的图片代替了
				tuwenxiangqingimg2.setVisibility(View.GONE);
				// Images are appended as their success callbacks arrive, one view per loaded path.
				for(int j = 0; j<strings.length;j++){
					new SmartImageView(this);
					WindowManager wm = getWindowManager();
					wm.getDefaultDisplay().getWidth();
					wm.getDefaultDisplay().getHeight();

					UtilPhoto.displayWithImageLoaderListener(new ImageView(ShangpingXiangQing2Activity.this), storeimaurl+strings[j], new UtilPhoto.ImageLoaderRes() {

						@Override
						public void successLoad(Bitmap bitmap, String imgurl) {

							ImageView imageView = new ImageView(ShangpingXiangQing2Activity.this);  
							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(  
									ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);        
							imageView.setLayoutParams(params);     
							imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
							imageView.setImageBitmap(bitmap);
							tuwenxq2.addView(imageView);    
						}

						@Override
						public void failLoad(FailReason reason) {
							Log.i("getinfo","错误消息:"+reason.getCause());
						} 
					});
				}

			}else{
				// No detail images hides the detail section entirely.
				tuwenxq2.setVisibility(View.GONE);
			}
		}else{
			// The zengpin branch fills the same views with the same rules as the goods branch,
			// reading from znepingood instead.
			initguanggao(znepingood.getG_looks().split(","));
			if(znepingood.getG_need_know()!=null&&!"".equals(znepingood.getG_need_know())){
				goumaixuzhi2.setText(znepingood.getG_need_know());
			}else{
				goumaixuzhi22.setVisibility(View.GONE);
			}
			
			shangpin_miaoshu2.setText(znepingood.getG_description());

			shangpin_name2.setText(znepingood.getG_name());

			shangpin_jiage2.setText("¥"+znepingood.getG_price());

			sold2.setText("已售"+znepingood.getG_sold()+"件");

			Log.i("getinfo","是否有货：："+znepingood.getG_g_status());
			youhuo2.setText(znepingood.getG_g_status());

			if(znepingood.getG_hdelivery().equals("1")){

				huodaofukuan2.setText("支持送货上门");

			}else{

				huodaofukuan2.setText("不支持送货上门");
			}
			if(znepingood.getG_online_pay().equals("1")){
				paymethod2.setText("仅支持在线支付");
			}else{
				paymethod2.setText("支持线上先下支付");
			}

			// The same "undefined", null and empty checks decide whether spec images are shown for
			// this item.
			if(!"undefined".equals(znepingood.getG_agu_pics())&&znepingood.getG_agu_pics()!=null&&!"".equals(znepingood.getG_agu_pics())){

				guigecanshuimg2.setVisibility(View.GONE);
				String[] aguPics = znepingood.getG_agu_pics().split(",");

				for(int i = 0 ; i < aguPics.length ; i++){			
					UtilPhoto.displayWithImageLoaderListener(new ImageView(ShangpingXiangQing2Activity.this), storeimaurl+aguPics[i], new UtilPhoto.ImageLoaderRes() {

						@Override
						public void successLoad(Bitmap bitmap, String imgurl) {
							ImageView imageView = new ImageView(ShangpingXiangQing2Activity.this);  
							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(  
									ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);        
							imageView.setLayoutParams(params);     
							imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
							imageView.setImageBitmap(bitmap);
							guigecanshu2.addView(imageView);    
						}

						@Override
						public void failLoad(FailReason reason) {
							Log.i("getinfo","错误消息:"+reason.getCause());
						} 
					});
				}

			}else{
				guigecanshu2.setVisibility(View.GONE);
			}
			// Detail images for this item follow the same absence rules and are appended to
			// tuwenxq2.
			if(!"undefined".equals(znepingood.getG_atl_pics())&&znepingood.getG_atl_pics()!=null&&!"".equals(znepingood.getG_atl_pics())){
				//被下面循环的图片代替了
				tuwenxiangqingimg2.setVisibility(View.GONE);
				String[] strings =  znepingood.getG_atl_pics().split(",");


				for(int j = 0; j<strings.length;j++){

					UtilPhoto.displayWithImageLoaderListener(new ImageView(ShangpingXiangQing2Activity.this), storeimaurl+strings[j], new UtilPhoto.ImageLoaderRes() {

						@Override
						public void successLoad(Bitmap bitmap, String imgurl) {
							// Logs each URL that loaded, before its view is appended.
							Log.i("getinfo","成功地址"+imgurl);
							ImageView imageView = new ImageView(ShangpingXiangQing2Activity.this);  
							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(  
									ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);        
							imageView.setLayoutParams(params);     
							imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
							imageView.setImageBitmap(bitmap);
							tuwenxq2.addView(imageView);    
						}

						@Override
						public void failLoad(FailReason reason) {
							Log.i("getinfo","错误消息:"+reason.getCause());
						} 
					});
				}

			}else{
				tuwenxq2.setVisibility(View.GONE);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		// Only the back button's id is handled; it closes this screen with finish.
		switch (v.getId()) {
		case R.id.shangpin_fanhui2:
			finish();
			break;

		default:
			break;
		}
	}

}
