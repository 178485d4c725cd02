/*
 * Checkout screen for one or more goods. onCreate reads the items, optional activity data (as
 * JSON) and booking fields from the launching Intent, then shows the items, totals and an optional
 * points row, and each onResume reloads the shipping address. Submitting runs a chain of
 * asynchronous requests: onClick calls submitOrder2 once per item; each reply routes to
 * submitProduct or submitHuodongOrder to attach goods; the last of those calls onlinePay; a
 * successful payment calls getData to mark the orders paid and offer sharing. The callbacks share
 * orderlist, the id collectors addStr/tempLength/str, productDoneCount, and isuseintegral, while
 * the total shown in all_money2 is parsed back as the payment amount.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bririvo.kits.Apps;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shangcheng2qi.adapter.TijiaoOrderAdapter;
import com.bririvo.qinghai.shangcheng2qi.bean.ActivityDetailInfo;
import com.bririvo.qinghai.shangcheng2qi.bean.Aty_goods;
import com.bririvo.qinghai.shangcheng2qi.bean.Aty_zengpin;
import com.bririvo.qinghai.shangcheng2qi.bean.GoodsDetailInfo;
import com.bririvo.qinghai.shangcheng2qi.bean.ShouhuoAdressInfo;
import com.bririvo.qinghai.shangcheng2qi.bean.TijiaoOrder;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.ToggleButton;
import com.bririvo.qinghai.util.UtliHttp;
import com.bririvo.util.PathMap;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TianXieGouMaiActivity extends BaseActivityNew implements
		View.OnClickListener, ToggleButton.OnToggleChanged {

	View includeview;
	RelativeLayout jifenLayout;
	private LinearLayout yuyueline;
	private EditText yuyueren, yuyueshijian, yuyuedianhua, yuyuedizhi, yuyuemiaoshu;
	Button buttonback, buttonset, buttonsubmit;
	TextView textViewtitle;
	private ImageView imageViewanim;
	TextView all_money, all_num, all_money2, all_num2;
	TextView shouhuo_username, shouhuo_mailcode, shouhuo_phone,
			shouhuo_useradress, shouhuo_notwrite;
	RelativeLayout layout;
	TextView jifen;
	ToggleButton jfBtn;
	List<TijiaoOrder> orders;
	private ActivityDetailInfo info;
	StringBuilder addStr;
	ListView lv_txgm;
	TijiaoOrder order;
	ShouhuoAdressInfo address;
	GoodsDetailInfo good;
	private String o_s_time;
	private String o_s_location;
	private String o_s_contact;
	private String o_s_description;
	private String o_s_subscriber;
	private EditText et_messageluiyan;
	SharedPreferences share;
	List<ShouhuoAdressInfo> addressList;
	/**
	 * Items shown in the list and submitted, one server order each. onCreate fills it from either
	 * the "order" or the "orders" extra.
	 */
	List<TijiaoOrder> orderlist = new ArrayList<TijiaoOrder>();
	String t_id_list;
	/**
	 * Counts order-add replies that are not the last expected one. When it equals orderlist.size()
	 * - 1, the next reply builds str instead of incrementing it.
	 */
	int tempLength = 0;
	EditText use_jifen;
	/**
	 * 0 or 1, set only by onToggle. It decides whether o_pay is reduced by points money and what
	 * use_integral value is sent with the order and with the pay call.
	 */
	private int isuseintegral = 0;
	private String shareID;
	String str;
	private String type = "";
	/**
	 * Intent flag "is". When true, o_price is the unit price, o_pay is read from the displayed
	 * total, and order replies are routed by activity type rather than all being sent as "normal".
	 */
	Boolean is = false;
	/**
	 * Equal to "teyue" for booking checkouts, which hide the address block and show the booking
	 * fields instead.
	 */
	private String teyue = "";
	int addressLength;
	DecimalFormat fnum;
	private float totalprice; 
	/**
	 * Discount in tenths, written by getAllMoney only in the "zhekou" branch once the quantity
	 * threshold is met. Zero means no discount label in onCreate.
	 */
	private float isZhekou;
	/**
	 * Number of goods lines attached successfully by submitProduct. Reset to 0 on every submit
	 * click.
	 */
	private int productDoneCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tianxiegoumai);
		order = (TijiaoOrder) getIntent().getSerializableExtra("order");
		orders = (List<TijiaoOrder>) getIntent().getSerializableExtra(
				"orders");
		share = Common.getSharedPreferences(TianXieGouMaiActivity.this);
		t_id_list = getIntent().getStringExtra("t_id_list");
		o_s_time = getIntent().getStringExtra("o_s_time");
		o_s_location = getIntent().getStringExtra("o_s_location");
		o_s_contact = getIntent().getStringExtra("o_s_contact");
		o_s_description = getIntent().getStringExtra("o_s_description");
		o_s_subscriber = getIntent().getStringExtra("o_s_subscriber");
		// Gson returns null for a null string, so a missing "info" extra leaves info null and
		// marks the checkout as not an activity.
		info = new Gson().fromJson(getIntent().getStringExtra("info"),
				ActivityDetailInfo.class);
		Log.i("getinfo", "KKKKK::::::" + info);
		is = getIntent().getBooleanExtra("is", false);
		teyue = getIntent().getStringExtra("teyue");
		// Must run before the code below, which uses jifenLayout, jifen, lv_txgm and fnum assigned
		// in inintviews.
		inintviews();
		// For an activity, sharing links to the activity by its id (ishuodong true). The
		// single-order branch below replaces shareID with the goods id.
		if (info != null) {
			shareID = info.getAty_id();
			ishuodong = true;
			type = info.getAty_type();
			jifenLayout.setVisibility(View.GONE);
		} else {
			ishuodong = false;
		}

		// type stays "" without info, so only a "jifen" activity shows the points row at this
		// point. The branches below may change visibility again.
		if (type.equals("jifen")) {
			jifenLayout.setVisibility(View.VISIBLE);
		} else {
			jifenLayout.setVisibility(View.GONE);
		}
		// Single-item checkout: orderlist holds just this order, and shareID becomes its goods id
		// even when info was set.
		if (order != null) {
			orderlist.clear();
			orderlist.add(order);
			shareID = order.getG_id() + "";
			Log.i("wb", "获得订单的值为:" + order.toString());
			good = ShangPinXiangQingActivity.getGood();
			Log.i("getinfo", "!!!!!!!!!!!!!!!!!!!!" + orderlist.toString());
			TijiaoOrderAdapter adapter = new TijiaoOrderAdapter(
					TianXieGouMaiActivity.this, orderlist);
			lv_txgm.setAdapter(adapter);
			if (info != null) {
				// A "jifen" activity offers the activity's points and money. Any other activity
				// type offers the item's own values.
				if (info.getAty_type().equals("jifen")) {
					jifen.setText("你最多可以使用" + info.getAty_integral() + "积分兑换"
							+ "¥" + info.getAty_money());
				} else {
					jifen.setText("你最多可以使用" + order.getG_integral_use() + "积分兑换"
							+ "¥" + order.getMoney_from_integral());
				}
			}
			// Without activity data the row is hidden either way; the text is still filled when
			// there is exactly one item.
			if (info == null) {
				if (orderlist.size() == 1) {
					jifenLayout.setVisibility(View.GONE);
					jifen.setText("你最多可以使用" + orderlist.get(0).getG_integral_use()
							+ "积分兑换" + "¥" + orderlist.get(0).getMoney_from_integral());
				} else {
					jifenLayout.setVisibility(View.GONE);
				}
			}
		} else if (orders != null) {
			orderlist.clear();
			orderlist.addAll(orders);
			Log.i("getinfo", "接收到所有订单的值为:" + orderlist.toString());
			good = ShangPinXiangQingActivity.getGood();
			if (orderlist.size() == 1) {
				jifenLayout.setVisibility(View.VISIBLE);
				jifen.setText("你最多可以使用" + orderlist.get(0).getG_integral_use()
						+ "积分兑换" + "¥" + orderlist.get(0).getMoney_from_integral());
			} else {
				jifenLayout.setVisibility(View.GONE);
			}
			TijiaoOrderAdapter adapter = new TijiaoOrderAdapter(
					TianXieGouMaiActivity.this, orderlist);
			lv_txgm.setAdapter(adapter);
		}
		// For "zhekou", getAllMoney also sets isZhekou, so it must run before the check below.
		// With aty_zhekou 8 and the threshold met, the label reads "...8折优惠".
		all_money.setText("¥" + fnum.format(getAllMoney()));
		all_num.setText("共计" + getAllNum() + "件商品，合计");
		all_money2.setText("¥" + fnum.format(getAllMoney()));
		if(isZhekou==0)
		{
			all_num2.setText("共计" + getAllNum() + "件，总金额");
		}else {
			all_num2.setText("共计" + getAllNum() + "件商品 "+(int)isZhekou+"折优惠");
		}
		// Baseline total that onToggle later reduces by points money.
		totalprice = getAllMoney();
	}

	/**
	 * Loads the user's address list and shows one address. The loop keeps the last entry whose
	 * a_default is "1"; if none matches, the first entry is used. address is never cleared here,
	 * so an address chosen on an earlier resume stays when the list is empty, and the views change
	 * only when an address is found.
	 */
	private void getShouhuoDZ() {
		PathMap map = new PathMap();
		map.put("token", share.getString("_token", ""));
		HttpKit.create().post(this, "/ShoppingMall/Address/lst/alt/json", map,
				new HttpPathMapResp() {
					@Override
					public void success(PathMap result) {
						addressList = result.getList("show_data",
								ShouhuoAdressInfo.class);
						if (addressList != null) {
							for (ShouhuoAdressInfo info : addressList) {
								if (info.getA_default().equals("1")) {
									address = info;
								}
							}
						}
						// without a default address fall back to the first one, if any
						if (address == null && addressList != null && !addressList.isEmpty()) {
							address = addressList.get(0);
						}
						if (address != null) {
							shouhuo_notwrite.setVisibility(View.GONE);
							shouhuo_username.setVisibility(View.VISIBLE);
							shouhuo_phone.setVisibility(View.VISIBLE);
							shouhuo_useradress.setVisibility(View.VISIBLE);
							shouhuo_mailcode.setVisibility(View.VISIBLE);
							shouhuo_username.setText(address.getA_receiver());
							shouhuo_phone.setText(address.getA_phone());
							shouhuo_useradress.setText(address.getA_address());
							shouhuo_mailcode.setText(address.getA_mail());
						}
					}

					@Override
					public void fail(HttpError result) {
						Log.i("wb", "失败了:" + result.toString());
					}
				});
	}

	private void inintviews() {
		yuyueline = (LinearLayout) findViewById(R.id.yuyueline);
		yuyueren = (EditText) findViewById(R.id.yuyueren);
		yuyueshijian = (EditText) findViewById(R.id.yuyueshijian);
		yuyuedianhua = (EditText) findViewById(R.id.yuyuedianhua);
		yuyuedizhi = (EditText) findViewById(R.id.yuyuedizhi);
		yuyuemiaoshu = (EditText) findViewById(R.id.yuyuemiaoshu);
		// Two decimals with at least one integer digit: 12.5 becomes "12.50" and 0.3 becomes
		// "0.30".
		fnum  = new DecimalFormat("##0.00"); 
		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		imageViewanim.setVisibility(View.INVISIBLE);
		all_money = (TextView) findViewById(R.id.all_money);
		all_num = (TextView) findViewById(R.id.all_num);
		all_money2 = (TextView) findViewById(R.id.all_money2);
		all_num2 = (TextView) findViewById(R.id.all_num2);
		shouhuo_username = (TextView) findViewById(R.id.shouhuo_username);
		shouhuo_mailcode = (TextView) findViewById(R.id.shouhuo_mailcode);
		shouhuo_phone = (TextView) findViewById(R.id.shouhuo_phone);
		shouhuo_useradress = (TextView) findViewById(R.id.shouhuo_useradress);
		layout = (RelativeLayout) findViewById(R.id.goumai_dizhi);
		// Booking mode fills the fields from the Intent and reads them back once. TextView turns a
		// null text into an empty one, so the o_s_ values become non-null strings here, and later
		// typing in these fields does not change what submitOrder2 sends.
		if (teyue != null && teyue.equals("teyue")) {
			layout.setVisibility(View.GONE);
			yuyueline.setVisibility(View.VISIBLE);
			yuyueren.setText(getIntent().getStringExtra("o_s_subscriber"));
			yuyueshijian.setText(getIntent().getStringExtra("o_s_time"));
			yuyuedianhua.setText(getIntent().getStringExtra("o_s_contact"));
			yuyuedizhi.setText(getIntent().getStringExtra("o_s_location"));
			yuyuemiaoshu.setText(getIntent().getStringExtra(
					"o_s_description"));
			o_s_time = yuyueshijian.getText().toString();
			o_s_location = yuyuedizhi.getText().toString();
			o_s_contact = yuyuedianhua.getText().toString();
			o_s_description = yuyuemiaoshu.getText().toString();
			o_s_subscriber = yuyueren.getText().toString();
		}
		layout.setOnClickListener(this);
		buttonsubmit = (Button) findViewById(R.id.tianxiegoumai_submit);
		buttonsubmit.setOnClickListener(this);
		includeview = findViewById(R.id.tianxiegoumai_include);
		buttonback = (Button) includeview.findViewById(R.id.btn_back);
		buttonback.setOnClickListener(this);
		buttonset = (Button) includeview.findViewById(R.id.btn_set);
		buttonset.setVisibility(View.GONE);

		textViewtitle = (TextView) includeview.findViewById(R.id.tv_title);
		textViewtitle.setText("填写购买");

		jifen = (TextView) findViewById(R.id.tv_jifen);
		lv_txgm = (ListView) findViewById(R.id.lv_txgm);
		jfBtn = (ToggleButton) findViewById(R.id.toggle);
		jfBtn.setOnToggleChanged(this);
		jifenLayout = (RelativeLayout) findViewById(R.id.jifenlayout);
		shouhuo_notwrite = (TextView) findViewById(R.id.shouhuo_notwrite);
		et_messageluiyan = (EditText) findViewById(R.id.et_messageluiyan);
	}

	/**
	 * Recomputes both totals from orderlist. Unlike onCreate, it always uses the plain "件，总金额"
	 * label and ignores isZhekou.
	 */
	public void update() {
		all_money.setText("¥" + fnum.format(getAllMoney()));
		all_num.setText("共计" + getAllNum() + "件商品，合计");
		all_money2.setText("¥" + fnum.format(getAllMoney()));
		all_num2.setText("共计" + getAllNum() + "件，总金额");
	}

	/**
	 * For type "zhekou", only the single order counts: below aty_quantity it is quantity × unit
	 * price, otherwise that amount × aty_zhekou / 10. Example: price 50, quantity 3, threshold 2,
	 * zhekou 8 gives 3 × 50 × 8 / 10 = 120. Every other type sums quantity × unit price over
	 * orderlist.
	 */
	public float getAllMoney() {
		float i = 0;
		if (type.equals("zhekou")) {
			// This branch needs info and order to be non-null and the activity fields to be
			// integer strings, or parseInt throws.
			int aty_zhekou = Integer.parseInt(info.getAty_zhekou());
			int aty_quantity = Integer.parseInt(info.getAty_quantity());
			if (order.getQuantity() < aty_quantity) {
				Log.i("getinfo", "折|扣|价|格|：：000000：");
				i += order.getQuantity()*order.getG_price_item();
			}
			if (order.getQuantity() >= aty_quantity) {
				Log.i("getinfo", "折|扣|价|格|：：111111111111："+order.getG_price_item());
				Log.i("getinfo", "折|扣|价|格|：：22222222222222："+order.getQuantity());
				Log.i("getinfo", "折|扣|价|格|：：33333333333333："+aty_zhekou);
				// Dividing by 10f keeps the result a float, so a factor of 8 means 80% of the
				// price.
				i += order.getQuantity()*order.getG_price_item() * aty_zhekou / 10f;
				isZhekou = aty_zhekou;
			}
		} else {
			for (TijiaoOrder order : orderlist) {
				i += order.getQuantity()*order.getG_price_item();
			}
		}
		return i;
	}

	/**
	 * Total quantity across all items, e.g. quantities 2 and 3 give 5.
	 */
	public int getAllNum() {
		int i = 0;
		for (TijiaoOrder order : orderlist) {
			i += order.getQuantity();
		}
		return i;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goumai_dizhi:
			Intent intent = new Intent(TianXieGouMaiActivity.this,
					ShouhuoAdress.class);
			startActivity(intent);
			break;
		case R.id.tianxiegoumai_submit:
			// A shipping address is required unless this is a booking checkout with a non-empty
			// teyue. Booking values replace the address fields in submitOrder2.
			if ((teyue == null || "".equals(teyue)) && address == null) {
				Toast.makeText(TianXieGouMaiActivity.this, "请填写收货地址!",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Resets the per-submit collectors, then fires one order request per item at once.
			// Replies may arrive in any order.
			addStr = new StringBuilder();
			productDoneCount = 0;
			for (TijiaoOrder order : orderlist) {
				submitOrder2(order);
			}
			break;
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Creates one server order for an item. The reply supplies the order id that the
	 * goods-attaching request needs.
	 */
	public void submitOrder2(final TijiaoOrder order) {
		RequestParams map = new RequestParams();
		map.addQueryStringParameter("token", share.getString("_token", ""));
		// Example without the flag: unit price 20, quantity 2 sends o_price 40.0. With the flag it
		// sends 20.0.
		if (is) {
			map.addQueryStringParameter("o_price", order.getG_price_item() + "");
			Log.i("getinfo", "o_price:::" + order.getG_price_item());
		} else {
			map.addQueryStringParameter("o_price", (order.getG_price_item() * order.getQuantity()) + "");
			Log.i("getinfo", "o_price:::" + order.getG_price_item());
		}
		if (is) {
			// Drops the leading "¥" from the displayed total, so "¥35.00" sends "35.00".
			map.addQueryStringParameter("o_pay", all_money2.getText().subSequence(1,all_money2.getText().length()) + "");
			Log.i("getinfo", "o_pay:::" + all_money2.getText().subSequence(1,all_money2.getText().length()));
		} else {
			Log.i("wb", "isuseintegral的数量" + isuseintegral);
			if (isuseintegral == 0) {
				map.addQueryStringParameter("o_pay", (order.getG_price_item() * order.getQuantity()) + "");
				Log.i("getinfo", "o_pay:::" + (order.getG_price_item() * order.getQuantity()));
			} else {
				// With points on, the line total is reduced by the item's points money: 20 × 2 − 5
				// sends 35.0. A non-numeric money_from_integral makes parseFloat throw.
				map.addQueryStringParameter(
						"o_pay",
						(order.getG_price_item() * order.getQuantity() - Float
								.parseFloat(order.getMoney_from_integral()))
								+ "");
			}
		}
		map.addQueryStringParameter("o_quantity", order.getQuantity() + "");
		map.addQueryStringParameter("o_message", et_messageluiyan.getText() + "");
		Log.i("wb", "o_message   "+ order.getO_message());
		// Each booking value, when non-null, replaces the matching address value. Where it is
		// null, address must be non-null here, which onClick ensures only for non-booking
		// checkouts.
		if (o_s_time != null) {
			map.addQueryStringParameter("o_a_time", o_s_time);
			Log.i("getinfo", "o_a_time:::" + o_s_time);
		}
		if (o_s_location != null) {
			map.addQueryStringParameter("o_a_address", o_s_location);
			Log.i("getinfo", "o_a_address:::" + o_s_location);
		} else {
			map.addQueryStringParameter("o_a_address", address.getA_address());
			Log.i("getinfo", "o_a_address:::" + address.getA_address());
		}
		if (o_s_contact != null) {
			map.addQueryStringParameter("o_a_phone", o_s_contact);
			Log.i("getinfo", "o_a_phone:::" + o_s_contact);
		} else {
			map.addQueryStringParameter("o_a_phone", address.getA_phone());
			Log.i("getinfo", "o_a_phone:::" + address.getA_phone());
		}
		if (o_s_description != null) {
			map.addQueryStringParameter("o_a_description", o_s_description);
			Log.i("getinfo", "o_a_description:::" + o_s_description);
		}
		if (o_s_subscriber != null) {
			map.addQueryStringParameter("o_a_receiver", o_s_subscriber);
			Log.i("getinfo", "o_a_receiver:::" + o_s_subscriber);
		} else {
			map.addQueryStringParameter("o_a_receiver", address.getA_receiver());
			Log.i("getinfo", "o_a_receiver:::" + address.getA_receiver());
		}
		if (order.getO_aty_id() != null && !order.getO_aty_id().trim().equals("")) {
			map.addQueryStringParameter("o_aty_id", order.getO_aty_id());
			Log.i("getinfo", "o_aty_id" + order.getO_aty_id());
		}
		map.addQueryStringParameter("o_m_id", order.getO_m_id());
		Log.i("getinfo", "o_m_id" + order.getO_m_id());
		// The mail code is taken from address only for activity checkouts; otherwise an empty
		// string is sent.
		if (info != null) {
			map.addQueryStringParameter("o_a_mail", address.getA_mail());
			Log.i("getinfo", "o_a_mail:::" + address.getA_mail());

		} else {
			map.addQueryStringParameter("o_a_mail", "");
		}
		// With points on, the item's points cost is sent instead of "0".
		if (isuseintegral == 0) {
			map.addQueryStringParameter("use_integral", "0");
			Log.i("getinfo", "use_integral::::0");
		} else if (isuseintegral == 1) {
			map.addQueryStringParameter("use_integral",
					order.getG_integral_use());
			Log.i("getinfo",
					"use_integral::::" + order.getG_integral_use());
		}
		map.addQueryStringParameter("o_is_subscribe",
				order.getG_is_subscribe());
		Log.i("getinfo",
				"o_is_subscribe::::" + order.getG_is_subscribe());
		UtliHttp.postUrl(TianXieGouMaiActivity.this, Apps.apiUrl()
				+ "/ShoppingMall/Order/add/alt/json/", map,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("wb", "提交订单的值:" + responseInfo.toString());
						// Collects the order id followed by a comma. On the last counted reply the
						// trailing comma is removed, e.g. "101,102," becomes "101,102", and that
						// list is later passed to getData.
						PathMap result = new PathMap(responseInfo.result);
						addStr.append(result.getPathMap("show_data").getString(
								"o_id")
								+ ",");
						if (tempLength == orderlist.size() - 1) {
							str = addStr.toString();
							str = str.substring(0, str.length() - 1);
						} else {
							tempLength++;
						}
						// The cart-removal request is sent once for each successful order reply
						// whenever cart ids were passed in.
						if (t_id_list != null && !t_id_list.equals("")) {
							deleteGWC();
						}
						int id = result.getPathMap("show_data").getInt("o_id");
						// With the flag set, a "zengpin" order that meets aty_quantity and a
						// "kunbang" order attach the activity goods list, and every other case
						// attaches the item itself with the activity type. Without the flag the
						// item is attached as "normal".
						if (is) {
							Log.i("getinfo", "fanhui::::::::::::::::11111111::");
							if (type.equals("zengpin")) {
									if(order.getQuantity()>=Integer.parseInt(info.getAty_quantity()))
									{
										Log.i("getinfo", "fanhui::::::::::::::::22222222::");
										submitHuodongOrder(id, info.getAty_goods(), orderlist);
									}else {
										Log.i("getinfo", "fanhui::::::::::::::::33333333::");
										submitProduct(id, order, info.getAty_type());
									}
							} else if (info.getAty_type().equals("jifen")) {
								Log.i("getinfo", "fanhui::::::::::::::::44444444::");
								submitProduct(id, order, info.getAty_type());
							} else if(info.getAty_type().equals("kunbang")) {
								Log.i("getinfo", "fanhui::::::::::::::::555555::");
								submitHuodongOrder(id, info.getAty_goods(), orderlist);
							} else{
								submitProduct(id, order, info.getAty_type());
							}
						} else {
							submitProduct(id, order, "normal");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(TianXieGouMaiActivity.this,
								error.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Attaches activity goods to one order, one request at a time: each success removes the head
	 * of aty_goods and recurses until it is empty, then posts gifts or starts payment. aty_goods
	 * and the static idlist are changed in place, so both must be non-empty on entry.
	 */
	public void submitHuodongOrder(final int o_id,
			final List<Aty_goods> aty_goods, List<TijiaoOrder> orderList) {
		final List<String> list = Store_Zengpin_activity.idlist;
		PathMap map = new PathMap();
		map.put("token", share.getString("_token", ""));
		// 仅仅只适用于一个商品对应一种属性
		map.put("o_g_id", aty_goods.get(0).getG_id());
		map.put("o_g_o_id", o_id);
		Log.i("getinfo", "属性啊;;;;-1-1-1-1-1-1-1;;;;;;;;;;;;" + list + "");
		// Attributes for non-"zengpin" activities come from idlist with their last character
		// removed. For "zengpin" they come from the "zpattr" extra.
		if (!"zengpin".equals(info.getAty_type())) {
			Log.i("getinfo", "属性啊;;;;000000;;;;;;;;;;;;"+list.get(0).substring(0,
					list.get(0).length() - 1));
			map.put("o_attr",
					list.get(0).substring(0, list.get(0).length() - 1));
		} else {
			Log.i("getinfo", "属性啊;;;;;;;111111;;;;;;;;;"+getIntent().getStringExtra("zpattr"));
			map.put("o_attr", getIntent().getStringExtra("zpattr"));
		}
		Log.i("getinfo", "normal");
		// The primary good of a gift activity is typed "zengpin_primary"; gifts below use
		// "zengpin_zengpin".
		if (info.getAty_type().equals("zengpin")) {
			Log.i("wb", info.getAty_type() + "");
			map.put("o_g_type", "zengpin_primary");
		} else {
			map.put("o_g_type", info.getAty_type());
		}
		// Each activity good takes the quantity of the first item.
		map.put("o_g_quantity", orderList.get(0).getQuantity());
		HttpKit.create().post(this, "/ShoppingMall/Order/addOrderGoods/alt/json/",
				map, new HttpPathMapResp() {
					@Override
					public void success(PathMap result) {
						aty_goods.remove(0);
						if (!info.getAty_type().equals("zengpin")) {
							// For non-gift activities, idlist is consumed in step with aty_goods
							// so its head always matches the good being sent.
							list.remove(0);
						}
						if (aty_goods.size() == 0) {
							if (info.getAty_zengpin() != null) {
								if (info.getAty_zengpin().size() > 0) {
									// Posts every gift in parallel with quantity 1, using the
									// idlist entry at the same index as its attribute. A null or
									// empty entry sends a single space.
									for (int i = 0; i < info.getAty_zengpin().size(); i++) {
										// Local copy of the index for the callback; it shadows the
										// field. Payment starts when the reply for the last index
										// succeeds: with 3 gifts, only the reply for index 2 calls
										// onlinePay.
										final int tempLength = i;
										PathMap map = new PathMap();
										map.put("token",
												share.getString("_token", ""));
										map.put("o_g_id", ((Aty_zengpin) info.getAty_zengpin()
												.get(i)).getG_id());
										map.put("o_g_o_id", o_id);
										Log.i("getinfo", "属性啊;;;;;;;22222;;;;;;;;;"+list.toString());
										if (list.get(i) == null|| "".equals(list.get(i))) {
											Log.i("getinfo", "属性啊;;;;;;;33333;;;;;;;;;"+list.toString());
											map.put("o_attr", " ");
										} else {
											Log.i("getinfo", "属性啊;;;;;;;444444;;;;;;;;;"+list.toString());
											map.put("o_attr",
													list.get(i).substring(
															0,
															list.get(i)
																	.length() - 1));
										}
										map.put("o_g_type", "zengpin_zengpin"); 
										map.put("o_g_quantity", 1);
										HttpKit.create().post(
												TianXieGouMaiActivity.this,
												"/ShoppingMall/Order/addOrderGoods/alt/json/",
												map, new HttpPathMapResp() {
													@Override
													public void success(
															PathMap result) {
														Log.i("getinfo", "提交订单返回的值：：："+ result);
														if (tempLength == info.getAty_zengpin().size() - 1) {
															onlinePay(TianXieGouMaiActivity.this,
																"青海商城","青海商城",Float.parseFloat(all_money2.getText().toString().substring(1)));
														}
													}

													@Override
													public void fail(
															HttpError result) {
													}
												});
									}
								}
							} else {
								// No gift list: payment starts as soon as the goods are attached.
								onlinePay(TianXieGouMaiActivity.this, "青海商城","青海商城", Float.parseFloat(all_money2.getText().toString().substring(1)));
							}
						} else {
							submitHuodongOrder(o_id, aty_goods, orderlist);
						}
					}

					@Override
					public void fail(HttpError result) {
						Log.i("getinfo", "提交商品失败111111::::" + result.toString()+result.getMessage());
						Toast.makeText(TianXieGouMaiActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Attaches one item to its order. Payment waits for every item: with 3 items, the first two
	 * successes return early and the third calls onlinePay. Failures only log, so they never reach
	 * that count.
	 */
	private void submitProduct(int o_id, TijiaoOrder order, String o_g_type) {
		RequestParams map1 = new RequestParams();
		map1.addQueryStringParameter("token", share.getString("_token", ""));
		map1.addQueryStringParameter("o_g_id", order.getG_id() + "");
		Log.i("getinfo", "3333o_g_id::::" + order.getG_id());
		map1.addQueryStringParameter("o_g_o_id", o_id + "");
		Log.i("getinfo", "333o_g_o_id:::::" + o_id);
		map1.addQueryStringParameter("o_attr", order.getAttr() + "");
		Log.i("getinfo", "333o_attr:::" + order.getAttr());
		map1.addQueryStringParameter("o_g_type", o_g_type);
		map1.addQueryStringParameter("o_g_quantity", order.getQuantity() + "");
		Log.i("getinfo", "33333o_g_quantity:::" + order.getQuantity());
		UtliHttp.postUrl(TianXieGouMaiActivity.this, Apps.apiUrl()
				+ "/ShoppingMall/Order/addOrderGoods/alt/json/", map1,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("getinfo", "提交商品成功3333333"
								+ responseInfo.toString());
						productDoneCount++;
						if (productDoneCount < orderlist.size()) {
							return;
						}
						// The amount is the displayed total minus its leading "¥", so it reflects
						// any points reduction from onToggle.
						onlinePay(TianXieGouMaiActivity.this, "青海商城",
								"青海商城", Float.parseFloat(all_money2.getText()
										.toString().substring(1)));
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("getinfo", "提交商品失败33333333"
								+ msg.toString());
						Log.i("getinfo", "提交商品失败33333333"
								+ error.toString());
					}
				});
	}

	/**
	 * Removes the purchased entries from the cart using the ids passed in as t_id_list. Both
	 * results are ignored, and the base URL is storeurl rather than Apps.apiUrl().
	 */
	public void deleteGWC() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", Common.getSharedPreferences(
				TianXieGouMaiActivity.this).getString("_token", ""));
		params.addQueryStringParameter("t_id_list", t_id_list);
		UtliHttp
				.postUrl(TianXieGouMaiActivity.this, storeurl
						+ "/ShoppingMall/Goods/removeTrolley", params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
							}

							@Override
							public void onFailure(HttpException error, String msg) {
							}
						});
	}

	
	/**
	 * Hands the amount to UtilAlipay.payMoney. On success, getData marks the collected order ids
	 * as paid; str holds them only once the final order reply has arrived. A failure callback does
	 * nothing.
	 */
	private void onlinePay(Activity activity, String shoper, String shopdingdan, float parseFloat){
		try{
			Log.i("wbwbs", "进入支付");
			UtilAlipay.payMoney(activity, shoper, shopdingdan,parseFloat, new UtilAlipay.ApliPayCallBack() {
                @Override
                public void success() {
                	getData(str);
                }
                @Override
                public void fail(String message) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            // Writes the full stack trace into a string so it can be logged under the "map" tag.
            ByteArrayOutputStream baos=new ByteArrayOutputStream();
            PrintStream ps=new PrintStream(baos);
            e.printStackTrace(ps);
            Log.d("map",baos.toString());
        }
		
	}
	
	/**
	 * Marks the order ids as paid, sending the comma-joined list, the group id from preferences
	 * and the points flag. On success a dialog offers to share the first item, using shareID and
	 * ishuodong; declining opens AllOrder. A failed request is only logged.
	 */
	private void getData(String o_id_list) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", share.getString("_token", ""));
		Log.i("wb", "订单列表数据::::::::" + o_id_list);
		params.addQueryStringParameter("o_id_list", o_id_list);
		params.addQueryStringParameter("s_id",Common.getSharedPreferences(this).getString("_group_identity", ""));
		Log.i("getinfo", "小区id："+Common.getSharedPreferences(this).getString("_group_identity", ""));
		params.addQueryStringParameter("use_integral", isuseintegral + "");
		UtliHttp.postUrl(this, Apps.apiUrl() + "/ShoppingMall/Order/pay/alt/json/",
						params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Log.i("wb", "改变订单状态成功"+ responseInfo.result.toString());
								AlertDialog dialog = new AlertDialog.Builder(TianXieGouMaiActivity.this)
												.setMessage("提示 :分享到其他应用?")
												.setPositiveButton("确定",new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface arg0,int arg1) {
																arg0.dismiss();
																showShare2(TianXieGouMaiActivity.this,true, null, "商品详情", "商品详情分享",
																		Apps.imageUrl()+ orderlist.get(0).getImg_url(),shareID, ishuodong);
															}
														})
									.setNegativeButton( "取消",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface arg0,
														int arg1) {
													arg0.dismiss();
													Intent intent = new Intent(
															TianXieGouMaiActivity.this,
															AllOrder.class);
													startActivity(intent);
												}
											}).create();
								if (!dialog.isShowing()) {
									dialog.show();
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								Log.i("wb", "改变订单状态失败" + msg.toString());
							}
						});
	}

	@Override
	public void onToggle(boolean on) {
		if (on) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("token", token);
			UtliHttp.postUrl(
					TianXieGouMaiActivity.this,
					storeurl + getString(R.string.perseondetail),
					params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							try {
								Log.i("wb", responseInfo.result.toString() + "");
								// A missing or non-numeric "integral" leaves the balance at 0, so
								// any positive points cost then turns the toggle back off.
								JSONObject data = new JSONObject(
										responseInfo.result).getJSONObject("show_data");
								float integral = 0;
								try {
									integral = Float.valueOf(data
											.getString("integral"));
								} catch (Exception e) {
								}
								if (orderlist != null && orderlist.size() == 1) {
									Log.i("wb", "进来了");
									// Needing more points than the balance turns the toggle off
									// and keeps points unused. A non-numeric points cost makes
									// valueOf throw, which the JSONException catch does not
									// handle.
									if (Float.valueOf(orderlist.get(0)
											.getG_integral_use()) > integral) {
										Log.i("wb", "你的积分总额不足");
										makeToast("你的积分总额不足");
										jfBtn.toggleOff();
										isuseintegral = 0;
									} else {
										// Starts from the full total each time, so repeated
										// toggling does not stack reductions. Example: 100 − 10
										// shows "¥90.0", without the two-decimal format.
										totalprice = getAllMoney();
										if (orderlist.get(0)
												.getMoney_from_integral() != null) {
											totalprice = totalprice - Float.valueOf(orderlist.get(0)
															.getMoney_from_integral());
											all_money2.setText("¥"+ totalprice);
											isuseintegral = 1;
										}
										// For a "jifen" activity the activity money is also
										// subtracted, after any item points money above.
										if (type.equals("jifen")) {
											totalprice = totalprice - Float.valueOf(info.getAty_money());
											all_money2.setText("¥"+ totalprice);
											isuseintegral = 1;
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.i("wb", "消息" + error.toString());
						}
					});
		} else {
			// Restores the unreduced total, again without the two-decimal format used in onCreate.
			all_money2.setText("¥" + getAllMoney());
			isuseintegral = 0;
		}
	}

	// 分享
	private boolean ishuodong = false;

	/**
	 * Builds and shows a share: the link is a fixed app page when shareid is empty, the activity
	 * detail page when ishuodong, and otherwise the goods page for that id.
	 */
	public static void showShare2(Context context, boolean silent,
			String platform, String title, String content, String image,
			String shareid, boolean ishuodong) {
		String imgUrl = "";
		if (shareid == null || "".equals(shareid)) {
			imgUrl = "http://apk.hiapk.com/appinfo/com.bririvo.qinghai";
		} else {
			if (ishuodong) {
				imgUrl = Apps.apiUrl() + "/ShoppingMall/Activity/detail/aty_id/"
						+ shareid + "?a_type=hhhhh";
				Log.i("getinfo", "活动分享：：" + Apps.apiUrl()
						+ "/ShoppingMall/Activity/detail/aty_id/" + shareid
						+ "?a_type=hhhhh");
			} else {
				imgUrl = Apps.apiUrl() + "/ShoppingMall/Goods/index?g_id="
						+ shareid;
			}
		}

		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setText(content);
		// copy the bundled icon to external storage so it can be shared as a local image
		AssetManager assets = context.getAssets();
		try {
			InputStream is = assets.open("qinghai_icon.png");
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			File f = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "imageCache"
					+ File.separator + "qinghai_icon.png");
			FileOutputStream fOut = null;
			try {
				f.getParentFile().mkdirs();
				f.createNewFile();
				fOut = new FileOutputStream(f);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (fOut != null) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				try {
					fOut.flush();
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The image path is set even when writing the icon failed, so the share may point at a
		// file that was never written.
		oks.setImagePath(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ "imageCache"
				+ File.separator + "qinghai_icon.png");

		oks.setUrl(imgUrl);
		oks.setTitleUrl(imgUrl);

		oks.setSilent(silent);
		// Sets the remote image separately from the local icon path above.
		oks.setImageUrl(image);
		// A platform is set only when one is given.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.show(context);
	}

	@Override
	public void onResume() {
		getShouhuoDZ();
		super.onResume();
	}
}
