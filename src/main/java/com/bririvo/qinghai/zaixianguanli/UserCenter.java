/*
 * Activity that shows one user's profile read-only. On creation it binds the views and starts a
 * loading animation. It then sends an HTTP GET carrying the stored token and the "identity" extra
 * from the launching intent. On success the callback fills the text and image views from the
 * "show_data" object; on failure it shows the error in a toast. Either callback hides the
 * animation, and the back button closes the screen.
 */
package com.bririvo.qinghai.zaixianguanli;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.MyUtils;
import com.bririvo.qinghai.util.UtilPhoto;
import com.bririvo.ui.NetImageView;
import com.bririvo.util.PathMap;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

/**
 * @Description:用户中心
 */
public class UserCenter extends BaseActivityNew implements View.OnClickListener {
	private Button back,set;
	private TextView title;
	private NetImageView img_head;
	private TextView tv_name,tv_sex,tv_age,tv_bir,tv_tel,tv_xiaoqu,tv_email,tv_qianming;
	private SharedPreferences share;
	private Intent intent;
	private ImageView imageViewanim;
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_layout);
		// findView must run before getInfo, because getInfo reads the share and intent fields it
		// sets and the callbacks write into the views it binds.
		findView();
		getInfo();
	}
	
	private void findView() {
		imageViewanim=(ImageView) this.findViewById(R.id.animimageview);
		MyAnim anim=new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		back=(Button) findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		title=(TextView) findViewById(R.id.tv_title);
		title.setText("用户资料");
		set=(Button) findViewById(R.id.btn_set);
		// The settings button from the shared title bar is hidden on this screen.
		set.setVisibility(View.GONE);
		img_head=(NetImageView) findViewById(R.id.user_center_img);
		tv_name=(TextView) findViewById(R.id.user_center_name);
		tv_sex=(TextView) findViewById(R.id.user_center_sex);
		tv_age=(TextView) findViewById(R.id.user_center_age);
		tv_bir=(TextView) findViewById(R.id.user_center_birthday);
		tv_tel=(TextView) findViewById(R.id.user_center_tel);
		tv_xiaoqu=(TextView) findViewById(R.id.user_center_xiaoqu);
		tv_email=(TextView) findViewById(R.id.user_center_email);
		tv_qianming=(TextView) findViewById(R.id.user_center_qianming);
		share = Common.getSharedPreferences(getApplicationContext());
		intent=getIntent();
	}
	
	/**
	 * @Description:用户中心获取用户信息
	 */
	private void getInfo() {
		PathMap map = new PathMap();
		// An empty string is sent as the token when none has been stored.
		map.put("token",share.getString("_token", ""));
		// getStringExtra returns null when the launching intent carries no identity extra.
		map.put("identity",intent.getStringExtra("identity"));
		MyUtils.httpGet(getApplicationContext(), "/Authentication/Profile/shows/alt/json",map,  new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.v("获取用户资料成功", responseInfo.result);
				PathMap result=new PathMap(responseInfo.result).getPathMap("show_data");
				// The portrait field may hold several paths separated by '|', and only the first
				// is shown; for example "a.jpg|b.jpg" yields a.jpg appended to the image base URL.
				String [] imgs=result.getString("head_portrait").split("\\|");
				UtilPhoto.displayWithImageLoader(img_head,Apps.imageUrl()+imgs[0]);
				tv_name.setText("昵称:"+result.getString("fullname"));
				// A sex code of "1" shows male and "2" shows female; any other value shows the
				// undisclosed label.
				if (result.getString("sex").equals("1")) {
					tv_sex.setText("男");
				}else if (result.getString("sex").equals("2")) {
					tv_sex.setText("女");
				}else{
					tv_sex.setText("保密");
				}
				tv_age.setText(result.getString("age"));
				tv_bir.setText(result.getString("birthday"));
				tv_tel.setText(result.getString("mobile"));
				List<PathMap>street=result.getList("street", PathMap.class);
				StringBuilder sb=new StringBuilder();
				// Each street name is followed by a semicolon, so streets A and B give "A;B;". A
				// missing list leaves the field empty.
				if (street != null) {
					for (int i = 0; i < street.size(); i++) {
						sb.append(street.get(i).getString("street_name")+";");
					}
				}else{
					System.out.println("result:"+result);
				}
				tv_xiaoqu.setText(sb.toString());
				tv_email.setText(result.getString("mail"));
				tv_qianming.setText(result.getString("sign"));
				// The animation is hidden only after every field has been filled.
				imageViewanim.setVisibility(View.GONE);
				
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.v("获取用户资料失败", msg);
				// The failure path also hides the animation so it does not keep running.
				imageViewanim.setVisibility(View.GONE);
				Toast.makeText(UserCenter.this, error.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; clicks with any other id are ignored.
		switch (v.getId()) {
		case R.id.btn_back:
				finish();
			break;
		}
	}
}
