// Stand-in for xUtils 2 BitmapUtils: downloads an image off the main thread and shows it, with loading and failed images.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	/**
	 * Holds at most 40 bitmaps, each counted as one, in memory only; xUtils BitmapUtils also keeps
	 * a disk cache.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(40);
	/** The url each view should show last, so a recycled list row does not show an older download. */
	private static final Map<ImageView, String> WANTED = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private int loadingImage;
	private int failedImage;

	public BitmapUtils(Context context) {
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		failedImage = resId;
	}

	public void display(final ImageView view, final String url) {
		final int failed = failedImage;
		Bitmap cached = url == null ? null : CACHE.get(url);
		WANTED.put(view, url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (loadingImage != 0) view.setImageResource(loadingImage);
		if (url == null) {
			if (failed != 0) view.setImageResource(failed);
			return;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(() -> {
			Bitmap bm = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				InputStream in = conn.getInputStream();
				bm = BitmapFactory.decodeStream(in);
				in.close();
				conn.disconnect();
			} catch (Exception e) {
			}
			final Bitmap result = bm;
			main.post(() -> {
				if (!url.equals(WANTED.get(view))) return;
				WANTED.remove(view);
				if (result != null) {
					CACHE.put(url, result);
					view.setImageBitmap(result);
				} else if (failed != 0) {
					view.setImageResource(failed);
				}
			});
		});
	}
}
