/*
 * Shows the user's points total, the points each task earns, and the items of the points shop.
 * onCreate binds the views in findview and then sends three independent GET requests: jifen fills
 * the total, jifenshangcheng fills the shop list through addview, and renwu fills the per-task
 * labels. Their callbacks may arrive in any order. Tapping a shop item opens JiFenDetailActivity
 * with the item's identity, and when that activity returns result code 1, only the total is
 * fetched again.
 */
package com.bririvo.qinghai.personalcenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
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
import com.bririvo.util.PathMap;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class MyJiFenActivity extends BaseActivityNew{
	///title字段
	private List<PathMap> list_group = new ArrayList<PathMap>();
    private List<String> s_list = new ArrayList<String>();
	private PopupWindow pop;
	private SharedPreferences preferences;
	private TextView login;
	private TextView yanlun;
	private TextView pinlun;
	private TextView huodong;
	private TextView shop;
	private TextView questionnaire;
	private TextView shopcost;
	private TextView star;
	private LinearLayout jifen;
	/**
	 * Shop items received from the points mall; addview is given this whole list.
	 */
	private List<PathMap> list = new ArrayList<PathMap>();
	private TextView title ;
    private Button back;
    private Button btn_set;
    private TextView totalnum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_jifen);
		findview();
		jifen();
		jifenshangcheng();
		renwu();
	}
	private void findview() {
		preferences = Common.getSharedPreferences(this);
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences, s_list);
		// The popup is built from the two lists loaded on the lines above, so they must be filled
		// first.
		pop = MyPopVoid.initpopupwindow(pop, this, s_list, list_group, preferences);
		jifen=(LinearLayout) findViewById(R.id.jifen);
	    btn_set = (Button) findViewById(R.id.btn_set);
		title = (TextView) findViewById(R.id.tv_title);
		back = (Button) findViewById(R.id.btn_back);
		totalnum=(TextView) findViewById(R.id.totalnum);
		title.setText("我的积分");
		login=(TextView) findViewById(R.id.login);
		yanlun=(TextView) findViewById(R.id.yanlun);
		pinlun=(TextView) findViewById(R.id.pinlun);
		shop=(TextView) findViewById(R.id.shop);
		questionnaire=(TextView)findViewById(R.id.questionnaire);
		huodong=(TextView) findViewById(R.id.huodong);
		star=(TextView) findViewById(R.id.star);
		shopcost=(TextView) findViewById(R.id.shopcost);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyJiFenActivity.this.finish();
			}
		});
		btn_set.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.showAsDropDown(v);
				
			}
		});
	}
	/**
	 * 为每个商品加上相应的view
	 */
	private void addview(List<PathMap> l){
		// Each item becomes one inflated row with its own BitmapUtils, appended to the jifen
		// layout.
		for (int i = 0; i < l.size(); i++) {
			View v=View.inflate(this, R.layout.activity_jifen_item, null);
			ImageView image=(ImageView) v.findViewById(R.id.sp_image);
			TextView name=(TextView) v.findViewById(R.id.sp_name);
			TextView num=(TextView) v.findViewById(R.id.sp_jinum);
			BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
			bitmapUtils.configDefaultLoadingImage(R.drawable.morentubiao);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.morentubiao);
			bitmapUtils.display(image, Apps.imageUrl()+l.get(i).getString("thumbnail"));
			name.setText(l.get(i).getString("title"));
			num.setText(l.get(i).getString("integrate_num"));
			// The row is added before its identity is parsed on the next line, so a non-numeric
			// identity throws NumberFormatException with this row already shown.
			jifen.addView(v);
			// 商城积分item点击事件，identity为商品id
			int identity=Integer.parseInt(l.get(i).getString("identity"));
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(MyJiFenActivity.this,JiFenDetailActivity.class);
					intent.putExtra("identity", identity);
					// Request code 0 is the value onActivityResult checks to decide whether to
					// refresh.
					MyJiFenActivity.this.startActivityForResult(intent, 0);
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 together with result code 1 triggers a refresh, and it reloads only
		// the total; the shop list and task labels stay as they are.
		if (requestCode==0&&resultCode==1) {
			jifen();
		}
	}
	/**
	 * 获取积分商城列表
	 */
	private void jifenshangcheng(){
		PathMap args=Common.getArgs(this);
		// Only the first page, 20 items per page, is requested; no later pages are loaded.
		args.put("page_size", 20);
		args.put("p", 1);
		HttpKit.create().get(this, "/Integrate/IntegrateMerchant/index", args, new HttpPathMapResp() {
			
			@Override
			public void success(PathMap result) {
				// When show_data is missing nothing is added, and a failed request is ignored, so
				// the shop area stays empty.
				if (null!=result.get("show_data")) {
					list.addAll(result.getList("show_data", PathMap.class));
					// addview receives the whole list, not just the new batch. The list starts
					// empty and this request is sent only from onCreate, so each item appears
					// once.
					addview(list);
				}
			}
			
			@Override
			public void fail(HttpError result) {
			}
		});
	}
	/**
	 * 获取总积分
	 */
	private void jifen(){
		PathMap args=Common.getArgs(this);
		// The total request carries the same paging arguments as the shop list.
		args.put("page_size", 20);
		args.put("p", 1);
		HttpKit.create().get(this, "/Integrate/Integrate/userindex", args, new HttpPathMapResp() {
			
			@Override
			public void success(PathMap result) {
					// The total is read from the show_data map; a failed request leaves the label
					// unchanged and shows nothing.
					PathMap map=result.getPathMap("show_data");
					totalnum.setText(map.getString("totalnum"));
			}
			
			@Override
			public void fail(HttpError result) {
			}
		});
	}
	/**
	 * 获取任务描述的积分
	 */
	private void renwu(){
		PathMap args=Common.getArgs(this);
		// Task settings are requested with only the common arguments from Common.getArgs.
		HttpKit.create().get(this, "/Integrate/IntegrateSet/index", args, new HttpPathMapResp() {
			
			@Override
			public void success(PathMap result) {
				PathMap p=result.getPathMap("show_data");
				// Each label is the server value followed by "积分"; for example "5" becomes "5积分".
				login.setText(p.getString("login")+"积分");
				yanlun.setText(p.getString("yanlun")+"积分");
				pinlun.setText(p.getString("pinlun")+"积分");
				shop.setText(p.getString("shop")+"积分");
				questionnaire.setText(p.getString("questionnaire")+"积分");
				huodong.setText(p.getString("huodong")+"积分");
				star.setText(p.getString("star")+"积分");
				shopcost.setText(p.getString("shopcost")+"积分");
			}
			
			@Override
			public void fail(HttpError result) {
				// Of the three requests, only this one reports a failure, as a toast.
				showToastMessage(result.getMessage());
				
			}
		});
	}
}
