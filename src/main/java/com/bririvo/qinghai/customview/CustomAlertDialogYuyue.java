package com.bririvo.qinghai.customview;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Appointment form of a good that must be booked: who, when, contact, where and a description.
 * 确定 hands the five texts to the listener, which closes the dialog; 取消 closes it.
 */
public class CustomAlertDialogYuyue extends CustomAlertDialog {
	private static final String[] HINTS = { "预约人", "预约时间", "联系方式", "预约地点", "预约说明" };
	private OnCustomDialogYuyueListener listener;
	private EditText[] fields = new EditText[HINTS.length];

	public interface OnCustomDialogYuyueListener {
		void confirm(String o_s_subscriber, String o_s_time, String o_s_contact, String o_s_location,
				String o_s_description);

		void cancle();
	}

	public CustomAlertDialogYuyue(Context context, OnCustomDialogYuyueListener listener) {
		// The base listener stays null; it is only read in onConfirm and onCancel, which are both
		// overridden here.
		super(context, null);
		this.listener = listener;
	}

	@Override
	protected void addContent(LinearLayout body) {
		for (int i = 0; i < HINTS.length; i++) {
			fields[i] = new EditText(getContext());
			fields[i].setHint(HINTS[i]);
			// All fields but the last are single-line; the description may wrap over several
			// lines.
			fields[i].setSingleLine(i < HINTS.length - 1);
			body.addView(fields[i]);
		}
	}

	@Override
	protected void onConfirm() {
		// There is no dismiss here; the listener closes the dialog. Texts are trimmed and passed
		// in the order of HINTS.
		listener.confirm(text(0), text(1), text(2), text(3), text(4));
	}

	@Override
	protected void onCancel() {
		listener.cancle();
	}

	private String text(int i) {
		return fields[i].getText().toString().trim();
	}
}
