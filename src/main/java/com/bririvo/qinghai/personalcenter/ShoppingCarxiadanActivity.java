/*
 * Order-confirmation screen for a cart checkout. It reads the unit price, display value and
 * product identity from the launching intent. It lets the user change the quantity, choose pickup
 * or delivery and pick a shipping address, then submits the order. The quantity buttons keep count
 * and total in step with the price label, and the address picker's reply sets id. getInform sends
 * count, either total or the intent price, actype, id and the note text to the order endpoint; on
 * success it shows the server message and closes.
 */
package com.bririvo.qinghai.personalcenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.shangcheng.Shangchengshouhuodizhi1;
import com.bririvo.qinghai.util.Common;
import com.bririvo.util.PathMap;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCarxiadanActivity extends BaseActivityNew {
	private LinearLayout LLayout;
	private RelativeLayout RLayout;
	private Button btn_back, btn_set, subtract, add, bt1;
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private ImageView imageView;
	private EditText beizhu;
	private TextView tv_address, tv_tel, tv_name, title, num, price;
	private PopupWindow pop;
	private SharedPreferences preferences;
	private List<String> s_list = new ArrayList<String>();
	/**
	 * Quantity ordered; the subtract handler clamps it so it never drops below 1.
	 */
	private int count = 1;
	/**
	 * id holds the chosen address identity and stays null until the address picker replies; actype
	 * starts as self and the radio group switches it between self and express.
	 */
	private String id, p, name, tel, address, actype = "self";
	private Button xiadan;
	private LinearLayout lin_num;
	private RadioGroup rg_judge;
	/**
	 * Price times count, set only by the quantity buttons, so it stays null until one of them is
	 * pressed; getInform sends p instead of it whenever count is 1.
	 */
	private Double total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiadan);
		findview();
		System.out.println(getIntent().getStringExtra("product_identity")
				+ "//////////");
		setListeners();
	}

	private void findview() {
		// p is the unit price string that the quantity handlers parse with Double.parseDouble; the
		// price label starts from the separate value extra.
		p = getIntent().getStringExtra("current_price");
		beizhu = (EditText) findViewById(R.id.beizhu);
		tv_address = (TextView) findViewById(R.id.ET_address);
		tv_tel = (TextView) findViewById(R.id.ET_tel);
		tv_name = (TextView) findViewById(R.id.ET_name);
		preferences = Common.getSharedPreferences(this);
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		price = (TextView) findViewById(R.id.price);
		price.setText("￥" + getIntent().getStringExtra("value")); // 显示价格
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
		lin_num = (LinearLayout) findViewById(R.id.lin_num);
		lin_num.setVisibility(View.GONE);

	}

	private void setListeners() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btn_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.showAsDropDown(v);
			}
		});
		bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Shows one toast per cart id in idArr before the order is submitted.
				for (int i = 0; i < getIntent().getIntArrayExtra("idArr").length; i++) {
					showToastMessage("购物车id："
							+ getIntent().getIntArrayExtra("idArr")[i]);
				}
				getInform();
			}
		});
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 0; the chosen address comes back through onActivityResult.
				startActivityForResult(new Intent(ShoppingCarxiadanActivity.this,
						Shangchengshouhuodizhi1.class), 0);
			}
		});
		rg_judge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_yes:
					actype = "self";
					break;
				case R.id.rb_no:
					actype = "express";
					break;

				default:
					break;
				}
			}
		});
	}

	// 接收选择收货地址回传过来的address_identity数据。
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A reply is used only when resultCode is 0 and data is non-null; its s extra becomes id,
		// which getInform later sends as address_identity.
		if (resultCode == 0 && data != null) {

			System.out.println(data.getStringExtra("name"));

			name = data.getStringExtra("name");
			tel = data.getStringExtra("tel");
			address = data.getStringExtra("address");
			tv_address.setText(address);
			tv_name.setText(name);
			tv_tel.setText(tel);
			id = data.getStringExtra("s");
			System.out.println(data.getStringExtra("s"));
		}
	}

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Example: p is 12.5 and count goes from 2 to 3, so total is 37.5 and the label shows
			// ￥37.50 through the 0.00 pattern.
			DecimalFormat df = new DecimalFormat("0.00");
			switch (v.getId()) {
			case R.id.add:
				if (count == 1) {
					count++;
					num.setText("" + count);
					total=Double.parseDouble(p) * count;
					price.setText("￥" + df.format(total));
				} else {
				    count++;
					num.setText("" + count);
					total=Double.parseDouble(p) * count;
					price.setText("￥" + df.format(total));
				}
				break;
			case R.id.subtract:
				count--;
				// Decrementing from 1 gives 0, which is set back to 1 so the quantity never
				// reaches zero; this branch prints total with Double's own string form rather than
				// df.
				if (count <= 1) {
					count = 1;
					num.setText("1");
					num.setText(count + "");
					total=Double.parseDouble(p) * count;
					price.setText("￥" + total + "");
				} else {
					num.setText(count + "");
					total=Double.parseDouble(p) * count;
					price.setText("￥" + df.format(total));
				}
				break;
			}
		}
	};

	// 提交订单
	private void getInform() {
		PathMap args = Common.getArgs(this);
		// At quantity 1 the raw price string from the intent is sent as value; otherwise the total
		// computed on the last button press is sent.
		if (count == 1) {
			args.put("value", p);
		} else {
			args.put("value", total);
		}
		args.put("actype", actype);
		// The product identity comes from the identity extra, not from product_identity, which
		// onCreate only prints.
		args.put("product_identity", getIntent().getStringExtra("identity"));
		args.put("num", count);
		args.put("address_identity", id);
		args.put("user_msg", beizhu.getText().toString());
		HttpKit.create().get(this,
				"/ShoppingMall/Indent/launch/alt/json", args,
				new HttpPathMapResp() {

					@Override
					public void fail(HttpError arg0) {
						// Any request failure shows the choose-address prompt, whatever the
						// HttpError holds.
						showToastMessage("请选择收货地址!");
					}

					@Override
					public void success(PathMap success) {
						// The server's message is shown first, then the order screen closes.
						showToastMessage(success.getString("message"));
						finish();
					}
				});
	}

}
