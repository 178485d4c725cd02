/*
 * Shows the user's delivery addresses, at most three of them, plus an edit panel for adding a new
 * one or changing a tapped one. Loading posts the stored token to the list endpoint and builds a
 * fresh adapter from the reply. The add button clears the panel and a_id, while a tapped row fills
 * the panel and keeps that row's a_id. Save checks the required fields, then addAdress posts the
 * panel's values to the add-or-update endpoint and, on success, calls initAdressliet again so the
 * list shows the change. The loading image is shown around each request and hidden in every
 * success and fail callback.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shangcheng2qi.adapter.ShouhuoAdressAdapeter;
import com.bririvo.qinghai.shangcheng2qi.bean.ShouhuoAdressInfo;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.util.PathMap;

import java.util.ArrayList;
import java.util.List;

public class ShouhuoAdress extends BaseActivityNew implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	Button buttonadd, shouhuo_update;
	ShouhuoAdressAdapeter adapeter;
	View view, view2;
	Button buttonSvae;
	ListView listView;
	/**
	 * Display copy rebuilt from list2 on each load, reordered and capped at three; the same object
	 * goes to the adapter, so row positions index into it directly.
	 */
	public List<ShouhuoAdressInfo> list = new ArrayList<ShouhuoAdressInfo>();
	/**
	 * Full, uncapped address list from the last successful load; addAdress counts it for the
	 * three-address limit.
	 */
	private List<ShouhuoAdressInfo> list2 = new ArrayList<ShouhuoAdressInfo>();
	CheckBox boxDefault;
	EditText editTextDetailadress, editTextMailcode, editTextPhone,editTextName;
	/**
	 * True only between tapping the add button and a save or a tapped address; it decides whether
	 * a_id is sent empty.
	 */
	boolean isnewadd=false;//是否新建一个地址;
 	ImageView imageViewanim;
	MyAnim anim = new MyAnim();
	/**
	 * Id of the last tapped address; reset when adding, so the three-address limit in addAdress
	 * applies to every new address.
	 */
	public String a_id="";
	SharedPreferences preferences;
	/**
	 * The a_default value sent on save, set to 1 or 0 from the checkbox just before each request,
	 * so the initial 3 is never sent.
	 */
	int deflter = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shouhuoadress);
		initviews();

	}

 	private void initviews() {
 		preferences = Common.getSharedPreferences(this);

		view = findViewById(R.id.rlin_common);
 		imageViewanim = (ImageView) findViewById(R.id.animimageview);

		Button button = (Button) view.findViewById(R.id.btn_set);
		button.setVisibility(View.GONE);
		button = (Button) view.findViewById(R.id.btn_back);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		buttonadd = (Button) view.findViewById(R.id.zengjiadizi);
		buttonadd.setVisibility(View.VISIBLE);
		buttonadd.setOnClickListener(this);
		TextView textView = (TextView) view.findViewById(R.id.tv_title);
		textView.setText("收货地址");
		listView = (ListView) findViewById(R.id.store_shouhuodizhi_list);
		listView.setOnItemClickListener(this);

		// The edit panel stays hidden until the add button or a list row opens it.
		view2 = findViewById(R.id.shouhuodizhi_bianji);
		view2.setVisibility(View.GONE);

		editTextName=(EditText)view2.findViewById(R.id.shouhuo_name);
		editTextPhone = (EditText) view2.findViewById(R.id.shouhuo_phone);
		editTextMailcode = (EditText) view2.findViewById(R.id.shouhuo_mailcode);
		editTextDetailadress = (EditText) view2
				.findViewById(R.id.shouhuo_detailadress);
		boxDefault = (CheckBox) view2.findViewById(R.id.shouhuo_defaultaddress);
		buttonSvae = (Button) view2.findViewById(R.id.shouhuo_save);
		buttonSvae.setOnClickListener(this);
		initAdressliet();
	}

	public void initAdressliet() {
		anim.setImageviewAnim(imageViewanim);

 		PathMap map=new PathMap();
		map.put("token", Common.getSharedPreferences(this).getString("_token", ""));
  		HttpKit.create().post(this, "/ShoppingMall/Address/lst/alt/json", map, new HttpPathMapResp() {
			
			@Override
			public void success(PathMap result) {
  				Log.i("getinfo", "进入成功方法");
				list2 = result.getList("show_data", ShouhuoAdressInfo.class);
				// A new list object is made here, not before the request, so a row tapped while the
				// reload is pending still reads the list its adapter shows.
				list = new ArrayList<ShouhuoAdressInfo>();
 				// Example: list2 [A,B,C,D] becomes [D,C,B,A] here, then [A,D,C,B] after the move
 				// below, then [A,D,C] after the cap, so the first returned address stays first and
 				// the rest follow in reverse order.
 				for (int i = 0; i < list2.size(); i++) {
					list.add(0, list2.get(i));
  				}
				// move the first returned address to the top of the reversed list
				if (list2.size() > 0) {
					list.remove(list.size() - 1);
					list.add(0, list2.get(0));
				}
				if (list.size() > 3) {
					list = list.subList(0, 3);
				}
				// The prompt depends on the server list being empty; an empty adapter is still set
				// below.
				if (list2.size() == 0) {
					Toast.makeText(ShouhuoAdress.this, "请添加收货地址",
							Toast.LENGTH_LONG).show();
				}

  				adapeter = new ShouhuoAdressAdapeter(ShouhuoAdress.this, list);
				listView.setAdapter(adapeter);
 				imageViewanim.setVisibility(View.GONE);
			}
			
			@Override
			public void fail(HttpError result) {
  				// On failure, list and the adapter keep what the last successful load set.
  				Log.i("getinfo", result.getMessage() + result.toString());
				imageViewanim.setVisibility(View.GONE);
			}
		});
		
 
	}

 

	public void addAdress() {
		// A new address is refused once the server already holds three, while editing a tapped row
		// (non-empty a_id) skips the check; e.g. list2 of size 3 with a_id "" shows the toast and
		// sends nothing.
		if (a_id.equals("")&& list2.size()>=3) {
			Toast.makeText(this, "已经有3个常用地址，不能增加", Toast.LENGTH_SHORT).show();
		}else{
			
			imageViewanim.setVisibility(View.VISIBLE);
	 		anim.setImageviewAnim(imageViewanim);
		if (boxDefault.isChecked()) {
			deflter = 1;
		} else {
			deflter = 0;
		}
		PathMap map=new PathMap();
		map.put("a_address", editTextDetailadress.getText().toString());
		// The mail code is optional and is sent only when the field is not empty.
		if (!editTextMailcode.getText().toString().equals("")) {
			map.put("a_mail", editTextMailcode.getText().toString());
		}
		map.put("a_phone", editTextPhone.getText().toString());
		map.put("a_receiver", editTextName.getText().toString());
		map.put("a_default", deflter);
		map.put("token", preferences.getString("_token", ""));

 	     // An empty a_id asks the endpoint to create an address; a tapped row's id updates that
 	     // row.
 	     if (isnewadd) {
	    	 map.put("a_id","");
		}else {
			map.put("a_id",a_id);
		}
 	     HttpKit.create().post(this, "/ShoppingMall/Address/addOrUpdate/alt/json", map, new HttpPathMapResp() {
			
			@Override
			public void success(PathMap result) {
				imageViewanim.setVisibility(View.GONE);
 				Log.i("wb", "保存邮编返回"+result.toString());
				// Reloading rebuilds list and list2, so the next limit check sees the new count.
				initAdressliet();

			}
			
			@Override
			public void fail(HttpError result) {
				imageViewanim.setVisibility(View.GONE);
 				Log.i("wb", "保存邮编失败"+result.toString());

			}
		});

		}
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zengjiadizi:
			isnewadd=true;
			a_id = "";
			view2.setVisibility(View.VISIBLE);
			editTextDetailadress.setText("");
			editTextMailcode.setText("");
			editTextName.setText("");
			editTextPhone.setText("");
			break;
		case R.id.shouhuo_save:
			
		// Checks run in the order name, phone, address, each trimmed, and only the first empty one
		// is reported; the mail code is not checked.
		if (editTextName.getText().toString().trim().equals("")) {
			Toast.makeText(this,  "收货人姓名不能为空!", Toast.LENGTH_SHORT).show();
		}else if (editTextPhone.getText().toString().trim().equals("")) {
			Toast.makeText(this,  "手机号码不能为空!", Toast.LENGTH_SHORT).show();
		}else if (editTextDetailadress.getText().toString().trim().equals("")) {
			Toast.makeText(this,  "详细地址不能为空!", Toast.LENGTH_SHORT).show();
		}else {
			addAdress();
			// addAdress only starts the request, so the panel hides and isnewadd resets before the
			// reply arrives, and also when addAdress declined because of the limit.
			view2.setVisibility(View.GONE);
			isnewadd = false;
		}
		
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int postion,
			long id) {
		view2.setVisibility(View.VISIBLE);
		// postion indexes list, the same object the adapter was built from.
		ShouhuoAdressInfo info = list.get(postion);
		editTextDetailadress.setText(info.getA_address());
		editTextMailcode.setText(info.getA_mail());
		editTextName.setText(info.getA_receiver());
		editTextPhone.setText(info.getA_phone());
		a_id = info.getA_id();
		isnewadd = false;
		//如果默认地址为0,没有默认地址
		if (info.getA_default().equals("0")) {
			boxDefault.setChecked(false);
		} else {
			boxDefault.setChecked(true);
		}

	}

}
