/*
 * Shows the home screen by inflating shouye_layout and adds no logic of its own.
 */
package com.bririvo.qinghai.shouye;

import android.os.Bundle;

import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;

//首页
public class QinghaiActivity extends BaseActivityNew {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouye_layout);
		
	}
}
