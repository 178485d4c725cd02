/*
 * Shows the candidates of one voting item and sends a vote when a row is tapped. The item comes
 * from the Intent: result is the JSON string passed by MingxingfuwuActivity, and position indexes
 * its show_data, whose vote_list becomes list. A tap turns the list row into a candidate index by
 * subtracting the header views and passes it to toupiao. toupiao posts that candidate's identity
 * and toasts the server's message or the error text.
 */
package com.bririvo.qinghai.shouye;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.bririvo.qinghai.adapter.VoteAdapterTwo;
import com.bririvo.qinghai.util.Common;
import com.bririvo.util.PathMap;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MingxingtoupiaoActivity extends BaseActivityNew implements
		View.OnClickListener {
	private Button back, set;
	private TextView title;
	private PullToRefreshListView lv;
	private Intent intent;
	private int position = 0;
	private String result = "";
	private List<PathMap> list = new ArrayList<PathMap>();
	
	Button buttonvote;
	Context context;
	SharedPreferences preferences;
	private ImageView imageViewanim;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.mingxingtoupiao_layout);
		findView();
	}
	

	private void findView() {
		imageViewanim=(ImageView) findViewById(R.id.animimageview);
		imageViewanim.setVisibility(View.GONE);
		
		back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("明星投票");
		set = (Button) findViewById(R.id.btn_set);
		set.setVisibility(View.GONE);
		lv = (PullToRefreshListView) findViewById(R.id.mingxingtoupiao_lv);
		intent = getIntent();
		// Defaults to 0 when the extra is absent, which selects the first voting item.
		position = intent.getIntExtra("position", 0);
		result = intent.getStringExtra("result");
		PathMap map=new PathMap(result);
		List<PathMap> list_map= map.getList("show_data",PathMap.class);
		
		// Any exception while reading the item, such as a position outside show_data or a null
		// show_data, is printed, and the list is then left without an adapter or a click handler.
		try {
			list= list_map.get(position).getList("vote_list", PathMap.class);
			// A missing vote_list only shows a toast; execution still goes on to build the adapter
			// from the same value.
			if (list_map.get(position).getList("vote_list", PathMap.class) == null || "".equals(list_map.get(position).getList("vote_list", PathMap.class))) {
				Toast.makeText(getApplicationContext(), "没有数据", Toast.LENGTH_SHORT).show();
			}
			VoteAdapterTwo adapter =new VoteAdapterTwo(list, getApplicationContext());
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
					// Example: with one header view, tapping the first candidate gives row 1, so
					// toupiao receives 0, the first entry of list.
					toupiao(row - lv.getRefreshableView().getHeaderViewsCount());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		
	}

	/**
	 * Casts a vote for the candidate in the tapped row (an index into the candidate list). Accounts
	 * whose _actype is "system" are refused before any request is sent.
	 */
	public void toupiao(int row){
		
		preferences= Common.getSharedPreferences(context);
		// Account type is read fresh from preferences on every vote.
		String str=preferences.getString("_actype", "");
		
		if(str.equals("system")){
			Toast.makeText(context, "管理员无法进行此操作!", Toast.LENGTH_SHORT).show();
		}else{
			
			// Starts from the common request arguments and adds only the chosen candidate's
			// identity.
			PathMap map=Common.getArgs(context);
			map.put("identity", list.get(row).getString("identity"));
			HttpKit.create().post(context, "/BusinessCenter/ServeStar/vote/alt/json/", map, new HttpPathMapResp(){

				@Override
				public void success(PathMap result) {
					Toast.makeText(context, result.getString("message"), Toast.LENGTH_LONG).show();
				}
				
				@Override
				public void fail(HttpError result) {
					Toast.makeText(context, result.getMessage(), Toast.LENGTH_LONG).show();
				}
				
			});
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

}
