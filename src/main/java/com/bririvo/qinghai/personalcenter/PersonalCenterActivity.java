/*
 * Shows a profile fetched from the profile show endpoint with the arguments from Common.getArgs.
 * onCreate binds the views, wires the clicks and starts the request. The success callback fills
 * the views and keeps the returned show_data map in pathmap, which onClick later reads to fill the
 * editor's extras. A loading animation runs until the request returns, on either path. The
 * settings button drops down a popup built once from community lists kept in shared preferences.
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
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.ui.NetImageView;
import com.bririvo.util.PathMap;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterActivity extends BaseActivityNew implements View.OnClickListener{

	private Button back, btn_set;
	private TextView	 qianming, title, name, sex, tel, birthday, xiaoqu, age, email, bianji,tv_dingdan,tv_collect,tv_shoppingcart,tv_jifen;
	private PathMap pathmap;
	private SharedPreferences preferences;
	/**
	 * Holds the stored _actype value, read once in findview; the value "system" unmasks the phone
	 * number in the success callback.
	 */
	private String isMaster;
	private PopupWindow pop;
	private NetImageView image;
	private ImageView imageViewanim;
	private String mobile_public;
	/**
	 * list_group and s_list are filled from preferences by MyPopVoid and handed to the popup along
	 * with the preferences.
	 */
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>();
	/**
	 * Collects the joined street names in the success callback; x takes its text after each
	 * append.
	 */
	private StringBuffer sb = new StringBuffer();
	String head_head_portrait = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalcenter_main);
		// findview must come first, because setListener and the request callback both use the
		// views it assigns.
		findview();
		setListener();
		getInfo();
	}

	private void findview() {

		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);

		// Preferences are loaded here before isMaster and the popup lists are read from them.
		preferences = Common.getSharedPreferences(PersonalCenterActivity.this);
		isMaster = preferences.getString("_actype", "");
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences, s_list);
		pop =  MyPopVoid.initpopupwindow(pop,this,s_list, list_group, preferences);
		
		bianji = (TextView) findViewById(R.id.bianji);
		tv_dingdan = (TextView) findViewById(R.id.mydingdan);
		tv_collect = (TextView) findViewById(R.id.mycollect);
		tv_shoppingcart = (TextView) findViewById(R.id.shoppingcart);
		tv_jifen = (TextView) findViewById(R.id.myjifen);
		btn_set = (Button)findViewById(R.id.btn_set);
		
		back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("个人中心");
		name = (TextView) findViewById(R.id.name);
		sex = (TextView) findViewById(R.id.sextext);
		tel = (TextView) findViewById(R.id.teltext);
		birthday = (TextView) findViewById(R.id.birthdaytext);
		xiaoqu = (TextView) findViewById(R.id.xiaoqutext);
		age = (TextView) findViewById(R.id.agetext);
		email = (TextView) findViewById(R.id.email);
		qianming = (TextView) findViewById(R.id.qianmingtext);
		image = (NetImageView) findViewById(R.id.image);
		bianji.setClickable(false);

	}

	private void setListener() {
		bianji.setOnClickListener(this);
		back.setOnClickListener(this);
		btn_set.setOnClickListener(this);
		tv_dingdan.setOnClickListener(this);
		tv_collect.setOnClickListener(this);
		tv_shoppingcart.setOnClickListener(this);
		tv_jifen.setOnClickListener(this);

	}

	/**
	 * Runs once from onCreate and again when onActivityResult sees request code 0 with result code
	 * 1; the views are only written inside the callbacks.
	 */
	private void getInfo() {
		PathMap map = Common.getArgs(PersonalCenterActivity.this);
		HttpKit.create().get("/Authentication/Profile/show/alt/json", map,
				new HttpPathMapResp() {
					public void success(PathMap pathmaps) {
						Log.i("getinfo", "个人中心" + pathmaps);
						String x = null;
						pathmap = pathmaps.getPathMap("show_data");
						// Only the first '|'-separated entry is shown, e.g. "a.jpg|b.jpg" loads
						// Apps.imageUrl() + "a.jpg"; a value with no '|' is used whole.
						String[] head_portrait = pathmap
								.getString("head_portrait").split("\\|");
						BitmapUtils bitmapUtils = new BitmapUtils(
								PersonalCenterActivity.this
										.getApplicationContext());
						// The same default image covers both the loading state and a failed load.
						bitmapUtils.configDefaultLoadingImage(R.drawable.morentubiao);
						bitmapUtils.configDefaultLoadFailedImage(R.drawable.morentubiao);
						bitmapUtils.display(image, Apps.imageUrl()
								+ head_portrait[0]);
						name.setText(pathmap.getString("fullname"));
						// Sex codes "0", "1" and "2" each map to a fixed label; any other value
						// leaves the sex text as it was.
						if (pathmap.getString("sex").equals("0")) {
							sex.setText("保密");
						}else if (pathmap.getString("sex").equals("1")) {
							sex.setText("男");
						}else if (pathmap.getString("sex").equals("2")) {
							sex.setText("女");
						}
						mobile_public = pathmap.getString("mobile_public");
						age.setText(pathmap.getString("age"));
						email.setText(pathmap.getString("mail"));
						Log.i("getinfo", "电话：：："
								+ Common.getSharedPreferences(PersonalCenterActivity.this)
										.getString("_dianhuahaoma", ""));
						// the number is shown only to its owner, to system accounts, or when made public
						if (!pathmap.getString("mobile").equals(Common.getSharedPreferences(PersonalCenterActivity.this)
								.getString("_phone_number", ""))
								&& (!isMaster.equals("system"))
								&& (!mobile_public.equals("yes"))) {
							// A fixed run of asterisks replaces the number, so its length says
							// nothing about the real one.
							tel.setText("***********");
						} else {
							tel.setText(pathmap.getString("mobile"));
						}
						birthday.setText(pathmap.getString("birthday"));
						qianming.setText(pathmap.getString("sign"));
						List<PathMap> list = pathmap.getList("street",
								PathMap.class);
						bianji.setClickable(true);
						// Names are joined with "、" and the last gets none, e.g. ["A", "B"] gives
						// "A、B"; an empty list leaves x null and the community text unchanged.
						for (int i = 0; i < list.size(); i++) {
							if (i == (list.size() - 1)) {
								x = sb.append(list.get(i).getString("street_name")).toString();
							} else {
								x = sb.append(
										list.get(i).getString("street_name")
												+ "、").toString();
							}
						}
						if (x != null) {
							xiaoqu.setText(x);
						}
						// The animation is hidden on success here and on failure below, so it
						// never stays on once the request returns.
						imageViewanim.setVisibility(View.GONE);
						bianji.setClickable(true);
					}

					@Override
					public void fail(HttpError error) {
						imageViewanim.setVisibility(View.GONE);
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Reloads only for request code 0 with result code 1; any other result keeps the shown
		// data.
		if (requestCode == 0) {
			if (resultCode == 1) {
				getInfo();
			}
		}

	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Does nothing until a profile has loaded, since every extra below reads pathmap.
		case R.id.bianji:
			if (pathmap == null) {
				break;
			}
			Intent intent = new Intent(
					PersonalCenterActivity.this, 
					EditorActivity.class);
			if (null != pathmap && !"".equals(pathmap)) {
				intent.putExtra("name", pathmap.getString("fullname"));
			}
			// Passes the displayed sex label as well as the raw code under "sexuality", so the
			// editor gets both forms.
			intent.putExtra("sex", sex.getText().toString());
			intent.putExtra("head_portrait", pathmap.getString("head_portrait"));
			// An empty sex code sends no "sexuality" extra at all.
			if (!pathmap.getString("sex").equals("")) {
				intent.putExtra("sexuality", pathmap.getString("sex"));
			}
			intent.putExtra("age", pathmap.getString("age"));
			intent.putExtra("email", pathmap.getString("mail"));
			intent.putExtra("sign", pathmap.getString("sign"));
			intent.putExtra("mobile", pathmap.getString("mobile"));
			intent.putExtra("mobile_public", mobile_public);
			intent.putExtra("birthday", pathmap.getString("birthday"));
			// Sends the joined community text as shown, not the street list.
			intent.putExtra("xiaoqu", xiaoqu.getText().toString());
			startActivity(intent);
			// This screen closes after starting the editor.
			finish();
			break;
		case R.id.mydingdan:
			Intent intent_dingdan = new Intent(PersonalCenterActivity.this, MyDingDanActivity.class);
			startActivity(intent_dingdan);
			break;
		case R.id.mycollect:
			Intent intent_collect = new Intent(PersonalCenterActivity.this, MyCollectActivity.class);
			startActivity(intent_collect);
			break;
		case R.id.shoppingcart:
			Intent intent_shopping = new Intent(PersonalCenterActivity.this, MyShoppingCartActivity.class);
			startActivity(intent_shopping);
			break;
		case R.id.myjifen:
			Intent intent_jifen = new Intent(PersonalCenterActivity.this,MyJiFenActivity.class);
			startActivity(intent_jifen);
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_set:
			// The popup is anchored below the settings button itself.
			pop.showAsDropDown(v);
			break;
		}

	}
}
