package com.bririvo.qinghai.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Picture helpers: showing network pictures through Universal Image Loader, shrinking a photo
 * before upload, and keeping uploaded photos in the local picture folder.
 */
public class UtilPhoto {
	/**
	 * The limit is 102400 bytes.
	 */
	private static final int ZOOM_MAX_BYTES = 100 * 1024;

	public interface ImageLoaderRes {
		void successLoad(Bitmap bitmap, String url);

		void failLoad(FailReason reason);
	}

	public static void displayWithImageLoader(ImageView view, String url) {
		loader(view).displayImage(url, view, options());
	}

	/** Shows the picture and tells res when it has loaded or failed. */
	public static void displayWithImageLoaderListener(ImageView view, String url, final ImageLoaderRes res) {
		// res must not be null. It is called once, with either the loaded bitmap or the failure
		// reason.
		loader(view).displayImage(url, view, options(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				res.successLoad(loadedImage, imageUri);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				res.failLoad(failReason);
			}
		});
	}

	/** A copy scaled down so that its JPEG stays within about ZOOM_MAX_BYTES; small ones come back as they are. */
	public static Bitmap imageZoom(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		// The size used is that of a quality-100 JPEG of the full bitmap.
		double ratio = (double) out.size() / ZOOM_MAX_BYTES;
		if (ratio <= 1) {
			return bitmap;
		}
		// The byte count grows roughly with area, so each side shrinks by √ratio. For example, 400
		// KiB gives a ratio of 4, a scale of 2, and 1000×800 becomes 500×400.
		double scale = Math.sqrt(ratio);
		// Math.max keeps both sides at least 1 px, since createScaledBitmap rejects a size of 0.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() / scale)),
				Math.max(1, (int) (bitmap.getHeight() / scale)), true);
	}

	/**
	 * Writes bitmaps.get(i) as the local copy of the uploaded picture names.get(i): under
	 * Common.FILEPATH, named by the picture name less its first 16 characters, where the upload
	 * service and the lists look for it.
	 */
	public static void Saveimage(List<String> names, List<Bitmap> bitmaps) throws IOException {
		// Lists are paired by index, and any surplus in the longer list is ignored.
		for (int i = 0; i < names.size() && i < bitmaps.size(); i++) {
			Bitmap bitmap = bitmaps.get(i);
			// A recycled bitmap cannot be compressed, so it is skipped.
			if (bitmap == null || bitmap.isRecycled()) {
				continue;
			}
			// Each name must be at least 16 characters long, or substring throws.
			File file = new File(Common.FILEPATH + names.get(i).substring(16));
			file.getParentFile().mkdirs();
			// An IOException stops the loop and propagates, so later pictures are not written.
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		}
	}

	private static ImageLoader loader(ImageView view) {
		ImageLoader loader = ImageLoader.getInstance();
		// The loader is set up once with the application context. Later calls reuse that first
		// configuration.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
		}
		return loader;
	}

	private static DisplayImageOptions options() {
		// Pictures are cached in memory and on disk, so a repeat display can skip the network.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}
}
