/*
 * Only inflates the shangcheng_yuyue layout when created; it reads no extras and handles no input.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.os.Bundle;

import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;

/**
 * 预约成功
 */
public class ShangChengSubmitYuYue extends BaseActivityNew {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangcheng_yuyue);
	}
}
