/*
 * Loads an image from a URL with the same file-plus-map caching as NetImageView, but keeps Bitmap
 * objects in its own static map and shows them with setImageBitmap. Each load starts a
 * LoadImageTask that creates the imageCache folder in onPreExecute, reads or downloads the file in
 * doInBackground, and sets whatever bitmap it got in onPostExecute. No task is tracked as current,
 * so with several loads in flight the one that finishes last decides the picture. A null result
 * clears it.
 */
package com.bririvo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bririvo.util.PathMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.nutz.lang.Files;
import org.nutz.lang.Lang;

/**
 * 可以从网上读取图片的View
 */
public class NetImageViewBitmap extends ImageView {
	
	/**
	 * 图片缓存当前活动的全局的Bitmap如果重复利用则省去IO消耗
	 */
	public static Map<String,Bitmap> NET_IMAGE_CACHE = PathMap.hasMap();
	
	public NetImageViewBitmap(Context context) {
		super(context);
	}

	public NetImageViewBitmap(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetImageViewBitmap(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 缓存文件夹
	 */
	private File cacheDir;

	/**
	 * 创建缓存文件夹
	 */
	private void createCacheDir() {
		cacheDir = new File(Environment.getExternalStorageDirectory(),
				"imageCache");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	/**
	 * 动态加载网络图片
	 * @param imageUrl 图片地址
	 * @param placeHolder 占位图片
	 */
	public void load(String imageUrl, String placeHolder) {
		// An empty or null imageUrl falls back to placeHolder as a second URL. A malformed address
		// throws from new URL and is only printed.
		try {
			if (imageUrl != null && !imageUrl.equals("")) {
				URL httpUrl = new URL(imageUrl);
				new LoadImageTask().execute(httpUrl);
			} else if (placeHolder != null && !placeHolder.equals("")) {
				URL httpUrl = new URL(placeHolder);
				new LoadImageTask().execute(httpUrl);
			}
		} catch (Exception e) {
			System.err.println("动态加载图片失败:" + e.getLocalizedMessage());
		}
	}

	/**
	 * 动态加载网络图片
	 * @param imageUrl 图片地址
	 * @param resource 占位图片资源
	 */
	public void load(String imageUrl, int resource) {
		try {
			if (imageUrl != null && !imageUrl.equals("")) {
				URL httpUrl = new URL(imageUrl);
				new LoadImageTask().execute(httpUrl);
			} else if (resource > 0) {
				// Setting the resource does not stop a task already running, and that task still
				// paints its bitmap when it finishes.
				setImageResource(resource);
			}
		} catch (Exception e) {
			System.err.println("动态加载图片失败:" + e.getLocalizedMessage());
		}
	}

	public void load(String imageUrl) {
		load(imageUrl, null);
	}

	/**
	 * 下载图片并且显示
	 */
	private class LoadImageTask extends AsyncTask<URL, Integer, Bitmap> {

		@Override
		protected void onPreExecute() {
			createCacheDir();
		}

		@Override
		protected Bitmap doInBackground(URL... params) {
			String filePath = params[0].toString();
			// The key is built exactly as in NetImageView: the MD5 of the URL text, a dot, then
			// its suffix. Both views use the same folder, so a file written by one is a cache hit
			// for the other.
			String md5Alian = String.format("%s.%s",Lang.md5(filePath),Files.getSuffixName(filePath));
			File file = new File(cacheDir, md5Alian);
			Bitmap bitmap = null;
			if (file.exists()) {
				// 如果无IO如果有则用当前的Map图片
				if (NET_IMAGE_CACHE.get(md5Alian) != null) {
					bitmap = NET_IMAGE_CACHE.get(md5Alian);
				} else {
					// A cached file that does not decode into a Drawable is deleted, so the next
					// load downloads it again and this call returns null.
					Drawable drawable = Drawable.createFromPath(file.getAbsolutePath());
					if (drawable != null) {
						// The decoded Drawable is taken as a BitmapDrawable only to pull out its
						// Bitmap for display and for the map.
						BitmapDrawable bd= (BitmapDrawable) drawable;
						bitmap = bd.getBitmap();
						NET_IMAGE_CACHE.put(md5Alian, bitmap);
					} else {
						file.delete();
					}
				}
			} else {
				try {
					URL url = params[0];
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(5 * 1000);
					conn.setRequestMethod("GET");
					conn.setDoInput(true);
					// Only status 200 writes the file. The response is copied 1024 bytes at a
					// time, and the file is decoded only after both streams are closed.
					if (conn.getResponseCode() == 200) {
						InputStream is = conn.getInputStream();
						FileOutputStream fos = new FileOutputStream(file);
						byte[] buffer = new byte[1024];
						int len = 0;
						while ((len = is.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
						}
						is.close();
						fos.close();
						Drawable drawable = Drawable.createFromPath(file.getAbsolutePath());
						BitmapDrawable bd= (BitmapDrawable) drawable;
						bitmap = bd.getBitmap();
						NET_IMAGE_CACHE.put(md5Alian, bitmap);
					}
				} catch (Exception e) {
					System.out.println("下载图片失败:" + params[0] + ">>"+ e.getLocalizedMessage());
					// Deleting the file keeps a broken or partial download from passing later as a
					// cache hit.
					file.delete();
				}
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			paintTheImg(result);
		}
		
	}
	
	private void paintTheImg(Bitmap bitmap){
		super.setImageBitmap(bitmap);
	}

}
