/*
 * Sends one HTTP GET or POST on an AsyncTask and hands the parsed reply to an HttpPathMapResp
 * callback. Callers get an instance from create, may chain the setters, then call get or post.
 * startHttp merges the arguments into baseArgs, stores the URL, callback and type, and launches
 * BackRunThread. doInBackground builds a new client, composes the URL through baseUrl and
 * contactUrl, and returns the body or an error string. onPostExecute then hides any progress view
 * and calls success or fail. A ProcessBarIntf context is shown and hidden with the same
 * per-instance tag, querythradIt.
 */
package com.bririvo.qinghai.util;

import android.accounts.NetworkErrorException;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.bririvo.AppConfig;
import com.bririvo.activity.intf.ProcessBarIntf;
import com.bririvo.kits.Apps;
import com.bririvo.kits.http.DoNothing;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpFile;
import com.bririvo.util.PathMap;

import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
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

/**
 * @ClassName: HttpKit
 * @Description: TODO(封装HTTP请求的工具类)
 *
 */
public class HttpKit {
    /**
     * Static values in milliseconds shared by every instance, read when each request builds its
     * client, so changing them affects only requests started later.
     */
    public static int ConnectTimeout = 10000;
    public static int ReadTimeout = 10000;

    /**
     * Each create takes the current value and then increments it, so instances receive 0, 1, 2 and
     * so on as their querythradIt.
     */
    private static int queryTag = 0;
    private String apiExtUrl;// api connectUrl

    private Context processShowIn;

    /**
     * Tag passed to startLoading or startSubmit and later to stopLoadAndHide, so the progress view
     * can tell which request finished.
     */
    private int querythradIt;

    private Map<String, Object> extraArgs;// extra parameter .

    private Map<String, Object> baseArgs;// base parameter.

    private HttpPathMapResp respAct;

    /**
     * Chosen in startHttp and read by doInBackground to pick the GET or POST branch.
     */
    private HTTP_TYPE type;

    /**
     * Defaults to PHP, which puts parameters in path segments; OTHER uses a query string (see
     * contactUrl and baseUrl).
     */
    private PLATFORM platform = PLATFORM.PHP;

    private boolean fullBack = true;

    private boolean jsonResp = true;

    /**
     * baseArgs is created once per instance and startHttp only adds to it, so a second request on
     * the same instance also sends the first request's parameters.
     */
    private HttpKit() {
        baseArgs = new HashMap<String, Object>();
    }

    public static HttpKit create() {
        HttpKit kit = new HttpKit();
        kit.querythradIt = queryTag++;
        return kit;
    }

    public static HttpKit create(PLATFORM p) {
        HttpKit kit = new HttpKit();
        kit.platform = p;
        kit.querythradIt = queryTag++;
        return kit;
    }

    public HttpKit setPlatForm(PLATFORM p) {
        this.platform = p;
        return this;
    }

    /**
     * @Title: setFullBack
     * @Description: TODO(回调响应时，是否返回全部数据)
     * @param @param fll
     * @return HttpKit
     * @throws
     */
    public HttpKit setFullBack(boolean fll) {
        fullBack = fll;
        return this;
    }

    public boolean isJsonResp() {
        return jsonResp;
    }

    public HttpKit setJsonResp(boolean jsonResp) {
        this.jsonResp = jsonResp;
        return this;
    }

    /**
     * @Title: setExtraValue
     * @Description: TODO(填充额外 值,推荐无关业务参数使用)
     * @param @param extra
     * @return HttpKit
     * @throws
     */
    public HttpKit setExtraValue(Map<String, Object> extra) {
        this.extraArgs = extra;
        return this;
    }

    /**
     * @Title: changeMapKeys
     * @Description: TODO(检查参数是否已经指定)
     * @param @param map
     * @param @param key
     * @param @return
     * @return boolean
     * @throws
     */
    private static boolean changeMapKeys(PathMap map, String key) {
        // Compares each key by its toString form, so a non-String key matches when its text equals
        // key.
        for (Object k : map.keySet()) {
            if (k.toString().equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @Title: get
     * @Description: TODO(Get Request API)
     * @param @param apiUrl
     * @param @param args
     * @param @param resp
     * @return void
     * @throws
     */
    public void get(String apiUrl, Map<String, Object> args, HttpPathMapResp resp) {
        // A callback-based GET; the null third argument goes to startHttp's unused-by-logic ower
        // slot.
        startHttp(apiUrl, args, null, resp, HTTP_TYPE.HTTP_GET);
    }

    public void get(String apiUrl, Map<String, Object> args) {
        // With a null callback, onPostExecute only hides progress and returns, so the response is
        // discarded.
        startHttp(apiUrl, args, DoNothing.one(), null, HTTP_TYPE.HTTP_GET);
    }

    public void get(Context context, String apiUrl, Map<String, Object> args, HttpPathMapResp resp) {
        // Only contexts implementing ProcessBarIntf show progress; the context is saved so
        // onPostExecute can hide it again.
        if (context != null && context instanceof ProcessBarIntf) {
            ((ProcessBarIntf) context).startLoading(querythradIt);
            this.processShowIn = context;
        }
        get(apiUrl, args, resp);
    }

    /**
     * @Title: post
     * @Description: TODO(Post Request API)
     * @param @param apiUrl
     * @param @param args
     * @param @param resp
     * @return void
     * @throws
     */
    public void post(String apiUrl, Map<String, Object> args, HttpPathMapResp resp) {
        startHttp(apiUrl, args, null, resp, HTTP_TYPE.HTTP_POST);
    }

    /**
     * @Title: post
     * @Description: TODO(Post Request API .no resposne)
     * @param @param apiUrl
     * @param @param args
     * @return void
     * @throws
     */
    public void post(String apiUrl, Map<String, Object> args) {
        startHttp(apiUrl, args, DoNothing.one(), null, HTTP_TYPE.HTTP_POST);
    }

    public void post(Context context, String apiUrl, Map<String, Object> args, HttpPathMapResp resp) {
        if (context != null && context instanceof ProcessBarIntf) {
            ((ProcessBarIntf) context).startSubmit(querythradIt);
            this.processShowIn = context;
        }
        post(apiUrl, args, resp);
    }

    // 合并参数并启动异步请求
    private void startHttp(String apiUrl, Map<String, Object> args, Object ower, HttpPathMapResp resp, HTTP_TYPE type) {
        // 基础配置值初始化
        Map<String, Object> map;
        // A non-null args map is used as is, so the caller's own map receives the extra entries
        // put below.
        if (args == null) {
            map = new HashMap<String, Object>();
        } else {
            map = args;
        }
        // Extra values overwrite same-named entries in args, and baseArgs.putAll then overwrites
        // any earlier value for those keys.
        if (extraArgs != null && !extraArgs.isEmpty()) {
            map.putAll(extraArgs);
        }
        baseArgs.putAll(map);
        // base;
        this.apiExtUrl = apiUrl;
        // callback;
        this.respAct = resp;

        this.type = type;

        // execute runs doInBackground on a worker thread and onPostExecute on the UI thread; the
        // "" argument is not read.
        new BackRunThread().execute("");
    }

    /**
     * @Title: isConnectInternet
     * @Description: TODO(网络状态检查)
     * @param @param c
     * @param @return
     * @return boolean
     * @throws
     */
    public static boolean isConnectInternet(Context c) {
        ConnectivityManager conManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which is why the null check
        // comes first.
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        if (networkInfo != null) // 注意，这个判断一定要的哦，要不会报错
        {
            return networkInfo.isAvailable();
        }
        return false;
    }

    /**
     * @Title: encode
     * @Description: TODO(URL参数编码 方法)
     * @param @param encode
     * @param @return
     * @return String
     * @throws
     */
    public static String encode(String encode) {
        // Any exception from encoding leaves the result as an empty string instead of propagating.
        String result = "";
        try {
            result = URLEncoder.encode(encode, "UTF-8");
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * @ClassName: BackRunThread
     * @Description: TODO(异步线程本地请求)
     *
     */
    @SuppressLint("NewApi")
    private class BackRunThread extends AsyncTask<String, Integer, String> {

        /**
         * Stays 0 unless the server answers with a status other than 200; onPostExecute reads it
         * to choose fail.
         */
        private int failStatus = 0;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            String returnCode = null;

            try {

                // Uses the application-wide static context, not processShowIn, and the thrown
                // exception maps to error code 102 below.
                if (!isConnectInternet(AppConfig.getStaticContext())) {
                    throw new NetworkErrorException();
                }
                // 测试HTTPS请求
                SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
                sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                HttpParams baseparams = new BasicHttpParams();
                HttpProtocolParams.setVersion(baseparams, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(baseparams, HTTP.UTF_8);
                HttpProtocolParams.setUseExpectContinue(baseparams, true);
                SchemeRegistry schReg = new SchemeRegistry();
                schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                schReg.register(new Scheme("https", sf, 443));
                ClientConnectionManager conMgr = new ThreadSafeClientConnManager(baseparams, schReg);
                DefaultHttpClient client = new DefaultHttpClient(conMgr, baseparams);
                // CONNECTION_TIMEOUT bounds the connect and SO_TIMEOUT bounds each wait for data;
                // exceeding either maps to code 101.
                client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, ConnectTimeout);
                client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, ReadTimeout);
                // get
                if (type == HTTP_TYPE.HTTP_GET) {
                    Log.d("HttpKit", "GET URL:" + contactUrl());
                    String url = contactUrl();
                    HttpGet get = new HttpGet(url);
                    HttpResponse response = client.execute(get);
                    // Only status 200 counts as success; any other status, even 201, goes to the
                    // fail path with that status code.
                    if (response.getStatusLine().getStatusCode() == 200) {
                        returnCode = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                        Log.d("HttpKit", "RESP DATA:" + returnCode);
                    } else {
                        // A non-200 reply returns plain text rather than JSON, which is then
                        // passed to fail in onPostExecute.
                        returnCode = "请求发生异常!";
                        failStatus = response.getStatusLine().getStatusCode();
                    }
                }
                // post
                else if (type == HTTP_TYPE.HTTP_POST) {
                    Log.d("HttpKit", "POST URL:" + baseUrl());
                    Log.d("HttpKit", "POST DATA:" + baseArgs.toString());
                    // A single HttpFile or Bitmap value switches the whole body to multipart;
                    // otherwise a URL-encoded form is sent.
                    boolean isMediaData = false;
                    for (Object rgs : baseArgs.values()) {
                        if (isFile(rgs)) {
                            isMediaData = true;
                            break;
                        }
                    }
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

                    if (isMediaData) {
                        for (Entry<String, Object> e : baseArgs.entrySet()) {
                            if (isFile(e.getValue())) {
                                if (e.getValue() instanceof HttpFile) {
                                    HttpFile tmpFile = (HttpFile) e.getValue();
                                    multipartEntity.addPart(e.getKey(), tmpFile.getFileBody());
                                }
                                if (e.getValue() instanceof Bitmap) {
                                    // A Bitmap is first wrapped through HttpFile.getInstance with
                                    // the static context so it can be sent as a file part.
                                    HttpFile file = HttpFile.getInstance((Bitmap) e.getValue(), AppConfig.getStaticContext());
                                    multipartEntity.addPart(e.getKey(), file.getFileBody());
                                }
                            } else {
                                if (e.getValue() != null) {
                                    multipartEntity.addPart(e.getKey(), new StringBody(e.getValue().toString(), Charset.forName(HTTP.UTF_8)));
                                } else {
                                    // Null values go out as empty strings here and in the form
                                    // branch below, so the key is still present in the request.
                                    multipartEntity.addPart(e.getKey(), new StringBody("", Charset.forName(HTTP.UTF_8)));
                                }
                            }
                        }

                    } else {
                        for (Entry<String, Object> e : baseArgs.entrySet()) {
                            nameValuePairs.add(new BasicNameValuePair(e.getKey(),
                                    e.getValue() == null ? "" : e.getValue().toString()));
                        }
                    }
                    HttpPost httpPost = new HttpPost(baseUrl());
                    if (isMediaData) {
                        httpPost.setEntity(multipartEntity);
                    } else {
                        // 使用URL实体转换工具
                        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
                        httpPost.setEntity(entity);
                    }
                    HttpResponse response = client.execute(httpPost);
                    if (response.getStatusLine().getStatusCode() == 200) {
                        returnCode = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                        Log.d("HttpKit", "RESP DATA:" + returnCode);
                    } else {
                        returnCode = "请求发生异常!";
                        failStatus = response.getStatusLine().getStatusCode();
                    }
                }
            } catch (Exception e) {
                // Each exception becomes the JSON text of an HttpError: 101 for either timeout,
                // 102 for no network, 103 otherwise. failStatus stays 0, so onPostExecute parses
                // this JSON and passes it to success rather than fail.
                if (e instanceof SocketTimeoutException) {
                    returnCode = Json.toJson(HttpError.error("101", e));
                } else if (e instanceof ConnectTimeoutException) {
                    returnCode = Json.toJson(HttpError.error("101", e));
                } else if (e instanceof NetworkErrorException) {
                    returnCode = Json.toJson(HttpError.error("102", e));
                } else {
                    returnCode = Json.toJson(HttpError.error("103", e));
                }
            }
            // Null when neither branch ran, for example when type is unset; onPostExecute reports
            // that as error 201.
            return returnCode;
        }

        private boolean isFile(Object rgs) {
            return ((rgs instanceof HttpFile) || (rgs instanceof Bitmap));
        }

        /**
         * Builds the GET URL from baseArgs in HashMap iteration order, so parameter order is not
         * fixed.
         */
        private String contactUrl() {
            StringBuilder builder = new StringBuilder();
            if (platform == PLATFORM.PHP) {
                for (Entry<String, Object> entry : baseArgs.entrySet()) {
                    // PHP form skips null and empty values, e.g. {id=5, name="a b"} appends
                    // "/id/5/name/a%20b" after baseUrl().
                    if (entry.getValue() != null && !entry.getValue().toString().equals("")) {
                        builder.append(String.format("/%s/%s", entry.getKey(), urlPart(entry.getValue())));
                    }
                }
                // The "//" replacement touches only the appended segments, so the "//" after the
                // scheme in baseUrl() is kept.
                return String.format("%s%s", baseUrl(), builder.toString().replace("//", "/"));
            } else {
                for (Entry<String, Object> entry : baseArgs.entrySet()) {
                    if (entry.getValue() != null && entry.getKey() != null) {
                        // OTHER form keeps empty values but skips null values and null keys, and
                        // every pair starts with "&".
                        builder.append(String.format("&%s=%s", entry.getKey(), urlPart(entry.getValue())));
                    }
                }
                if (baseUrl().indexOf("?") == -1) {
                    return String.format("%s?%s", baseUrl(), builder.toString());
                } else {
                    return String.format("%s%s", baseUrl(), builder.toString());
                }
            }
        }

        private String urlPart(Object value) {
            // URLEncoder encodes spaces as "+"; a literal plus was already turned into "%2B", so
            // only spaces become "%20".
            return encode(value.toString()).replace("+", "%20");
        }

        @Override
        protected void onPostExecute(String result) {
        	// The progress view is hidden before the callback check, so requests without a
        	// callback still hide it; a failure while hiding is only printed.
        	try {
                // 隐藏掉对应的vewi
                if (processShowIn != null && processShowIn instanceof ProcessBarIntf) {
                    ((ProcessBarIntf) processShowIn).stopLoadAndHide(querythradIt);
                }
            } catch (Exception e) {
                System.out.println("隐藏掉对应的进度跳异常：" + e.getMessage());
            }

            // 无回调的请求不处理响应
            if (respAct == null) {
                return;
            }
        	
            if (result == null) {
                respAct.fail(HttpError.error("201", "Response Data is Empty"));
            } else if (failStatus != 0) {
                // A non-200 status reaches the caller as fail with the status code as text and the
                // fixed message as detail, e.g. 404.
                respAct.fail(HttpError.error(String.valueOf(failStatus), result));
            } else {
                // Any body that reaches here, including an HttpError JSON from a caught exception,
                // is parsed into a PathMap and passed to success.
                PathMap model = MyJsonUtil.getModel(result, PathMap.class);
                respAct.success(model);
            }

        }

        /**
         * @Title: baseUrl
         * @Description: TODO(最终请求的URL的拼写)
         * @param @return
         * @return String
         * @throws
         */

        public String baseUrl() {
            // A relative path is prefixed with Apps.apiUrl(), e.g. "/user/list" becomes that base
            // plus "/user/list"; a full http or https URL is used unchanged.
            String allurl = apiExtUrl;
            if (!isHttpProtocol(apiExtUrl)) {
                allurl = String.format("%s%s", Apps.apiUrl(), apiExtUrl);
            }
            String appKey = Apps.appKey();
            // An app key is added as a "/app_key/K" segment for PHP or as a "?app_key=K" query for
            // OTHER; an empty key adds nothing.
            if (platform == PLATFORM.PHP && !Strings.isEmpty(appKey)) {
                allurl = String.format("%s/app_key/%s", allurl, appKey);
            }
            if (platform == PLATFORM.OTHER && !Strings.isEmpty(appKey)) {
                allurl = String.format("%s?app_key=%s", allurl, appKey);
            }

            return allurl;
        }
    }

    public static boolean isHttpProtocol(String _url) {
        return _url.startsWith("http://") || _url.startsWith("https://");
    }

    public enum HTTP_TYPE {
        HTTP_POST, HTTP_GET
    }

    /**
     * Chooses the URL shape in contactUrl and baseUrl: path segments for PHP, a query string for
     * OTHER.
     */
    public enum PLATFORM {
        OTHER, PHP
    }
}
