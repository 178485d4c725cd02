/*
 * Holds a single mutable static Class reference shared across the app.
 */
package com.bririvo.qinghai.cache;

public class Constants {
	/** 相册选图完成后返回的界面 */
	public static Class<?> mClass;
}
