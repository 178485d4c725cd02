/*
 * Lists the user's favourite goods from the server. onCreate starts the loading animation, reads
 * shared preferences and sets up the views, then getshoucang posts the saved token to getFavorite
 * and turns each element of show_data into a StoreShoucangInfo row. Tapping a row opens
 * ShangPinXiangQingActivity with that row's g_id, and a successful deleteShoucang shows a toast
 * and reloads the list.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shangcheng2qi.adapter.StoreShoucangAdapeter;
import com.bririvo.qinghai.shangcheng2qi.bean.StoreShoucangInfo;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.UtliHttp;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StroreShoucangActivity extends BaseActivityNew implements View.OnClickListener, AdapterView.OnItemClickListener{
	private View includeview;
	private ListView listView;
	Button buttonback;
	Button buttonset;
	StoreShoucangInfo info;
	/**
	 * Static so updateData can refresh it without an instance; it is null until the first
	 * successful load, and updateData throws before that.
	 */
	public static StoreShoucangAdapeter scadapter;
	private ImageView imageViewanim;

	/**
	 * Backs the adapter and onItemClick, so list positions match row positions.
	 */
	private List<StoreShoucangInfo> list=new ArrayList<StoreShoucangInfo>();
	private Button shanchu;
	SharedPreferences shared;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_shoucang);
		imageViewanim=(ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		shared=	Common.getSharedPreferences(this);
		initviews();
		getshoucang();

	}

	public void getshoucang() {
		RequestParams params = new RequestParams();
		// The token is read from "_token"; an empty string is sent if none is saved.
		params.addQueryStringParameter("token", shared.getString("_token", ""));
		UtliHttp.postUrl(this, Apps.apiUrl() + "/ShoppingMall/Goods/getFavorite",params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("wb", "获取收藏夹数据:" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// A missing show_data or a missing row field throws into the empty catch, so
					// the animation stays visible; a failure mid-loop leaves only the rows parsed
					// so far.
					JSONArray listData = json.getJSONArray("show_data");

					// The list is cleared before rows are appended, so each reload shows only the
					// current entries.
					list.clear();
					for (int i = 0; i < listData.length(); i++) {
						StoreShoucangInfo shoucang=new StoreShoucangInfo();
						JSONObject data = listData.getJSONObject(i);
						shoucang.setStore_shoucang_dianpu_name("  来自韩国的   小店");
						// Only the first comma-separated image path is kept.
						shoucang.setStore_shoucang_image(data.getString("g_looks").split(",")[0]);

						shoucang.setStore_shoucang_number(data.getString("g_sold"));
						shoucang.setStore_shoucang_nume(data.getString("g_name"));
						shoucang.setStore_shoucang_price(data.getString("g_price"));
						shoucang.setStore_shoucang_dianpu_name(data.getString("m_shop_name"));
						shoucang.setG_id(data.getString("g_id"));
						list.add(shoucang);
					}

					if (list != null) {
						// A new adapter is built over the same list object on every load, and the
						// item listener is attached again.
						scadapter = new StoreShoucangAdapeter(StroreShoucangActivity.this,list);
						listView.setAdapter(scadapter);
						listView.setOnItemClickListener(StroreShoucangActivity.this);
					}
					imageViewanim.setVisibility(View.GONE);
				} catch (Exception e) {
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On a failed request the animation is hidden and the list keeps its previous
				// rows.
				imageViewanim.setVisibility(View.GONE);

			}
		});

	}
	public static void  updateData(){
		scadapter.notifyDataSetChanged();

	}

	private void initviews() {
		includeview=findViewById(R.id.store_shocang_include);
		listView=(ListView) findViewById(R.id.store_shoucang_list);
		buttonback=(Button) findViewById(R.id.btn_back);
		buttonback.setOnClickListener(this);
		TextView textView=(TextView) includeview.findViewById(R.id.tv_title);
		textView.setText("我的收藏");
		buttonset=(Button) includeview.findViewById(R.id.btn_set);
		buttonset.setVisibility(View.GONE);

		shanchu=(Button) LayoutInflater.from(this).inflate(R.layout.store_shoucang_list_item,null).findViewById(R.id.store_shoucang_item_bianju);
		shanchu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.store_shoucang_item_bianju:
			deleteShoucang();
			break;
		default:
			break;
		}
	}

	private void deleteShoucang() {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("f_id", "9");
		param.addQueryStringParameter("token", shared.getString("_token", ""));
		// On success a toast is shown and getshoucang reloads the list; onFailure does nothing.
		UtliHttp.postUrl(StroreShoucangActivity.this, "/ShoppingMall/Goods/removeFavorite", param, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("result","删除收藏的返回信息："+responseInfo.result);
				showToastMessage("删除成功！");
				getshoucang();

			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int  position, long id) {
		Intent intent = new Intent(this, ShangPinXiangQingActivity.class);
		// The position indexes list directly, since the adapter was built from this same list.
		intent.putExtra("g_id", list.get(position).getG_id());
		startActivity(intent);

	}

}
