/*
 * Holds an in-memory file, a name plus bytes, for a multipart HTTP upload. Each factory sets a
 * Context and a random-number file name whose extension marks the kind. getFileBody then writes
 * the bytes into the app's private files directory under that name and returns a FileBody for that
 * file. setContent must have been called before getFileBody, because both writing and locating the
 * file go through that Context.
 */
package com.bririvo.kits.http;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;

public class HttpFile {

	private String fileName;
	private byte[] fileContent;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public byte[] getFileContent() {
		return fileContent;
	}

	public void setFileContent(byte[] fileContent) {
		this.fileContent = fileContent;
	}

	public static HttpFile getInstance(byte[] data,Context context) {

		HttpFile ht = new HttpFile();
		ht.setContent(context);
		// %f prints Math.random with six decimals, giving names such as "0.123457.jpeg".
		ht.setFileName(String.format("%f.jpeg", Math.random()));
		ht.setFileContent(data);

		return ht;
	}

	public static HttpFile getInstanceForACC(byte[] data, Context context) {

		HttpFile ht = new HttpFile();
		ht.setContent(context);
		ht.setFileName(String.format("%f.aac", Math.random()));
		ht.setFileContent(data);

		return ht;
	}

	public static HttpFile getInstance(Bitmap bitmap,Context context) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

		HttpFile httpfile = new HttpFile();
		httpfile.setContent(context);
		httpfile.setFileName(String.format("%f.png", Math.random()));
		httpfile.setFileContent(baos.toByteArray());

		return httpfile;
	}

	public ContentBody getFileBody() {
		
		try {
			// Write errors are only printed; the FileBody is still built for the path.
			FileOutputStream outStream = content.openFileOutput(fileName, Context.MODE_PRIVATE);
			outStream.write(fileContent);
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		File fileStore = new File(content.getFilesDir(), fileName);
		
		FileBody filebody = null;//init
		
		// The MIME type follows the name: names ending in "aac" get audio/aac and all others get
		// image/jpeg.
		if(fileName.endsWith("aac")){
			filebody = new FileBody(fileStore, fileName, "audio/aac", "UTF-8");//audio/aac
		}else{
			filebody = new FileBody(fileStore, fileName, "image/jpeg", "UTF-8");//image/jpeg
		}
		return filebody;
	}

	private Context content;
	
	public void setContent(Context content){
		this.content=content;
	}
}
