/*
 * Starts the frame animation set as a view's background, which must be an AnimationDrawable.
 */
package com.bririvo.qinghai.util;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

/**
 * 帧动画
 * 
 */
public class MyAnim {
	public void setImageviewAnim(View view) {
		AnimationDrawable anim = (AnimationDrawable) view.getBackground();
		anim.start();
	}
}
