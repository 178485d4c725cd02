/*
 * Order form for one product: it shows the unit price from the "current_price" extra, lets the
 * user change the quantity, choose pickup or delivery, pick an address in another screen and add a
 * remark, then sends the order. The quantity stepper keeps count, total and the price label in
 * step, using the unit price string p. The address screen is opened for a result, which fills the
 * contact fields and the address id. Submitting builds the request from Common.getArgs plus these
 * fields; success shows the server's message and closes the screen.
 */
package com.bririvo.qinghai.shangcheng;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririvo.activity.BaseActivity;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.util.Common;
import com.bririvo.util.PathMap;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

//商城下单界面
public class ShangchengxiadanActivity extends BaseActivity {
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>();
	private PopupWindow pop;
	private SharedPreferences preferences;
	private Button btn_set, btn_back, bt1;
	private TextView title;
	private ImageView imageView;
	private RadioGroup rg_judge;
	private TextView tv_name, tv_tel, tv_address,price;
	private String address, tel, name, id;
	private RelativeLayout RLayout;
	private LinearLayout LLayout;
	private EditText beizhu;
	private String p;
	private Button subtract, add;
	private TextView num;
	/**
	 * Quantity ordered; the stepper never lets it go below 1.
	 */
	private int count = 1;
	/**
	 * Stays null until a stepper button is pressed, then holds count times the unit price.
	 */
	private Double total;
	/**
	 * Delivery mode sent as "actype"; "self" matches the default choice, and the radio group
	 * switches it between "self" and "express".
	 */
	private String actype = "self";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiadan);
		findview();
		System.out.println(getIntent().getStringExtra("product_identity")+"//////////");
		setListeners();
	}

	OnClickListener onclick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Two decimal places, e.g. 3 × "12.5" gives 37.5, shown as "￥37.50".
			DecimalFormat df = new DecimalFormat("0.00");   
			switch (v.getId()) {
			case R.id.subtract:
				// Decrement first, then clamp: at count 1 this gives 0, which is reset to 1, so
				// the label shows the price of one unit.
				count--;
				if (count <= 1) {
					count = 1;
					num.setText("1");
					num.setText(count + "");
					// Double.parseDouble throws if p is null or not a number, so the
					// "current_price" extra must be a plain number.
					total = count *(Double.parseDouble(p));
					price.setText("￥" + df.format(total));
				} else {
					num.setText(count + "");
					total = count *(Double.parseDouble(p));
					price.setText("￥" + df.format(total));
				}

				break;
			case R.id.add:
				// Both branches do the same thing: increment, then show the new count and total.
				if (count == 1) {
					count++;
					num.setText(count + "");
					total = count *(Double.parseDouble(p));
					price.setText("￥" + df.format(total));
				} else {
					count++;
					num.setText(count + "");
					total = count *(Double.parseDouble(p));
					price.setText("￥" + df.format(total));
				}
				break;

			default:
				break;
			}
		}
	};

	private void findview() {
		p=getIntent().getStringExtra("current_price");
		beizhu = (EditText) findViewById(R.id.beizhu);
		tv_address = (TextView) findViewById(R.id.ET_address);
		tv_tel = (TextView) findViewById(R.id.ET_tel);
		tv_name = (TextView) findViewById(R.id.ET_name);
		preferences = Common.getSharedPreferences(this);
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		price = (TextView) findViewById(R.id.price);
		// The first display shows the raw price string; only the stepper formats it to two
		// decimals.
		price.setText("￥" + p);
		s_list = MyPopVoid.xiaoquList_s(preferences, s_list);
		pop = MyPopVoid.initpopupwindow(pop, this, s_list, list_group,
				preferences);
		bt1 = (Button) findViewById(R.id.bt1);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("下单");
		imageView = (ImageView) findViewById(R.id.imageView100);
		RLayout = (RelativeLayout) findViewById(R.id.RLayout1);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_set = (Button) findViewById(R.id.btn_set);
		subtract = (Button) findViewById(R.id.subtract);
		add = (Button) findViewById(R.id.add);
		subtract.setOnClickListener(onclick);
		add.setOnClickListener(onclick);

		num = (TextView) findViewById(R.id.num);
		rg_judge = (RadioGroup) findViewById(R.id.rg_judge);
	}

	private void setListeners() {
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_set.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the popup built in findview directly below this button.
				pop.showAsDropDown(v);
			}
		});

		bt1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getInform();
			}
		});
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 0; the picked address comes back through onActivityResult.
				startActivityForResult(new Intent(
						ShangchengxiadanActivity.this,
						Shangchengshouhuodizhi1.class), 0);
			}
		});
		rg_judge.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_yes) {
					actype = "self";
				} else if (checkedId == R.id.rb_no) {
					actype = "express";
				}
			}
		});

	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only a result with code 0 that carries data updates the address; anything else leaves
		// the previous choice.
		if (resultCode == 0) {
			if (data != null) {
				System.out.println(data.getStringExtra("name"));
				name = data.getStringExtra("name");
				tel = data.getStringExtra("tel");
				address = data.getStringExtra("address");
				tv_address.setText(address);
				tv_name.setText(name);
				tv_tel.setText(tel);
				// The "s" extra is the address id sent as "address_identity" when ordering.
				id = data.getStringExtra("s");
				System.out.println(data.getStringExtra("s"));
			}
		}
	}

	// 商城下单接口
	private void getInform() {
		PathMap map = Common.getArgs(this);
		// With one item the unit price string is sent as it is; a count above 1 can only be
		// reached through the add button, which always sets total first, so total is not null in
		// the else branch.
		if (count == 1) {
			map.put("value",p);
		} else {
			map.put("value", total);
		}
		map.put("actype",actype);
		// The product id is taken from the "identity" extra.
		map.put("product_identity", getIntent().getStringExtra("identity"));
		map.put("num",count);
		map.put("address_identity", id);
		map.put("user_msg", beizhu.getText().toString());
		HttpKit.create().get(this, "/ShoppingMall/Indent/launch/alt/json", map,
				new HttpPathMapResp() {

					@Override
					public void fail(HttpError result) {
						// Any failure shows the same prompt to choose a delivery address, whatever
						// error the server returned.
						showToastMessage("请选择收货地址!");
					}

					@Override
					public void success(PathMap success) {
						showToastMessage(success.getString("message"));
						finish();
					}
				});
	}
}
