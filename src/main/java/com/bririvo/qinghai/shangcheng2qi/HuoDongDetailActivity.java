/*
 * Shows the goods of one promotion, identified by the aty_id intent extra. getData posts that id
 * to storeurl plus the huodongdetail string resource. When the JSON reply has status 200,
 * show_data is parsed with Gson into HuoDongDetail and its goods fill the list; otherwise the
 * reply's message is shown. Tapping a row opens ShangPinXiangQingActivity with that item's g_id.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shangcheng2qi.adapter.HuoDongDetailAdapter;
import com.bririvo.qinghai.shangcheng2qi.bean.HuoDongDetail;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.UtliHttp;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 活动详情
 */
public class HuoDongDetailActivity extends BaseActivityNew implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private Button buttonback;
	private ListView listview;
	private String atyid;
	private HuoDongDetail huodongdetail;
	private ImageView imageViewanim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodongdetail);
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {

		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		// The animation starts here, and both callbacks hide it.
		anim.setImageviewAnim(imageViewanim);

		((TextView) findViewById(R.id.tv_title)).setText("活动详情");
		buttonback = (Button) findViewById(R.id.btn_back);
		buttonback.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.huodonglist);
		listview.setOnItemClickListener(this);
		atyid = getIntent().getStringExtra("aty_id");
		findViewById(R.id.btn_set).setVisibility(View.GONE);
		getData();
	}

	// 获取数据
	private void getData() {
		RequestParams params = new RequestParams();
		// Sent as a query-string parameter even though the request is a POST.
		params.addQueryStringParameter("aty_id", atyid);
		UtliHttp.postUrl(this, storeurl + getString(R.string.huodongdetail),
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("wb", "活动详情返回数据：" + responseInfo.result);
						Gson gson = new Gson();
						try {
							JSONObject object = new JSONObject(
									responseInfo.result);
							// org.json's getString coerces values, so a numeric 200 matches as
							// well as the string "200".
							if (object.getString("status").equals("200")) {
								String string = object.getString("show_data");
								// show_data is read as a raw JSON string and handed to Gson to map
								// onto the bean.
								huodongdetail = gson.fromJson(string,
										HuoDongDetail.class);
								listview.setAdapter(new HuoDongDetailAdapter(
										HuoDongDetailActivity.this, huodongdetail.getGoods()));
							} else {
								makeToast(object.getString("message"));
							}
						} catch (JSONException e) {
							// A parse failure only prints the stack trace; the list keeps its
							// previous content.
							e.printStackTrace();
						}
						// Sits outside the try, so the animation is hidden after both success and
						// a parse failure.
						imageViewanim.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("getinfo", "活动详情返回数据：" + msg);
						imageViewanim.setVisibility(View.GONE);
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// huodongdetail is set before the adapter, and this list has no header, so position
		// indexes goods directly and a row can only be tapped once the bean exists.
		HuoDongDetail.HuoDongGoods good = (HuoDongDetail.HuoDongGoods) huodongdetail.getGoods().get(position);
		Intent intent = new Intent(HuoDongDetailActivity.this,
				ShangPinXiangQingActivity.class);
		intent.putExtra("g_id", good.getG_id());
		startActivity(intent);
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
