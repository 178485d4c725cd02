/*
 * Shows the phone entries for one identity and street, both taken from the start intent. getInfo
 * sends a GET with the two values in the URL path and the stored "_token" as a parameter, then
 * appends the entries in show_data to the shared list. Pull-to-refresh clears that list and calls
 * getInfo again.
 */
package com.bririvo.qinghai.shouye;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.DianhuaLanmuAdapter;
import com.bririvo.qinghai.util.Common;
import com.bririvo.util.PathMap;
import com.bririvo.widget.RefreshAndReadMoreListView;

import java.util.ArrayList;
import java.util.List;

//电话栏目页面的详情页的Activity
public class PhoneColumnActivity extends BaseActivityNew{
	
	private TextView title;
	private Button back;
	private RefreshAndReadMoreListView lv;
	private List<PathMap> list=new ArrayList<PathMap>();
	private String identity;
	private DianhuaLanmuAdapter adapter;
	private String street_identity;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonecolumn);
		findview();
		getInfo();
		refresh();
	}
	
	private void findview() {
		title=(TextView) findViewById(R.id.tv_title);
		back=(Button) findViewById(R.id.btn_back);
		findViewById(R.id.btn_set).setVisibility(View.GONE);
		back.setOnClickListener(click);
		title.setText("电话类型");
		intent=getIntent();
		// Both extras are read before getInfo builds its URL, so findview must run first in
		// onCreate.
		identity=intent.getStringExtra("identity");
		street_identity = intent.getStringExtra("street_identity");
		lv=(RefreshAndReadMoreListView) findViewById(R.id.dianhua_lanmu_lv);
	}
	View.OnClickListener click=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private void getInfo() {
		PathMap map=Common.getArgs(this);
				map.put("token", Common.getSharedPreferences(getApplicationContext()).getString("_token", ""));
		// Values are joined straight into the path, so a missing extra turns into the text "null"
		// in the URL.
		HttpKit.create().get(this, "/BusinessCenter/Common/show/alt/json/identity/"+identity+"/street_identity/"+street_identity,map,new HttpPathMapResp() {

			@Override
			public void success(PathMap result) {
				Log.i("电话栏目详情", ""+result);
				List<PathMap> show_data=result.getList("show_data", PathMap.class);
				list.addAll(show_data);
				// Each success creates a new adapter over the same list and sets it on the view,
				// so a refresh replaces the adapter instead of reusing it.
				adapter=new DianhuaLanmuAdapter(PhoneColumnActivity.this,list);
				lv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				
			}

			@Override
			public void fail(HttpError result) {
				// This one server message is shown as a "no data" toast; any other failure shows
				// its own message.
				if (result.getMessage().equals("返回的结果出现异常")) {
					Toast.makeText(PhoneColumnActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(PhoneColumnActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
				
			}
			
		});
	}
	private void refresh() {
		lv.setOnRefreshListener(new RefreshAndReadMoreListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {

				list.clear();
				// The adapter is still null until the first success, so the clear is only
				// signalled when one exists.
				if (adapter != null) adapter.notifyDataSetChanged();
				getInfo();
				// The refresh indicator is closed right after the request starts, not when the
				// response comes back.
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
