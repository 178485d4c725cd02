/*
 * Shows the user's shopping cart and turns the chosen items into an order. onCreate wires the
 * views, then getData posts the token, fills the shared list from the reply and gives it to a new
 * GouWuCheAdapter. The adapter then drives selection and totals, and the select-all checkbox
 * forwards its state to it. Checkout reads the adapter's static list1, turns each entry into a
 * TijiaoOrder and passes the orders and the joined t_id values to TianXieGouMaiActivity. A row
 * click opens the product detail for that position.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shangcheng2qi.adapter.GouWuCheAdapter;
import com.bririvo.qinghai.shangcheng2qi.bean.GwcListInfo;
import com.bririvo.qinghai.shangcheng2qi.bean.TijiaoOrder;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.UtliHttp;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 *
 */
public class StoreGouWuCheActivity extends BaseActivityNew implements View.OnClickListener,AdapterView.OnItemClickListener{
	Button buttonback;
	View includeview;
	TextView textViewtitle;
	Button buttonset,sudden_buy;
	ListView listView;
	public TextView totalprice;
	/**
	 * Backs both the adapter and onItemClick, so row positions index straight into it; it is
	 * reused across loads, never reassigned.
	 */
	private List<GwcListInfo> list=new ArrayList<GwcListInfo>();
	/**
	 * Null until the first successful load; Update and the select-all listener depend on it.
	 */
	GouWuCheAdapter adapter;
	private ImageView imageViewanim;
	private CheckBox allselected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_gouwuche);
		initviews();
		getData();

	}

	/**
	 * Starts the loading animation, then requests the cart list. Both callbacks hide the
	 * animation, and a JSON parse error also reaches that hide step because it sits outside the
	 * try block.
	 */
	public void getData(){
		/*
		 * 加载动画
		 */
		imageViewanim=(ImageView) findViewById(R.id.animimageview);
		MyAnim anim=new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("token", token);
		Log.i("getinfo", "列表接口:"+storeurl+getString(R.string.gwclist));
		UtliHttp.postUrl(this, storeurl+getString(R.string.gwclist), params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("wb", "所有购物车的值"+responseInfo.result);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(responseInfo.result);
					Gson gson=new Gson();

					JSONArray jsonArray=jsonObject.getJSONArray("show_data");
					// Cleared before refilling so that a repeated load does not append duplicate
					// rows.
					list.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						String str=jsonArray.getString(i);
						GwcListInfo info=gson.fromJson(str, GwcListInfo.class);
						// Entries whose g_id is null are dropped, so the list can be shorter than
						// show_data.
						if(info.getG_id()!=null){
							list.add(info);
						}
					}
					if(list!=null){
						adapter=new GouWuCheAdapter(StoreGouWuCheActivity.this, list);
						listView.setAdapter(adapter);
						// Called after setAdapter so the total can be written once the adapter
						// holds the fresh list.
						adapter.setTotalPrice();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				imageViewanim.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				imageViewanim.setVisibility(View.GONE);
			}
		});
	}

	private void initviews() {


		sudden_buy=(Button) findViewById(R.id.sudden_buy);
		sudden_buy.setOnClickListener(this);

		includeview=findViewById(R.id.gouwuche_include);
		buttonback=(Button) includeview.findViewById(R.id.btn_back);
		buttonback.setOnClickListener(this);
		textViewtitle=(TextView) includeview.findViewById(R.id.tv_title);
		textViewtitle.setText("购物车");
		buttonset=(Button) includeview.findViewById(R.id.btn_set);
		buttonset.setVisibility(View.GONE);


		listView=(ListView) findViewById(R.id.gouwuche_list);
		listView.setOnItemClickListener(this);
		totalprice = (TextView) findViewById(R.id.gouwuche_money);
		allselected = (CheckBox) findViewById(R.id.gouwuche_all_checkbox);
		// setAllCheckState also triggers this listener when it changes the box's state, so a
		// programmatic change likewise reaches selectAll.
		allselected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.i("getinfo", "进入全选方法");
				// the list may not have loaded yet
				if (adapter != null) {
					adapter.selectAll(isChecked);
				}
			}
		});
		// Clears the shared static flag each time the screen's views are set up.
		Common.GWCSHOWPOINT = false;
	}

	/**
	 * Refreshes the rows in place; it needs getData to have succeeded first, because adapter is
	 * null before that.
	 */
	public void  Update(){
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.sudden_buy:
			StringBuilder t_id_list = new StringBuilder();
			// Shows a toast and stops when list1 is empty, so the t_id string below always has at
			// least one trailing comma to strip.
			if (GouWuCheAdapter.list1.size() == 0) {
				Toast.makeText(this,"没有选择商品",Toast.LENGTH_SHORT).show();
				break;
			}
			List<GwcListInfo> list1 = GouWuCheAdapter.list1;
			List<TijiaoOrder> orderlist = new ArrayList<TijiaoOrder>();
			orderlist.clear();
			for (GwcListInfo gwcInfo : list1) {
				TijiaoOrder order = new TijiaoOrder();
				// Every cart order goes out with g_is_subscribe set to "0".
				order.setG_is_subscribe("0");
				order.setO_m_id(gwcInfo.getG_m_id());
				// g_id, price and quantity come as strings and are parsed here; a non-numeric
				// value throws NumberFormatException and ends checkout.
				order.setG_id(Integer.valueOf(gwcInfo.getG_id()));
				order.setG_name(gwcInfo.getG_name());
				order.setG_price_item(Float.valueOf(gwcInfo.getG_price()));
				order.setQuantity(Integer.valueOf(gwcInfo.getT_quantity()));
				order.setStore_name(gwcInfo.getM_shop_name());
				order.setG_integral_use(gwcInfo.getG_integral_use());
				order.setMoney_from_integral(gwcInfo.getMoney_from_integral());
				// g_looks is a comma-separated string, and only the part before the first comma is
				// sent as the image.
				order.setImg_url(gwcInfo.getG_looks().split(",")[0]);
				if (gwcInfo.getAttr() != null) {
					// Each attribute adds "label:value," so two attributes give "a:x,b:y,",
					// trailing comma kept; a null attribute list becomes "".
					String attr = "";
					for (GwcListInfo.ShuXing shuXing : gwcInfo.getAttr()) {
						attr += shuXing.getGta_label () + ":" +
								shuXing.getGtv_label() + ",";
					}
					order.setAttr(attr);
				} else {
					order.setAttr("");
				}
				t_id_list.append(gwcInfo.getT_id() + ",");
				orderlist.add(order);
			}
			Intent intent = new Intent(StoreGouWuCheActivity.this,TianXieGouMaiActivity.class);
			intent.putExtra("orders", (Serializable) orderlist);
			// The trailing comma is cut off: t_ids 5 and 7 build "5,7," and send "5,7".
			intent.putExtra("t_id_list", (t_id_list.substring(0, t_id_list.length() - 1)));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position maps directly into list because the adapter was built from this same list.
		GwcListInfo info=list.get(position);
		Intent intent=new Intent(this, ShangPinXiangQingActivity.class);
		intent.putExtra("g_id", info.getG_id());
		intent.putExtra("g_m_id", info.getG_m_id());
		startActivity(intent);

	}

	/**
	 * Lets other code set the select-all box; if the state changes, the listener calls
	 * adapter.selectAll in turn.
	 */
	public void setAllCheckState (boolean state) {
		allselected.setChecked(state);
	}

}
