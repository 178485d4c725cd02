package com.bririvo.qinghai.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AlbumPath {

	/**
	 * The file path of a picked picture: the path of a file Uri, the media store's DATA column of a
	 * content Uri, or else a copy of its content in the cache folder. Null when it cannot be read.
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri carries the path itself.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		try {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				String path = cursor.moveToFirst() ? cursor.getString(0) : null;
				cursor.close();
				// The DATA path is used only when that file exists; otherwise the content is
				// copied.
				if (path != null && new File(path).exists()) {
					return path;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			// Every copy gets a new name from the current time and is always named .jpg, whatever
			// its content.
			File copy = new File(context.getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
			OutputStream out = new FileOutputStream(copy);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			return copy.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
