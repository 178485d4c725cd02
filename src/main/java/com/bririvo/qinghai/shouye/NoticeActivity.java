/*
 * Lists the notices of one notice category and opens XiangqingActivity for a tapped notice; the
 * category identity comes from the Intent. getInfo fetches that category for the current street
 * group, appends show_data to list and rebuilds the adapter. Pull-to-refresh clears list and calls
 * getInfo again. The load-more listener is empty.
 */
package com.bririvo.qinghai.shouye;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.NoticeAdapter;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.util.PathMap;
import com.bririvo.widget.RefreshAndReadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivityNew {

	private Button back;
	private TextView title;
	private Button setting;
	private RefreshAndReadMoreListView lv;
	private Intent intent;
	private NoticeAdapter adapter;
	/**
	 * Shared by getInfo, which only appends, and the click handler; only the refresh listener
	 * clears it.
	 */
	private List<PathMap> list = new ArrayList<PathMap>();
	private String identity, street_identity;
	private SharedPreferences preferences;
	private ImageView imageViewanim;
	
	/**
	 * Back button listener; it just closes the screen.
	 */
	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("getinfo", "进入公告类型");
		setContentView(R.layout.notice_layout);
		findView();
		// getInfo runs asynchronously, so refresh() registers the listeners before the first
		// response arrives.
		getInfo();
		refresh();
	}

	// 获取页面控件ID
	private void findView() {
		
		imageViewanim=(ImageView) findViewById(R.id.animimageview);

		MyAnim ad=new MyAnim();
		ad.setImageviewAnim(imageViewanim);
		// 获取本地的共享参数文件
		preferences = Common.getSharedPreferences(getApplicationContext());
		back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.tv_title);
		setting = (Button) findViewById(R.id.btn_set);
		back.setOnClickListener(click);
		title.setText("公告类型");
		setting.setVisibility(View.GONE);

		intent = getIntent();
		identity = intent.getStringExtra("identity");

		lv = (RefreshAndReadMoreListView) findViewById(R.id.notice_lanmu_lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The click position is one ahead of list; tapping the first notice gives position
				// 1 and reads list.get(0).
				Log.i("getinfo", "公告详情：：：" + list.get(position - 1));

				Intent intent = new Intent(NoticeActivity.this,
						XiangqingActivity.class);
				intent.putExtra("description", list.get(position - 1).getString(
						"description"));
				intent.putExtra("setup_time", list.get(position - 1).getString(
						"setup_time"));
				intent.putExtra("identity", list.get(position - 1).getString(
						"identity"));
				intent.putExtra("street_identity", list.get(position - 1)
						.getString("street_identity"));
				intent.putExtra("tel",
						list.get(position - 1).getString("tel"));
				intent.putExtra("title", list.get(position - 1).getString(
						"title"));
				// Fixed heading text for the detail screen, independent of the notice.
				intent.putExtra("tv_title", "公告栏目");

				startActivity(intent);
			}
		});
	}

	// 获取信息
	private void getInfo() {
		PathMap map = Common.getArgs(this);
		map.put("token", preferences.getString("_token", ""));
		// The category identity and the street group identity are put into the URL path, and the
		// token goes in the query arguments.
		HttpKit.create().get(
				this,
				"/BusinessCenter/Common/show/alt/json/identity/" + identity
						+ "/street_identity/"
						+ preferences.getString("_group_identity", ""), map,
				new HttpPathMapResp() {

					@Override
					public void success(PathMap result) {
						Log.i("通知栏目信息", result + "");
						List<PathMap> show_data = result.getList("show_data",
								PathMap.class);
						// Appends without clearing, so a second getInfo without a prior
						// list.clear() would duplicate every notice.
						list.addAll(show_data);
						adapter = new NoticeAdapter(NoticeActivity.this, list);
						lv.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						imageViewanim.setVisibility(View.GONE);
					}

					@Override
					public void fail(HttpError result) {
						Log.i("getinfo", "错误消息" + result);
						// This particular error message is shown as "no data"; any other message
						// is shown unchanged.
						if (result.getMessage().equals("返回的结果出现异常")) {
							Toast.makeText(NoticeActivity.this, "没有数据",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(NoticeActivity.this,
									result.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
						imageViewanim.setVisibility(View.GONE);
					}
				});
	}

	private void refresh() {
		lv.setOnRefreshListener(new RefreshAndReadMoreListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				list.clear();
				// Redraws the emptied list at once; adapter stays null until the first successful
				// fetch, hence the check.
				if (adapter != null) adapter.notifyDataSetChanged();
				getInfo();
				// Called right after getInfo starts, not when its response arrives, because the
				// request is asynchronous.
				lv.onRefreshComplete();
			}
		});
		lv.setOnLoadListener(new RefreshAndReadMoreListView.OnLoadListener() {

			@Override
			public void onLoad() {
			}
		});
	}

}
