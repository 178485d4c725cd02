/*
 * Shows one points-mall item, chosen by the "identity" int extra (0 when absent), and lets the
 * user dial its contact number or redeem it. onCreate starts the detail request with detail() and
 * then assigns the views in findview(); the success callback fills those views from the response's
 * "show_data" map and keeps its "tel" value in str_tel for the dial button. The exchange button
 * sends a second request for the same identity and toasts the outcome. The drop-down popup under
 * the set button is built from two lists that MyPopVoid reads from the shared preferences.
 */
package com.bririvo.qinghai.personalcenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bririvo.qinghai.util.ImageUtil;
import com.bririvo.util.PathMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分详情
 */
public class JiFenDetailActivity extends BaseActivityNew {

	private LinearLayout jifen;
	private TextView address;
	private TextView tel;
	private TextView time;
	private TextView jifen_title;
	private TextView integral;
	private Button exchange;
	private TextView bohao;
	private Button back;
	private Button set;

	/**
	 * Drop-down shown under the set button; built once in findview from s_list, list_group and
	 * preferences.
	 */
	private PopupWindow pop;
	private TextView title;
	private SharedPreferences preferences;

	/**
	 * Holds an empty PathMap from findview until a successful detail response replaces it with
	 * "show_data".
	 */
	private PathMap map;

	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>();
	/**
	 * Empty until the detail response arrives; the dial handler treats both null and "" as having
	 * no number.
	 */
	private String str_tel = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifen_mall);
		// The request starts before findview() assigns the views, and its success callback writes
		// to jifen_title, integral and the views that addview uses.
		detail();
		findview();
	}

	private void findview() {
		preferences = Common.getSharedPreferences(this);
		// Both lists are filled from preferences first, because initpopupwindow builds the popup
		// from them.
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences, s_list);
		this.pop = MyPopVoid.initpopupwindow(pop, this, s_list, list_group,
				preferences);
		jifen = (LinearLayout) findViewById(R.id.jifen);
		map = new PathMap();
		address = (TextView) findViewById(R.id.address);
		tel = (TextView) findViewById(R.id.tel);
		time = (TextView) findViewById(R.id.time);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("积分商城");
		integral = (TextView) findViewById(R.id.integral);
		jifen_title = (TextView) findViewById(R.id.jifen_title);
		exchange = (Button) findViewById(R.id.exchange);
		back = (Button) findViewById(R.id.btn_back);
		set = (Button) findViewById(R.id.btn_set);
		bohao = (TextView) findViewById(R.id.bohao);
		bohao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no number, a toast is shown instead of opening the dialer.
				if (str_tel != null && !str_tel.equals("")) {
					// 用intent启动拨打电话
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + str_tel));
					startActivity(intent);
				} else {
					showToastMessage("无电话号码!");
				}
			}
		});
		set.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.showAsDropDown(v);
			}
		});
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result code 1 goes back to whichever activity started this one for a result.
				setResult(1);
				finish();
			}
		});
		exchange.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						exchange();
					}
				});

	}

	/**
	 * Inflates one item row and appends it to the jifen container, and also writes the address,
	 * tel and time views that sit outside the row, so a later call would overwrite them.
	 */
	private void addview(PathMap item) {
		View view = View.inflate(this, R.layout.activity_jifen_item, null);
		ImageView image = (ImageView) view.findViewById(R.id.sp_image);
		TextView name = (TextView) view.findViewById(R.id.sp_name);
		TextView num = (TextView) view.findViewById(R.id.sp_jinum);
		// The tag holds the full image URL, built from Apps.imageUrl() plus the thumbnail path,
		// the same key passed to the cache call below.
		image.setTag(Apps.imageUrl() + item.getString("thumbnail"));
		address.setText("领取地址:" + item.getString("address"));
		tel.setText("联系电话:" + item.getString("tel"));
		time.setText("截止日期:" + item.getString("time"));
		// An empty thumbnail, or a cache call that returns false, leaves the row showing the
		// no_pic_head placeholder.
		if (!item.getString("thumbnail").equals("")) {
			if (!ImageUtil.IMAGE_Artwork_CACHE.get(Apps.imageUrl()
					+ item.getString("thumbnail"), image)) {
				image.setImageResource(R.drawable.no_pic_head);
			}
		} else {
			image.setImageResource(R.drawable.no_pic_head);
		}
		name.setText(item.getString("title"));
		num.setText(item.getString("integrate_num") + "积分");
		jifen.addView(view);
		int jifen_num = Integer.parseInt(item.getString("identity"));
	}

	private void detail() {

		// Identity is appended to the path; for example, identity 12 gives
		// ".../show/alt/json/identity/12", and a missing extra gives ".../identity/0".
		HttpKit
				.create()
				.get(
						this,
						"/Integrate/IntegrateMerchant/show/alt/json/identity/"
								+ getIntent().getIntExtra("identity", 0), null,
						new HttpPathMapResp() {

							@Override
							public void success(PathMap result) {
								map = result.getPathMap("show_data");
								str_tel = map.getString("tel");
								jifen_title.setText(map.getString("title"));
								integral.setText(map
										.getString("integrate_num") + "积分");
								System.out.println(str_tel);
								addview(map);
							}

							@Override
							public void fail(HttpError result) {
							}
						});
	}

	private void exchange() {
		// The redeem request carries the arguments from Common.getArgs; success toasts the
		// server's "message" and failure toasts the error's message.
		PathMap pathMap = Common.getArgs(this);
		HttpKit
				.create()
				.get(
						this,
						"/Integrate/IntegrateMerchant/getIntegrate/identity/"
								+ getIntent().getIntExtra("identity", 0),
						pathMap, new HttpPathMapResp() {

							@Override
							public void success(PathMap result) {
								showToastMessage(result.getString("message"));
							}

							@Override
							public void fail(HttpError result) {
								showToastMessage(result.getMessage());
							}
						});
	}
}
