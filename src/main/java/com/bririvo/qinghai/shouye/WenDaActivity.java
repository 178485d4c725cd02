/*
 * Shows one list of question-and-answer entries, loaded from a path built from the identity and
 * street_identity intent extras, with the stored token added to the common arguments.
 * Pull-to-refresh clears the rows and loads them again; load-more does nothing, and the request
 * sends no page. Each success builds a new adapter over the same list and sets it on the list
 * view. A failure shows its message, or "没有数据" for one specific error text.
 */
package com.bririvo.qinghai.shouye;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.WendaLanmuAdapter;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.util.PathMap;
import com.bririvo.widget.RefreshAndReadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 往日问答
 */
public class WenDaActivity extends BaseActivityNew {
	private Button back;
	private TextView title;
	private List<PathMap> list = new ArrayList<PathMap>();
	private RefreshAndReadMoreListView lv;
	/**
	 * Read in findview and joined into the request path unchanged; a missing extra appears as the
	 * text "null" in the path.
	 */
	private String identity;
	private Intent intent;
	private WendaLanmuAdapter adapter;
	private String street_identity;
	private ImageView imageViewanim;
	private SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wenda_lanmu_layout);
		findview();
		// getInfo reads preferences, identity and street_identity, so it has to run after
		// findview.
		getInfo();
		refresh();
	}

	private void findview() {
		imageViewanim=(ImageView) findViewById(R.id.animimageview);
		MyAnim anim=new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		preferences = Common.getSharedPreferences(getApplicationContext());
		title = (TextView) findViewById(R.id.tv_title);
		back = (Button) findViewById(R.id.btn_back);
		findViewById(R.id.btn_set).setVisibility(View.GONE);
		back.setOnClickListener(click);
		title.setText("问答类型");
		intent = getIntent();
		identity = intent.getStringExtra("identity");
		street_identity = intent.getStringExtra("street_identity");
		lv = (RefreshAndReadMoreListView) findViewById(R.id.wenda_lanmu_lv);

	}

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private void getInfo() {
		PathMap map = Common.getArgs(this);
		map.put("token", preferences.getString("_token", ""));
		HttpKit.create().get(this, "/BusinessCenter/Common/show/alt/json/identity/"+identity+"/street_identity/"+street_identity, map, new HttpPathMapResp() {

					@Override
					public void success(PathMap result) {
						Log.i("电话栏目详情", ""+result);
						List<PathMap> show_data = result.getList("show_data", PathMap.class);
						// Rows are appended, and a refresh clears the list first so that a reload
						// does not repeat them.
						list.addAll(show_data);
						adapter=new WendaLanmuAdapter(WenDaActivity.this, list);
						lv.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						imageViewanim.setVisibility(View.GONE);
					}

					@Override
					public void fail(HttpError result) {
						// Only the exact text 返回的结果出现异常 is replaced by 没有数据; any other message is
						// shown as it is.
						if (result.getMessage().equals("返回的结果出现异常")) {
							Toast.makeText(WenDaActivity.this, "没有数据", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(WenDaActivity.this,
									result.getMessage(), Toast.LENGTH_SHORT).show();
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
				// The adapter is null until the first success.
				if (adapter != null) adapter.notifyDataSetChanged();
				getInfo();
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
