/*
 * Shows convenience phone numbers grouped into categories, fetched from
 * "/BusinessCenter/ConvenienceTel/showlist" for the street identity stored in shared preferences.
 * onCreate binds the views first, then getinfo requests the categories. addToDataToList builds one
 * RadioButton per category and fills the shared tellist with the first category's "tel" entries.
 * Tapping a button swaps tellist to that category. Pull-to-refresh runs getRefresh, which reloads
 * only the category whose identity equals identityC, the last one selected. Picking another
 * community in the popup clears the list and the buttons, then runs getinfo again.
 */
package com.bririvo.qinghai.shouye;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.ConveniencePhoneAdapter;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.util.PathMap;
import com.bririvo.widget.RefreshAndReadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 *生活一点通，便民电话功能
 **/
public class BianminfuwuActivity extends BaseActivityNew {
	private Button btn_set,btn_back;
	private TextView title;
	private ImageView iv;
	private PopupWindow pop;
	private RadioGroup Llayout;
	private RefreshAndReadMoreListView listView;
	private List<PathMap> tellist=new ArrayList<PathMap>();
	private ConveniencePhoneAdapter adapter;
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>();
	/**
	 * Identity of the category currently shown; set on the first category and on each tap, and
	 * matched by getRefresh to decide which category's phones to reload.
	 */
	private int identityC;
	private int street_identity;
	private ImageView imageViewanim;
	private int id=0;
	private SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiazhengfuwu_layout);
		// findViews must run before getinfo, because getinfo reads preferences and its callback
		// uses adapter, Llayout and imageViewanim.
		findViews();
		getinfo();
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences, s_list);
		pop = MyPopVoid.initpopupwindow(pop, BianminfuwuActivity.this, s_list, list_group, preferences);
		 // Both the list and the buttons are cleared before requesting again; otherwise
		 // addToDataToList would append a second set of buttons and phones to the old ones.
		 MyPopVoid.getOtherCallBack(new MyPopVoid.OtherChooseXqCallBack() {
			
			@Override
			public void setOtherXq(int position) {
				tellist.clear();
				adapter.notifyDataSetChanged();
				Llayout.removeAllViews();
				getinfo();
			}
		});
		refresh();
	}
	private void refresh() {
		listView.setOnRefreshListener(new RefreshAndReadMoreListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getRefresh();
				
				// The refresh header is closed right after the asynchronous request is started, so
				// it closes before the response arrives.
				listView.onRefreshComplete();
			}
		});
		
	}
	private void findViews() {
		imageViewanim=(ImageView)findViewById(R.id.animimageview);
		MyAnim anim=new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		preferences = Common.getSharedPreferences(getApplicationContext());
		// An empty or non-numeric stored "_group_identity" makes Integer.parseInt throw
		// NumberFormatException here, which ends onCreate.
		street_identity = Integer.parseInt(preferences.getString("_group_identity", ""));
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.tv_title);
		iv=(ImageView)findViewById(R.id.qhsg_zxaddwy_item_img);
		title.setText("便民电话");
		listView=(RefreshAndReadMoreListView)findViewById(R.id.listView_jiazheng);
		Llayout=(RadioGroup)findViewById(R.id.group);
		// The adapter keeps this same tellist object, so every update mutates it in place and then
		// calls notifyDataSetChanged.
		adapter= new ConveniencePhoneAdapter(BianminfuwuActivity.this,tellist);
		listView.setAdapter(adapter);
		btn_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.showAsDropDown(v);
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	
	/**
	 * 便民电话的请求
	 */
	private void getinfo() {
		// On success a null "show_data" only shows a toast; the loading animation is hidden only
		// in success, so after a failure it keeps showing.
		PathMap args = Common.getArgs(BianminfuwuActivity.this);
		args.put("street_identity", preferences.getString("_group_identity", ""));
		HttpKit.create().get(BianminfuwuActivity.this, "/BusinessCenter/ConvenienceTel/showlist", args, new HttpPathMapResp(){
			@Override
			public void success(PathMap result) {
				List<PathMap> list;
				if(result.getList("show_data", PathMap.class)!=null){
					list=result.getList("show_data", PathMap.class);
					addToDataToList(list);
				}else{
					showToastMessage("暂无数据");
				}
				imageViewanim.setVisibility(View.GONE);
			}
			@Override
			public void fail(HttpError result) {
				showToastMessage(result.getMessage());
			}
			
		});
	}
	/**
	 * Each category gets its own RadioButton whose id is its index, with a listener that captures
	 * that index and the category identity; with three categories the ids are 0, 1 and 2.
	 */
	private void addToDataToList(final List<PathMap> list) {
		for(int i = 0;i < list.size();i++){
			View view = View.inflate(getApplicationContext(), R.layout.radio_item, null);
			final RadioButton name = (RadioButton)view.findViewById(R.id.bianmingtefuBtn1);
			name.setText( list.get(i).getString("name"));
			// Using the index as the view id is what lets Llayout.check(0) select the first
			// button.
			name.setId(i);
			final int id = i;
			final int identity = list.get(i).getInt("identity");
			if(i==0){
				//把第一项tellist显示
				identityC = identity;
				name.setChecked(true);
				// The adapter is notified right after the first category's phones are added.
				if(list.get(0).getList("tel", PathMap.class)!=null){
					tellist.addAll(list.get(0).getList("tel", PathMap.class));
					adapter.notifyDataSetChanged();
				}else{
					showToastMessage("暂无数据");
				}
				
			}
			//设置单击监听
			name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// identityC is updated before reloading, so a later pull-to-refresh reloads
					// this category rather than the first.
					identityC = identity;
					tellist.clear();
					
					
					if(list.get(id).getList("tel", PathMap.class)!=null){
						tellist.addAll(list.get(id).getList("tel", PathMap.class));
					}else{
						showToastMessage("暂无数据");
					}

					adapter.notifyDataSetChanged();// 更新
				}
			});
			Llayout.addView(view);// 把RadioButton添加到RadioGroup中
		}
		// 给RadioGroup默认设置被选中项
		Llayout.check(0);
	}
	//刷新
	private void getRefresh() {
		// Same request as getinfo, but instead of rebuilding the buttons it replaces tellist with
		// only the category matching identityC.
		PathMap args = Common.getArgs(BianminfuwuActivity.this);
		args.put("street_identity", preferences.getString("_group_identity", ""));
		HttpKit.create().get(BianminfuwuActivity.this, "/BusinessCenter/ConvenienceTel/showlist", args, new HttpPathMapResp(){
			@Override
			public void success(PathMap result) {
				List<PathMap> list;
				if(result.getList("show_data", PathMap.class)!=null){
					list=result.getList("show_data", PathMap.class);
				// The first category with a matching identity wins and the loop stops; for
				// identityC 7 and identities 3, 7, 9 the second one is reloaded. If none matches,
				// tellist is left as it was.
				for(int i=0;i<list.size();i++){
					int idid = list.get(i).getInt("identity");
					if(idid==identityC){
						tellist.clear();
						List<PathMap> tellist1=list.get(i).getList("tel", PathMap.class);
						// A null "tel" list leaves tellist empty after the clear, and the adapter
						// still refreshes.
						if(tellist1!=null){
							tellist.addAll(tellist1);
						}
						adapter.notifyDataSetChanged();
						break;
					}
				}
				
				}else{
					showToastMessage("暂无数据");
				}
			}
			@Override
			public void fail(HttpError result) {
				showToastMessage(result.getMessage());
			}
			
		});
}
	
	
}
