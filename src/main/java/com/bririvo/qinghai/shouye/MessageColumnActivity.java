/*
 * Shows the reply categories for one message, given the identity, street_identity and type extras.
 * getInfo sends these with the stored token and appends show_data to list under a new adapter.
 * Pull-to-refresh and a return from the new-message screen with result 1 clear list first, so the
 * response replaces the rows. A row tap opens the detail screen with the same extras plus the
 * row's msg_identity and imagePathList.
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
import com.bririvo.qinghai.adapter.LiuyanLanmuAdapter;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.util.PathMap;
import com.bririvo.widget.RefreshAndReadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复 留言栏目
 */
public class MessageColumnActivity extends BaseActivityNew{
	private RefreshAndReadMoreListView lv;
	private Intent intent;
	private Button back;
	private Button btn_push;
	private String identity;
	private String street_identity;
	private TextView title;
	private SharedPreferences share;
	private String token;
	private LiuyanLanmuAdapter adapter;
	/**
	 * Rows shown. getInfo only appends, so each reload path clears it first.
	 */
	private List<PathMap> list=new ArrayList<PathMap>();
	private ImageView imageViewanim;
	private String type;
	/**
	 * Starts empty and is replaced by the paths returned from the new-message screen; it goes to
	 * each detail screen opened afterwards.
	 */
	private List<String> imagePathList=new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.message_column_layout);
    	findview();
    	getInfo();
    	// Only installs listeners; getInfo above starts the first load.
    	refresh();
    }
    private void findview(){
    	imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		title=(TextView) findViewById(R.id.tv_title);
		back=(Button) findViewById(R.id.btn_back);
		
		findViewById(R.id.btn_set).setVisibility(View.GONE);
		btn_push = (Button) findViewById(R.id.btn_push);
		btn_push.setVisibility(View.VISIBLE);
		btn_push.setOnClickListener(click);
		back.setOnClickListener(click);
		title.setText("回复类型");
		intent = getIntent();
		identity = intent.getStringExtra("identity");
		street_identity=intent.getStringExtra("street_identity");
		type=intent.getStringExtra("type");

		share=Common.getSharedPreferences(getApplicationContext());
		// An empty token is sent when none is stored.
		token=share.getString("_token", "");
		lv = (RefreshAndReadMoreListView) findViewById(R.id.liuyan_lanmu_lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(MessageColumnActivity.this, MessageDetailActivity.class);
				intent.putExtra("identity", identity);
				intent.putExtra("street_identity", street_identity);
				intent.putStringArrayListExtra("imagePathList", (ArrayList<String>) imagePathList);					
				// Row 0 is treated as a header, so position minus one indexes list.
				intent.putExtra("msg_identity",list.get(position-1).getString("msg_identity"));
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == 1) {
			// Empties the rows before reloading, so the appending getInfo does not duplicate them.
			list.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
			// Keeps the image paths returned by the new-message screen for the next detail screen
			// opened.
			imagePathList=data.getStringArrayListExtra("imagePathList");

			getInfo();
		}
		
	}
    /**
     * 点击事件 
     */
    View.OnClickListener click=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_push:
				Intent intent=new Intent(MessageColumnActivity.this, NewMessageAcvitivy.class);
				intent.putExtra("identity", identity);
				intent.putExtra("type", type);
				// Request code 0 matches the reload check in onActivityResult.
				startActivityForResult(intent, 0);
				
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 获取网络数据
	 */
	private void getInfo(){
		PathMap map=Common.getArgs(getApplicationContext());
		map.put("identity", identity);
		map.put("street_identity", street_identity);
		map.put("token", token);
		HttpKit.create().get(this, "/BusinessCenter/Common/show/alt/json", map, new HttpPathMapResp() {
			
			@Override
			public void success(PathMap result) {
				Log.i("getinfo", "留言栏目信息"+result);
				List<PathMap> show_data = result.getList("show_data", PathMap.class);
				// Appends to whatever list holds; callers that reload clear it beforehand.
				list.addAll(show_data);
				adapter=new LiuyanLanmuAdapter(MessageColumnActivity.this,list);
				lv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				imageViewanim.setVisibility(View.GONE);
			}
			
			@Override
			public void fail(HttpError result) {	
				// One particular server error text is replaced by a fixed no-data toast; any other
				// message is shown as returned.
				if(result.getMessage().equals("返回的结果出现异常")){
					Toast.makeText(MessageColumnActivity.this,"没有数据" , Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(MessageColumnActivity.this,result.getMessage() , Toast.LENGTH_SHORT).show();
				}
				// The loading animation is hidden on failure too, so it never stays visible after
				// a response.
				imageViewanim.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * 刷新
	 */
	private void refresh(){
		lv.setOnRefreshListener(new RefreshAndReadMoreListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Cleared for the same reason as in onActivityResult: getInfo appends.
				list.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				getInfo();
				// The refresh indicator ends as soon as the request is sent, not when the response
				// arrives.
				lv.onRefreshComplete();
			}
		});
		// Load-more does nothing, so the list holds only what a single getInfo response returns.
		lv.setOnLoadListener(new RefreshAndReadMoreListView.OnLoadListener() {
			
			@Override
			public void onLoad() {
			}
		});
		
	}
}
