/*
 * Runs the startup screen. When a network connection is up, it fetches a page of startup images
 * from the server and shows them in a ViewPager that a background thread advances every three
 * seconds. After the last image it routes the user on, using the login state kept in shared
 * preferences. Without a connection it skips the images and routes straight away, by whether a
 * user name is stored. The request callback fills the shared image list before the pager views are
 * built, and the timer thread reaches the UI only through a Handler whose message codes mark a
 * middle page or the last page.
 */
package com.bririvo.qinghai.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.trinea.android.common.service.impl.ImageSDCardCache;
import cn.trinea.android.common.service.impl.RemoveTypeLastUsedTimeFirst;
import cn.trinea.android.common.util.ObjectUtils;

import com.bririvo.kits.Apps;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.linshi.VTPageViewKaiji;
import com.bririvo.qinghai.shouye.MainTabActivity;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.ImageUtil;
import com.bririvo.util.PathMap;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "HandlerLeak", "NewApi" }) public class LoginStartActivity extends BaseActivityNew {
	// Preferences from Common.getSharedPreferences. They are read for _user_name, _token and
	// _group_identity, and their token and group keys are blanked on a re-login failure.
	SharedPreferences share;
	// Startup image entries from each successful response, appended in order. One pager view is
	// built per entry, and each entry's thumbnail value is appended to Apps.imageUrl() to form its
	// image address.
	private List<PathMap> list = new ArrayList<PathMap>();
	
	// Page number sent with the image request. It starts at 1 and goes up by one when the response
	// reports more pages than the current one.
	private int page = 1;
	private int page_size = 10;// 每页条数
	ViewPager pager;//定义滑动对象
	ViewGroup group;//定义读取布局
	
	
	// Message codes for the timer Handler: otherPage (0) advances the pager and lastPage (1)
	// routes the user on. They must differ, or every tick would be read the same way.
	int otherPage = 0;
	int lastPage = 1;
	
	// Screen size captured in findView. It is static so the static cache callback can use it as
	// the thumbnail target size.
	private static int width;
	private static int height;
	
	// SD-card image cache configured once in the static block. It stores files under an imageCache
	// folder on external storage and removes the least recently used files first when full.
	private static final ImageSDCardCache IMAGE_SD_CACHE_ICON;

	static {
		ImageSDCardCache.OnImageSDCallbackListener imageCallBack = new ImageSDCardCache.OnImageSDCallbackListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void onImageLoaded(String imageUrl, String imagePath, View view, boolean isInCache) {
				// Decodes only when the view's tag still equals the loaded URL, so a view since
				// tagged with another URL is not given a stale image. The file is cut to a
				// width-by-height thumbnail, and OPTIONS_RECYCLE_INPUT recycles the full-size
				// bitmap.
				if (view != null) {
					ImageView imageView = (ImageView) view;
					String imageTag = imageView.getTag().toString();
					if (ObjectUtils.isEquals(imageTag, imageUrl)) {
						Bitmap bm = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imagePath), width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
						imageView.setImageBitmap(bm);
					}
				}
			}
		};
		IMAGE_SD_CACHE_ICON = new ImageSDCardCache();
		IMAGE_SD_CACHE_ICON.setFileNameRule(new ImageUtil.MyFileNameRule());
		IMAGE_SD_CACHE_ICON.setCacheFullRemoveType(new RemoveTypeLastUsedTimeFirst<String>());
		IMAGE_SD_CACHE_ICON.setOnImageSDCallbackListener(imageCallBack);
		IMAGE_SD_CACHE_ICON.setCacheFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "imageCache");
	}
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_start);
		share = Common.getSharedPreferences(getApplicationContext());
		ConnectivityManager mConnectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // Only a connected, available network leads to the image request. Views are looked up
        // first because the response callback builds pages into them.
        if (mNetworkInfo != null && mNetworkInfo.isAvailable()&&mNetworkInfo.isConnected())
        {
    		findView();
    		getImage();
        }else{
        	// On the offline path, a stored user name leads to the main tabs and an empty one to
        	// the login screen. Either way this activity is finished so Back does not return to
        	// it.
        	Log.i("getinfo","用户名为:"+share.getString("_user_name", ""));
			if(share.getString("_user_name", "").equals("")){
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
				finish();
			}else{
				Intent intent = new Intent(this,MainTabActivity.class);
				startActivity(intent);
				finish();
			}
        }
		
	}
	
	//获取屏幕尺寸和控件
	private void findView() {
		width = getScreenWidth();
		height = getScreenHeight();
		pager = (ViewPager) findViewById(R.id.start_pager);
		group = (ViewGroup) findViewById(R.id.start_group);
	}
	//每3秒自动滑到下一页，最后一页后跳转
		private void welcomeUI(final List<PathMap> list) {
			new Thread(new Runnable() {
				public void run() {
					try {
						for(int i = 0;i<list.size();i++){
							Thread.sleep(3000);
							Message msg = new Message();
							if(i == list.size()-1){
								msg.what = lastPage;
							}else{
								msg.what = otherPage;
							}
							msg.obj = i;
							welHandler.sendMessage(msg);
						}	
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();

		}
		//消息处理 处理Handler消息
		private Handler welHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == otherPage){
					// msg.obj carries the index of the image just shown, so the pager moves to the
					// one after it.
					pager.setCurrentItem((Integer) msg.obj+1);
				}else if(msg.what == lastPage){
					welcomeFunction();
				}
			}
		};
		// Routes by stored state: a token and a chosen group open the main tabs, a token without a
		// group opens the group picker XiaoquActivity, and no token opens the login screen.
		// finish() runs in every case so this screen leaves the back stack.
		public void welcomeFunction(){
			//判断登陆状态
			if(!share.getString("_token", "").equals("")){
				if(!share.getString("_group_identity", "").equals("")){
					Intent intent = new Intent(this,MainTabActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(this,XiaoquActivity.class);
					startActivity(intent);
				}
			}else{
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
			}
			finish();
		}
	/*****************         初始化页面数据开始      ********************/
	private void getImage() {
		// Common.getArgs supplies the base request arguments, and page and page_size (10) are
		// added for the paged image list.
		PathMap paramer = Common.getArgs(this);
		paramer.put("page", page);
		paramer.put("page_size", page_size);
		HttpKit.create().get(this, "/Qhsg/BeginImage/index/alt/json", paramer,
				new HttpPathMapResp() {
					@Override
					public void success(PathMap path) {
				        // Without show_data, or with an empty show_data, there is nothing to show,
				        // so the user is routed on at once.
				        if(path.getList("show_data",PathMap.class)!=null && !path.getList("show_data",PathMap.class).isEmpty()){
				        	List<PathMap> data = path.getList("show_data",PathMap.class);
				    		list.addAll(data);
				    		Log.i("getinfo", "开机图片:"+list.toString());
				    		// When the page block's total exceeds its current value, page is
				    		// raised for a following request. A missing page block only shows a
				    		// no-data toast; the images already received are still displayed and
				    		// timed.
				    		if(path.get("page")!=null){
								PathMap page_message=path.getPathMap("page");
								int total = page_message.getInt("total");
								int current =  page_message.getInt("current");
								if(total>current ){
									page++ ;
								}
				    		}else{
				    			Log.i("getinfo", "暂无数据");
				    			showToastMessage("暂无数据");
				    		}
				    		// initView has to run after list.addAll, since it builds one view per
				    		// entry in list. The timer is given this response's entries, so it
				    		// ticks once per image just received.
				    		initView();
							welcomeUI(data);
				        }else{
				        	Log.i("getinfo", "错误");
				        	welcomeFunction();
				        }    		
					}
					@Override
					public void fail(HttpError result) {
						// Only a message containing the re-login phrase is handled. The token and
						// every stored group field are blanked, each with its own commit, and then
						// the login screen opens.
						if(result.getMessage().indexOf("重新登录")!=-1){
							showToastMessage(result.getMessage());
							share.edit().putString("_token", "").commit();
							share.edit().putString("_group_arr_identity", "").commit();
				    		share.edit().putString("_group_arr_name", "").commit();
				    		share.edit().putString("_group_arr_type", "").commit();
				    		share.edit().putString("_group_arr_doorplate", "").commit();
				    		share.edit().putString("_group_identity", "").commit();
				    		share.edit().putString("_group_name", "").commit();
				    		share.edit().putString("_group_type", "").commit();
				    		share.edit().putString("_group_doorplate", "").commit();
				    		Intent intent = new Intent(LoginStartActivity.this,LoginActivity.class);
							startActivity(intent);
							finish();
						}
					}
				});
	}
	/***********************页面初始加载**********************/
	private void initView() {
		// Hands the pager, the indicator container, the image views and the application context to
		// VTPageViewKaiji, then sets the indicator drawables before initViewPager.
		VTPageViewKaiji apv = new VTPageViewKaiji(
				pager, group, setImgGuangGaoData(),
				getApplicationContext());
		apv.changePointSelectedImg(R.drawable.shouye_shangmian1, R.drawable.shouye_shangmian2); // 设置广告图片滚动位置指示图标
		apv.initViewPager(); // 初始化广告数据Pager
	}
	/*****************      初始化通告开始      ********************/
	protected List<View> setImgGuangGaoData() {
			// Builds one ImageView per entry in list, stretched with FIT_XY to fill its page.
			List<View> advPics = new ArrayList<View>();
			for (int i = 0; i < list.size(); i++) {
				ImageView imgGuangao = new ImageView(this);
				imgGuangao.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});
				imgGuangao.setScaleType(ImageView.ScaleType.FIT_XY);
				// A new BitmapUtils is made for each view and loads the image asynchronously,
				// showing the gguide drawable while loading and if loading fails.
				BitmapUtils mBitmapUtils = new BitmapUtils(getApplicationContext());
				mBitmapUtils.configDefaultLoadingImage(R.drawable.gguide);
				mBitmapUtils.configDefaultLoadFailedImage(R.drawable.gguide);
				mBitmapUtils.display(imgGuangao,Apps.imageUrl()+list.get(i).getString("thumbnail"));
				advPics.add(imgGuangao);
			}
			return advPics;
	}

}
