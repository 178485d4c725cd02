/*
 * Shows the profile of the user named by the "identity" extra of the starting intent. onCreate
 * binds the views and calls getInfo, which sends the stored token and that identity to the profile
 * shows endpoint. The success callback fills name, sex, birthday, sign, age, mail and phone,
 * choosing the phone label from the stored _actype. Only the back button is wired to onClick here,
 * and the settings button is hidden.
 */
package com.bririvo.qinghai.personalcenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.ui.NetImageView;
import com.bririvo.util.PathMap;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalDetailActivity extends BaseActivityNew implements
		View.OnClickListener {

	private Button back, btn_set;
	private TextView qianming, title, name, sex, tel, teltext, tel_title, birthday,
			xiaoqu, age, email, bianji, tv_dingdan, tv_collect,
			tv_shoppingcart, tv_jifen;
	private PathMap pathmap;
	private SharedPreferences preferences;
	private String isMaster;
	private PopupWindow pop;
	private NetImageView image;
	/**
	 * Both fields are bound to the same animimageview id in findview, so they refer to one view.
	 */
	private ImageView imageViewanim, imageViewan;
	private String mobile_public;
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>();
	private StringBuffer sb = new StringBuffer();
	String head_head_portrait = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_detail);
		findview();
		getInfo();
	}

	private void findview() {

		imageViewan = (ImageView) findViewById(R.id.animimageview);
		// The view is hidden here, but findview and getInfo start its animation again right after.
		imageViewan.setVisibility(View.GONE);
		preferences = Common.getSharedPreferences(PersonalDetailActivity.this);
		back = (Button) findViewById(R.id.btn_back);
		btn_set = (Button) findViewById(R.id.btn_set);
		// The settings button is hidden and never given a listener, so of onClick's cases only the
		// back button is wired.
		btn_set.setVisibility(View.GONE);
		back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.tv_title);
		title.setText("个人中心");
		name = (TextView) findViewById(R.id.name);
		sex = (TextView) findViewById(R.id.sextext);
		tel_title = (TextView) findViewById(R.id.tel);
		birthday = (TextView) findViewById(R.id.birthdaytext);

		// teltext shows the number and tel_title shows its label.
		teltext = (TextView) findViewById(R.id.teltext);
		tel_title = (TextView) findViewById(R.id.tel);
		xiaoqu = (TextView) findViewById(R.id.xiaoqutext);
		age = (TextView) findViewById(R.id.agetext);
		email = (TextView) findViewById(R.id.email);
		qianming = (TextView) findViewById(R.id.qianmingtext);
		image = (NetImageView) findViewById(R.id.image);

		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);

	}

	private void getInfo() {
		MyAnim anim = new MyAnim();
		// Starts the loading animation on each call, including a reload from onActivityResult.
		anim.setImageviewAnim(imageViewan);
		// getStringExtra returns null when the intent carries no "identity" extra.
		String ss = getIntent().getStringExtra("identity");

		// The request arguments are built here from the stored _token and the identity, not from
		// Common.getArgs.
		PathMap map = new PathMap();
		map.put("token", preferences.getString("_token", ""));
		map.put("identity", ss);
		Log.d("map", "---" + ss);
		map.put("token", preferences.getString("_token", ""));
		map.put("identity", ss);
		Log.d("map", "---" + ss);

		HttpKit.create().get("/Authentication/Profile/shows/alt/json", map,
				new HttpPathMapResp() {
					public void success(PathMap pathmaps) {
						// Hides the loading view as soon as a response arrives; the last line of
						// this callback hides the same view again.
						imageViewan.setVisibility(View.GONE);
						Log.i("getinfo", "个人中心" + pathmaps);
						Log.i("getinfo",
								"电话：：："
										+ Common.getSharedPreferences(
												PersonalDetailActivity.this)
												.getString("_dianhuahaoma", ""));
						Log.i("getinfo", "个人中心" + pathmaps);
						Log.i("getinfo",
								"电话：：："
										+ Common.getSharedPreferences(
												PersonalDetailActivity.this)
												.getString("_dianhuahaoma", ""));
						pathmap = pathmaps.getPathMap("show_data");
						String[] head_portrait = pathmap
								.getString("head_portrait").split("\\|");
						BitmapUtils bitmapUtils = new BitmapUtils(
								PersonalDetailActivity.this
										.getApplicationContext());
						bitmapUtils
								.configDefaultLoadingImage(R.drawable.morentubiao);
						bitmapUtils
								.configDefaultLoadFailedImage(R.drawable.morentubiao);
						bitmapUtils.display(image, Apps.imageUrl()
								+ head_portrait[0]);
						// The visibility flag is read first and tested in the phone check below.
						String Mode = pathmap.getString("mobile_public");

						name.setText(pathmap.getString("fullname"));
						// Codes "0", "1" and "2" map to fixed labels; any other code leaves the
						// sex text as it was.
						if (pathmap.getString("sex").equals("0")) {
							sex.setText("保密");
						} else if (pathmap.getString("sex").equals("1")) {
							sex.setText("男");
						} else if (pathmap.getString("sex").equals("2")) {
							sex.setText("女");
						}
						birthday.setText(pathmap.getString("birthday"));
						qianming.setText(pathmap.getString("sign"));
						// The "system" account type gets the login-account label; both an empty
						// type and any other type fall back to the phone label.
						if (!"".equals(preferences.getString("_actype", ""))) {
							if (preferences.getString("_actype", "").equals(
									"system")) {
								tel_title.setText("登录帐号:");
							} else {
								tel_title.setText("电话:");
							}
						} else {
							tel_title.setText("电话:");
						}
						age.setText(pathmap.getString("age"));
						Log.i("getinfo", "个人公开-1-1-1-1-11-1-11-");
						email.setText(pathmap.getString("mail"));
						Log.i("getinfo", "\u4e2a\u4eba\u516c\u5f0000000000000000000000");
						// the number is shown only when made public, to its owner, or to system accounts
						if (Mode.equals("yes")
								|| pathmap
										.getString("mobile")
										.equals(Common
												.getSharedPreferences(
														PersonalDetailActivity.this)
												.getString("_phone_number", ""))
								|| Common
										.getSharedPreferences(
												PersonalDetailActivity.this)
										.getString("_actype", "").equals(
												"system")) {
							Log.i("getinfo", "个人公开11111111");
							teltext.setText(pathmap.getString("mobile"));
						} else {
							Log.i("getinfo", "个人公开22222222");
							// The same fixed asterisks are shown whatever the real number's
							// length.
							teltext.setText("***********");
						}

						imageViewanim.setVisibility(View.GONE);
					}

					@Override
					public void fail(HttpError error) {
						// On failure only the animation is hidden; every profile field keeps its
						// layout text.
						imageViewanim.setVisibility(View.GONE);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Reloads only for request code 0 with result code 1.
		if (requestCode == 0) {
			if (resultCode == 1) {
				getInfo();
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Back closes the screen; btn_set shows the popup below the pressed button.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_set:
			pop.showAsDropDown(v);
			break;

		}

	}

}
