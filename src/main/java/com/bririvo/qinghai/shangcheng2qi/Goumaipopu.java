/*
 * Builds a bottom popup for picking a quantity and attributes for either a plain goods item or a
 * promotion passed in as JSON. It then either posts an add-to-cart request or starts
 * TianXieGouMaiActivity with a serialized TijiaoOrder. createpopu fills the image, title, price
 * and attribute list from the goods object or from the parsed activity in info1, and wires a
 * quantity counter and the confirm and cancel handlers. The confirm handler branches on the id of
 * the button that opened the popup, the activity type and the goods' subscribe flag. The attribute
 * selection is read from GwcCheckAdapter's static state and cleared with cleanMap after the
 * plain-goods paths open the purchase screen or a cart add succeeds. animZoom scales the cart icon
 * when the flying thumbnail's animation ends.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.customview.CircleImageView;
import com.bririvo.qinghai.customview.CustomAlertDialogYuyue;
import com.bririvo.qinghai.shangcheng2qi.adapter.GwcAdapter;
import com.bririvo.qinghai.shangcheng2qi.adapter.GwcCheckAdapter;
import com.bririvo.qinghai.shangcheng2qi.bean.ActivityDetailInfo;
import com.bririvo.qinghai.shangcheng2qi.bean.Aty_goods;
import com.bririvo.qinghai.shangcheng2qi.bean.GoodsDetailInfo;
import com.bririvo.qinghai.shangcheng2qi.bean.TijiaoOrder;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.UtilPhoto;
import com.bririvo.qinghai.util.UtliHttp;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Goumaipopu {
	/**
	 * Replaced on every createpopu call; the confirm, cancel and network callbacks dismiss
	 * whatever instance this field holds when they run, not the one current when they were
	 * created.
	 */
	PopupWindow popwindow;
	Activity activity;
	Button gwc_confirm;
	CircleImageView circleImageView;
	/**
	 * Parsed from the info JSON only when info is non-null; the zengpin_goumai branch parses it
	 * again before building its order.
	 */
	ActivityDetailInfo info1;
	/**
	 * Loaded only when confirm is pressed with a cart icon view and is set to true; otherwise it
	 * keeps its previous value, starting as null, and that value is what the cart branch attaches
	 * to the flying thumbnail.
	 */
	Animation animator;
	CustomAlertDialogYuyue dialogYuyue;
	ImageView gwc_cancle;

	/**
	 * The activity supplies the inflater, the display size for sizing and placement, the animation
	 * context and the anchor views looked up when showing.
	 */
	public Goumaipopu(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Static, so one map is shared by every instance; getCheckV formats its entries.
	 */
	public static Map<String, String> mapV = new HashMap<String, String>();

	/**
	 * tempView is the id of the button that opened the popup and selects the confirm behaviour.
	 * params receives the cart query fields, gwcpoint is shown after a successful cart add, and is
	 * enables the fly animation and the bottom display. good describes a plain item, while info is
	 * activity JSON used when good is null. layout2 hosts the flying thumbnail.
	 */
	@SuppressLint("NewApi")
	public void createpopu(final Context context,
			final View imageViewgouwuche, final int tempView,
			final RequestParams params, final ImageView gwcpoint,
			final Boolean is, final GoodsDetailInfo good, RelativeLayout layout2,
			final String info) {
		Log.i("getinfo", "来来来来来来来来来来来来来" + info);
		if (info != null) {
			info1 = new Gson().fromJson(info, ActivityDetailInfo.class);
			Log.i("getinfo", "来来来来来来来来来来来来来" + info1.getAty_type());
		}
		popwindow = new PopupWindow();
		View viewpopu = LayoutInflater.from(activity).inflate(
				R.layout.shangcheng_gouwuche_pop, null);
		SmartImageView img = (SmartImageView) viewpopu
				.findViewById(R.id.gwc_img);
		TextView title = (TextView) viewpopu.findViewById(R.id.tv_desc);
		TextView price = (TextView) viewpopu.findViewById(R.id.tv_money);
		ListView listview = (ListView) viewpopu
				.findViewById(R.id.goodsdetaillist);
		gwc_confirm = (Button) viewpopu.findViewById(R.id.gwc_confirm);
		gwc_cancle = (ImageView) viewpopu.findViewById(R.id.gwc_cancelimg);
		popwindow.setContentView(viewpopu);
		// Full display width and two thirds of the display height plus 80 px, with integer
		// division first: a 1920 px height gives 1920/3=640, times 2 is 1280, plus 80 is 1360.
		popwindow = new PopupWindow(viewpopu, activity.getWindowManager()
				.getDefaultDisplay().getWidth(),
				activity.getWindowManager().getDefaultDisplay().getHeight() / 3
						* 2 + 80);
		// Focusable plus outside-touchable with a background drawable lets a tap outside the popup
		// or the back key close it.
		popwindow.setFocusable(true);
		popwindow.setOutsideTouchable(true);
		popwindow.setTouchable(true);
		popwindow
				.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		Button jia = (Button) viewpopu.findViewById(R.id.gwc_jia);
		Button jian = (Button) viewpopu.findViewById(R.id.gwc_jian);
		final TextView num = (TextView) viewpopu.findViewById(R.id.gwc_num);

		// The counter lives in this listener, so each popup starts at 1. Minus from 1 gives 0,
		// which is reset to 1, so the lowest value is 1. Plus has no upper bound. The TextView
		// text is what the order code later parses as the quantity.
		View.OnClickListener listener = new View.OnClickListener() {
			int i = 1;

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.gwc_jian:
					i--;
					if (i == 0) {
						i = 1;
					}
					num.setText(i + "");
					break;
				case R.id.gwc_jia:
					i++;
					num.setText(i + "");
					break;

				default:
					break;
				}

			}
		};
		jia.setOnClickListener(listener);
		jian.setOnClickListener(listener);
		// Goods show the first comma-separated entry of their looks prefixed by the image base
		// URL: "a.jpg,b.jpg" loads base+"a.jpg". Activities pick the image by aty_type.
		if (good != null) {
			if (good.getG_looks() != null) {
				Log.i("getinfo","good::::::"+Apps.imageUrl()+good.getG_looks().split(",")[0]);
				img.setImageUrl(Apps.imageUrl()+good.getG_looks().split(",")[0]);
			}
		} else {
			if (info1.getAty_type().equals("kunbang")) {
				// The second call replaces the first and loads only the first comma-separated
				// activity image.
				img.setImageUrl(Apps.imageUrl() + info1.getAty_images());
				img.setImageUrl(Apps.imageUrl() + info1.getAty_images().split(",")[0]);
			}
			if (info1.getAty_type().equals("zengpin")) {
				// For zengpin, jifen and zhekou, the first activity good's looks string is used
				// whole, without splitting on commas.
				img.setImageUrl(Apps.imageUrl()
						+ info1.getAty_goods().get(0).getG_looks());
			}
			if (info1.getAty_type().equals("jifen")) {
				img.setImageUrl(Apps.imageUrl()
						+ info1.getAty_goods().get(0).getG_looks());
			}
			if (info1.getAty_type().equals("zhekou")) {
				Log.i("getinfo", "折扣折扣折扣折扣折扣111111111");
				img.setImageUrl(Apps.imageUrl()
						+ info1.getAty_goods().get(0).getG_looks());
			}
			
		}
		// The thumbnail is placed at one eighth of the display width and a third of the height
		// minus 80, at 100x100 px: on 1080x1920 that is x=135, y=560. It stays hidden until a cart
		// add shows it.
		circleImageView = new CircleImageView(activity);
		circleImageView.setX(activity.getWindowManager().getDefaultDisplay()
				.getWidth()
				* 1
				/ 8);
		circleImageView
				.setY(activity.getWindowManager().getDefaultDisplay()
						.getHeight() / 3 - 80);
		ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(100, 100);
		circleImageView.setLayoutParams(params1);
		circleImageView.setVisibility(View.GONE);
		// Attached only when a host layout is given; otherwise the later visibility and animation
		// calls act on a view that is not in any layout.
		if (layout2 != null) {
			layout2.addView(circleImageView);
		}
		// The attribute list is fed from the goods' attrs or, for activities other than kunbang,
		// from the first activity good's attrs; kunbang leaves the list without an adapter.
		if (good != null) {
			if (good.getG_looks() != null) {
				UtilPhoto.displayWithImageLoader(
						circleImageView,
						Apps.imageUrl()
								+ good.getG_looks().split(",")[0]);
			}
		listview.setAdapter(new GwcAdapter(activity, good.getAttr()));
		}else{
			if(!info1.getAty_type().equals("kunbang")){
				listview.setAdapter(new GwcAdapter(activity, info1.getAty_goods().get(0).getAttr()));
			}
		}
		
		if (good != null) {
			title.setText(good.getG_name());
			// Goods prices always show two decimals: 12.5 becomes "12.50" and 3 becomes "3.00".
			DecimalFormat fnum = new DecimalFormat("##0.00");
			price.setText("¥" + fnum.format(Float.valueOf(good.getG_price())));
		} else {
			// kunbang shows the activity's own name and price, parsed again from info rather than
			// read from info1.
			if (info1.getAty_type().equals("kunbang")) {
				title.setText(new Gson().fromJson(info,
						ActivityDetailInfo.class).getAty_name());
				
				// "####.####" shows up to four decimals and drops trailing zeros: 12.5 shows
				// "12.5" and 12 shows "12". The value goes through Float first.
				DecimalFormat fnum = new DecimalFormat("####.####");
				price.setText("¥"+fnum.format(Float.valueOf(new Gson().fromJson(info,
						ActivityDetailInfo.class).getAty_price())));
			} else {
				title.setText(info1.getAty_goods().get(0).getG_name());
				DecimalFormat fnum = new DecimalFormat("####.####");
				price.setText("¥" + fnum.format(Float.valueOf(info1.getAty_goods().get(0).getG_price())));
			}
		}
		// A zero colour is fully transparent; this replaces the drawable set earlier and keeps
		// outside taps dismissing the popup.
		ColorDrawable dw = new ColorDrawable(0000000000);
		popwindow.setBackgroundDrawable(dw);
		popwindow.setAnimationStyle(R.style.PopupAnimation);
		Log.i("getinfo", "活动活动活动活动活动活动33333");
		gwc_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the cart icon is given and is is true, the animation's end hides the flying
				// thumbnail and zooms the cart icon through animZoom. The animation is attached to
				// the thumbnail only in the non-subscribe cart branch below.
				if (imageViewgouwuche != null) {
					if (is) {
						animator = AnimationUtils.loadAnimation(activity,
								R.anim.animagw);
						animator.setFillAfter(false);
						animator.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(
									Animation animation) {

							}

							@Override
							public void onAnimationRepeat(
									Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								circleImageView.setVisibility(View.GONE);
								animZoom(imageViewgouwuche);
							}
						});
					}
					final int[] is = new int[2];
					imageViewgouwuche.getLocationInWindow(is);
					final int i = is[0];
					final int i3 = is[1];

				}
				// jiaru_gouwuche adds to the cart, jiaru_goumai buys at once, and zengpin_goumai
				// buys a kunbang or zengpin activity.
				if (tempView == R.id.jiaru_gouwuche) {
					// Goods with subscribe flag "1" skip the cart. The booking dialog collects
					// subscriber, time, contact, location and description, and its confirm opens
					// the purchase screen with them.
					if (good.getG_is_subscribe().equals("1")) {
						Log.i("getinfo", "折扣折扣折扣折扣折扣2222222");
						dialogYuyue = new CustomAlertDialogYuyue(activity,
								new CustomAlertDialogYuyue.OnCustomDialogYuyueListener() {

									@Override
									public void cancle() {
									}

									@Override
									public void confirm(
											String o_s_subscriber,
											String o_s_time,
											String o_s_contact,
											String o_s_location,
											String o_s_description) {
										// The booking fields travel as plain extras next to the
										// serialized order.
										Intent intent = new Intent(activity,
												TianXieGouMaiActivity.class);

										intent.putExtra("g_name",
												good.getG_name());
										intent.putExtra("g_id", good.getG_id());
										intent.putExtra("o_s_time", o_s_time);
										intent.putExtra("o_s_location",
												o_s_location);
										intent.putExtra("o_s_contact",
												o_s_contact);
										intent.putExtra("o_s_description",
												o_s_description);
										intent.putExtra("o_s_subscriber",
												o_s_subscriber);

										// The order combines the goods fields with the attribute
										// text and ids held in GwcCheckAdapter, the counter's
										// quantity and the first looks image.
										TijiaoOrder order = new TijiaoOrder();
										order.setO_m_id(good.getG_m_id());
										order.setG_is_subscribe(good
												.getG_is_subscribe());
										order.setG_id(Integer.valueOf(good
												.getG_id()));
										order.setG_price_item(Float
												.valueOf(good.getG_price()));
										String attr = GwcCheckAdapter
												.getCheckV();
										order.setAttr(attr);
										String attrId = GwcCheckAdapter
												.getCheckID();
										order.setAttrId(attrId);
										order.setG_name(good.getG_name());
										order.setQuantity(Integer.valueOf(num
												.getText().toString()));
										order.setStore_name(good.getM_shop_name());
										order.setImg_url(good.getG_looks().split(",")[0]);
										order.setG_integral_use(good
												.getG_integral_use());
										order.setMoney_from_integral(good
												.getMoney_from_integral());
										Bundle bundle = new Bundle();
										bundle.putSerializable("order", order);
										intent.putExtras(bundle);
										context.startActivity(intent);
										// The selection is cleared after the purchase screen
										// starts so the next popup begins empty. The dialog is
										// dismissed before the popup.
										GwcCheckAdapter.cleanMap();
										dialogYuyue.dismiss();
										popwindow.dismiss();
									}
								});
						dialogYuyue
								.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialogYuyue.show();
					} else {
						// The last character of the id string is dropped: "3,7," becomes "3,7". An
						// empty string is sent as is.
						String attr = GwcCheckAdapter.getCheckID();
						if (attr.length() > 0) {
							attr = attr.substring(0, attr.length() - 1);
						}
						params.addQueryStringParameter("g_id", good.getG_id());
						params.addQueryStringParameter("quantity", num.getText()
								.toString());
						params.addQueryStringParameter("attr", attr);
						// The token is read from shared preferences under "_token", with an empty
						// string when none is stored.
						params.addQueryStringParameter(
								"token",
								Common.getSharedPreferences(context)
										.getString("_token", ""));
						// The endpoint is the API base URL joined with the joingwc string
						// resource.
						UtliHttp.postUrl(activity, Apps.apiUrl()
								+ context.getString(R.string.joingwc), params,
								new RequestCallBack<String>() {

									@SuppressLint("NewApi")
									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										Log.i("getinfo", responseInfo.result);
										try {
											JSONObject result = new JSONObject(
													responseInfo.result);
											// Only status "200" counts as success. It sets the
											// global cart-dot flag, shows the dot, closes the
											// popup and clears the selection. Other statuses and
											// unparsable JSON leave the popup open.
											if (result.getString("status")
													.equals("200")) {
												Common.GWCSHOWPOINT = true;
												gwcpoint.setVisibility(View.VISIBLE);
												popwindow.dismiss();
												GwcCheckAdapter.cleanMap();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										// A failure is only logged, and the popup stays open.
										Log.i("getinfo", error.toString());
									}
								});
						// The thumbnail is shown and animated right after the request is sent,
						// without waiting for the server's reply.
						circleImageView.setVisibility(View.VISIBLE);
						circleImageView.setAnimation(animator);
					}

				} else if (tempView == R.id.jiaru_goumai) {
					// For activities, jifen and zhekou build the order from the first activity
					// good and pass the flag "is"=true plus the raw info JSON. The popup closes
					// whenever info is non-null, even if the type matches neither branch.
					if (info != null) {
						if (info1.getAty_type().equals("jifen")) {
							Intent intent = new Intent(activity,TianXieGouMaiActivity.class);
							intent.putExtra("number", num.getText().toString());
							TijiaoOrder order = new TijiaoOrder();
							Aty_goods goods = info1.getAty_goods().get(0);
							String attr = GwcCheckAdapter.getCheckV();
							Log.i("getinfo", "xxxxxxxxxxxx:::" + attr);
							// The attr label is fixed text. attrId is set twice, and the activity
							// id set second is the value kept.
							order.setAttr("积分");
							order.setAttrId(goods.getAttr().toString());
							order.setAttrId(info1.getAty_id());
							order.setG_id(Integer.parseInt(goods.getG_id()));
							order.setG_integral_use(goods.getG_integral_use());
							order.setG_is_subscribe(goods.getG_is_subscribe());
							order.setG_name(goods.getG_name());
							order.setG_price_item(Float.parseFloat(goods.getG_price()));
							order.setImg_url(goods.getG_looks());
							order.setMoney_from_integral(null);
							order.setO_m_id(goods.getG_m_id());
							order.setO_message(null);
							order.setQuantity(Integer.valueOf(num.getText().toString()));
							order.setStore_name(info1.getM_shop_name());
							order.setO_aty_id(info1.getAty_id());
								Bundle bundle = new Bundle();
								bundle.putSerializable("order", order);
								intent.putExtra("is", true);
								intent.putExtra("info", info);
								intent.putExtras(bundle);
								context.startActivity(intent);
						}
						if(info1.getAty_type().equals("zhekou")){
							Intent intent = new Intent(activity,TianXieGouMaiActivity.class);
							intent.putExtra("number", num.getText().toString());
							TijiaoOrder order = new TijiaoOrder();
							Aty_goods goods = info1.getAty_goods().get(0);
							String attr = GwcCheckAdapter.getCheckV();
							Log.i("getinfo", "xxxxxxxxxxxx:::" + attr);
							// zhekou keeps as attrId the string form of the good's attr list, and
							// stores the activity id separately.
							order.setAttr("折扣");
							order.setAttrId(goods.getAttr().toString());
						
							order.setG_id(Integer.parseInt(goods.getG_id()));
							order.setG_integral_use(goods.getG_integral_use());
							order.setG_is_subscribe(goods.getG_is_subscribe());
							order.setG_name(goods.getG_name());
							order.setG_price_item(Float.parseFloat(goods.getG_price()));
							order.setImg_url(goods.getG_looks());
							order.setMoney_from_integral(null);
							order.setO_m_id(goods.getG_m_id());
							order.setO_message(null);
							order.setQuantity(Integer.valueOf(num.getText().toString()));
							order.setO_aty_id(info1.getAty_id());
							order.setStore_name(info1.getM_shop_name());
								Bundle bundle = new Bundle();
								bundle.putSerializable("order", order);
								intent.putExtra("is", true);
								intent.putExtra("info", info);
								intent.putExtras(bundle);
								context.startActivity(intent);
						}
					
					

						popwindow.dismiss();
					}
					// Plain goods without subscribe flag "1" go straight to the purchase screen.
					// Flagged goods go through the booking dialog first.
					if (good != null) {
						if (!good.getG_is_subscribe().equals("1")) {
							Toast.makeText(context, "加入购买", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(activity,
									TianXieGouMaiActivity.class);
							intent.putExtra("g_name", good.getG_name());
							intent.putExtra("g_id", good.getG_id());
							TijiaoOrder order = new TijiaoOrder();
							order.setO_m_id(good.getG_m_id());
							order.setG_is_subscribe(good.getG_is_subscribe());
							order.setG_id(Integer.valueOf(good.getG_id()));
							order.setG_id(Integer.valueOf(good.getG_id()));
							order.setG_price_item(Float.valueOf(good
									.getG_price()));
							String attr = GwcCheckAdapter.getCheckV();
							order.setAttr(attr);
							String attrId = GwcCheckAdapter.getCheckID();
							order.setAttrId(attrId);
							order.setG_name(good.getG_name());
							order.setQuantity(Integer.valueOf(num.getText()
									.toString()));
							order.setStore_name(good.getM_shop_name());
							order.setImg_url(good.getG_looks().split(",")[0]);
							order.setG_integral_use(good.getG_integral_use());
							order.setMoney_from_integral(good
									.getMoney_from_integral());
							Bundle bundle = new Bundle();
							bundle.putSerializable("order", order);
							intent.putExtras(bundle);
							context.startActivity(intent);
							GwcCheckAdapter.cleanMap();

							popwindow.dismiss();
						} else {
							// Unlike the cart-path booking dialog, this one also adds the "teyue"
							// extra.
							dialogYuyue = new CustomAlertDialogYuyue(activity,
									new CustomAlertDialogYuyue.OnCustomDialogYuyueListener() {

										@Override
										public void cancle() {
										}

										@Override
										public void confirm(
												String o_s_subscriber,
												String o_s_time,
												String o_s_contact,
												String o_s_location,
												String o_s_description) {
											Intent intent = new Intent(
													activity,
													TianXieGouMaiActivity.class);
											intent.putExtra("g_name",
													good.getG_name());
											intent.putExtra("teyue", "teyue");
											intent.putExtra("g_id",
													good.getG_id());
											intent.putExtra("o_s_time",
													o_s_time);
											intent.putExtra("o_s_location",
													o_s_location);
											intent.putExtra("o_s_contact",
													o_s_contact);
											intent.putExtra("o_s_description",
													o_s_description);
											intent.putExtra("o_s_subscriber",
													o_s_subscriber);

											TijiaoOrder order = new TijiaoOrder();
											order.setO_m_id(good.getG_m_id());
											order.setG_is_subscribe(good
													.getG_is_subscribe());
											order.setG_id(Integer.valueOf(good
													.getG_id()));
											order.setG_id(Integer.valueOf(good
													.getG_id()));
											order.setG_price_item(Float
													.valueOf(good.getG_price()));
											String attr = GwcCheckAdapter
													.getCheckV();
											order.setAttr(attr);
											String attrId = GwcCheckAdapter
													.getCheckID();
											order.setAttrId(attrId);
											order.setG_name(good.getG_name());
											order.setQuantity(Integer
													.valueOf(num.getText()
															.toString()));
											order.setStore_name(good
													.getM_shop_name());
											order.setImg_url(good.getG_looks()
													.split(",")[0]);
											order.setG_integral_use(good
													.getG_integral_use());
											order.setMoney_from_integral(good
													.getMoney_from_integral());
											Bundle bundle = new Bundle();
											bundle.putSerializable("order",
													order);
											intent.putExtras(bundle);
											context.startActivity(intent);
											GwcCheckAdapter.cleanMap();

											dialogYuyue.dismiss();
											popwindow.dismiss();
										}
									});
							dialogYuyue
									.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialogYuyue.show();
						}
					}
				} else if (tempView == R.id.zengpin_goumai) {
					// One final intent is built so the gift-warning dialog button can start it
					// later.
					final Intent intent = new Intent(activity, TianXieGouMaiActivity.class);
						if (info != null) {
							if (info1.getAty_type().equals("kunbang")) {
								intent.putExtra("number", num.getText().toString());
								TijiaoOrder order = new TijiaoOrder();
								info1 = new Gson().fromJson(info,ActivityDetailInfo.class);
								Aty_goods goods = info1.getAty_goods().get(0);
								// The attr text is the last selected key and its value, then a
								// newline, then the activity description: for example "color:red"
								// on one line and the description on the next.
								order.setAttr(GwcCheckAdapter.latkey + ":"+ GwcCheckAdapter.mapV.get(GwcCheckAdapter.latkey) + "\n"
										+info1.getAty_description());
								order.setAttrId(info1.getAty_id());
								order.setG_id(Integer.parseInt(goods.getG_id()));
								order.setG_integral_use(goods.getG_integral_use());
								order.setG_is_subscribe(goods.getG_is_subscribe());
								order.setG_name(goods.getG_name());
								// kunbang prices the order with the activity price and its image
								// list, and uses the activity id as attrId.
								order.setG_price_item(Float.parseFloat(info1.getAty_price()));
								order.setImg_url(info1.getAty_images());
								order.setMoney_from_integral(null);
								order.setO_m_id(goods.getG_m_id());
								order.setO_message(null);
								order.setQuantity(Integer.valueOf(num.getText().toString()));
								order.setStore_name(info1.getM_shop_name());
								order.setO_aty_id(info1.getAty_id());
								Bundle bundle = new Bundle();
								bundle.putSerializable("order", order);
								intent.putExtra("is", true);
								intent.putExtra("info", info);
								intent.putExtras(bundle);
								context.startActivity(intent);
							}
							if (info1.getAty_type().equals("zengpin")) {
								Log.i("wb", "info1的信息"+info1.toString());
								intent.putExtra("number", num.getText().toString());
								TijiaoOrder order = new TijiaoOrder();
								info1 = new Gson().fromJson(info,ActivityDetailInfo.class);
								Aty_goods goods = info1.getAty_goods().get(0);
								order.setAttr(GwcCheckAdapter.latkey + ":"+ GwcCheckAdapter.mapV.get(GwcCheckAdapter.latkey) + "\n"+info1.getAty_description());
								order.setAttrId(goods.getG_id());
								order.setG_id(Integer.parseInt(goods.getG_id()));
								order.setG_integral_use(goods.getG_integral_use());
								order.setG_is_subscribe(goods.getG_is_subscribe());
								order.setG_name(goods.getG_name());
								order.setG_price_item(Float.parseFloat(goods.getG_price()));
								order.setImg_url(goods.getG_looks());
								order.setMoney_from_integral(null);
								order.setO_m_id(goods.getG_m_id());
								order.setO_message(null);
								order.setQuantity(Integer.valueOf(num.getText().toString()));
								order.setO_aty_id(info1.getAty_id());
								order.setStore_name(info1.getM_shop_name());
								Bundle bundle = new Bundle();
								bundle.putSerializable("order", order);
								intent.putExtra("is", true);
								intent.putExtra("info", info);
								// The formatted selection also goes along as the zpattr extra.
								intent.putExtra("zpattr", GwcCheckAdapter.getCheckV());
								intent.putExtras(bundle);
								// Below the activity's required quantity the gift is not granted:
								// with aty_quantity 3, buying 2 shows the warning, where OK still
								// opens the purchase screen and Cancel does not, while buying 3
								// opens it at once.
								if (Integer.valueOf(order.getQuantity()) < Integer.valueOf(info1.getAty_quantity())) {
									final AlertDialog dialog = new AlertDialog.Builder(context).setTitle("提示 : ").setMessage("购买数量不足"+info1.getAty_quantity()+"件,无法获得赠品")
												.setPositiveButton("确定",new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dlg,int which) {
																dlg.dismiss();
																context.startActivity(intent);
															}
														}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dlg,int which) {
																dlg.dismiss();
															}
														}).create();
												if (!dialog.isShowing()) {
													dialog.show();
												}
								} else {
									context.startActivity(intent);
								}
							}
						}
						// The popup closes right away, even while the gift warning dialog is
						// showing.
						popwindow.dismiss();
					}
			}
		});
		gwc_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popwindow.dismiss();
			}
		});
		// zhekou activities, calls with is set or jifen activities show at the bottom of the
		// scrollV view, and zengpin_goumai uses that button as its anchor; more than one of these
		// conditions can hold in one call.
		if (info != null) {
			if (info1.getAty_type().equals("zhekou")){
				popwindow.showAtLocation((View) activity
				.findViewById(R.id.scrollV), Gravity.BOTTOM, 0, 0);
			}
		}

		if (is || info1.getAty_type().equals("jifen")) {
			popwindow.showAtLocation((View) activity.findViewById(R.id.scrollV),
					Gravity.BOTTOM, 0, 0);
		}
		if (tempView == R.id.zengpin_goumai) {
			popwindow.showAtLocation((View) activity.findViewById(R.id.zengpin_goumai),
					Gravity.BOTTOM, 0, 0);
		}
	}

	@SuppressLint("NewApi")
	public void animZoom(View view) {
		view.setVisibility(View.VISIBLE);
		Animator anim = AnimatorInflater.loadAnimator(activity,
				R.animator.scale);
		view.setPivotX(0);
		view.setPivotY(0);
		view.invalidate();
		anim.setTarget(view);
		anim.start();
	}

	/**
	 * Builds "key:value," for each entry of mapV, in HashMap order, leaving a trailing comma:
	 * {size=L} gives "size:L,". An empty map gives "".
	 */
	public static String getCheckV() {
		String str = "";
		for (String key : mapV.keySet()) {
			str = str + key + ":" + mapV.get(key) + ",";
		}
		return str;
	}
}
