// Stand-in for loopj SmartImageView: an ImageView that downloads the image of a url off the main thread and shows it.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each setImageUrl downloads again with no memory or disk cache, unlike loopj's, which caches web
 * images. A failed download keeps the current image, and only the latest url is shown.
 */
public class SmartImageView extends ImageView {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private String url;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(final String url) {
		this.url = url;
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
				if (result != null && Objects.equals(url, this.url)) setImageBitmap(result);
			});
		});
	}
}
