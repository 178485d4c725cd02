/*
 * Shows the signed-in user's orders, one inflated row per order, and lets the user confirm receipt
 * of an order. onCreate binds the views in findview and then calls getInfo, which requests the
 * orders with the stored token; its success callback hands the batch to addLinear, which builds
 * each row and appends it to the container ll. A pull-down refresh clears both the list field and
 * ll before fetching again, so rows are not duplicated. Checking a row's confirm button calls
 * getIsConfirmReceipt with that row's identity, which posts the status "end" for that order.
 */
package com.bririvo.qinghai.personalcenter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.Apps;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.util.Common;
import com.bririvo.util.PathMap;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi") @TargetApi(16)
public class MyDingDanActivity extends BaseActivityNew {
	//title字段
	private List<PathMap> list_group = new ArrayList<PathMap>();
    /**
     * s_list and list_group are loaded from preferences in findview and are only passed to the
     * popup built there.
     */
    private List<String> s_list = new ArrayList<String>();
	private PopupWindow pop;
	private SharedPreferences preferences;
	
	private PullToRefreshScrollView listview;
	
	/**
	 * Holds every order received since the last pull-down refresh; it is cleared together with ll.
	 */
	private List<PathMap> list = new ArrayList<PathMap>();
	private LinearLayout ll;
	private TextView title;// 标题显示
	private Button back;// 标题返回按钮
	/**
	 * Read once in findview, before onCreate calls getInfo, and reused by every refresh.
	 */
	private String token;
	private Button btn_set;
	private TextView noDingdan;//是否有订单数据
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_dingdan);
		findview();
		getInfo();
	}

	private void findview() {
		preferences = Common.getSharedPreferences(this);
		// Both lists must be filled before initpopupwindow is called, because the popup is built
		// from them.
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences, s_list);
		pop = MyPopVoid.initpopupwindow(pop, this, s_list, list_group, preferences);
		btn_set = (Button) findViewById(R.id.btn_set);
		title = (TextView) findViewById(R.id.tv_title);
		back = (Button) findViewById(R.id.btn_back);
		title.setText("我的订单");
		token = preferences.getString("_token", "");
		noDingdan=(TextView) findViewById(R.id.dingdan_tv_no);
		ll = (LinearLayout) findViewById(R.id.dingdan_ll);
		btn_set.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.showAsDropDown(v);
				
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyDingDanActivity.this.finish();
			}
		});
		listview=(PullToRefreshScrollView) findViewById(R.id.listview);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Clearing the list and the row container before the request keeps the refreshed
				// rows from being appended below the old ones.
				list.clear();
				ll.removeAllViews();
				getInfo();
				
			}

			// Pulling up does nothing: only the first response is ever fetched, with no paging.
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				
			}
		});
	}

	/**
	 * 获取响应数据
	 */
	private void getInfo() {
		// The request carries the common arguments from Common.getArgs plus the token read in
		// findview.
		PathMap args = Common.getArgs(getApplicationContext());
		args.put("token", token);
		HttpKit.create().get(getApplicationContext(), "/ShoppingMall/Indent/select/alt/json/",
				args, new HttpPathMapResp() {
					@Override
					public void success(PathMap result) {
						Log.i("订单列表", result+"");
						List<PathMap> show_data = result
								.getList("show_data", PathMap.class);
						if (show_data == null) {
							show_data = new ArrayList<PathMap>();
						}
						// With an empty or missing show_data, the "no orders" text is shown and no
						// rows are added.
						if(show_data.size()!= 0){
							noDingdan.setVisibility(View.GONE);
						}else{
							noDingdan.setVisibility(View.VISIBLE);
						}
						// onRefreshComplete is called in both callbacks, so the pull indicator
						// stops whether the request succeeds or fails.
						listview.onRefreshComplete();
						list.addAll(show_data);
						addLinear(show_data);

					}

					@Override
					public void fail(HttpError result) {
						listview.onRefreshComplete();
						noDingdan.setVisibility(View.VISIBLE);
						// A failure whose message is exactly "返回的结果出现异常" shows the empty-list text
						// but no toast; any other message is also shown as a toast.
						if(!result.getMessage().equals("返回的结果出现异常")){
							Toast.makeText(getApplicationContext(), result.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Cuts the price at its first dot, dropping the decimals: "128.00" becomes "128", and "99" is
	 * returned unchanged.
	 */
	private String quDian(String n) {
		if (n.contains(".")) {
			n = n.substring(0, n.indexOf("."));
		}
		return n;
	}

	// "2014-05-06 12:30:00" shows as "05-06 12:30"; a time that is missing or shorter shows nothing.
	public static String duanShiJian(String t) {
		if (t == null || t.length() < 16) {
			return "";
		}
		return t.substring(5, 10) + t.substring(10, 16);
	}

	/**
	 * 给订单item添加佈局文件
	 */
	
	@SuppressLint("NewApi") @TargetApi(16)
	private void addLinear(List<PathMap> li) {
		// One row is inflated and filled for each order in this batch only, not for the whole list
		// field.
		int size = li.size();
		for (int i = 0; i < size; i++) {
			View v = LayoutInflater.from(this).inflate(
							R.layout.activity_my_dingdan_item, null);
			TextView name = (TextView) v.findViewById(R.id.dingdan_item_name);
			ImageView img = (ImageView) v.findViewById(R.id.dingdan_item_img);
			TextView title = (TextView) v
					.findViewById(R.id.dingdan_item_title);
			TextView price1 = (TextView) v
					.findViewById(R.id.dingdan_item_price_old);
			TextView price2 = (TextView) v
					.findViewById(R.id.dingdan_item_new_price);
			TextView count = (TextView) v
					.findViewById(R.id.dingdan_item_count);
			ImageView checkBox1 = (ImageView) v
					.findViewById(R.id.dingdan_item_cb_yifahuo);// 已发货
			ImageView checkBox2 = (ImageView) v
					.findViewById(R.id.dingdan_item_cb_yidaohuo);
			ImageView checkBox3 = (ImageView) v
					.findViewById(R.id.dingdan_item_cb_queren);
			final RadioButton button1 = (RadioButton) v.findViewById(R.id.dingdan_item_btn_queren);// 确认收货按钮
			TextView chufatime = (TextView) v
					.findViewById(R.id.dingdan_item_time_yifahuo);// 已发货时间
			TextView daohuotime = (TextView) v
					.findViewById(R.id.dingdan_item_time_yidaohuo);// 已到货时间
			TextView querentime = (TextView) v
					.findViewById(R.id.dingdan_item_time_queren);// 确认收货时间
			final LinearLayout child = (LinearLayout) v
					.findViewById(R.id.dingdan_item_ll_shoufahuo_1);// 已发货图标下面的竖线
			final RelativeLayout child1 = (RelativeLayout) v
					.findViewById(R.id.dingdan_item_ll_shoufahuo_2);// 已到货图标下面的竖线
			final CheckBox wuliucb = (CheckBox) v.findViewById(R.id.dingdan_item_wuliu_detail);// 物流情况
			price1.setText("￥"+quDian(li.get(i).getString("cost_price")));
			// The cost price is struck through so it reads as the old price next to the current
			// price.
			price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			price2.setText("￥"+quDian(li.get(i).getString("current_price")));
			name.setText(li.get(i).getString("m_title"));
			// Each row gets its own BitmapUtils with the same placeholder for loading and for
			// failure; the image URL is Apps.imageUrl() followed by the thumbnail path.
			BitmapUtils bitmapUtil = new BitmapUtils(getApplicationContext());
			bitmapUtil.configDefaultLoadingImage(R.drawable.morentubiao);
			bitmapUtil.configDefaultLoadFailedImage(R.drawable.morentubiao);
			bitmapUtil.display(img,
					Apps.imageUrl() + li.get(i).getString("thumbnail"));
			title.setText(li.get(i).getString("p_title"));
			count.setText(li.get(i).getString("num"));
			// Status "ready" lights no icon; "send" lights the first, "receive" the first two, and
			// "end" all three and also checks the confirm button. Any other value leaves the row
			// as for "ready".
			if (!(li.get(i).getString("status").equals("ready"))) {// 如果status的状态不为ready则按状态展示对应图标
				if (li.get(i).getString("status").equals("send")) {// 如果状态为send则展示已发货图标
					checkBox1.setBackgroundResource(R.drawable.yishouhuo);
				} else if (li.get(i).getString("status").equals("receive")) {//如果状态为receive展示已发货和已到货图标
					checkBox1.setBackgroundResource(R.drawable.yishouhuo);
					checkBox2.setBackgroundResource(R.drawable.yishouhuo);
				} else if (li.get(i).getString("status").equals("end")) {//展示确认收货图标
					checkBox1.setBackgroundResource(R.drawable.yishouhuo);
					checkBox2.setBackgroundResource(R.drawable.yishouhuo);
					checkBox3.setBackgroundResource(R.drawable.yishouhuo);
					// This runs before the listener is attached further down, so building the row
					// of an order that has already ended does not send another confirmation.
					button1.setChecked(true);
					button1.setBackgroundResource(R.drawable.shouye_jiazheng_tubiao4);
				}
			}
			// Read once per row and captured by that row's confirm listener, so each button
			// confirms its own order.
			int identity=li.get(i).getInt("identity");
			wuliucb.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//查看物流情况下划线
			// A missing time, or one shorter than 16 characters, is shown as empty. For the shape
			// "yyyy-MM-dd HH:mm:ss", characters 5 to 10 give "MM-dd" and 10 to 16 give " HH:mm",
			// so the label reads "MM-dd HH:mm" without the year or seconds.
			chufatime.setText(duanShiJian(li.get(i).getString("send_time")));
			daohuotime.setText(duanShiJian(li.get(i).getString("receive_time")));
			querentime.setText(duanShiJian(li.get(i).getString("end_time")));

			// Checking the box shows the two line layouts and clears the underline; unchecking
			// hides them and restores it. The text is the same in both states.
			wuliucb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					//如果查看物流情况按钮被点中
					if (arg1 == true) {
						child.setVisibility(View.VISIBLE);
						child1.setVisibility(View.VISIBLE);
						wuliucb.getPaint().setFlags(0);
						wuliucb.setText("查看物流情况");
					} else {
						child.setVisibility(View.GONE);
						child1.setVisibility(View.GONE);
						wuliucb.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//查看物流情况下划线
						wuliucb.setText("查看物流情况");
					}
				}
			});
			button1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Only the change to checked acts. Tapping a checked radio button does not
					// uncheck it, so a row sends the confirmation when it is first checked.
					if (isChecked){
						checkBox3.setBackgroundResource(R.drawable.yishouhuo);
						button1.setBackgroundResource(R.drawable.shouye_jiazheng_tubiao4);
						getIsConfirmReceipt(identity);
					}
				}
			});
			// Rows are appended to ll in the order the server returned them.
			ll.addView(v);
		}
	}
	/**
	 * 确认收货
	 */
	private void getIsConfirmReceipt(final int identity){
		// The update request sends the order's identity with status "end", the same value that
		// addLinear treats as confirmed.
		PathMap args = Common.getArgs(this);
		args.put("identity", identity);
		args.put("status", "end");
		HttpKit.create().post(getApplicationContext(), "/ShoppingMall/Indent/update", args, new HttpPathMapResp() {
			
			@Override
			public void success(PathMap path) {
				// On success two toasts appear, the order id and then the server message. The
				// row's icon and button were already switched when the button was checked, so they
				// stay that way whatever this request returns, until the list is refreshed.
				showToastMessage("id:"+identity);
				Log.v("确认成功：",path.getString("message"));
				showToastMessage(path.getString("message"));	
			}
			
			@Override
			public void fail(HttpError fail) {
				showToastMessage(fail.getMessage());
				Log.v("确认失败",fail.getMessage());
			}
		});
	}
}
