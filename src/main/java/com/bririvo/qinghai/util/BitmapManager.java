/*
 * Decodes image bytes into a smaller, lower-memory Bitmap in two passes. scaleBitmap first reads
 * only the image size, then asks calculateInSampleSize for a sampling factor when the image
 * exceeds a fixed 540 by 950 box scaled by percent. It then decodes for real with that factor and
 * RGB_565 pixels. The context argument plays no part in the result.
 */
package com.bririvo.qinghai.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapManager {

	/**
	 * 系统 Bitmap Resize
	 */
	@SuppressLint("NewApi")
	public static Bitmap scaleBitmap(final Context context,byte[] data, final float percent) {
		/**
		 * 先拿到图片资源
		 */
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only decoding fills outWidth and outHeight without allocating pixels, so the size
		// check costs almost no memory.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);/* 此处返回的bitmap为null */
		/**
		 * 图片与视图的比例
		 */
		final int screenWidth;
		final int screenrHeight;
		
			// A fixed reference size is used whatever the device screen, so percent is the only
			// way callers change the target.
			screenWidth = 540;
			screenrHeight = 950;

		final int wBigger = options.outWidth;
		final int hBigger = options.outHeight;
		
		// With percent 1.0, a 500x900 image fits the box, keeps the default sample size and
		// decodes at full size.
		if (wBigger <= screenWidth*percent && hBigger <= screenrHeight*percent) {
		} else {
			options.inSampleSize = calculateInSampleSize(
					options,screenWidth, screenrHeight,  percent);
		}
		/**
		 * 内存压缩图片
		 */
		options.inJustDecodeBounds = false;
		// RGB_565 stores 2 bytes per pixel and drops alpha, so transparent images lose their
		// transparency.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
	    Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length,
				options);/* 此处返回的bitmap不为null */
		
		// bm is null if the bytes cannot be decoded, so the byte count is only printed for a bitmap.
		if (bm != null) {
			System.out.println("data===" + data.length+ "  change == bitmap byte " + bm.getByteCount());
		}
		return bm;
	}

	/**
	 * 图片采样
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @param percent
	 * @return
	 */
	public static int calculateInSampleSize(
			BitmapFactory.Options options, int reqWidth, int reqHeight,float percent) {

		// 源图片高度和宽度

		int inSampleSize = 1;

		// outHeight and outWidth must already hold the bounds from a bounds-only decode, or both
		// are unset and the method returns 1.
		final int height = options.outHeight;
		final int width = options.outWidth;
		if (height <= reqHeight*percent && width <= reqWidth*percent) {
			return inSampleSize;
		}

		if (height > reqHeight*percent || width > reqWidth*percent) {
			// 计算出实际宽度和目标宽度的比率
			final int heightRatio = Math.round((float) height
					/ (float) (reqHeight*percent));
			final int widthRatio = Math.round((float) width
					/ (float) (reqWidth*percent));
			// Taking the smaller ratio keeps both sides at or above the target, e.g. 2000x3000
			// with the 540x950 box gives round(3.70)=4 and round(3.16)=3, so 3 is chosen.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		System.out.println("inSampleSize====" + inSampleSize);
		// Rounding can give 0 when one side is small, e.g. width 100 gives round(100/540)=0, so
		// the factor is clamped to 1.
		if (inSampleSize < 1) {
			inSampleSize = 1;
		}

		return inSampleSize;
	}

}
