/*
 * Declares one static helper that accepts a list of Bitmap images.
 */
package com.bririvo.qinghai.util;

import android.graphics.Bitmap;

import java.util.List;

public class BitMapToFile {

	public static void saveImageToFile(List<Bitmap> images) {
	}


}
