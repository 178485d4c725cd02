/*
 * Shows the detail page for one community activity, chosen by the "id" intent extra, and lets the
 * user join it, call its organiser or reload it. getInform requests the record and its success
 * callback fills the text views, loads the description HTML into the web view, shows or hides the
 * winners block and appends a row per winning participant to ll through addList. The tv6 label
 * sends a join request (getInform1), the phone icon starts a call to the record's "tel", and a
 * pull-down clears the winner rows and repeats getInform. Tapping an image in the description
 * reaches JavascriptInterface.openImage through the "imagelistner" bridge, which opens a
 * single-image viewer.
 */
package com.bririvo.qinghai.shouye;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.Apps;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.HuodongxiangqingAdapter;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.ImageUtil;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.Utils;
import com.bririvo.qinghai.util.VTPageView;
import com.bririvo.ui.NetImageView;
import com.bririvo.ui.html.HtmlView;
import com.bririvo.util.PathMap;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class Huodongxiangqing extends BaseActivityNew implements
		OnClickListener {
	private Button btn_back;
	private Button btn_set;
	private SharedPreferences preferences;
	private HtmlView web_xiangqing;
	private ImageView imagephone;
	private PullToRefreshScrollView pull;
	private LinearLayout ll;
	private TextView tv1, tv2, tv3, tv5, tv6, tv7,huodong_title,tv8;
	private TextView tv;
	private TextView img_title;
	private NetImageView view;                                        
	private ViewPager viewPager;
	// Winner records gathered from the last load; onPullDownToRefresh clears it before reloading
	// so rows are not added twice.
	private List<PathMap> list_group1 = new ArrayList<PathMap>();
	private PopupWindow pop;
	private ImageView imageViewanim;
	private LinearLayout layout_md;
	private String id = "";
	// Holds "show_data" from the last successful load; it stays null until then, and onClick
	// depends on that.
	protected PathMap pathmap;
	private HuodongxiangqingAdapter adapter;
	private LinearLayout mNumLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodongxiangqing);
		findViews();
		getInform();
		// The district lists are read from preferences before the popup is built, because
		// initpopupwindow takes both lists as input.
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences, s_list);
		pop = MyPopVoid.initpopupwindow(pop, this, s_list, list_group,preferences);
		setListeners();
	}

	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>();

	private void findViews() {
		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		web_xiangqing = (HtmlView) findViewById(R.id.huodong_xiangqing);
		// The web view shows large single-column text with JavaScript on, which the image-click
		// script injected by addImageClickListner needs.
		web_xiangqing.getSettings().setTextSize(TextSize.LARGER);
		web_xiangqing.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);//设置为单列显示
		web_xiangqing.getSettings().setJavaScriptEnabled(true);
		addImageClickListner(web_xiangqing);
		// The name "imagelistner" must match window.imagelistner in the script built by
		// addImageClickListner.
		web_xiangqing.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
		web_xiangqing.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				// html加载完成之后，添加监听图片的点击js函数
				web_xiangqing.getSettings().setJavaScriptEnabled(true);
				super.onPageFinished(view, url);
				// The call made in findViews runs before any HTML is loaded, so it runs again here
				// to reach the img elements the page now holds.
				addImageClickListner(web_xiangqing);
			}
		});
		tv1 = (TextView) findViewById(R.id.tv_title);
		tv2 = (TextView) findViewById(R.id.huodong_date);
		tv3 = (TextView) findViewById(R.id.huodong_mode);
		tv5 = (TextView) findViewById(R.id.huodong_address);
		tv6 = (TextView) findViewById(R.id.huodong_canyu);
		tv7 = (TextView) findViewById(R.id.huodong_danwei);
		tv8= (TextView) findViewById(R.id.fabu_date);
		pull = (PullToRefreshScrollView) findViewById(R.id.huodongxiangqing_pull);
		ll = (LinearLayout) findViewById(R.id.huodongxiangqing_pull_item);
		layout_md = (LinearLayout) findViewById(R.id.layout_md);
		layout_md.setVisibility(View.GONE);
		preferences = Common.getSharedPreferences(getApplicationContext());
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_back = (Button) findViewById(R.id.btn_back);
		imagephone = (ImageView) findViewById(R.id.phone);
		imagephone.setOnClickListener(this);
		tv1.setText("活动详情");
		huodong_title = (TextView) findViewById(R.id.huodong_title);
		// Tapping the participation label sends the join request; the label is made visible only
		// when the record's isjoin is "Y".
		tv6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getInform1();
			}

			
		});
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//刷新监听
		pull.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Both the stored winners and their rows are cleared first, because getInform
				// appends to them rather than replacing them.
				list_group1.clear();
				ll.removeAllViews();
				getInform();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {

			}
		});

	}

	private void getInform() {
		PathMap map = Common.getArgs(this);
		// The activity id comes from the "id" extra of the launching intent, added to the common
		// arguments from Common.getArgs.
		map.put("identity", this.getIntent().getStringExtra("id"));
		HttpKit.create().get(this, "/BusinessCenter/LiveForum/show/alt/json", map, new HttpPathMapResp() {

			@Override
			public void success(PathMap path) {
				Log.i("wb", "活动详情" + path);
				// The pull indicator and the loading animation are stopped in both callbacks, so
				// neither stays visible after a reply.
				pull.onRefreshComplete();
				imageViewanim.setVisibility(View.GONE);
				pathmap = path.getPathMap("show_data");
				// The phone icon is hidden when tel is null or empty; it stays visible otherwise
				// and onClick then dials the number.
				if(pathmap.getString("tel") == null||"".equals(pathmap.getString("tel"))){
					imagephone.setVisibility(View.GONE);	
				}
				huodong_title.setText(pathmap.getString("title"));
				tv2.setText(pathmap.getString("HDTime"));//时间
				tv3.setText(pathmap.getString("HDWay"));//方式
				tv5.setText(pathmap.getString("HDAdress"));//地址
				tv7.setText(pathmap.getString("company"));//举办方
				tv8.setText(pathmap.getString("setup_date"));//发布日期
				//我有没有参与
				try {
					// When isjoin is "Y", the winners block is shown only if prizelist has at
					// least one entry. If isjoin or prizelist is absent, the exception is caught
					// and printed and the fields below still load.
					if(pathmap.getString("isjoin").equals("Y")){
						tv6.setVisibility(View.VISIBLE);
						List<PathMap>list = new ArrayList<PathMap>();
						if(pathmap.getList("prizelist", PathMap.class).size()>0){
							layout_md.setVisibility(View.VISIBLE);
						}else{
							layout_md.setVisibility(View.GONE);
						}
					}else{
						layout_md.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The description comes entity-escaped and is unescaped in this order; because
				// &amp; is replaced after &lt;, "&amp;lt;" becomes the literal text "&lt;" rather
				// than "<". &nbsp; turns into an ideographic space and &quot; into a single quote.
				String html = pathmap.getString("description").replace("&lt;","<").replace("&gt;",">").replace("&amp;","&").replace("&nbsp;","\u3000").replace("&quot;", "'");
				Log.i("wb", "详情"+pathmap.getString("description"));
				// The meta tag sets a content policy with script-src and object-src 'none' for the
				// loaded page, which then passes through Utils.setWebHtml with no base URL.
				web_xiangqing.loadDataWithBaseURL(null, "<meta http-equiv=\"Content-Security-Policy\" content=\"script-src 'none'; object-src 'none'\">" + Utils.setWebHtml(html), "text/html", "utf-8", null);
				List<PathMap>show_data = new ArrayList<PathMap>();
				// Winner rows are added only when prizelist is present and the "show" flag equals
				// "1"; otherwise ll stays empty.
				if (pathmap.get("prizelist") != null&& pathmap.getString("show").equals("1")) {
					show_data.addAll(pathmap.getList("prizelist",PathMap.class));
					list_group1.addAll(show_data);
					Log.i("wbwb", list_group1.toString());
					addList(list_group1);
				}
			}

			@Override
			public void fail(HttpError error) {
				pull.onRefreshComplete();
				imageViewanim.setVisibility(View.GONE);
				Log.i("wb", "失败方法" + error.toString());
				Toast.makeText(Huodongxiangqing.this, error.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	// Builds a paging view from one image view per record, using the orange and white drawables as
	// the selected and unselected page dots.
	private void initguanggao(List<PathMap>path) {
		VTPageView aPage = new VTPageView(viewPager, mNumLayout, setMarketingCampaignData(path), this.getApplicationContext());
		aPage.changePointSelectedImg(R.drawable.orange, R.drawable.white);
		aPage.initViewPager();
	}
	/**
	 * 设置广告图片
	 */
	protected List<View> setMarketingCampaignData(List<PathMap> path) {
		// Each view is tagged with its full image URL. It shows no_pic when thumbnail is empty or
		// the SD cache lookup returns false.
		List<View> advPics = new ArrayList<View>();
		for (int i = 0; i < path.size(); i++) {
			ImageView img = new ImageView(this);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			img.setTag(Apps.imageUrl()+ path.get(i).getString("thumbnail"));

			if (!path.get(i).getString("thumbnail").equals("")) {

				if (!ImageUtil.IMAGE_SD_CACHE.get(Apps.imageUrl()+ path.get(i).getString("thumbnail"), img)) {
					img.setImageResource(R.drawable.no_pic);
				}
			} else {
				img.setImageResource(R.drawable.no_pic);
			}
			img.setScaleType(ScaleType.FIT_XY);
			advPics.add(img);
		}
		return advPics;
	}

	// 报名参与活动
	private void getInform1() {
		// The join request carries the activity id, the saved token and the saved group identity,
		// each defaulting to "" when not stored.
		PathMap map = new PathMap();
		map.put("list_identity", this.getIntent().getStringExtra("id"));
		map.put("token", preferences.getString("_token", ""));
		map.put("street_identity", preferences.getString("_group_identity", ""));
		HttpKit.create().get(this,"/BusinessCenter/LiveForum/addJoin/alt/json", map, new HttpPathMapResp() {

			@Override
			public void success(PathMap result) {
				imageViewanim.setVisibility(View.GONE);
				// The reply's message is shown as a toast whether the join was accepted or refused
				// by the server.
				showToastMessage(result.getString("message"));
			}

			@Override
			public void fail(HttpError result) {
				imageViewanim.setVisibility(View.GONE);
				Log.i("wb", "失败方法1111" + result.toString());
				showToastMessage(result.getMessage());
			}
		});
	}

	// 获奖名单
	private void addList(List<PathMap> list) {
		// An empty list leaves ll and layout_md unchanged.
		if(list.size() == 0)
			return ;
		for (int i = 0; i < list.size(); i++) {
			View view = View.inflate(getApplicationContext(),R.layout.huodongjinxing_layout, null);
			layout_md.setVisibility(View.VISIBLE);
			TextView tv_title = (TextView) view.findViewById(R.id.huodongjinxing_name);
			NetImageView tv_image = (NetImageView) view.findViewById(R.id.huodongjinxing_img);
			TextView iszhongjiang= (TextView) view.findViewById(R.id.iszhongjiang);
			tv_title.setText(list.get(i).getString("fullname"));
			// head_portrait may hold several paths separated by "|"; only the first is loaded, so
			// "a.jpg|b.jpg" loads the image base URL plus "a.jpg".
			tv_image.load(Apps.imageUrl() + list.get(i).getString("head_portrait").split("\\|")[0]);
			if(list.get(i).getString("is_prize").equals("Y")){
				iszhongjiang.setVisibility(View.GONE);
				
			}else{
				iszhongjiang.setVisibility(View.GONE);
			}
			// Every row is inflated, but only participants whose is_prize is "Y" are added to ll.
			if(list.get(i).getString("is_prize").equals("Y")){
				ll.addView(view);
			}
		}
	}
	private void setListeners() {
		btn_set.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.showAsDropDown(v);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone:
			// Before the first successful load there is no number to call, so the tap is ignored.
			if (pathmap == null) {
				break;
			}
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			// ACTION_CALL starts the call directly, without opening the dialer first.
			intent.setData(Uri.parse("tel:" + pathmap.getString("tel")));
			startActivity(intent);
			break;
		}
	}
	/**
	 *配置监听
	 */
	private void addImageClickListner(WebView view) {
		// Gives every img element in the current page an onclick that passes the image's src to
		// the Java bridge.
		view.loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\"); " + "for(var i=0;i<objs.length;i++)  " + "{" + "    objs[i].onclick=function()  " + "    {  " + "          window.imagelistner.openImage(this.src);  " + "    }  " + "}" + "})()");
	}
	/**
	 * 获取ArrayList<String> img_url并传值
	 */
	public class JavascriptInterface {
		/**
		 * Context used to start the viewer; the activity passes itself in findViews.
		 */
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			// The viewer receives a list holding only the tapped image, with position 0 selecting
			// it.
			List<String> imageurllists = new ArrayList<String>();
			imageurllists.add(img);
			Intent intent = new Intent(Huodongxiangqing.this,Activiry_photolast.class);
			intent.putExtra("position", 0);//点击位置传值。0代表一张图片。
			intent.putStringArrayListExtra("imagelist", (ArrayList<String>) imageurllists);// 注意传递strarray.
			context.startActivity(intent);
		}
	}
}
