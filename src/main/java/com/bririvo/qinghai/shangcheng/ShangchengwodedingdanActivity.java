package com.bririvo.qinghai.shangcheng;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.bririvo.activity.BaseActivity;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.util.Common;
import com.bririvo.util.PathMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Order screen: it wires the back button and the settings popup, with the activity itself as the
 * click listener branching on view id. getInfo builds an order-select request from the
 * "product_identity" extra and the quantity, value, address and message fields.
 */
public class ShangchengwodedingdanActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btn_back, btn_set;
	private SharedPreferences preferences;
	private PopupWindow pop;
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>();
	/**
	 * total and num are sent as "value" and "num"; both stay 0 unless assigned elsewhere.
	 */
	private int total;
	private int num;
	private String address;
	private String user_msg;
	/**
	 * Starts as an empty string rather than null.
	 */
	private String id="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_dingdan_item);
		findview();
	}

	private void findview() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_back.setOnClickListener(this);
		btn_set.setOnClickListener(this);
		preferences = Common
				.getSharedPreferences(ShangchengwodedingdanActivity.this);
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences, s_list);

		pop = MyPopVoid.initpopupwindow(pop,
				ShangchengwodedingdanActivity.this, s_list, list_group,
				preferences);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_set:
			pop.showAsDropDown(v);
			break;
		default:
			break;
		}
	}

	private void getInfo() {
		PathMap map = new PathMap();
		// The numeric fields and the empty "actype" go into the same map as the identity; address
		// and user_msg are sent as they stand, null if never assigned.
		map.put("product_identity", getIntent().getStringExtra("product_identity"));
		map.put("num", num);
		map.put("actype", "");
		map.put("value", total);
		map.put("address_identity", address);
		map.put("user_msg", user_msg);
		
		HttpKit.create().get(this, "/Business/Indent/select/alt/json", map, new HttpPathMapResp() {
			
			@Override
			public void success(PathMap success) {
				
			}
			
			@Override
			public void fail(HttpError error) {
				
			}
		});
	}

}
