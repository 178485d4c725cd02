/*
 * Lets the user score a product from 1 to 5 and write a comment, then posts both to the server.
 * onCreate binds the views in findView and then wires the clicks in setListeners, so every field a
 * listener touches is set before any click can arrive. The product title and thumbnail come from
 * the launching intent, and its "identity" extra is sent as "list_identity". The five score tiles
 * only change the shared point field and the label colours. The push button runs getInfo, which
 * checks the comment, posts the fields, and on success sets result 1 and closes.
 */
package com.bririvo.qinghai.shangcheng;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bririvo.activity.BaseActivity;
import com.bririvo.kits.Apps;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.SquareLayout;
import com.bririvo.ui.NetImageView;
import com.bririvo.util.PathMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品点评
 */
public class ShangPinDianPingActivity extends BaseActivity {

	/**
	 * Its text is the comment body; an empty string stops submission in CheckSubmit.
	 */
	private EditText et_comment;
	private TextView tv_title;
	private Button btn_back;
	private Button btn_set;
	private Button btn_push;
	private NetImageView image;
	private TextView title;

	private PopupWindow pop; // 自定义一个弹出框类
	private SharedPreferences preferences;
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>();
	private TextView tv_score_1, tv_score_2, tv_score_3, tv_score_4, tv_score_5;
	private SquareLayout fivePoints, fourPoints, threePoints, twoPoints,
			onePoints;

	/**
	 * Score sent as "point"; it starts at 5, so submitting without tapping any tile sends 5.
	 */
	private int point = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_comment);
		findView();
		setListeners();
	}

	// 赋值
	private void findView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我要点评");
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_push = (Button) findViewById(R.id.btn_push);
		btn_set.setVisibility(View.GONE);
		btn_push.setVisibility(View.VISIBLE);

		// Kept as a field because getInfo later reads the "_token" value from it.
		preferences = Common.getSharedPreferences(this);
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences, s_list);

		// 初始化PopWindow
		pop = MyPopVoid.initpopupwindow(pop, this, s_list, list_group,
				preferences);

		fivePoints = (SquareLayout) findViewById(R.id.fivePoints);
		fourPoints = (SquareLayout) findViewById(R.id.fourPoints);
		threePoints = (SquareLayout) findViewById(R.id.threePoints);
		twoPoints = (SquareLayout) findViewById(R.id.twoPoints);
		onePoints = (SquareLayout) findViewById(R.id.onePoints);

		tv_score_1 = (TextView) findViewById(R.id.tv_score_1);
		tv_score_2 = (TextView) findViewById(R.id.tv_score_2);
		tv_score_3 = (TextView) findViewById(R.id.tv_score_3);
		tv_score_4 = (TextView) findViewById(R.id.tv_score_4);
		tv_score_5 = (TextView) findViewById(R.id.tv_score_5);

		image = (NetImageView) findViewById(R.id.imageView);
		title = (TextView) findViewById(R.id.title);
		et_comment = (EditText) findViewById(R.id.comment);

		// The thumbnail extra is a path appended to Apps.imageUrl(), e.g. "a/b.jpg" becomes
		// imageUrl + "a/b.jpg"; with no extra the image is left unloaded.
		title.setText(this.getIntent().getStringExtra("title"));
		if (this.getIntent().getStringExtra("thumbnail") != null) {

			image.load(Apps.imageUrl()
					+ this.getIntent().getStringExtra("thumbnail"));
		}
	}

	// 点击事件
	private void setListeners() {

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		btn_push.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				getInfo();
			}
		});

		// Each tile colours only its matching label red and the other four white, so exactly one
		// score looks selected; tile N pairs with tv_score_N (fivePoints with tv_score_5) and sets
		// point to N.
		fivePoints.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_score_1.setTextColor(getResources().getColor(R.color.white));
				tv_score_2.setTextColor(getResources().getColor(R.color.white));
				tv_score_3.setTextColor(getResources().getColor(R.color.white));
				tv_score_4.setTextColor(getResources().getColor(R.color.white));
				tv_score_5.setTextColor(getResources().getColor(R.color.red));
				point = 5;
			}
		});

		fourPoints.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_score_1.setTextColor(getResources().getColor(R.color.white));
				tv_score_2.setTextColor(getResources().getColor(R.color.white));
				tv_score_3.setTextColor(getResources().getColor(R.color.white));
				tv_score_4.setTextColor(getResources().getColor(R.color.red));
				tv_score_5.setTextColor(getResources().getColor(R.color.white));
				point = 4;
			}
		});

		threePoints.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_score_1.setTextColor(getResources().getColor(R.color.white));
				tv_score_2.setTextColor(getResources().getColor(R.color.white));
				tv_score_3.setTextColor(getResources().getColor(R.color.red));
				tv_score_4.setTextColor(getResources().getColor(R.color.white));
				tv_score_5.setTextColor(getResources().getColor(R.color.white));
				point = 3;
			}
		});
		twoPoints.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_score_1.setTextColor(getResources().getColor(R.color.white));
				tv_score_2.setTextColor(getResources().getColor(R.color.red));
				tv_score_3.setTextColor(getResources().getColor(R.color.white));
				tv_score_4.setTextColor(getResources().getColor(R.color.white));
				tv_score_5.setTextColor(getResources().getColor(R.color.white));
				point = 2;
			}
		});
		onePoints.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_score_1.setTextColor(getResources().getColor(R.color.red));
				tv_score_2.setTextColor(getResources().getColor(R.color.white));
				tv_score_3.setTextColor(getResources().getColor(R.color.white));
				tv_score_4.setTextColor(getResources().getColor(R.color.white));
				tv_score_5.setTextColor(getResources().getColor(R.color.white));
				point = 1;
			}
		});
	}

	/**
	 * Sends list_identity, comment, point and token on top of Common.getArgs; token falls back to
	 * an empty string when no "_token" is saved. On success it shows the server's "message", sets
	 * result 1 so the caller can tell a comment was posted, and finishes. On failure it only shows
	 * the error, leaving the screen open so the user can submit again.
	 */
	private void getInfo() {
		if (CheckSubmit()) {

			PathMap args = Common.getArgs(this);
			args.put("list_identity",
					this.getIntent().getStringExtra("identity"));
			args.put("comment", et_comment.getText().toString());
			args.put("point", point);
			args.put("token", preferences.getString("_token", ""));
			HttpKit.create().post(ShangPinDianPingActivity.this,
					"/ShoppingMall/GoodsManage/addComment/alt/json", args,
					new HttpPathMapResp() {

						@Override
						public void success(PathMap result) {
							showToastMessage(result.getString("message"));
							setResult(1);
							finish();
						}

						@Override
						public void fail(HttpError result) {
							showToastMessage(result.getMessage());
						}
					});
		}
	}

	/**
	 * Only an exactly empty text is rejected; a comment of spaces passes.
	 */
	private boolean CheckSubmit() {
		if (et_comment.getText().toString().equals("")) {
			showToastMessage("请输入内容!");
			return false;
		} else {
			return true;
		}
	}
}
