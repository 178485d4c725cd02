package com.bririvo.qinghai.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Disk cache of strings in the app cache folder, one file per key; each file starts with the time
 * its entry expires.
 */
public class ACache {
	/**
	 * One instance per cache folder path, shared by every caller.
	 */
	private static final Map<String, ACache> CACHES = new HashMap<String, ACache>();
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static synchronized ACache get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		ACache cache = CACHES.get(dir.getAbsolutePath());
		if (cache == null) {
			cache = new ACache(dir);
			CACHES.put(dir.getAbsolutePath(), cache);
		}
		return cache;
	}

	/** Keeps value under key for saveTime seconds. */
	public void put(String key, String value, int saveTime) {
		try {
			FileOutputStream out = new FileOutputStream(file(key));
			// Layout is the expiry time in ms, a newline, then the value. With saveTime 60 at time
			// T the first line is T + 60000; 1000L keeps the product a long.
			out.write(((System.currentTimeMillis() + saveTime * 1000L) + "\n" + value).getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The value kept under key, or null when there is none or it has expired. */
	public String getAsString(String key) {
		File file = file(key);
		byte[] data = file.exists() ? FileUtil.getBytesFromFile(file) : null;
		if (data == null) {
			return null;
		}
		try {
			String text = new String(data, "UTF-8");
			// With no newline, split is -1 and substring throws, so the entry is deleted like an
			// expired one.
			int split = text.indexOf('\n');
			if (System.currentTimeMillis() < Long.parseLong(text.substring(0, split))) {
				return text.substring(split + 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Expired or unreadable entries are removed as they are read.
		file.delete();
		return null;
	}

	private File file(String key) {
		try {
			// The file name is the hex MD5 of the key's UTF-8 bytes; BigInteger drops leading
			// zeros, so a name can be shorter than 32 digits. A null key is hashed as "null".
			byte[] md5 = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes("UTF-8"));
			return new File(dir, new BigInteger(1, md5).toString(16));
		} catch (Exception e) {
			return new File(dir, Integer.toHexString(String.valueOf(key).hashCode()));
		}
	}
}
