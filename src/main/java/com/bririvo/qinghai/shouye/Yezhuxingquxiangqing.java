/*
 * Shows the detail page of one interest group. onCreate binds the views, loads the group from the
 * server and builds the settings popup from stored preferences. The loaded description has its
 * HTML entities decoded and is rendered in the web view. A tag-stripped copy of the description is
 * kept in shareContent for the share dialog. Images in the page get injected click handlers that
 * call a JavaScript bridge to open a photo viewer, and a successful praise reloads the details so
 * the shown count updates.
 */
package com.bririvo.qinghai.shouye;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.bririvo.qinghai.personalcenter.GuanYuActivity;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.Utils;
import com.bririvo.ui.html.HtmlView;
import com.bririvo.util.PathMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class Yezhuxingquxiangqing extends BaseActivityNew {
	private TextView addPraisenum,tv10, tv_title, company,join,yezhuxingq_time;
	private Button btn_set, btn_back;
	private ImageView dianhua;
	private String id = "";
	// Assigned in findView, so every later step that reads stored values (the join request, the
	// praise request, the popup builders) depends on findView having run first.
	private SharedPreferences preferences;
	private HtmlView web5;
	private PopupWindow pop;
	private TextView addPraise, setup_date;
	// Group entries and their display strings read from preferences by MyPopVoid and used to fill
	// the settings popup.
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>();
	private String identity;
	private ImageView imageViewanim;
	private RelativeLayout rl_fenxiang;
	private RelativeLayout rl_zan;
	// Plain-text form of the description, set only after the detail request succeeds; until then a
	// share sends null content.
	private String shareContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yezhuxingqu_xiangqing);
		ShareSDK.initSDK(getApplicationContext());
		// findView must run before the other calls because it assigns preferences and the views
		// that getInform's callbacks write into.
		findView();
		getInform();
		setListeners();
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences, s_list);
		pop = MyPopVoid.initpopupwindow(pop, this, s_list, list_group,
				preferences);
		setListeners();
	}

	@SuppressLint("NewApi")
	private void findView() {
		yezhuxingq_time=(TextView) findViewById(R.id.yezhuxingq_time);
		imageViewanim=(ImageView) findViewById(R.id.animimageview);
		MyAnim anim=new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		// JavaScript is enabled and the bridge is registered under the name imagelistner, which
		// the script injected by addImageClickListner calls.
		web5 = (HtmlView) findViewById(R.id.yezhuxingqu_xiangqing);
		web5.getSettings().setJavaScriptEnabled(true);
		// This first injection runs before any page is loaded, so the call in onPageFinished is
		// the one that reaches the description's images.
		addImageClickListner(web5);
	    web5.addJavascriptInterface(new JavascriptInterface(Yezhuxingquxiangqing.this), "imagelistner"); 
		web5.setWebViewClient(new WebViewClient() {
	   		@Override
	           public void onPageFinished(WebView view, String url) {
	   			// Handlers are attached again after every load because each loadDataWithBaseURL
	   			// replaces the document and its img elements.
	   			web5.getSettings().setJavaScriptEnabled(true);
	              super.onPageFinished(view, url);
	              addImageClickListner(web5);
	          }
	   	}); 
		addPraise = (TextView) findViewById(R.id.addPraise);
		tv10 = (TextView) findViewById(R.id.yezhuxingqu_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_back = (Button) findViewById(R.id.btn_back);
		company  = (TextView)findViewById(R.id.tv4);
		//分享
		rl_fenxiang=(RelativeLayout) findViewById(R.id.yezhuxingqu_fenxiang);
		// The share row, the praise row and the praise count all use the shared click listener,
		// which dispatches on the view id.
		rl_fenxiang.setOnClickListener(click);
		//赞
		rl_zan=(RelativeLayout) findViewById(R.id.yezhuxingqu_zan);
		addPraisenum = (TextView) findViewById(R.id.addPraisenum);
		addPraisenum.setOnClickListener(click);
		rl_zan.setOnClickListener(click);
		preferences = Common.getSharedPreferences(getApplicationContext());
		identity = getIntent().getStringExtra("identity");
		join = (TextView) findViewById(R.id.tv3);
		join.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getInform1();
			}
		});
		setup_date = (TextView) findViewById(R.id.tv5);
		//兴趣
		tv_title.setText("兴趣小组");
		btn_set.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 pop.showAsDropDown(v); 
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		addPraise.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				zan();
			}
		});
		// getExtras() returns null when the intent has no extras, so the launching intent must
		// carry an "id" extra.
		id = getIntent().getExtras().getString("id");
		dianhua = (ImageView) findViewById(R.id.dianhua);
	}
	
	// Requests the group's details and, on success, fills the title, praise count, company and
	// dates, shows or wires the join and call controls, and renders the description.
	private void getInform() {
		PathMap args = Common.getArgs(this);
		// The "id" extra is sent under the key "identity".
		args.put("identity", getIntent().getStringExtra("id"));
        HttpKit.create().get(this, "/BusinessCenter/LiveForum/show", args, new HttpPathMapResp() {
	
	            public void success(PathMap result) {
	            	Log.v("",""+result);
	            	imageViewanim.setVisibility(View.GONE);
	            	PathMap show_data = result.getPathMap("show_data");
	            	tv10.setText(show_data.getString("title"));
	            	addPraisenum.setText(show_data.getString("zhannum"));
	            	company.setText(show_data.getString("company"));
	            	setup_date.setText(show_data.getString("setup_date"));
	            	// Keeps the first ten characters of setup_date; a value shaped like yyyy-MM-dd
	            	// HH:mm:ss becomes yyyy-MM-dd, and a value shorter than ten characters throws
	            	// StringIndexOutOfBoundsException.
	            	yezhuxingq_time.setText(show_data.getString("setup_date").substring(0,10));
	            	// Join is made visible only when isjoin is exactly "Y"; any other value leaves
	            	// the layout's own visibility unchanged.
	            	if(show_data.getString("isjoin").equals("Y")){
	            		join.setVisibility(View.VISIBLE);
	            	}
	            	Utils.setWebSetting(web5);
	    			String html = result.getPathMap("show_data").getString("description");
	    			// The replacements run in order, so "&amp;lt;" becomes "&lt;" and is not
	    			// decoded a second time. "&nbsp;" becomes a full-width space, and "&quot;"
	    			// becomes a single quote.
	    			String html1 = html.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").replace("&nbsp;", "　").replace("&quot;", "'");
	    			// A null base URL and a Content-Security-Policy meta tag placed before the
	    			// wrapped HTML limit which scripts and plugins the description can load.
	    			web5.loadDataWithBaseURL(null,
							"<meta http-equiv=\"Content-Security-Policy\" content=\"script-src 'none'; object-src 'none'\">"
							+ Utils.setWebHtml(html1),
							"text/html", "utf-8", null);
	    			Log.i("14", result.getPathMap("show_data").getString("description"));
	    			//分享，取出详情中的内容
	    			String shengxisn = show_data.getString("description")
					.replace("&lt;", "<").replace("&gt;", ">")
					.replace("&amp;", "&").replace("&nbsp;", "　")
					.replace("&quot;", "'");
	    			// The same decoding as above, then tag stripping, gives the text that the
	    			// share action sends.
	    			shareContent = htmlToStr(shengxisn);
					
					// 点击拨打电话
					final String tel = show_data.getString("tel");//联系电话
					// The phone icon appears only for a non-empty number; ACTION_CALL dials at
					// once and needs the CALL_PHONE permission.
					if (tel != null && !"".equals(tel)) {
						dianhua.setVisibility(View.VISIBLE);
						dianhua.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 用intent启动拨打电话
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + tel));
								Log.v("您要拨打的电话","您要拨打的电话"+tel);
								startActivity(intent);
							}
						});
					}
					imageViewanim.setVisibility(View.GONE);
					
			        }

	
	            public void fail(HttpError result) {
	            	imageViewanim.setVisibility(View.GONE);
	    	        		Toast.makeText(Yezhuxingquxiangqing.this,
	    	        				result.getMessage(), Toast.LENGTH_SHORT).show();
	    	    		imageViewanim.setVisibility(View.GONE);
	            	
	            }
	      });
	}
	
	// Asks the server to add the current user to this group, sending the group id with the stored
	// token and group identity from preferences, then toasts the server's message or error.
	private void getInform1() {
        PathMap args = new PathMap();
        args.put("list_identity", id);
        args.put("token", preferences.getString("_token", ""));
        args.put("street_identity", preferences.getString("_group_identity", ""));
        HttpKit.create().get(this, "/BusinessCenter/LiveForum/addJoin/alt/json", args, new HttpPathMapResp() {
            public void success(PathMap result) {
        			imageViewanim.setVisibility(View.GONE);
	            	showToastMessage(result.getString("message"));
                   }
          
            public void fail(HttpError result) {
            	imageViewanim.setVisibility(View.GONE);
            	showToastMessage(result.getMessage());
            }});
	}

	public void onBackClick(View v) {
		onBackPressed();
	}

	// Builds a settings popup sized to the screen width minus 100 and the height minus 250, shows
	// it 100 pixels to the right under the top bar, and wires its four items to toasts or to the
	// about screen.
	private void initpopupwindow() {
		View fact = LayoutInflater.from(this).inflate(R.layout.activity_set,
				null);
		System.out.println(getWindowManager().getDefaultDisplay().getHeight());
		 pop = new PopupWindow(fact,
				getWindowManager().getDefaultDisplay().getWidth() - 100,
				getWindowManager().getDefaultDisplay().getHeight() - 250);
		// A non-null background lets the popup close when the user touches outside it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(android.R.style.Animation_Dialog);
		pop.setTouchable(true);
		pop.setFocusable(true);
		pop.setContentView(fact);
		pop.showAsDropDown(findViewById(R.id.top), 100, 0);
		fact.findViewById(R.id.genxin).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showToastMessage("版本跟新");
			}
		});
		fact.findViewById(R.id.guanyu).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Yezhuxingquxiangqing.this,GuanYuActivity.class);
				startActivity(intent);
			}
		});
		fact.findViewById(R.id.zhuxiao).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showToastMessage("注销用户");
			}
		});
		fact.findViewById(R.id.tuichu).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showToastMessage("退出系统");
			}
		});
	}
	
	/**
	 * 一键分享
	 * @param platform 显示分享平台，传空调用平台九宫格
	 * @param title 分享标题
	 * @param content 分享内容
	 */
	private void showShare(boolean silent, String platform,String title,String content,String image) {
		// Copies the bundled icon from assets to imageCache on external storage so the share
		// dialog can attach it by file path.
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(title);
		oks.setText(content);
		AssetManager am = getAssets();//管理器的类
		try {
			InputStream is = am.open("qinghai_icon.png");
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator+"imageCache"+File.separator+"qinghai_icon.png");
			FileOutputStream fOut = null;
			try {
			    // createNewFile throws if the imageCache folder does not exist; the exception is
			    // caught, fOut stays null, no image is written, and the path is still passed on
			    // below.
			    f.createNewFile();
			    fOut = new FileOutputStream(f);
			} catch (Exception e) {
			    e.printStackTrace();
			} 
			if (fOut != null) {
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
		oks.setImagePath(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator+"imageCache"+File.separator+"qinghai_icon.png");
		oks.setUrl("http://203.0.113.10:7777/qinghaishiguang");
		oks.setTitleUrl("http://203.0.113.10:7777/qinghaishiguang");
		oks.setSilent(silent);
		// A null platform leaves the choice to the user through the platform grid, as the Javadoc
		// says; a named platform shares to it directly.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.show(this);
	}
	// Sends a praise for this group. On success it toasts the message and calls getInform again,
	// so the praise count on screen is refreshed from the server.
	private void zan() {
		PathMap args = Common.getArgs(getApplicationContext());
		args.put("list_identity", getIntent().getStringExtra("id"));
		args.put("token", preferences.getString("_token", ""));
		HttpKit.create().get(this, "/BusinessCenter/LiveForum/addzhan/alt/json", args,
				new HttpPathMapResp() {

		            public void success(PathMap result) {
		            		showToastMessage(result.getString("message"));
			            	getInform();
					}

		            public void fail(HttpError result) {
		            	showToastMessage(result.getMessage());
		            	
					}
				});
	}
	@Override
	protected void onDestroy() {
		// Pairs with ShareSDK.initSDK in onCreate.
		ShareSDK.stopSDK(getApplicationContext());
		super.onDestroy();
	}
	private void setListeners() {
		 btn_set.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 pop.showAsDropDown(v);  
			}
		});
	}
	// Drops every double quote, then keeps only characters outside angle brackets, e.g. "<a
	// href="x">Go</a>" becomes "Go". Null input returns null, and text after an unclosed "<" is
	// dropped.
	private String htmlToStr(String htmlStr) {
		String textStr = "";
		boolean flag = true;//定义是否在某字符前
		if (htmlStr == null) {
			return null;
		}
		htmlStr = htmlStr.replace("\"", "");
		//以<开头忽略掉之前的字符串，以>开头拼接字符串
		char[] chars = htmlStr.toCharArray();
		for (char a : chars) {
			if (a == '<') {
				flag = false;
			} else if (a == '>') {
				flag = true;
			} else {
				if (flag) {
					textStr += a;
				}
			}
		}
		return textStr.toString();
	}
	
	/**
	 * 为webview的图片添加监听
	 * @param webView
	 */
	private void addImageClickListner(WebView webView) {
		    // Sets an onclick on every img in the current document that passes the image's src to
		    // the bridge's openImage.
		    webView.loadUrl("javascript:(function(){" +
		            "var objs = document.getElementsByTagName(\"img\"); " +
		            " for(var i=0;i<objs.length;i++)  " +
		            " {    " +
		            "     objs[i].onclick=function()  " +
		            "     {  " +
		            "         window.imagelistner.openImage(this.src);  " +
		            "     }  " +
		            " }" +
		            "})()");
	}

	public class JavascriptInterface {
		    private Context context;
		    
		    public JavascriptInterface(Context context) {
		        this.context = context;
		    }
		    @android.webkit.JavascriptInterface
		    public void openImage(String img) {
		        List<String> imageurllists = new ArrayList<String>();
		        imageurllists.add(img);
		        Intent intent = new Intent(Yezhuxingquxiangqing.this,Activiry_photolast.class);
		        intent.putExtra("position", 0);
		        intent.putStringArrayListExtra("imagelist", (ArrayList<String>)imageurllists);
		        context.startActivity(intent);
		    }
	}

	@SuppressLint("NewApi")
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both the praise row and the praise count send a praise; the share row opens the
			// share dialog with the shown title and shareContent.
			switch (v.getId()) {
			case R.id.yezhuxingqu_zan:
			case R.id.addPraisenum:
				zan();
				break;
			case R.id.yezhuxingqu_fenxiang:
				showShare(false, null,tv10.getText().toString(),shareContent,"");
				break;
			default:
				break;
			}

		}
	};
}
