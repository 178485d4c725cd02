/*
 * Shows a paged list of community notices fetched from the server and links to four section
 * screens. onCreate looks up the views and wires the pull-to-refresh and load-more handlers,
 * attaches the section buttons, then requests page 1. Each response is appended to list_tongzhi,
 * the shared state: all of it is redrawn into ll, and the load-more button shows only while the
 * server reports more pages. Pulling down resets page and the list before refetching, and the
 * load-more button advances page, which a failed request steps back.
 */
package com.bririvo.qinghai.benqutongzhi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.linshi.SquareImageButton;
import com.bririvo.qinghai.shouye.TongzhiDetailActivity;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyUtils;
import com.bririvo.util.PathMap;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class BenqutongzhiActivity extends BaseActivityNew{
	
	private SquareImageButton ib_jieshao;    //公司介绍
	private SquareImageButton ib_fuwu;    //服务范围
	private SquareImageButton ib_zhidu;    //管理制度
	private SquareImageButton ib_sheshi;    //配套设施
	private SharedPreferences share;
	private PullToRefreshScrollView pull;
	private LinearLayout ll;
	/**
	 * Holds every notice loaded so far across pages; addList reads each row's identity from it, so
	 * it must be filled before rows are rendered.
	 */
	private List<PathMap> list_tongzhi = new ArrayList<PathMap>(); //小区通知
	private String type;      //物业列表类型
	private Button btn_add;
	/**
	 * Page number sent with each request, starting at 1; it never drops below 1, because a failure
	 * only decrements it when it is above 1.
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.benqugonggao_shouye);
		// findViews must run first, because setListeners and getTongzhi use the views and the
		// share preferences it assigns.
		findViews();
		setListeners();
		getTongzhi();
	}
	private void findViews() {
		ib_jieshao = (SquareImageButton) findViewById(R.id.ib_jieshao);
		ib_fuwu = (SquareImageButton) findViewById(R.id.ib_fuwu);
		ib_zhidu = (SquareImageButton) findViewById(R.id.ib_zhidu);
		ib_sheshi = (SquareImageButton) findViewById(R.id.ib_sheshi);
		share=Common.getSharedPreferences(this);
		
		ll=(LinearLayout) findViewById(R.id.benqugonggao_pull_item);
		pull=(PullToRefreshScrollView) findViewById(R.id.benqugonggao_pull);
		btn_add=(Button)findViewById(R.id.benqugonggao_more);
		pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Restarting from page 1 and emptying both the list and the layout keeps a refresh
				// from duplicating rows already shown.
				page = 1;
				list_tongzhi.clear();
				ll.removeAllViews();
				getTongzhi();
			}

			// Pull-up does nothing; further pages load only through btn_add.
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				
			}
			
		});
		btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Incremented before the request so getTongzhi asks for the next page; onFailure
				// undoes it, so if page 2 fails, page returns to 1.
				page++;
				getTongzhi();
			}
		});
	}
	private void setListeners() {
		ib_jieshao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The same WuYeListActivity serves jj, fw and zd, and only this "type" extra tells
				// those cases apart.
				type = "jj";
				Intent intent = new Intent(BenqutongzhiActivity.this, WuYeListActivity.class);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
		ib_sheshi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the other three buttons, this opens its own activity and passes no type.
				Intent intent = new Intent(BenqutongzhiActivity.this,BenqutongzhiwuyesheshiActivity.class);
				startActivity(intent);
			}
		});
		
		ib_fuwu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				type = "fw";
				Intent intent = new Intent(BenqutongzhiActivity.this, WuYeListActivity.class);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
		ib_zhidu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				type = "zd";
				Intent intent = new Intent(BenqutongzhiActivity.this, WuYeListActivity.class);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
	}
	//动态添加
	private void addList(List<PathMap> list) {

		// Inflates one shouye_item row per entry, showing title and setup_time; it is called only
		// with list_tongzhi, so list.get(i) and list_tongzhi.get(i) refer to the same entry.
		for (int i = 0; i < list.size(); i++) {
			View view = View.inflate(getApplicationContext(),R.layout.shouye_item, null);
			
			TextView tv_title = (TextView) view.findViewById(R.id.shouye_item_title);
			TextView tv_time = (TextView) view.findViewById(R.id.shouye_item_time);
			
			tv_title.setText(list.get(i).getString("title"));
			tv_time.setText(list.get(i).getString("setup_time"));
			
			
			ll.addView(view);
			// Copied into a final local so each row's click listener keeps its own identity, which
			// is sent to TongzhiDetailActivity as "id" along with the "tongzhi" flag.
			final String tongzhi_id=list_tongzhi.get(i).getString("identity");
			
        	view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(BenqutongzhiActivity.this,TongzhiDetailActivity.class);
					intent.putExtra("gonggao_tongzhi", "tongzhi");
					intent.putExtra("id", tongzhi_id);
					startActivity(intent);
				}
			});
			
		}
	}
	private void getTongzhi() {
		PathMap map = Common.getArgs(getApplicationContext());
		// Each request adds paging, a fixed type of "clean" and the stored _group_identity (empty
		// when unset) to the common arguments from Common.getArgs.
		map.put("page", page);
		map.put("page_size", 20);
		map.put("type", "clean");
		map.put("street_identity", share.getString("_group_identity", ""));
		MyUtils.httpGet(BenqutongzhiActivity.this, "/BusinessCenter/Notice/index", map, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				PathMap path = new PathMap(responseInfo.result);
				List<PathMap> list=path.getList("show_data",PathMap.class);
				// A missing show_data list counts as no data: nothing is appended and a toast is
				// shown instead.
				if(list!=null){
					Log.v("小区通知", path+"");
					pull.onRefreshComplete();
					List<PathMap> show_data = path.getList("show_data", PathMap.class);
					list_tongzhi.addAll(show_data);
					// The whole accumulated list is rendered, not just the new page, so the rows
					// already on screen are removed first.
					ll.removeAllViews();
					addList(list_tongzhi);
					PathMap page_map=path.getPathMap("page");
					int total = page_map.getInt("total");
					int current = page_map.getInt("current");
					
					// Load-more stays visible only while total exceeds current; total 3 with
					// current 1 shows it, and total 3 with current 3 hides it.
					if(total > current){
						btn_add.setVisibility(View.VISIBLE);
					}else{
						btn_add.setVisibility(View.GONE);
					}
				}else{
					showToastMessage("暂无数据");
				}
			}
			// Failures stop the refresh indicator, step the page back and tell the user.
			@Override
			public void onFailure(HttpException error, String msg) {
				pull.onRefreshComplete();
				// This guard keeps page from dropping below 1 when the first page fails.
				if (page > 1) {
					page--;
				}
				showToastMessage("网络请求失败");
			}
		});

	}
}
