/*
 * Started service that POSTs image files one at a time to Apps.apiUrl() plus the httpUrl extra,
 * each request carrying the id extra and one file part named by the matching imageurls entry.
 * onStartCommand chooses uploadimage, which resolves each file under Common.FILEPATH, or
 * uploadimage2, which takes the file path from imageurls2 at the same index. Both send the head of
 * the list, remove it in the callback and call themselves again while entries remain, so the lists
 * passed in are used up in place.
 */
package com.bririvo.qinghai.shouye;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.util.Common;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.List;

public class UploadImageService extends Service {
	/**
	 * Stored by onStartCommand so that uploadimage can stop the service with it once its list is
	 * empty.
	 */
	private Intent intent;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean stopService(Intent name) {
		return super.stopService(name);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("wb", "进入服务");
		this.intent=intent;
		// A missing or empty imageurls list makes list.get(0) throw; the exception is caught
		// below, so onStartCommand still returns.
		try {
			// Starters that send no local paths ("imageurls2") take the files from Common.FILEPATH.
			if (intent.getStringArrayListExtra("imageurls2") == null) {
				uploadimage(intent.getStringExtra("httpUrl"), intent.getStringExtra("id"),
						intent.getStringArrayListExtra("imageurls"));
			} else {
				uploadimage2(intent.getStringExtra("httpUrl"), intent.getStringExtra("id"),
						intent.getStringArrayListExtra("imageurls"), intent.getStringArrayListExtra("imageurls2"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	public void uploadimage(final String httpUrl, final String id, final List<String> list) {
		RequestParams params = new RequestParams();
		File file1 = new File(Common.FILEPATH);
		// The part name is the whole entry, while the file name is the entry without its first 16
		// characters; an entry shorter than that throws StringIndexOutOfBoundsException.
		File file = new File(file1, list.get(0).substring(16));
		Log.i("wbwb", "图片名称" + list.get(0));
		params.addBodyParameter("id", id);
		params.addBodyParameter(list.get(0), file);
		file.exists();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, Apps.apiUrl() + httpUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						Log.i("wb", "result:" + result.result);
						// Removing the head before the next call means every call uploads
						// list.get(0); after the last file the list is empty and the service
						// stops.
						list.remove(0);
						if (list.size() > 0) {
							// Uploads one file at a time; the next request starts only after the
							// previous one finishes. A failed file is skipped and the chain goes
							// on.
							uploadimage(httpUrl, id, list);
						}else {
							stopService(intent);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("wb", "上传错误:" + error.getMessage());
						list.remove(0);
						if (list.size() > 0) {
							uploadimage(httpUrl, id, list);
						}else {
							stopService(intent);
						}
					}
				});
	}

	public void uploadimage2(final String httpUrl, final String id, final List<String> list,final List<String> list2) {
		// 内部类不能访问非内部类的非常量--final
		RequestParams params = new RequestParams();
		Log.i("getinfo", "上传图片链接：：：：："+list2.get(0));
		System.out.println("上传图片链接："+list2.get(0));
		// The file is opened straight from the local path in list2, paired by position with the
		// part name in list.
		File file1 = new File(list2.get(0));
		// 绑定数据和上传对应位置
		Log.i("wbwb", "图片名称" + list.get(0));
		params.addBodyParameter("id", id);
		params.addBodyParameter(list.get(0), file1);

		HttpUtils httpUtils = new HttpUtils(50000000);
		httpUtils.send(HttpRequest.HttpMethod.POST, Apps.apiUrl() + httpUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("getinfo", "上传成功:：：：：：：：：：："+responseInfo.result);
						System.out.println("上传成功："+responseInfo.result);
						// Both lists drop their head together so that the next call still pairs
						// the same index.
						list.remove(0);
						list2.remove(0);
						if (list.size() > 0) {
							uploadimage2(httpUrl, id, list,list2);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("wb", "上传错误:" + error.getMessage());
						System.out.println("上传失败:"+error.getMessage());
						list.remove(0);
						list2.remove(0);
						if (list.size() > 0) {
							uploadimage2(httpUrl, id, list,list2);
						}
					}
				});
	}
}
