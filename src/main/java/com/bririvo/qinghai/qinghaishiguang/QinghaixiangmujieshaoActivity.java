/*
 * Shows one detail item fetched from a server path picked by the whichList extra: the title, the
 * date, the decoded HTML description, and a call button when a phone number comes back. Two web
 * views share the screen. web4 holds the fetched HTML, and tapping a non-phone link in it opens
 * that link in mWebview, which is then shown while web4 is hidden. Back steps through mWebview's
 * history and then swaps web4 back in. After each page finishes, a script gives every img an
 * onclick that calls the imagelistner bridge, which opens the tapped src in Activiry_photolast.
 */
package com.bririvo.qinghai.qinghaishiguang;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.personalcenter.GuanYuActivity;
import com.bririvo.qinghai.shouye.Activiry_photolast;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.Utils;
import com.bririvo.ui.html.HtmlView;
import com.bririvo.util.PathMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 时光详情WebView的显示
 */
public class QinghaixiangmujieshaoActivity extends BaseActivityNew {
    /**
     * Shows the fetched description. It is GONE while a followed link is open in mWebview.
     */
    private HtmlView web4;
    /**
     * Shows pages reached from links in web4. Whether it or web4 is visible decides what back
     * does.
     */
    private WebView mWebview;
    /**
     * id is the identity sent to the server and url is the request path chosen in findView. html
     * holds the decoded description.
     */
    private String id = "", url = "", html;
    private ImageView imageViewanim;
    /**
     * Selects the request path in findView. Values 0 to 3 map to paths, and the value defaults to
     * 0 when the extra is absent.
     */
    private int whichList = 0;
    private Intent intent;
    private PopupWindow pop;
    private String tel = "";
    private Button btn_set, btn_back;
    private TextView tv_time, tv_title, tv10;
    private ImageView dianhua;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.qinghaixiangmujieshao);
        // The loading animation stays visible until getInform's request succeeds or fails.
        imageViewanim = (ImageView) findViewById(R.id.animimageview);
        imageViewanim.setVisibility(View.VISIBLE);
        MyAnim anim = new MyAnim();
        anim.setImageviewAnim(imageViewanim);
        // findView must run before getInform: it reads id and whichList and binds the TextViews
        // that the response callback writes to.
        findView();// 找到ID

        getInform();// 获取详细的数据

    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void findView() {
        tv_time = (TextView) findViewById(R.id.qhsg_time);
        mWebview = (WebView)findViewById(R.id.jieshao_webview);
        mWebview.getSettings().setTextSize(WebSettings.TextSize.LARGER);
        mWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        final WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        // This client handles pages shown in mWebview: phone links start a call, and any other
        // link loads in place.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Re-enables JavaScript before injecting the img click script, because that script
                // runs through a javascript: URL.
                settings.setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                addImageClickListner(view);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns true for phone links so the WebView does not load them itself. Returning
                // false lets mWebview follow any other link.
                boolean over = true;
                // A URL that Utils.checkNumber accepts is dialled as it stands; for example, 123
                // becomes tel:123.
                if (Utils.checkNumber(url)) {
                    try {
                        Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + url));
                        startActivity(it);
                    } catch (Exception e) {
                        // ACTION_CALL can throw when no app handles calls or the call permission
                        // is not granted. The toast is shown instead of a crash.
                        Toast.makeText(QinghaixiangmujieshaoActivity.this, "此设备暂不支持拨打电话", Toast.LENGTH_SHORT).show();
                    }
                } else if (url.startsWith("tel:")) {
                    try {
                        // Strips the four-character tel: prefix and adds it back, so tel:123 dials
                        // 123.
                        Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + url.substring(4, url.length())));
                        startActivity(it);
                    } catch (Exception e) {
                        Toast.makeText(QinghaixiangmujieshaoActivity.this, "此设备暂不支持拨打电话", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    over = false;
                }
                return over;
            }
        });

        web4 = (HtmlView) findViewById(R.id.xiangmu_detail_web_content2);
        web4.getSettings().setTextSize(WebSettings.TextSize.LARGER);
        web4.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // This client handles web4: phone links start a call, and any other link is handed to
        // mWebview, so web4 stays on the description.
        web4.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                addImageClickListner(view);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("url-->" + url);
                if (Utils.checkNumber(url)) {
                    //判断是不是电话
                    try {
                        Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + url));
                        startActivity(it);
                    } catch (Exception e) {
                        Toast.makeText(QinghaixiangmujieshaoActivity.this, "此设备暂不支持拨打电话", Toast.LENGTH_SHORT).show();
                    }
                } else if (url.startsWith("tel:")) {
                    try {
                        Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + url.substring(4, url.length())));
                        startActivity(it);
                    } catch (Exception e) {
                        Toast.makeText(QinghaixiangmujieshaoActivity.this, "此设备暂不支持拨打电话", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Opens the link in mWebview and clears its history so earlier followed links
                    // are dropped, then swaps which view is visible.
                    addImageClickListner(view);
                    mWebview.loadUrl(url);
                    mWebview.clearHistory();
                    web4.setVisibility(View.GONE);
                    mWebview.setVisibility(View.VISIBLE);
                }
                // Always returns true, so web4 never loads a link itself.
                return true;
            }
        });

        tv10 = (TextView) findViewById(R.id.qhsg_title1);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("青海时光");
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_set = (Button) findViewById(R.id.btn_set);

        btn_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initpopupwindow();
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back closes the activity only while web4 is showing. Otherwise mWebview steps
                // back, and at its first page web4 is restored.
                if(web4.getVisibility()==View.VISIBLE){
                    onBackPressed();
                }else{
                    if(mWebview.canGoBack()){
                        mWebview.goBack();
                    }else {
                        mWebview.setVisibility(View.GONE);
                        web4.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        intent = getIntent();
        id = intent.getStringExtra("id");
        whichList = intent.getIntExtra("whichList", 0);
        // Any whichList outside 0 to 3 leaves url empty.
        switch (whichList) {// 根据列表类型选择接口地址
            case 0:// 关于我们
                url = "/Qhsg/AboutWY/show/";
                break;
            case 1:// 新手指南
                url = "/Qhsg/NewHand/show/";
                break;
            case 2:// 信息动态
                url = "/Qhsg/Information/show/";
                break;
            case 3:// 青海项目
                url = "/Qhsg/QHProject/show/";
                break;
        }
        // The call button keeps its layout visibility until getInform finds a non-empty tel.
        dianhua = (ImageView) findViewById(R.id.dianhua);

    }

    @SuppressLint("NewApi")
    private void getInform() {
        // Common.getArgs supplies the base request parameters, and identity adds the item id.
        PathMap params = Common.getArgs(this);
        params.put("identity", id);
        HttpKit.create().get(this, url, params, new HttpPathMapResp() {
            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void success(PathMap pathmap) {
                Log.v("青海时光详情", "" + pathmap);
                // show_data supplies title, setup_date, description and tel.
                PathMap show_data = pathmap.getPathMap("show_data");
                tv10.setText(show_data.getString("title"));// 标题
                tv_time.setText(show_data.getString("setup_date"));
                // The decoding below runs in order, so &amp;lt; becomes a literal &lt; rather than
                // <. &nbsp; becomes an ideographic space, and &quot; becomes a single quote.
                web4.getSettings().setLayoutAlgorithm(
                        WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                // 还原转义的html内容
                html = pathmap.getPathMap("show_data")
                .getString("description").replace("&lt;", "<")
                        .replace("&gt;", ">").replace("&amp;", "&")
                        .replace("&nbsp;", "　").replace("&quot;", "'");
                web4.getSettings().setJavaScriptEnabled(true);
                // The onPageFinished handler set in findView injects the script again once the
                // content has loaded.
                addImageClickListner(web4);
                // Registers the bridge under imagelistner, the name the injected script calls.
                web4.addJavascriptInterface(new JavascriptInterface(QinghaixiangmujieshaoActivity.this), "imagelistner");
                // Loads with no base URL, placing the Content-Security-Policy meta tag ahead of
                // Utils.setWebHtml's output.
                web4.loadDataWithBaseURL(null, "<meta http-equiv=\"Content-Security-Policy\" content=\"script-src 'none'; object-src 'none'\">" + Utils.setWebHtml(html), "text/html", "utf-8", null);

                String tel = show_data.getString("tel");
                // The call button is shown and wired only for a non-null, non-empty tel.
                if (tel != null && !"".equals(tel)) {
                    dianhua.setVisibility(View.VISIBLE);
                    dianhua.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + tel));
                            Log.v("您要拨打的电话", "您要拨打的电话" + tel);
                            startActivity(intent);
                        }
                    });
                }
                // The animation is hidden only after every earlier step in this callback has
                // completed.
                imageViewanim.setVisibility(View.GONE);
            }

            @Override
            public void fail(HttpError error) {
                Toast.makeText(QinghaixiangmujieshaoActivity.this,
                        error.getMessage(), Toast.LENGTH_SHORT).show();
                imageViewanim.setVisibility(View.GONE);
            }
        });
    }

    private void setWebContent(String url) {
        web4.loadUrl(url);// 加载数据
        imageViewanim.setVisibility(View.GONE);
        web4.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                addImageClickListner(view);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                handler.cancel();
            }
        });
    }

    @SuppressLint("NewApi")
    public void onBackClick(View v) {

        if(web4.getVisibility()==View.VISIBLE){
            onBackPressed();
        }else{
            if(mWebview.canGoBack()){
                mWebview.goBack();
            }else {
                mWebview.setVisibility(View.GONE);
                web4.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Builds a new popup on each btn_set tap, 100 px narrower and 250 px shorter than the display;
     * for example, 1080x1920 gives 980x1670. It drops below the top view with a 100 px x offset.
     */
    private void initpopupwindow() {
        View v = LayoutInflater.from(this).inflate(
                R.layout.activity_set, null);
        System.out.println(getWindowManager().getDefaultDisplay().getHeight());
        pop = new PopupWindow(v,
                getWindowManager().getDefaultDisplay().getWidth() - 100,
                getWindowManager().getDefaultDisplay().getHeight() - 250);
        // A background drawable is set so that outside touches can dismiss the popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(android.R.style.Animation_Dialog);
        pop.setTouchable(true);
        pop.setFocusable(true);
        pop.setContentView(v);
        pop.showAsDropDown(findViewById(R.id.top), 100, 0);
        v.findViewById(R.id.genxin).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // genxin, zhuxiao and tuichu only show a toast, while guanyu opens GuanYuActivity.
                showToastMessage("版本更新");
            }
        });
        v.findViewById(R.id.guanyu).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(QinghaixiangmujieshaoActivity.this,
                        GuanYuActivity.class);
                startActivity(it);
            }
        });
        v.findViewById(R.id.zhuxiao).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showToastMessage("注销用户");
            }
        });
        v.findViewById(R.id.tuichu).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showToastMessage("退出系统");
            }
        });

    }

    // 注入js函数监听
    private void addImageClickListner(WebView web) {
        // 这段js函数的功能就是遍历所有的img节点，并添加onclick函数，在点击的时候调用本地java接口方法
        web.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)  " + "{"
                + "    objs[i].onclick=function()  " + "    {  "
                + "        window.imagelistner.openImage(this.src);  "
                + "    }  " + "}" + "})()");
    }

    /**
     * Only methods marked with the JavascriptInterface annotation can be called from page script
     * on API 17 and later.
     */
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            Log.i("wb", "放大了图片");
            //调用图片查看类
            List<String> list = new ArrayList<>();
            // Wraps the single tapped src in a list and passes it as the imagelist extra with
            // position 0.
            list.add(img);
            Intent it = new Intent(QinghaixiangmujieshaoActivity.this, Activiry_photolast.class);
            it.putExtra("position", 0);
            it.putStringArrayListExtra("imagelist", (ArrayList<String>) list);
            // Starts the viewer through the context given at construction, which is this activity.
            context.startActivity(it);
        }

    }

}
