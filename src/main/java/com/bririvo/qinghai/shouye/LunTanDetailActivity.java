/*
 * Shows one forum post loaded from the server (author, time, text, comment and praise counts,
 * images, an optional voice clip and its comments) and lets the user comment, send a praise
 * request, share and play the voice. onCreate runs findView, then setListeners, then getInfo;
 * findView must come first because it reads the "identity" extra and the SharedPreferences that
 * every request and the popup setup rely on. getInfo's success callback fills the views and stores
 * the post text and image list that sharing reads later, and submitComment and zan call getInfo
 * again on success to refresh the screen. Static fields (identity, gv, imagelist) are shared with
 * the static share helpers, so they hold whatever the most recently created instance stored. The
 * media player is created on the first voice tap and released in onDestroy.
 */
package com.bririvo.qinghai.shouye;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bririvo.kits.Apps;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.SquareImageViewAdapter;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.linshi.MyPopVoid.OtherChooseXqCallBack;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.ImageUtil;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.MyGridView;
import com.bririvo.qinghai.util.SquareImageView;
import com.bririvo.qinghai.util.UtilPhoto;
import com.bririvo.qinghai.zaixianguanli.UserCenter;
import com.bririvo.util.PathMap;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("NewApi")
public class LunTanDetailActivity extends BaseActivityNew implements OnClickListener {

	private TextView tv_nameTextView;
	private TextView tv_title;
	private Button btn_back,btn_share;
	private LinearLayout lin_comment_item;
	private TextView tv, pltotal,ztotal, tv_timeTextView;
	private ImageView imageViewanim;
	private Button btn_set;
	private PopupWindow pop;
	private String[] spStr;
	private Button btn_comment, btn_praise;
	private LinearLayout lin_send;
	private EditText et_pinglun;
	private Button submit;
	SharedPreferences preferences;
	/**
	 * Read from the "identity" intent extra in findView and sent as "identity" or "list_identity"
	 * in every request; it is static so the static share methods can append it to their links,
	 * which means a newer instance overwrites it.
	 */
	private static String identity;

	private LinearLayout lin_playmedia;// 播放语音的布局
	private TextView voice_time;// 显示语音时间
	private Uri mediauri = null;// 播放语音所用到的uri
	private MediaPlayer mediaPlayer = null; // 播放音乐的工具：一个媒体播放工具
	/**
	 * Set true only inside the OnPreparedListener; it gates repeat taps on the voice layout and
	 * whether onDestroy calls stop().
	 */
	private boolean mediaPrepared = false;
	/**
	 * Stays empty when the post has no voice, and the voice click checks for empty to show the "no
	 * voice" toast instead of playing.
	 */
	private String mediaurl = "";// 音频地址
	private List<PathMap> list_group = new ArrayList<PathMap>();// 小区的名字列表
	private List<String> s_list = new ArrayList<String>(); // 记录要存储到sp中(小区id|是否为默认小区|小区名称)用于显示的字符串

	private EditText ed_pinglu;
	/**
	 * Static so showShare can pull a bitmap out of the first grid cell.
	 */
	private static MyGridView gv;
	private static PullToRefreshScrollView sv;
	static String imgUrl;
	/**
	 * Replaced by getInfo with the post's "img" list, whose entries are '|'-separated strings. It
	 * starts empty, so sharing before the post loads passes a null image.
	 */
	static List<String> imagelist = new ArrayList<String>();
	/**
	 * Comes from the "imagePathList" extra and is null when the extra is absent, hence the null
	 * checks before each clear().
	 */
	private List<String> imagePathList=new ArrayList<String>();
    private static boolean isFirst=false;
    /**
     * Post text saved by getInfo for the share button; null until the first successful load.
     */
    String content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_manager_detail);
		 // Paired with ShareSDK.stopSDK in onDestroy.
		 ShareSDK.initSDK(getApplicationContext());
        findView();
		setListeners();
		getInfo();
		// 初始化小区的信息
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
	    s_list = MyPopVoid.xiaoquList_s(preferences, s_list);
		pop = MyPopVoid.initpopupwindow(pop, LunTanDetailActivity.this,s_list, list_group, preferences);
		// The callback registered here ignores the chosen position, so picking an entry in the
		// popup changes nothing on this screen.
		MyPopVoid.getOtherCallBack(new OtherChooseXqCallBack() {
			@Override
			public void setOtherXq(int xqposition) {

			}
		});
	}

	/**
	 * 添加监听器集合函数
	 */
	private void setListeners() {

		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// imagePathList can be null when the extra was not passed, so it is checked before
				// clearing.
				onBackPressed();
				if(imagePathList!=null)
				{
					imagePathList.clear();
				}
			}
		});


		btn_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.showAsDropDown(v);
			}
		});

		btn_comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the comment input panel between shown and gone on each tap.
				if (lin_send.getVisibility() == View.GONE) {
					lin_send.setVisibility(View.VISIBLE);
				} else {
					lin_send.setVisibility(View.GONE);
				}



			}
		});

		btn_praise.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the comment panel before sending the request, so the panel never stays
				// open behind the toast.
				lin_send.setVisibility(View.GONE);
				zan();
			}
		});

		btn_share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				lin_send.setVisibility(View.GONE);
				// The image argument is null when no images are loaded; otherwise it is the image
				// base URL with the first raw "img" entry appended.
				showShare2(LunTanDetailActivity.this, true, null, "来自青海时光的分享", content,
						imagelist.isEmpty() ? null : Apps.imageUrl()+imagelist.get(0));
				
			}
		});

		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whitespace-only input is rejected. submitComment copies the text from ed_pinglu,
				// which is the same et_pinglun view, into its request arguments right away, so it
				// must run before setText("") clears the field.
				if (!et_pinglun.getText().toString().trim().equals("")) {
					submitComment();
					et_pinglun.setText("");
					lin_send.setVisibility(View.GONE);
				} else {
					Toast.makeText(LunTanDetailActivity.this, "请填写评论内容!", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

	}

    /**
	 * 初始化所有的view
	 */
	@SuppressLint("CutPasteId")
	private void findView() {
		// This animated view is the loading indicator that both getInfo callbacks hide.
		imageViewanim = (ImageView) findViewById(R.id.animimageview);
	    MyAnim anim=new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		preferences = Common.getSharedPreferences(getApplicationContext());
		identity = getIntent().getStringExtra("identity");
		lin_comment_item = (LinearLayout) findViewById(R.id.lin_comment_item);
		btn_back = (Button) findViewById(R.id.btn_back);
		// ed_pinglu and et_pinglun both look up R.id.et_pinglun, so they refer to the same field.
		ed_pinglu = (EditText) findViewById(R.id.et_pinglun);
		submit = (Button) findViewById(R.id.submit);
		btn_set = (Button) findViewById(R.id.btn_set);

		tv = (TextView) findViewById(R.id.content);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("公告详情");
		btn_comment = (Button) findViewById(R.id.btn_comment);
		btn_praise = (Button) findViewById(R.id.btn_praise);
		btn_share = (Button) findViewById(R.id.btn_share);
		tv_nameTextView = (TextView) findViewById(R.id.tv_user_name);
		tv_timeTextView = (TextView) findViewById(R.id.tv_time);
		pltotal = (TextView) findViewById(R.id.pltotal);
		ztotal = (TextView) findViewById(R.id.ztotal);
		lin_send = (LinearLayout) findViewById(R.id.send);
		et_pinglun = (EditText) findViewById(R.id.et_pinglun);
		lin_playmedia = (LinearLayout) findViewById(R.id.lin_playmedia);
		voice_time = (TextView) findViewById(R.id.voice_time);
		// Voice taps go to this activity's own onClick(View), not to an anonymous listener.
		lin_playmedia.setOnClickListener(this);
		gv = (MyGridView) findViewById(R.id.my_gridview);
		// getStringArrayListExtra returns null when the extra is missing.
		imagePathList=getIntent().getStringArrayListExtra("imagePathList");
		if (imagePathList!=null) {
			System.out.println("imagePathList 大小:"+imagePathList.size());
		}
	}

	/**
	 * 初始化生活论坛回复列表
	 * 
	 * @param list
	 */
	private void initComment(final List<PathMap> list) {
		Log.v("生活论坛回复列表数据", "" + list);
		// Clears previous rows first, so reloading after a new comment does not duplicate the
		// list.
		lin_comment_item.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			// A final copy of the index, so each avatar listener reads its own row of list.
			final int ii=i;
			final View view = View.inflate(getApplicationContext(),
					R.layout.item_pinglun_list, null);
			TextView name = (TextView) view.findViewById(R.id.username);
			TextView time = (TextView) view.findViewById(R.id.tv_date);
			TextView content = (TextView) view.findViewById(R.id.content);
			ImageView img_head = (ImageView) view
					.findViewById(R.id.touxiang_image);
			// head_portrait is '|'-separated and only the first field is used, e.g. "a.jpg|b.jpg"
			// loads Apps.imageUrl()+"a.jpg". spStr is a field that each row overwrites.
			spStr = list.get(i).getString("head_portrait").split("\\|");
			System.out.println(spStr[0]);
			UtilPhoto.displayWithImageLoader(img_head,Apps.imageUrl() + spStr[0]);

			// Tapping an avatar opens UserCenter with that commenter's id passed as "identity" and
			// their fullname.
			img_head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LunTanDetailActivity.this,
							UserCenter.class);
					intent.putExtra("identity", list.get(ii).getString("id"));
					intent.putExtra("fullname", list.get(ii).getString("fullname"));
					startActivity(intent);
				}
			});
			name.setText(list.get(i).getString("fullname")); // tv_name
																// 用户名称
			time.setText(list.get(i).getString("setup_date"));
			content.setText(list.get(i).getString("content"));
			lin_comment_item.addView(view);
		}
	}

	/**
	 * 生活论坛提交评论的接口函数
	 */
	private void submitComment() {
		// Common.getArgs supplies the base request arguments; img and voice are sent empty, so
		// comments from this screen are text only.
		PathMap args = Common.getArgs(getApplicationContext());
		args.put("content", ed_pinglu.getText().toString());
		args.put("list_identity", identity);
		args.put("img", "");
		args.put("voice", "");
		HttpKit.create().get(LunTanDetailActivity.this,
				"/Client/BBSList/addComment", args, new HttpPathMapResp() {
					@Override
					public void success(PathMap result) {
						showToastMessage(result.getString("message"));
						// Rows are cleared immediately, and getInfo then reloads the counts and
						// the full comment list from the server.
						lin_comment_item.removeAllViews();
						getInfo();
					}

					@Override
					public void fail(HttpError error) {
						showToastMessage(error.getMessage());
					}

				});

	}

	/**
	 * 生活论坛点赞
	 */
	private void zan() {
		// Only list_identity is added; on success getInfo reloads the post, so ztotal shows the
		// count the server now reports.
		PathMap args = Common.getArgs(getApplicationContext());
		args.put("list_identity", identity);
		HttpKit.create().get(LunTanDetailActivity.this,
				"/Client/BBSList/addPraise", args, new HttpPathMapResp() {
					@Override
					public void success(PathMap success) {
						Log.i("wb", "赞成功：" + success.toString());
						showToastMessage(success.getString("message"));
						getInfo();
					}

					@Override
					public void fail(HttpError fail) {
						Log.i("wb", "赞失败：" + fail.toString());
						showToastMessage(fail.getMessage());
					}
				});

	}

	private void getInfo() {
		PathMap args = Common.getArgs(getApplicationContext());
		args.put("identity", identity);
		HttpKit.create().get(LunTanDetailActivity.this,
				"/Client/BBSList/show", args, new HttpPathMapResp() {

					@Override
					public void success(PathMap success) {
						Log.i("getinfo", "论坛详情"+success.toString());
						System.out.println("论坛详情返回数据:"+success.toString());

						imageViewanim.setVisibility(View.GONE);
						// Every field shown below is read from the "show_data" object of the
						// response.
						PathMap line = success.getPathMap("show_data");

						tv_nameTextView.setText(line.getString("fullname"));
						tv_timeTextView.setText(line.getString("setup_time"));
						// Counts are wrapped in parentheses, e.g. "3" is shown as "(3)".
						pltotal.setText("("+line.getString("pltotal")+")");
						ztotal.setText("("+line.getString("ztotal")+")");
						content = line.getString("content");
						tv.setText(line.getString("content"));
						// A "'" is appended to the seconds value, e.g. "12" is shown as "12'".
						voice_time.setText(line.getString("voice_time") + "'");// 显示语音的时间

						// An empty voice field hides the play layout and leaves mediaurl empty;
						// otherwise the voice path is prefixed with the image base URL.
						if(!line.getString("voice").equals("")){
							mediaurl = Apps.imageUrl()+line.getString("voice");
						}else{
							lin_playmedia.setVisibility(View.GONE);//隐藏该布局
						}
						
						// Any exception while reading images or building the grid is caught and
						// ignored, so the comment list below still gets filled.
						try {
							imagelist = line.getList("img", String.class);
							 List<PathMap> lastimg=line.getList("lastimg", PathMap.class);
							 Log.i("getinfo", "lastimg>>>>>>>>>>>>>"+lastimg.toString());
							
							SquareImageViewAdapter adapter=new SquareImageViewAdapter(LunTanDetailActivity.this,imagelist,mACache);
							gv.setAdapter(adapter);
							
							// The URL list is rebuilt on each tap from imagelist. Each entry keeps
							// only its last '|' field with the fixed server directory prefix
							// removed, e.g. "x|/var/www/app1580/qinghaishiguang/up/1.jpg" becomes
							// "up/1.jpg", and the tapped position selects the first image shown.
							gv.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int position, long arg3) {
									Intent intent = new Intent(LunTanDetailActivity.this,Activiry_photolast.class);
									//把图片的URL传进去，显示大图
									List<String> imageurllist=new ArrayList<String>();
									Log.i("wb", "urlList"+imagelist);
									for (int i = 0; i < imagelist.size(); i++) {
										String imageurl=imagelist.get(i).split("\\|")[imagelist.get(i).split("\\|").length-1].replace("/var/www/app1580/qinghaishiguang/", "");
										imageurllist.add(imageurl);
									}
									intent.putExtra("position", position);
									intent.putStringArrayListExtra("imagelist", (ArrayList<String>) imageurllist);
									
									Log.i("wb", imageurllist.toString());
									startActivity(intent);

								}
							});
							
							
							
						} catch (Exception e) {
							
						}

						
						DisplayMetrics dm = new DisplayMetrics();
			            getWindowManager().getDefaultDisplay().getMetrics(dm);

						
						List<PathMap> comment_list = new ArrayList<PathMap>();

						// commentArr may be absent, which leaves comment_list empty so initComment
						// only clears the rows.
						if ((List<PathMap>) line.getList("commentArr",
								PathMap.class) != null) {
							comment_list.addAll(line.getList("commentArr",
									PathMap.class));
						}
						initComment(comment_list);
					}

					@Override
					public void fail(HttpError fail) {
						imageViewanim.setVisibility(View.GONE);
						// That one exact failure message is not shown; any other failure message
						// is shown as a toast.
						if (!fail.getMessage().equals("返回的结果出现异常")) {
							Toast.makeText(LunTanDetailActivity.this,
									fail.getMessage(), Toast.LENGTH_SHORT)
									.show();

						}
					}
				});

	}

	/**
	 * Builds one ImageView per path entry, using the fourth '|' field (index 3) as the image path,
	 * so every entry needs at least four fields. The view gets no_pic when that field is empty or
	 * when the cache lookup returns false, and any tap opens LookPhotosActivity for the current
	 * identity.
	 */
	protected List<View> setImgData(final List<String> path) {
		List<View> advPics = new ArrayList<View>();
		for (int i = 0; i < path.size(); i++) {
			ImageView img = new ImageView(LunTanDetailActivity.this);
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LunTanDetailActivity.this,
							LookPhotosActivity.class);
					intent.putExtra("identity", identity);
					startActivity(intent);
				}
			});
			// The full image URL is stored as the tag before the cache lookup.
			img.setTag(Apps.imageUrl() + path.get(i).split("\\|")[3]);
			Log.i("getinfo", path.get(i));
			if (!path.get(i).split("\\|")[3].equals("")) {
				if (!ImageUtil.IMAGE_Artwork_CACHE.get(Apps.imageUrl()
						+ path.get(i).split("\\|")[3], img)) {
					img.setImageResource(R.drawable.no_pic);
				}
			} else {
				img.setImageResource(R.drawable.no_pic);
			}
			advPics.add(img);
		}
		return advPics;
	}

	/********** 分享相关开始 ************/
	public static void showShare(Context context, boolean silent,
			String platform, String title, String content, String image) {
		// The link uses the SBBSList share path. This local shadows the static imgUrl field, which
		// this method never reads.
		final String imgUrl = Apps.apiUrl() + "/Client/SBBSList/share/identity/" + identity;
		AssetManager assetManager=context.getAssets();
		try {
			// Copies the bundled icon to imageCache/qinghai_icon.png on external storage so it can
			// be given to the share dialog as a file path; any failure is only printed.
			InputStream is=assetManager.open("qinghai_icon.png");
			Bitmap bitmap=BitmapFactory.decodeStream(is);
			File f = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()+File.separator+"imageCache"+File.separator+"qinghai_icon.png");
			
			FileOutputStream fOut = null;
			try {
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
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题，微信、QQ（新浪微博不需要标题）
		oks.setTitle(title);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(content+imgUrl);
		String path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/QingHaiShiGuang/";
		// With images loaded, the share image comes from a local file under QingHaiShiGuang/,
		// which is first saved from the grid if it is not there yet. With no images, the bundled
		// icon copied above is used.
		if(imagelist.size()>0){
			Log.i("wb", imagelist.get(0));

			if(new File(path+imagelist.get(0).substring(16)).exists()){
				oks.setImagePath(path+imagelist.get(0).substring(17));
			}else{
				// Assumes the grid has laid out at least one cell whose first child is a
				// SquareImageView holding a BitmapDrawable; if it has not, this cast chain throws.
				Bitmap bmp=((BitmapDrawable)((SquareImageView)((LinearLayout) gv.getChildAt(0)).getChildAt(0)).getDrawable()).getBitmap();
				if(bmp!=null){
					Log.i("wb", "图片不为空");
				}
				LinkedList<Bitmap> bitmapList = new LinkedList<Bitmap>();
				bitmapList.add(bmp);
				List<String> imags=new ArrayList<String>();
				imags.add(imagelist.get(0));
				try {
					UtilPhoto.Saveimage(imags,bitmapList);
				} catch (IOException e) {
					e.printStackTrace();
				}
				oks.setImagePath(path+imagelist.get(0).substring(17));
			}
		}else{
			oks.setImagePath(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + "imageCache" + File.separator + "qinghai_icon.png");
		}

		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(imgUrl);
		oks.setTitleUrl(imgUrl);
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.show(context);
	}
	/******
	 * 论坛详情的分享
	 */
	public static void showShare2(Context context, boolean silent,
			String platform, String title, String content, String image) {
		// Differs from showShare in using the BBSList share path, always attaching the icon file,
		// and also passing image as the network image URL, which the share button sets to null
		// when there are no images.
		final String imgUrl = Apps.apiUrl() + "/Client/BBSList/share/identity/" + identity;
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(content+imgUrl);
		
		
		// Same icon copy as in showShare, repeated so the file exists before setImagePath below.
		AssetManager assetManager=context.getAssets();
		try {
			InputStream is=assetManager.open("qinghai_icon.png");
			Bitmap bitmap=BitmapFactory.decodeStream(is);
			File f = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()+File.separator+"imageCache"+File.separator+"qinghai_icon.png");
			
			FileOutputStream fOut = null;
			try {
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
		
		oks.setImagePath(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "imageCache" + File.separator + "qinghai_icon.png");
		
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(imgUrl);
		oks.setTitleUrl(imgUrl);
		oks.setSilent(silent);
		// imageUrl是图片的网络路径，新浪微博、人人、QQ空间和Linked-in支持此字段
		oks.setImageUrl(image);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.show(context);
	}
	
	/**获取view的图片
	 * @param scrollView
	 * @return
	 */
	public static Bitmap getBitmapByView(PullToRefreshScrollView scrollView) { 
		    // The height is the sum of the children's heights, and each child gets a white
		    // background so the captured bitmap is not transparent. The view must already be laid
		    // out, because a zero width or height makes Bitmap.createBitmap throw.
		    int h = 0; 
		    // 获取scrollview实际高度 
		    for (int i = 0; i < scrollView.getChildCount(); i++) {   
		        h += scrollView.getChildAt(i).getHeight(); 
		        scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff")); 
		    } 
		    // 创建对应大小的bitmap 
		    Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888); 
		    Canvas canvas = new Canvas(bitmap);
		    scrollView.draw(canvas); 
		    Log.i("wb", "宽"+scrollView.getWidth()+"高"+h);
		    return bitmap; 
		}
	
	/** 
	 * 把位图压缩到不大于100kb
	 * @param image 
	 * @return
	 */  
	    public static Bitmap compressImage(Bitmap image) {					//bitmap图片
		  
	        // Encodes once at quality 100, then re-encodes at options while the size in whole KB
	        // (integer division by 1024) exceeds 100, lowering options by 10 each pass. For
	        // example, 103000 bytes gives 100, which ends the loop, so results up to 103423 bytes
	        // pass.
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	        int options = 100;  
	        while ( baos.toByteArray().length / 1024>100) {  				//循环判断如果压缩后图片是否大于100kb,大于继续压缩		
	            baos.reset();//重置baos即清空baos  				
	            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中（100表示不压缩，0表示压缩到最小） 
	            options -= 10;  
	        }  
	        // Decodes the final JPEG bytes into a new bitmap; the input bitmap is only encoded,
	        // never changed.
	        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());  		
	        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);			
	        return bitmap;  
	    }  
	
	
	/**
	 * Does nothing unless external storage is mounted. dirName and fileName are joined directly,
	 * so dirName must end with a separator, e.g. "/sdcard/pics/" + "a.png". mkdir creates only the
	 * last directory level, and an IOException from createNewFile propagates to the caller.
	 */
	private static void saveToSD(Bitmap bmp,String dirName,String fileName) throws IOException {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			 File dir = new File(dirName);  
		        if (!dir.exists()) {  
		            dir.mkdir();  
		        }  
		        File file = new File(dirName +fileName);// 新建一个空文件 
		        if (!file.exists()) {  
		            file.createNewFile();  
		        }  
		        FileOutputStream fos = null;  
		        try {  
		            fos = new FileOutputStream(file);  
		            if (null != fos) {  
		                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);  
		                fos.flush();  
		                fos.close();
		            }  
		        } catch (FileNotFoundException e) {  
		            e.printStackTrace();  
		        } catch (IOException e) {  
		            e.printStackTrace();  
		        }  
		
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.lin_playmedia:
			// There are three cases: no voice URL shows a toast; an existing player that is not
			// yet prepared ignores the tap; the first tap creates the player, and playback starts
			// in onPrepared.
			if (!mediaurl.equals("")) {
				if (mediaPlayer != null) {
					// Still loading the stream; playback starts once it is ready.
					if (!mediaPrepared) {
						break;
					}
					try {

						mediaPlayer.prepare();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					mediaPlayer.start();
				} else {
					mediauri = Uri.parse(mediaurl);// 网络的url地址
					// Created once per screen and reused on later taps; onDestroy releases it.
					mediaPlayer = new MediaPlayer();
					mediaPlayer
							.setOnCompletionListener(new OnCompletionListener() {
								public void onCompletion(MediaPlayer mp) {
									Toast.makeText(LunTanDetailActivity.this,
											"语音播放完毕!", Toast.LENGTH_SHORT).show();
								}
							});
					try {
						// If setDataSource throws, the error is only printed and mediaPlayer stays
						// non-null but never prepared, so later taps stop at the mediaPrepared
						// check.
						mediaPlayer.setDataSource(getApplicationContext(),
								mediauri);
						mediaPlayer
								.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

									@Override
									public void onPrepared(MediaPlayer mp) {
										mediaPrepared = true;
										mp.start();
									}
								});
						// Prepared in the background; playback starts once the remote stream
						// is ready.
						mediaPlayer.prepareAsync();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			} else {
				Toast.makeText(LunTanDetailActivity.this, "该论坛没有语音信息!",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// stop() is called only after preparation succeeded, since MediaPlayer rejects stop()
		// before it is prepared; release() runs either way.
		if(mediaPlayer!=null){
			if (mediaPrepared) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		}
		// Shuts down the share SDK started in onCreate.
		ShareSDK.stopSDK(getApplicationContext());
		
		if(imagePathList!=null)
		{
		imagePathList.clear();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clears the image list on the back key, then lets super handle the key as usual.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			if (imagePathList!=null) {
				imagePathList.clear();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
							
							
	
}
