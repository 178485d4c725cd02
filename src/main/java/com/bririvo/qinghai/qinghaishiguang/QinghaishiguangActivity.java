/*
 * Tabbed screen that shows four paged feeds from the Qhsg endpoints in one pull-to-refresh list.
 * whichList records the selected tab (0 AboutWY, 1 NewHand, 2 Information, 3 QHProject) and picks
 * which of the four loaders runs, while page and pagesize drive paging. Changing tab or pulling
 * down clears list and reloads page 1; pulling up increments page and appends the next results.
 * Every loader parses show_data from the response into list, rebinds a fresh adapter over it and
 * ends the refresh animation. Tapping a row opens the detail screen with the row's identity and
 * the tab index.
 */
package com.bririvo.qinghai.qinghaishiguang;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.QhsgZxAddWyAdapter;
import com.bririvo.qinghai.util.MyUtils;
import com.bririvo.util.PathMap;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 青海时光activity所需要的的接口：/Qhsg/AboutWY/index /Qhsg/NewHand/index
 * /Qhsg/Information/index /Qhsg/QHProject/index 顺序依次为项目简介，新手上路，时光资讯，关于物业
 **/

public class QinghaishiguangActivity extends BaseActivityNew implements AdapterView.OnItemClickListener {

	private PullToRefreshListView lv;
	/**
	 * Shared rows for whichever tab is active; loaders append to it, and each tab change or
	 * pull-down clears it.
	 */
	private List<PathMap> list = new ArrayList<PathMap>();
	private QhsgZxAddWyAdapter adapter;
	private RadioGroup qhsg_rg;
	/**
	 * Page number sent as p; it starts at 1, is reset on pull-down or tab change, and is
	 * incremented on pull-up.
	 */
	private int page = 1;
	private int pagesize = 10;
	/**
	 * Selected feed index, 0 to 3, set by the radio buttons in setListeners and passed to the
	 * detail screen.
	 */
	private int whichList = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qinghaishiguang);
		findView();
		setListeners();
		getInform();
	}

	// 初始化视图组件
	private void findView() {
		qhsg_rg = (RadioGroup) findViewById(R.id.qhsg_rg);
		lv = (PullToRefreshListView) findViewById(R.id.qinghaishiguang_lv);
		// The activity itself handles row taps through onItemClick.
		lv.setOnItemClickListener(this);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 1 and empties list before the request, so new rows
				// are not appended to old ones; the null check covers the time before the first
				// response has created an adapter.
				page = 1;
				list.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				switch (whichList) {
				case 0:
					getInform();
					break;
				case 1:
					getInform1();
					break;
				case 2:
					getInform2();
					break;
				case 3:
					getInform3();
					break;

				default:
					break;
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks the current feed for its next page, and the loader appends those
				// rows to list. Example: after page 1 brings 10 rows, page becomes 2 and rows 11
				// to 20 follow.
				page++;
				switch (whichList) {
				case 0:
					getInform();
					break;
				case 1:
					getInform1();
					break;
				case 2:
					getInform2();
					break;
				case 3:
					getInform3();
					break;

				default:
					break;
				}
			}

		});
	}

	// 项目简介接口
	private void getInform() {
		PathMap pathMap = new PathMap();
		// Literal 10, the same value as pagesize, which the other loaders use.
		pathMap.put("page_size", 10);
		pathMap.put("p", page);
		// The first two loaders put alt/json in the path, while the last two send alt=json as a
		// query argument instead.
		MyUtils.httpGet(getApplicationContext(), "/Qhsg/AboutWY/index/alt/json",
				pathMap, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						PathMap re = new PathMap(responseInfo.result);
						Log.i("getinfo", "项目简介" + re);
						List<PathMap> lList = re.getList("show_data",
								PathMap.class);
						// A null show_data only shows a no-data toast; the adapter is still
						// rebuilt and the refresh still ends.
						if (lList != null) {
							List<PathMap> maps = re.getList("show_data",
									PathMap.class);
							list.addAll(maps);
						} else {
							showToastMessage("暂无数据");
						}
						// A new adapter is built over the whole accumulated list on every
						// response, so the list view is rebound each time.
						adapter = new QhsgZxAddWyAdapter(getApplicationContext(), list);
						lv.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						lv.onRefreshComplete();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure only the refresh indicator stops; list and page are left
						// unchanged.
						lv.onRefreshComplete();
					}
				});
	}

	// 新手上路接口
	private void getInform1() {
		PathMap args = new PathMap();
		args.put("p", page);
		args.put("page_size", pagesize);
		MyUtils.httpGet(getApplicationContext(), "/Qhsg/NewHand/index/alt/json", args,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						PathMap resp1 = new PathMap(responseInfo.result);
						Log.v("新手上路", resp1 + "");
						if (resp1.getList("show_data", PathMap.class) != null) {
							List<PathMap> lst = resp1.getList("show_data",
									PathMap.class);
							list.addAll(lst);
						} else {
							showToastMessage("暂无数据");
						}
						adapter = new QhsgZxAddWyAdapter(getApplicationContext(), list);
						lv.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						lv.onRefreshComplete();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						lv.onRefreshComplete();
					}
				});
	}

	// 时光资讯
	private void getInform2() {
		PathMap args = new PathMap();
		args.put("p", page);
		args.put("page_size", pagesize);
		args.put("alt", "json");
		MyUtils.httpGet(getApplicationContext(), "/Qhsg/Information/index", args,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						PathMap resp2 = new PathMap(responseInfo.result);
						Log.v("时光资讯", resp2 + "");
						if (resp2.getList("show_data", PathMap.class) != null) {
							List<PathMap> lst2 = resp2.getList("show_data",
									PathMap.class);
							list.addAll(lst2);
						} else {
							showToastMessage("暂无数据");
						}
						adapter = new QhsgZxAddWyAdapter(getApplicationContext(), list);
						lv.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						lv.onRefreshComplete();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						lv.onRefreshComplete();
					}
				});
	}

	// 关于物业接口
	private void getInform3() {
		PathMap args = new PathMap();
		args.put("p", page);
		args.put("page_size", pagesize);
		args.put("alt", "json");
		// Same flow as the other loaders, for the QHProject feed shown as tab 3.
		MyUtils.httpGet(getApplicationContext(), "/Qhsg/QHProject/index", args,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						PathMap resp3 = new PathMap(responseInfo.result);
						Log.v("关于物业", resp3 + "");
						if (resp3.getList("show_data", PathMap.class) != null) {
							List<PathMap> lst3 = resp3.getList("show_data",
									PathMap.class);
							list.addAll(lst3);
						} else {
							showToastMessage("暂无数据");
						}
						adapter = new QhsgZxAddWyAdapter(getApplicationContext(), list);
						lv.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						lv.onRefreshComplete();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						lv.onRefreshComplete();
					}
				});
	}

	// 设置监听器
	private void setListeners() {
		qhsg_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each tab sets whichList first so later pulls hit the same feed, then clears
				// list, resets page to 1 and loads that feed's first page.
				switch (checkedId) {
				case R.id.qhsg_xmjj:
					whichList = 0;
					list.clear();
					if (adapter != null) adapter.notifyDataSetChanged();
					page = 1;
					getInform();
					break;
				case R.id.qhsg_xssl:
					whichList = 1;
					list.clear();
					if (adapter != null) adapter.notifyDataSetChanged();
					page = 1;
					getInform1();
					break;
				case R.id.qhsg_sgzx:
					whichList = 2;
					list.clear();
					if (adapter != null) adapter.notifyDataSetChanged();
					page = 1;
					getInform2();
					break;
				case R.id.qhsg_gywy:
					whichList = 3;
					list.clear();
					if (adapter != null) adapter.notifyDataSetChanged();
					page = 1;
					getInform3();
					break;

				default:
					break;
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		Intent it = new Intent(this, QinghaixiangmujieshaoActivity.class);
		// position includes the header row that the pull-to-refresh list inserts, so position - 1
		// indexes list.
		it.putExtra("id", list.get(position - 1).getString("identity"));
		// The tab index tells the detail screen which feed the identity came from.
		it.putExtra("whichList", whichList);
		startActivity(it);
	}
}
