/*
 * Shows the details of one mall order held in the static itemMap, which must be set through send
 * or by direct assignment before this activity starts. onCreate reads the goods list, binds views
 * in initViews and fills them in initObjects. The order status decides which action buttons appear
 * and what a click does. Confirming receipt posts to receive_ok. An unpaid order goes through
 * UtilAlipay and, on success, posts to the pay endpoint. On server success the status in itemMap
 * is rewritten in place, so any holder of the same map object sees it, and the activity finishes.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shangcheng2qi.bean.Order;
import com.bririvo.qinghai.shouye.LunTanDetailActivity;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.util.PathMap;
import com.baidu.android.common.logging.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetail extends BaseActivityNew implements AdapterView.OnItemClickListener ,AllOrder.SendOrderItem,View.OnClickListener{

	Button buttonback,buttonshenqin,buttontousu;
	View includeview;
	TextView textViewtitle,youbiannumber;
	Button buttonset;
	private TextView order_name, order_tel, order_address, order_states,
			huiyuan_id, order_money, order_num, order_time;
	private ListView lv;
	private TextView jifen_use;
	private TextView create_time;
	private LinearLayout linear_dikou;
	SharedPreferences sp;
	private ListView order_detail_lv;
	private ImageView imageViewanim;
	/**
	 * Must be non-null when the activity is created; onCreate and initViews read it without a
	 * check.
	 */
	public static PathMap itemMap=null;
	private Order order;
	private List<PathMap> listGoods;
	private String o_id;
	/**
	 * Set to 0 or 1 in onClick just before payment, then read later inside the payment success
	 * callback and sent to the server.
	 */
	int use_integral;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangcheng_order);
		this.imageViewanim = ((ImageView) findViewById(R.id.animimageview));
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		sp = Common.getSharedPreferences(this);
		this.imageViewanim.setVisibility(View.INVISIBLE);
		Log.i("wb", "传过来的一项"+itemMap);
		// The adapter and the row click listener share this list, so a row position is also an
		// index into it.
		listGoods = itemMap.getList("goods", PathMap.class);
		android.util.Log.i("getinfo", "详情：：："+listGoods);
		// initViews must run first because initObjects writes to the views it looks up.
		initViews();
		initObjects(itemMap);

	}
	private void initObjects(final PathMap map){
		
		order_name.setText(map.getString("o_a_receiver"));
		order_tel.setText(map.getString("o_a_phone"));
		// The postcode line is shown only for a non-null, non-empty value; otherwise it is removed
		// from the layout.
		if(map.getString("o_a_mail")!=null&&!"".equals(map.getString("o_a_mail"))){
			youbiannumber.setText(map.getString("o_a_mail"));
		}
		else{
			youbiannumber.setVisibility(View.GONE);
		}

		order_address.setText(map.getString("o_a_address"));
		// Each known status sets the label and the buttons. An unrecognised status changes
		// neither, so the layout's defaults remain.
		if (map.getString("o_status").equals("not_pay")) {
			order_states.setText("待付款");
			buttonshenqin.setVisibility(View.VISIBLE);
			buttonshenqin.setText("去付款");
		} else if (map.getString("o_status").equals("not_send")) {
			order_states.setText("待发货");
			buttonshenqin.setVisibility(View.VISIBLE);
			buttonshenqin.setText("申请退货");
		} else if (map.getString("o_status").equals("not_receive")) {
			order_states.setText("待收货");
			buttontousu.setVisibility(View.VISIBLE);
			buttontousu.setText("确认收货");
			buttonshenqin.setVisibility(View.VISIBLE);
			buttonshenqin.setText("申请退货");
		} else if (map.getString("o_status").equals("deal")) {
			order_states.setText("订单完成");
			buttonshenqin.setVisibility(View.VISIBLE);
			buttonshenqin.setText("申请退货");
		}else if (map.getString("o_status").equals("backing")) {
			order_states.setText("退款中");
		}else if (map.getString("o_status").equals("back")) {
			order_states.setText("退款成功");
		}
		// "##0.00" keeps at least one integer digit and two decimals: an o_pay of "12.5" shows as
		// "¥ 12.50" and "0.3" as "¥ 0.30".
		DecimalFormat fnum = new DecimalFormat("##0.00");
		huiyuan_id.setText(String.valueOf(map.getString("o_u_id")));
		// A null o_pay becomes the text "null" through String.valueOf, so Float.parseFloat throws
		// NumberFormatException here, as it does for any non-numeric text.
		order_money.setText("¥ "
				+ fnum.format(Float.parseFloat(String.valueOf(map
						.getString("o_pay")))));
		order_num.setText(String.valueOf(map.getString("o_id")));
		// Without a deal time, the label is switched to the order-time wording and the creation
		// time is shown.
		if (map.getString("o_deal_time")!= null) {
			order_time.setText(map.getString("o_deal_time"));
		} else {
			create_time.setText("下单时间:");
			order_time.setText(map.getString("o_created"));
		}
		// The shop name comes from the order as a whole, so every goods row shows the same store.
		final OrderDetailAdapter dAdapter=new OrderDetailAdapter(listGoods, itemMap.getString("m_shop_name"), this);
		order_detail_lv.setAdapter(dAdapter);
		order_detail_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				// Opens product details for the tapped row, using that item's goods id and
				// merchant id with type "normal".
				Intent intent = new Intent(OrderDetail.this,
						ShangPinXiangQingActivity.class);
				intent.putExtra("g_id",
						listGoods.get(arg2).getString("o_g_id"));
				intent.putExtra("g_m_id", listGoods.get(arg2)
						.getString("o_g_m_id"));
				intent.putExtra("types", "normal");
				startActivity(intent);
			}
		});
	
	}
	private void initViews() {
		youbiannumber=(TextView) findViewById(R.id.youbiannumber);
		order_name = (TextView) findViewById(R.id.order_name);
		order_tel = (TextView) findViewById(R.id.order_tel);
		order_address = (TextView) findViewById(R.id.order_address);
		order_states = (TextView) findViewById(R.id.order_states);
		huiyuan_id = (TextView) findViewById(R.id.huiyuan_id);
		order_money = (TextView) findViewById(R.id.order_money);
		order_num = (TextView) findViewById(R.id.order_num);
		order_time = (TextView) findViewById(R.id.order_time);
		this.includeview = (View) findViewById(R.id.order_include);
		// The title bar comes from an included layout, so its buttons are looked up inside
		// includeview.
		buttonset = (Button) includeview.findViewById(R.id.btn_set);
		buttonset.setVisibility(View.GONE);
		buttonback = (Button) includeview.findViewById(R.id.btn_back);
		buttonback.setOnClickListener(this);
		this.textViewtitle = (TextView) includeview.findViewById(R.id.tv_title);
		textViewtitle.setText("订单详情");
		buttontousu=(Button) findViewById(R.id.order_tousu);
		buttontousu.setOnClickListener(this);
		buttonshenqin=(Button) findViewById(R.id.order_tuihuo);
		buttonshenqin.setOnClickListener(this);
		create_time = (TextView) findViewById(R.id.create_time);
		order_detail_lv = (ListView) findViewById(R.id.order_detail_lv);
		linear_dikou = (LinearLayout) findViewById(R.id.linear_dikou);
		jifen_use = (TextView) findViewById(R.id.jifen_use);
		DecimalFormat fnum = new DecimalFormat("##0.00");
		if (itemMap.getString("o_use_integral").equals("0")) {
			linear_dikou.setVisibility(View.GONE);
		} else {
			linear_dikou.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(OrderDetail.this, OrderDetailActivity.class);
		startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.btn_back:
			finish();
			break;
		//待收货中的确认收货
		case R.id.order_tousu:
			// Acts only while the order is still awaiting receipt, so the button does nothing in
			// any other state.
			if(itemMap.getString("o_status").equals("not_receive")){
				Toast.makeText(this, "确认收货", Toast.LENGTH_SHORT).show();
				confirm();
			}
			break;
		//待发货、待收货、已完成时去点评；待付款时去付款
		case R.id.order_tuihuo:
			// For these three statuses the order map is handed over through send on a new
			// WoYaoDianPinActivity instance, and then that screen is started by intent.
			if(itemMap.getString("o_status").equals("not_receive")||itemMap.getString("o_status").equals("deal")||itemMap.getString("o_status").equals("not_send")){
				Intent intent=new Intent(this,WoYaoDianPinActivity.class);
				new WoYaoDianPinActivity().send(itemMap);
				startActivity(intent);
			}
			// This is a separate if rather than else-if, but the statuses are exclusive, so at
			// most one of the two branches runs.
			if (itemMap.getString("o_status").equals("not_pay")) {
				float o_pay = Float.parseFloat(String.valueOf(itemMap
						.getString("o_pay")));
				use_integral = 0;
				// The prices are compared as strings. An o_price of "100.00" with an o_pay of
				// "90.00" gives 1, and identical text gives 0; "100" against "100.00" also gives
				// 1.
				if(!itemMap.getString("o_price").equals(itemMap.getString("o_pay")))
				{
					use_integral = 1;
				}
				onlinePay(OrderDetail.this, "青海商城", "wbs", Float
						.parseFloat("0.01"), itemMap);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Posts the order id and the stored token. On success the order is marked "deal" and the
	 * screen closes; on failure the server message is shown as a toast.
	 */
	private void confirm() {
		PathMap map=new PathMap();
		map.put("o_id", itemMap.getString("o_id"));
		 // The token is read from the "_token" preference, with an empty string when it is absent.
		 map.put("token", Common.getSharedPreferences(this).getString("_token",""));
		HttpKit.create().post(OrderDetail.this,
						"/ShoppingMall/Order/receive_ok/alt/json/", map,
						new HttpPathMapResp() {

							@Override
							public void success(PathMap result) {
								itemMap.put("o_status", "deal");
								finish();
							}

							@Override
							public void fail(HttpError result) {
								Toast.makeText(OrderDetail.this, result.getMessage(), Toast.LENGTH_SHORT).show();
							}
						});
	}
	/**
	 * Starts payment through UtilAlipay.payMoney. Only exceptions thrown synchronously by that
	 * call are caught here, and the failure callback ignores the message.
	 */
	private void onlinePay(final Activity activity, String shoper,
						   String shopdingdan, float money, final PathMap orderitem) {
		try {
			UtilAlipay.payMoney(activity, shoper, shopdingdan, money,
					new UtilAlipay.ApliPayCallBack() {

						@Override
						public void success() {
							// The order id is read when payment succeeds, and use_integral is read
							// then too, holding whatever onClick last set.
							final String orderId = orderitem.getString("o_id");
							// 支付成功后通知服务器
							changeOrderState(orderId, use_integral);

						}

						@Override
						public void fail(String message) {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			// The stack trace is written into an in-memory stream so that it can be logged as a
			// single string.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(baos);

			e.printStackTrace(ps);

			Log.d("map", baos.toString());

		}
	}
	/**
	 * Posts the token, the integral flag and the order id under o_id_list. On success the order
	 * moves to "not_send" (awaiting shipment), a purchase share is shown, and the screen finishes.
	 */
	protected void changeOrderState(String o_id_list, int use_integral) {
		PathMap map = new PathMap();
		map.put("token", Common.getSharedPreferences(this).getString("_token",
				""));
		map.put("use_integral", use_integral);
		map.put("o_id_list", o_id_list);
		HttpKit.create().post(this, "/ShoppingMall/Order/pay/alt/json/", map,
				new HttpPathMapResp() {

					@Override
					public void success(PathMap result) {
						Log.i("wb", "改变状态成功");
						itemMap.put("o_status", "not_send");
						LunTanDetailActivity.showShare2(OrderDetail.this,
								false, null, "购买成功", "购买成功分享", null);
						OrderDetail.this.finish();
					}

					@Override
					public void fail(HttpError result) {
						Log.i("wb", "改变状态失败" + result.toString());
						Toast.makeText(OrderDetail.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});
	}
	@Override
	public void send(PathMap map) {
		itemMap=map;
	}
}
