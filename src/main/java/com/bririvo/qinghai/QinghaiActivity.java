/*
 * Shows the shouye_layout screen and inflates the qinghai menu into the options menu, with no
 * other behaviour.
 */
package com.bririvo.qinghai;

import android.os.Bundle;
import android.view.Menu;

public class QinghaiActivity extends BaseActivityNew {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouye_layout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.qinghai, menu);
		return true;
	}

}
