/*
 * Lets the user edit a delivery address and send it to the server. Name, address and phone are
 * prefilled from Intent extras. On save, CheckSubmit validates the fields, then add sends them
 * with the Intent's "identity" and an optional default flag to the address endpoint. On success it
 * opens Shangchengshouhuodizhi1 and closes this screen. A popup built by MyPopVoid from
 * SharedPreferences data drops down under the settings button.
 */
package com.bririvo.qinghai.shangcheng;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

@SuppressLint("NewApi")
public class EditshouhuodizhiActivity extends BaseActivity {
	private CheckBox checkbox_selector;
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>();
	private Button bt, btn_set, btn_back;
	private PopupWindow pop;
	private TextView title;
	private EditText name, address, tel;
	private SharedPreferences preferences;


	/**
	 * One listener shared by the save, back and settings buttons, chosen by view id; any other id
	 * does nothing.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {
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

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		
		findview();
		
	}

	/**
	 * Must run after setContentView, since every findViewById here reads the inflated
	 * activity_address layout.
	 */
	private void findview() {
		checkbox_selector = (CheckBox) findViewById(R.id.checkbox_selector);
		bt = (Button) findViewById(R.id.bt_baocun);
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_back=(Button)findViewById(R.id.btn_back);
		title=(TextView)findViewById(R.id.tv_title);

		address = (EditText) findViewById(R.id.address);
		address.setText(getIntent().getStringExtra("address"));
		tel = (EditText) findViewById(R.id.tel);
		tel.setText(getIntent().getStringExtra("tel"));
		name = (EditText) findViewById(R.id.name);
		name.setText(getIntent().getStringExtra("name"));
		title.setText("收货地址");

		bt.setOnClickListener(onclick);
		btn_set.setOnClickListener(onclick);
		btn_back.setOnClickListener(onclick);

		// Both lists are filled from preferences before the popup is built, because
		// initpopupwindow receives them; pop is set here, so it is non-null by the time btn_set
		// can be clicked.
		preferences = Common.getSharedPreferences(this);
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences,s_list);

		pop = MyPopVoid
				.initpopupwindow(pop, EditshouhuodizhiActivity.this,
						s_list, list_group, preferences
						);

	}


	/**
	 * Nothing is sent unless CheckSubmit passes; is_default is only added when the box is checked,
	 * so an unchecked box omits the key rather than sending another value.
	 */
	private void add() {
		if (CheckSubmit()) {
			PathMap args = Common.getArgs(EditshouhuodizhiActivity.this);

			args.put("username", name.getText().toString());
			args.put("address", address.getText().toString());
			args.put("mobile", tel.getText().toString());
			args.put("identity", getIntent().getStringExtra("identity"));
			if (checkbox_selector.isChecked()) {
				args.put("is_default", "yes");
			}
			// On success the address list screen is started before finish(), so the user lands on
			// it; on failure only a toast is shown and the typed input stays.
			HttpKit.create().get(this, 
					"/ShoppingMall/Indent/address/alt/json",
					args, new HttpPathMapResp() {
				

				public void fail(HttpError error) {
					showToastMessage(error.getMessage());
				}

				public void success(PathMap result) {
					startActivity(new Intent(
							EditshouhuodizhiActivity.this,
							Shangchengshouhuodizhi1.class
							));
					showToastMessage("修改成功");
					finish();
				}
			});
		}
	}

	// 判断输入内容是否符合要求
	private boolean CheckSubmit() {
		// Checks run in order, and the first failure shows its toast and returns false. Name and
		// phone emptiness use trimmed text, but the 11-digit length uses raw text: " 13800000000"
		// is 12 characters and fails. The address check is untrimmed, so a space-only address
		// passes.
		boolean a = false;
		if (name.getText().toString().trim().equals("")) {
			showToastMessage("请输入收货人!");

		} else if (tel.getText().toString().trim().equals("")) {
			showToastMessage("请输入电话!");

		} else if (tel.getText().toString().length() != 11) {
			showToastMessage("手机号码必须是11位");

		} else if (address.getText().toString().equals("")) {
			showToastMessage("请输入地址!");

		} else {
			a = true;
		}
		return a;
	}

	/**
	 * Takes a View so it matches the click-handler signature and simply delegates to the normal
	 * back behaviour.
	 */
	public void onBackClick(View v) {
		onBackPressed();
	}
}
