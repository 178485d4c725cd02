/*
 * Shows the shop's personal center screen. onCreate looks up the views and sends every row and
 * button to the single onClick handler. It then posts the stored token to the mall's private home
 * endpoint and fills the name, points and avatar from the reply's show_data map. onClick opens a
 * screen for each row, while the logout button blanks the token and the group keys in shared
 * preferences before opening the login screen. The preferences object read in initViews is the one
 * the logout branch edits.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.Apps;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.login.LoginActivity;
import com.bririvo.qinghai.personalcenter.MyCollectActivity;
import com.bririvo.qinghai.personalcenter.PersonalCenterActivity;
import com.bririvo.qinghai.util.CircleImageView;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.UtilPhoto;
import com.bririvo.util.PathMap;

public class ShangchengPersonMes extends BaseActivityNew implements
		View.OnClickListener {

	private ImageView imageViewanim;
	private RelativeLayout myOrder;
	private RelativeLayout myKeep;
	private RelativeLayout myShopCar;
	private RelativeLayout myScore;
	private RelativeLayout mySecret;
	private RelativeLayout myyaoyiyao;
	private Button existRes;
	View includeview;

	TextView textViewtitle;
	Button buttonback;
	Button buttonset;
	CircleImageView imageView;
	TextView person_name;
	TextView my_jifen;
	/**
	 * Set in initViews and edited only by the logout branch of onClick.
	 */
	private SharedPreferences share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangcheng_personmes);

		// initViews must run before initListeners and getUserData: the listeners are set on views
		// it finds, and the success callback writes into person_name, my_jifen and imageView.
		initViews();
		initObjects();
		initListeners();

		// 从服务器获取数据
		getUserData();
	}

	/**
	 * Sends the token as the only parameter; if none is stored, the default empty string is sent.
	 * Results come back through the callback, and fail only shows the error's message in a toast,
	 * leaving the views as they were.
	 */
	private void getUserData() {
		PathMap params = new PathMap();
		// 获取token
		String token = Common.getSharedPreferences(getApplicationContext())
				.getString("_token", "");
		params.put("token", token);
		HttpKit.create().post(this,
				"/ShoppingMall/Mall/private_home/alt/json/", params,
				new HttpPathMapResp() {

					@Override
					public void success(PathMap result) {
						Log.i("wb", result.toString());
						// The fields come from the nested show_data map, not the top level of the
						// reply. The head value may hold several paths split by '|' (escaped
						// because split takes a regex). Only the first is appended to
						// Apps.imageUrl(), so 'a.jpg|b.jpg' loads the image URL plus 'a.jpg'.
						PathMap pass = result.getPathMap("show_data");
						// 设置昵称
						person_name.setText(pass.getString("fullname"));
						// 设置积分
						my_jifen.setText(pass.getString("integral"));
						// 设置头像
						UtilPhoto
								.displayWithImageLoader(
										imageView,
										Apps.imageUrl()
												+ pass.getString("head").split(
														"\\|")[0]);
					}

					@Override
					public void fail(HttpError result) {
						Toast.makeText(ShangchengPersonMes.this,
								result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void initViews() {
		share = Common.getSharedPreferences(this);

		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		imageViewanim.setVisibility(View.GONE);

		imageView = (CircleImageView) findViewById(R.id.person_img);

		// The avatar is clickable and opens PersonalCenterActivity through onClick.
		imageView.setOnClickListener(this);

		existRes = (Button) findViewById(R.id.existres);
		myOrder = (RelativeLayout) findViewById(R.id.mes_myorder);

		myKeep = (RelativeLayout) findViewById(R.id.mes_keep);
		myShopCar = (RelativeLayout) findViewById(R.id.mes_shopcar);
		myScore = (RelativeLayout) findViewById(R.id.mes_score);
		mySecret = (RelativeLayout) findViewById(R.id.mes_secret);
		myyaoyiyao = (RelativeLayout) findViewById(R.id.yaoyiyaoinfo);

		// The title bar is an included layout, so its back, set and title views are looked up
		// inside includeview rather than the whole screen. The set button is hidden, and only back
		// gets a listener here.
		includeview = findViewById(R.id.include);
		buttonback = (Button) includeview.findViewById(R.id.btn_back);
		buttonback.setOnClickListener(this);
		buttonset = (Button) includeview.findViewById(R.id.btn_set);
		buttonset.setVisibility(View.GONE);
		textViewtitle = (TextView) includeview.findViewById(R.id.tv_title);
		textViewtitle.setText("个人中心");

		person_name = (TextView) findViewById(R.id.person_name);
		my_jifen = (TextView) findViewById(R.id.my_jifen);
	}

	private void initObjects() {

	}

	private void initListeners() {
		// Every row shares this activity as listener; onClick tells them apart by view id.
		existRes.setOnClickListener(this);

		myOrder.setOnClickListener(this);
		myKeep.setOnClickListener(this);
		myShopCar.setOnClickListener(this);
		myScore.setOnClickListener(this);
		mySecret.setOnClickListener(this);
		myyaoyiyao.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// 点击按钮的跳转类
		Intent intent;
		// Each case matches a view id given this listener in initViews or initListeners; an id
		// with no case does nothing.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.person_img:
			// 跳转到个人信息页面
			intent = new Intent(this, PersonalCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.mes_myorder:
			// 跳转到我的订单页面
			intent = new Intent(this, AllOrder.class);
			startActivity(intent);
			break;
		case R.id.mes_keep:
			intent = new Intent(this, StroreShoucangActivity.class);
			startActivity(intent);
			break;
		case R.id.mes_shopcar:
			intent = new Intent(this, StoreGouWuCheActivity.class);
			startActivity(intent);
			break;
		case R.id.mes_score:
			// 跳转到我的积分页面
			Intent intentjifen = new Intent(this, StoreJifenActivity.class);
			startActivity(intentjifen);
			break;

		case R.id.yaoyiyaoinfo:
			// 摇一摇事件处理
			Toast.makeText(this, "摇一摇", Toast.LENGTH_LONG).show();
			// The shake row shows a toast and then opens MyCollectActivity.
			intent = new Intent(this, MyCollectActivity.class);
			startActivity(intent);

			break;

		case R.id.mes_secret:
			// 跳转到隐私政策页面
			intent = new Intent(this, GuangGaoDetailWebView.class);
			// The sliding menu's privacy entry sends the same page extra, 'private', to the same
			// screen.
			intent.putExtra("page", "private");
			startActivity(intent);
			break;

		case R.id.existres:
			// 跳转到登录界面
			share.edit().putString("_token", "").commit();
			share.edit().putString("_group_arr_identity", "").commit();
			share.edit().putString("_group_arr_name", "").commit();
			share.edit().putString("_group_arr_type", "").commit();
			share.edit().putString("_group_arr_doorplate", "").commit();
			share.edit().putString("_group_identity", "").commit();
			share.edit().putString("_group_name", "").commit();
			share.edit().putString("_group_type", "").commit();
			share.edit().putString("_group_doorplate", "").commit();
			intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			// finish removes this screen from the back stack, so pressing back on the login screen
			// does not return here.
			finish();
			break;
		}
	}

}
