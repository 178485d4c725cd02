/*
 * Reads and writes whole UTF-8 text files in the app's private storage, through the static context
 * from AppConfig.
 */
package com.bririvo.util;

import android.content.Context;

import com.bririvo.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用私有目录下的文本文件读写
 */
public class AppFile {

	public static String read(String name) {
		try {
			FileInputStream in = AppConfig.getStaticContext().openFileInput(name);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A missing or unreadable file reads as an empty string, so callers cannot tell it
			// apart from an empty file.
			return "";
		}
	}

	public static void save(String name, String content) {
		try {
			// MODE_PRIVATE replaces any existing content instead of appending to it.
			FileOutputStream out = AppConfig.getStaticContext().openFileOutput(name, Context.MODE_PRIVATE);
			try {
				out.write(content.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
