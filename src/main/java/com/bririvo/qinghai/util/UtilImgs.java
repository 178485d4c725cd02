/*
 * Decodes images from a content Uri, a file or a stream into smaller bitmaps. It first reads only
 * the image bounds to choose a sample size, then decodes a second, fresh stream at that size. The
 * source is opened twice because the bounds pass consumes the first stream. Both public loaders
 * share the same two private steps.
 */
package com.bririvo.qinghai.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class UtilImgs {
	public final static int IMG_COMPRESS_WIDTH = 300;

	  
	  /**
	   * 获取bm
	   * @param contentProvider
	 * @throws Exception 
	   */
	  public static Bitmap CompressionImage(Uri uri,ContentResolver contentProvider,int width,int length) throws Exception{
		  int ans = compressScale(contentProvider.openInputStream(uri), width,length);
			Bitmap bitm = compressImg(contentProvider.openInputStream(uri), ans);
			bitm.getHeight();
			bitm.getWidth();
		  return bitm;
	  }
	  
	 

	  /**
	   * 压缩图片
	   * 
	   * @param path
	   * @throws FileNotFoundException
	   */
	  public static Bitmap compressionBit(File path,int comWidth,int comLength)
	      throws FileNotFoundException {
	    // The first FileInputStream is used up by the bounds pass, so a new stream on the same
	    // path is needed to decode the pixels.
	    int ans = compressScale(new FileInputStream(path), comWidth, comLength);
	    Bitmap bitm = compressImg(new FileInputStream(path), ans);
	    return bitm;
	  }

	  /**
	   * 压缩图片大小
	   */
	  public static Bitmap compressImg(InputStream path, int compressScale) {
	    BitmapFactory.Options opts = new BitmapFactory.Options();
	    opts.inJustDecodeBounds = false;
	    opts.inSampleSize = compressScale;
	    // Decodes the pixels at the given sample size, so a scale of 4 gives roughly a quarter of
	    // the width and height; the result can be null if the stream is not a decodable image.
	    return BitmapFactory.decodeStream(path, null, opts);
	  }

	  /**
	   * 获取缩小比例
	   */
	  private static int compressScale(InputStream isBm, int comWidth,
	      int comLength) {
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    // With inJustDecodeBounds set, this call fills only outWidth and outHeight and returns no
	    // bitmap.
	    BitmapFactory.decodeStream(isBm, null, options);
	    int ans = 1;
	      // A target of zero for either side skips the division, which would otherwise fail, and
	      // leaves the scale at 1.
	      if (comWidth!=0&&comLength!=0) {
	        int inWindth = options.outWidth / comWidth;
	        int in_h = options.outHeight / comLength;
	        if (inWindth > in_h) {
	          ans = inWindth;
	        } else {
	          ans = in_h;
	        }

	      }
	      // An image smaller than the target gives a ratio of 0; that value and any negative size
	      // are clamped to 1, meaning no downsampling.
	      if (ans <= 0) {
	        ans = 1;
	      }
	      return ans;
	  }
}
