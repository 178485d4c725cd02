/*
 * Gathers static Android helpers for turning second-based timestamps into dates, reading the
 * package version, device model and IMEI, and reading the apiUrl and imageUrl entries from the
 * manifest meta-data. The HTTP helpers build each address by putting the apiUrl value in front of
 * the relative path. They then hand the request and the caller's callback to a new xUtils
 * HttpUtils. httpArgs turns a PathMap into a query string: httpGet sends to that address, while
 * httpPost only logs it.
 */
package com.bririvo.qinghai.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bririvo.util.PathMap;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * 配置文件的检测类
 */
public class MyUtils {
	/***
	 * 时间戳转换
	 * 
	 * @param cc_tiem
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getStrTime(String cc_tiem) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The input is seconds since the epoch, and multiplying by 1000 gives the milliseconds
		// Date expects, so "86400" formats as 1970-01-02 when the default zone is UTC.
		long lcc_time = Long.valueOf(cc_tiem);

		String re_StrTime = sdf.format(new Date(lcc_time * 1000L));

		return re_StrTime;
	}
	public static String getVersionName(Context context) throws Exception {
	    // 获取packagemanager的实例
	    PackageManager packageManager = context.getPackageManager();
	    // getPackageName()是你当前类的包名，0代表是获取版本信息
	    PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
	    String version = packInfo.versionName;
	    return version;
	}
	//获取手机型号
	public static String getMobileType(){
		return Build.MODEL;
	}
	//获取手机imei号
	public static String getImieStatus(Context context) {
	    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	    String imei = tm.getDeviceId();
	    return imei;
	}
	//读取manifest里面的数据
	public static String getApiUrl(Context context){
	    // Stays "" when the package lookup throws NameNotFoundException. A missing apiUrl key
	    // makes Bundle.getString return null instead.
	    String apiUrl = "";
		 try {
		            ApplicationInfo appInfo = context.getPackageManager()
		                     .getApplicationInfo(context.getPackageName(),
		                              PackageManager.GET_META_DATA);
		            apiUrl = appInfo.metaData.getString("apiUrl");
		        } catch (PackageManager.NameNotFoundException e) {
		            e.printStackTrace();
		        }
	    return apiUrl;
	}
	//读取manifest里面的数据
		public static String getImageUrl(Context context){
		    // Same lookup as getApiUrl, but for the imageUrl meta-data key.
		    String imageUrl = "";
			 try {
			            ApplicationInfo appInfo = context.getPackageManager()
			                     .getApplicationInfo(context.getPackageName(),
			                              PackageManager.GET_META_DATA);
			            imageUrl = appInfo.metaData.getString("imageUrl");
			        } catch (PackageManager.NameNotFoundException e) {
			            e.printStackTrace();
			        }
		    return imageUrl;
		}
	/**
     *封装请求 
     * @param httpUrl 访问地址的URL
     * @param map  参数的Map集合
     * @param responseHandler 回调接口
     * 
     */
		public static <T> void httpPost(Context context,String httpUrl,PathMap map,
				RequestCallBack<T> responseHandler) {
			// A new HttpUtils is made for each call, so no client object is shared between
			// requests.
			HttpUtils httpUtils= new HttpUtils();
				// A non-empty map is sent as the POST body; an empty or null map sends POST with no body.
				if (map != null && map.size() != 0) {
					RequestParams params = new RequestParams();
					for (String key : map.keySet()) {
						params.addBodyParameter(key, map.getString(key));
					}
			    httpUtils.send(HttpRequest.HttpMethod.POST, getApiUrl(context) + httpUrl, params, responseHandler);
			    // The logged address uses the query-string form from httpArgs, even though the
			    // parameters were sent in the body.
			    Log.v("访问的网址", httpArgs(context, map, httpUrl));
				} else {
					httpUtils.send(HttpRequest.HttpMethod.POST, getApiUrl(context)
							+ httpUrl, responseHandler);
					 Log.v("访问的网址", getApiUrl(context)+ httpUrl);
				}
			}
		/**
	     *封装请求 
	     * @param httpUrl 访问地址的URL
	     * @param map  参数的Map集合
	     * @param responseHandler 回调接口
	     * 
	     */
			public static <T> void httpGet(Context context,String httpUrl,PathMap map,
					RequestCallBack<T> responseHandler) {
				HttpUtils httpUtils= new HttpUtils();
					if (map != null && map.size() != 0) {
				    // The parameters travel only in the URL from httpArgs, which already includes
				    // the apiUrl prefix, so no base is added here.
				    httpUtils.send(HttpRequest.HttpMethod.GET, httpArgs(context,map,httpUrl), responseHandler);
				    Log.v("访问的网址", httpArgs(context, map, httpUrl));
					} else {
						httpUtils.send(HttpRequest.HttpMethod.GET, getApiUrl(context)
								+ httpUrl, responseHandler);
						 Log.v("访问的网址", getApiUrl(context)+ httpUrl);
					}
				}
    
        //组装请求的URL路径
        public static String httpArgs(Context context,PathMap argsMap,String httpUrl) {
				StringBuilder stringBuilder = new StringBuilder();// 创建一个容器
				Set<String> mapSet = argsMap.keySet();// 把它里面的数据转换成一个set集合
				Iterator<String> itor = mapSet.iterator();// 转换成一个迭代器
				int i = 0;// 暂存
				while (itor.hasNext()) {
					String key = itor.next();// 得到key
					
					// A pair is skipped when its key or value is null or empty, and skipped pairs
					// do not count toward i. So the first kept pair gets "?" and each later one
					// gets "&": {a="1", b=""} gives "?a=1", and an empty map adds no "?" at all.
					if (key != null && !"".equals(key) && argsMap.getString(key) != null
							&& !"".equals(argsMap.getString(key))) {
						i++;// 循环次数
						if (i == 1) {
							// 第一个数据
							stringBuilder.append("?");
							stringBuilder.append(key);
							stringBuilder.append('=');
							stringBuilder.append(argsMap.getString(key));
						} else {
							// 非第一次数据
							stringBuilder.append('&');
							stringBuilder.append(key);
							stringBuilder.append('=');
							stringBuilder.append(argsMap.getString(key));
						}
					}
				}
				// The result is base + path + query: base B, path "/p" and query "?a=1" give
				// "B/p?a=1".
				String url = getApiUrl(context) + httpUrl + stringBuilder.toString();
				return url;
			}
	/**
	 * 判断邮箱是否正确
	 * 
	 * @param strEmail
	 * @return
	 */
	public static boolean isEmail(String strEmail) {
		// Accepts names of letters, digits, "_", "-", "." and "+" before the "@".
		String strPattern = "^([a-zA-Z0-9_.+\\-]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}
	

}
