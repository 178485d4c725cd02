/*
 * Shows the list of shake-to-win activities for the user's street and opens the detail screen for
 * a tapped entry. onCreate first calls init, which reads the street id from shared preferences and
 * creates the backing list, and then calls getdata, which requests the list with that id and the
 * stored token. On success each JSON entry becomes a HuoDong appended to the list, and a handler
 * message builds the adapter. On failure a toast is shown and the screen closes a second later. A
 * loading animation covers both paths and is hidden when the request finishes.
 */
package com.bririvo.qinghai.yaoyiyao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.HuoDongListAdapter;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.util.PathMap;
import com.bririvo.widget.RefreshAndReadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class HuoDongListActivity extends BaseActivityNew implements AdapterView.OnItemClickListener, View.OnClickListener
{
	private RefreshAndReadMoreListView listview;
	private HuoDongListAdapter adapter;
	private String streetid;
	private List<HuoDong> list;
	private ImageView imageViewanim;
	private Bitmap icon;
	List<PathMap> array;
	String picurl;
	private int i=0;
	private HuoDong huoDong=new HuoDong();
	/**
	 * Message 0 builds a new adapter over the filled list and attaches it to the list view.
	 * Message 1 closes the screen.
	 */
	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
			case 0:
				adapter=new HuoDongListAdapter(HuoDongListActivity.this, list);
				listview.setAdapter(adapter);
				break;
			case 1:
				finish();
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodonglist);
		init();
		getdata();
	}



	/**
	 * Needs streetid and list to be set by init first, since the request reads one and the
	 * response appends to the other.
	 */
	private void getdata()
	{
		final PathMap datas = new PathMap();
		HttpKit kit = HttpKit.create();
		datas.put("street_id", streetid);
		Log.e("qinghai","街道ID"+streetid);
		// Sends the stored "_token" value, or an empty string if none has been saved.
		datas.put("token",Common.getSharedPreferences(HuoDongListActivity.this).getString("_token", ""));
		kit.get(this, Constance.gethuodonglist, datas, new HttpPathMapResp() {
			
			@Override
			public void success(PathMap result) {
				Log.e("qinghai", "成功result="+result.toString());
				array = result.getList("show_data",PathMap.class);

				for (PathMap pathMap : array) {
					// A new object is needed on each pass; reusing the field's single instance
					// would leave every list slot pointing at the last entry.
					huoDong=new HuoDong();
					huoDong.setWa_endtime(pathMap.getString("wa_endtime"));
					huoDong.setWa_id(pathMap.getString("wa_id"));
					huoDong.setWa_starttime(pathMap.getString("wa_startime"));
					huoDong.setWa_name(pathMap.getString("wa_name"));
					huoDong.setWa_pic(Constance.imgurl+pathMap.getString("wa_pic"));
					list.add(huoDong);	
				}
				// Adapter creation is routed through the handler rather than done inline. If
				// show_data is empty, an empty adapter is still set.
				handler.sendEmptyMessage(0);
				imageViewanim.setVisibility(View.GONE);
			}

			@Override
			public void fail(HttpError result) {
				Log.e("yangpeng", "失败result="+result.toString());
				Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
				// The one-second delay lets the toast appear before message 1 closes the screen.
				handler.sendEmptyMessageDelayed(1, 1000);
				imageViewanim.setVisibility(View.GONE);
			}
		});
	}



	private void init()
	{
		imageViewanim=(ImageView) findViewById(R.id.animimageview);
		MyAnim anim=new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		findViewById(R.id.btn_set).setVisibility(View.GONE);
		((TextView)findViewById(R.id.tv_title)).setText("活动列表");
		listview=(RefreshAndReadMoreListView) findViewById(R.id.lv_huodonglistview);
		listview.setOnItemClickListener(this);
		list=new ArrayList<HuoDong>();
		//获取的自己的街道ID
		streetid=Common.getSharedPreferences(HuoDongListActivity.this).getString("_group_identity", "");
		Log.i("folome", "街道ID"+streetid);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		Intent intent=new Intent(HuoDongListActivity.this, YouhuihuodongActivity.class);
		// The tapped position minus one indexes the list, so the first data row is expected at
		// position 1 of the list view.
		intent.putExtra("wa_id",list.get(arg2-1).getWa_id());
		intent.putExtra("wa_starttime", list.get(arg2-1).getWa_starttime());
		intent.putExtra("wa_endtime", list.get(arg2-1).getWa_endtime());
		startActivity(intent);
	}
	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{
		case R.id.btn_back:
			finish();
			break;
		}	
	}
}
