/*
 * Shows one forum post's images in a swipeable pager. It fetches the post named by the "identity"
 * extra and reads its img list. It builds one ImageView per entry and hands them to
 * LunTanPagerView. The callback registered through VTPageViewSC writes an "n/total" counter using
 * imageCount, which initimage sets before the pager is built.
 */
package com.bririvo.qinghai.shouye;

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

public class LookPhotosActivity extends BaseActivityNew{

	private LinearLayout mNumLayout;
	private SharedPreferences preferences;
	private TextView number;
	private ViewPager guanggao;
	private PathMap pathmap ;
    private List<PathMap> list_image=new ArrayList<PathMap>();
	/**
	 * Total shown in the counter; it is set from the image list size in initimage.
	 */
	private int imageCount;
	private List<PathMap> list=new ArrayList<PathMap>();
	private String identity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lookphotos);
		findViews();
		VTPageViewSC.getCallBack(new VTPageViewSC.textCallBack() {
			@Override
			public void setNumberText(int postition) {
				// Zero-based page to one-based text: position 2 of 5 images shows "3/5".
				number.setText((postition+1)+"/"+imageCount);
			}
			@Override
			public void setGuanggaoText(int position) {
			}
		});
		getImgInfo();
	}
	private void findViews(){
		number=(TextView) findViewById(R.id.number);
		preferences = Common.getSharedPreferences(LookPhotosActivity.this);
		mNumLayout = (LinearLayout) findViewById(R.id.mNumLayout);
		guanggao=(ViewPager) findViewById(R.id.adv_pager);
	}
	private void getImgInfo(){
		PathMap map = Common.getArgs(getApplicationContext());
		map.put("identity", getIntent().getStringExtra("identity"));
		HttpKit.create().get(this,"/Client/BBSList/show",map,new HttpPathMapResp() {
			@Override
			public void success(PathMap success) {
				Log.v("相册详情", success.toString());
				pathmap=success.getPathMap("show_data");
				List<String> list_image1=new ArrayList<String>();
				list_image1=pathmap.getList("img", String.class);
				// The pager is made visible only when the post has at least one image.
				if(list_image1.size()!=0){
					guanggao.setVisibility(View.VISIBLE);
					initimage(list_image1);
				}

			}
			@Override
			public void fail(HttpError fail) {
				Toast.makeText(LookPhotosActivity.this,fail.getMessage(), Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	private void initimage(List<String> path){
		imageCount=path.size();
		LunTanPagerView apage=new LunTanPagerView(guanggao,setImgData(path),LookPhotosActivity.this);
		apage.initViewPager();
	}
	protected List<View> setImgData(List<String> path) {
		List<View> advPics = new ArrayList<View>();
		for (int i = 0; i < path.size(); i++) {
			ImageView img = new ImageView(this);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					
				}
			});
			// The part after the first '|' is the file name joined to the image base URL:
			// "a|b.jpg" gives base plus "b.jpg". An entry without '|' gives an empty name and the
			// placeholder.
			String[] parts=path.get(i).split("\\|",-1);
			String name=parts.length>1?parts[1]:"";
			img.setTag(Apps.imageUrl()+name);
			if(!name.equals("")){
				// The placeholder is set when the cache call returns false.
				if (!ImageUtil.IMAGE_Artwork_CACHE.get(Apps.imageUrl()+name,img)) {	
					img.setImageResource(R.drawable.no_pic);
				}
			}else{
				img.setImageResource(R.drawable.no_pic);
			}

			advPics.add(img);
		}
		return advPics;
	}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the first back press finishes the screen; repeats from a held key go to the
			// default handling.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
				this.finish();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		
}
