/*
 * Sends one HTTP GET or POST per call on a background AsyncTask and delivers the reply to an
 * HttpPathMapResp callback. Callers get an instance from create, set options fluently, then call
 * get or post; startHttp stores the URL, merged arguments, callback and method in instance fields
 * that BackRunThread reads later. doInBackground builds the URL and body, executes the request and
 * turns any exception into a serialized HttpError string. onPostExecute then runs on the UI
 * thread: it hides any progress indicator the Context overloads started, parses the text into a
 * PathMap and calls success or fail based on its status.
 */
package com.bririvo.kits.http;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.bririvo.AppConfig;
import com.bririvo.activity.intf.ProcessBarIntf;
import com.bririvo.kits.Apps;

import com.bririvo.util.PathMap;

import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.nutz.json.Json;
import org.nutz.lang.Strings;

public class HttpKit {
	/**
	 * Shared counter across all instances; each create hands out the next value as querythradIt,
	 * the id that pairs startLoading or startSubmit with the matching stopLoadAndHide.
	 */
	private static int queryTag = 0;
	/**
	 * Milliseconds; static, so a change applies to every request built afterwards, not just one
	 * instance.
	 */
	public static int ConnectTimeout = 10000;
	public static int ReadTimeout = 10000;
	/**
	 * Set only by the Context overloads, and only when the Context implements ProcessBarIntf;
	 * onPostExecute hides the indicator only when this is set.
	 */
	private Context processShowIn;
	private Map<String, Object> extraArgs;
	
	/**
	 * Accumulates arguments across calls: startHttp only adds with putAll and nothing clears it,
	 * so a second request on the same instance still carries earlier keys unless they are
	 * overwritten.
	 */
	private Map<String, Object> baseArgs;
	private HttpPathMapResp respAct;	
	private String apiExtUrl;	
	private HTTP_TYPE type;
	private int querythradIt;
	/**
	 * Chooses the URL layout in baseUrl and contactUrl: PHP uses /key/value path segments, OTHER
	 * uses a query string.
	 */
	private PLATFORM platform = PLATFORM.PHP;
	private boolean fullBack = true;
	private boolean jsonResp = true;
	
	public static enum PLATFORM {
		OTHER, PHP
	}

	

	public enum HTTP_TYPE {
		HTTP_POST, HTTP_GET
	}	

	/**
	 * Private so that instances come only from create, which assigns the progress id.
	 */
	private HttpKit() {
		baseArgs = new HashMap<String, Object>();
	}

	public static HttpKit create() {
		HttpKit kit = new HttpKit();
		kit.querythradIt = queryTag++;
		return kit;
	}

	public static HttpKit create(PLATFORM platform) {
		HttpKit kit = new HttpKit();
		kit.platform = platform;
		kit.querythradIt = queryTag++;
		return kit;
	}

	public HttpKit setPlatForm(PLATFORM platform) {
		this.platform = platform;
		return this;
	}

	public HttpKit setFullBack(boolean full) {
		this.fullBack = full;
		return this;
	}

	public boolean isJsonResp() {
		return jsonResp;
	}

	public HttpKit setJsonResp(boolean jsonResp) {
		this.jsonResp = jsonResp;
		return this;
	}

	public HttpKit setExtraValue(Map<String, Object> extra) {
		this.extraArgs = extra;
		return this;
	}

	/**
	 * Scans every key and compares its string form, so a non-String key whose toString matches
	 * still counts; onPostExecute uses it to detect whether the reply has a status field.
	 */
	private static boolean changeMapKeys(PathMap map, String key) {
		boolean keyExist = false;
		for (Object mkey : map.keySet()) {
			if (mkey.toString().equals(key)) {
				keyExist = true;
				break;
			}
		}
		return keyExist;
	}

	public void get(String url, Map<String, Object> args, HttpPathMapResp resp) {
		startHttp(url, args, null, resp, HTTP_TYPE.HTTP_GET);
	}

	public void get(String url, Map<String, Object> args) {
		startHttp(url, args, null, DoNothing.one(), HTTP_TYPE.HTTP_GET);
	}

	/**
	 * Shows the loading indicator before the request starts; onPostExecute hides it with the same
	 * querythradIt.
	 */
	public void get(Context context, String url, Map<String, Object> args,
			HttpPathMapResp resp) {
		if (context != null && context instanceof ProcessBarIntf) {
			((ProcessBarIntf) context).startLoading(querythradIt);
			this.processShowIn = context;
		}
		get(url,args,resp);
	}

	public void post(String url, Map<String, Object> args, HttpPathMapResp resp) {
		startHttp(url, args, null, resp, HTTP_TYPE.HTTP_POST);
	}

	public void post(String url, Map<String, Object> args) {
		startHttp(url, args, null, DoNothing.one(), HTTP_TYPE.HTTP_POST);
	}

	/**
	 * Same as the GET overload but signals startSubmit instead of startLoading.
	 */
	public void post(Context context, String url, Map<String, Object> args,
			HttpPathMapResp resp) {
		if (context != null && context instanceof ProcessBarIntf) {
			((ProcessBarIntf) context).startSubmit(querythradIt);
			this.processShowIn = context;
		}
		post(url,args,resp);
	}

	private void startHttp(String url, Map<String, Object> args, Object ower,
			HttpPathMapResp resp, HTTP_TYPE type) {
		// A null argument map is replaced so the putAll calls below never see null.
		if (args == null) {
			args = new HashMap<String, Object>();
		}
		// This writes extraArgs into the caller's own map, and on a shared key the extra value
		// wins; e.g. args {id=5} with extras {id=9, token=t} becomes {id=9, token=t}.
		if (this.extraArgs != null && !this.extraArgs.isEmpty()) {
			args.putAll(extraArgs);
		}
		this.baseArgs.putAll(args);		
		// These fields must be assigned before execute, because the background task reads them
		// rather than taking parameters; the "" argument is ignored.
		this.apiExtUrl = url;
		this.respAct = resp;
		this.type = type;
		new BackRunThread().execute("");
	}
	
	public static boolean isConnectInternet(Context context){
		ConnectivityManager conManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo=conManager.getActiveNetworkInfo();
	    // False when no network is active, otherwise whatever isAvailable reports.
	    return networkInfo!=null?networkInfo.isAvailable():false;
	}
	
	/**
	 * Returns an empty string if encoding throws, so callers cannot tell a failure apart from
	 * empty input.
	 */
	public static String encode(String encode){
		String s="";
		try {
			s =URLEncoder.encode(encode,"UTF-8");
		} catch (Exception e) {
		}
		return s;
	}
	
	/**
	 * Case-sensitive prefix check; baseUrl treats anything else as a path relative to
	 * Apps.apiUrl().
	 */
	public static boolean isHttpProtocol(String url){
		return url.startsWith("http://")||url.startsWith("https://");
	}
	
	private class BackRunThread extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				// Checked first so that having no connection surfaces as error code 102 instead of
				// a socket failure.
				if (!isConnectInternet(AppConfig.getStaticContext())) {
					throw new NetworkErrorException();
				}
				// A new client and connection manager are built for every request; nothing is
				// reused between calls.
				SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
				sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
				HttpParams baseparams = new BasicHttpParams();
				HttpProtocolParams.setVersion(baseparams, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(baseparams, "UTF-8");
				HttpProtocolParams.setUseExpectContinue(baseparams, true);
				SchemeRegistry schReg = new SchemeRegistry();
				schReg.register(new Scheme("http", PlainSocketFactory
						.getSocketFactory(), 80));
				schReg.register(new Scheme("https", sf, 443));
				ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
						baseparams, schReg);
				DefaultHttpClient client = new DefaultHttpClient(conMgr,
						baseparams);
				client.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT,
						ConnectTimeout);
				client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
						ReadTimeout);
				if	(type == HTTP_TYPE.HTTP_GET) {
					Log.d("HttpKit", "GET URL:" + contactUrl());
					HttpResponse response = client.execute(new HttpGet(
							contactUrl()));
					// A non-200 reply produces a fixed message instead of the body, and
					// onPostExecute hands it to PathMap like any other text.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						result = EntityUtils.toString(response.getEntity(),
								"UTF-8");
						Log.d("HttpKit", "RESP DATA:" + result);						
					} else {
						result="请求发生异常!";
					}
				}else if (type == HTTP_TYPE.HTTP_POST) {
					Log.d("HttpKit", "POST URL:" + baseUrl());
					Log.d("HttpKit", "POST DATA:" + baseArgs.toString());
					// A single HttpFile or Bitmap value switches the whole request to multipart;
					// otherwise every value is sent as a URL-encoded form field.
					boolean isMediaData = false;
					for (Object value : baseArgs.values()) {
						if (isFile(value)) {
							isMediaData = true;
							break;
						}
					}
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					MultipartEntity multipartEntity = new MultipartEntity(
							HttpMultipartMode.BROWSER_COMPATIBLE);
					if (isMediaData) {
						for (Map.Entry<String, Object> e : baseArgs.entrySet()) {
							if (isFile(e.getValue())) {
								if (e.getValue() instanceof HttpFile) {									
									HttpFile tmpFile = (HttpFile) e.getValue();
									multipartEntity.addPart(e.getKey(), tmpFile.getFileBody());
								}
								if (e.getValue() instanceof Bitmap) {
									// A Bitmap is turned into an HttpFile using the application's
									// static Context before it is added as a file part.
									HttpFile f = HttpFile.getInstance(((Bitmap) e.getValue()), AppConfig.getStaticContext());
									multipartEntity.addPart(e.getKey(), f.getFileBody());
								}
							} else {
								if (e.getValue() != null) {
									multipartEntity
											.addPart(
													e.getKey(),
													new StringBody(
															e.getValue().toString(),
															Charset.forName("UTF-8")));
								} else {
									// A null value is sent as an empty string, matching the form
									// branch below.
									multipartEntity.addPart(e.getKey(),new StringBody("", Charset.forName("UTF-8")));
								}
							}
						}
					}else {
						for (Map.Entry<String, Object> e : baseArgs.entrySet()) {							
							nameValuePairs.add(new BasicNameValuePair(e.getKey(), e.getValue() == null ? "" : e.getValue().toString()));
						}
					}
					HttpPost httpPost = new HttpPost(baseUrl());					
					if (isMediaData) {
						httpPost.setEntity(multipartEntity);
					} else {
						UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
								nameValuePairs, HTTP.UTF_8);
						httpPost.setEntity(entity);
					}
					HttpResponse response = client.execute(httpPost);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						result = EntityUtils.toString(response.getEntity(),
								"UTF-8");
						Log.d("HttpKit", "RESP DATA:" + result);
					}else {
						result="请求发生异常!";
					}
				}
				
			} catch (Exception e) {
				// Timeouts map to 101, no network to 102 and anything else to 103; the error is
				// serialized to JSON so onPostExecute parses it like a normal reply.
				if (e instanceof SocketTimeoutException) {
					result = Json.toJson(HttpError.error("101", e));// 读取数据超时异常
				} else if (e instanceof ConnectTimeoutException) {
					result = Json.toJson(HttpError.error("101", e));// 连接超时
				} else if (e instanceof NetworkErrorException) {
					result = Json.toJson(HttpError.error("102", e));// 网络不可用
				}
				else  {
					result = Json.toJson(HttpError.error("103", e));// 其他异常
				}
			}
			return result;
		}

		private boolean isFile(Object value) {
			return (value instanceof HttpFile || value instanceof Bitmap);
		}

		private String contactUrl() {
			StringBuilder builder = new StringBuilder();
			if (platform == PLATFORM.PHP) {
				for (Map.Entry<String, Object> entry : baseArgs.entrySet()) {
					if (entry.getValue() != null	&& !entry.getValue().toString().equals("")) {
						builder.append(String.format("/%s/%s", entry.getKey(),entry.getValue()));
					}
				}
				return String.format("%s%s", baseUrl(), builder.toString().replace("//", "/"));
			}else {
				// Appends &key=value with no URL encoding and adds "?" only when the base has
				// none; e.g. "u?app_key=k" with {id=5} gives "u?app_key=k&id=5", while "u" gives
				// "u?&id=5". Empty values are kept here, unlike the PHP branch.
				for (Map.Entry<String, Object> entry : baseArgs.entrySet()) {
					if (entry.getValue() != null && entry.getKey() != null) {
						builder.append(String.format("&%s=%s", entry.getKey(),entry.getValue()));
					}
				}
				if (baseUrl().indexOf("?")==-1) {
					return String.format("%s?%s", baseUrl(),builder.toString());
				}
				return String.format("%s%s", baseUrl(),builder.toString());
			}
			
		}

		@Override
		protected void onPostExecute(String result) {
			// 系统级的进度条
			try {
				if (processShowIn != null	&& processShowIn instanceof ProcessBarIntf) {
						((ProcessBarIntf) processShowIn).stopLoadAndHide(querythradIt);
					}
				
			} catch (Exception e) {
				System.out.println("隐藏掉对应的进度跳异常："+e.getMessage());
			}
			if (result == null) {
				// A null result is reported as error 201.
				respAct.fail(HttpError.error("201","Response Data is Empty"));
			} else {
				try {
					PathMap comeback = new PathMap(result);
					// A reply without a status key is treated as status "200" and goes straight to
					// success.
					if (!changeMapKeys(comeback, "status")) {
						comeback.put("status", "200");
					}
					if (comeback.getString("status").equals("200")) {
						respAct.success(comeback);
					}else {
						String status=comeback.getString("status", "0");										
						// Any status other than "200" still counts as success when it equals
						// Apps.sucStatus(); otherwise the fail call carries code 210, the reply's
						// message and the raw text.
						if (status.equals(Apps.sucStatus())) {
							respAct.success(comeback);
						}else {
							respAct.fail(HttpError.error("210",comeback.getString("message", ""),result));
						}
					}										
				} catch (Exception e) {
					// Catches parse failures and also exceptions thrown by success or fail
					// themselves, reporting both as 203.
					respAct.fail(HttpError.error("203",e));
				}
			}
		}

		public String baseUrl() {
			String allurl = apiExtUrl;
			if (!isHttpProtocol(apiExtUrl)) {
				allurl=String.format("%s%s",Apps.apiUrl(),apiExtUrl);
			}			
			String appKey=Apps.appKey();						
			if (platform==PLATFORM.PHP&&!Strings.isEmpty(appKey)) {
				allurl=String.format("%s/app_key/%s",allurl,appKey);
			}
			if (platform==PLATFORM.OTHER&&!Strings.isEmpty(appKey)) {
				allurl=String.format("%s?app_key=%s",allurl,appKey);
			}
			return allurl;
		}
	}

}
