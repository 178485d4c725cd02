/*
 * Saves a bitmap to external storage as a JPEG and returns the written file. Each call builds a
 * new file name from the current time in milliseconds and creates the parent folder if it is
 * absent.
 */
package com.bririvo.qinghai.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 
 * 图片压缩，保存
 *
 */
public class UtilImg {
	 /**
	  * Format pattern whose %s is replaced by a timestamp, so 1700000000000 gives
	  * ".../imgCach/1700000000000.JPEG" under the external storage root.
	  */
	 public static String saveImgPath = Environment
		      .getExternalStorageDirectory().getPath() + "/imgCach/%s.JPEG";

	public static File saveImgToLocal(Bitmap bitmapt)
	  {
	    File file;
	    try
	    {
	        file = new File(String.format(saveImgPath, System.currentTimeMillis()));

	        File localFile = file.getParentFile();
	        if (!localFile.exists())
	          localFile.mkdirs();

	        // Opening the stream can throw FileNotFoundException, and the catch below then makes
	        // the method return null instead of a file.
	        FileOutputStream localFileOutputStream = new FileOutputStream(file);
	        // Quality 100 is the highest JPEG setting, so the bitmap's pixels are written with the
	        // least loss.
	        bitmapt.compress(Bitmap.CompressFormat.JPEG, 100, localFileOutputStream);
	        return file;
	    }
	    catch (FileNotFoundException localFileNotFoundException)
	    {
	        localFileNotFoundException.printStackTrace();
	    }
	    return null;
	  }
}
