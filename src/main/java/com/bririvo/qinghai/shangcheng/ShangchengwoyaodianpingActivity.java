/*
 * Shows one shop item's title and thumbnail from the intent extras, loads the item's existing
 * comments into a pull-to-refresh list, and lets the user pick a score from one to five and post a
 * text comment. onCreate binds the views, then attaches listeners, then fetches the comment list.
 * Pulling down empties both the data list and the row container before fetching again. The chosen
 * score is kept in point and is changed only by the five score squares. Submitting checks that the
 * text is not empty, then posts the item identity, text, score and stored token; on success it
 * returns result code 1 and closes.
 */
package com.bririvo.qinghai.shangcheng;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//商城我要点评界面
public class ShangchengwoyaodianpingActivity extends BaseActivity {
	/**
	 * Filled from preferences by MyPopVoid and then handed to initpopupwindow together with
	 * s_list.
	 */
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>();
	private PopupWindow pop;
	private SharedPreferences preferences;
	private Button btn_back,btn_set,btn_push;
	private SquareLayout fivePoints,fourPoints,
	threePoints,twoPoints,onePoints;
	private TextView tv_score_1,tv_score_2,tv_score_3,tv_score_4,tv_score_5;
	private TextView tv_title;
	private NetImageView image;
	private TextView title;
	/**
	 * Score sent as "point"; it starts at 5, so a user who taps no square submits 5.
	 */
	private int point = 5;
	private EditText et_comment;
	private LinearLayout ll;
	private PullToRefreshScrollView pull;
	/**
	 * Comments fetched so far, kept in display order, which is the reverse of the order the server
	 * sent; rows are rebuilt from it on each fetch.
	 */
	private List<PathMap> list = new ArrayList<PathMap>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		// findView must run first, because setListeners and getInfoList use the fields it assigns,
		// such as the score squares, pull and ll.
		findView();
		setListeners();
		getInfoList();
	}
	
	//该方法进行初始化控件
	private void findView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我要点评");
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_push = (Button) findViewById(R.id.btn_push);
		btn_set.setVisibility(View.GONE);
		btn_push.setVisibility(View.VISIBLE);
		preferences = Common.getSharedPreferences(this);
		// Both lists are read from preferences before the popup is built, because initpopupwindow
		// takes them as arguments.
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences,s_list);
		pop = MyPopVoid.initpopupwindow(pop, this, s_list, list_group,preferences);
		fivePoints = (SquareLayout)findViewById(R.id.fivePoints);
		fourPoints = (SquareLayout)findViewById(R.id.fourPoints);
		threePoints = (SquareLayout)findViewById(R.id.threePoints);
		twoPoints = (SquareLayout)findViewById(R.id.twoPoints);
		onePoints = (SquareLayout)findViewById(R.id.onePoints);
		tv_score_1 = (TextView) findViewById(R.id.tv_score_1);
		tv_score_2 = (TextView) findViewById(R.id.tv_score_2);
		tv_score_3 = (TextView) findViewById(R.id.tv_score_3);
		tv_score_4 = (TextView) findViewById(R.id.tv_score_4);
		tv_score_5 = (TextView) findViewById(R.id.tv_score_5);
		image = (NetImageView) findViewById(R.id.imageView);
		title = (TextView) findViewById(R.id.title);
		et_comment = (EditText)findViewById(R.id.comment);
		title.setText(getIntent().getStringExtra("title"));
		ll = (LinearLayout) findViewById(R.id.benqugonggao_pull_item);
		pull = (PullToRefreshScrollView) findViewById(R.id.benqugonggao_pull);
		pull.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Both must be cleared: success appends to list and addList adds a row for every
				// entry, so without this each refresh would show the old comments again.
				list.clear();
				ll.removeAllViews();
				getInfoList();
			}

			// Pulling up does nothing; one request returns the whole comment list.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
		});
		BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext()); 
    	bitmapUtils.configDefaultLoadingImage(R.drawable.morentubiao);
    	bitmapUtils.configDefaultLoadFailedImage(R.drawable.morentubiao);
        // The URL is the Apps.imageUrl() prefix followed by the "thumbnail" extra; loading and
        // failure both show the same default drawable.
        bitmapUtils.display(image,(Apps.imageUrl()) + getIntent().getStringExtra("thumbnail"));
	}
	
	//该方法对控件的点击事件进行设置
	private void setListeners() {
		//返回监听
		btn_back.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi") @Override
			public void onClick(View v) {
				ShangchengwoyaodianpingActivity.this.onBackPressed();
			}
		});
		btn_push.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addComment();
			}
		});
		fivePoints.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each square sets its own label red and the other four white, so only one label
				// is highlighted at a time; tv_score_N goes with N points, e.g. fivePoints
				// highlights tv_score_5 and sets point to 5.
				tv_score_1.setTextColor(getResources().getColor(R.color.white));
				tv_score_2.setTextColor(getResources().getColor(R.color.white));
				tv_score_3.setTextColor(getResources().getColor(R.color.white));
				tv_score_4.setTextColor(getResources().getColor(R.color.white));
				tv_score_5.setTextColor(getResources().getColor(R.color.red));
				point = 5;
			}
		});
		fourPoints.setOnClickListener(new OnClickListener() {
			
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
		threePoints.setOnClickListener(new OnClickListener() {
			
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
		twoPoints.setOnClickListener(new OnClickListener() {
			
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
		onePoints.setOnClickListener(new OnClickListener() {
			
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
	//商城我要点评提交接口
	private void addComment(){
		// CheckSubmit shows its own toast when it fails, so nothing is sent and no other message
		// appears.
		if(CheckSubmit()){
		PathMap map = new PathMap();
		// The same "identity" extra that getInfoList sends as "identity" is sent here under the
		// key "list_identity".
		map.put("list_identity", getIntent().getStringExtra("identity"));
		map.put("comment", et_comment.getText().toString());
		map.put("point", point);
		// Token saved under "_token"; an empty string is sent if none is stored.
		map.put("token", preferences.getString("_token", ""));
		HttpKit.create().post(this, "/ShoppingMall/MerchantManage/addComment/alt/json", map,new HttpPathMapResp() {
			
			@Override
			public void success(PathMap result) {
				showToastMessage("点评成功");
				// Result code 1 is set before finish so the calling screen can tell that a comment
				// was posted.
				setResult(1);
				finish();
			}
			
			@Override
			public void fail(HttpError result) {
				// On failure the server's message is shown and the screen stays open, keeping the
				// typed text for another try.
				showToastMessage(result.getMessage());
			}
		});
	}	
	}
	
	//该方法进行提交数据验证
		private boolean CheckSubmit(){
			boolean isok = true;
			// Only a completely empty field is rejected; text made only of spaces passes.
			if(et_comment.getText().toString().equals("")){
				showToastMessage("请输入内容!");
				isok = false;
			}
			return isok;
		}
		
		
	//该方法添加评论列表
	private void addList(List<PathMap> list){
		// Builds one row per entry and appends it to ll in list order, so the caller must clear ll
		// first to avoid duplicates.
		for(int i=0;i<list.size();i++){
			View view = View.inflate(getApplicationContext(), R.layout.pinglun_item, null);
			NetImageView img = (NetImageView) view.findViewById(R.id.image);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView content = (TextView) view.findViewById(R.id.content);
			TextView date = (TextView) view.findViewById(R.id.date);
			name.setText(list.get(i).getString("fullname")+":");
			content.setText(list.get(i).getString("comment"));
			date.setText(list.get(i).getString("setup_date"));
			BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
			bitmapUtils.configDefaultLoadingImage(R.drawable.morentubiao);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.morentubiao);
			// head_portrait may hold several paths separated by "|", and only the first is used,
			// e.g. "a.jpg|b.jpg" gives "a.jpg"; a value without "|" is used whole.
			bitmapUtils.display(img, Apps.imageUrl() + list.get(i).getString("head_portrait").split("\\|")[0]);
			ll.addView(view);
		}
	}
	//商城点评列表接口
	private void getInfoList(){
		PathMap map = new PathMap();
		map.put("identity", getIntent().getStringExtra("identity"));
		HttpKit.create().get(this, "/ShoppingMall/MerchantManage/show/alt/json", map, new HttpPathMapResp() {
			
			@Override
			public void success(PathMap success) {
				// The refresh indicator is stopped in both success and fail, so a pull-down never
				// leaves it spinning.
				pull.onRefreshComplete();
				Log.v("评论列表", success.toString());
				PathMap pathmap = success.getPathMap("show_data");
				List<PathMap> show_data = new ArrayList<PathMap>();
				// When commentlist is missing, show_data stays empty and no rows are added.
				if (pathmap.get("commentlist") != null) {
					show_data.addAll(pathmap.getList("commentlist", PathMap.class));
				}
				// New entries are appended, then the whole list is reversed before rendering, e.g.
				// a server list A, B, C is shown as C, B, A.
				list.addAll(show_data);
				Collections.reverse(list);
				addList(list);
			}
			
			@Override
			public void fail(HttpError result) {
				pull.onRefreshComplete();
				showToastMessage(result.getMessage());
			}
		});
	}

}
