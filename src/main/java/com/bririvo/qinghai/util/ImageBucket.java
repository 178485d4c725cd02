/*
 * Plain holder pairing a bucket name with its image list and count.
 */
package com.bririvo.qinghai.util;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
