package com.bririvo.qinghai.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Taking a photo with the camera app and reading it back at a size fit for the screen.
 */
public class CameraUtil {
	private static CameraUtil instance;

	/**
	 * context is not used; one instance is kept for the whole process.
	 */
	public static synchronized CameraUtil getInstance(Context context) {
		if (instance == null) {
			instance = new CameraUtil();
		}
		return instance;
	}

	/** Opens the camera app, which writes the photo to output; the result comes with requestCode. */
	public void openCamera(Activity activity, int requestCode, File output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera app writes the full photo to output instead of returning a
		// thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
		activity.startActivityForResult(intent, requestCode);
	}

	/** A new, not yet written file in the camera folder of external storage. */
	public static File createImageFile() {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		// Names carry the time to the second, so two calls in the same second give the same file.
		String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		return new File(dir, "IMG_" + name + ".jpg");
	}

	/** Decodes the picture at path, sampled down to about the 540x950 of BitmapManager. */
	public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
		// The first pass reads only the size and the second decodes with the sample size found;
		// options is changed in place.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = BitmapManager.calculateInSampleSize(options, 540, 950, 1f);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
