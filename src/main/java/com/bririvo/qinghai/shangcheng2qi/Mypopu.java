/*
 * Builds the store's small menu popup from jifen_popusindow, sized a quarter of the screen wide
 * and a fifth high. It has three entries: share calls LunTanDetailActivity.showShare2 with the
 * product title, search opens StoreSouSuoActivity, and home opens MainTabActivity. The context
 * must be an Activity, because its window manager supplies the screen size.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shouye.LunTanDetailActivity;
import com.bririvo.qinghai.shouye.MainTabActivity;

/***
 * 时光商城自定义popupwindow
 */
public class Mypopu implements View.OnClickListener {

	PopupWindow window;
	TextView textViewfenxiang;
	/**
	 * Static, so one listener is shared by all popups; getpouclick sets it.
	 */
	static Popuclick popuclick;// 点击的接口
	Context context;

	/*** 接口用于调用其中的时光商城的弹出窗口 */
	public interface Popuclick {
		void populistener(View v);
	}

	public Mypopu(Context context) {
		this.context = context;

	}

	/*** 创建了一个popupwindow ***/
	@SuppressWarnings("deprecation")
	public PopupWindow initpopuwindow() {
		window = new PopupWindow();
		View viewpopu = LayoutInflater.from(context).inflate(
				R.layout.jifen_popusindow, null);
		window.setContentView(viewpopu);
		// This window replaces the one created above and is the one returned. A 1080 x 1920 screen
		// gives a 270 x 384 popup.
		window = new PopupWindow(
				viewpopu,
				((Activity) context).getWindowManager().getDefaultDisplay()
						.getWidth() / 4,
				((Activity) context).getWindowManager().getDefaultDisplay()
						.getHeight() / 5);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setTouchable(true);
		// The background drawable is set together with outside-touchable so that taps outside and
		// the back key can dismiss the window on older platform versions.
		window.setBackgroundDrawable(new BitmapDrawable());

		textViewfenxiang = (TextView) viewpopu
				.findViewById(R.id.popu_fenxiang);
		TextView textViewsousuo = (TextView) viewpopu
				.findViewById(R.id.popu_sousuo);
		TextView textViewshouye = (TextView) viewpopu
				.findViewById(R.id.popu_shouye);
		textViewfenxiang.setOnClickListener(this);
		textViewshouye.setOnClickListener(this);
		textViewsousuo.setOnClickListener(this);
		// Each call builds a new window and binds the three entries to this instance.
		return window;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.popu_fenxiang:
			LunTanDetailActivity.showShare2(context, true, null, "商品详情",
					"商品详情分享", null);
			break;
		case R.id.popu_sousuo:
			Intent intent1 = new Intent(context.getApplicationContext(),
					StoreSouSuoActivity.class);
			context.startActivity(intent1);
			break;
		case R.id.popu_shouye:
			Intent intent = new Intent(context.getApplicationContext(),
					MainTabActivity.class);
			context.startActivity(intent);
			break;
		}
	}

	@SuppressWarnings("unused")
	public static void getpouclick(Popuclick popuclic) {
		// Overwrites any earlier listener.
		Mypopu.popuclick = popuclic;
	}

}
