/*
 * Sends the typed keyword to the merchant index endpoint when the search button is tapped. On
 * success it opens ShangchenghunshasheyingActivity with the same keyword and closes itself; on
 * failure it shows the error and stays open.
 */
package com.bririvo.qinghai.shangcheng;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bririvo.activity.BaseActivity;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.Common;
import com.bririvo.util.PathMap;

public class SearchActivity extends BaseActivity{
	private EditText name;
	private Button search;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		findview();
		setListener();
	}
	
	/**
	 * Called after findview, so search is already bound when the listener is attached.
	 */
	private void setListener() {
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getInfo();
			}
		});
	}

	private void findview() {
		name=(EditText)findViewById(R.id.name);
		search=(Button)findViewById(R.id.search);
	}

	private void getInfo() {
		PathMap args = Common.getArgs(SearchActivity.this);
		// The keyword is sent untrimmed, and empty text is sent as is.
		args.put("keyword", name.getText().toString());
		HttpKit.create().get(this, 
				"/ShoppingMall/MerchantManage/index/alt/json",
				args, new HttpPathMapResp() {
			public void success(PathMap result) {
				showToastMessage("搜索成功");
				Intent intent=new Intent(new Intent(SearchActivity.this, ShangchenghunshasheyingActivity.class));
				// The field is read again when the response arrives, so the text at that moment is
				// what gets passed on.
				intent.putExtra("keyword", name.getText().toString());
				startActivity(intent);
				finish();
			}
			
			@Override
			public void fail(HttpError error) {
				showToastMessage(error.getMessage());
			}
		});
	}

	@SuppressLint("NewApi")
	public void onBackClick(View v) {
		onBackPressed();
	}
}
