/*
 * Base activity that prepares shared helpers for the screens built on it. onCreate decodes a
 * default add-picture bitmap and reads the API and image base URLs and the stored token. It then
 * opens the "qh_phone" database with a PhoneNum table and sets up the cache, camera and
 * preferences helpers before starting JPushInterface. onResume and onPause forward to
 * MobclickAgent and JPushInterface.
 */
package com.bririvo.qinghai;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bririvo.activity.BaseActivity;
import com.bririvo.kits.Apps;
import com.bririvo.qinghai.po.PhoneNum;
import com.bririvo.qinghai.util.ACache;
import com.bririvo.qinghai.util.CameraUtil;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.Res;
import com.bririvo.qinghai.util.ShareUtiles;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

public class BaseActivityNew extends BaseActivity {
	/**
	 * Static, so it is shared by every instance and decoded again on each onCreate.
	 */
	public static Bitmap bimap;
	public DbUtils dbUtils;
	public ACache mACache;
	public CameraUtil cameraUtil;
	public ShareUtiles shareUtiles;
	public String storeurl;
	public String storeimaurl;
	/**
	 * Stored "_token" value, or an empty string when none is saved.
	 */
	public String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses call super.onCreate first and then set their own layout, which replaces this
		// one.
		setContentView(R.layout.baseactivity);
		System.out.println("ActivityName:" + this.getClass().getName());
		Res.init(this);
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
		storeurl = Apps.apiUrl();
		storeimaurl = Apps.imageUrl();
		token = Common.getSharedPreferences(this).getString("_token", "");

		DbUtils.DaoConfig config = new DbUtils.DaoConfig(this);
		config.setDbName("qh_phone");
		config.setDbVersion(1);
		dbUtils = DbUtils.create(config);
		// A failure to create the table is only printed; dbUtils stays set and onCreate continues.
		try {
			dbUtils.createTableIfNotExist(PhoneNum.class);
		} catch (DbException e) {
			e.printStackTrace();
		}

		mACache = ACache.get(this);
		cameraUtil = CameraUtil.getInstance(getApplicationContext());
		shareUtiles = ShareUtiles.getInstance();
		// The preferences helper works on the file named "qh_pz".
		shareUtiles.initSharedPreferences(getApplicationContext(), "qh_pz");	
		JPushInterface.init(this);
    	JPushInterface.setDebugMode(true); 
		overridePendingTransition(R.anim.activityopenleft,
				R.anim.activityopenout);
	}

	// 弹出消息
	public void makeToast(String txt) {
		Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name is the fixed "SplashScreen" for every subclass, and onPause ends the same
		// name.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
