/*
 * Shows the signed-in user's shopping cart from the server and lets them tick rows, change
 * quantities, watch a running total and delete items. onCreate wires the views and listeners in
 * findview, then getInfo resets all selection state and requests the cart; on success getList
 * inflates one row per item and records that row's checkbox and identity in parallel lists. Row
 * checkbox listeners keep money and listId in step, and the select-all box works by toggling those
 * row boxes so their listeners do the arithmetic. Deletes send one request per identity, count the
 * replies in deleting, and reload the cart through getInfo once the count reaches zero.
 */
package com.bririvo.qinghai.personalcenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.ImageUtil;
import com.bririvo.ui.NetImageView;
import com.bririvo.util.PathMap;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyShoppingCartActivity extends BaseActivityNew {
	/***
	 * 标题栏
	 */
	private Button back, btn_set;
	private TextView title;
	private PopupWindow pop;
	private List<PathMap> list_group = new ArrayList<PathMap>();// 存放小区的键值对
	private List<String> s_list = new ArrayList<String>();// 存放小区名
	/**
	 * LisView
	 */
	private PullToRefreshScrollView listview;
	private LinearLayout lin_list;
	private TextView tishi;
	/**
	 * BottomView
	 */
	private CheckBox select_all;
	private TextView tv_money;
	private Button jiesuan, delete;
	/**
	 * 存放数据
	 */
	private List<PathMap> list = new ArrayList<PathMap>();// 返回的原始购物车数据
	/**
	 * Identities of the currently ticked rows: a row's listener adds its identity when ticked and
	 * removes it when unticked.
	 */
	private List listId = new ArrayList();// 记录选中ID
	/**
	 * Every row's identity, in the order getList built the rows; used when deleting with
	 * select-all ticked.
	 */
	private List listAllId = new ArrayList();// 所有Id
	/**
	 * Index i matches list index i, which lets the select-all listener walk listBox bounded by
	 * list.size().
	 */
	private List<CheckBox> listBox = new ArrayList<CheckBox>();// 记录所有的checkbox
	/***
	 * 存储数据
	 */
	private SharedPreferences preferences;
	private double money;// 计算购物车总价格
	private int deleting;// 还未答复的删除请求数
	/**
	 * Read by the select-all listener so that clearing select-all because one row was unticked
	 * does not also untick every other row.
	 */
	private boolean rowUnchecking;// 单个商品取消选中时为true
	/**
	 * Two fixed decimals for the total; for example 25 formats as 25.00 and zero as .00.
	 */
	DecimalFormat df = new DecimalFormat("#.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_cart);
		findview();
		getInfo();
	}

	/**
	 * Binds views and attaches every listener; it must run before getInfo, which writes to
	 * tv_money and select_all.
	 */
	private void findview() {
		preferences = Common.getSharedPreferences(this);
		// 切换小区
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences, s_list);
		pop = MyPopVoid.initpopupwindow(pop, this, s_list, list_group,
				preferences);
		tishi = (TextView) findViewById(R.id.tishi);
		listview = (PullToRefreshScrollView) findViewById(R.id.listview);
		lin_list = (LinearLayout) findViewById(R.id.lin_list);
		tv_money = (TextView) findViewById(R.id.tv_money);
		select_all = (CheckBox) findViewById(R.id.select_all);
		jiesuan = (Button) findViewById(R.id.jiesuan);
		delete = (Button) findViewById(R.id.delete);
		btn_set = (Button) findViewById(R.id.btn_set);
		// 标题栏中的返回按钮
		title = (TextView) findViewById(R.id.tv_title);
		back = (Button) findViewById(R.id.btn_back);
		title.setText("我的购物车");
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_set.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.showAsDropDown(v);
			}
		});
		// Ticking select-all only sets the row boxes; each row's own listener then adds that row's
		// amount, and rows already ticked fire no change, so nothing is counted twice.
		select_all.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {// 全选
					for (int i = 0; i < list.size(); i++) {
						listBox.get(i).setChecked(true);
					}
					lin_list.setBackgroundColor(Color.parseColor("#F5EAED"));
				} else {
					if (!rowUnchecking) {
						for (int i = 0; i < list.size(); i++) {
							listBox.get(i).setChecked(false);
						}
					}
					lin_list.setBackgroundColor(Color.parseColor("#E6E9ED"));
				}
			}
		});

		// 删除
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MyShoppingCartActivity.this);
				builder.setMessage("您确定要删除商品？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// One delete request goes out per ID; the list reloads once
								// every one of them has been answered.
								if (select_all.isChecked()) {// 全选删除
									// With select-all ticked, every loaded identity is deleted; if
									// no rows are loaded the count stays 0 and no request is sent.
									deleting = listAllId.size();
									for (int i = 0; i < listAllId.size(); i++) {
										deleteCar(listAllId.get(i));
									}
								} else if (select_all.isChecked()
										|| listId.size() != 0) {
									// Otherwise only the ticked rows are deleted; for example,
									// three ticked rows set deleting to 3, and the reload waits
									// for the third reply.
									deleting = listId.size();
									for (int i = 0; i < listId.size(); i++) {
										deleteCar(listId.get(i));
									}
								} else {
									showToastMessage("请选择商品再进行删除");
								}
								dialog.dismiss();
							}
						});
				builder.create().show();

			}
		});

		// The settle button only shows an informational dialog and starts no request.
		jiesuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MyShoppingCartActivity.this);
				builder.setMessage("暂时无法在手机进行结算!!!");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});

		// 更新
		listview.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Clearing list and the row views before getInfo prevents the refreshed rows from
				// being added after the old ones.
				list.clear();
				lin_list.removeAllViews();
				getInfo();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}

		});

	}

	/**
	 * Inflates one row per item and appends it to lin_list. Each row keeps its own quantity, price
	 * and checkbox, so money changes only through that row's listeners.
	 */
	private void getList(List<PathMap> list) {
		for (int i = 0; i < list.size(); i++) {
			View view = View.inflate(getApplicationContext(),
					R.layout.activity_shopping_cart_item, null);
			PathMap lifemap = new PathMap();
			lifemap = list.get(i);
			final LinearLayout selectColor = (LinearLayout) view
					.findViewById(R.id.selectColor);
			TextView shopname = (TextView) view.findViewById(R.id.shopname);
			// /商品图片
			NetImageView image = (NetImageView) view.findViewById(R.id.img_small);
			// /商品名称
			TextView product_name = (TextView) view
					.findViewById(R.id.commodity);
			// /原价
			final TextView old_price = (TextView) view
					.findViewById(R.id.old_price);
			// /现价
			final TextView new_price = (TextView) view
					.findViewById(R.id.new_price);
			// 数量
			final TextView num = (TextView) view.findViewById(R.id.num);
			final CheckBox select = (CheckBox) view.findViewById(R.id.select);
			TextView add = (TextView) view.findViewById(R.id.add);
			TextView cut = (TextView) view.findViewById(R.id.cut);
			listBox.add(select);
			// 增
			add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A quantity below 1 resets to 1. Otherwise the quantity grows by one, and if
					// the row is ticked one unit of current price is added to the total.
					if (Integer.parseInt(num.getText().toString()) != 1
							&& Integer.parseInt(num.getText().toString()) <= 1) {
						num.setText("1");
					} else {
						int n;
						n = Integer.parseInt(num.getText().toString()) + 1;
						num.setText(n + "");
						if (select.isChecked()) {
							money = Double.parseDouble(new_price.getText()
									.toString())
									+ money;
							tv_money.setText("￥" + df.format(money));
						}
					}
				}
			});

			// 减
			cut.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Above 1 the quantity drops by one and a ticked row takes one unit price off
					// the total; at 1 or below it is set to 1, so the quantity never goes below
					// one.
					if (Integer.parseInt(num.getText().toString()) >= 1
							&& Integer.parseInt(num.getText().toString()) != 1) {
						int n;
						n = Integer.parseInt(num.getText().toString()) - 1;
						num.setText(n + "");
						if (select.isChecked()) {
							money = money
									- Double.parseDouble(new_price.getText()
											.toString());
							tv_money.setText("￥" + df.format(money));
						}
					} else {
						num.setText("1");
					}
				}
			});
			boolean isPicNull = false;

			// A null thumbnail leaves the image untouched, an empty one shows the default icon,
			// and any other value is looked up in the image cache, with the default icon shown
			// when it is not found.
			if (lifemap.getString("thumbnail") == null)
				isPicNull = true;

			shopname.setText(lifemap.getString("m_title"));
			image.setTag(Apps.imageUrl() + lifemap.getString("thumbnail"));
			if (!isPicNull) {
				if (lifemap.getString("thumbnail").equals("")) {
					image.setImageResource(R.drawable.morentubiao);
				} else {
					if (!(ImageUtil.IMAGE_SD_CACHE.get(Apps.imageUrl()
							+ lifemap.getString("thumbnail"), image))) {

						image.setImageResource(R.drawable.morentubiao);
					}

				}
			}

			// Every row starts at quantity 1 because the quantity is not read from the server
			// data.
			num.setText("1");
			product_name.setText(lifemap.getString("p_title"));
			old_price.setText(lifemap.getString("cost_price"));
			old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			new_price.setText(lifemap.getString("current_price"));
			final String identity = lifemap.getString("identity");
			select.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Ticking adds quantity × current price; for example, quantity 2 at 12.50 adds
					// 25.00. Unticking subtracts the same product, using the quantity shown at
					// that moment.
					if (isChecked) {// 选中
						money = Double.parseDouble(num.getText().toString())
								* Double.parseDouble(new_price.getText()
										.toString()) + money;
						tv_money.setText("￥" + df.format(money));
						selectColor.setBackgroundColor(Color
								.parseColor("#F5EAED"));
						listId.add(identity);

					} else {// 反选
						money = money
								- Double.parseDouble(num.getText().toString())
								* Double.parseDouble(new_price.getText()
										.toString());
						tv_money.setText("￥" + df.format(money));
						// Unchecking one row also clears select-all, while the other rows keep
						// their boxes as they are.
						rowUnchecking = true;
						select_all.setChecked(false);
						rowUnchecking = false;
						selectColor.setBackgroundColor(Color
								.parseColor("#E6E9ED"));
						listId.remove(identity);

					}
				}
			});

			// 长按删除
			view.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MyShoppingCartActivity.this);
					builder.setMessage("您确定要删除这个商品？");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// A single long-press delete expects one reply before
									// reloading.
									deleting = 1;
									deleteCar(identity);
									dialog.dismiss();
								}
							});
					builder.create().show();
					return false;
				}
			});

			// Recording the identity here keeps listAllId in row order, matching listBox.
			listAllId.add(identity);
			lin_list.addView(view);
		}
	}

	// 得到购物车可显示商品
	private void getInfo() {
		money = 0;
		listId.clear();
		list.clear();
		listAllId.clear();
		listBox.clear();
		tv_money.setText("￥" + df.format(money));
		select_all.setChecked(false);
		PathMap map = Common.getArgs(this);
		map.put("status", "car");
		HttpKit.create().get("/ShoppingMall/Indent/select/alt/json", map,
				new HttpPathMapResp() {
					@Override
					public void success(PathMap success) {
						// The pull-to-refresh spinner is stopped on both success and failure.
						listview.onRefreshComplete();
						List<PathMap> show_data = success.getList("show_data",
								PathMap.class);
						// Rows are built only when the response text contains show_data; otherwise
						// the list is hidden and the empty-state hint is shown.
						if (success.toString().contains("show_data")) {
							tishi.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);
							list.addAll(show_data);
							getList(list);
						} else {
							tishi.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
							showToastMessage("暂无数据");
						}
					}

					@Override
					public void fail(HttpError result) {
						listview.onRefreshComplete();
						showToastMessage(result.getMessage());
					}
				});
	}

	// 删除购物车展示商品
	private void deleteCar(Object object) {
		final PathMap mapCar = Common.getArgs(this);
		mapCar.put("identity", object);
		HttpKit.create().get(
				"/ShoppingMall/Indent/delete/alt/json",
				mapCar, new HttpPathMapResp() {

					@Override
					public void success(PathMap result) {
						reloadAfterDelete();
					}

					@Override
					public void fail(HttpError result) {
						showToastMessage(result.getMessage());
						reloadAfterDelete();
					}
				});

	}

	private void reloadAfterDelete() {
		// Pre-decrement: with deleting at 2, the first reply leaves 1 and does nothing, and the
		// second reaches 0 and clears the views before reloading.
		if (--deleting == 0) {
			lin_list.removeAllViews();
			getInfo();
		}
	}
}
