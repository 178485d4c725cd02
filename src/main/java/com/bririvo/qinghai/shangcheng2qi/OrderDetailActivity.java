/*
 * Only inflates activity_order_detail; OrderDetail's own item-click handler starts this activity
 * without extras.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.os.Bundle;

import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivityNew {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
	}

}
