/*
 * Shows the survey screen and loads no data. It hides the loading animation at once and builds the
 * community-choice popup from the list kept in shared preferences. The settings button shows that
 * popup below itself, and the back button closes the screen.
 */
package com.bririvo.qinghai.shouye;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.util.Common;
import com.bririvo.util.PathMap;

import java.util.ArrayList;
import java.util.List;

/**
 *生活一点通，调查问卷
 **/
public class DiaochawenjuanActivity extends BaseActivityNew {
	private Button btn_set,btn_back;
	private PopupWindow pop;
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>();
	SharedPreferences preferences;
	private ImageView imageViewanim;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diaochawenjuan_layout);
		imageViewanim=(ImageView)findViewById(R.id.animimageview);
		// No request runs on this screen, so the animation is hidden immediately instead of after
		// a response.
		imageViewanim.setVisibility(View.GONE);
		preferences = Common.getSharedPreferences(getApplicationContext());
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences, s_list);
		// The popup is built before the button listener is set, so pop is already assigned by the
		// time a tap can reach it.
		pop = MyPopVoid.initpopupwindow(pop, DiaochawenjuanActivity.this, s_list, list_group, preferences);
		
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.showAsDropDown(v);
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
}
