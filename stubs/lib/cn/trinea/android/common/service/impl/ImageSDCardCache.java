// Stand-in for trinea android-common ImageSDCardCache: downloads images into a cache folder off the main thread and hands the file to its listener on the main thread.
package cn.trinea.android.common.service.impl;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.trinea.android.common.service.FileNameRule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageSDCardCache {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private String cacheFolder;
	private FileNameRule fileNameRule;
	private RemoveTypeLastUsedTimeFirst<String> cacheFullRemoveType;
	private OnImageSDCallbackListener onImageSDCallbackListener;

	public void setCacheFolder(String cacheFolder) {
		this.cacheFolder = cacheFolder;
	}

	public void setFileNameRule(FileNameRule fileNameRule) {
		this.fileNameRule = fileNameRule;
	}

	/**
	 * Stored but never read, and this stub never trims the cache folder, while the library removes
	 * files by this rule when full.
	 */
	public void setCacheFullRemoveType(RemoveTypeLastUsedTimeFirst<String> cacheFullRemoveType) {
		this.cacheFullRemoveType = cacheFullRemoveType;
	}

	public void setOnImageSDCallbackListener(OnImageSDCallbackListener listener) {
		onImageSDCallbackListener = listener;
	}

	/**
	 * Returns true when the image is already in the cache folder (the listener has then been called); otherwise
	 * starts the download and returns false, and the listener is called when the file is there.
	 */
	public boolean get(final String imageUrl, final View view) {
		String name = fileNameRule != null ? fileNameRule.getFileName(imageUrl) : Integer.toHexString(imageUrl.hashCode());
		final File file = new File(cacheFolder, name);
		if (file.isFile()) {
			loaded(imageUrl, file, view, true);
			return true;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(() -> {
			if (download(imageUrl, file)) main.post(() -> loaded(imageUrl, file, view, false));
		});
		return false;
	}

	private void loaded(String imageUrl, File file, View view, boolean isInCache) {
		if (onImageSDCallbackListener != null)
			onImageSDCallbackListener.onImageLoaded(imageUrl, file.getPath(), view, isInCache);
	}

	private static boolean download(String imageUrl, File file) {
		File tmp = null;
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			tmp = File.createTempFile("download", ".tmp", file.getParentFile());
			OutputStream out = new FileOutputStream(tmp);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
			out.close();
			in.close();
			conn.disconnect();
			return tmp.renameTo(file) || file.isFile();
		} catch (Exception e) {
			return false;
		} finally {
			if (tmp != null) tmp.delete();
		}
	}

	public interface OnImageSDCallbackListener {
		void onImageLoaded(String imageUrl, String imagePath, View view, boolean isInCache);
	}
}
