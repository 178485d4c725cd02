/*
 * Shows the detail page of one forum post or announcement, chosen by its identity, with its text,
 * images, a voice clip and its comments, and lets the user comment, praise, share and play the
 * clip. onCreate binds the views in findView, wires the listeners and calls getInfo, whose success
 * callback fills every view and rebuilds the comment list. submitComment and zan call getInfo
 * again once the server accepts them, so the counts and the comments refresh. identity, imagelist
 * and gv are static so that the static showShare can build the share link and pick the share image
 * from the last loaded detail. Voice playback creates one MediaPlayer on the first tap, and
 * onDestroy stops it.
 */
package com.bririvo.qinghai.zaixianguanli;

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
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.bririvo.qinghai.shouye.Activiry_photolast;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.MyGridView;
import com.bririvo.qinghai.util.SquareImageView;
import com.bririvo.qinghai.util.UtilPhoto;
import com.bririvo.util.PathMap;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ZaixianguanliDetailActivity extends BaseActivityNew implements
		View.OnClickListener {
	private Button btn_back;
	private ImageView imageViewanim;
	private TextView tv_nameTextView, tv_timeTextView, tv_title;
	private Button btn_set;
	private PopupWindow pop;
	private TextView tv;
	private Button btn_comment, btn_praise, btn_share, submit;
	private LinearLayout btn_praise1, btn_share1;
	private TextView zan, ztotal, pltotal;
	/**
	 * Static so that showShare can reach it. When the cached share image is missing, it takes the
	 * bitmap from this grid's first cell. Set in findView.
	 */
	private static MyGridView gv;
	private EditText et_pinglun, ed_pinglu;
	/**
	 * Static and shared by every instance. It is set from the "identity" extra in findView and
	 * again in onResume, and the detail, comment, praise and share requests and the share link all
	 * read it.
	 */
	private static String identity;

	private LinearLayout lin_send;

	private Uri mediauri = null;
	private MediaPlayer mediaPlayer = null;
	/**
	 * Becomes true only in onPrepared. Until then onClick ignores taps on a player that already
	 * exists.
	 */
	private boolean mediaPrepared = false;
	private LinearLayout lin_playmedia;
	private TextView voice_time;
	/**
	 * Stays empty unless getInfo finds a non-empty "voice" value. While it is empty, tapping the
	 * play row only shows a toast.
	 */
	private String mediaurl = "";

	/**
	 * Filled from the preferences by MyPopVoid and handed to the community-choice popup together
	 * with s_list.
	 */
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>();
	private LinearLayout lin_comment_item;

	// 分享
	private String sharecontent;
	private String shareimageurl;
	/**
	 * Set in findView. It must exist before onCreate passes it to MyPopVoid.
	 */
	SharedPreferences share;
	private List<String> imagePathList = new ArrayList<String>();
	/**
	 * Image paths from the last detail loaded, with one trailing empty entry removed. showShare
	 * uses the first entry to find or save the share image.
	 */
	static List<String> imagelist = new ArrayList<String>();
	private View view1, view2;
	String content;
	private TextView tv_all;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_manager_detail);
		// Paired with ShareSDK.stopSDK in onDestroy.
		ShareSDK.initSDK(getApplicationContext());
		findView();
		// Replaces the empty list with the intent's list, which is null if the extra is absent.
		imagePathList = getIntent().getStringArrayListExtra("imagePathList");
		setListeners();
		// Runs after findView because the request sends identity, which findView reads from the
		// intent.
		getInfo();
		// Both lists are loaded from the preferences before the popup is built, since
		// initpopupwindow receives them.
		list_group = MyPopVoid.xiaoquList_group(share, list_group);
		s_list = MyPopVoid.xiaoquList_s(share, s_list);
		pop = MyPopVoid.initpopupwindow(pop, this, s_list, list_group, share);
		// 选择小区的CallBack
		MyPopVoid.getOtherCallBack(new MyPopVoid.OtherChooseXqCallBack() {

			@Override
			public void setOtherXq(int position) {

			}
		});
	}

	private void setListeners() {
		// 返回
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			@SuppressLint("NewApi")
			public void onClick(View view) {
				onBackPressed();
			}
		});
		// 初始化选择小区下拉
		btn_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.showAsDropDown(v);
			}
		});
		btn_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same button opens and closes the comment input panel.
				if (lin_send.getVisibility() == View.GONE) {
					lin_send.setVisibility(View.VISIBLE);
				} else {
					lin_send.setVisibility(View.GONE);
				}
			}
		});
		btn_praise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the comment panel first so it does not stay open after praising.
				lin_send.setVisibility(View.GONE);
				zan();
			}
		});
		btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lin_send.setVisibility(View.GONE);
				// A null platform means showShare never calls setPlatform, so no single platform
				// is fixed. silent is passed as true.
				showShare(ZaixianguanliDetailActivity.this, true, null, "来自青海时光的分享",
						sharecontent, null, shareimageurl);
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Trimming rejects whitespace-only input. ed_pinglu and et_pinglun are both found
				// by R.id.et_pinglun, so submitComment reads the same text. It must run before the
				// field is cleared just below.
				if (!et_pinglun.getText().toString().trim().equals("")) {
					submitComment();
					/**
					 * 隐藏输入法
					 */
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					et_pinglun.setText("");
					lin_send.setVisibility(View.GONE);
				} else {
					Toast.makeText(ZaixianguanliDetailActivity.this, "请填写评论内容!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@SuppressLint("CutPasteId")
	private void findView() {
		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim ma = new MyAnim();
		// Starts the loading animation. getInfo hides it on both success and failure.
		ma.setImageviewAnim(imageViewanim);
		share = Common.getSharedPreferences(getApplicationContext());
		identity = getIntent().getStringExtra("identity");
		lin_comment_item = (LinearLayout) findViewById(R.id.lin_comment_item);
		btn_back = (Button) findViewById(R.id.btn_back);
		ed_pinglu = (EditText) findViewById(R.id.et_pinglun);
		submit = (Button) findViewById(R.id.submit);
		btn_set = (Button) findViewById(R.id.btn_set);
		tv = (TextView) findViewById(R.id.content);
		tv_title = (TextView) findViewById(R.id.tv_title);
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
		lin_playmedia.setOnClickListener(this);
		// A class_id of 1 means an announcement, as in the list. Any other value, including a
		// missing extra (default 0), is a forum post, and only that branch binds btn_praise1,
		// btn_share1, view1, view2 and zan; for announcements those fields stay null.
		if (getIntent().getIntExtra("class_id", 0) == 1) {
			tv_title.setText("公告详情");
		} else {
			tv_title.setText("论坛详情");
			btn_praise1 = (LinearLayout) findViewById(R.id.btn_praise1);
			btn_share1 = (LinearLayout) findViewById(R.id.btn_share1);
			view1 = findViewById(R.id.view1);
			view2 = findViewById(R.id.view2);
			zan = (TextView) findViewById(R.id.zan);
		}
		gv = (MyGridView) findViewById(R.id.my_gridview);
		// Keeps the grid of images from taking focus.
		gv.setFocusable(false);
	}

	/**
	 * 评论列表
	 * 
	 * @param list
	 */
	private void initComment(final List<PathMap> list) {
		// Cleared first so that repeated getInfo calls do not add duplicate rows.
		lin_comment_item.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			View v = View.inflate(getApplicationContext(),
					R.layout.item_pinglun_list, null);
			TextView name = (TextView) v.findViewById(R.id.username);
			TextView time = (TextView) v.findViewById(R.id.tv_date);
			TextView content = (TextView) v.findViewById(R.id.content);
			ImageView img_head = (ImageView) v
					.findViewById(R.id.touxiang_image);
			// head_portrait is split on '|' and only the first part is used as the avatar path.
			// For example "a.jpg|b.jpg" loads Apps.imageUrl() + "a.jpg". A value without '|' is
			// used whole.
			final String[] head = list.get(i).getString("head_portrait")
					.split("\\|");
			// 加载头像
			UtilPhoto.displayWithImageLoader(img_head, Apps.imageUrl()
					+ head[0]);

			// The listener needs a final copy of the loop index.
			final int ii = i;
			img_head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							ZaixianguanliDetailActivity.this,
							UserCenter.class);
					// The comment's "id" becomes the identity of the user page that opens.
					intent.putExtra("identity", list.get(ii).getString("id"));
					startActivity(intent);

				}
			});

			name.setText(list.get(i).getString("fullname"));
			time.setText(list.get(i).getString("setup_date"));
			content.setText(list.get(i).getString("content"));
			lin_comment_item.addView(v);
		}
	}

	/**
	 * 提交评论
	 * */
	private void submitComment() {
		PathMap para = Common.getArgs(getApplicationContext());
		// Reads the shared input field; submit's listener clears it only after this call returns.
		para.put("content", ed_pinglu.getText().toString());
		para.put("list_identity", identity);
		// Image and voice are sent empty, so a comment carries only text.
		para.put("img", "");
		para.put("voice", "");
		HttpKit.create().get(this, "/Client/SBBSList/addComment", para,
				new HttpPathMapResp() {

					@Override
					public void success(PathMap result) {
						showToastMessage(result.getString("message"));
						// getInfo rebuilds the rows on success, and this clears them at once.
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
	 * 点赞
	 * */
	private void zan() {
		PathMap para = Common.getArgs(getApplicationContext());
		para.put("list_identity", identity);
		HttpKit.create().get(this, "/Client/SBBSList/addPraise", para,
				new HttpPathMapResp() {

					@Override
					public void success(PathMap success) {
						showToastMessage(success.getString("message"));
						// Reloads the detail so that the ztotal count shows the new praise.
						getInfo();
					}

					@Override
					public void fail(HttpError fail) {
						showToastMessage(fail.getMessage());
					}
				});
	}

	/**
	 * 获取公告详情
	 * */
	private void getInfo() {
		PathMap para = Common.getArgs(getApplicationContext());
		para.put("identity", identity);
		HttpKit.create().get(this, "/Client/SBBSList/show", para,
				new HttpPathMapResp() {

					@Override
					public void success(PathMap success) {
						Log.i("getinfo", "在线管理详情:::" + success.toString());
						PathMap map = success.getPathMap("show_data");
						tv_nameTextView.setText(map.getString("fullname"));
						tv_timeTextView.setText(map.getString("setup_time"));
						// The counts are wrapped in parentheses, so "12" is shown as "(12)".
						pltotal.setText("(" + map.getString("pltotal") + ")");
						ztotal.setText("(" + map.getString("ztotal") + ")");
						// 加载内容
						content = map.getString("content");
						tv.setText(map.getString("content"));
						sharecontent = map.getString("content");
						voice_time
								.setText(map.getString("voice_time") + "'");
						// With no voice the play row is hidden and mediaurl keeps its earlier
						// value, so playback still depends on that value.
						if (!map.getString("voice").equals("")) {
							mediaurl = Apps.imageUrl() + map.getString("voice");
						} else {
							lin_playmedia.setVisibility(View.GONE);
						}
						// Any exception in this block, such as an empty or missing img list making
						// get(0) fail, skips the image grid and the share image silently. The
						// comments below are still loaded.
						try {
							imagelist = map.getList("img", String.class);
							final List<String> lastimg = map.getList("img",
									String.class);
							// The share image URL always comes from the first entry, even if it is
							// empty.
							shareimageurl = Apps.imageUrl() + lastimg.get(0);

							Log.i("getinfo", "在线管理：：：：：：：：：：：：：：：：1111111"
									+ lastimg);
							// Only a trailing empty entry is dropped. For example
							// ["a.jpg","b.jpg",""] becomes ["a.jpg","b.jpg"]. Empty entries in the
							// middle stay.
							if ("".equals(imagelist.get(imagelist.size() - 1))
									|| imagelist.get(imagelist.size() - 1) == null) {
								imagelist = imagelist.subList(0,
										imagelist.size() - 1);
							}
							final SquareImageViewAdapter adapter = new SquareImageViewAdapter(
									ZaixianguanliDetailActivity.this, imagelist,
									mACache);
							gv.setAdapter(adapter);
							gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View v, int position, long id) {
									Intent intent = new Intent(
											ZaixianguanliDetailActivity.this,
											Activiry_photolast.class);
									// The viewer is given the lastimg entries that are not empty.
									List<String> imageurllist = new ArrayList<String>();
									for (int i = 0; i < lastimg.size(); i++) {
										if (lastimg.get(i) != null
												&& !"".equals(lastimg.get(i))) {
											String imageurl = lastimg.get(i);
											imageurllist.add(imageurl);
										}
									}
									// position is the index of the tapped cell in the grid built
									// from imagelist.
									intent.putExtra("position", position);
									intent.putStringArrayListExtra("imagelist",
											(ArrayList<String>) imageurllist);
									startActivity(intent);
								}
							});

							adapter.notifyDataSetChanged();
						} catch (Exception e) {
						}

						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						List<PathMap> list = new ArrayList<PathMap>();
						// A missing commentArr leaves the list empty, so initComment only clears
						// the rows.
						if (map.getList("commentArr", PathMap.class) != null) {
							list.addAll(map.getList("commentArr", PathMap.class));
						}
						initComment(list);
						// The loading animation is hidden only after the views are filled.
						imageViewanim.setVisibility(View.GONE);
					}

					@Override
					public void fail(HttpError fail) {
						Toast.makeText(ZaixianguanliDetailActivity.this, fail.getMessage(), Toast.LENGTH_SHORT)
						.show();
						imageViewanim.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * 填充广告
	 * */
	protected List<View> setImgData(List<String> path) {
		// Builds one ImageView per entry, loading the fourth '|'-separated part (index 3) of each
		// path. An entry with fewer than four parts throws ArrayIndexOutOfBoundsException.
		List<View> advPics = new ArrayList<View>();
		for (int i = 0; i < path.size(); i++) {
			ImageView img = new ImageView(this);
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							ZaixianguanliDetailActivity.this,
							LookLargePhotosActivity.class);
					// Every image opens the large-photo view for the whole post by identity, not
					// by the tapped index.
					intent.putExtra("identity", identity);
					startActivity(intent);
				}
			});
			UtilPhoto.displayWithImageLoader(img,
					Apps.imageUrl() + path.get(i).split("\\|")[3]);
			advPics.add(img);
		}
		return advPics;
	}

	// 分享
	public static void showShare(Context context, boolean silent,
			String platform, String title, String content, String image,
			String shareiamgeutl) {
		// The share link is built from the static identity. It is appended to the text and used as
		// both the URL and the title URL.
		String imgUrl = Apps.apiUrl() + "/Client/SBBSList/share/identity/"
				+ identity;
		// 加载图标
		AssetManager am = context.getAssets();
		// Copies the bundled icon into imageCache on external storage so it can serve as the image
		// path when there are no images. Failures are only printed.
		try {
			InputStream is = am.open("qinghai_icon.png");
			Bitmap bit = BitmapFactory.decodeStream(is);
			File f = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "imageCache"
					+ File.separator + "qinghai_icon.png");

			FileOutputStream fOut = null;
			// If the file cannot be created or opened, fOut stays null and nothing is written.
			try {

				f.createNewFile();
				fOut = new FileOutputStream(f);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (fOut != null) {
				bit.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				try {
					fOut.flush();
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setText(content + imgUrl);

		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/QingHaiShiGuang/";
		// The first image is used if its file already exists under path, named by imagelist.get(0)
		// without its first 16 characters. Otherwise the bitmap is taken from the grid, saved
		// through UtilPhoto.Saveimage, and the same path is set.
		if (imagelist != null && imagelist.size() > 0) {
			Log.i("wb", imagelist.get(0));
			if (new File(path + imagelist.get(0).substring(16)).exists()) {
				oks.setImagePath(path + imagelist.get(0).substring(16));
			} else {
				// The casts require the first grid child to be a LinearLayout whose first child is
				// a SquareImageView holding a BitmapDrawable.
				SquareImageView imageview = (SquareImageView) ((LinearLayout) gv
						.getChildAt(0)).getChildAt(0);
				Bitmap map = ((BitmapDrawable) imageview.getDrawable()).getBitmap();
				if (map != null) {
					Log.i("wb", "图片不为空");
				}
				LinkedList<Bitmap> bitmapList = new LinkedList<Bitmap>();
				bitmapList.add(map);
				List<String> imags = new ArrayList<String>();
				imags.add(imagelist.get(0));
				try {
					UtilPhoto.Saveimage(imags, bitmapList);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.i("getinfo",
						"图片存在2" + imagelist.get(0).substring(17));
				oks.setImagePath(path + imagelist.get(0).substring(16));
			}
		} else {
			// With no images loaded, the icon copied above is shared.
			oks.setImagePath(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "imageCache"
					+ File.separator
					+ "qinghai_icon.png");
		}

		oks.setUrl(imgUrl);
		oks.setTitleUrl(imgUrl);
		// 是否直接分享
		oks.setSilent(silent);
		// The network image URL is set in addition to the local image path.
		oks.setImageUrl(shareiamgeutl);
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.show(context);
	}

	/**
	 * Does nothing unless external storage is mounted. fileName is appended directly to dirName,
	 * so dirName must end with a separator, for example "/sdcard/x/" + "a.png".
	 */
	private static void saveToSD(Bitmap bmp, String dirName, String fileName)
			throws IOException {
		// 判断SD卡是否可用
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 不存在就创建目录
			File dir = new File(dirName);
			if (!dir.exists()) {
				// mkdir creates only the last directory level, so the parent must already exist.
				dir.mkdir();
			}

			// 不存在就在SDCard中创建文件
			File file = new File(dirName + fileName);
			if (!file.exists()) {
				// An IOException from createNewFile escapes to the caller. Write errors below are
				// only printed.
				file.createNewFile();
			}

			try {
				// 获得指定文件对应的输出流，
				FileOutputStream fos = new FileOutputStream(file);
				if (fos != null) {
					// 格式为png格式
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

	// 计算ScrollView 中所有元素的高度
	public static Bitmap getBitmapByView(PullToRefreshScrollView sv2) {
		// The bitmap height is the sum of the children's heights, for example 300 + 900 = 1200.
		// The width is the scroll view's own width.
		int h = 0;
		for (int i = 0; i < sv2.getChildCount(); i++) {
			h += sv2.getChildAt(i).getHeight();
			// Each child gets a white background before drawing, so transparent areas come out
			// white in the bitmap.
			sv2.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
		}
		// 创建对应size的bitmap
		Bitmap bitmap = Bitmap.createBitmap(sv2.getWidth(), h,
				Bitmap.Config.ARGB_8888);
		// The view must already be laid out. A zero width or height makes createBitmap throw
		// IllegalArgumentException.
		Canvas canvas = new Canvas(bitmap);
		sv2.draw(canvas);
		Log.i("wb", "宽" + sv2.getWidth() + "高" + h);
		return bitmap;
	}

	/**
	 * 分享成功
	 * */
	private void shareOk() {
		// Unlike the other requests, this one builds its arguments by hand from the stored
		// "_token", defaulting to empty, and does not pass the activity to HttpKit.
		PathMap args = new PathMap();
		args.put("token", share.getString("_token", ""));
		args.put("identity", identity);
		Log.i("getinfo", "分享后的ID：：：：：" + identity);
		HttpKit.create().get("/Client/BBSList/shareOperate/alt/json", args,
				new HttpPathMapResp() {

					@Override
					public void success(PathMap result) {
						Log.i("getinfo", "分享成功：：：：" + result.toString());
						// Both outcomes show fixed text instead of the server message.
						showToastMessage("分享成功");
					}

					@Override
					public void fail(HttpError result) {
						showToastMessage("分享失败");
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 播放语音
		case R.id.lin_playmedia:
			// There are three cases. With no URL a toast is shown. With an existing player, it
			// replays once prepared. With no player, one is created and prepared asynchronously.
			if (!mediaurl.equals("")) {
				if (mediaPlayer != null) {
					// Still loading the stream; playback starts once it is ready.
					if (!mediaPrepared) {
						break;
					}
					// Exceptions from prepare are only printed, so start() runs either way.
					try {
						mediaPlayer.prepare();
					} catch (IllegalStateException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					mediaPlayer.start();
				} else {
					mediauri = Uri.parse(mediaurl);
					// Created once and kept in the field, so later taps reuse it.
					mediaPlayer = new MediaPlayer();
					mediaPlayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer mp) {
									Toast.makeText(
											ZaixianguanliDetailActivity.this,
											"语音播放完毕!", Toast.LENGTH_SHORT).show();
								}
							});
					try {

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
						// Returns at once. onPrepared then sets mediaPrepared and starts playback,
						// and taps before that are ignored.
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
				Toast.makeText(this, "该论坛没有语音信息!", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because identity is static, this resets it to this screen's own extra whenever the
		// screen returns to the foreground.
		identity = getIntent().getStringExtra("identity");
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			// Stopped only if it reached the prepared state.
			if (mediaPrepared) {
				mediaPlayer.stop();
			}
		}
		ShareSDK.stopSDK(getApplicationContext());
		super.onDestroy();
	}
}
