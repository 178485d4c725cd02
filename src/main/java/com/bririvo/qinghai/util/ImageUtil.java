/*
 * Builds shared, statically created image caches that load pictures and show them in ImageViews.
 * Three ImageSDCardCache instances store files in one imageCache folder on external storage under
 * the same MD5-based names, so a URL maps to one file whichever cache fetches it. They differ only
 * in how their listeners decode that file: a 120x120 thumbnail or a bitmap subsampled by 2.
 * ICON_CACHE hands back a Drawable instead of a path. Callers must tag each ImageView with its URL
 * first, because every listener draws only when tag and URL match.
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
public class ImageUtil {
	/* 默认缓存 */
	public final static ImageSDCardCache IMAGE_SD_CACHE = new ImageSDCardCache();
	static {
		OnImageSDCallbackListener imageCallBack = new OnImageSDCallbackListener() {
			private static final long serialVersionUID = 1L;

			public void onImageLoaded(String imageUrl, String imagePath, View view, boolean isInCache) {
				if (view != null) {
					ImageView imageView = (ImageView) view;
					String imageTag = imageView.getTag().toString();
					// Drops the result when the view has since been tagged with another URL, so a
					// slow earlier load cannot overwrite a newer image; the view must be an
					// ImageView carrying a tag.
					if (ObjectUtils.isEquals(imageTag, imageUrl)) {
						// Decodes the whole file, then scales and crops its centre to 120x120,
						// e.g. a 1200x800 photo ends as a 120x120 square; the recycle flag frees
						// the full-size bitmap once the thumbnail exists.
						Bitmap bm = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imagePath), 120, 120,
								ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
						imageView.setImageBitmap(bm);
					}
				}
			}
		};
		IMAGE_SD_CACHE.setFileNameRule(new MyFileNameRule());// 文件名规则
		// When the cache is full, the entries used least recently are removed first.
		IMAGE_SD_CACHE.setCacheFullRemoveType(new RemoveTypeLastUsedTimeFirst<String>());// 设置缓存满时删除规则
		IMAGE_SD_CACHE.setOnImageSDCallbackListener(imageCallBack);// 当图片加载到ImageView时进行回调
		// All three SD caches use this same folder; the external storage path is read once, when
		// the class loads.
		IMAGE_SD_CACHE.setCacheFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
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
						Options option = new Options();
						// A sample size of 2 halves each side, so an 800x600 file decodes to
						// 400x300, a quarter of the pixels.
						option.inSampleSize = 2;
						option.inPurgeable = true;// 使native bm 跟随java bm的回收而被回收
						Bitmap bm = BitmapFactory.decodeFile(imagePath, option);
						imageView.setImageBitmap(bm);
					}
				}
			}
		};
		IMAGE_Artwork_CACHE2.setFileNameRule(new MyFileNameRule());// 文件名规则
		IMAGE_Artwork_CACHE2.setCacheFullRemoveType(new RemoveTypeLastUsedTimeFirst<String>());// 设置缓存满时删除规则
		IMAGE_Artwork_CACHE2.setOnImageSDCallbackListener(imageCallBack);// 当图片加载到ImageView时进行回调
		IMAGE_Artwork_CACHE2.setCacheFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ "imageCache");// 设置sd卡缓存目录
	}

	/* 默认缓存 */
	public final static ImageSDCardCache IMAGE_Artwork_CACHE = new ImageSDCardCache();
	static {
		OnImageSDCallbackListener imageCallBack = new OnImageSDCallbackListener() {
			private static final long serialVersionUID = 1L;

			public void onImageLoaded(String imageUrl, String imagePath, View view, boolean isInCache) {
				if (view != null) {
					ImageView imageView = (ImageView) view;
					String imageTag = imageView.getTag().toString();
					if (ObjectUtils.isEquals(imageTag, imageUrl)) {
						// Same thumbnail decoding as IMAGE_SD_CACHE, so these two caches display
						// images alike.
						Bitmap bm = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imagePath), 120, 120,
								ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
						imageView.setImageBitmap(bm);
					}
				}
			}
		};
		IMAGE_Artwork_CACHE.setFileNameRule(new MyFileNameRule());// 文件名规则
		IMAGE_Artwork_CACHE.setCacheFullRemoveType(new RemoveTypeLastUsedTimeFirst<String>());// 设置缓存满时删除规则
		IMAGE_Artwork_CACHE.setOnImageSDCallbackListener(imageCallBack);// 当图片加载到ImageView时进行回调
		IMAGE_Artwork_CACHE.setCacheFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ "imageCache");// 设置sd卡缓存目录
	}
	/* icon缓存 */
	public final static ImageCache ICON_CACHE = new ImageCache();
	static {
		OnImageCallbackListener imageCallBack = new OnImageCallbackListener() { // 当图片加载到ImageView时进行回调
			private static final long serialVersionUID = 1L;

			public void onImageLoaded(String imageUrl, Drawable imageDrawable, View view, boolean isInCache) {
				// A null drawable leaves the view's current image in place.
				if (view != null && imageDrawable != null) {
					ImageView imageView = (ImageView) view;
					String imageTag = imageView.getTag().toString();
					if (ObjectUtils.isEquals(imageTag, imageUrl)) {
						imageView.setImageDrawable(imageDrawable);
					}
				}
			}
		};
		// Unlike the SD caches, this one sets no file name rule or folder, only the listener.
		ICON_CACHE.setOnImageCallbackListener(imageCallBack);
	}

	/**
	 * Names a cached file with the MD5 digest of the full URL, a dot, then the URL's suffix, e.g.
	 * a URL ending in photo.jpg gives the digest followed by .jpg, so different URLs sharing a
	 * file name do not collide.
	 */
	public static class MyFileNameRule implements FileNameRule {
		private static final long serialVersionUID = 1L;

		@Override
		public String getFileName(String imageUrl) {
			return String.format("%s.%s", Lang.md5(imageUrl), Files.getSuffixName(imageUrl));
		}
	}
}
