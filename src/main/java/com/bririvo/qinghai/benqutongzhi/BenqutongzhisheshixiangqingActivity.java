/*
 * Shows the details of one facility, fetched from the server by the "identity" intent extra, and
 * renders its HTML description in a WebView. onCreate wires the views, starts the request and
 * builds the drop-down popup from shared preferences. The success callback fills show_data and
 * shareContent, which the phone and share click handlers read later. After each page load a script
 * adds an onclick to every image that calls back through the JavaScript bridge into an image
 * viewer. Links tapped in the page are either dialed or hide the WebView.
 */
package com.bririvo.qinghai.benqutongzhi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.shouye.Activiry_photolast;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.Utils;
import com.bririvo.util.PathMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Suppressed because JavaScript is turned on for the WebView and a JavaScript bridge is added to
 * it.
 */
@SuppressLint({"NewApi","SetJavaScriptEnabled"})
public class BenqutongzhisheshixiangqingActivity extends BaseActivityNew {
	// Replaced by the response's "show_data" object on success; until then the phone click reads
	// from this empty map.
	private PathMap show_data = new PathMap();
	private WebView tv_content;// 内容
	private TextView tv_time;// 时间
	private Button bt;
	private Button btn_set;
	private TextView tv_title;
	private PopupWindow pop;
	private SharedPreferences share;
	// Filled from shared preferences by MyPopVoid in onCreate and handed, with s_list, to the
	// popup.
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>();
	private TextView tel;
	private RelativeLayout rl_zan;
	private RelativeLayout rl_fenxiang;
	private TextView tv_name;
	private ImageView img;
	private SharedPreferences preferences;
	private int street_identity;
	private ImageView imageViewanim;// 动画的ImageView
	private Intent intent;
	private String identity;
	// Plain-text form of the description for sharing; stays null until the request succeeds.
	private String shareContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setView must run before setListener and getInfo, because both use the views it looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_benqutongzhixiangqing);
		 ShareSDK.initSDK(getApplicationContext());
		setView();
		// Assigned before getInfo, since both request callbacks hide this view.
		imageViewanim = (ImageView) findViewById(R.id.animimageview);//设置动画
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		setListener();
		getInfo();
		share = Common.getSharedPreferences(BenqutongzhisheshixiangqingActivity.this);
	    list_group = MyPopVoid.xiaoquList_group(share, list_group);
		s_list = MyPopVoid.xiaoquList_s(share, s_list);
		pop = MyPopVoid.initpopupwindow(pop, BenqutongzhisheshixiangqingActivity.this, s_list, list_group,share);
	}

	private void setView() {

		preferences = Common.getSharedPreferences(getApplicationContext());
		// The preference must hold an integer string; the "" default makes parseInt throw
		// NumberFormatException.
		street_identity = Integer.parseInt(preferences.getString("_group_identity", ""));
		bt = (Button) findViewById(R.id.btn_back);
		btn_set = (Button) findViewById(R.id.btn_set);

		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_title.setText("设施详情");

		rl_fenxiang = (RelativeLayout) findViewById(R.id.benqutongzhidetail_fenxiang);
		rl_fenxiang.setOnClickListener(click);
		intent = getIntent();
		identity = intent.getStringExtra("identity");
		tv_name = (TextView) findViewById(R.id.benqugonggao_title);
		tv_content = (WebView) findViewById(R.id.benqutongzhi);
		tv_content.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		tv_content.getSettings().setJavaScriptEnabled(true);
		Utils.setWebSetting(tv_content);
		// 自适应屏幕
		tv_content.getSettings().setBuiltInZoomControls(false);
		tv_content.getSettings().setUseWideViewPort(false);

		tv_content.getSettings().setLoadWithOverviewMode(false);
		tv_content.getSettings().setJavaScriptEnabled(true);
		// The name "imagelistner" must match the object the injected script calls as
		// window.imagelistner.
		tv_content.addJavascriptInterface(new JavascriptInterface(
				BenqutongzhisheshixiangqingActivity.this), "imagelistner");
		tv_content.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageFinished(view, url);
				// The script is injected only after the page finishes, so every img element
				// already exists when it runs.
				addImageClickListner(view);
			}

			/**
			 * 电话号码和tel链接直接拨打，其他链接隐藏内容
			 * */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("url-->" + url);
				// When Utils.checkNumber accepts the URL, the whole URL is used as the number
				// after the "tel:" prefix.
				if (Utils.checkNumber(url)) {
					try {
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + url));
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(
								BenqutongzhisheshixiangqingActivity.this,
								"此设备暂不支持拨打电话", Toast.LENGTH_SHORT).show();
					}
				} else {
					// For "tel:12345", substring(4) drops "tel:" and dials "12345"; any other link
					// hides the whole WebView.
					if (url.substring(0, 3).equals("tel")) {
						try {
							Intent intent = new Intent(
									Intent.ACTION_CALL,
									Uri.parse("tel:"
											+ url.substring(4,
													url.length())));
							startActivity(intent);
						} catch (Exception e) {
							Toast.makeText(
									BenqutongzhisheshixiangqingActivity.this,
									"此设备暂不支持拨打电话",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						tv_content.setVisibility(View.GONE);
					}
				}

				// Returning true means the WebView never navigates on its own; every link ends in
				// one of the branches above.
				return true;
			}
		});

		tel = (TextView) findViewById(R.id.benqu_detail_tel);
		tel.setOnClickListener(click);
		tv_time = (TextView) findViewById(R.id.benqugonggao_time);
	}

	private void getInfo() {

		PathMap args = Common.getArgs(this);
		// The identity extra is appended to the path, and the common args from Common.getArgs go
		// with it.
		HttpKit.create().get(this,
						"/Client/WYInfor/ssinformation/identity/"	+ getIntent().getStringExtra("identity"), args,
				new HttpPathMapResp() {
					@Override
					public void success(PathMap path) {
						Log.i("物业设施详情", "" + path);
						show_data = path.getPathMap("show_data");
						tv_name.setText(path.getPathMap("show_data").getString("title"));
						tv_time.setText(path.getPathMap("show_data").getString("setup_date"));
						Utils.setWebSetting(tv_content);
						
						// &lt; and &gt; are replaced before &amp;, so a double-escaped "&amp;lt;"
						// becomes "&lt;" rather than "<". &nbsp; becomes an ideographic space and
						// &quot; a single quote.
						String html_value= show_data.getString("description").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").replace("&nbsp;", "　").replace("&quot;", "'");
						shareContent=htmlToStr(html_value);
						
						// The same decoded markup is rebuilt from the response and prefixed with a
						// Content-Security-Policy meta tag. The null base URL means relative links
						// have no base.
						tv_content.loadDataWithBaseURL(null, "<meta http-equiv=\"Content-Security-Policy\" content=\"script-src 'none'; object-src 'none'\">" + path
								.getPathMap("show_data").getString("description").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").replace("&nbsp;", "　").replace("&quot;", "'"),
								"text/html", "utf-8", null);
						Log.i("18", path.getPathMap("show_data").getString("description"));
						// The loading animation is hidden on both success and failure.
						imageViewanim.setVisibility(View.GONE);
					}

					@Override
					public void fail(HttpError result) {
						imageViewanim.setVisibility(View.GONE);
						Toast.makeText(BenqutongzhisheshixiangqingActivity.this,result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});
	}

	// Each img gets an onclick that passes its own src to the bridge. This runs after every page
	// load, so handlers are reassigned if the page reloads.
	private void addImageClickListner(WebView view) {
		// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是发响应的时候报调用此函数
		view.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{    "
				+ "objs[i].onclick=function()  " + "    {  "
				+ "        window.imagelistner.openImage(this.src);  "
				+ "    }  " + "}" + "})()");
	}

	// Exposed to page scripts; the context is the activity passed in setView and is used to start
	// the viewer.
	public class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			List<String> imageurllists = new ArrayList<String>();
			imageurllists.add(img);
			Intent intent = new Intent(
					BenqutongzhisheshixiangqingActivity.this,
					Activiry_photolast.class);
			intent.putExtra("position", 0);
			intent.putStringArrayListExtra("imagelist",
					(ArrayList<String>) imageurllists);
			context.startActivity(intent);
		}
	}

	private void setListener() {
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BenqutongzhisheshixiangqingActivity.this.finish();
			}
		});
		btn_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// pop is built at the end of onCreate, so it exists before any click can reach
				// here.
				pop.showAsDropDown(v);
			}
		});
	}

	// 点击监听
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves both the phone text and the share area, chosen by view id.
			int i = v.getId();
			switch (i) {
			case R.id.benqu_detail_tel:
				
			// 打电话
				try {
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// has to place the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + show_data.getString("tel")));
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(BenqutongzhisheshixiangqingActivity.this,"此设备无法拨打电话!",1000).show();
				}
				break;
			case R.id.benqutongzhidetail_fenxiang:
				// 分享
				showShare(false, null,tv_name.getText().toString(),shareContent,"");//显示分享的界面
				break;
			}
		}
	};

	//一键分享
    private void showShare(boolean silent, String platform ,String title,String content,String image) {
    	 // Builds a share from the title and plain-text content and uses the app icon as the
    	 // image. The icon is first copied from assets to a file on external storage, because the
    	 // share is given a file path.
    	 OnekeyShare oks = new OnekeyShare();
         // 分享标题
         oks.setTitle(title);
         // 分享文本
         oks.setText(content);
        // 将assets中的图标写入SD卡，作为分享图片
        AssetManager an=getAssets();
        try {
            InputStream is = an.open("qinghai_icon.png");

            Bitmap bitmap = BitmapFactory.decodeStream(is);

            File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "imageCache" + File.separator + "qinghai_icon.png");

            //png类型


            FileOutputStream fOut = null;

                  try {

                  // createNewFile does not create the imageCache directory; if it is missing, an
                  // IOException is caught and fOut stays null.
                  f.createNewFile();

                    fOut = new FileOutputStream(f);

                   } catch (Exception e) {

                    e.printStackTrace();

                   }

                   if (fOut != null) {

                   // PNG is lossless, so the quality value of 100 has no effect.
                   bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

                   try {

                   fOut.flush();

                    fOut.close();

                   } catch (IOException e) {

                    e.printStackTrace();

                   }

                   }
        } catch (IOException e) {
            e.printStackTrace();
        }




        // The path is set even if writing the file failed above.
        oks.setImagePath(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "imageCache" + File.separator + "qinghai_icon.png");
         oks.setUrl("http://203.0.113.1:7777/qinghaishiguang");
        oks.setTitleUrl("http://203.0.113.1:7777/qinghaishiguang"); //点击title后打开的链接

         // 设置静默分享（为true时不显示分享编辑页直接分享）
         oks.setSilent(silent);

         // With a null platform the user picks the target in the share UI.
         if(platform != null) {
             oks.setPlatform(platform);
         }

        // 启动分享GUI
        oks.show(this);
   }

	/** 将Html标签去除，转为String */
	private String htmlToStr(String htmlStr) {
	      String inputString = "";
	      boolean iskeep = true;
	      if (htmlStr != null) {
	         char[] inputChar = null;
	         inputChar = htmlStr.replace("\"", "").toCharArray();
	         for (char que : inputChar) {
	            // 把不是html标签的字符添加到输出中
	            if (que == '<') {
	               iskeep = false;
	            } else if (que == '>') {
	               iskeep = true;
	            } else if (iskeep) {
	               inputString += que;
	            }
	         }
	         return inputString.toString();
	      }
	      return null;
	   }
    //停止
    @Override
    protected void onDestroy() {
        // Pairs with the initSDK call in onCreate.
        ShareSDK.stopSDK(getApplicationContext());
        super.onDestroy();
    }
}
