/*
 * Binds each order record, a PathMap from the owning AllOrder activity, into a
 * shangcheng_order_item row. Each row shows the shop, the first goods item, the prices and
 * quantity, and a status label, and only the buttons that match the order's o_status are visible.
 * Button clicks drive the order flow: delete posts a removal and drops the row; pay runs Alipay
 * through onlinePay, then getData reports the payment; confirm marks the goods received on the
 * server; and the return button starts WoYaoDianPinActivity for a result. The callbacks change the
 * order maps and the list in place, then notify the context, which they cast to AllOrder.
 */
package com.bririvo.qinghai.shangcheng2qi.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.Apps;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shangcheng2qi.AllOrder;
import com.bririvo.qinghai.shangcheng2qi.UtilAlipay;
import com.bririvo.qinghai.shangcheng2qi.WoYaoDianPinActivity;
import com.bririvo.qinghai.shouye.LunTanDetailActivity;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.UtilPhoto;
import com.bririvo.qinghai.util.UtliHttp;
import com.bririvo.util.PathMap;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.List;

public class MyAllOrderAdapter extends BaseAdapter {
	/**
	 * Click handlers and payment callbacks cast this to AllOrder, so the adapter must be built
	 * with that activity as its context or those clicks throw ClassCastException.
	 */
	Context context;
	/**
	 * The pay button sets this just before calling onlinePay, and the success callback reads it,
	 * so it holds the flag for the order paid last: 0 when o_price equals o_pay, otherwise 1.
	 */
	int use_integral;
	
	public static class ViewHolder {
		TextView fromwhere;
		TextView order_state;
		TextView order_sp_desc;
		TextView order_sp_money;
		TextView order_sp_num;
		TextView order_sp_paymoney;
		TextView order_sp_allnum;
		Button order_delete;
		Button order_pay;
		Button order_pj;
		Button order_confirm;
		Button order_tuikuai;
		ImageView order_sp_img;
		TextView order_sp_shuoming;
		TextView backing;
		TextView back;
	}

	LayoutInflater inflater;
	List<PathMap> list;
	/**
	 * Each getView call reassigns this to the holder of the row being bound, so the listeners
	 * below capture the order and position instead of this field.
	 */
	ViewHolder holder = null;

	public MyAllOrderAdapter(Context context, List<PathMap> list) {
		super();
		// Calling list.size() here requires a non-null list.
		Log.i("wb","所有订单的长度"+list.size());

		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The click listeners capture this value, so each action uses the position the row had
		// when it was bound.
		final int tempPosition = position;
		// The views are looked up once per inflated row and cached in its tag, so a reused row
		// reads the same holder back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shangcheng_order_item,
					null);
			holder = new ViewHolder();
			holder.fromwhere = (TextView) convertView
					.findViewById(R.id.fromwhere);
			holder.order_state = (TextView) convertView.findViewById(R.id.order_state);
			holder.order_sp_desc = (TextView) convertView.findViewById(R.id.order_sp_desc);
			holder.order_sp_money = (TextView) convertView
					.findViewById(R.id.order_sp_money);
			holder.order_sp_num = (TextView) convertView.findViewById(R.id.order_sp_num);
			holder.order_sp_paymoney = (TextView) convertView
					.findViewById(R.id.order_sp_paymoney);
			holder.order_delete = (Button) convertView.findViewById(R.id.order_delete);
			holder.order_pay = (Button) convertView.findViewById(R.id.order_pay);
			holder.order_pj = (Button) convertView.findViewById(R.id.order_pj);
			holder.order_sp_allnum = (TextView) convertView.findViewById(R.id.order_sp_allnum);
			holder.order_confirm = (Button) convertView.findViewById(R.id.order_confirm);
			holder.order_tuikuai = (Button) convertView.findViewById(R.id.order_tuikuai);
			holder.order_sp_img = (ImageView) convertView
					.findViewById(R.id.order_sp_img);
			holder.order_sp_shuoming = (TextView) convertView.findViewById(R.id.order_sp_shuoming);
			holder.backing = (TextView) convertView
					.findViewById(R.id.backing);
			holder.back= (TextView) convertView
					.findViewById(R.id.back);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PathMap order = list.get(position);
		final List<PathMap> listGoods = order.getList("goods",
				PathMap.class);
		// Only the first goods entry is shown. The image URL is the store_image resource plus the
		// first comma-separated entry of o_g_looks, so "a.jpg,b.jpg" loads store_image + "a.jpg".
		if(listGoods!=null){
			holder.order_sp_desc.setText(listGoods.get(0).getString("o_g_name"));
			UtilPhoto.displayWithImageLoader(holder.order_sp_img, context.getResources().getString(R.string.store_image)+listGoods.get(0)
					.getString("o_g_looks").split(",")[0]);
			
			holder.order_sp_shuoming.setText(listGoods.get(0).getString("o_attr"));
			
		}
		holder.fromwhere.setText(order.getString("m_shop_name"));
		if (order.getString("o_status").equals("not_pay")) {
			holder.order_state.setText("未付款");
		} else if (order.getString("o_status").equals("not_send")) {
			holder.order_state.setText("未发货");
		} else if (order.getString("o_status").equals("not_receive")) {
			holder.order_state.setText("待收货");
		} else if (order.getString("o_status").equals("deal")) {
			holder.order_state.setText("已完成");
		}
		// The pattern "##0.00" always shows two decimals and at least one integer digit, so 0.5
		// becomes "0.50".
		DecimalFormat fnum = new DecimalFormat("##0.00");
		Log.i("getinfo", "listGoods:::::" + listGoods);
		if(listGoods!=null){
			// For "normal" goods, o_price is divided by o_quantity to show a unit price: o_price
			// "30" with o_quantity "3" shows "¥ 10.00". Other goods types, and orders without
			// goods, show o_price unchanged.
			if (listGoods.get(0).getString("o_g_type").equals("normal")) {
				holder.order_sp_money.setText("¥ "+fnum.format(Float.valueOf(order.getString("o_price"))/Integer.parseInt(order.getString("o_quantity"))));		
			} else {
				holder.order_sp_money.setText("¥ "+fnum.format(Float.valueOf(order.getString("o_price"))));		
			}
		}else {
			holder.order_sp_money.setText("¥ "+fnum.format(Float.valueOf(order.getString("o_price"))));		
		}
		
		holder.order_sp_num.setText("x "+order.getString("o_quantity"));
		
		// o_pay is parsed to a float and turned back into text without the DecimalFormat above, so
		// "15.00" shows as "15.0".
		holder.order_sp_paymoney.setText("实付 ¥"+Float.parseFloat(String.valueOf(
				order.getString("o_pay"))));
		String textallnum = "共"+order.getString("o_quantity")+"件商品";
		holder.order_sp_allnum.setText(textallnum);
		// This label is reset on every bind because the backing and back states hide it and rows
		// are reused.
		holder.order_state.setVisibility(View.VISIBLE);
	    // Each recognised status sets every button and both return labels, so a reused row keeps
	    // none of the previous order's buttons. For backing and back, the return label takes the
	    // place of the status text.
	    if (order.getString("o_status").equals("not_pay")) {
			holder.order_pay.setVisibility(View.VISIBLE);
			holder.order_delete.setVisibility(View.VISIBLE);
			holder.order_pj.setVisibility(View.GONE);
			holder.order_confirm.setVisibility(View.GONE);
			holder.order_tuikuai.setVisibility(View.GONE);
			holder.back.setVisibility(View.GONE);
			holder.backing.setVisibility(View.GONE);
		} else if (order.getString("o_status").equals("not_send")) {
			holder.order_pay.setVisibility(View.GONE);
			holder.order_delete.setVisibility(View.GONE);
			holder.order_pj.setVisibility(View.GONE);
			holder.order_confirm.setVisibility(View.GONE);
			holder.order_tuikuai.setVisibility(View.GONE);
			holder.back.setVisibility(View.GONE);
			holder.backing.setVisibility(View.GONE);
		} else if (order.getString("o_status").equals("not_receive")) {
			holder.order_pay.setVisibility(View.GONE);
			holder.order_delete.setVisibility(View.GONE);
			holder.order_pj.setVisibility(View.GONE);
			holder.order_confirm.setVisibility(View.VISIBLE);
			holder.order_tuikuai.setVisibility(View.GONE);
			holder.back.setVisibility(View.GONE);
			holder.backing.setVisibility(View.GONE);
		} else if (order.getString("o_status").equals("deal")) {
			holder.order_pay.setVisibility(View.GONE);
			holder.order_delete.setVisibility(View.VISIBLE);
			holder.order_pj.setVisibility(View.GONE);
			holder.order_confirm.setVisibility(View.GONE);
			holder.order_tuikuai.setVisibility(View.VISIBLE);
			holder.back.setVisibility(View.GONE);
			holder.backing.setVisibility(View.GONE);
		}else if (order.getString("o_status").equals("backing")) {
			holder.order_pay.setVisibility(View.GONE);
			holder.order_delete.setVisibility(View.GONE);
			holder.order_pj.setVisibility(View.GONE);
			holder.order_confirm.setVisibility(View.GONE);
			holder.order_tuikuai.setVisibility(View.GONE);
			holder.back.setVisibility(View.GONE);
			holder.backing.setVisibility(View.VISIBLE);
			holder.order_state.setVisibility(View.INVISIBLE);
		} else if (order.getString("o_status").equals("back")) {
			holder.order_pay.setVisibility(View.GONE);
			holder.order_delete.setVisibility(View.GONE);
			holder.order_pj.setVisibility(View.GONE);
			holder.order_confirm.setVisibility(View.GONE);
			holder.order_tuikuai.setVisibility(View.GONE);
			holder.backing.setVisibility(View.GONE);
			holder.back.setVisibility(View.VISIBLE);
			holder.order_state.setVisibility(View.GONE);
		}

		holder.order_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// o_id is read before the removal because list.remove shifts the later entries.
				// The row is dropped and the removed map goes to AllOrder.update without waiting
				// for the server, whose delete callbacks are empty.
				deleteOrder(list.get(tempPosition).getString("o_id"));
				((AllOrder)context).update(list.remove(tempPosition));
			}
		});
		holder.order_pj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						WoYaoDianPinActivity.class);
				context.startActivity(intent);
			}
		});
		holder.order_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final float trueMon= Float.valueOf(order.getString("o_pay"));
				Toast.makeText(context,"实际付款"+ String.valueOf(trueMon), Toast.LENGTH_SHORT).show();
				// o_price and o_pay are compared as text. "20.00" against "15.00" gives 1, and
				// "20" against "20.00" also gives 1 because the strings differ.
				use_integral=0;
				if(order.getString("o_price").equals(order.getString("o_pay"))){
					use_integral=0;
				} else {
					use_integral=1;
				};

				onlinePay((AllOrder)context,"青海商城", "wbs", Float.parseFloat("0.01"),order,tempPosition);

			
			}
		});
		holder.order_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {		
				// The request carries the order id and the saved login token, which is an empty
				// string when none is stored.
				PathMap map = new PathMap();
				map.put("o_id",  order.getString("o_id"));
				map.put("token",
						Common.getSharedPreferences(context).getString(
								"_token", ""));
				HttpKit.create().post(context,
						"/ShoppingMall/Order/receive_ok/alt/json/",
						map,
						new HttpPathMapResp() {
							@Override
							public void success(PathMap result) {
								// The shared order map becomes "deal" only after the server
								// accepts. AllOrder is then updated through setNaviWidth(4) and
								// navUpdate("deal").
								order.put("o_status", "deal");
								((AllOrder)context).setNaviWidth(4);
								((AllOrder)context).navUpdate("deal");
							
							}

							@Override
							public void fail(HttpError result) {
								Log.i("getinfo", "失败了");
							}
						});
			}
		});
		holder.order_tuikuai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {			
				Intent intent = new Intent(context,WoYaoDianPinActivity.class);
				// send is called with the order on a WoYaoDianPinActivity instance created here.
				// The activity is then started through AllOrder for a result with request code 1.
				WoYaoDianPinActivity mine = new WoYaoDianPinActivity();
				mine.send(order);
				 ((AllOrder) context).startActivityForResult(intent,1);
			
			}
		});
		return convertView;
	}

	// 在线支付
	private void onlinePay(final Activity context,String shoper,
			String shopdingdan, float sum,final PathMap orderitem,final int position) {
				// If the payment succeeds, the order is marked not_send locally, AllOrder
				// refreshes that position, and getData reports the payment with the current
				// use_integral. A failed payment changes nothing. Any exception thrown while
				// starting the payment is printed and also logged in full under the "map" tag.
				try {
					UtilAlipay.payMoney(context, shoper,
							shopdingdan, sum, new UtilAlipay.ApliPayCallBack() {
								
								@Override
								public void success() {
									String o_id= orderitem.getString("o_id");
									orderitem.put("o_status", "not_send");
									((AllOrder)context).updateState(position);
									getData(o_id, use_integral);
								
								}
								
								@Override
								public void fail(String message) {
									
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					e.printStackTrace(new PrintStream(baos));
					String exception = baos.toString();
					Log.d("map", exception);
				}
			}
	 /**
	  * Posts the paid order id as o_id_list, with the token and the integral flag ("0" or "1"), as
	  * query parameters. On success a dialog offers sharing, and its positive button calls
	  * LunTanDetailActivity.showShare2. A failure is only logged.
	  */
	 private void getData(final String o_id_list, final int use_integral) {
			final RequestParams params = new RequestParams();
			params.addQueryStringParameter("token", Common
					.getSharedPreferences(context).getString("_token", ""));
			params.addQueryStringParameter("o_id_list", o_id_list);
			params.addQueryStringParameter("use_integral", use_integral +"");
			UtliHttp.postUrl(context,
					Apps.apiUrl() + "/ShoppingMall/Order/pay/alt/json/",
					params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("wb",
									"改变订单状态成功"
											+ responseInfo.result.toString());
							
							AlertDialog dialog = new AlertDialog.Builder(context)
							.setMessage("提示 :分享到其他应用?")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											arg0.dismiss();
										
										LunTanDetailActivity.showShare2(context,false, null,
												"商品详情", "商品详情分享", null);
										}

									}).setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface arg0,
												int arg1) {
											arg0.dismiss();
											
										}
									}).create();
							if (!dialog.isShowing()) {
								dialog.show();
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.i("wb",
									"改变订单状态失败"
											+ msg.toString());
							

						}
					});

		}
	/**
	 * Sends the delete request with the order id and token. Both callbacks are empty, so the
	 * outcome is never reported, and the click handler has already removed the row.
	 */
	public void deleteOrder(String o_id) {
		PathMap map = new PathMap();
		map.put("o_id", o_id);
		map.put("token",
				Common.getSharedPreferences(context).getString(
						"_token", ""));
		HttpKit.create().post(context, "/ShoppingMall/Order/del/alt/json/",
				map, new HttpPathMapResp() {

					@Override
					public void success(PathMap result) {

					}

					@Override
					public void fail(HttpError result) {

					}
				});
	}
}
