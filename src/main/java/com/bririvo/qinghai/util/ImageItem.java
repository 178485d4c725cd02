package com.bririvo.qinghai.util;

/**
 * One picture of an album bucket.
 */
public class ImageItem {
	/**
	 * Id and file path of the picture, set directly by whoever fills the bucket.
	 */
	public String imageId;
	public String imagePath;
}
