/*
 * Lets the user pick the current group from group lists stored in shared preferences. The
 * comma-separated lists are split into one PathMap per group, each shown as a RadioButton whose id
 * is its list index. The checked-change listener uses that id to copy the chosen group's fields.
 * The confirm button saves those fields as the current group and opens the main tabs.
 */
package com.bririvo.qinghai.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shouye.MainTabActivity;
import com.bririvo.qinghai.util.Common;
import com.bririvo.util.PathMap;

import java.util.ArrayList;
import java.util.List;

public class XiaoquActivity extends BaseActivityNew {
	SharedPreferences share;
	private RadioGroup rg;
	private Button btn_sure;
	private List<PathMap> list = new ArrayList<PathMap>();
	/**
	 * Fields of the checked group, blank until a button is checked. The confirm button stores them
	 * as they are.
	 */
	private String group_identity = "";
	private String group_name = "";
	private String group_type = "";
	private String group_doorplate = "";
	private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// checkedId is used directly as a list index. This holds because addRadio sets each
			// button's id to its position.
			group_identity = list.get(checkedId).getString("group_arr_identity");
			group_name = list.get(checkedId).getString("group_arr_name");
			group_type = list.get(checkedId).getString("group_arr_type");
			group_doorplate = list.get(checkedId).getString("group_arr_doorplate");
		}
	};
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each key is written with its own commit before the main tabs open. finish() keeps
			// this picker off the back stack.
			share.edit().putString("_group_identity", group_identity).commit();
			share.edit().putString("_group_name", group_name).commit();
			share.edit().putString("_group_type", group_type).commit();
			share.edit().putString("_group_doorplate", group_doorplate).commit();
			startActivity(new Intent(XiaoquActivity.this, MainTabActivity.class));
			finish();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiaoqu_layout);
		findView();
		addRadio();
	}

	private void findView() {
		share = Common.getSharedPreferences(getApplicationContext());
		rg = (RadioGroup) findViewById(R.id.xiaoqu_rg);
		rg.setOnCheckedChangeListener(listener);
		btn_sure = (Button) findViewById(R.id.xiaoqu_btn_sure);
		btn_sure.setOnClickListener(click);
		// The four stored strings are parallel comma-separated lists, where entry i of each
		// describes the same group. The identity list sets the count, so each other list needs at
		// least as many entries or the indexing below throws. An empty identity string still
		// splits into one empty entry, so one blank group is listed.
		String group_arr_identity=share.getString("_group_arr_identity","");
		String group_arr_name=share.getString("_group_arr_name","");
		String group_arr_type=share.getString("_group_arr_type","");
		String group_arr_doorplate=share.getString("_group_arr_doorplate","");
		String[] group_arr_identity_list=group_arr_identity.split(",");
		String[] group_arr_name_list=group_arr_name.split(",");
		String[] group_arr_type_list=group_arr_type.split(",");
		String[] group_arr_doorplate_list=group_arr_doorplate.split(",");
		for(int i=0;i<group_arr_identity_list.length;i++){
			PathMap map = new PathMap();
			map.put("group_arr_identity",group_arr_identity_list[i]);
			map.put("group_arr_name",group_arr_name_list[i]);
			map.put("group_arr_type",group_arr_type_list[i]);
			map.put("group_arr_doorplate",group_arr_doorplate_list[i]);
			list.add(map);
		}
	}

	private void addRadio() {
		for (int i = 0; i < list.size(); i++) {
			RadioButton rb = new RadioButton(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			rb.setLayoutParams(params);
			rb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xiaoqu_select, 0);
			// The select drawable sits on the right and the radio circle is made transparent, so
			// each row shows as a text label with a right-hand marker.
			rb.setPadding(0, 20, 20, 20);
			rb.setButtonDrawable(android.R.color.transparent);
			rb.setTextColor(getResources().getColor(R.color.check_false));
			rb.setTextSize(20);
			rb.setText("    "+list.get(i).getString("group_arr_name"));
			// The id is the list index the listener relies on. The first button is checked before
			// it is added, and RadioGroup takes an already-checked child as its selection, which
			// fills the fields without a tap.
			rb.setId(i);
			if (i == 0) {
				rb.setChecked(true);
			}else{
				rb.setChecked(false);
			}
			rg.addView(rb);
		}
	}

}
