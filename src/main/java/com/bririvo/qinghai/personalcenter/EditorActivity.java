/*
 * Profile editing screen. onCreate fills the form from intent extras, mapping the sexuality code
 * to a radio button and mobile_public to the check box. onClick either closes the screen or, when
 * the name is not blank, calls submit. submit posts the form to the profile endpoint and, on
 * success, shows a toast and starts PersonalCenterActivity before finishing.
 */
package com.bririvo.qinghai.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.Common;
import com.bririvo.util.PathMap;

/**
 * 编辑资料: the profile PersonalCenterActivity hands over in its extras; saving stores it and reopens
 * the personal centre (which closed itself).
 */
public class EditorActivity extends BaseActivityNew implements View.OnClickListener {
	private EditText name, age, birthday, email, sign;
	private RadioGroup sex;
	private CheckBox mobile_public;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.tv_title)).setText("编辑资料");
		name = (EditText) findViewById(R.id.editor_name);
		age = (EditText) findViewById(R.id.editor_age);
		birthday = (EditText) findViewById(R.id.editor_birthday);
		email = (EditText) findViewById(R.id.editor_email);
		sign = (EditText) findViewById(R.id.editor_sign);
		sex = (RadioGroup) findViewById(R.id.editor_sex);
		mobile_public = (CheckBox) findViewById(R.id.editor_mobile_public);
		name.setText(intent.getStringExtra("name"));
		age.setText(intent.getStringExtra("age"));
		birthday.setText(intent.getStringExtra("birthday"));
		email.setText(intent.getStringExtra("email"));
		sign.setText(intent.getStringExtra("sign"));
		((TextView) findViewById(R.id.editor_mobile)).setText(intent.getStringExtra("mobile"));
		((TextView) findViewById(R.id.editor_xiaoqu)).setText(intent.getStringExtra("xiaoqu"));
		// Only the exact string yes checks the box; null or anything else leaves it unchecked.
		mobile_public.setChecked("yes".equals(intent.getStringExtra("mobile_public")));
		// sexuality: 0 保密, 1 男, 2 女
		if ("1".equals(intent.getStringExtra("sexuality"))) {
			sex.check(R.id.editor_sex1);
		} else if ("2".equals(intent.getStringExtra("sexuality"))) {
			sex.check(R.id.editor_sex2);
		} else {
			// A missing or unknown code, such as 3, selects the 保密 button.
			sex.check(R.id.editor_sex0);
		}
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.editor_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.editor_submit:
			// A blank or whitespace-only name is refused before any request is sent.
			if (name.getText().toString().trim().equals("")) {
				showToastMessage("请输入姓名!");
			} else {
				submit();
			}
			break;
		}
	}

	private void submit() {
		PathMap map = Common.getArgs(this);
		map.put("fullname", name.getText().toString().trim());
		// Reverses the mapping in onCreate; with no button checked the id is -1 and 0 is sent.
		map.put("sex", sex.getCheckedRadioButtonId() == R.id.editor_sex1 ? "1" : sex.getCheckedRadioButtonId() == R.id.editor_sex2 ? "2" : "0");
		map.put("age", age.getText().toString().trim());
		map.put("birthday", birthday.getText().toString().trim());
		// The email field goes out under the key mail.
		map.put("mail", email.getText().toString().trim());
		map.put("sign", sign.getText().toString());
		// Sent as yes or no, the same strings onCreate reads.
		map.put("mobile_public", mobile_public.isChecked() ? "yes" : "no");
		HttpKit.create().post(this, "/Authentication/Profile/launch/alt/json", map, new HttpPathMapResp() {
			@Override
			public void success(PathMap result) {
				showToastMessage("保存成功");
				// On success the personal centre is opened anew, then this screen closes.
				startActivity(new Intent(EditorActivity.this, PersonalCenterActivity.class));
				finish();
			}

			@Override
			public void fail(HttpError error) {
				// On failure the form stays open with its input, so the user can retry.
				showToastMessage(error.getMessage());
			}
		});
	}
}
