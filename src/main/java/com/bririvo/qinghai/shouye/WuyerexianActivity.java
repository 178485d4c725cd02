/*
 * Lists property hotline staff page by page for the community stored under _group_identity, and
 * shows a text header taken from the first row's content. findView reads preferences, builds the
 * community popup and attaches the adapter; setListeners, the first getInfo and refresh all depend
 * on that, so it runs first. A refresh and a choice in the popup both clear the list, reset page
 * to 1 and fetch again, while load-more raises page and appends. After each success the list
 * view's height is set to fit every row, and tapping a row opens the dialer with its staff_mobile.
 */
package com.bririvo.qinghai.shouye;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.WuyerexiandAdapter;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.util.PathMap;
import com.bririvo.widget.RefreshAndReadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 物业热线
 */
public class WuyerexianActivity extends BaseActivityNew {
	private RefreshAndReadMoreListView lv;
	private List<PathMap> list = new ArrayList<PathMap>();
	private Button btn_set;
	private Button btn_back;
	private int page=1;
	private TextView tv_title;	
	private WuyerexiandAdapter adapter;	
	SharedPreferences preferences;
	private PopupWindow pop;
	/**
	 * list_group and s_list are filled from preferences by MyPopVoid and both passed to
	 * initpopupwindow.
	 */
	private List<PathMap> list_group=new ArrayList<PathMap>();
	private List<String > s_list=new ArrayList<String>();
	private TextView webView;
	String tel;
	/**
	 * Parsed in findView; an empty or non-numeric _group_identity makes parseInt throw
	 * NumberFormatException during onCreate.
	 */
	private int street_identity;
	private ImageView imageViewanim;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wuyerexian_layout);
		findView();
		setListeners();
		getInfo();
		// Choosing another community in the popup clears the list, resets the page and fetches
		// again.
		MyPopVoid.getOtherCallBack(new MyPopVoid.OtherChooseXqCallBack() {
			
			@Override
			public void setOtherXq(int position) {
				list.clear();
				// The adapter already exists here because findView creates it before these
				// callbacks can fire.
				adapter.notifyDataSetChanged();
				page=1;
				getInfo();
			}
		});
		refresh();
	}
	private void refresh(){
		lv.setOnRefreshListener(new RefreshAndReadMoreListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				list.clear();
				adapter.notifyDataSetChanged();
				page=1;
				getInfo();
				lv.onRefreshComplete();
			}
		});
		lv.setOnLoadListener(new RefreshAndReadMoreListView.OnLoadListener() {

			@Override
			public void onLoad() {
				page++;
				getInfo();
				// onLoadComplete runs as soon as the request is sent, not when its reply arrives.
				lv.onLoadComplete();
			}
		});
	}
	private void findView(){
		imageViewanim=(ImageView) findViewById(R.id.animimageview);
		MyAnim anim=new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		webView=(TextView) findViewById(R.id.fuwurexian_web);
		preferences = Common.getSharedPreferences(getApplicationContext());
		// The popup is built before the button that shows it gets its listener in setListeners.
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences, s_list);
		pop = MyPopVoid.initpopupwindow(pop, this, s_list, list_group,preferences);
		street_identity = Integer.parseInt(preferences.getString("_group_identity", ""));
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("物业热线");
		lv=(RefreshAndReadMoreListView) findViewById(R.id.lv);
		// Created once over the shared list; every later change goes through list with
		// notifyDataSetChanged.
		adapter=new WuyerexiandAdapter(this, list);
		lv.setAdapter(adapter);
	}
	private void setListeners(){
		btn_set.setOnClickListener(new android.view.View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				pop.showAsDropDown(v);
			}
		});
		btn_back.setOnClickListener(new android.view.View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A null or empty staff_mobile only shows a toast. The offset of one maps position
				// 1 to list.get(0).
				if (list.get(position-1).getString("staff_mobile")==null || list.get(position-1).getString("staff_mobile").equals("")) {
					Toast.makeText(WuyerexianActivity.this, "无电话号码！", Toast.LENGTH_LONG).show();
				}else {
					Intent intent;
					try {
					// ACTION_DIAL opens the dialer with the number filled in; any exception from
					// startActivity, for example when no app handles the intent, shows the toast
					// instead.
					intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"+list.get(position-1).getString("staff_mobile")));    
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(WuyerexianActivity.this,"此设备无法拨打电话!", 1000).show();
					}	
				}			
			}
		});
	}
	private void getInfo(){
		PathMap map=Common.getArgs(this);
		map.put("street_identity", preferences.getString("_group_identity", ""));
		map.put("page", page);
		HttpKit.create().post(this, "/BusinessCenter/TenementHotLine/select", map, new HttpPathMapResp() {
			
			@Override
			public void success(PathMap result) {
				Log.i("getinfo", "物业热线：成功：：；"+result);
				// The header text comes from the first row only; an empty show_data keeps the
				// current text on later pages and counts as blank on the first page.
				// Blank content hides the view, but setText still runs.
				List<PathMap> rows=result.getList("show_data", PathMap.class);
				if(rows==null){
					rows=new ArrayList<PathMap>();
				}
				// Example: page 1 with no rows gives null, so the view is hidden; page 3 with no
				// rows keeps the text already shown.
				String content=rows.isEmpty() ? (page>1 ? webView.getText().toString() : null) : rows.get(0).getString("content");
				if(content==null||content.equals("")){
					webView.setVisibility(View.GONE);
				}
				String newhtml = content;
				webView.setText(content);
				Log.i("getinfo", "物业热线：成功：：；1111::"+newhtml);
				// Rows are appended: onLoad asks for the next page.
				list.addAll(rows);			
				adapter.notifyDataSetChanged();	
				// Run after every append so that the list view is tall enough to show all loaded
				// rows at once.
				setListViewHeightBasedOnChildren(lv);
				imageViewanim.setVisibility(View.GONE);
			}
			@Override
			public void fail(HttpError result) {
				Log.i("getinfo", "物业热线：失败：：；"+result);
				showToastMessage(result.getMessage());
			}
		});
	}
	/**
	 * Builds every row the adapter reports, measures it with an unspecified size and sets the
	 * height to the row total plus one divider between each pair plus 5 pixels. Example: three
	 * rows of 100 px with 2 px dividers give 300 + 2*2 + 5 = 309.
	 */
	public void setListViewHeightBasedOnChildren(RefreshAndReadMoreListView listView) {    
		// 获取ListView对应的Adapter    
		ListAdapter listAdapter = listView.getAdapter();     
		// With no adapter, the layout is left unchanged.
		if (listAdapter == null) {        
			return;    
			}     
		int totalHeight = 0;    
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目      
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高        
			listItem.measure(0, 0);  
			 // 统计所有子项的总高度        
			totalHeight += listItem.getMeasuredHeight();    
			}     
			ViewGroup.LayoutParams params = listView.getLayoutParams();    
			params.height = listView.getDividerHeight()*(listAdapter.getCount()-1) + totalHeight;
			// listView.getDividerHeight()获取子项间分隔符占用的高度        // params.height最后得到整个ListView完整显示需要的高度     
			params.height += 5;
			// Setting the params again makes the view apply the new height.
			listView.setLayoutParams(params);
			}
}
