/*
 * Shows a paged list of property facilities for the community stored in share. getInfo requests
 * one page by community identity and page number, appends the returned show_data items to list,
 * and tells the adapter, which was built over that same list object. Pull-to-refresh and choosing
 * another community in the popup clear the list and start again at page 1, while load-more asks
 * for the next page. Tapping a row opens BenqutongzhisheshixiangqingActivity with that item's
 * identity and street_identity.
 */
package com.bririvo.qinghai.benqutongzhi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.WuyesheshiAdapter;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.util.PathMap;
import com.bririvo.widget.RefreshAndReadMoreListView;

import java.util.ArrayList;
import java.util.List;

/** 本区通知物业设施列表页面 */
public class BenqutongzhiwuyesheshiActivity extends BaseActivityNew {
	private Button btn_back, btn_set;
	private TextView tv_title;
	private String identity;
	private RefreshAndReadMoreListView lv;
	private WuyesheshiAdapter adapter;
	/**
	 * Shared with adapter, so each change here must be followed by notifyDataSetChanged to reach
	 * the screen.
	 */
	private List<PathMap> list = new ArrayList<PathMap>();// 列表
	/**
	 * The page number getInfo will request next, starting at 1.
	 */
	private int page = 1;
	private SharedPreferences share;// 配置
	private List<PathMap> list_group = new ArrayList<PathMap>();// 小区列表
	private List<String> s_list = new ArrayList<String>();// 小区名１
	private PopupWindow pop;// 小区选择
	private ImageView imageViewanim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_benqugonggao_sheshi);
		findView();
		// The loading animation is started here and hidden by either getInfo callback.
		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		setListener();
		// Loads the first page as soon as the screen opens.
		getInfo();
		refresh();
		// 小区选择
		list_group = MyPopVoid.xiaoquList_group(share, list_group);
		s_list = MyPopVoid.xiaoquList_s(share, s_list);
		pop = MyPopVoid.initpopupwindow(pop, BenqutongzhiwuyesheshiActivity.this, s_list, list_group, share);
		// Choosing another community resets to page 1 and reloads; getInfo reads the community
		// identity from share on every request.
		MyPopVoid.getOtherCallBack(new MyPopVoid.OtherChooseXqCallBack() {
			@Override
			public void setOtherXq(int position) {
				list.clear();
				adapter.notifyDataSetChanged();
				page=1;
				getInfo();
			}
		});
	}

	private void findView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_set = (Button) findViewById(R.id.btn_set);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("物业设施");
		share = Common.getSharedPreferences(getApplicationContext());
		// Read once here, while getInfo reads the same key from share again on each request.
		identity = share.getString("_group_identity", "");
		lv = (RefreshAndReadMoreListView) findViewById(R.id.benqutongzhi_lv);
		lv.setOnItemClickListener(listener);
		adapter = new WuyesheshiAdapter(getApplicationContext(), list);
		lv.setAdapter(adapter);
	}

	private void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.showAsDropDown(v);
			}
		});
	}

	private void getInfo() {

		// Builds the path from identity and page, e.g. identity "abc" and page 2 give
		// "/Client/WYInfor/facilitylist/alt/json/identity/abc/page/2"; no extra parameters are
		// sent.
		HttpKit.create().get(getApplicationContext(),
				"/Client/WYInfor/facilitylist/alt/json/identity/" + share.getString("_group_identity", "") + "/page/" + page, null,
				new HttpPathMapResp() {

					@Override
					public void success(PathMap result) {
						Log.i("物业设施列表", "" + result);
						// Items are appended and never replace the list, so callers clear it
						// before asking for page 1.
						if (result.getList("show_data", PathMap.class) != null) {
							List<PathMap> show_data = result.getList("show_data", PathMap.class);
							list.addAll(show_data);
							adapter.notifyDataSetChanged();
						} else {
							showToastMessage("暂无数据");
						}
						imageViewanim.setVisibility(View.GONE);
					}

					@Override
					public void fail(HttpError result) {
						// A failure whose message is exactly "返回的结果出现异常" gets no toast; any other
						// message is shown.
						if (!result.getMessage().equals("返回的结果出现异常")) {
							Toast.makeText(BenqutongzhiwuyesheshiActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
						}
						imageViewanim.setVisibility(View.GONE);
					}
				});
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
			Intent intent = new Intent(BenqutongzhiwuyesheshiActivity.this, BenqutongzhisheshixiangqingActivity.class);
			// The row position is reduced by one to index list, so list item k is read at position
			// k + 1.
			intent.putExtra("identity", list.get(position - 1).getString("identity"));
			intent.putExtra("street_identity", list.get(position - 1).getString("street_identity"));
			startActivity(intent);
		}
	};

	private void refresh() {
		lv.setOnRefreshListener(new RefreshAndReadMoreListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh clears the list, redraws, and resets page to 1 before fetching, so the
				// first page is not appended to old rows.
				list.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				getInfo();
				lv.onRefreshComplete();
			}
		});
		lv.setOnLoadListener(new RefreshAndReadMoreListView.OnLoadListener() {
			@Override
			public void onLoad() {
				// The page is raised before the fetch, so the request asks for the next page and
				// its items are appended.
				page++;
				getInfo();
				lv.onLoadComplete();
			}
		});
	}
}
