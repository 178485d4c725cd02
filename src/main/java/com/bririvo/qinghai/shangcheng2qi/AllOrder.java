/*
 * Shows the customer's shop orders, requested with the stored token, in a pull-to-refresh list
 * with five tabs (all, 待付款, 待发货, 待收货, 待评论) above a sliding underline. getAllOrder always fetches
 * the "all" list, keeps a full snapshot in tempOrders and binds the live list orders to a new
 * adapter. Tab clicks then filter orders locally from that snapshot by o_status through navUpdate,
 * so switching tabs sends no request. The tabs stay disabled until the first successful load with
 * data, and each reload, resume or result code 2 moves the underline back to the first tab.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
import com.bririvo.qinghai.shangcheng2qi.adapter.MyAllOrderAdapter;
import com.bririvo.qinghai.shangcheng2qi.bean.Order;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.util.PathMap;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/***
 * 全部订单,待付款，待发货，待收货，待评论的列表
 */
public class AllOrder extends BaseActivityNew implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private PullToRefreshListView lv;
	MyAllOrderAdapter adapter;
	private Button buttonback, buttonset;
	private TextView textViewtitle;
	private View includeview;
	private LinearLayout allorder, allorderdfk, allorderdfh, allorderdsh,
			allorderdpl;
	/**
	 * Width of one tab and of the underline, a fifth of the screen width; for example 1080 px
	 * gives 216.
	 */
	private float naviWidth;
	/**
	 * Static, so every instance of this screen shares the same underline view.
	 */
	public static ImageView allorder_sel;
	private List<Order> listOrder;
	/**
	 * Rows currently shown. It is null until a load returns show_data, and each tab handler checks
	 * for that null.
	 */
	List<PathMap> orders;
	SendOrderItem sendOrderItem;
	SharedPreferences sp;
	private ImageView imageViewanim;
	/**
	 * Unfiltered copy of the last loaded list; navUpdate and the all tab rebuild orders from it.
	 */
	private List<PathMap> tempOrders = new ArrayList<PathMap>();

	/**
	 * Callback type that hands one order map to a receiver.
	 */
	public static interface SendOrderItem {
		public void send(PathMap order);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangcheng_allorder);
		sp = Common.getSharedPreferences(getApplicationContext());
		naviWidth = getWidth() / 5;// 切换选择
		// initViews must run before getAllOrder and initObjects, because the request callbacks and
		// the underline layout use the views it looks up.
		initViews();
		getAllOrder("all");
		initObjects();
		lv.setOnItemClickListener(this);

		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				Toast.makeText(AllOrder.this, "下拉刷新", Toast.LENGTH_SHORT).show();

				// Empties the visible rows at once; the reload then replaces orders with the new
				// list.
				if (orders != null)
					orders.clear();
				getAllOrder("all");

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

		});

		allorder.setOnClickListener(this);
		allorderdfk.setOnClickListener(this);
		allorderdfh.setOnClickListener(this);
		allorderdsh.setOnClickListener(this);
		allorderdpl.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	private void getAllOrder(String status) {
		// Looked up on every call because this method starts the loading animation and both
		// callbacks hide it again.
		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		final PathMap map = new PathMap();
		map.put("status", status);
		// Asks for up to 100 orders in one request; the pull-up handler is empty, so no further
		// page is ever fetched.
		map.put("page_size", 100);
		// Sends the token saved under _token, or an empty string when none is stored.
		map.put("token", sp.getString("_token", ""));
		HttpKit.create().post(this, "/ShoppingMall/Order/lst_for_customer/alt/json/", map,
				new HttpPathMapResp() {

					@Override
					public void success(PathMap result) {
						// Stops the pull-to-refresh spinner whether or not a pull started this
						// request.
						lv.onRefreshComplete();
						Log.i("wb", "所有订单的值:" + result.toString());
						// When show_data is missing, orders becomes null and the old adapter and
						// tab state are left as they were, but the underline still moves back to
						// tab 0.
						orders = result.getList("show_data", PathMap.class);
						if (orders != null) {
							tempOrders.clear();
							// tempOrders is refilled in place; the field itself is never replaced.
							tempOrders.addAll(orders);
							// A new adapter is created on each load instead of updating the old
							// one.
							initData(orders);
							// 将tab标签可点击
							allorder.setEnabled(true);
							allorderdfh.setEnabled(true);
							allorderdfk.setEnabled(true);
							allorderdsh.setEnabled(true);
							allorderdpl.setEnabled(true);
						}
						imageViewanim.setVisibility(View.GONE);
						setNaviWidth(0);
					}

					@Override
					public void fail(HttpError result) {
						lv.onRefreshComplete();
						Toast.makeText(AllOrder.this, result.getMessage(), Toast.LENGTH_SHORT)
								.show();
						imageViewanim.setVisibility(View.GONE);
					}
				});
	}

	/**************** 请求数据 结束 ******************************************/

	/** * 列表适配 **/
	private void initData(List<PathMap> orders) {
		adapter = new MyAllOrderAdapter(AllOrder.this, orders);
		lv.setAdapter(adapter);
	}

	public void update(PathMap order) {
		// Removes the order only from the full snapshot; the visible rows change when the next tab
		// switch rebuilds them from it.
		tempOrders.remove(order);
		adapter.notifyDataSetChanged();
	}

	/**
	 * * 进行支付点击付款后将相应的支付项目在适配器中删除
	 * 
	 * @param position
	 *            列表中的位置
	 */
	public void updateState(int position) {
		// Removes the row only from the visible list. tempOrders still holds the order, so a tab
		// switch brings it back until the next reload.
		orders.remove(position);
		adapter.notifyDataSetChanged();
	}

	@SuppressWarnings("deprecation")
	private void initObjects() {
		// Same layout that setNaviWidth(0) produces: the underline is one tab wide at the left
		// edge.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) naviWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) (0 * naviWidth);
		allorder_sel.setLayoutParams(params);
	}

	/** * 修改底部导航线条的左边距 **/
	public void setNaviWidth(int i) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) naviWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Moves the underline to tab i. For i = 3 and a 216 px tab, the left margin is 648 px.
		params.leftMargin = (int) (i * naviWidth);
		allorder_sel.setLayoutParams(params);
	}

	// 初始化控件
	@SuppressWarnings({ "deprecation", "unused" })
	private void initViews() {
		allorder_sel = (ImageView) findViewById(R.id.allorder_sel);

		lv = (PullToRefreshListView) findViewById(R.id.allorder_lv);
		// Only pull-down is enabled, which matches the empty pull-up handler.
		lv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		lv.setOnItemClickListener(this);

		// 头部屏幕
		includeview = (View) findViewById(R.id.allorder_include);
		buttonback = (Button) includeview.findViewById(R.id.btn_back);
		buttonback.setOnClickListener(this);
		buttonset = (Button) includeview.findViewById(R.id.btn_set);
		buttonset.setVisibility(View.GONE);
		textViewtitle = (TextView) includeview.findViewById(R.id.tv_title);
		textViewtitle.setText("我的订单");

		// 底部切换条目
		allorder = (LinearLayout) findViewById(R.id.allorder);

		allorderdfk = (LinearLayout) findViewById(R.id.allorderdfk);

		allorderdfh = (LinearLayout) findViewById(R.id.allorderdfh);

		allorderdsh = (LinearLayout) findViewById(R.id.allorderdsh);

		allorderdpl = (LinearLayout) findViewById(R.id.allorderdpl);
		// 将tab标签点击事件无效
		allorder.setEnabled(false);
		allorderdfh.setEnabled(false);
		allorderdfk.setEnabled(false);
		allorderdsh.setEnabled(false);
		allorderdpl.setEnabled(false);
	}

	/** * 获取手机宽度 **/
	@SuppressWarnings("deprecation")
	private int getWidth() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Reads the deprecated Display width in pixels; onCreate divides it by five.
		int width = wm.getDefaultDisplay().getWidth();
		return width;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads every time the screen comes back to the foreground, including right after
		// onCreate, and puts the underline back on tab 0.
		getAllOrder("all");
		setNaviWidth(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.allorder:
			// No order list has loaded yet, so there is nothing to restore.
			if (orders == null) {
				break;
			}
			// Restores the unfiltered list in place, then tells the adapter.
			orders.clear();
			orders.addAll(tempOrders);
			setNaviWidth(0);
			adapter.notifyDataSetChanged();
			break;
		case R.id.allorderdfk:
			// The underline moves before navUpdate runs, so it moves even when navUpdate returns
			// early for a null list.
			setNaviWidth(1);
			navUpdate("not_pay");
			break;
		case R.id.allorderdfh:
			setNaviWidth(2);
			navUpdate("not_send");
			break;
		case R.id.allorderdsh:
			setNaviWidth(3);
			navUpdate("not_receive");
			break;
		case R.id.allorderdpl:
			setNaviWidth(4);
			// The 待评论 tab shows orders whose o_status is deal.
			navUpdate("deal");
			break;

		}

	}

	/**
	 * Filters orders down to those whose o_status equals any of the given codes. Each call starts
	 * from the full tempOrders copy, so tabs never stack filters. For example, a snapshot with
	 * statuses not_pay, deal, not_pay and a call with "not_pay" leaves the two not_pay orders in
	 * their original order. A code passed twice adds each match twice.
	 */
	public void navUpdate(String... status) {
		if (orders == null) {
			return;
		}
		orders.clear();
		orders.addAll(tempOrders);

		// Collects matches in a separate list because orders cannot be changed while the loop
		// iterates over it.
		List<PathMap> listnew = new ArrayList<PathMap>();
		for (PathMap map : orders) {
			for (int i = 0; i < status.length; i++) {
				if (map.getString("o_status").equals(status[i])) {
					listnew.add(map);
				}
			}
		}

		orders.clear();
		orders.addAll(listnew);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(AllOrder.this, OrderDetail.class);
		OrderDetail orderDetail = new OrderDetail();
		// Subtracts one because the pull-to-refresh list counts its refresh header as position 0.
		// The order is handed to a new OrderDetail instance via send; the intent itself carries no
		// extras.
		orderDetail.send(orders.get(position - 1));
		startActivity(intent);
	}

	/**
	 * 重写forResult 接收数据的方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// Result code 2 reloads the full list and returns to the all tab; other codes change
		// nothing here.
		case 2:
			getAllOrder("all");

			setNaviWidth(0);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
