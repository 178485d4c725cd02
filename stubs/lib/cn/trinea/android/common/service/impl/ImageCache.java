// Stand-in for trinea android-common ImageCache: memory image cache; the app only sets its listener.
package cn.trinea.android.common.service.impl;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ImageCache {
	private OnImageCallbackListener onImageCallbackListener;

	public void setOnImageCallbackListener(OnImageCallbackListener listener) {
		onImageCallbackListener = listener;
	}

	public interface OnImageCallbackListener {
		void onImageLoaded(String imageUrl, Drawable imageDrawable, View view, boolean isInCache);
	}
}
