/*
 * Shows a forum's posts split into categories. On create it fetches the category list and builds
 * one button per category in a horizontal strip. It then selects the first category and loads its
 * posts page by page. The fields class_identity, page and list are shared state: pull-down, a
 * category click and a return with result 1 reset page to 1, and pull-up increments it. A page 1
 * response clears list before appending, and an empty or failed later page steps page back.
 * Tapping a row opens the detail screen for that post's identity.
 */
package com.bririvo.qinghai.shouye;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.LifeForumAdapter;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.util.PathMap;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class LifeForumActivity extends BaseActivityNew implements View.OnClickListener,AdapterView.OnItemClickListener {
	private TextView tv_title;
	private Button btn_back;
	private Button btn_push;
	private PullToRefreshListView lv;
	private LinearLayout lin_lifeclass;
	/**
	 * Filled by initLifeClassList in category order, so index i here is position i in
	 * selectedLifeClass.
	 */
	private List<Button> lifeclassbtn = new ArrayList<Button>();
	private ImageView imageViewanim;
	SharedPreferences preferences;
	/**
	 * Identity of the selected category. It stays empty until categories arrive and is sent with
	 * each list request and to the publish screen.
	 */
	private String class_identity = "";
	/**
	 * Page to request, starting at 1. Pull-up increments it before the request, and an empty or
	 * failed response steps it back.
	 */
	private int page=1;
	private int page_size=10;
	/**
	 * All posts loaded so far for the current category. A page 1 response clears it, later pages
	 * append, and row taps index into it.
	 */
	private List<PathMap> list=new ArrayList<PathMap>();
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_lifeforum_list);
    	findView();
    	// Posts load only after categories arrive, because the list request needs a selected
    	// category.
    	getFormListClass();
    }
	
	//实例化控件
	private void findView(){
		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		preferences = Common.getSharedPreferences(getApplicationContext());
		findViewById(R.id.btn_set).setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("生活论坛");
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_push = (Button) findViewById(R.id.btn_push);
		btn_push.setOnClickListener(this);
		lin_lifeclass = (LinearLayout) findViewById(R.id.lin_lifeclass);
		lv = (PullToRefreshListView) findViewById(R.id.life_lv);
		lv.setOnItemClickListener(this);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//下拉刷新
				page = 1;
				getLifeForumList(class_identity);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				//上拉加载更多 
				page++;
				// The page was advanced just above, so an empty or failed response must undo it
				// for the next pull-up to retry the same page.
				getLifeForumList(class_identity);
			}
		});
	}
	
	//生活论坛列表分类
	private void getFormListClass(){
		PathMap map = Common.getArgs(getApplicationContext());
		map.put("page", 1);
		// s_id reuses the stored group identity that list requests send as street_identity.
		map.put("s_id", Common.getSharedPreferences(this).getString("_group_identity",""));
		// Only the first page of up to 20 categories is requested.
		map.put("page_size", 20);
		HttpKit.create().get("/Client/BBSClass/index",map,new HttpPathMapResp() {
			@Override
			public void success(final PathMap success) {
				Log.i("getinfo", "论坛分类"+success.toString());
				final List<PathMap> lifeclasslist = new ArrayList<PathMap>();
				List<PathMap> classdata = success.getList("show_data", PathMap.class);
				// A missing show_data gives an empty list, which leaves the strip empty and hides
				// the publish button.
				if (classdata != null)
					lifeclasslist.addAll(classdata);
				initLifeClassList(lifeclasslist);
			}
			@Override
			public void fail(HttpError fail) {
				Toast.makeText(LifeForumActivity.this,"暂无数据" , Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	//生活论坛分类切换
	private void selectedLifeClass(int btn_position){
		// Exactly the button at btn_position gets the selected look and every other button the
		// unselected one; an index out of range leaves all unselected.
		for (int i = 0; i < lifeclassbtn.size(); i++) {
			if (i == btn_position) {
				lifeclassbtn.get(i).setBackgroundResource(R.drawable.gonggong2);
				lifeclassbtn.get(i).setTextColor(getResources().getColor(R.color.lifeform_top_selected));
			} else {
				lifeclassbtn.get(i).setBackgroundResource(R.drawable.gonggong1);
				lifeclassbtn.get(i).setTextColor(getResources().getColor(R.color.lifeform_top_unselected));
			}
		}
	}
	
	//动态添加分类
	private void initLifeClassList(final List<PathMap> lifeclasslist){
		// Removes the old buttons so a repeated call does not duplicate the strip.
		lin_lifeclass.removeAllViews();
		lifeclassbtn.clear();
		// Each button is a quarter of the screen width, so four buttons span the screen.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getScreenWidth()/4, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < lifeclasslist.size(); i++) {
			Button mRbtn = new Button(this);
			// Buttons start with the selected background; selectedLifeClass(0) below resets every
			// button's look.
			mRbtn.setBackgroundResource(R.drawable.gonggong2);
			mRbtn.setText(lifeclasslist.get(i).getString("class_name"));
			mRbtn.setGravity(Gravity.CENTER);
			mRbtn.setPadding(5, 5, 5, 5);
			mRbtn.setTextSize(16);
			mRbtn.setTextColor(getResources().getColor(R.color.lifeform_top_unselected));
			mRbtn.setLayoutParams(params);
			// Copies the loop index so each listener keeps its own position.
			final int position = i;
			mRbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					class_identity = lifeclasslist.get(position).getString("identity");
					selectedLifeClass(position);
					// Restarting at page 1 makes the response replace the previous category's
					// posts.
					page = 1;
					getLifeForumList(class_identity);
				}
			});

			lin_lifeclass.addView(mRbtn);
			lifeclassbtn.add(mRbtn);
		}
		
		// With at least one category, the first is selected and its posts load without a tap.
		if (lifeclasslist.size() != 0) {
			class_identity = lifeclasslist.get(0).getString("identity");
			selectedLifeClass(0);
			getLifeForumList(class_identity);
			btn_push.setVisibility(View.VISIBLE);	
		} else {
			btn_push.setVisibility(View.GONE);
		}
	}
	
	//生活论坛列表 
	private void getLifeForumList(String classid){
		// The loading animation is hidden again in both callbacks.
		imageViewanim.setVisibility(View.VISIBLE); 	
		PathMap map = Common.getArgs(getApplicationContext());
		map.put("page", page);
		map.put("page_size", page_size);
		map.put("class_identity", class_identity);
		// street_identity and subscriber_identity come from stored preferences and default to
		// empty strings.
		map.put("street_identity", preferences.getString("_group_identity", ""));
		map.put("subscriber_identity", preferences.getString("_subscriber_identity", ""));
		HttpKit.create().get(this,"/Client/BBSList/index",map,new HttpPathMapResp() {
			@Override
			public void success(PathMap success) {
				// Ends the pull animation whatever the response holds.
				lv.onRefreshComplete();
				if (page == 1)
					list.clear();
			    final List<PathMap> lifelist = new ArrayList<PathMap>();
			    // A missing or empty show_data means there are no more posts.
			    if(success.getList("show_data", PathMap.class)==null||success.getList("show_data", PathMap.class).size()==0){ 
			    	showToastMessage("暂无数据");
			    	if (page != 1) {
			    		page--; // past the last page: the list shown stays
			    	} else {
			    		// With no posts on page 1, an empty adapter is set so the previous
			    		// category's rows disappear.
			    		List<PathMap> list1=new ArrayList<PathMap>();
			    		LifeForumAdapter adapter =new LifeForumAdapter(LifeForumActivity.this,list1,mACache);
			    		lv.setAdapter(adapter);
			    	}
			    }else {
			    	lifelist.addAll(success.getList("show_data", PathMap.class));
			    	// Example: with page_size 10, page 2 appends its 10 rows to the first 10, and
			    	// a fresh adapter is set over all 20.
			    	list.addAll(lifelist);
			    	LifeForumAdapter adapter =new LifeForumAdapter(LifeForumActivity.this,list,mACache);
			    	lv.setAdapter(adapter);
				}
				imageViewanim.setVisibility(View.GONE); 
			}
			@Override
			public void fail(HttpError fail) {
				Log.i("wb", "生活论坛返回的数据2:"+ fail.toString());
				lv.onRefreshComplete();
				Toast.makeText(LifeForumActivity.this,fail.getMessage() , Toast.LENGTH_SHORT).show();
				// A failure on a later page steps back: a failed pull-up to page 3 leaves page at
				// 2, so the next pull-up asks for page 3 again.
				if(page!=1){
					page--;		
				}else{
					page=1;
				}
				imageViewanim.setVisibility(View.GONE); 
			}
		});
	}
	
	
	@Override
	public void onClick(View viiew) {
		switch (viiew.getId()) {
			case R.id.btn_back:
				LifeForumActivity.this.onBackPressed();
				break;
			case R.id.btn_push:
				startActivityForResult(new Intent(LifeForumActivity.this, FabuxinxiActivity.class).putExtra("class_identity", class_identity), 0);		
				break;
			default:
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The publish and detail screens both use request code 0, so either one returning result 1
		// reloads page 1 of the current category.
		if (requestCode == 0 && resultCode == 1) {
			page=1;
			getLifeForumList(class_identity);
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Log.i("getinfo", "position="+position);
		Intent intent =new Intent(LifeForumActivity.this, LunTanDetailActivity.class);
		// The position includes the pull-to-refresh header row, so subtracting one gives the index
		// into list.
		intent.putExtra("identity", list.get(position-1).getString("identity"));
		startActivityForResult(intent, 0);
	}
}
