/*
 * Builds a second set of static image caches beside ImageUtil, reusing its file name rule and the
 * same imageCache folder, so a URL fetched through either class lands in the same file. The three
 * ImageSDCardCache instances differ only in how the listener decodes that file: IMAGE_SD_CACHE
 * subsamples by 3, IMAGE_Artwork_CACHE decodes at full size and IMAGE_Artwork_CACHE2 makes a
 * 120x120 thumbnail. ICON_CACHE delivers a Drawable rather than a path. Each listener shows the
 * image only while the view's tag still equals the loaded URL.
 */
package com.bririvo.qinghai.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import cn.trinea.android.common.service.FileNameRule;
import cn.trinea.android.common.service.impl.ImageCache;
import cn.trinea.android.common.service.impl.ImageCache.OnImageCallbackListener;
import cn.trinea.android.common.service.impl.ImageSDCardCache;
import cn.trinea.android.common.service.impl.ImageSDCardCache.OnImageSDCallbackListener;
import cn.trinea.android.common.service.impl.RemoveTypeLastUsedTimeFirst;
import cn.trinea.android.common.util.ObjectUtils;

import java.io.File;

import org.nutz.lang.Files;
import org.nutz.lang.Lang;

@SuppressLint("NewApi")
public class ImageUtil1 {
	/* 默认缓存 */
	public final static ImageSDCardCache IMAGE_SD_CACHE = new ImageSDCardCache();
	static {
		OnImageSDCallbackListener imageCallBack = new OnImageSDCallbackListener() {
			private static final long serialVersionUID = 1L;

			public void onImageLoaded(String imageUrl, String imagePath, View view, boolean isInCache) {
				if (view != null) {
					ImageView imageView = (ImageView) view;
					String imageTag = imageView.getTag().toString();
					// Skips the result if the view was re-tagged with another URL before loading
					// finished; the view must be an ImageView with a tag set.
					if (ObjectUtils.isEquals(imageTag, imageUrl)) {
						Options option = new Options();
						// A sample size above 1 asks the decoder for a bitmap smaller than the
						// stored image, trading detail for memory.
						option.inSampleSize = 3;
						Bitmap bm = BitmapFactory.decodeFile(imagePath, option);
						imageView.setImageBitmap(bm);
					}
				}
			}
		};
		// Uses ImageUtil's rule, not the nested class below; both give the same names, so caches
		// of both classes share files.
		IMAGE_SD_CACHE.setFileNameRule(new ImageUtil.MyFileNameRule());// 文件名规则
		IMAGE_SD_CACHE.setCacheFullRemoveType(new RemoveTypeLastUsedTimeFirst<String>());// 设置缓存满时删除规则
		IMAGE_SD_CACHE.setOnImageSDCallbackListener(imageCallBack);// 当图片加载到ImageView时进行回调
		// Same folder as every other SD cache in this class and in ImageUtil.
		IMAGE_SD_CACHE.setCacheFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ "imageCache");// 设置sd卡缓存目录
	}
	
	/* 默认缓存 */
	public final static ImageSDCardCache IMAGE_Artwork_CACHE = new ImageSDCardCache();
	static {
		OnImageSDCallbackListener imageCallBack = new OnImageSDCallbackListener() {
			private static final long serialVersionUID = 1L;

			@SuppressLint("NewApi")
			public void onImageLoaded(String imageUrl, String imagePath, View view, boolean isInCache) {
				if (view != null) {
					ImageView imageView = (ImageView) view;
					String imageTag = imageView.getTag().toString();
					if (ObjectUtils.isEquals(imageTag, imageUrl)) {
						Options option = new Options();
						// A sample size of 1 keeps full resolution, e.g. a 1600x1200 file stays
						// 1600x1200, the most memory of these three caches.
						option.inSampleSize = 1;
						option.inPurgeable = true;// 使native bm 跟随java bm的回收而被回收
						Bitmap bm = BitmapFactory.decodeFile(imagePath, option);
						imageView.setImageBitmap(bm);
					}
				}
			}
		};
		IMAGE_Artwork_CACHE.setFileNameRule(new ImageUtil.MyFileNameRule());// 文件名规则
		IMAGE_Artwork_CACHE.setCacheFullRemoveType(new RemoveTypeLastUsedTimeFirst<String>());// 设置缓存满时删除规则
		IMAGE_Artwork_CACHE.setOnImageSDCallbackListener(imageCallBack);// 当图片加载到ImageView时进行回调
		// Shares the imageCache folder, so a file saved by IMAGE_SD_CACHE for the same URL is
		// found here too.
		IMAGE_Artwork_CACHE.setCacheFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ "imageCache");// 设置sd卡缓存目录
	}
	
	/* 默认缓存 */
	public final static ImageSDCardCache IMAGE_Artwork_CACHE2 = new ImageSDCardCache();
	static {
		OnImageSDCallbackListener imageCallBack = new OnImageSDCallbackListener() {
			private static final long serialVersionUID = 1L;

			public void onImageLoaded(String imageUrl, String imagePath, View view, boolean isInCache) {
				if (view != null) {
					ImageView imageView = (ImageView) view;
					String imageTag = imageView.getTag().toString();
					if (ObjectUtils.isEquals(imageTag, imageUrl)) {
						// Decodes fully, then scales and centre-crops to 120x120; the recycle flag
						// frees the full-size bitmap afterwards.
						Bitmap bm = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imagePath), 120, 120,
								ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
						imageView.setImageBitmap(bm);
					}
				}
			}
		};
		IMAGE_Artwork_CACHE2.setFileNameRule(new ImageUtil.MyFileNameRule());// 文件名规则
		// When full, the least recently used entries are removed first.
		IMAGE_Artwork_CACHE2.setCacheFullRemoveType(new RemoveTypeLastUsedTimeFirst<String>());// 设置缓存满时删除规则
		IMAGE_Artwork_CACHE2.setOnImageSDCallbackListener(imageCallBack);// 当图片加载到ImageView时进行回调
		IMAGE_Artwork_CACHE2.setCacheFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ "imageCache");// 设置sd卡缓存目录
	}

	/* icon缓存 */
	public final static ImageCache ICON_CACHE = new ImageCache();
	static {
		OnImageCallbackListener imageCallBack = new OnImageCallbackListener() { // 当图片加载到ImageView时进行回调
			private static final long serialVersionUID = 1L;

			public void onImageLoaded(String imageUrl, Drawable imageDrawable, View view, boolean isInCache) {
				// Nothing is drawn when no drawable arrived, so the view keeps what it shows.
				if (view != null && imageDrawable != null) {
					ImageView imageView = (ImageView) view;
					String imageTag = imageView.getTag().toString();
					if (ObjectUtils.isEquals(imageTag, imageUrl)) {
						imageView.setImageDrawable(imageDrawable);
					}
				}
			}
		};
		// Only the listener is set; this cache has no file name rule or folder.
		ICON_CACHE.setOnImageCallbackListener(imageCallBack);
	}

	/**
	 * Same naming as ImageUtil.MyFileNameRule: MD5 digest of the whole URL, a dot, then the URL's
	 * suffix, e.g. a URL ending in a.png gives the digest followed by .png.
	 */
	public static class MyFileNameRule implements FileNameRule {
		private static final long serialVersionUID = 1L;

		@Override
		public String getFileName(String imageUrl) {
			return String.format("%s.%s", Lang.md5(imageUrl), Files.getSuffixName(imageUrl));
		}
	}
}
