/*
 * Builds the left sliding menu of the shop's main tab screen and handles its clicks. The
 * constructor attaches the menu layout to the activity, then looks up its entries and registers
 * this object as their listener. Most entries open GuangGaoDetailWebView with a page extra naming
 * the content. The complaint part shows a dropdown of merchants from the host's shangjialist,
 * keeps the chosen merchant's identity in muid, and posts it with the typed text to the mall's
 * advice endpoint. The host must be a MainTabActivity, since the constructor casts to it.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shouye.MainTabActivity;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.UtliHttp;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangchengSlidingMenu implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private Activity activity;
	private LinearLayout slidingmenu_service;
	private LinearLayout slidingmenu_problem;
	private LinearLayout slidingmenu_contact;
	/**
	 * Created once in initViews and reused for every dropdown; both onItemClick and a successful
	 * complaint post dismiss it.
	 */
	private PopupWindow window;
	/**
	 * The same object as activity, cast once so shangjialist can be read.
	 */
	private MainTabActivity sactivity;
	private LinearLayout tuihuan;
	private LinearLayout slidingmenu_secret;
	private LinearLayout slidingmenu_howpay;
	private LinearLayout slidingmenu_join;
	private LinearLayout slidingmenu_peisong;
	private LinearLayout slidingmenu_law;
	private LinearLayout slidingmenu_fapiao;
	private ArrayList<String> list;
	private TextView shangjianame;
	private EditText tousujianyi;
	/**
	 * Identity of the merchant chosen in the dropdown. It stays empty until onItemClick sets it,
	 * and postTouSu sends whatever it holds.
	 */
	private String muid = "";

	private SlidingMenu sm;

	public ShangchengSlidingMenu(Activity activity) {
		this.activity = activity;
		sactivity = (MainTabActivity) activity;
		sm = new SlidingMenu(activity);
		// initSM must come first: it attaches the menu layout to the activity, so initViews can
		// then find the menu's views with activity.findViewById.
		initSM();
		initViews();
		initListeners();
	}

	private void initViews() {
		slidingmenu_peisong = (LinearLayout) activity
				.findViewById(R.id.slidingmenu_peisong);
		slidingmenu_law = (LinearLayout) activity
				.findViewById(R.id.slidingmenu_law);
		slidingmenu_fapiao = (LinearLayout) activity
				.findViewById(R.id.slidingmenu_fapiao);
		tuihuan = (LinearLayout) activity
				.findViewById(R.id.slidingmenu_tuihuan);
		slidingmenu_secret = (LinearLayout) activity
				.findViewById(R.id.slidingmenu_secret);
		slidingmenu_howpay = (LinearLayout) activity
				.findViewById(R.id.slidingmenu_howpay);
		slidingmenu_join = (LinearLayout) activity
				.findViewById(R.id.slidingmenu_join);

		slidingmenu_service = (LinearLayout) activity
				.findViewById(R.id.slidingmenu_service);
		slidingmenu_problem = (LinearLayout) activity
				.findViewById(R.id.slidingmenu_problem);
		slidingmenu_contact = (LinearLayout) activity
				.findViewById(R.id.slidingmenu_contact);

		activity.findViewById(R.id.slidingmenu_tousu).setOnClickListener(this);
		shangjianame = (TextView) activity.findViewById(R.id.tousuxiala);
		shangjianame.setOnClickListener(this);
		tousujianyi = (EditText) activity.findViewById(R.id.tousujianyi);
		activity.findViewById(R.id.tijiao).setOnClickListener(this);
		window = new PopupWindow(activity);
	}

	private void initListeners() {
		tuihuan.setOnClickListener(this);
		slidingmenu_secret.setOnClickListener(this);
		slidingmenu_howpay.setOnClickListener(this);
		slidingmenu_join.setOnClickListener(this);
		slidingmenu_peisong.setOnClickListener(this);
		slidingmenu_law.setOnClickListener(this);
		slidingmenu_fapiao.setOnClickListener(this);

		slidingmenu_service.setOnClickListener(this);
		slidingmenu_problem.setOnClickListener(this);
		slidingmenu_contact.setOnClickListener(this);
	}

	public void initSM() {
		sm.setMode(SlidingMenu.LEFT);

		// With TOUCHMODE_NONE, swiping over the content does not open the menu; toggle is the way
		// it opens and closes.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		// 剩余距离
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		// SLIDING_CONTENT slides the content area only, not the whole window.
		sm.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
		sm.setMenu(R.layout.shangcheng_sm_view);

	}

	public void toggle() {
		sm.toggle();
	}

	@Override
	public void onClick(View v) {
		// One Intent is built up front for the web page cases, and each sets the page extra to
		// pick the content. The complaint cases below leave it unused.
		Intent intent = new Intent(activity, GuangGaoDetailWebView.class);
		switch (v.getId()) {
		case R.id.slidingmenu_peisong:
			intent.putExtra("page", "transport");
			activity.startActivity(intent);
			break;
		case R.id.slidingmenu_howpay:
			intent.putExtra("page", "pay");
			activity.startActivity(intent);
			break;
		case R.id.slidingmenu_fapiao:
			// 跳转到发票规则页面
			intent.putExtra("page", "fapiao");
			activity.startActivity(intent);
			break;
		case R.id.slidingmenu_law:
			intent.putExtra("page", "law");
			activity.startActivity(intent);
			break;
		case R.id.slidingmenu_join:
			intent.putExtra("page", "joinus");
			activity.startActivity(intent);
			break;
		case R.id.slidingmenu_secret:
			// 跳转到隐私政策页面
			intent.putExtra("page", "private");
			activity.startActivity(intent);
			break;
		case R.id.slidingmenu_problem:
			intent.putExtra("page", "ask");
			activity.startActivity(intent);
			break;
		case R.id.slidingmenu_service:
			intent.putExtra("page", "time");
			activity.startActivity(intent);
			break;
		case R.id.slidingmenu_contact:
			intent.putExtra("page", "contact");
			activity.startActivity(intent);
			break;
		case R.id.slidingmenu_tuihuan:
			intent.putExtra("page", "back");
			activity.startActivity(intent);
			break;

		case R.id.slidingmenu_tousu:
			// 跳转到投诉建议页面
			Intent intent2 = new Intent(activity, TousuJianyiActivity.class);
			activity.startActivity(intent2);
			break;

		case R.id.tousuxiala:

			list = new ArrayList<String>();
			for (int i = 0; i < 50; i++) {
				list.add("测试数据");
			}
			ListView listview = new ListView(activity);

			listview.setFocusable(true);
			listview.setFocusableInTouchMode(true);
			// The adapter and onItemClick both read shangjialist from the host, so a clicked
			// position maps to the merchant shown in that row.
			TouSuShangJiaAdapter adapter = new TouSuShangJiaAdapter(activity,
					((MainTabActivity) activity).shangjialist);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(this);

			window.setFocusable(true);
			window.setTouchable(true);
			window.setOutsideTouchable(true);
			window.setContentView(listview);
			// The popup takes the merchant label's width, so the list drops down under it at the
			// same width.
			window.setWidth(shangjianame.getWidth());
			window.setHeight(LayoutParams.WRAP_CONTENT);

			// A click while the popup is open closes it instead of showing it again; the list and
			// adapter are rebuilt on every click either way.
			if (window.isShowing()) {
				window.dismiss();
			} else {
				window.showAsDropDown(shangjianame);
			}
			break;

		case R.id.tijiao:
			postTouSu();
			break;
		default:
			break;
		}

	}

	private void postTouSu() {
		// Token, merchant identity and text are sent as query string parameters; with no merchant
		// chosen, m_u_id goes out empty.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", Common
				.getSharedPreferences(activity).getString("_token", ""));
		params.addQueryStringParameter("m_u_id", muid);
		params.addQueryStringParameter("content", tousujianyi.getText()
				.toString());
		// The URL is the store string resource followed by the advice path.
		UtliHttp.postUrl(activity, activity.getString(R.string.store)
				+ "/ShoppingMall/Mall/advice_add/alt/json", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						JSONObject object;
						try {
							object = new JSONObject(response.result);
							// The server's message is shown for any status, but the dropdown is
							// closed only on status '200'. A reply that is not JSON, or lacks
							// status or message, throws JSONException and is only printed.
							String status = object.getString("status");
							Toast.makeText(activity,
									object.getString("message"),
									Toast.LENGTH_SHORT).show();
							if (status.equals("200")) {
								window.dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Network failures show a fixed retry hint instead of any server text.
						Toast.makeText(activity, "提交失败，请检查网络后重试",
								Toast.LENGTH_SHORT).show();

					}
				});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the same shangjialist the adapter shows. For example, tapping the third
		// row puts that merchant's fullname in the label and its identity in muid for the next
		// postTouSu.
		shangjianame.setText(sactivity.shangjialist.get(position).getFullname());
		muid = sactivity.shangjialist.get(position).getIdentity();
		window.dismiss();
	}
}
