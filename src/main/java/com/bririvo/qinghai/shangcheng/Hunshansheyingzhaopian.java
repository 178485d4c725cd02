/*
 * Shows a swipeable gallery of images with captions for the item named by the Intent's "identity".
 * onCreate finds views, registers caption and counter callbacks with VTPageViewSC, and then posts
 * a request with charter "Y", identity and the stored token. On success the "produtAdvertlist"
 * entries are appended to list_image, and VTPageViewSC builds the pager and indicator from one
 * ImageView per entry. Page changes call back into this class, which reads captions and the total
 * from list_image.
 */
package com.bririvo.qinghai.shangcheng;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.activity.BaseActivity;
import com.bririvo.kits.Apps;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.linshi.MyDialog;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.VTPageViewSC;
import com.bririvo.util.PathMap;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class Hunshansheyingzhaopian extends BaseActivity{
	private ViewPager guanggao;
	private LinearLayout mNumLayout;
	private List<PathMap> list_image=new ArrayList<PathMap>();
	private Intent intent;
	private String identity;
	private TextView number;//当前图片序号/图片总数量
	private TextView tv_photo;
	private List<PathMap> list=new ArrayList<PathMap>();
	private PathMap pathmap;
	private Button setting;//设置
	private SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huishasheying_zhaopian);
		findViews();
		// The callbacks are registered before the request, so they exist when the pager is built;
		// both index list_image, so pager positions must match its order.
		VTPageViewSC.getCallBack(new VTPageViewSC.textCallBack() {
			
			@Override
			public void setGuanggaoText(int postition) {
				tv_photo.setText(list_image.get(postition).getString("description"));
			}
			
			@Override
			public void setNumberText(int x) {
				// Positions are zero-based, so x = 0 with 5 images shows "1/5".
				number.setText((x+1)+"/"+list_image.size());
			}
		});
		getImgInfo();
	}
	
	private void findViews(){
		number=(TextView)findViewById(R.id.number);
		
		setting=(Button)findViewById(R.id.btn_set);
		
		tv_photo=(TextView)findViewById(R.id.tv_photo);
		preferences=Common.getSharedPreferences(this);
		intent=getIntent();
		identity=intent.getStringExtra("identity");
		mNumLayout=(LinearLayout)findViewById(R.id.mNumLayout);
		guanggao=(ViewPager)findViewById(R.id.adv_pager);
	}
	
	private void getImgInfo(){
		PathMap pathMap = new PathMap();
		pathMap.put("charter", "Y");
		pathMap.put("identity", getIntent().getStringExtra("identity"));
		// The token comes from the "_token" preference, and an empty string is sent when it is
		// absent.
		pathMap.put("token", preferences.getString("_token", ""));
		HttpKit.create().post(this, 
				"/ShoppingMall/GoodsManage/show/alt/json",
				pathMap, new HttpPathMapResp() {
					
					@Override
					public void success(PathMap result) {
						pathmap=result.getPathMap("show_data");
						List<PathMap>zhucaiList=pathmap.getList("produtAdvertlist", PathMap.class);
						// A missing list leaves list_image empty and builds no pager; addAll
						// appends, so results accumulate in list_image.
						if(zhucaiList!=null){
							list_image.addAll(zhucaiList);
							initguanggao(list_image);
						// The caption is set only when at least one image is present.
						if(!list_image.isEmpty()){
							tv_photo.setText(list_image.get(0).getString("description"));
						}
						}
					}
					
					@Override
					public void fail(HttpError error) {
						Toast.makeText(Hunshansheyingzhaopian.this, error.getMessage(),Toast.LENGTH_SHORT).show();
						// Only this exact error message opens the login dialog; other failures
						// just show the toast.
						if("登录已失效".equals(error.getMessage())){
							MyDialog.isLoginDialog(Hunshansheyingzhaopian.this);
						}
					}
				});
	}
	private void initguanggao(List<PathMap> path) {
		VTPageViewSC aPage=new VTPageViewSC(guanggao,mNumLayout,setImgGuangGaoData(path),getApplicationContext());
		aPage.initViewPager();
	}
	
	/**
	 * 获取广告里面的图片
	 */
	protected List<View> setImgGuangGaoData(List<PathMap> path) {
		// Builds one stretched (FIT_XY) ImageView per entry, loading the base image URL plus
		// "thumbnail" with a placeholder for both loading and failure. It indexes list_image by j,
		// which lines up with path because initguanggao is called with list_image.
		List<View> advPics = new ArrayList<View>();
		for (int j = 0; j < path.size(); j++) {
			ImageView img = new ImageView(this);
			img.setScaleType(ImageView.ScaleType.FIT_XY);

			BitmapUtils util = new BitmapUtils(getApplicationContext());
			util.configDefaultLoadingImage(R.drawable.morentubiao);
			util.configDefaultLoadFailedImage(R.drawable.morentubiao);
			util.display(img,Apps.imageUrl()+list_image.get(j).getString("thumbnail"));
			advPics.add(img);
		}
		return advPics;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		// The first back press finishes and consumes the event; repeats from a held key and all
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
}
