/*
 * Lists the goods of one type, given by the intent's gt_id, for the group stored in preferences,
 * and opens a goods detail screen when a row is tapped. onCreate must call initviews before
 * initMylisetviewdata, because the request reads typeid and its callbacks use the list view and
 * loading image. The reply is parsed into listGoodList, the full list. The price filter copies
 * matching entries into list1 and swaps in a new adapter, and onItemClick compares adapters to
 * know which list the positions refer to.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shangcheng2qi.adapter.StoreHomeListviewAdapeter;
import com.bririvo.qinghai.shangcheng2qi.bean.StoreListGoods;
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
import org.json.JSONException;
import org.json.JSONObject;

public class StoreGoodsLeibiaoActivity extends BaseActivityNew implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	Button buttonback, buttonset;
	View includeview;
	TextView textViewtitle;
	ListView listView;
	ImageButton imageButtonshaixuan;
	ImageView imageViewanim;

	private StoreListGoods listGoods = new StoreListGoods();
	private StoreHomeListviewAdapeter adapeter;
	/**
	 * Full result of the last load; the price filter always starts from it, so successive filters
	 * do not narrow each other.
	 */
	private ArrayList<StoreListGoods> listGoodList;
	private String typeid;
	private LinearLayout shaixuanlayout;
	private EditText jiage1, jiage2;
	private Button search;
	/**
	 * Filtered entries, cleared and refilled on each accepted filter.
	 */
	private List<StoreListGoods> list1 = new ArrayList<StoreListGoods>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_leibiao);
		initviews();
		initMylisetviewdata();
	}

	private void initviews() {
		includeview = findViewById(R.id.goods_leibiao_include);
		imageViewanim = (ImageView) includeview
				.findViewById(R.id.animimageview);
		MyAnim myAnim = new MyAnim();
		// The loading image animates from creation until the request's success or failure callback
		// hides it.
		myAnim.setImageviewAnim(imageViewanim);
		imageButtonshaixuan = (ImageButton) includeview
				.findViewById(R.id.shaixuanjiage);
		imageButtonshaixuan.setVisibility(View.VISIBLE);
		imageButtonshaixuan.setOnClickListener(this);
		buttonback = (Button) includeview.findViewById(R.id.btn_back);
		buttonback.setOnClickListener(this);
		buttonset = (Button) includeview.findViewById(R.id.btn_set);
		buttonset.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.goods_leibiao_listview);
		listView.setOnItemClickListener(this);
		textViewtitle = (TextView) includeview.findViewById(R.id.tv_title);
		textViewtitle.setText("商品列表");

		// Null when the starting intent carries no gt_id extra.
		typeid = getIntent().getStringExtra("gt_id");

		shaixuanlayout = (LinearLayout) findViewById(R.id.shaixuan_linearlayout);
		jiage1 = (EditText) findViewById(R.id.shaixuan_jiage1);
		jiage2 = (EditText) findViewById(R.id.shaixuan_jiage2);
		search = (Button) findViewById(R.id.shaixuan_sousuo);
		search.setOnClickListener(this);
		Log.i("getinfo", "gt_id=" + typeid);
	}

	public void initMylisetviewdata() {
		listGoodList = new ArrayList<StoreListGoods>();

		// The stored "_group_identity" value is sent as s_id, empty if unset.
		String streetid = Common.getSharedPreferences(this).getString(
				"_group_identity", "");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("page_size", "10");
		params.addQueryStringParameter("gt_id", typeid);
		params.addQueryStringParameter("s_id", streetid);
		UtliHttp.postUrl(this, storeurl
				+ getResources().getString(R.string.listbytype), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("folome", "商品列表返回结果" + responseInfo.result);
						try {
							JSONObject job = new JSONObject(responseInfo.result);
							// Expects show_data.list; a missing key or wrong type raises
							// JSONException, and then no adapter is set, because the adapter is
							// built only after the whole loop.
							JSONObject showjob = job.getJSONObject("show_data");
							JSONArray array = showjob.getJSONArray("list");
							for (int i = 0; i < array.length(); i++) {
								StoreListGoods listGoods = new StoreListGoods();
								JSONObject job2 = array.getJSONObject(i);

								// The image URL is the inherited storeimaurl plus the first entry
								// of the comma-separated g_looks, e.g. "a.jpg,b.jpg" gives
								// storeimaurl + "a.jpg".
								listGoods.setGoodsimg(storeimaurl
										+ job2.getString("g_looks").split(",")[0]);
								listGoods.setGoodsname(job2.getString("g_name"));
								listGoods.setGoodsaccount(job2
										.getString("g_description"));
								listGoods.setGoodsprice(job2
										.getString("g_price"));
								listGoods.setGoodsnumber(job2
										.getString("g_sold"));
								listGoods.setGoodsid(job2.getString("g_id"));
								listGoods.setG_is_subscribe(job2
										.getString("g_is_subscribe"));
								listGoods.setG_m_id(job2.getString("g_m_id"));
								listGoods.setG_value(job2.getString("g_value"));

								listGoodList.add(listGoods);
							}
							adapeter = new StoreHomeListviewAdapeter(
									StoreGoodsLeibiaoActivity.this,
									listGoodList);
							listView.setAdapter(adapeter);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// This runs after the catch, so the loading image hides even when parsing
						// failed.
						imageViewanim.setVisibility(View.GONE);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("folome", "商品列表返回失败结果" + msg);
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
		case R.id.shaixuan_sousuo:
			// Both bounds must be non-empty, or a toast is shown and nothing is filtered.
			if (!jiage1.getText().toString().equals("")
					&& !jiage2.getText().toString().equals("")) {
				// Bounds must be whole numbers; a non-numeric or decimal entry is rejected with a
				// toast.
				int j1, j2;
				try {
					j1 = Integer.valueOf(jiage1.getText().toString().trim())
							.intValue();
					j2 = Integer.valueOf(jiage2.getText().toString().trim())
							.intValue();
				} catch (NumberFormatException e) {
					makeToast("请输入正确的筛选价格");
					break;
				}
				// The lower bound must be strictly below the upper, so equal bounds are rejected;
				// prices are compared as floats, inclusive at both ends, e.g. bounds 10 and 50
				// keep 10 and 50.0 but drop 50.5.
				if (j1 < j2) {
					list1.clear();
					for (StoreListGoods goods : listGoodList) {
						float j = Float.valueOf(goods.getGoodsprice())
								.floatValue();
						if (j >= j1 && j <= j2) {
							list1.add(goods);
						}
					}
					// A new adapter is set while adapeter keeps the unfiltered one, which
					// onItemClick relies on to pick the list.
					listView.setAdapter(new StoreHomeListviewAdapeter(this, list1));
					shaixuanlayout.setVisibility(View.GONE);

				} else {
					makeToast("请输入正确的筛选价格");
				}
			} else {
				makeToast("请输入正确筛选价格");
			}
			break;
		case R.id.shaixuanjiage:
			// The filter icon toggles the panel; an accepted filter also hides it.
			if (shaixuanlayout.getVisibility() == View.GONE) {
				shaixuanlayout.setVisibility(View.VISIBLE);
			} else {
				shaixuanlayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// after a price filter the list shows list1 instead of the full list
		List<StoreListGoods> shown = listView.getAdapter() == adapeter ? listGoodList : list1;
		StoreListGoods listGoods = shown.get(position);
		// The detail screen receives the tapped entry's g_m_id and g_id.
		Intent intent = new Intent(this, ShangPinXiangQingActivity.class);
		intent.putExtra("g_m_id", listGoods.getG_m_id());
		intent.putExtra("g_id", listGoods.getGoodsid());
		startActivity(intent);
	}
}
