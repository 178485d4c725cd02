package com.bririvo.qinghai.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked in the album for the post being written, shared by the album and the form.
 */
public class Bimp {
	/**
	 * Static, so the selection outlives any one screen until some caller changes it.
	 */
	public static List<Bitmap> tempSelectBitmap = new ArrayList<Bitmap>();
}
