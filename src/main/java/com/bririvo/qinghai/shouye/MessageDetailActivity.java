/*
 * Shows one message in detail and lets the user reply to it. getInfo fetches the message by the
 * identifiers passed in the Intent and fills the text views, the reply list, the image grid, the
 * avatar and the voice clip. Each reply path (the bottom field, or the popup offered only to
 * "system" accounts) posts to the same endpoint and then calls getInfo again to reload the page.
 * Tapping play streams the clip through one shared MediaPlayer, while a Timer and a Handler count
 * the seconds shown next to it.
 */
package com.bririvo.qinghai.shouye;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import com.bririvo.qinghai.adapter.LanmuAdapter;
import com.bririvo.qinghai.adapter.LiuyanHuifuAdapter;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.MyListView;
import com.bririvo.ui.NetImageView;
import com.bririvo.util.PathMap;
import com.bririvo.widget.MyGridView;
import com.lidroid.xutils.BitmapUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MessageDetailActivity extends BaseActivityNew {
	private Button back, setting;
	private TextView liuyan_title, liuyan_name, liuyan_door, liuyan_content,
			liuyan_phone, title, tv_time, liuyan_time, huifu_size;
	private EditText et_content;
	private Button btn_submit;
	private String identity;
	/**
	 * Length of the clip in seconds, parsed from the server's voice_time; the playback counter
	 * stops once it passes this value.
	 */
	private int voice_time;
	private String street_identity;
	private String msg_identity;
	private String type_identity;
	private String token;
	private SharedPreferences share;
	private NetImageView img;
	private MyListView lv;
	private LiuyanHuifuAdapter adapter;
	private ImageView play;
	private Uri mediauri = null;
	private MediaPlayer mediaPlayer = null;
	/**
	 * Set to true only in onPrepared; it decides whether a later tap may restart playback and
	 * whether onDestroy calls stop().
	 */
	private boolean mediaPrepared = false;
	/**
	 * Stays empty when the message has no voice, and playVoice reads empty as "no clip".
	 */
	private String mediaurl = "";
	private  ImageView imageViewanim;
	private GridView  gridView;
	private Intent intent;
	private String[] spStr;

	private PopupWindow popwindow;
	private Button  manager_huifu,manager_submit;
	private EditText manager_et_pinglun;
	/**
	 * Never assigned, so it keeps its default 0; the TimerTask and the Handler both read this same
	 * field, so their message codes always match.
	 */
	private int timeMessage;
	private Timer timer;
	/**
	 * Seconds counter, written on the Timer thread and passed to the Handler as msg.obj; it is
	 * reset to 0 on each play tap.
	 */
	private int i;
	LinearLayout huifu_tupian;
	private MyGridView mygridView;
	
	private NetImageView pic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail_layout);

		findView();

		getInfo();
	}

	/**
	 * Binds views and wires listeners, and copies the Intent extras and the stored token into
	 * fields. onCreate calls it before getInfo because getInfo sends those fields.
	 */
	private void findView() {
		imageViewanim=(ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		title = (TextView) findViewById(R.id.tv_title);
		back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(click);
		setting = (Button) findViewById(R.id.btn_set);
		huifu_tupian = (LinearLayout) findViewById(R.id.huifu_tupian);
		title.setText("留言详情");
		setting.setVisibility(View.GONE);
		intent = this.getIntent();
		identity = intent.getStringExtra("identity");
		street_identity = intent.getStringExtra("street_identity");
		msg_identity = intent.getStringExtra("msg_identity");
		type_identity = intent.getStringExtra("type");
		liuyan_title = (TextView) findViewById(R.id.message_detail_title);
		liuyan_name = (TextView) findViewById(R.id.message_detail_name);
		liuyan_content = (TextView) findViewById(R.id.message_detail_content);
		liuyan_door = (TextView) findViewById(R.id.message_detail_door);
		liuyan_phone = (TextView) findViewById(R.id.message_detail_phone);
		liuyan_time = (TextView) findViewById(R.id.message_detail_liuyan_time);
		lv = (MyListView) findViewById(R.id.message_detail_lv);
		play = (ImageView) findViewById(R.id.message_detail_play);
		play.setOnClickListener(click);
		et_content = (EditText) findViewById(R.id.message_detail_reply_content);
		btn_submit = (Button) findViewById(R.id.message_detail_reply_submit);
		btn_submit.setOnClickListener(click);
		tv_time = (TextView) findViewById(R.id.message_detail_time);
		share = Common.getSharedPreferences(getApplicationContext());
		token = share.getString("_token", "");
		img = (NetImageView) findViewById(R.id.message_detail_touxiang);
		gridView = (GridView) findViewById(R.id.message_detail_pic2);
		huifu_size = (TextView) findViewById(R.id.message_detail_huifu);
		manager_huifu = (Button) findViewById(R.id.manager_huifu);
		
		
		// The popup reply button is shown only when the stored account type is exactly "system"; a
		// missing value falls back to "" and hides it.
		if(Common.getSharedPreferences(this).getString("_actype", "").equals("system")){
			manager_huifu.setVisibility(View.VISIBLE);
			manager_huifu.setText("回复");
		}else{
			manager_huifu.setVisibility(View.GONE);
		}
		
		manager_huifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createPop();
			}
		});
	}

	/**
	 * Builds the popup with its own input field. It is focusable so the EditText can get the
	 * keyboard, and it has a background so touches outside it can dismiss it. It sits at the
	 * bottom of the manage_huifu4 view.
	 */
	private void createPop() {
		popwindow = new PopupWindow();
		View viewpopu = LayoutInflater.from(this).inflate(R.layout.manager_popup, null);
		popwindow.setContentView(viewpopu);
		manager_submit = (Button) viewpopu.findViewById(R.id.manager_submit);
		manager_et_pinglun = (EditText) viewpopu.findViewById(R.id.manager_et_pinglun);
		
		manager_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = manager_et_pinglun.getText().toString();
				
				if(!content.equals("") && content != null){
					managerSubmit(content);
				}else{
					Toast.makeText(MessageDetailActivity.this, "回复的内容不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Sized to wrap its content around the inflated layout.
		popwindow = new PopupWindow(viewpopu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popwindow.setFocusable(true);
		popwindow.setOutsideTouchable(true);
		popwindow.setTouchable(true);
		ColorDrawable dw = new ColorDrawable(00000000);
		popwindow.setBackgroundDrawable(dw);
		popwindow.showAtLocation((View) findViewById(R.id.manage_huifu4),
				Gravity.BOTTOM, 0, 0);
	}
	
	
	/**
	 * Sends the stored token and the Intent's identity, msg_identity and the content as a reply.
	 * On success it closes the popup and reloads the message, so the new reply shows up in the
	 * list.
	 */
	public void managerSubmit(String content){
		PathMap map = new PathMap();
		map.put("token", Common.getSharedPreferences(this).getString("_token", ""));
		map.put("identity", getIntent().getStringExtra("identity"));
		map.put("msg_identity", getIntent().getStringExtra("msg_identity"));
		map.put("content", content);
		HttpKit.create().post(this,
				"/BusinessCenter/Common/launch/alt/json", map,
				new HttpPathMapResp() {
					@Override
					public void success(PathMap result) {
						popwindow.dismiss();
						getInfo();
					}
					@Override
					public void fail(HttpError result) {
						Toast.makeText(MessageDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
						Log.i("wb", "result:" + result.toString());
					}
				});
	}

	/**
	 * Starts from Common.getArgs and adds the identifiers. The success callback assumes show_data
	 * is present and runs on the UI thread, because it touches views directly. Both outcomes hide
	 * the loading animation.
	 */
	private void getInfo() {
		PathMap map = Common.getArgs(getApplicationContext());
		map.put("identity", identity);
		map.put("street_identity", street_identity);
		map.put("msg_identity", msg_identity);
		map.put("token", token);
		HttpKit.create().get(
				this,
				"/BusinessCenter/Common/show/alt/json", map,
				new HttpPathMapResp() {
					@Override
					public void success(PathMap result) {
						Log.i("wb", "留言详情" + result);
						PathMap show_data = result.getPathMap("show_data");
						liuyan_title.setText(show_data.getString("title"));
						liuyan_name.setText(show_data.getString("fullname"));
						liuyan_door.setText(show_data.getString("doorplate"));
						liuyan_content.setText(show_data.getString("content"));
						liuyan_phone.setText(show_data.getString("mobile"));
						liuyan_time.setText(show_data.getString("setup_time"));
						tv_time.setText(show_data.getString("voice_time")+"'");
						// voice_time must be whole-number text; for example "12" shows 12' and
						// lets the counter run to 12.
						voice_time = Integer.parseInt(show_data.getString("voice_time"));
						// The play icon and time appear only when voice is non-null; the URL is
						// the image base plus the relative voice path.
						if (show_data.getString("voice") != null) {
							tv_time.setVisibility(View.VISIBLE);
							play.setVisibility(View.VISIBLE);
							mediaurl = Apps.imageUrl()
									+ show_data.getString("voice");
						}
						List<PathMap> reply = show_data.getList("reply",
								PathMap.class);
						// The reply count comes from is_reply: "0" shows 0 without setting an
						// adapter, and any other value shows the size of the reply list.
						if (show_data.getString("is_reply").equals("0")) {
							huifu_size.setText("回复(0)");
						} else {
							huifu_size.setText("回复(" + reply.size() + ")");
							adapter=new LiuyanHuifuAdapter(
									MessageDetailActivity.this, reply);
									lv.setAdapter(
											adapter);
							/**
							 * 列表填充后让外层ScrollView回到顶部
							 */
							lv.post(new Runnable() {
								@Override
								public void run() {
									ScrollView sl = (ScrollView) findViewById(R.id.message_detail_sl);
									sl.scrollTo(0, 0);
								}
							});

						}
			
						//显示图片区域
						List<PathMap> imgs=show_data.getList("img", PathMap.class);
						Log.i("getinfo", "imgsimgsimgsimgs+++++++===:"+imgs);
						Log.i("getinfo", "imgsimgsimgsimgs+++++++===:"+(imgs == null ? 0 : imgs.size()));
						// The picture area is hidden when img is null or empty, but the grid still
						// gets an adapter either way.
						if(imgs!=null  && imgs.size()!=0){
							
							huifu_tupian.setVisibility(View.VISIBLE);
						}else{
							huifu_tupian.setVisibility(View.GONE);
						}
						LanmuAdapter adapter= new LanmuAdapter(MessageDetailActivity.this, imgs, mACache);
						
						gridView.setAdapter(adapter);
						// head_portrait may hold several paths joined by "|", and only the first
						// is shown; for example "a.jpg|b.jpg" loads a.jpg.
						spStr=(show_data.getString("head_portrait")).split("\\|");
						System.out.println(spStr[0]);
						BitmapUtils bitmapUtils=new BitmapUtils(getApplicationContext());
						bitmapUtils.configDefaultLoadingImage(R.drawable.morentubiao);
						bitmapUtils.configDefaultLoadFailedImage(R.drawable.morentubiao);
						bitmapUtils.display(img, Apps.imageUrl()+spStr[0]);//头像
						
						
						//最后图片处理点击事件bigImg
						List<String> list=show_data.getList("bigimg", String.class);
						Log.i("getinfo", "listlistlistlistlist+++++===:"+list);
						// Full-size image paths kept for the viewer; the grid position passed
						// below indexes into this list.
						final List<String> bigImg=show_data.getList("bigimg", String.class);
						Log.i("getinfo", "bigImgbigImgbigImgbigImg+++++===:"+bigImg);
						gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
								Intent intent=new Intent(MessageDetailActivity.this,Activiry_photolast.class);
								List<String> imageurllist=new ArrayList<String>();
								for (int i = 0; i < bigImg.size(); i++) {
									// Removes a fixed server directory prefix from each path
									// before the list is handed to the photo viewer.
									String imageurl=bigImg.get(i).replace("/var/www/app1580/qinghaishiguang/", "");
									imageurllist.add(imageurl);
								}
								intent.putExtra("position", arg2);
								intent.putStringArrayListExtra("imagelist", (ArrayList<String>)imageurllist);
								startActivity(intent);

							}
						});
						imageViewanim.setVisibility(View.GONE);

					}
					@Override
					public void fail(HttpError result) {
						imageViewanim.setVisibility(View.GONE);
					}
				});
	}

	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//返回
			case R.id.btn_back:
				finish();
				break;
			//播放
			case R.id.message_detail_play:
				// Play stays disabled until the Handler sees the counter pass voice_time, so a
				// second tap cannot start a second Timer.
				play.setClickable(false);
				playVoice();
				
				i = 0;
				timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						Message msg = new Message();
						msg.what = timeMessage;
						msg.obj = i++;
						handler.sendMessage(msg);
					}
				};
				// Ticks start right away and then repeat every second: with voice_time 3 the
				// display shows 0', 1', 2', 3', and at tick 4 the timer is cancelled.
				timer.schedule(task, 0, 1000);
				
				
				break;
			//回复提交
			case R.id.message_detail_reply_submit:
				if (et_content.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "回复内容不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					postReply();
				}
				break;
			default:
				break;
			}
		}

	};
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == timeMessage) {
				// Runs on the main thread, so the view updates and the cancel are applied in the
				// order the ticks were sent.
				if((Integer)msg.obj > voice_time){
					timer.cancel();
					play.setClickable(true);
				}else{
					tv_time.setText(msg.obj+"'");
				}
			}
		}
	};

	// 回复提交
	private void postReply() {
		// Unlike managerSubmit, this builds on the common args and adds type_identity and
		// street_identity. On success it clears the field and reloads through getInfo.
		PathMap map = Common.getArgs(getApplicationContext());
		map.put("identity", identity);
		map.put("msg_identity", msg_identity);
		map.put("content", et_content.getText().toString());
		map.put("type_identity", type_identity);
		map.put("street_identity", street_identity);
		HttpKit.create().post(getApplicationContext(),
				"/BusinessCenter/Common/launch/alt/json", map,
				new HttpPathMapResp() {

					@Override
					public void success(PathMap result) {
						Toast.makeText(MessageDetailActivity.this, "回复成功", Toast.LENGTH_SHORT)
								.show();
						et_content.setText("");
						getInfo();
						imageViewanim.setVisibility(View.GONE);
					}

					@Override
					public void fail(HttpError result) {
						Toast.makeText(MessageDetailActivity.this,
								result.getMessage(), Toast.LENGTH_SHORT).show();
						imageViewanim.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * The first tap creates the player and prepares the stream asynchronously, and onPrepared
	 * starts it. Later taps reuse the same player.
	 */
	private void playVoice() {
		if (!mediaurl.equals("")) {
			// A tap that comes before preparation finishes does nothing; playback will still start
			// when onPrepared fires.
			if (mediaPlayer != null) {
				// Still loading the stream; playback starts once it is ready.
				if (!mediaPrepared) {
					return;
				}
				// Exceptions here are only logged, and start() runs whether or not prepare()
				// succeeded.
				try {
					mediaPlayer.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mediaPlayer.start();
			} else {
				// The URL is parsed and attached as the data source; any failure while setting it
				// up is caught and logged, so no playback happens.
				mediauri = Uri.parse(mediaurl);
				mediaPlayer = new MediaPlayer();
				// 当一个音频文件播放完毕之后会回调此方法
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								Toast.makeText(MessageDetailActivity.this,
										"语音播放完毕!", Toast.LENGTH_SHORT).show();
							}
						});
				try {
					mediaPlayer.setDataSource(getApplicationContext(), mediauri);
					mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mediaPrepared = true;
							mp.start();
						}
					});
					// Asynchronous preparation keeps the UI thread free while the stream buffers.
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
			Toast.makeText(this, "该留言没有语音信息!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the player only after it has been prepared; an unprepared or absent player is left
		// alone.
		if (mediaPlayer != null) {
			if (mediaPrepared) {
				mediaPlayer.stop();
			}
		}
		super.onDestroy();
	}
}
