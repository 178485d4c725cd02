/*
 * Shows one complaint's details, fetched by the "id" extra of the launching intent, with its
 * replies, a thumbnail grid and an optional voice clip. onCreate binds the views, then getInfo
 * requests the record and fills the views in its success callback, and setLiteners wires the
 * buttons. Users whose stored account type is "system" get a reply button that opens a popup. A
 * submitted reply calls getInfo again, so the screen reloads. The voice button builds one
 * MediaPlayer on first use, reuses it on later taps and releases it in onDestroy, and tapping a
 * thumbnail opens a full-size viewer.
 */
package com.bririvo.qinghai.shouye;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.MyGridView;
import com.bririvo.qinghai.util.MyListView;
import com.bririvo.ui.NetImageView;
import com.bririvo.util.PathMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 投诉详情
 */
public class TousuDetailActivity extends BaseActivityNew {
	private Button btn_back, btn_set, manager_huifu, manager_submit;
	private TextView tv_title, tsxq_title, tsxq_content, tsxq_date, tv_phone, tv_tousu, tousu_huifu;
	private MyListView lv;
	private Button btn_push, play, tsxq_yuyin;
	// 返回的回复
	private List<PathMap> list = new ArrayList<PathMap>();
	private List<String> imagelist = new ArrayList<String>();
	private LinearLayout layout_iamge;

	private NetImageView imageview;
	/**
	 * Parsed from mediaurl only when the player is first built; later taps reuse this same URI.
	 */
	private Uri mediauri = null;
	private MediaPlayer mediaPlayer = null;
	// 语音地址
	private String mediaurl = "";
	// 图片展示
	private String mStrImgPath = Apps.imageUrl();

	//popupwindow
	private PopupWindow popwindow;
	private EditText manager_et_pinglun;

	private ImageView imageViewanim;
	private HuifuAdapter adapter;

	private MyGridView gv;
	LinearLayout lin_image_item;

	private LinearLayout.LayoutParams layoutParams;
	private LinearLayout lin_playmedia;
	private MediaPlayer mMediaPlayer;
	private int complain_identity;
	private int broken_identity;
	private PopupWindow pop;

	/**
	 * Messages sent here must carry an ImgLoad in obj, which is cast without a check; showView
	 * then runs on the thread that owns this handler.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ImgLoad load = (ImgLoad) msg.obj;
			load.showView();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tousu_detail);
		// The shared 100x100 size with 10-pixel margins that ImgLoad applies to each image view it
		// wraps.
		layoutParams = new LinearLayout.LayoutParams(100,100);//图片项布局
		layoutParams.setMargins(10,10,10,10);
		// findView must run before getInfo and setLiteners, because the network callbacks and
		// click listeners use the fields it assigns.
		findView();
		getInfo();
		setLiteners();
	}

	private void findView() {

		imageViewanim = (ImageView) findViewById(R.id.animimageview);//动画布局图片
		MyAnim anim = new MyAnim();
		// Starts the loading animation; both getInfo callbacks hide this view again once the
		// request ends.
		anim.setImageviewAnim(imageViewanim);//开始加载动画
		lin_image_item = (LinearLayout) findViewById(R.id.lin_image_item);//显示图片列表
		lv = (MyListView) findViewById(R.id.tsxq_lv);
		lv.setFocusable(false);//永远不会获取焦点
		layout_iamge = (LinearLayout) findViewById(R.id.show_image);
		adapter = new HuifuAdapter(this, list);
		// 获取控件
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_push = (Button) findViewById(R.id.btn_push);
		manager_huifu = (Button) findViewById(R.id.manager_huifu);
		btn_push.setVisibility(View.GONE);
		btn_set.setVisibility(View.GONE);
		//判断用户身份  
		if ((Common.getSharedPreferences(this).getString("_actype", "")).equals("system")) {
			manager_huifu.setVisibility(View.VISIBLE);
		} else {
			manager_huifu.setVisibility(View.GONE);
		}

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("详情");//标题内容
		tsxq_title = (TextView) findViewById(R.id.tsxq_title);
		tsxq_content = (TextView) findViewById(R.id.tsxq_content);
		tsxq_date = (TextView) findViewById(R.id.tsxq_date);
		imageview = (NetImageView) findViewById(R.id.image);
		play = (Button) findViewById(R.id.tsxq_yuyin);
		tv_tousu = (TextView) findViewById(R.id.tv_tousu);
		tousu_huifu = (TextView) findViewById(R.id.tousu_huifu);
		gv = (MyGridView) findViewById(R.id.my_gridview);
		gv.setFocusable(false);//禁止获取焦点
		tv_phone = (TextView) findViewById(R.id.tsxq_phone);
	}

	private void setLiteners() {
		// btn_push was hidden in findView, so this listener only runs if the button is shown
		// again. It opens TousuJianyi3Activity and closes this screen.
		btn_push.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(TousuDetailActivity.this, TousuJianyi3Activity.class));
				finish();
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 点击管理员回复
		manager_huifu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createPop();
			}
		});
		play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!mediaurl.equals("")) {
					// A player already exists from an earlier tap, so it is reset and prepared again
					// instead of being rebuilt.
					if (mediaPlayer != null) {
						try {
							// 准备播放!
							mediaPlayer.reset();
							mediaPlayer.setDataSource(getApplicationContext(), mediauri);
							mediaPlayer.prepareAsync();
						} catch (RuntimeException e) {
							e.printStackTrace();
							Toast.makeText(TousuDetailActivity.this, "语音播放失败!", Toast.LENGTH_SHORT).show();
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(TousuDetailActivity.this, "语音播放失败!", Toast.LENGTH_SHORT).show();
						}
					} else {
						// First tap: build the player and attach listeners. Playback starts in
						// onPrepared, because prepareAsync returns before the clip is ready.
						mediauri = Uri.parse(mediaurl);
						mediaPlayer = new MediaPlayer();
						// 添加MEDIAplayer事件监听器.
						mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {
								Toast.makeText(TousuDetailActivity.this, "语音播放完毕!", Toast.LENGTH_SHORT).show();
							}
						});
						mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							public void onPrepared(MediaPlayer mp) {
								mp.start();
							}
						});
						mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
							public boolean onError(MediaPlayer mp, int what, int extra) {
								Toast.makeText(TousuDetailActivity.this, "语音播放失败!", Toast.LENGTH_SHORT).show();
								// Returning true marks the error as handled, so the completion
								// listener is not called after a failure.
								return true;
							}
						});
						try {
							// 设置数据源.
							mediaPlayer.setDataSource(getApplicationContext(), mediauri);
							// 参备播放!
							mediaPlayer.prepareAsync();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(TousuDetailActivity.this, "语音播放失败!", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(TousuDetailActivity.this, "没有语音信息!", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	private void createPop() {
		popwindow = new PopupWindow();
		View viewpopu = LayoutInflater.from(this).inflate(R.layout.manager_popup, null);//加载弹窗布局
		popwindow.setContentView(viewpopu);
		manager_submit = (Button) viewpopu.findViewById(R.id.manager_submit);
		manager_et_pinglun = (EditText) viewpopu.findViewById(R.id.manager_et_pinglun);
		manager_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 管理员回复提交
				String content = manager_et_pinglun.getText().toString();
				// Blank input shows a toast and sends nothing. Only non-empty text reaches
				// managerSubmit.
				if (!content.equals("") && content != null) {
					managerSubmit(content);
				} else {
					Toast.makeText(TousuDetailActivity.this, "回复的内容不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
		popwindow = new PopupWindow(viewpopu, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		popwindow.setFocusable(true);
		//设置点击外部消失
		popwindow.setOutsideTouchable(true);
		//设置可以点击
		popwindow.setTouchable(true);
		//设置背景色,不能为空
		ColorDrawable dw = new ColorDrawable(0x0000000);//背景透明
		popwindow.setBackgroundDrawable(dw);
		// Anchored to the manage_huifuw view and pinned to the bottom of the window.
		popwindow.showAtLocation((View) findViewById(R.id.manage_huifuw), Gravity.BOTTOM, 0, 0);//显示
	}

	/**
	 * Posts the reply with the stored token and the complaint id from the intent. On success it
	 * dismisses the popup and calls getInfo, so the new reply appears without restarting the
	 * activity.
	 */
	public void managerSubmit(String content) {
		PathMap map = new PathMap();
		map.put("token", Common.getSharedPreferences(this).getString("_token", ""));
		map.put("complain_identity", getIntent().getStringExtra("id"));
		map.put("content", content);
		HttpKit.create().post(this, "/BusinessCenter/Complain/launch/alt/json", map, new HttpPathMapResp() {

			@Override
			public void success(PathMap result) {
				popwindow.dismiss();
				getInfo();
			}

			@Override
			public void fail(HttpError result) {
				Toast.makeText(TousuDetailActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
				Log.i("wb",	"result:"+result.toString());
			}
		});
	}

	// 通过投诉id得到详情
	private void getInfo() {
		PathMap map = new PathMap();
		// The same intent "id" is sent as both complain_identity and broken_identity.
		map.put("complain_identity", getIntent().getStringExtra("id"));
		map.put("broken_identity", getIntent().getStringExtra("id"));
		HttpKit.create().get(this, "/BusinessCenter/Complain/show/alt/json", map, new HttpPathMapResp() {

			@Override
			public void fail(HttpError error) {
				imageViewanim.setVisibility(View.GONE);
			}

			@Override
			public void success(PathMap result) {
				// Clearing before refilling keeps a reload after a reply from showing the replies
				// twice.
				if (list != null && list.size() > 0) {
					list.clear();
				}
				PathMap pathmap = result.getPathMap("show_data");
				tsxq_title.setText(pathmap.getString("title"));
				tsxq_content.setText(pathmap.getString("content"));
				tsxq_date.setText(pathmap.getString("setup_time"));
				tv_phone.setText("电话:" + pathmap.getString("mobile"));
				// The duration gets a trailing apostrophe, e.g. voice_time "12" is shown as 12'.
				play.setText(pathmap.getString("voice_time") + "'");
				List<String> image = pathmap.getList("img", String.class);//小图
				String imagePath = "";
				for (int i = 0; i < image.size(); i++) {
					// Each img entry may hold several '|'-separated paths, and only the first is
					// kept: "a.jpg|b.jpg" gives "a.jpg".
					for (int j = 0; j <  image.get(i).split("\\|").length; j++) {
						imagePath=image.get(i).split("\\|")[0];
					}
					imagelist.add(imagePath);
				}
				// 音频
				if (!pathmap.getString("voice").equals("")) {
					// The voice path is joined to the same base URL used for images. When voice is
					// empty, mediaurl keeps its earlier value and the button is hidden.
					mediaurl = Apps.imageUrl() + pathmap.getString("voice");
				} else {
					play.setVisibility(View.GONE);
				}
				System.out.println(imagePath);
				List<PathMap> _list = pathmap.getList("reply", PathMap.class);//回复评论
				// A missing or empty reply list shows "回复(0)" and the empty-state text instead of
				// the list.
				if (_list == null || _list.size() == 0) {
					tousu_huifu.setText("回复(" + 0 + ")");
					tv_tousu.setVisibility(View.VISIBLE);
					lv.setVisibility(View.GONE);
				} else {
					tousu_huifu.setText("回复(" + _list.size() + ")");
					lv.setVisibility(View.VISIBLE);
					tv_tousu.setVisibility(View.GONE);
					list.addAll(_list);
					lv.setAdapter(adapter);
				}
				final List<String> bigimg = pathmap.getList("bigimg", String.class);//大图
				pathmap.getList("showimg", PathMap.class);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);//获取屏宽
				final int widthPixels = dm.widthPixels;
				// The grid shows the small images in img order. A tap position is used as an index
				// into bigimg, so the two lists are expected to line up.
				SquareImageViewAdapter adapter = new SquareImageViewAdapter(TousuDetailActivity.this, image, mACache);
				gv.setAdapter(adapter);
				gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

						Intent intent = new Intent(TousuDetailActivity.this, Activiry_photolast.class);
						List<String> imageurllist = new ArrayList<String>();
						for (int i = 0; i < bigimg.size(); i++) {
							// Unlike the thumbnails, the last '|'-separated segment is taken:
							// "s.jpg|m.jpg|l.jpg" gives "l.jpg". A fixed server directory prefix
							// is then stripped from it.
							String imageurl = bigimg.get(i).split("\\|")[bigimg.get(i).split("\\|").length - 1];
							imageurl = imageurl.replace("/var/www/app1580/qinghaishiguang/", "");
							imageurllist.add(imageurl);
						}
						// The viewer receives the tapped index and the full list of large-image
						// paths, so it can open at the chosen picture.
						intent.putExtra("position", position);
						intent.putStringArrayListExtra("imagelist", (ArrayList<String>) imageurllist);
						Log.i("wb", imageurllist.toString());
						startActivity(intent);
					}
				});
				adapter.notifyDataSetChanged();
				imageViewanim.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Pairs an image view with an optional bitmap. The constructor applies the shared
	 * layoutParams, so onCreate must have set them before any ImgLoad is built.
	 */
	public class ImgLoad {
		public ImageView img;//图片view
		public Bitmap bitmap;//图像

		public ImgLoad(ImageView img) {
			this.img = img;
			img.setLayoutParams(layoutParams);
		}

		public void showView() {
			// A null bitmap shows the default icon instead of leaving the view empty.
			if (bitmap == null) {
				img.setImageResource(R.drawable.morentubiao);//没有图显示默认
			} else {
				img.setImageBitmap(bitmap);
			}

		}
	}

	@Override
	protected void onDestroy() {
		// Only a player created by a tap on play exists to release; release also stops it, in any
		// state.
		if (mediaPlayer != null)
			mediaPlayer.release();
		super.onDestroy();
	}

}
