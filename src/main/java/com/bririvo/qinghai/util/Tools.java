/*
 * Small static helpers: one checks whether external storage is mounted, and one reports a push
 * message as read. postread sends the token, the type and the site id (under the key
 * street_identity) through HttpKit's get call. It logs the result on success and ignores failure.
 */
package com.bririvo.qinghai.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.util.PathMap;

/**           
* @Description  内部方法用工具类
*/
public class Tools {
	/***
	 * 判断SD卡是否存在
	 * 
	 * @return
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		// Only the exact MEDIA_MOUNTED state counts, so a read-only mount gives false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	// 上报push消息已读
	public static void postread(Context mContext, final String token,final String type,final String siteId) {
	            PathMap path=new PathMap();
	            path.put("token", token);
	            path.put("type", type);
	            path.put("street_identity", siteId);
	            HttpKit.create().get(mContext, "/System/Push/clickOperation/alt/json", path, new HttpPathMapResp() {
	                @Override
	                public void success(PathMap result) {
	                	 Log.d("push","阅读"+result.toString());
	                }
	                @Override
	                public void fail(HttpError result) {
	                }
	            });
	    }
}
