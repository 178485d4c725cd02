/*
 * A dialog that builds its own layout in onCreate: a white vertical panel holding the content from
 * addContent and a row of two equal-width buttons. Subclasses replace addContent, onConfirm and
 * onCancel; the base versions show a save-picture question and forward to the listener.
 */
package com.bririvo.qinghai.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks whether to save the picture, with 取消 and 确定; either button closes the dialog and tells
 * the listener. Built in code on first show, so requestWindowFeature can still be called before.
 */
public class CustomAlertDialog extends Dialog {
	private OnCustomDialogListener listener;

	public interface OnCustomDialogListener {
		void confirm();

		void cancle();
	}

	public CustomAlertDialog(Context context, OnCustomDialogListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// dp converts density-independent values to pixels; at density 1.5 the padding is 24 px
		// and the width 420 px.
		int pad = dp(16);
		LinearLayout body = new LinearLayout(getContext());
		body.setOrientation(LinearLayout.VERTICAL);
		body.setPadding(pad, pad, pad, pad);
		body.setBackgroundColor(Color.WHITE);
		addContent(body);
		LinearLayout buttons = new LinearLayout(getContext());
		// Cancel always dismisses before calling onCancel, whereas confirm leaves dismissing to
		// onConfirm, so an override can keep the dialog open.
		buttons.addView(button("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				onCancel();
			}
		}), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(button("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onConfirm();
			}
		}), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		body.addView(buttons);
		// Passing explicit params makes the panel 280 dp wide and as tall as its content.
		setContentView(body, new ViewGroup.LayoutParams(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	protected void addContent(LinearLayout body) {
		TextView message = new TextView(getContext());
		message.setText("是否保存图片？");
		message.setTextColor(Color.BLACK);
		message.setPadding(0, 0, 0, dp(16));
		body.addView(message);
	}

	protected void onConfirm() {
		dismiss();
		listener.confirm();
	}

	protected void onCancel() {
		listener.cancle();
	}

	protected int dp(int value) {
		// The cast truncates, so 16 at density 2.75 gives 44 and 5 at density 1.5 gives 7.
		return (int) (value * getContext().getResources().getDisplayMetrics().density);
	}

	private Button button(String text, View.OnClickListener click) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(click);
		return button;
	}
}
