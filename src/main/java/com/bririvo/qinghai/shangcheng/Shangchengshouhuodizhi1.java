/*
 * Lists the user's saved shipping addresses and returns the tapped one to the caller. Every
 * onResume fetches the list with the stored token, empties the shared list, refills it in reversed
 * server order and notifies the adapter. btn_add opens the add-address form.
 */
package com.bririvo.qinghai.shangcheng;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.bririvo.activity.BaseActivity;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.ShouHuoDiZhiAdapter;
import com.bririvo.qinghai.util.Common;
import com.bririvo.util.PathMap;
import com.bririvo.widget.RefreshAndReadMoreListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Shangchengshouhuodizhi1 extends BaseActivity {
	private RefreshAndReadMoreListView listview;
	/**
	 * The adapter holds this same list object, so it must be changed in place and followed by
	 * notifyDataSetChanged, never reassigned.
	 */
	private List<PathMap> list = new ArrayList<>();
	private Button btn_add, btn_back;
	private TextView title;
	private ShouHuoDiZhiAdapter adapter;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commen_list);
		findview();
		setListeners();

	}

	/**
	 * Fetching on every resume also refreshes the list after the add form closes, which sets no
	 * result of its own.
	 */
	protected void onResume() {
		getInform();
		super.onResume();
	}

	private void setListeners() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Shangchengshouhuodizhi1.this,
						Shangchengshouhuodizhi.class), 0);
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Positions are offset by one: tapping position 1 returns list index 0.
				intent.putExtra("name", list.get(position-1).getString("username"));
				intent.putExtra("tel", list.get(position-1).getString("mobile"));
				intent.putExtra("address", list.get(position-1).getString("address"));
				intent.putExtra("s", list.get(position-1).getString("identity"));
				// Hands back result code 0 with extras "name", "tel", "address" and the identity
				// under "s".
				setResult(0, intent);
				finish();
			}
		});
	}

	private void findview() {
		findViewById(R.id.btn_set).setVisibility(View.GONE);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setVisibility(View.VISIBLE);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("收货地址");
		preferences = Common.getSharedPreferences(Shangchengshouhuodizhi1.this);
		listview = (RefreshAndReadMoreListView) findViewById(R.id.list);
		adapter = new ShouHuoDiZhiAdapter(list,
				Shangchengshouhuodizhi1.this);
		listview.setAdapter(adapter);
	}

	private void getInform() {
		PathMap map = new PathMap();
		map.put("token", preferences.getString("_token", ""));
		HttpKit.create().get(Shangchengshouhuodizhi1.this, "/ShoppingMall/Indent/showAddress/alt/json", map,
				new HttpPathMapResp() {
					@Override
					public void success(PathMap result) {
						List<PathMap> show_data = result.getList(
								"show_data", PathMap.class);
						// A missing "show_data" still clears the list below, so old rows vanish
						// along with the toast.
						if (show_data == null) {
							showToastMessage("暂时没有数据");
						}
						list.clear();
						if (show_data != null) {
							list.addAll(show_data);
						}
						// The list is shown in reverse of the order the server sent.
						Collections.reverse(list);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void fail(HttpError result) {
						showToastMessage(result.getMessage());
					}
				});
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 from request 0 triggers this extra reload; onResume fetches again
		// anyway.
		if (requestCode == 0 && resultCode == 1) {
			list.clear();
			adapter.notifyDataSetChanged();
			getInform();
		}
	}
}
