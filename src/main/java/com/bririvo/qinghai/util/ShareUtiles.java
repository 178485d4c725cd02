/*
 * Wraps one SharedPreferences file behind a lazily created singleton. The preferences and editor
 * live in static fields, so every caller shares whichever file was opened last.
 * initSharedPreferences must run before any put, get or clear, since those methods use the fields
 * it sets. Each put writes one key through the shared editor, commits synchronously and returns
 * commit's success flag.
 */
package com.bririvo.qinghai.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class ShareUtiles {
	private static SharedPreferences sharedPreferences;
	private static SharedPreferences.Editor editor;
	private static ShareUtiles shareUtiles;

	private ShareUtiles() {

	}

	/**
	 * Being synchronized makes the null check and the creation one step, so concurrent first calls
	 * still get a single instance.
	 */
	public synchronized static ShareUtiles getInstance() {
		if (shareUtiles == null) {
			shareUtiles = new ShareUtiles();
		}
		return shareUtiles;
	}

	/***
	 * 初始化SharedPreferences
	 * 
	 * @param _context
	 * @param _shareName
	 */
	@SuppressLint("CommitPrefEdits")
	public void initSharedPreferences(Context _context, String _shareName) {
		// MODE_PRIVATE keeps the file to this app. Calling this again with another name switches
		// the static file and editor for every holder of the instance.
		sharedPreferences = _context.getSharedPreferences(_shareName,
				Context.MODE_PRIVATE);
		// One editor is kept and reused by every put and by clear, so staged edits build up on it
		// until the next commit.
		editor = sharedPreferences.edit();
	}

	/***
	 * 存储字符串
	 * 
	 * @param str
	 * @return
	 */
	public boolean putStrShare(String str, String setStr) {
		editor.putString(str, setStr);
		boolean isCommit = editor.commit();
		return isCommit;
	}

	/***
	 * 存储LONG类型数据
	 * 
	 * @param str
	 * @return
	 */
	public boolean putLongShare(String str, long setlong) {
		editor.putLong(str, setlong);
		boolean isCommit = editor.commit();
		return isCommit;
	}

	/***
	 * 存储float类型数据
	 * 
	 * @param _format
	 * @param _floatSave
	 * @return
	 */
	public boolean putFloatShare(String _format, float _floatSave) {
		editor.putFloat(_format, _floatSave);
		boolean isCommit = editor.commit();
		return isCommit;
	}

	/***
	 * 存储Boolean类型数据
	 * 
	 * @param _booleanFlag
	 * @param _format
	 * @return
	 */
	public boolean putBooleanShare(String _format, Boolean _booleanFlag) {
		editor.putBoolean(_format, _booleanFlag);
		boolean isCommit = editor.commit();
		return isCommit;
	}

	/***
	 * 存储Int类型数据
	 * 
	 * @param _intValue
	 * @param _state
	 * @return
	 */
	public boolean putIntShare(String _state, int _intValue) {
		editor.putInt(_state, _intValue);
		boolean isCommit = editor.commit();
		return isCommit;
	}

	/***
	 * 提取字符串
	 * 
	 * @param Key
	 * @return
	 */
	public String getStrShare(String Key, String defValue) {
		String dataStr = sharedPreferences.getString(Key, defValue);
		// getString gives null only when the key is absent and defValue is null; that case becomes
		// "", so callers never receive null.
		if (dataStr == null) {
			dataStr = "";
		}
		return dataStr;
	}

	/***
	 * 提取LONG类型
	 * 
	 * @param Key
	 * @return
	 */
	public Long getLongShare(String Key, long defValue) {
		long dataLong = sharedPreferences.getLong(Key, defValue);
		return dataLong;
	}

	public int getIntShare(String Key, int defValue) {
		int a = sharedPreferences.getInt(Key, defValue);
		return a;
	}
	public boolean getBooleanShare(String Key,boolean defValue){
		boolean b = sharedPreferences.getBoolean(Key, defValue);
		return b;
	}
	public float getFloatShare(String Key,float defValue){
		float f = sharedPreferences.getFloat(Key, defValue);
		return f;
	}
	public void clear(){
		// clear only stages removal of every key, and the commit below writes it. Unlike the put
		// methods, its result is discarded.
		editor.clear();
		 editor.commit();
	};
	
	

}
