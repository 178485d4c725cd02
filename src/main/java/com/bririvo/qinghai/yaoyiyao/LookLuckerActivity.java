/*
 * Shows one activity's winners, titled and illustrated with values passed in the Intent. init
 * reads the extras "huodongid", "picurl" and "title", creates the list, starts the winners request
 * and loads the header picture. On a reply with status "200", each element of show_data is mapped
 * by Gson to a Lucker, and the adapter is attached. On a failed request the screen closes with a
 * toast. The loading animation is hidden on both paths.
 */
package com.bririvo.qinghai.yaoyiyao;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.util.PathMap;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookLuckerActivity extends BaseActivityNew implements View.OnClickListener {
	private ListView listview;
	private ImageView imageViewanim;
	private String picurl;
	private String title;
	private ImageView img;
	private String huodongid;
	private List<Lucker> list;
	private LookLuckerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_looklucker);
		init();
	}

	private void init() {
		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_set).setVisibility(View.GONE);
		TextView titletext = (TextView) findViewById(R.id.tv_title);
		img = (ImageView) findViewById(R.id.img_huodong);
		huodongid = getIntent().getStringExtra("huodongid");
		picurl = getIntent().getStringExtra("picurl");
		title = getIntent().getStringExtra("title");
		titletext.setText(title);
		// The list must exist before getdata runs, because the success callback appends to it.
		list = new ArrayList<Lucker>();
		listview = (ListView) findViewById(R.id.lv_zhongjiang);
		getdata();
		// Starts loading the header image from picurl after the request is sent. The two run
		// independently.
		new BitmapUtils(this).display(img, picurl);
	}

	/**
	 * 展示中奖记录
	 */
	private void getdata() {
		PathMap datas = new PathMap();
		Log.i("qinghai", "活动id=" + huodongid);
		// The activity id from the Intent is sent as wp_wa_id; if the extra was absent, the value
		// is null.
		datas.put("wp_wa_id", huodongid);
		HttpKit kit = HttpKit.create();
		kit.get(this, "/BusinessCenter/WavesHuo/showrecord/alt/json", datas,
				new HttpPathMapResp() {

					@Override
					public void success(PathMap result) {
						Log.e("qinghai", result.json());
						try {
							// Re-parses the reply's JSON text with org.json so that show_data can
							// be read as a raw array for Gson.
							JSONObject jsonObject = new JSONObject(result.json());
							String status = jsonObject.getString("status");
							Gson gson = new Gson();
							// Any status other than "200" leaves the list empty and sets no
							// adapter, but the animation below is still hidden.
							if (status.equals("200")) {
								JSONArray array = jsonObject.getJSONArray("show_data");
								for (int i = 0; i < array.length(); i++) {
									// Gson fills a Lucker by matching JSON keys to its field
									// names, such as wr_uname and wr_tel; keys with no matching
									// field are ignored.
									Lucker lucker = gson.fromJson(array.get(i).toString(), Lucker.class);
									list.add(lucker);
								}
								adapter = new LookLuckerAdapter(LookLuckerActivity.this, list);
								listview.setAdapter(adapter);
							}
						} catch (JSONException e) {
							// A missing status or show_data key lands here. Records already added
							// stay in the list, but the adapter is not set.
							e.printStackTrace();
						}
						imageViewanim.setVisibility(View.GONE);
					}

					@Override
					public void fail(HttpError result) {
						// finish only schedules the close, so the toast and the view change below
						// still run.
						finish();
						Toast.makeText(LookLuckerActivity.this, result.getMessage(), Toast.LENGTH_SHORT)
								.show();
						imageViewanim.setVisibility(View.GONE);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		}
	}
}
