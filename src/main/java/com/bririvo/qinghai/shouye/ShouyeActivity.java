/*
 * Runs the home screen of a community app. It shows a header carousel of adverts, a marquee line,
 * a paged grid of entry tiles with unread-count badges, and a list of community notices that grows
 * a page at a time. Data arrives through a chain of HTTP calls: getImgInfo, then getNumber, then
 * getTZ, then getGonggongLanmu1, which rebuilds the grid and sets its badges. Pull-down and the
 * two community-switch callbacks reset the shared page, advert and view state and start that chain
 * again. On start it also checks the installed version against the server, and it can download an
 * APK and open the installer only when the APK's signatures match the installed app.
 */
package com.bririvo.qinghai.shouye;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.service.impl.ImageSDCardCache;
import cn.trinea.android.common.service.impl.ImageSDCardCache.OnImageSDCallbackListener;
import cn.trinea.android.common.service.impl.RemoveTypeLastUsedTimeFirst;
import cn.trinea.android.common.util.ObjectUtils;

import com.bririvo.AppConfig;
import com.bririvo.kits.Apps;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.VTPageViewS;
import com.bririvo.qinghai.VTPageViewS.textCallBack;
import com.bririvo.qinghai.linshi.CustomMarqueeTextView;
import com.bririvo.qinghai.linshi.Info;
import com.bririvo.qinghai.linshi.MyDialog;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.linshi.MyPopVoid.OtherChooseXqCallBack;
import com.bririvo.qinghai.ownermanager.QuestionListActivity;
import com.bririvo.qinghai.shouye.MainTabActivity.chooseXqCallBack;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.ImageUtil;
import com.bririvo.qinghai.util.ImageUtil.MyFileNameRule;
import com.bririvo.qinghai.util.MyUtils;
import com.bririvo.qinghai.util.SquareLayout;
import com.bririvo.qinghai.util.UtilPhoto;
import com.bririvo.qinghai.util.VTPageView;
import com.bririvo.qinghai.util.VTPageView.heightCallBack;
import com.bririvo.qinghai.yaoyiyao.HuoDongListActivity;
import com.bririvo.util.PathMap;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The activity's own OnClickListener handles only the two buttons of the update popup; the grid
 * tiles and the "more" button use the separate click field instead.
 */
public class ShouyeActivity extends BaseActivityNew implements OnClickListener {
	private PullToRefreshScrollView pull;
	private Button btn_add;

	/**
	 * The 1-based page of the notice list that the next getTongzhi call requests. The "more"
	 * button raises it before the request, and a failed request lowers it again.
	 */
	private int page = 1;
	private List<Info> list = new ArrayList<Info>();
	private LinearLayout ll;
	/**
	 * Advert entries from the server. setImgGuangGaoData reads each thumbnail from this list by
	 * index, so it must hold the same entries, in the same order, as the list passed to
	 * initguanggao.
	 */
	private List<PathMap> list_image = new ArrayList<PathMap>();
	/**
	 * Each successful advert load appends one title for every entry then in list_image, and only
	 * pull-down clears it.
	 */
	private List<String> list_title = new ArrayList<String>();
	private LinearLayout mNumLayout;

	private SharedPreferences share;

	/**
	 * The show_data map of the update response. The download thread reads "updateurl" from it, and
	 * it is set before the update popup can appear.
	 */
	private Map<String, String> serverData;
	/**
	 * The header container; findView sets its height to a third of the screen width.
	 */
	private static RelativeLayout rl;

	// 轮播广告
	private static ViewPager viewpage;
	private ViewGroup group;
	private ViewPager guanggao;

	private CustomMarqueeTextView madeng;

	private TextView msg_sh;
	private TextView msg_bx;
	private TextView msg_fw;
	private TextView msg_wj;
	private TextView msg_sq;
	private TextView msg_ts;
	private TextView msg_wy;
	private TextView msg_hd;
	private TextView msg_bm;
	private TextView msg_jz;
	private TextView msg_yy;
	private TextView msg_hf;
	private TextView msg_fy;
	
	
	/**
	 * Unread counts keyed by column identity, taken from the "common" map of the a_number
	 * response. The column tiles read it when they are built, and it keeps its old value when a
	 * response has no "common" entry.
	 */
	private PathMap commonPathMap;
	private static int width;
	private static int height;

	private TextView tv_md;
	/**
	 * One image cache shared by every instance of this activity and set up once in the static
	 * block below.
	 */
	private static final ImageSDCardCache IMAGE_SD_CACHE_ICON = new ImageSDCardCache();

	List<View> mView = new ArrayList<View>();
	
	/**
	 * Set from outside through getXqCallBack. Pull-down calls it without a null check, so it must
	 * be registered before the first pull-down.
	 */
	public static XqRefreshCallBack callback;
	static {
		// When the cache finishes loading an image, the image is applied only if the view's tag
		// still equals the URL. A view whose tag has since changed to another URL keeps its
		// current image and ignores the late result.
		OnImageSDCallbackListener imageCallBack = new OnImageSDCallbackListener() {
			private static final long serialVersionUID = 1L;
			@SuppressLint("NewApi")
			@Override
			public void onImageLoaded(String imageUrl, String imagePath,View view, boolean isInCache) {

				if (view != null) {
					ImageView imageView = ((ImageView) view);
					// The tag must be set on any view handed to this cache before loading, because
					// toString is called on it here.
					String imageTag = imageView.getTag().toString();

					if (ObjectUtils.isEquals(imageTag, imageUrl)) {
						
						// The full decoded bitmap is scaled to width by height, and
						// OPTIONS_RECYCLE_INPUT lets the thumbnail call recycle the large bitmap
						// once the copy is made.
						Bitmap bm = ThumbnailUtils.extractThumbnail(BitmapFactory
								.decodeFile(imagePath),width ,height , ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
						imageView.setImageBitmap(bm);
						
					}
				}
			}
		};
		IMAGE_SD_CACHE_ICON.setFileNameRule(new MyFileNameRule());
		// When the cache is full, the entries used least recently are removed first.
		IMAGE_SD_CACHE_ICON
				.setCacheFullRemoveType(new RemoveTypeLastUsedTimeFirst<String>());
		IMAGE_SD_CACHE_ICON.setOnImageSDCallbackListener(imageCallBack);
		// Cached files go in an "imageCache" folder at the root of external storage, named by
		// MyFileNameRule.
		IMAGE_SD_CACHE_ICON.setCacheFolder(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "imageCache");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findView must run right after the layout is set, because it assigns share, ll, group and
		// the pagers that every later step and callback uses.
		setContentView(R.layout.shouye_layout);
		findView();
		// The two fixed grid pages are shown at once, before any network reply, and
		// getGonggongLanmu1 replaces them later with pages that also hold the server's columns.
		initViewPage(addJingtaiList());
		getImgInfo();
		VTPageViewS.getCallBack(new textCallBack() {
			@Override
			public void setGuanggaoText(int i) {
			}
		});
		getWords();
		// Notices are requested on start only when a token is saved; an empty token skips the
		// list.
		if(!share.getString("_token", "").equals("")){
			getTongzhi();
		}
		// After a community switch, the notice paging, the advert list and the grid restart from
		// scratch. Unlike pull-down, this path leaves list_title and the carousel's views as they
		// are.
		MainTabActivity.getCallBack(new chooseXqCallBack() {
			@Override
			public void setXq(int ii) {
				page = 1;
				list_image.clear();
				ll.removeAllViews();
				getTongzhi();
				list.clear();
				initViewPage(addJingtaiList());
				getImgInfo();
				Toast.makeText(ShouyeActivity.this, "小区切换成功", Toast.LENGTH_SHORT).show();
			}
		});
		// Does the same reset as the switch callback above, but first restores the tile area's
		// height and shows no toast.
		MyPopVoid.getOtherCallBack(new OtherChooseXqCallBack() {
			@Override
			public void setOtherXq(int ii) {
				setHeight0();
				page = 1;
				list_image.clear();
				ll.removeAllViews();
				getTongzhi();
				list.clear();
				initViewPage(addJingtaiList());
				getImgInfo();
			}
		});
		
		// lmSize is 11 plus the saved grid size. Only when lmSize modulo 8 is 1 to 4 does a page
		// other than index lmSize/8 reset the tile height. Example: grid size 0 gives 11, and 11 %
		// 8 = 3; page 0 calls setHeight0 and page 1 does nothing. With grid size 2, 13 % 8 = 5, so
		// neither branch acts.
		VTPageView.getCallBack(new heightCallBack() {
			
			@Override
			public void setHeight(int x) {
				lmSize = 11+share.getInt("_grid_size",0);
				if((lmSize)%8==0){
					int loopSize=lmSize/8;
				}else if((lmSize)%8<=4){
					if(x==lmSize/8+1-1){
						
					}else{
						setHeight0();
					}
				}
			}
		});
		setHeight0();
		// The version check runs on every creation of this activity and may show the update popup.
		UploadVerstion();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "CutPasteId", "InlinedApi" })
	private void findView() {
		rl = (RelativeLayout) findViewById(R.id.rl);
		LinearLayout.LayoutParams params = (LayoutParams) rl.getLayoutParams();
		// Example: on a screen 1080 px wide the header becomes 360 px tall.
		params.height = this.getScreenWidth() / 3;
		rl.setLayoutParams(params);

		// 跑马灯
		tv_md = (TextView)findViewById(R.id.madeng);
		// A marquee TextView scrolls only while it holds focus, so focus is requested both
		// normally and from touch mode.
		tv_md.setFocusable(true);
		tv_md.requestFocus();
		tv_md.requestFocusFromTouch();
		
		// 轮播广告
		guanggao = (ViewPager) findViewById(R.id.guanggao);
		guanggao.setOnPageChangeListener(listener_guanggao);
		
		viewpage = (ViewPager) findViewById(R.id.shouye_pager);
		group = (ViewGroup) findViewById(R.id.shouye_viewGroup);

		// share is assigned here and read right after by the log lines and later by every request
		// builder.
		share = Common.getSharedPreferences(getApplicationContext());

		mNumLayout = (LinearLayout) findViewById(R.id.mNumLayout);

		
		ll = (LinearLayout) findViewById(R.id.shouye_pull_item);
		btn_add = (Button) findViewById(R.id.shouye_more);
		btn_add.setOnClickListener(click);
		Log.i("小区ID", share.getString("_group_identity", ""));
		Log.i("token", share.getString("_token", ""));
		madeng = (CustomMarqueeTextView) findViewById(R.id.madeng);
		pull = (PullToRefreshScrollView) findViewById(R.id.shouye_pull);
		pull.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down resets everything: notice paging returns to 1, the advert lists and
				// carousel views are emptied, and the "more" button hides until getTongzhi reports
				// that more pages exist. Then all data is loaded again.
				page = 1;
				getWords();
				list_image.clear();
				list_title.clear();
				guanggao.removeAllViews();
				mNumLayout.removeAllViews();
				ll.removeAllViews();
				btn_add.setVisibility(View.GONE);
				getTongzhi();
				list.clear();
				initViewPage(addJingtaiList());
				getImgInfo();
				// Tells the externally registered listener to refresh as well, passing 0.
				ShouyeActivity.callback.setXq(0);
				
				// The spinner is stopped right away, before the requests return; getTZ stops it
				// again when its reply arrives.
				pull.onRefreshComplete();

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
			}

		});

	}

	/**
	 * Sets the grid area's height to half of the screen width less 28 px. Example: a 1080 px
	 * screen gives (1080 - 28) / 2 = 526 px. The local width hides the static field of the same
	 * name.
	 */
	private void setHeight0() {
		WindowManager wm = (WindowManager) ShouyeActivity.this.getSystemService(Context.WINDOW_SERVICE);      
        int width = wm.getDefaultDisplay().getWidth();
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.shouye_rl);
        
        LinearLayout.LayoutParams params = (LayoutParams) rl.getLayoutParams();
        params.height = (width-28)/2;
        rl.setLayoutParams(params);
	}

	/**
	 * Adds one inflated row per notice to ll without clearing it first, so each "more" page stacks
	 * below the earlier ones. Tapping a row opens the notice detail with that notice's identity
	 * and the "gonggao" marker.
	 */
	private void addList(List<PathMap> list) {
		for (int i = 0; i < list.size(); i++) {
			View view = View.inflate(getApplicationContext(),
					R.layout.shouye_item, null);
			TextView tv_title = (TextView) view
					.findViewById(R.id.shouye_item_title);
			TextView tv_time = (TextView) view
					.findViewById(R.id.shouye_item_time);
			tv_title.setText(list.get(i).getString("title"));
			tv_time.setText(list.get(i).getString("setup_time"));
			ll.addView(view);
			// Copied into a final local so each row's listener keeps its own notice identity.
			final String tongzhi_id = list.get(i).getString("identity");
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShouyeActivity.this,
							TongzhiDetailActivity.class);
					intent.putExtra("id", tongzhi_id);
					intent.putExtra("gonggao_tongzhi", "gonggao");
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Second step of the load chain. It receives the advert reply's "data" map as mxMap and
	 * requests push counts for the current token, community and subscriber. Only a status of "200"
	 * with a show_data map passes both maps on to getTZ.
	 */
	private void getNumber(final PathMap mxMap) {
		// 获取内容条数
		PathMap pathmap = Common.getArgs(getApplicationContext());
		pathmap.put("token", share.getString("_token", ""));
		pathmap.put("street_identity",
				share.getString("_group_identity", ""));
		pathmap.put("subscriber_identity",share.getString("_subscriber_identity", ""));
		Log.i("getinfo", "获取内容条数;;;;token"+share.getString("_token", ""));
		MyUtils.httpGet(this, "/System/Push/showModel/alt/json", pathmap,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						PathMap map = new PathMap(arg0.result);
						
						try {
							Log.i("wb", "新赞新回复"+ map.toString());
							if (map.getString("status").equals("200")) {
								PathMap map2 = map.getPathMap("show_data");
								if (map2 != null) {
									getTZ(mxMap, map2);
								}
							}
						} catch (Exception e) {

						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// 请求失败
						Log.d("push", ">>>>>>>" + arg1);

					}
				});
	}

	/**
	 * Third step of the chain. It fetches per-feature counts for the community, stores the
	 * per-column counts, and hands all three maps to getGonggongLanmu1. If the status is not "200"
	 * or show_data is missing, the chain stops and the grid keeps its current badges.
	 */
	private void getTZ(final PathMap mxMap, final PathMap map2) {

		// 获取通知活动
		PathMap pathmap = Common.getArgs(getApplicationContext());

		pathmap.put("token", share.getString("_token", ""));
		pathmap.put("street_identity",
				share.getString("_group_identity", ""));
		Log.i("getinfo", "getTZgetTZgetTZ::::::::teken::"+share.getString("_token", ""));
		MyUtils.httpGet(this, "/System/Push/a_number/alt/json", pathmap,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						PathMap map = new PathMap(arg0.result);
						Log.i("wb", "活动"+ map.toString());

						// Stops the pull-to-refresh spinner once this reply has arrived, even when
						// the status is not "200".
						pull.onRefreshComplete();
						if (map.getString("status").equals("200")) {
							PathMap map4 = map.getPathMap("show_data");
							if (map4 != null) {
								if (map4.containsKey("common")) {
									commonPathMap = map4.getPathMap("common");
									
								}
								getGonggongLanmu1(mxMap, map2, map4);
							}
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.i("wb", "失败数据:"+arg0.toString());

					}
				});

	}

	/**
	 * Requests one page of up to 20 notices for the current community, marked with toptype
	 * "topindex", and appends them through addList. The "more" button shows while the page map's
	 * total is above current. Example: total 3 and current 1 show it; after two more taps current
	 * is 3 and it hides.
	 */
	private void getTongzhi() {
		PathMap map = Common.getArgs(getApplicationContext());
		// page starts at 1. It is reset to 1 by pull-down and by a community switch.
		map.put("page", page);
		map.put("page_size", 20);
		map.put("toptype", "topindex");
		map.put("street_identity",
				share.getString("_group_identity", ""));
		MyUtils.httpGet(this, "/BusinessCenter/News/index", map,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// 小区通知
						PathMap req = new PathMap(arg0.result);

						Log.i("小区通知", "小区通知"+req.toString());
						// When show_data is absent, nothing is added and the "more" button keeps
						// its earlier visibility.
						if (req.getList("show_data", PathMap.class) != null) {
							List<PathMap> show_list = new ArrayList<PathMap>();
							show_list.addAll(req.getList("show_data",
									PathMap.class));
							addList(show_list);
							PathMap page_map = req.getPathMap("page");
							// The reply is expected to carry a "page" map whenever it carries
							// show_data, since getInt is called on it directly.
							int total = page_map.getInt("total");
							int current = page_map.getInt("current");
							if (total > current) {
								btn_add.setVisibility(View.VISIBLE);
							} else {
								btn_add.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// The page asked for by "more" is stepped back, and the user is told.
						if (page > 1) {
							page--;
						}
						showToastMessage("网络请求失败");
					}
				});
	}

	/**
	 * Removes the old indicator dots, then wraps the given views in a new pager helper over the
	 * grid pager with two dot images. It is called once with the two fixed pages and again with
	 * each rebuilt set.
	 */
	private void initViewPage(List<View> adv) {
		group.removeAllViews();
		VTPageView aPage = new VTPageView(viewpage, group, adv,
				getApplicationContext());
		aPage.changePointSelectedImg(R.drawable.shouye_shangmian1,
				R.drawable.shouye_shangmian2);
		aPage.initViewPager();
	}

	/**
	 * 获取广告图片
	 */
	// 广告轮播
	private void getImgInfo() {
		PathMap pathmap = Common.getArgs(getApplicationContext());
		pathmap.put("charter", "Y");
		pathmap.put("page_size", 20);
		pathmap.put("page", 1);
		pathmap.put("token", share.getString("_token", ""));
		Log.i("getinfo", " 获取广告图片;;;;token"+share.getString("_token", ""));
		MyUtils.httpGet(this, "/Advert/AdPosition/index", pathmap,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						PathMap req = new PathMap(arg0.result);
						Log.v("广告位", req.toString());
						Log.i("wb", "服务明星:"+req.toString());
						if (req.getString("status").equals("200")) {
							// Any exception while reading the reply, such as a missing show_data
							// map, ends the chain here silently.
							try {
								
							
							PathMap map = req.getPathMap("show_data");
							PathMap dataMap = map.getPathMap("data");
							
							List<PathMap> li = map.getList("show_data",
									PathMap.class);
							// Entries are appended to list_image and never replaced here.
							// Pull-down and the community-switch callbacks clear the list first.
							list_image.addAll(li);
							
							// The loop covers the whole of list_image, so entries kept from an
							// earlier load get their titles appended again.
							for (int i = 0; i < list_image.size(); i++) {
								list_title.add(list_image.get(i).getString(
										"title"));
							}
							initguanggao(list_image);
							
							getNumber(dataMap);
							
							} catch (Exception e) {
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						
						String s = "请重新登录.";
						// Only the re-login failure message opens the login dialog; other failures
						// are ignored.
						if(arg0.getMessage().equals(s)){
							MyDialog.isLoginDialog(ShouyeActivity.this);
						}
					}
				});
	}

	/**
	 * Builds the advert carousel with one image view per entry and its dots in mNumLayout, using
	 * the same two dot images as the grid pager.
	 */
	private void initguanggao(List<PathMap> path) {
		VTPageViewS aPage = new VTPageViewS(guanggao, mNumLayout, setImgGuangGaoData(path), getApplicationContext());
		aPage.changePointSelectedImg(R.drawable.shouye_shangmian1,
				R.drawable.shouye_shangmian2);
		aPage.initViewPager();
	}

	OnPageChangeListener listener_guanggao = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	/**
	 * Handles the "more" button and the eight tiles on the first fixed page. Each tile hides its
	 * own badge at once and then opens its screen.
	 */
	OnClickListener click = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.shouye_more: {
				// The page is raised before the request so that getTongzhi asks for the next page;
				// its failure handler lowers it again.
				page = page + 1;
				getTongzhi();
				break;
			}
			case R.id.xuanxiang_pager_wy: {
				msg_wy.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(ShouyeActivity.this,
						WuyerexianActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.xuanxiang_pager_bx: {
				msg_bx.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(ShouyeActivity.this,
						YezhubaoxiuActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.xuanxiang_pager_sh: {
				msg_sh.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(ShouyeActivity.this,
						LifeForumActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.xuanxiang_pager_hd: {
				msg_hd.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(ShouyeActivity.this,
						HuodongtongzhiActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.xuanxiang_pager_ts: {
				msg_ts.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(ShouyeActivity.this,
						TousuJianyiActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.xuanxiang_pager_bm: {
				msg_bm.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(ShouyeActivity.this,
						BianminfuwuActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.xuanxiang_pager_jz: {
				msg_jz.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(ShouyeActivity.this,
						JiazhengfuwuActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.xuanxiang_pager_yy: {
				msg_yy.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(ShouyeActivity.this,
						HuoDongListActivity.class);
				startActivity(intent);
				break;
			}
			default:
				break;
			}
		}
	};

	
	/**
	 * Each time the activity becomes visible, the grid pager goes back to its first page.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		viewpage.setCurrentItem(0);
	}
	
	/**
	 * Makes one full-size image view per advert. A tap opens the advert detail with its identity,
	 * url, title and setup_date. The thumbnail URL is read from list_image at the same index,
	 * which matches only while path is list_image, as it is when called from initguanggao.
	 */
	protected List<View> setImgGuangGaoData(final List<PathMap> path) {

		List<View> advPics = new ArrayList<View>();
		int length = path.size();
		for (int i = 0; i < length; i++) {
			ImageView img = new ImageView(this);
			// A final copy of the index so each listener reads its own advert.
			final int ii = i;
			img.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShouyeActivity.this,GuanggaoDetailcActivity.class);
					intent.putExtra("identity", path.get(ii).getString("identity"));
					intent.putExtra("url", path.get(ii).getString("url"));
					intent.putExtra("title", path.get(ii).getString("title"));
					intent.putExtra("setup_date", path.get(ii).getString("setup_date"));
					startActivity(intent);
				}
			});
			img.setScaleType(ScaleType.FIT_XY);
			// 图片
			UtilPhoto.displayWithImageLoader(img,Apps.imageUrl()
					+ list_image.get(i).getString("thumbnail"));
			advPics.add(img);
		}
		
		return advPics;
	}

	/**
	 * Written by the height callback in onCreate from the saved grid size.
	 */
	int lmSize;
	
	/**
	 * Loads the marquee text from show_data.description, with no query arguments. On failure the
	 * error message is shown as a toast.
	 */
	private void getWords() {
		MyUtils.httpGet(ShouyeActivity.this, "/Qhsg/GDIndex/index/alt/json", null, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(ShouyeActivity.this, arg0.getMessage(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				PathMap data = new PathMap(arg0.result);
				PathMap map = data.getPathMap("show_data");
				madeng.setText(map.getString("description"));
			}
		});
	}

	/**
	 * Builds the two fixed grid pages. The first has eight tiles dispatched through click, and the
	 * second has four tiles with their own listeners. Each call inflates new views and points the
	 * msg_* badge fields at them, so after a rebuild the badges on older pages are no longer
	 * updated.
	 */
	private List<View> addJingtaiList() {

		List<View> adv = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(ShouyeActivity.this);
		View view1 = inflater.inflate(R.layout.xuanxiang_pager_1, null);
		SquareLayout sl_bx = (SquareLayout) view1
				.findViewById(R.id.xuanxiang_pager_bx);
		SquareLayout sl_sh = (SquareLayout) view1
				.findViewById(R.id.xuanxiang_pager_sh);
		SquareLayout sl_hd = (SquareLayout) view1
				.findViewById(R.id.xuanxiang_pager_hd);
		SquareLayout sl_ts = (SquareLayout) view1
				.findViewById(R.id.xuanxiang_pager_ts);
		SquareLayout sl_wy = (SquareLayout) view1
				.findViewById(R.id.xuanxiang_pager_wy);
		SquareLayout sl_bm = (SquareLayout) view1
				.findViewById(R.id.xuanxiang_pager_bm);
		SquareLayout sl_jz = (SquareLayout) view1
				.findViewById(R.id.xuanxiang_pager_jz);
		SquareLayout sl_yy = (SquareLayout) view1
				.findViewById(R.id.xuanxiang_pager_yy);
		sl_bx.setOnClickListener(click);
		sl_sh.setOnClickListener(click);
		sl_hd.setOnClickListener(click);
		sl_ts.setOnClickListener(click);
		sl_wy.setOnClickListener(click);
		sl_bm.setOnClickListener(click);
		sl_jz.setOnClickListener(click);
		sl_yy.setOnClickListener(click);

		msg_bx = (TextView) view1.findViewById(R.id.xuanxiang_pager_1_msg_bx);
		msg_sh = (TextView) view1.findViewById(R.id.xuanxiang_pager_1_msg_sh);
		msg_hd = (TextView) view1.findViewById(R.id.xuanxiang_pager_1_msg_hd);
		msg_ts = (TextView) view1.findViewById(R.id.xuanxiang_pager_1_msg_ts);
		msg_wy = (TextView) view1.findViewById(R.id.xuanxiang_pager_1_msg_wy);
		msg_bm = (TextView) view1.findViewById(R.id.xuanxiang_pager_1_msg_bm);
		msg_jz = (TextView) view1.findViewById(R.id.xuanxiang_pager_1_msg_jz);
		msg_yy = (TextView) view1.findViewById(R.id.xuanxiang_pager_1_msg_yy);
		adv.add(view1);

		View view2 = inflater.inflate(R.layout.xuanxiang_pager_2, null);

		SquareLayout sl_1 = (SquareLayout) view2
				.findViewById(R.id.xuanxiang_pager_1);
		sl_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				msg_sq.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(ShouyeActivity.this,
						ShequfuwuActivity.class);
				startActivity(intent);
			}
		});

		SquareLayout sl_2 = (SquareLayout) view2
				.findViewById(R.id.xuanxiang_pager_2);
		sl_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				msg_fw.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(ShouyeActivity.this,
						MingxingfuwuActivity.class);
				startActivity(intent);
			}
		});

		SquareLayout sl_3 = (SquareLayout) view2
				.findViewById(R.id.xuanxiang_pager_3);
		sl_3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				msg_wj.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(ShouyeActivity.this,
						QuestionListActivity.class);
				startActivity(intent);
			}
		});
		
		SquareLayout sl_4 = (SquareLayout) view2
				.findViewById(R.id.xuanxiang_pager_4);
		sl_4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShouyeActivity.this,
						FeiyongchaxunActivity.class);
				startActivity(intent);
			}
		});

		// view1 is reused to inflate each badge layout that goes inside one of the four tiles on
		// the second page.
		view1 = inflater.inflate(R.layout.shouye_shequ_item, null);
		msg_sq = (TextView) view1.findViewById(R.id.xuanxiang_pager_2_msg_sq);
		sl_1.addView(view1);
		view1 = inflater.inflate(R.layout.shouye_fuwu_item, null);
		msg_fw = (TextView) view1.findViewById(R.id.xuanxiang_pager_2_msg_fw);
		
		sl_2.addView(view1);
		
		view1 = inflater.inflate(R.layout.shouye_wenjuan_item, null);
		msg_wj = (TextView) view1.findViewById(R.id.xuanxiang_pager_2_msg_wj);
		sl_3.addView(view1);
		
		view1 = inflater.inflate(R.layout.shouye_feiyong_item, null);
		msg_fy = (TextView) view1.findViewById(R.id.xuanxiang_pager_2_msg_fy);
		sl_4.addView(view1);
		adv.add(view2);
		
		return adv;
	}
	/**
	 * Sets the badges from the three count maps when the server returns no column list. A count
	 * above zero shows the number, and zero hides the badge, except the forum badge, which is only
	 * ever shown here. Example: n_activity_num "3" shows 3 on the activity tile, and "0" hides it.
	 * Integer.valueOf throws on a missing or non-numeric count.
	 */
	private void initMessage(PathMap mxMap, PathMap map2, PathMap map4) {
		if (mxMap != null) {
			String n1 = mxMap.getString("f_number");
			int i1 = Integer.valueOf(n1);
			if (i1 > 0) {
				msg_fw.setVisibility(View.VISIBLE);
				msg_fw.setText(n1);
			} else {
				msg_fw.setVisibility(View.INVISIBLE);
			}

		}

		if (map2 != null) {
			String s1 = map2.getString("life");
			int ii = Integer.valueOf(s1);
			if (ii > 0) {
				msg_sh.setVisibility(View.VISIBLE);
				msg_sh.setText(s1);
			}
		}

		
		Log.i("wb", "活动map" + map4.toString());
		if (map4 != null) {
			Log.i("wb", "业主报修" + map4.toString());
			String c_st = map4.getString("n_street_num");
			String s2 = map4.getString("n_activity_num");
			String s3 = map4.getString("n_collect_num");
			String s4 = map4.getString("n_retype_num");
			String s5 = map4.getString("n_ask_num");
			String s6 = map4.getString("n_advise_num");
			String s7 = map4.getString("n_prefix_num");
			String s8 = map4.getString("n_wave_num");
			int iii = Integer.valueOf(s2);
			if (iii > 0) {
				msg_hd.setVisibility(View.VISIBLE);
				msg_hd.setText(s2);
			} else {
				msg_hd.setVisibility(View.INVISIBLE);
			}

			int i2 = Integer.valueOf(s3);
			if (i2 > 0) {
				Log.i("wb", "设置为可见");
				msg_wj.setVisibility(View.VISIBLE);
				msg_wj.setText(s3);
			} else {
				msg_wj.setVisibility(View.INVISIBLE);
			}

			int i3 = Integer.valueOf(s5);
			if (i3 > 0) {
				msg_sq.setVisibility(View.VISIBLE);
				msg_sq.setText(s5);
			} else {
				msg_sq.setVisibility(View.INVISIBLE);
			}

			int i4 = Integer.valueOf(s6);
			if (i4 > 0) {
				msg_ts.setVisibility(View.VISIBLE);
				msg_ts.setText(s6);
			} else {
				msg_ts.setVisibility(View.INVISIBLE);
			}

			int i5 = Integer.valueOf(s7);
			if (i5 > 0) {
				msg_bx.setVisibility(View.VISIBLE);
				msg_bx.setText(s7);
			} else {
				msg_bx.setVisibility(View.INVISIBLE);
			}

			int i6 = Integer.valueOf(s8);
			if (i6 > 0) {
				msg_yy.setVisibility(View.VISIBLE);
				msg_yy.setText(s8);
			} else {
				msg_yy.setVisibility(View.INVISIBLE);
			}
			
		}
		
	}

	/**
	 * The size of the APK being downloaded, in KiB. getFileFromServer sets it and the download
	 * thread compares progress against it. The local length inside addJingtaiList hides this
	 * field.
	 */
	private static int length = 0;
	/**
	 * Builds the same two fixed pages and puts the server's columns in the four free slots of page
	 * two. Any further columns go on extra pages of eight. Example: 13 columns give msize 9 and
	 * lmsize 2; the first extra page shows columns 4 to 11 and the last shows column 12. Badges
	 * are set at the end, once msg_* refer to the new views.
	 */
	private List<View> addJingtaiList(final List<PathMap> show_data,
			final PathMap mxMap, final PathMap map2, final PathMap map4) {
		List<View> adv = new ArrayList<View>();

		LayoutInflater inflater = LayoutInflater.from(ShouyeActivity.this);
		View view1 = inflater.inflate(R.layout.xuanxiang_pager_1, null);
		SquareLayout sl_bx = (SquareLayout) view1
				.findViewById(R.id.xuanxiang_pager_bx);
		SquareLayout sl_sh = (SquareLayout) view1
				.findViewById(R.id.xuanxiang_pager_sh);
		SquareLayout sl_hd = (SquareLayout) view1
				.findViewById(R.id.xuanxiang_pager_hd);
		SquareLayout sl_ts = (SquareLayout) view1
				.findViewById(R.id.xuanxiang_pager_ts);
		SquareLayout sl_wy = (SquareLayout) view1
				.findViewById(R.id.xuanxiang_pager_wy);
		SquareLayout sl_bm = (SquareLayout) view1
				.findViewById(R.id.xuanxiang_pager_bm);
		SquareLayout sl_jz = (SquareLayout) view1
				.findViewById(R.id.xuanxiang_pager_jz);
		SquareLayout sl_yy = (SquareLayout) view1
				.findViewById(R.id.xuanxiang_pager_yy);
		sl_bx.setOnClickListener(click);
		sl_sh.setOnClickListener(click);
		sl_hd.setOnClickListener(click);
		sl_ts.setOnClickListener(click);
		sl_wy.setOnClickListener(click);
		sl_bm.setOnClickListener(click);
		sl_jz.setOnClickListener(click);
		sl_yy.setOnClickListener(click);

		msg_bx = (TextView) view1.findViewById(R.id.xuanxiang_pager_1_msg_bx);
		msg_sh = (TextView) view1.findViewById(R.id.xuanxiang_pager_1_msg_sh);
		msg_hd = (TextView) view1.findViewById(R.id.xuanxiang_pager_1_msg_hd);
		msg_ts = (TextView) view1.findViewById(R.id.xuanxiang_pager_1_msg_ts);
		msg_wy = (TextView) view1.findViewById(R.id.xuanxiang_pager_1_msg_wy);
		msg_bm = (TextView) view1.findViewById(R.id.xuanxiang_pager_1_msg_bm);
		msg_jz = (TextView) view1.findViewById(R.id.xuanxiang_pager_1_msg_jz);
		msg_yy = (TextView) view1.findViewById(R.id.xuanxiang_pager_1_msg_yy);
		adv.add(view1);

		View view2 = inflater.inflate(R.layout.xuanxiang_pager_2, null);

		SquareLayout sl_1 = (SquareLayout) view2
				.findViewById(R.id.xuanxiang_pager_1);
		sl_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				msg_sq.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(ShouyeActivity.this,
						ShequfuwuActivity.class);
				startActivity(intent);
			}
		});

		SquareLayout sl_2 = (SquareLayout) view2
				.findViewById(R.id.xuanxiang_pager_2);
		sl_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				msg_fw.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(ShouyeActivity.this,
						MingxingfuwuActivity.class);
				startActivity(intent);
			}
		});

		SquareLayout sl_3 = (SquareLayout) view2
				.findViewById(R.id.xuanxiang_pager_3);
		sl_3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				msg_wj.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(ShouyeActivity.this,
						QuestionListActivity.class);
				startActivity(intent);
			}
		});
		
		SquareLayout sl_4 = (SquareLayout) view2
				.findViewById(R.id.xuanxiang_pager_4);
		sl_4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShouyeActivity.this,
						FeiyongchaxunActivity.class);
				startActivity(intent);
			}
		});

		view1 = inflater.inflate(R.layout.shouye_shequ_item, null);
		msg_sq = (TextView) view1.findViewById(R.id.xuanxiang_pager_2_msg_sq);
		sl_1.addView(view1);
		view1 = inflater.inflate(R.layout.shouye_fuwu_item, null);
		msg_fw = (TextView) view1.findViewById(R.id.xuanxiang_pager_2_msg_fw);
		
		sl_2.addView(view1);
		
		view1 = inflater.inflate(R.layout.shouye_wenjuan_item, null);
		msg_wj = (TextView) view1.findViewById(R.id.xuanxiang_pager_2_msg_wj);
		sl_3.addView(view1);
		
		view1 = inflater.inflate(R.layout.shouye_feiyong_item, null);
		msg_fy = (TextView) view1.findViewById(R.id.xuanxiang_pager_2_msg_fy);
		sl_4.addView(view1);
		
		// This local length hides the static download length for the rest of this method.
		int length = show_data.size();
		
		SquareLayout sl_5 = (SquareLayout) view2.findViewById(R.id.xuanxiang_pager_5);
		SquareLayout sl_6 = (SquareLayout) view2.findViewById(R.id.xuanxiang_pager_6);
		SquareLayout sl_7 = (SquareLayout) view2.findViewById(R.id.xuanxiang_pager_7);
		SquareLayout sl_8 = (SquareLayout) view2.findViewById(R.id.xuanxiang_pager_8);
		
		List<SquareLayout> list_sq = new ArrayList<SquareLayout>();
		list_sq.add(sl_5);
		list_sq.add(sl_6);
		list_sq.add(sl_7);
		list_sq.add(sl_8);
		// 判断list条数
		if (length < 5) {
			// 第一个静态页面
			for (int i = 0; i < length; i++) {
				View v1 = inflater.inflate(R.layout.shouye_lanmu_item, null);
				final ImageView img = (ImageView) v1
						.findViewById(R.id.shouye_lanmu_item_img);
				
				final TextView tv = (TextView) v1
						.findViewById(R.id.shouye_lanmu_item_name);
				RelativeLayout rl1 = (RelativeLayout) v1.findViewById(R.id.shouye_lanmu_item_rl);
				tv.setText(show_data.get(i).getString("name"));
				// msg_hf is reassigned for each tile, so after the loops it refers to the badge of
				// the last tile built.
				msg_hf = (TextView) v1.findViewById(R.id.shouye_lanmu_item_tv_msg);
				// A badge is shown only for "msg" columns whose identity has a count in
				// commonPathMap. A count above zero shows the number, zero or less hides it, and a
				// column with no count keeps the layout's default.
				if(show_data.get(i).getString("type").equals("msg")&& commonPathMap != null
						&& commonPathMap.getString(show_data.get(i).getString("identity"))!=null){
					int isize = Integer.valueOf(commonPathMap.getString(show_data.get(i).getString("identity")));
					if(isize>0){
						msg_hf.setVisibility(View.VISIBLE);
						msg_hf.setText(commonPathMap.getString(show_data.get(i).getString("identity")));
					}else{
						msg_hf.setVisibility(View.INVISIBLE);
					}
				}
				if (show_data.get(i).getString("img")!=null && !show_data.get(i).getString("img").equals("")) {
					// The image URL is set as the tag before the cache lookup. When the cache call
					// returns false, the no_pic placeholder is shown instead.
					img.setTag(Apps.imageUrl()+ show_data.get(i).getString("img"));
					if (show_data.get(i).getString("img")!=null && !show_data.get(i).getString("img").equals("")) {
						if(( ImageUtil.IMAGE_Artwork_CACHE2.get(Apps.imageUrl()+ show_data.get(i).getString("img"), img))){
						}else{
							img.setImageDrawable(getResources().getDrawable(R.drawable.no_pic));
						}
					} else {
						img.setImageDrawable(getResources().getDrawable(R.drawable.no_pic));
					}
				}
				
				final int i1 = i;
				rl1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Uses the full list and the slot index, which match here because slots 5
						// to 8 hold columns 0 to 3.
						lanmuClick(show_data, i1);
					}
				});
				list_sq.get(i).addView(v1);
			}
			adv.add(view2);
			
		} else {
			// 形成第一个静态页面
			final List<PathMap> list0 = show_data.subList(0, 4);
			Log.i("wb", "长度" + list0.size());
			for (int i = 0; i < list0.size(); i++) {
				View v1 = inflater.inflate(R.layout.shouye_lanmu_item, null);
				final ImageView img = (ImageView) v1
						.findViewById(R.id.shouye_lanmu_item_img);
				final TextView tv = (TextView) v1
						.findViewById(R.id.shouye_lanmu_item_name);
				tv.setText(list0.get(i).getString("name"));
				RelativeLayout rl1 = (RelativeLayout) v1.findViewById(R.id.shouye_lanmu_item_rl);
				msg_hf = (TextView) v1.findViewById(R.id.shouye_lanmu_item_tv_msg);
				if(list0.get(i).getString("type").equals("msg")&& commonPathMap != null
						&& commonPathMap.getString(list0.get(i).getString("identity"))!=null){
					// As in the branch for fewer than five columns, a missing identity in
					// commonPathMap leaves the badge as the layout defines it.
					int isize = Integer.valueOf(commonPathMap.getString(list0.get(i).getString("identity")));
					if(isize>0){
						msg_hf.setVisibility(View.VISIBLE);
						msg_hf.setText(commonPathMap.getString(list0.get(i).getString("identity")));
					}else{
						msg_hf.setVisibility(View.INVISIBLE);
					}
				}
				if (list0.get(i).getString("img")!=null && !list0.get(i).getString("img").equals("")) {
					img.setTag(Apps.imageUrl()+ list0.get(i).getString("img"));
					if (list0.get(i).getString("img")!=null && !list0.get(i).getString("img").equals("")) {
						if(( ImageUtil.IMAGE_Artwork_CACHE2.get(Apps.imageUrl()+ list0.get(i).getString("img"), img))){
						}else{
							img.setImageDrawable(getResources().getDrawable(R.drawable.no_pic));
						}
					} else {
						img.setImageDrawable(getResources().getDrawable(R.drawable.no_pic));
					}
				}
				final int i1 = i;
				rl1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						lanmuClick(list0, i1);
					}
				});
				list_sq.get(i).addView(v1);
			}
			adv.add(view2);
			// Columns left after the first four, and the number of extra pages, rounded up.
			// Example: 20 columns give msize 16 and lmsize 2, and 21 give msize 17 and lmsize 3.
			int msize =length-4 ;
			
			int lmsize = msize%8==0?msize/8:msize/8+1;
			
			for(int j=0;j<lmsize;j++){
				
				if(j==lmsize-1){
					//最后一个页面
					int xx = msize%8==0?8:msize%8;
					final List<PathMap> list1 = show_data.subList(length-xx, length);
					View view3 = inflater.inflate(R.layout.xuanxiang_pager_2, null);
					
					SquareLayout sl_1_1 = (SquareLayout) view3
							.findViewById(R.id.xuanxiang_pager_1);
					SquareLayout sl_1_2 = (SquareLayout) view3
							.findViewById(R.id.xuanxiang_pager_2);
					SquareLayout sl_1_3 = (SquareLayout) view3
							.findViewById(R.id.xuanxiang_pager_3);
					SquareLayout sl_1_4 = (SquareLayout) view3
							.findViewById(R.id.xuanxiang_pager_4);
					SquareLayout sl_1_5 = (SquareLayout) view3
							.findViewById(R.id.xuanxiang_pager_5);
					SquareLayout sl_1_6 = (SquareLayout) view3
							.findViewById(R.id.xuanxiang_pager_6);
					SquareLayout sl_1_7 = (SquareLayout) view3
							.findViewById(R.id.xuanxiang_pager_7);
					SquareLayout sl_1_8 = (SquareLayout) view3
							.findViewById(R.id.xuanxiang_pager_8);
					
					List<SquareLayout> list_sq1 = new ArrayList<SquareLayout>();
					list_sq1.add(sl_1_1);
					list_sq1.add(sl_1_2);
					list_sq1.add(sl_1_3);
					list_sq1.add(sl_1_4);
					
					list_sq1.add(sl_1_5);
					list_sq1.add(sl_1_6);
					list_sq1.add(sl_1_7);
					list_sq1.add(sl_1_8);
					
					for(int j1=0;j1<xx;j1++){
						View v1 = inflater.inflate(R.layout.shouye_lanmu_item, null);
						final ImageView img = (ImageView) v1
								.findViewById(R.id.shouye_lanmu_item_img);
						final TextView tv = (TextView) v1
								.findViewById(R.id.shouye_lanmu_item_name);
						tv.setText(list1.get(j1).getString("name"));
						RelativeLayout rl1 = (RelativeLayout) v1.findViewById(R.id.shouye_lanmu_item_rl);
						msg_hf = (TextView) v1.findViewById(R.id.shouye_lanmu_item_tv_msg);
						// On the last page a "msg" column with no count hides its badge, while a
						// count of zero or less leaves the badge as it was.
						if(list1.get(j1).getString("type").equals("msg")&& commonPathMap != null){
							Log.i("getinfo", "小区id：：：：："+commonPathMap.getString(list1.get(j1).getString("identity")));
							if(commonPathMap.getString(list1.get(j1).getString("identity"))!=null){
								int isize = Integer.valueOf(commonPathMap.getString(list1.get(j1).getString("identity")));
								if(isize>0){
									msg_hf.setVisibility(View.VISIBLE);
									msg_hf.setText(commonPathMap.getString(list1.get(j1).getString("identity")));
								}
							}else{
								msg_hf.setVisibility(View.INVISIBLE);
							}
						}
						if (list1.get(j1).getString("img")!=null && !list1.get(j1).getString("img").equals("")) {
							img.setTag(Apps.imageUrl()+ list1.get(j1).getString("img"));
							if (list1.get(j1).getString("img")!=null && !list1.get(j1).getString("img").equals("")) {
								if(( ImageUtil.IMAGE_Artwork_CACHE2.get(Apps.imageUrl()+ list1.get(j1).getString("img"), img))){
								}else{
									img.setImageDrawable(getResources().getDrawable(R.drawable.no_pic));
								}
							} else {
								img.setImageDrawable(getResources().getDrawable(R.drawable.no_pic));
							}
						}
						final int j2 = j1;
						rl1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								lanmuClick(list1, j2);
							}
						});
						list_sq1.get(j1).addView(v1);
						
					}
					 
					adv.add(view3);
					
				}else{
					//不是最后一个页面
					final List<PathMap> list2;
					
					list2 = show_data.subList(4, length-1);
					
					View view3 = inflater.inflate(R.layout.xuanxiang_pager_2, null);
					SquareLayout sl_1_1 = (SquareLayout) view3
							.findViewById(R.id.xuanxiang_pager_1);
					SquareLayout sl_1_2 = (SquareLayout) view3
							.findViewById(R.id.xuanxiang_pager_2);
					SquareLayout sl_1_3 = (SquareLayout) view3
							.findViewById(R.id.xuanxiang_pager_3);
					SquareLayout sl_1_4 = (SquareLayout) view3
							.findViewById(R.id.xuanxiang_pager_4);
					SquareLayout sl_1_5 = (SquareLayout) view3
							.findViewById(R.id.xuanxiang_pager_5);
					SquareLayout sl_1_6 = (SquareLayout) view3
							.findViewById(R.id.xuanxiang_pager_6);
					SquareLayout sl_1_7 = (SquareLayout) view3
							.findViewById(R.id.xuanxiang_pager_7);
					SquareLayout sl_1_8 = (SquareLayout) view3
							.findViewById(R.id.xuanxiang_pager_8);
					
					List<SquareLayout> list_sq1 = new ArrayList<SquareLayout>();
					list_sq1.add(sl_1_1);
					list_sq1.add(sl_1_2);
					list_sq1.add(sl_1_3);
					list_sq1.add(sl_1_4);
					
					list_sq1.add(sl_1_5);
					list_sq1.add(sl_1_6);
					list_sq1.add(sl_1_7);
					list_sq1.add(sl_1_8);
					
					for(int j1=0;j1<8;j1++){
						View v1 = inflater.inflate(R.layout.shouye_lanmu_item, null);
						final ImageView img = (ImageView) v1
								.findViewById(R.id.shouye_lanmu_item_img);
						final TextView tv = (TextView) v1
								.findViewById(R.id.shouye_lanmu_item_name);
						// Page j takes slots j*8 to j*8+7 of list2, which begins at column 4.
						tv.setText(list2.get(j*8+j1).getString("name"));
						RelativeLayout rl1 = (RelativeLayout) v1.findViewById(R.id.shouye_lanmu_item_rl);
						msg_hf = (TextView) v1.findViewById(R.id.shouye_lanmu_item_tv_msg);
						if(list2.get(j*8+j1).getString("type").equals("msg")&& commonPathMap != null
								&& commonPathMap.getString(list2.get(j*8+j1).getString("identity"))!=null){
							int isize = Integer.valueOf(commonPathMap.getString(list2.get(j*8+j1).getString("identity")));
							if(isize>0){
								msg_hf.setVisibility(View.VISIBLE);
								msg_hf.setText(commonPathMap.getString(list2.get(j*8+j1).getString("identity")));
							}else{
								msg_hf.setVisibility(View.INVISIBLE);
							}
						}
						if (list2.get(j*8+j1).getString("img")!=null && !list2.get(j*8+j1).getString("img").equals("")) {
							img.setTag(Apps.imageUrl()+ list2.get(j*8+j1).getString("img"));
							if (list2.get(j*8+j1).getString("img")!=null && !list2.get(j*8+j1).getString("img").equals("")) {
								if(( ImageUtil.IMAGE_Artwork_CACHE2.get(Apps.imageUrl()+ list2.get(j*8+j1).getString("img"), img))){
								}else{
									img.setImageDrawable(getResources().getDrawable(R.drawable.no_pic));
								}
							} else {
								img.setImageDrawable(getResources().getDrawable(R.drawable.no_pic));
							}
						}
						final int j2 = j1;
						// Both indexes are copied into finals so each tile's listener opens its
						// own column.
						final int j3 = j;
						rl1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								lanmuClick(list2, j3*8+j2);
							}
						});
						list_sq1.get(j1).addView(v1);
						
					}
					 
					adv.add(view3);
				}
			}
			
		}
		//设置通知
		if (mxMap != null) {
			String n1 = mxMap.getString("f_number");
			int i1 = Integer.valueOf(n1);
			if (i1 > 0) {
				msg_fw.setVisibility(View.VISIBLE);
				msg_fw.setText(n1);
			} else {
				msg_fw.setVisibility(View.INVISIBLE);
			}

		}

		if (map2 != null) {
			String s1 = map2.getString("life");
			int ii = Integer.valueOf(s1);
			if (ii > 0) {
				msg_sh.setVisibility(View.VISIBLE);
				msg_sh.setText(s1);
			}
		}

		
		Log.i("wb", "活动map" + map4.toString());
		if (map4 != null) {
			Log.i("wb", "业主报修" + map4.toString());
			String c_st = map4.getString("n_street_num");
			String s2 = map4.getString("n_activity_num");
			String s3 = map4.getString("n_collect_num");
			String s4 = map4.getString("n_retype_num");
			String s5 = map4.getString("n_ask_num");
			String s6 = map4.getString("n_advise_num");
			String s7 = map4.getString("n_prefix_num");
			String s8 = map4.getString("n_wave_num");
			int iii = Integer.valueOf(s2);
			if (iii > 0) {
				msg_hd.setVisibility(View.VISIBLE);
				msg_hd.setText(s2);
			} else {
				msg_hd.setVisibility(View.INVISIBLE);
			}

			int i2 = Integer.valueOf(s3);
			if (i2 > 0) {
				Log.i("wb", "设置为可见");
				msg_wj.setVisibility(View.VISIBLE);
				msg_wj.setText(s3);
			} else {
				msg_wj.setVisibility(View.INVISIBLE);
			}

			int i3 = Integer.valueOf(s5);
			if (i3 > 0) {
				msg_sq.setVisibility(View.VISIBLE);
				msg_sq.setText(s5);
			} else {
				msg_sq.setVisibility(View.INVISIBLE);
			}

			int i4 = Integer.valueOf(s6);
			if (i4 > 0) {
				msg_ts.setVisibility(View.VISIBLE);
				msg_ts.setText(s6);
			} else {
				msg_ts.setVisibility(View.INVISIBLE);
			}

			int i5 = Integer.valueOf(s7);
			if (i5 > 0) {
				msg_bx.setVisibility(View.VISIBLE);
				msg_bx.setText(s7);
			} else {
				msg_bx.setVisibility(View.INVISIBLE);
			}

			int i6 = Integer.valueOf(s8);
			if (i6 > 0) {
				msg_yy.setVisibility(View.VISIBLE);
				msg_yy.setText(s8);
			} else {
				msg_yy.setVisibility(View.INVISIBLE);
			}
			
		}
		
		return adv;
	}
	

	


	/**
	 * Opens the screen for a column's type: "tel", "msg", "ask" or "notice". Each gets the
	 * column's identity, street_identity and type. Any other type does nothing.
	 */
	private void lanmuClick(final List<PathMap> list, int i1) {
		if (list.get(i1).getString("type").equals("tel")) {
			// 详细电话
			Intent intent1 = new Intent(ShouyeActivity.this,
					PhoneColumnActivity.class);
			intent1.putExtra("identity", list.get(i1)
					.getString("identity"));
			intent1.putExtra("street_identity", list
					.get(i1).getString("street_identity"));
			intent1.putExtra("type", list.get(i1).getString("type"));

			startActivity(intent1);
		} else if (list.get(i1).getString("type").equals("msg")) {
			Intent intent1 = new Intent(ShouyeActivity.this,
					MessageColumnActivity.class);
			intent1.putExtra("identity", list.get(i1)
					.getString("identity"));
			intent1.putExtra("street_identity", list
					.get(i1).getString("street_identity"));
			intent1.putExtra("type", list.get(i1).getString("type"));

			startActivity(intent1);
		} else if (list.get(i1).getString("type").equals("ask")) {
			Intent intent1 = new Intent(ShouyeActivity.this,
					WenDaActivity.class);
			intent1.putExtra("identity", list.get(i1)
					.getString("identity"));
			intent1.putExtra("street_identity", list
					.get(i1).getString("street_identity"));
			intent1.putExtra("type", list.get(i1).getString("type"));

			startActivity(intent1);
		} else if (list.get(i1).getString("type").equals("notice")) {
			Intent intent1 = new Intent(ShouyeActivity.this,
					NoticeActivity.class);
			intent1.putExtra("identity", list.get(i1)
					.getString("identity"));
			intent1.putExtra("street_identity", list
					.get(i1).getString("street_identity"));
			intent1.putExtra("type", list.get(i1).getString("type"));

			startActivity(intent1);
		}
	}

	/**
	 * Last step of the chain. It puts the community identity in the URL path and sends only the
	 * token. When a column list comes back, the grid is rebuilt with it; otherwise only the badges
	 * on the current pages are refreshed.
	 */
	private void getGonggongLanmu1(final PathMap mxMap, final PathMap map2,
			final PathMap map4) {
		PathMap map = new PathMap();
		map.put("token", share.getString("_token", ""));
		MyUtils.httpGet(
				this,
				"/BusinessCenter/Common/select/alt/json/street_identity/"
						+ share.getString("_group_identity", ""), map,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						PathMap req = new PathMap(arg0.result);
						Log.i("getinfo", "类型"+req.toString());

						if (req.getList("show_data", PathMap.class) != null) {
							List<PathMap> show_data = req.getList("show_data",
									PathMap.class);
							

							initViewPage(addJingtaiList(show_data, mxMap, map2,
									map4));
						} else {
							initMessage(mxMap, map2, map4);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure the saved grid size is reset to 0, which the height callback
						// in onCreate later reads. commit writes it at once.
						share.edit().putInt("_grid_size", 0).commit();
					}
				});
	}
	
	/**
	 * Lets another screen hear about a refresh of this home screen; the int passed is 0 from
	 * pull-down.
	 */
	public static interface XqRefreshCallBack {
		public void setXq(int i);
	}

	/**
	 * Only one listener is held, so each registration replaces the one before.
	 */
	public static void getXqCallBack(XqRefreshCallBack x) {
		ShouyeActivity.callback = x;
	}
	/**
	 * Reads the installed version name and posts client "droid" to the update URL. When the
	 * server's "lastest" version is newer, it shows the update popup.
	 */
	public void UploadVerstion() {
		PackageInfo info = null;
		PackageManager manager = this.getPackageManager();
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		int versionCode = info.versionCode; // 版本号
		String versionName = info.versionName; // 版本名
		String packageName = info.packageName;

		// The request body has a single entry, client = droid.
		Map<String, Object> args = PathMap.one("client", "droid");
		
		HttpKit.create().post(this, Apps.updateUrl(), args, new HttpPathMapResp() {
			
			@Override
			public void success(PathMap data) {
				Log.i("getinfo", "版本跟新：：：："+data.toString());
				PathMap map = data.getPathMap("show_data");
				serverData = (Map<String, String>) data.get("show_data");
				String WversionName = map.getString("lastest");
				Log.i("getinfo", "oldoldoldoldoldoldoldoldold11111111111:::::::"+WversionName);
				Log.i("getinfo", "newsnewsnewsnewsnewsnews1111111111::::::::"+versionName);
				// Versions are compared part by part as whole numbers, so "1.10" sorts above "1.9",
				// and a part that is not numeric throws NumberFormatException inside the
				// callback.
				int cmp = compareVersion(versionName, WversionName);
				Log.i("getinfo", "compare::::::::"+cmp);
				if(cmp<0){
					initUploadPopu();
				}
			}
			
			/**
			 * 请求失败回调方法
			 * 
			 * @param error
			 *            错误对象
			 */
			@Override
			public void fail(HttpError error) {
			}
		});
	}
	/**
	 * Returns -1, 0 or 1, comparing dot-separated parts in order and treating missing parts as 0.
	 * Example: "1.2" against "1.2.0" returns 0, and "2.0" against "1.9.9" returns 1 at the first
	 * part.
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
			int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}
	private PopupWindow window;
	/**
	 * Shows a popup centred over the notice list with cancel and update buttons, both routed to
	 * this activity's onClick. The window is focusable and closes on an outside touch.
	 */
	public void initUploadPopu() {
		View contentView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.uploadpopu_layout, null);
		Button btn_qixiao = (Button) contentView.findViewById(R.id.btn_qixiao);
		Button btn_genxin = (Button) contentView.findViewById(R.id.btnn_genxin);
		
		btn_qixiao.setOnClickListener(this);
		btn_genxin.setOnClickListener(this);

		window = new PopupWindow(this);
		window = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// PopupWindow handles outside touches only when it has a background, so an empty drawable
		// is set.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
		window.setTouchable(true);
		window.setFocusable(true);
		window.showAtLocation(ll, Gravity.CENTER, 0, 0);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_qixiao:
			window.dismiss();
			break;
		case R.id.btnn_genxin:
			downLoadApk();
			window.dismiss();
			break;

		default:
			break;
		}
	}	
	/**
	 * Shows a horizontal progress dialog that the back key cannot close; its only way out is its
	 * cancel button. It then sets the shared flag and starts the download thread. A Thread may be
	 * started only once, and this one is a field, so a second update tap on the same activity
	 * throws IllegalThreadStateException.
	 */
	protected void downLoadApk() {
		mpDialog = new ProgressDialog(this);  
        mpDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);   
        mpDialog.setTitle("提示");  
        mpDialog.setMessage("正在下载中，请稍后");  
        mpDialog.setIndeterminate(false);  
        mpDialog.setCancelable(false);  
        // These starting values last only until getFileFromServer sets the maximum to the file
        // size in KiB.
        mpDialog.setProgress(0);  
        mpDialog.incrementProgressBy(1);  
        mpDialog.setMax(100);  
        mpDialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Interrupting does not stop the blocking read in getFileFromServer, so the
				// isDownloading flag that the loop checks is cleared as well.
				isDownloading = false;
				thread.interrupt();
				dialog.cancel();
			}
		});  
        
        mpDialog.show();
        
        isDownloading = true;
        thread.start();
	}
	
	/**
	 * Static and shared between the dialog's cancel button and the worker's read loop, so clearing
	 * it stops the loop after the current chunk.
	 */
	static boolean  isDownloading = true;
	File fileDownloaded;
	ProgressDialog mpDialog;
	/**
	 * Downloads the APK named by serverData's "updateurl" from the API host's /updates/appfile/
	 * path, then hands it to installApk. Any exception is only printed, and the dialog stays open.
	 */
	Thread thread = new Thread(new Runnable() {
		
		@Override
		public void run() {
			try {
				Log.i("getinfo", "路径；；；；；；"+serverData.get("updateurl"));
				fileDownloaded = getFileFromServer(Apps.apiUrl() + "/updates/appfile/"+serverData.get("updateurl"), mpDialog); // 下载文件
				// The install only runs when the download was not cancelled and the reported
				// progress has reached the expected size in KiB. Otherwise nothing is installed.
				if (isDownloading && mpDialog.getProgress() >= length) {
					mpDialog.dismiss();
					// A null file means external storage was not mounted, so the flag is cleared
					// and nothing is installed.
					if (fileDownloaded !=null) {
						installApk(fileDownloaded); // 安装Apk
					}else{
						isDownloading = false;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	});
	/**
	 * Opens the system package installer for the file, but only if its signatures match the
	 * installed app; otherwise the file is deleted. The static application context is used, so
	 * FLAG_ACTIVITY_NEW_TASK is required to start an activity from it.
	 */
	protected static void installApk(File file) {
		if (!hasSameSignatures(file)) {
			file.delete();
			return;
		}
		Intent intent = new Intent();
		// 执行动作
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		AppConfig.getStaticContext().startActivity(intent);
	}
	/**
	 * Reads the archive's signatures and returns false if it cannot be parsed, has no signatures,
	 * or has another package name. It then compares them with the installed package's signatures
	 * as sets, so order does not matter but every signature must match. Any exception also gives
	 * false.
	 */
	private static boolean hasSameSignatures(File file) {
		try {
			Context context = AppConfig.getStaticContext();
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Downloads to qinghai.apk at the root of external storage, overwriting any earlier file, and
	 * returns null when storage is not mounted. The maximum and the static length are the content
	 * length in KiB. Example: 3145728 bytes give 3072. An unknown length of -1 becomes 0 by
	 * integer division.
	 */
	public static File getFileFromServer(String path, ProgressDialog pd)
			throws Exception {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Only the connect timeout is set; reads have no timeout here.
			conn.setConnectTimeout(5000);
			pd.setMax(conn.getContentLength() / 1024);
			length = conn.getContentLength() / 1024;
			InputStream is = conn.getInputStream();

			File file = new File(Environment.getExternalStorageDirectory(), "qinghai.apk");
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			// Reads 1 KiB chunks and updates the progress in whole KiB. It stops at the end of the
			// stream or once isDownloading is cleared, and a partial file is still returned in
			// that case.
			while ((len = bis.read(buffer)) != -1&&isDownloading) {
				fos.write(buffer, 0, len);
				total += len;
				pd.setProgress(total / 1024);
			}
			fos.close();
			bis.close();
			is.close();
			return file;
		} else
			return null;
	}
}
