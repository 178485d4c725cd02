/*
 * Searches goods and merchants live as the user types. Each text change posts the keyword, and the
 * reply fills list1 with goods and list2 with merchants. A new SouSuoAdapter then shows them in
 * one grid. A click on the grid is mapped back to one of the two lists to open either a product
 * detail or a merchant page. searchSeq ties every reply to the request that caused it, so only the
 * newest request can update the grid.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SearchView;

import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shangcheng2qi.adapter.SouSuoAdapter;
import com.bririvo.qinghai.shangcheng2qi.bean.GoodsInfo;
import com.bririvo.qinghai.shangcheng2qi.bean.MerchantInfo;
import com.bririvo.qinghai.util.UtliHttp;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class StoreSouSuoActivity extends BaseActivityNew implements AdapterView.OnItemClickListener,View.OnClickListener,SearchView.OnQueryTextListener{

	SearchView searchView;
	GridView gridView;
	ImageButton buttonback;
	/**
	 * Goods occupy grid positions 0 to list1.size()-1, and the merchants in list2 follow them.
	 */
	private List<GoodsInfo> list1=new ArrayList<GoodsInfo>();
	private List<MerchantInfo> list2=new ArrayList<MerchantInfo>();
	SouSuoAdapter adapter;
	/**
	 * Raised on every text change, including empty text, so any reply still in flight is discarded
	 * once the user types or clears the box.
	 */
	private int searchSeq;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initviews();
	}
	@SuppressLint("NewApi")
	private void initviews() {
		searchView=(SearchView) findViewById(R.id.sousuo_kuang);
		// Finds the platform's own magnifier icon inside the SearchView by name and replaces it
		// with the app's drawable.
		int search_mag_icon_id = searchView.getContext().getResources().  
				getIdentifier("android:id/search_mag_icon", null, null);
		ImageView img=(ImageView) searchView.findViewById(search_mag_icon_id);
		img.setImageResource(R.drawable.s);
		// Keeps the search field expanded instead of showing only an icon.
		searchView.setIconifiedByDefault(false);

		gridView=(GridView) findViewById(R.id.sousuo_gridview);
		gridView.setOnItemClickListener(this);
		buttonback=(ImageButton) findViewById(R.id.sousuo_back);
		buttonback.setOnClickListener(this);
		searchView.setOnQueryTextListener(this);

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
		// With 3 goods and 2 merchants, position 2 opens goods item 2, and position 4 opens
		// merchant 4-3 = 1.
		if (postion < list1.size()) {
			Intent intent=new Intent(this, ShangPinXiangQingActivity.class);
			intent.putExtra("g_id", list1.get(postion).getG_id());
			intent.putExtra("g_m_id", list1.get(postion).getG_m_id());
			startActivity(intent);
			
		} else {
			MerchantInfo info = list2.get(postion - list1.size());
			Intent intent = new Intent(StoreSouSuoActivity.this,ShangChengDetail.class);
			// The merchant page receives the merchant's identity under the key g_m_id.
			intent.putExtra("g_m_id", info.getIdentity());
			intent.putExtra("m_u_id", info.getM_u_id());
			startActivity(intent);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sousuo_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit to the SearchView's default handling, because searching
		// already happens on each change.
		return false;
	}
	@Override
	public boolean onQueryTextChange(String newText) {
		/*
		 * 当搜索框发生改变时搜索
		 */
		final int seq = ++searchSeq;
		// Clearing the box shows a toast and sends no request; the grid keeps the last results.
		if (newText.isEmpty()) {
			makeToast("未输入关键词");
		} else {
			RequestParams params=new RequestParams();
			params.addQueryStringParameter("keyword", newText);
			// A request is sent per keystroke; replies can arrive out of order, so only the reply
			// to the latest request sets the grid.
			UtliHttp.postUrl(StoreSouSuoActivity.this, storeurl+getString(R.string.searchurl), params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (seq != searchSeq) {
						return;
					}
					Log.i("getinfo", "搜索结果返回："+responseInfo.result);
					Gson gson=new Gson();
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(responseInfo.result);

						// status is compared as the string "200"; any other status shows the
						// server's message and leaves the lists as they were.
						if (jsonObject.getString("status").equals("200")) {
							JSONObject jsonObject2 = jsonObject.getJSONObject("show_data");
							JSONArray jsonArray=jsonObject2.getJSONArray("goods");
							JSONArray jsonArray2=jsonObject2.getJSONArray("merchant");
							// Both lists are cleared only after the reply is confirmed as the
							// latest and successful, so stale or failed replies never empty the
							// grid.
							list1.clear();
							list2.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								String str=jsonArray.getString(i);
								GoodsInfo info=gson.fromJson(str, GoodsInfo.class);
								list1.add(info);
							}
							for (int i = 0; i < jsonArray2.length(); i++) {
								String str=jsonArray2.getString(i);
								MerchantInfo info=gson.fromJson(str, MerchantInfo.class);
								list2.add(info);
							}
							// A new adapter is set on every accepted reply, and it shares the
							// list1 and list2 instances that onItemClick reads.
							adapter=new SouSuoAdapter(StoreSouSuoActivity.this, list1, list2);
							gridView.setAdapter(adapter);
						}else {
							makeToast(jsonObject.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {

				}
			});
		}
		return false;
	}
}
