/*
 * Shows an album layout and opens ShangchenghunshasheyingxiangqingActivity when it is tapped,
 * passing on the extras this screen was started with.
 */
package com.bririvo.qinghai.shangcheng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bririvo.activity.BaseActivity;
import com.bririvo.qinghai.R;

/**
 * 查看相册
 */
public class ShangchengchakanxiangceActivity extends BaseActivity {

	private LinearLayout llayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.shangcheng_shangjiaxiangce);

		setView();

		setListener();
	}

	/**
	 * 赋值
	 */
	private void setView() {
		llayout = (LinearLayout) findViewById(R.id.llayout_xiangce);
	}

	/**
	 * 加监听
	 */
	private void setListener() {
		// Tapping anywhere on the album layout opens the detail screen of the product it came from.
		llayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						ShangchengchakanxiangceActivity.this,
						ShangchenghunshasheyingxiangqingActivity.class);
				// Copies every extra of the launching intent, so the detail screen receives the
				// same keys this screen received.
				intent.putExtras(getIntent());
				startActivity(intent);
			}
		});
	}

}
