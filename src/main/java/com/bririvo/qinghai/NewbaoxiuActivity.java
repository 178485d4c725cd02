package com.bririvo.qinghai;

import android.os.Bundle;

/**
 * Shows only its layout plus the base setup.
 */
public class NewbaoxiuActivity extends BaseActivityNew {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newbaoxiu);
	}
}
