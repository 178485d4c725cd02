/*
 * Shows one repair request, chosen by the "id" intent extra, and lets the user act on it. onCreate
 * builds the views through findView, and findView starts getInfo; getInfo's success callback fills
 * the text fields, avatar, image grid, reply list and voice link from the "show_data" map.
 * Accounts whose "_actype" is "system" get a reply popup; createPop and then managerSubmit post a
 * reply and reload through getInfo. Other accounts get a drop-down popup and a confirm button that
 * calls judgeRepairs. The detail map, the reply list and the lazily built MediaPlayer are fields
 * shared by these callbacks.
 */
package com.bririvo.qinghai.shouye;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.bririvo.qinghai.adapter.HuifuAdapter;
import com.bririvo.qinghai.adapter.SquareImageViewAdapter;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.MyGridView;
import com.bririvo.qinghai.util.MyListView;
import com.bririvo.qinghai.util.UtilPhoto;
import com.bririvo.ui.NetImageView;
import com.bririvo.util.PathMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The activity is itself the click listener for the play icon and for the reply popup's submit
 * button, and both are handled in onClick below.
 */
@SuppressLint("NewApi")
public class BaoxiuDetailActivity extends BaseActivityNew implements
		OnClickListener {

	private NetImageView head_porarait;
	/** 保修个人资料 **/
	private TextView name, time, date, zt, dh, dz, con, hf, tv_title, tv_baoxiu;
	/** 返回------发布回复 **/
	private Button btn_back, btn_set, manager_huifu, queRen;
	/** 保修回复内容 **/
	private MyListView lv;

	/**
	 * Wraps the same list object as the field below, so getInfo only has to clear, refill and
	 * rebind that list to refresh the replies.
	 */
	private HuifuAdapter adapter;

	private NetImageView imageview;
	private EditText manager_et_pinglun;
	private ImageView play;
	/** 账号信息 **/
	private SharedPreferences sp, preferences;

	/** 回复弹窗:提交 **/
	private Button manager_submit;
	private android.widget.LinearLayout.LayoutParams layoutParams;
	private MyGridView gv;
	LinearLayout lin_image_item;
	/**
	 * The "show_data" map from the latest detail response; it stays null until the first load
	 * succeeds, which judgeRepairs checks before confirming.
	 */
	PathMap pathmap;
	private PopupWindow popwindow, pop;
	private String[] spStr;
	private List<PathMap> list = new ArrayList<PathMap>();
	private Uri mediauri = null;
	private MediaPlayer mediaPlayer = null;
	/**
	 * Set only in onPrepared; play taps are ignored until it is true, and onDestroy calls stop
	 * only once it is true.
	 */
	private boolean mediaPrepared = false;
	/**
	 * Left empty when the detail has no voice entry, and the play handler then shows a "no voice"
	 * toast.
	 */
	private String mediaurl = "";// 语音有声播放的url
	/** 传小区参数定义 **/
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>();
	private boolean boo = false;
	/** 九宫格 **/
	private List<String> imageList = new ArrayList<String>();
	private ImageView imageViewanim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoxiu_detail);
		// A 100x100 size with 10 margins on each side, applied by ImgLoad to every image view it
		// wraps.
		layoutParams = new android.widget.LinearLayout.LayoutParams(100, 100);
		this.layoutParams.setMargins(10, 10, 10, 10);
		// Must be assigned before findView, because findView reads "_actype" from it to choose
		// which buttons to show.
		sp = Common.getSharedPreferences(this);
		findView();

		// The preferences field is assigned inside findView, so these popup helpers only work
		// because findView runs first.
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences, s_list);
		pop = MyPopVoid.initpopupwindow(pop, BaoxiuDetailActivity.this, s_list,
				list_group, preferences);

	}

	/**
	 * Returns result code 2 to the caller before closing.
	 */
	public void onBackClick(View v) {
		this.setResult(2);
		onBackPressed();
	}

	/**
	 * Pairs an image view with an optional bitmap; the constructor applies the shared size, and
	 * showView falls back to the default icon while the bitmap is null.
	 */
	public class ImgLoad {
		public Bitmap bitmap;
		public ImageView img;

		public ImgLoad(ImageView img) {
			this.img = img;
			img.setLayoutParams(layoutParams);
		}

		public void showView() {
			if (bitmap == null) {
				img.setImageResource(R.drawable.morentubiao);
			} else {
				img.setImageBitmap(bitmap);
			}
		}
	}

	// 联网获取详情数据
	private void getInfo() {

		PathMap map = new PathMap();

		map.put("broken_identity", getIntent().getStringExtra("id"));

		HttpKit.create().get(this, "/BusinessCenter/Repairs/show/alt/json",
				map, new HttpPathMapResp() {

					@Override
					public void success(PathMap result) {

						// Cleared first so that a reload after a posted reply does not append the
						// same replies twice.
						if (list != null && list.size() > 0) {
							list.clear();
						}
						Log.i("wb", "报修详情数据" + result.toString());

						imageViewanim.setVisibility(View.GONE);

						pathmap = result.getPathMap("show_data");
						// 解析详情数据
						if (pathmap.getString("status").equals("1")) {
							queRen.setVisibility(View.GONE);
						}

						time.setText(pathmap.getString("voice_time") + "'");
						date.setText(pathmap.getString("setup_time"));
						zt.setText(pathmap.getString("content"));

						dh.setText("电话:" + pathmap.getString("mobile"));
						dz.setText("门牌号:" + pathmap.getString("doorplate"));
						con.setText(pathmap.getString("content"));
						name.setText(pathmap.getString("fullname"));

						// The avatar field may hold several paths joined by "|"; for "a.jpg|b.jpg"
						// only "a.jpg" is loaded, prefixed with the image base URL.
						spStr = pathmap.getString("head_portrait").split(
								Pattern.quote("|"));
						System.out.println(spStr[0]);

						UtilPhoto.displayWithImageLoader(head_porarait, Apps
								.imageUrl() + spStr[0]);

						List<PathMap> S_list = pathmap.getList("reply",
								PathMap.class);
						String imagePath = "";
						// Without a voice entry the duration text and play icon are hidden, and
						// mediaurl keeps its previous value.
						if (pathmap.getString("voice") != null) {
							mediaurl = Apps.imageUrl()
									+ pathmap.getString("voice");
						} else {
							time.setVisibility(View.GONE);
							play.setVisibility(View.GONE);

						}
						imageview.load(Apps.imageUrl() + imagePath);
						// With replies, the list replaces the "no reply" text; otherwise the
						// reverse.
						if (S_list != null && S_list.size() > 0) {
							lv.setVisibility(View.VISIBLE);
							tv_baoxiu.setVisibility(View.GONE);
							list.addAll(S_list);
							lv.setAdapter(adapter);

							// Posted so that it runs after the list has been laid out; otherwise
							// filling the list could leave the scroll view away from the top of
							// the detail.
							lv.post(new Runnable() {
								@Override
								public void run() {
									((ScrollView) findViewById(R.id.baoxiu_detail_sl))
											.scrollTo(0, 0);
								}
							});
						} else {
							tv_baoxiu.setVisibility(View.VISIBLE);
							lv.setVisibility(View.GONE);
						}

						// The header shows the reply count, e.g. three replies give "回复(3)".
						if (list.size() == 0) {
							hf.setText("回复(0)");
						} else {
							hf.setText("回复(" + list.size() + ")");
						}
						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						// Any exception while reading "img" or "showimg" is caught and ignored, so
						// a bad image section leaves the text details shown.
						try {
							imageList = pathmap.getList("img", String.class);
							Log.i("wbwb", "imageList+" + imageList);
							final List<PathMap> lastimg = (List<PathMap>) pathmap
									.getList("showimg", PathMap.class);
							final SquareImageViewAdapter adapter = new SquareImageViewAdapter(BaoxiuDetailActivity.this, imageList, mACache);
							gv.setAdapter(adapter);
							
							gv.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View v, int position, long id) {
									Intent intent = new Intent(
											BaoxiuDetailActivity.this,
											Activiry_photolast.class);
									intent.putExtra("position", position);
									List<String> imageurllist = new ArrayList<String>();
									// Rebuilt on each tap from "showimg": every "b" path has the
									// fixed server directory prefix removed, and the tapped
									// position is passed with it so the viewer opens on that
									// image.
									for (int i = 0; i < lastimg.size(); i++) {
										String imageurl = lastimg.get(i)
												.getString("b")
												.replace(
														"/var/www/app1580/qinghaishiguang/",
														"");
										imageurllist.add(imageurl);
									}
									intent.putStringArrayListExtra("imagelist", (ArrayList<String>) imageurllist);
									startActivity(intent);
								}
							});
							
							
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
						}
					}

					@Override
					public void fail(HttpError error) {
						showToastMessage(error.getMessage());
						imageViewanim.setVisibility(View.GONE);
					}
				});

	}

	/**
	 * Binds the views, wires the listeners and starts the detail request; it also assigns the
	 * preferences field that onCreate uses afterwards.
	 */
	private void findView() {

		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		// The loading animation stays visible until a detail, confirm or failure callback hides
		// it.
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		gv = (MyGridView) findViewById(R.id.baoxiu_detail_gv);
		/** image **/
		lin_image_item = (LinearLayout) findViewById(R.id.lin_image_item);

		time = (TextView) findViewById(R.id.time);

		queRen = (Button) findViewById(R.id.queRen);
		queRen.setVisibility(View.VISIBLE);

		queRen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// System accounts are refused here; any other account confirms the repair.
				if (preferences.getString("_actype", "").equals("system")) {
					showToastMessage("管理员无法进行此操作!");
				} else {
					boo = true;
					judgeRepairs();
				}
			}
		});

		Log.i("wb", "list的数据" + list.toString());
		adapter = new HuifuAdapter(this, list);
		lv = (MyListView) findViewById(R.id.lv_baoxiu);
		// 账号信息
		preferences = Common.getSharedPreferences(getApplicationContext());
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_set = (Button) findViewById(R.id.btn_set);
		manager_huifu = (Button) findViewById(R.id.manager_huifu);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("详情");

		tv_baoxiu = (TextView) findViewById(R.id.tv_baoxiu);
		// 保修个人资料
		name = (TextView) findViewById(R.id.name);
		imageview = (NetImageView) findViewById(R.id.image);
		play = (ImageView) findViewById(R.id.play);
		head_porarait = (NetImageView) findViewById(R.id.head_porarait);
		getInfo();
		date = (TextView) findViewById(R.id.date);
		zt = (TextView) findViewById(R.id.zt);

		dz = (TextView) findViewById(R.id.dz);

		con = (TextView) findViewById(R.id.con);
		dh = (TextView) findViewById(R.id.dh);
		hf = (TextView) findViewById(R.id.hf);

		play.setOnClickListener(this);

		// System accounts see the reply button, and all others see the drop-down button instead.
		if (sp.getString("_actype", "").equals("system")) {
			manager_huifu.setVisibility(View.VISIBLE);
			btn_set.setVisibility(View.GONE);
		} else {
			manager_huifu.setVisibility(View.GONE);
			btn_set.setVisibility(View.VISIBLE);
		}

		btn_set.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.showAsDropDown(v);
			}
		});
		
		manager_huifu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				createPop();

			}
		});

	}

	/** 创建PopupWindow弹窗的方法 **/
	private void createPop() {
		// The first popup is replaced below by one sized to wrap its content, and only the
		// inflated view and its submit listener carry over.
		popwindow = new PopupWindow();
		final View viewpopu = LayoutInflater.from(this).inflate(
				R.layout.manager_popup, null);

		popwindow.setContentView(viewpopu);

		manager_submit = (Button) viewpopu.findViewById(R.id.manager_submit);

		manager_et_pinglun = (EditText) viewpopu
				.findViewById(R.id.manager_et_pinglun);

		manager_submit.setOnClickListener(this);

		popwindow = new PopupWindow(viewpopu, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		popwindow.setFocusable(true);
		// 点击PopupWindow外部的空闲处PopupWindow消失
		popwindow.setOutsideTouchable(true);
		popwindow.setTouchable(true);

		// A fully transparent background, set together with the outside-touchable flag so that a
		// tap outside closes the popup.
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹窗的背景
		popwindow.setBackgroundDrawable(dw);

		// Shown at the bottom of the window, anchored through the manage_huifu view.
		popwindow.showAtLocation((View) findViewById(R.id.manage_huifu),
				Gravity.BOTTOM, 0, 0);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play:
			if (!mediaurl.equals("")) {
				// The first tap builds the player, prepares it asynchronously and starts playback
				// in onPrepared; later taps before that callback do nothing.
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
					// 语音链接地址转URL
					mediauri = Uri.parse(mediaurl);
					mediaPlayer = new MediaPlayer();
					mediaPlayer
							.setOnCompletionListener(new OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer mp) {
									Toast.makeText(BaoxiuDetailActivity.this,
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
				Toast.makeText(this, "没有语音信息!", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.btn_set:
			pop.showAsDropDown(v);
			break;

		case R.id.manager_submit:

			// The popup is dismissed only when the text is non-empty; an empty entry keeps it open
			// and shows a toast.
			if (manager_et_pinglun.getText().toString().length() > 0) {
				managerSubmit(manager_et_pinglun.getText().toString());
				popwindow.dismiss();
			} else {
				Toast.makeText(this, "发布内容不能为空!", Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Posts the reply with the saved token and the request id from the intent; on success getInfo
	 * reloads, so the new reply and count appear.
	 */
	public void managerSubmit(String content) {
		PathMap map = new PathMap();
		map.put("token", sp.getString("_token", ""));
		map.put("broken_identity", getIntent().getStringExtra("id"));
		map.put("content", content);
		HttpKit.create().post(this, "/BusinessCenter/Repairs/launch/alt/json",
				map, new HttpPathMapResp() {

					@Override
					public void success(PathMap result) {
						getInfo();
					}

					@Override
					public void fail(HttpError result) {
						showToastMessage(result.getMessage());
					}
				});
	}

	/**
	 * Sends the "broken_identity" taken from the loaded detail rather than from the intent, adds
	 * status 1 and the json format flag to the common arguments, and hides the confirm button when
	 * the call succeeds.
	 */
	private void judgeRepairs() {// 确认维修后调接口

		if (pathmap == null) {
			showToastMessage("详情数据未加载,无法确认!");
			return;
		}
		PathMap args = Common.getArgs(this);
		args.put("broken_identity", pathmap.get("broken_identity"));
		boo = true;
		args.put("status", 1);
		args.put("alt", "json");
		HttpKit.create().post(this, "/BusinessCenter/Repairs/launch", args,
				new HttpPathMapResp() {

					@Override
					public void success(PathMap result) {
						imageViewanim.setVisibility(View.GONE);
						queRen.setVisibility(View.GONE);
						showToastMessage("维修成功!");

					}

					@Override
					public void fail(HttpError result) {
						imageViewanim.setVisibility(View.GONE);
						showToastMessage(result.getMessage());
					}
				});
	}

	@Override
	protected void onDestroy() {
		// stop is called only after preparation has finished, while release runs for any player
		// that was created.
		if (mediaPlayer != null) {
			if (mediaPrepared) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		}
		super.onDestroy();
	}

}
