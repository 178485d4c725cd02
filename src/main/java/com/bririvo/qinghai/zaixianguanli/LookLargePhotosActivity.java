/*
 * Loads one post, identified by the "identity" intent extra, and pages through its images
 * full-size with an "n/total" counter. onCreate binds the views and registers a page callback that
 * updates the counter, then getImgInfo requests the post. On success each image path becomes an
 * ImageView and the list is handed to LunTanPagerView, which sets up the pager.
 */
package com.bririvo.qinghai.zaixianguanli;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.Apps;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.ImageUtil;
import com.bririvo.qinghai.util.LunTanPagerView;
import com.bririvo.qinghai.util.VTPageViewSC;
import com.bririvo.util.PathMap;

import java.util.ArrayList;
import java.util.List;

public class LookLargePhotosActivity extends BaseActivityNew{
	private ViewPager guanggao;
	private SharedPreferences preferences;
	private String identity;
	private List<PathMap> list_image = new ArrayList<PathMap>();
	private List<PathMap> list = new ArrayList<PathMap>();
	private PathMap pathmap;
	private TextView number;
	private LinearLayout mNumLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lookphotos);

		findViews();
		// The counter reads the pager's adapter count, so it assumes the pager is populated when
		// called; position 0 of 5 pages shows "1/5".
		VTPageViewSC.getCallBack(new VTPageViewSC.textCallBack() {
			public void setGuanggaoText(int position)
			{
				
			}
			public void setNumberText(int postition) {
				
				number.setText((postition+1) + "/" +guanggao.getAdapter().getCount());
			}
		});
		getImgInfo();
		
	}
	@SuppressWarnings("unused")
	private void findViews() {
		number = (TextView) findViewById(R.id.number);
		preferences = Common.getSharedPreferences(LookLargePhotosActivity.this);
		//自定义轮播图显示数量layout
		mNumLayout = (LinearLayout)findViewById(R.id.mNumLayout);
		guanggao = (ViewPager) findViewById(R.id.adv_pager);
	}
	private void getImgInfo() {
		PathMap map = Common.getArgs(getApplicationContext());
		map.put("identity", getIntent().getStringExtra("identity"));
		HttpKit.create().get(this, "/Client/SBBSList/show", map, new HttpPathMapResp() {
			
			@Override
			public void success(PathMap success) {
				Log.v("大图", success.toString());
				pathmap = success.getPathMap("show_data");
				List<PathMap> imgList = new ArrayList<PathMap>();
				List<String>	imagelist	=	pathmap.getList("img", String.class);//获取图片列表
				// The pager is made visible only when there is at least one image; an empty list
				// leaves it as the layout defines.
				if (imagelist.size()!=0) {
					guanggao.setVisibility(View.VISIBLE);
					initimage(imagelist);
				}
			}
			
			@Override
			public void fail(HttpError fail) {
				Toast.makeText(LookLargePhotosActivity.this, fail.getMessage(), Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	private void initimage(List<String>	path) {
		//自定义viewpager
		LunTanPagerView apage		=	new	LunTanPagerView(guanggao,setImgData(path),this);
		apage.initViewPager();   //初始化 数据
	}
	
	@SuppressWarnings("unused")
	protected List<View> setImgData(List<String>	path) {
		List<View> advPics = new ArrayList<View>();
		for (int i = 0; i < path.size(); i++) {
			ImageView img = new ImageView(this);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			// The full URL is the Apps.imageUrl() prefix followed by the relative path from the
			// response.
			img.setTag(Apps.imageUrl()+ path.get(i));
			
			// An empty path gets the placeholder directly, without a cache lookup.
			if (!path.get(i).equals("")) {
				if (!ImageUtil.IMAGE_Artwork_CACHE.get(Apps.imageUrl()+ path.get(i), img)) 
				{
					// A false return from the cache lookup also falls back to the placeholder
					// image.
					img.setImageResource(R.drawable.no_pic);
				}
			}else {
				img.setImageResource(R.drawable.no_pic);
			}
			// One view per path, in order, so page index equals image index.
			advPics.add(img);
		}
		return advPics;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) finishes and consumes the event; repeats from
		// a held key go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
