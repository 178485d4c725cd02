/*
 * Form for adding a shipping address from name, phone, address and a "set as default" checkbox.
 * Save first runs CheckSubmit. If it passes, the fields go with Common.getArgs' base parameters to
 * the address endpoint, and the screen closes on success. All three buttons share one listener
 * that branches on view id.
 */
package com.bririvo.qinghai.shangcheng;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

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

public class Shangchengshouhuodizhi extends BaseActivity {
	private EditText name, tel, address;
	private Button bt, btn_set;
	private TextView title;
	private Button btn_back;
	private PopupWindow pop;
	private CheckBox checkbox_selector;
	private SharedPreferences preferences;
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>();
	/**
	 * Sent as the literal "yes" or "no"; it starts as "no" to match the unchecked box and is
	 * updated only by the checkbox listener.
	 */
	private String is_default="no";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		findview();
	}

	private void findview() {
		bt = (Button) findViewById(R.id.bt_baocun);
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.tv_title);
		address = (EditText) findViewById(R.id.address);
		tel = (EditText) findViewById(R.id.tel);
		name = (EditText) findViewById(R.id.name);
		title.setText("收货地址");
		bt.setOnClickListener(onclick);
		btn_set.setOnClickListener(onclick);
		btn_back.setOnClickListener(onclick);
		preferences = Common.getSharedPreferences(Shangchengshouhuodizhi.this);
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences, s_list);
		checkbox_selector=(CheckBox) findViewById(R.id.checkbox_selector);

		pop = MyPopVoid.initpopupwindow(pop, Shangchengshouhuodizhi.this,
				s_list, list_group, preferences);
		checkbox_selector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					is_default="yes";
				}else{
					is_default="no";
				}
			}
		});
	}

	/**
	 * One listener serves save, back and the popup button; any other id falls through to default
	 * and does nothing.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_baocun:
				add();
				break;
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
	};

	
	
	private void add() {
		if (CheckSubmit()) {
			// The four form fields are added on top of the base parameters that Common.getArgs
			// returns for this activity.
			PathMap form = Common.getArgs(this);
			form.put("username", name.getText().toString());
			form.put("address", address.getText().toString());
			form.put("mobile", tel.getText().toString());
			form.put("is_default", is_default);
			HttpKit.create().get(Shangchengshouhuodizhi.this, "/ShoppingMall/Indent/address/alt/json",
					form, new HttpPathMapResp() {

						@Override
						public void success(PathMap result) {
							showToastMessage(result.getString("message"));
							// Closes only on success, so after a failure the typed values stay for
							// another try. No result is set, so the list screen refreshes through
							// its onResume, not its resultCode 1 branch.
							finish();
						}

						@Override
						public void fail(HttpError result) {
							showToastMessage(result.getMessage());
						}
					});

		}

	}

	/**
	 * Checks run in order and the first failure shows its toast and returns false. Name and phone
	 * emptiness are judged after trimming, while the length and address checks use the raw text:
	 * "1381234567" (10 characters) fails with the 11-digit message.
	 */
	private boolean CheckSubmit() {
		if (name.getText().toString().trim().equals("")) {
			showToastMessage("请输入收货人!");
		} else if (tel.getText().toString().trim().equals("")) {
			showToastMessage("请输入电话!");
		} else if (tel.getText().toString().length() != 11) {
			showToastMessage("手机号码必须是11位");
		} else if (address.getText().toString().equals("")) {
			showToastMessage("请输入地址!");
		} else {
			return true;
		}
		return false;
	}
	public void onBackClick(View view) {
		onBackPressed();
	}
}
