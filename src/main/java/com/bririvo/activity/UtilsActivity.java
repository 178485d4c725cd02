/*
 * Base activity that gives subclasses shared helpers. These are modal dialogs that report button
 * presses through callbacks, toasts for strings or HttpError messages, and a JSON key-value store
 * layered over AppFile, plus version lookup, tagged logging and a device identifier. The
 * identifier is cached in a static field and persisted in shared preferences, so it is resolved at
 * most once per process and then reused by every instance. Pause, stop and destroy each call
 * closeAll, which dismisses and clears the progress dialogs held in dialogeManager.
 */
package com.bririvo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.bririvo.activity.intf.ProcessBarIntf;
import com.bririvo.kits.http.HttpError;
import com.bririvo.ui.iface.DialogCallBack;
import com.bririvo.util.AppFile;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.nutz.json.Json;
import org.nutz.json.JsonFormat;

@SuppressLint("SimpleDateFormat")
public class UtilsActivity extends Activity implements ProcessBarIntf {
	/**
	 * Progress dialogs keyed by an int flag; closeAll dismisses the entries and then empties the
	 * array.
	 */
	private SparseArray<ProgressDialog> dialogeManager = new SparseArray<ProgressDialog>();

	//设备唯一标识
	private static String uuid;
	/**
	 * Preferences file and key under which the resolved device ID is stored, so later launches
	 * read it back instead of recomputing it.
	 */
	private static final String PREFS_FILE = "_golbal_udid_file_";
	private static final String PREFS_DEVICE_ID = "_golbal_udid_file_key";
	DialogCallBack.Confirm confirmCallBack;
	DialogCallBack.Promot promotCallBack;

	/**
	 * The callback goes into a field that both button listeners read at click time, so a second
	 * call before the first dialog is answered redirects the first dialog's clicks too.
	 */
	public void showConfirmDialog(final String title,final  String content,final DialogCallBack.Confirm callback) {
		confirmCallBack = callback;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(content);

		// Back presses and outside touches cannot close the dialog, leaving its buttons as the way
		// to dismiss it.
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//回调通知
				dialog.dismiss();
				confirmCallBack.buttonClick(true);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				confirmCallBack.buttonClick(false);
			}
		});


		AlertDialog myDialog = builder.create();
		myDialog.show();
	}

	public void showMsgDialog(final String title,final String content){

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(content);

		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});

  	AlertDialog myDialog = builder.create();
		myDialog.show();
	}

	public void showMsgDialog(final String title,final String content,final DialogCallBack.AlertMessage callback) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(content);

		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 回调通知
				dialog.dismiss();
				callback.okButtonClicked();
			}
		});

		AlertDialog myDialog = builder.create();
		myDialog.show();
	}
	/**
	 * 同 showToastMessage
	 * @param msg
	 */
	@Deprecated
	public void showMessage(final Object msg){
		this.showToastMessage(msg);
	}

	/**
	 * Only a String, or an HttpError whose message is non-null, produces a toast; any other
	 * object, including null, is ignored.
	 */
	public void showToastMessage(final Object msg){
		if(msg instanceof String) Toast.makeText(this, msg.toString(), Toast.LENGTH_SHORT).show();
		if(msg instanceof HttpError && ((HttpError)msg).getMessage()!=null) Toast.makeText(this, ((HttpError)msg).getMessage(), Toast.LENGTH_SHORT).show();
	}
	/**
	 * Rewrites the whole file on each call: parse the stored JSON into a map (a new empty map if
	 * parsing yields null), set or remove the key, then save it compactly. For example, {"a":1}
	 * with key "b" and value 2 becomes {"a":1,"b":2}.
	 */
	protected void putValueToFile(final String filename,final String key,final Object value){
		String txtValue = AppFile.read(filename);
		Map<String, Object> mapValue = Json.fromJsonAsMap(Object.class,txtValue);
		if(mapValue == null){
			mapValue = new HashMap<String,Object>();
		}
		// A null value deletes the key rather than storing a JSON null.
		if(value==null)
			mapValue.remove(key);
		else
			mapValue.put(key, value);
		AppFile.save(filename, Json.toJson(mapValue,JsonFormat.compact()));
	}
	/**
	 * Returns null both when the key is absent and when the file content does not parse into a
	 * map.
	 */
	protected Object getValueFromFile(final String filename,final String key){
		String txtValue = AppFile.read(filename);
		Map<String, Object> mapValue = Json.fromJsonAsMap(Object.class,txtValue);
		if(mapValue!=null){
			return mapValue.get(key);
		}
		return null;
	}

	public void startLoading(int flag) {

	}

	public void startSubmit(int flag) {

	}
	public void stopLoadAndHide(int flag) {

	}
	protected String appVersion(){
		String versionName = "";
		// Any lookup failure is printed and the empty string is returned.
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionName=pi.versionName;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
	@Override
	protected void onDestroy() {
		closeAll();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		closeAll();
		super.onStop();
	}

	@Override
	protected void onPause() {
		closeAll();
		super.onPause();
	}

	/**
	 * Exceptions while dismissing are caught and printed, so a failure cannot escape the lifecycle
	 * callbacks that call this.
	 */
	public void closeAll() {
		try {
			for (int i = 0; i < dialogeManager.size(); i++) {
				dialogeManager.get(i).dismiss();
			}
			dialogeManager.clear();
		} catch (Exception ex) {
			System.out.println("隐藏进度条失败:" + ex.getMessage());
		}
	}
	/**
	 * fmt is a String.format pattern; for example, logV("id=%s", 5) logs "id=5" under the tag
	 * "Vega V:".
	 */
	protected void logV(final String fmt,final Object ...args){
		Log.v("Vega V:",String.format(fmt, args));
	}
	protected void logE(final String fmt,final Object ...args){
		Log.e("Vega E:",String.format(fmt, args));
	}
	protected void logD(final String fmt,final Object ...args){
		Log.d("Vega D:",String.format(fmt, args));
	}
	protected void logI(final String fmt,final Object ...args){
		Log.d("Vega I:",String.format(fmt, args));
	}
	protected String toStringkillNull(Object input){
		return toString(input, "");
	}
	/**
	 * The fallback is used only for null input; toStringkillNull passes "" as the fallback.
	 */
	protected String toString(Object input,String def){
		return (input!=null)? input.toString() : def;
	}

	//设备唯一标识
	protected String deviceUDID(){
		// Double-checked locking: the unsynchronized check skips the lock once uuid is set, and
		// the second check stops two threads from both computing it.
		if (uuid == null) {
			synchronized (UtilsActivity.class) {
				if (uuid == null) {
					final SharedPreferences prefs = getSharedPreferences(
							PREFS_FILE, 0);
					final String id = prefs.getString(PREFS_DEVICE_ID, null);

					// A previously stored ID takes priority over every system source.
					if (id != null) {
						// 读取设备已存储的UUID
						uuid = id;
					} else {
						// 从设备系统信息取设备UUID
						final String androidId = Settings.Secure.getString(
								getContentResolver(), Settings.Secure.ANDROID_ID);

						try {
							// 如果可以从系统信息取出设备UUID，生成byte[]，并编码生成唯一ID
							if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
								// nameUUIDFromBytes is deterministic, so the same ANDROID_ID
								// always maps to the same UUID string.
								uuid = UUID.nameUUIDFromBytes(
										androidId.getBytes("utf8")).toString();
							} else {
								// 如果无法取出设备UUID，取设备其他信息，生成byte[]，，并编码生成唯一ID，如果依然无法取出，则随机生成
								final String deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
										.getDeviceId();
								// If the telephony device ID is also null, a random UUID is used;
								// it stays stable because it is persisted below.
								uuid = deviceId != null ? UUID.nameUUIDFromBytes(
										deviceId.getBytes("utf8")).toString() : UUID
										.randomUUID().toString();
							}
						} catch (UnsupportedEncodingException e) {
							// If UTF-8 encoding is reported unsupported, a fixed string is used as
							// the ID.
							uuid = "1234567890";
						}

						// 写入设备自身存储
						prefs.edit().putString(PREFS_DEVICE_ID, uuid).commit();
					}
				}
			}
		}
		return uuid;
	}

	/**
	 * Shared date formats for day, minute and second precision.
	 */
	public static final  SimpleDateFormat Y_M_D=new SimpleDateFormat("yyyy-MM-dd");
	public static final  SimpleDateFormat Y_M_D_H_M = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static final  SimpleDateFormat Y_M_D_H_M_S = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
