/*
 * Shows one community-service consultation in detail: onCreate binds views through findView, which
 * also fires getInfo to fetch the record, and then builds the group drop-down popup from saved
 * preferences. The getInfo callback fills the text views, picks the avatar from a '|'-separated
 * field, loads replies into the list and the images into the grid. Users with the "system" account
 * type get a reply button whose popup posts through managerSubmit and then calls getInfo again.
 * The play button streams the record's voice clip with a single MediaPlayer, which is reused
 * across taps and stopped in onDestroy.
 */
package com.bririvo.qinghai.shouye;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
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
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.ImageUtil;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.MyGridView;
import com.bririvo.qinghai.util.MyListView;
import com.bririvo.ui.NetImageView;
import com.bririvo.util.PathMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Shequfuwu_YezhuzixunDetailActivity extends BaseActivityNew implements View.OnClickListener{
	private int msg_identity;
	private int street_identity;
	private String user_name;
	private String menpai;
	SharedPreferences preferences;
	private MyGridView gv;
	private MyListView lv;
	private TextView tv_baoxiu;
	private Button manager_huifu;
	private Button manager_submit;
	private EditText manager_et_pinglun;
	private PopupWindow popwindow;
	
	private TextView hf;
	private String[] spStr;
	private NetImageView head_porarait;
	private NetImageView imageview;
	private ImageView imageViewanim;
	private PopupWindow pop;
    private Button btn_back;
    private Button btn_set;
	private TextView tv_title;
	private TextView name;
	private TextView date;
	private TextView zt;
	private TextView dz;
	private TextView con;
	private TextView dh;
	private TextView time;
	private ImageView play;
	private LinearLayout.LayoutParams layoutParams;
    private LinearLayout lin_playmedia;
	private HuifuAdapter adapter;
	/**
	 * Shared with HuifuAdapter, which findView creates over this same instance, so clearing or
	 * filling it in getInfo changes what the reply list shows.
	 */
	private List<PathMap> list = new ArrayList<PathMap>();
	
	private Uri  mediauri = null;
	private MediaPlayer   mediaPlayer = null;
	/**
	 * Set only by the OnPreparedListener; onClick and onDestroy read it so that they skip start or
	 * stop while the asynchronous prepare is still running.
	 */
	private boolean mediaPrepared = false;
	/**
	 * Stays "" until getInfo finds a voice path; onClick treats "" as there being no clip.
	 */
	private String mediaurl = "";
	//下拉列表所存放的数据
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>();
	private String mStrImgPath = Apps.imageUrl();
	LinearLayout lin_image_item;
	
	private List<String> imagePathList = new ArrayList<String>();//图片以及视频list

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shequfuwu_detail_layout);
		// Sizes are in pixels: 100x100 with 10 on each side, used by ImgLoad for every image it
		// wraps.
		layoutParams = new LinearLayout.LayoutParams(100, 100);  
		layoutParams.setMargins(10, 10, 10, 10);
		// findView must run first because it assigns preferences, which the three MyPopVoid calls
		// read; with the order reversed they would receive null.
		findView();
		list_group = MyPopVoid.xiaoquList_group(preferences,list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences,s_list);
		pop = MyPopVoid.initpopupwindow(pop,this,s_list,list_group,preferences);
	}
	@SuppressLint("NewApi")
	public void onBackClick(View v){
    	 // Result code 2 goes back to the launching activity before the normal back handling
    	 // finishes this screen.
    	 setResult(2);
    	 onBackPressed();
    }

	/**
	 * 内容获取
	 */
	private void getInfo() {
		// The query sends identity 3, the record id taken from the "id" intent extra, and the
		// saved login token (or "" if none is saved).
		PathMap pm = new PathMap();
		pm.put("identity", Integer.valueOf(3));
		pm.put("msg_identity",getIntent().getStringExtra("id"));
		pm.put("token", preferences.getString("_token", ""));
		
		HttpKit.create().get(this, "/BusinessCenter/CommunityServe/show/alt/json", pm,new HttpPathMapResp() {
			@Override
			public void fail(HttpError arg0) {
				// A failed request only hides the loading animation, so the views keep whatever
				// text they had.
				imageViewanim.setVisibility(View.GONE);
			}
			
			@Override
			public void success(PathMap arg0) {
				
				// Clearing first lets a reload after a reply replace the replies instead of adding
				// them twice.
				if(list != null && list.size() > 0){
					list.clear();
				}
				Log.i("wb", "成功返回数据"+arg0.toString());

				PathMap pathmap = arg0.getPathMap("show_data");
				time.setText(pathmap.getString("voice_time")+"'");//时长
				date.setText(pathmap.getString("setup_time"));//时间
				String content = pathmap.getString("content");
				zt.setText(content);//标题
				dh.setText("电话："+pathmap.getString("mobile"));//电话
				dz.setText("门牌号:"+pathmap.getString("doorplate"));
				con.setText("内容:"+pathmap.getString("content"));//内容
				name.setText(pathmap.getString("fullname"));
				// The element used depends on how many '|'-separated parts there are: one part
				// uses [0], two use [1], three or four use [2], and more than four leave the
				// avatar unchanged. For example, "a|b|c" splits into 3 parts, so "c" is used. An
				// empty field splits to [""], which shows the default icon.
				spStr = pathmap.getString("head_portrait").split("\\|");
				System.out.println(spStr[0]);
				if(spStr.length<2){
					// The tag holds the same full URL that is passed to the SD cache lookup; when
					// that lookup returns false, the default icon is set in its place.
					head_porarait.setTag(Apps.imageUrl()+spStr[0]);
					if(!spStr[0].equals("")){
					if(!ImageUtil.IMAGE_SD_CACHE.get(Apps.imageUrl()+spStr[0], head_porarait)){
						head_porarait.setImageResource(R.drawable.morentubiao);
					}
					}else{
						head_porarait.setImageResource(R.drawable.morentubiao);
					}
				}else if(spStr.length == 2){
					head_porarait.setTag(Apps.imageUrl()+spStr[1]);
					if(!spStr[1].equals("")){
						if(!ImageUtil.IMAGE_SD_CACHE.get(Apps.imageUrl()+spStr[1], head_porarait)){
							head_porarait.setImageResource(R.drawable.morentubiao);
						}
						}else{
							head_porarait.setImageResource(R.drawable.morentubiao);
						}
				}else if(spStr.length<=4){
					head_porarait.setTag(Apps.imageUrl()+spStr[2]);
					if(!spStr[2].equals("")){
					if(!ImageUtil.IMAGE_SD_CACHE.get(Apps.imageUrl()+spStr[2], head_porarait)){
						head_porarait.setImageResource(R.drawable.morentubiao);
					}
					}else{
						head_porarait.setImageResource(R.drawable.morentubiao);
					}
				}
			
				List<PathMap> l = pathmap.getList("reply", PathMap.class);
				List<String> image = pathmap.getList("img", String.class);
				Log.i("wb", "图片地址"+image.toString());
				// With no voice path, the duration and play button are hidden and mediaurl is left
				// as it was, so playback stays unavailable.
				if(pathmap.getString("voice") != null){
				mediaurl = Apps.imageUrl()+pathmap.getString("voice");
				
				}else{
					time.setVisibility(View.GONE);
					play.setVisibility(View.GONE);
					
				}
				
				if(l != null && l.size()>0){
					lv.setVisibility(View.VISIBLE);
					tv_baoxiu.setVisibility(View.GONE);
					list.addAll(l);
					// The replies are shown in the reverse of the order the server returned them.
					Collections.reverse(list);
					lv.setAdapter(adapter);
				}else{
					
				tv_baoxiu.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
				}
				
						
				// The count comes from list after the reload, so it reads 0 when the server sends
				// no replies.
				hf.setText("回复("+list.size()+")");
				
				
				List<String> bigimage = pathmap.getList("bigimg", String.class);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int width = dm.widthPixels;
				// This local adapter hides the reply-list field of the same name; it only drives
				// the image grid.
				final SquareImageViewAdapter adapter = new SquareImageViewAdapter(Shequfuwu_YezhuzixunDetailActivity.this, image, mACache);
				
				gv.setAdapter(adapter);
				gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View v,
							int position, long arg3) {
					
					Intent intent = new Intent(Shequfuwu_YezhuzixunDetailActivity.this, Activiry_photolast.class);
					intent.putExtra("position", position);
					// The grid's image URLs are copied into an ArrayList because
					// putStringArrayListExtra accepts only that type; the tapped position tells
					// the viewer which image to open first.
					List<String> imageurllist = new ArrayList<String>();
					for (int i = 0; i < image.size(); i++) {
						String imageurl = image.get(i);
						imageurllist.add(imageurl);
					}
					intent.putStringArrayListExtra("imagelist",(ArrayList<String>) imageurllist);
					startActivity(intent);
					}
				});
				adapter.notifyDataSetChanged();

				imageViewanim.setVisibility(View.GONE);
			}
		});
	}
	
	private void findView() {
		// The launching Intent must carry "imagePathList"; the size printed on the next line is
		// read without a null check.
		imagePathList = getIntent().getStringArrayListExtra("imagePathList");
		System.out.println("社区咨询详情   imagePathList 大小:"+imagePathList.size());
		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		lin_image_item=(LinearLayout) findViewById(R.id.lin_image_item);
		
		time = (TextView) findViewById(R.id.time);
		adapter = new HuifuAdapter(this, list);
		lv = (MyListView) findViewById(R.id.lv_baoxiu);
		lv.setFocusable(false);
		preferences = Common.getSharedPreferences(getApplicationContext());
		// Integer.parseInt throws NumberFormatException unless the saved "_group_identity" holds
		// an integer, so that value must be saved before this screen opens.
		street_identity = Integer.parseInt(preferences.getString("_group_identity", ""));//街道
    	user_name = preferences.getString("_user_name", "");
    	menpai = preferences.getString("_group_doorplate", "");  //地址
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_set = (Button) findViewById(R.id.btn_set);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("详情");
		tv_baoxiu = (TextView) findViewById(R.id.tv_baoxiu);
		name = (TextView) findViewById(R.id.name);
		manager_huifu = (Button) findViewById(R.id.manager_huifu);
		head_porarait = (NetImageView) findViewById(R.id.head_porarait);
		imageview = (NetImageView) findViewById(R.id.image);
		play = (ImageView) findViewById(R.id.play);
		// The request runs asynchronously, and the views assigned below are used only inside its
		// callbacks.
		getInfo();
		date = (TextView) findViewById(R.id.date);
		zt = (TextView) findViewById(R.id.zt);
		dz = (TextView) findViewById(R.id.dz);
		con = (TextView) findViewById(R.id.con);
		dh = (TextView) findViewById(R.id.dh);
			
		hf = (TextView) findViewById(R.id.hf);
		play.setOnClickListener(this);
		// The "system" account type gets the manager reply button and no group menu; every other
		// type gets the menu instead.
		if(Common.getSharedPreferences(this).getString("_actype", "").equals("system")){
			manager_huifu.setVisibility(View.VISIBLE);
			btn_set.setVisibility(View.GONE);
		}else{
			manager_huifu.setVisibility(View.GONE);
			btn_set.setVisibility(View.VISIBLE);
		}
		
		btn_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.showAsDropDown(v);
			}
		});
		manager_huifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createPop();
			}
		});
		gv = (MyGridView) findViewById(R.id.my_gridview);
		gv.setFocusable(false);
	}
	/**
	 * A new popup is inflated on each tap. It is focusable so the EditText can take input, and it
	 * is shown at the bottom of the screen, anchored to the manage_huifu3 view.
	 */
	private void createPop(){
		popwindow = new PopupWindow();
		View viewpopu = LayoutInflater.from(this).inflate(R.layout.manager_popup, null);
		popwindow.setContentView(viewpopu);
		manager_submit = (Button) viewpopu.findViewById(R.id.manager_submit);
		manager_et_pinglun = (EditText) viewpopu.findViewById(R.id.manager_et_pinglun);
		manager_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = manager_et_pinglun.getText().toString();
				// Blank input only shows a toast and sends nothing.
				if(!content.equals("") && content != null){
					managerSubmit(content);
				}else{
					Toast.makeText(Shequfuwu_YezhuzixunDetailActivity.this, "回复的内容不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
		popwindow = new PopupWindow(viewpopu,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT); 
 		//使其聚集
		popwindow.setFocusable(true);
 		//设置允许在外点击消失
		popwindow.setOutsideTouchable(true);
		popwindow.setTouchable(true);
		// A fully transparent drawable (colour 0): the popup gets a background without becoming
		// visible.
		ColorDrawable dw = new ColorDrawable(0);
        //点back键和其他地方使其消失
        popwindow.setBackgroundDrawable(dw);
		popwindow.showAtLocation((View) this.findViewById(R.id.manage_huifu3), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * The post carries the same token, identity 3 and record id as getInfo, plus the reply text.
	 */
	public void managerSubmit(String content) {
		
		PathMap pm = new PathMap();
		pm.put("token", Common.getSharedPreferences(this).getString("_token", ""));
		pm.put("identity", Integer.valueOf(3));
		pm.put("msg_identity", getIntent().getStringExtra("id"));
		pm.put("content", content);
		
		HttpKit.create().post(this, "/BusinessCenter/CommunityServe/launchs/alt/json", pm,new HttpPathMapResp() {

			@Override
			public void success(PathMap arg0) {
				// On success the popup closes and getInfo reloads the record, so the new reply and
				// the updated count appear.
				popwindow.dismiss();
				getInfo();
			}

			@Override
			public void fail(HttpError arg0) {
				// On failure the popup stays open with its text, so the user can send it again.
				Toast.makeText(Shequfuwu_YezhuzixunDetailActivity.this, arg0.getMessage(), Toast.LENGTH_SHORT).show();
				Log.i("wb", "result:"+arg0.toString());
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// The first tap creates the player and starts an asynchronous prepare. Taps made before
		// onPrepared fires do nothing. Later taps call prepare and then start on the same player.
		case R.id.play:
			if(!mediaurl.equals("")){
				
				if(mediaPlayer != null){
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
					// start runs even if prepare threw, since both catch blocks only print the
					// stack trace.
					mediaPlayer.start();
				}else{
					
					mediauri = Uri.parse(mediaurl);
					mediaPlayer = new MediaPlayer(); 
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							Toast.makeText(Shequfuwu_YezhuzixunDetailActivity.this, "语音播放完毕!", Toast.LENGTH_SHORT).show();
						}
					});
					
					try {
						// Preparation runs asynchronously, and playback starts once the remote
						// source is ready.
						mediaPlayer.setDataSource(getApplicationContext(), mediauri);
						mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								mediaPrepared = true;
								mp.start();
							}
						});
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
			}else{
				Toast.makeText(this, "没有语音信息!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_back:
			// The header back button finishes the activity directly without setting a result,
			// unlike onBackClick.
			this.finish();
			break;
		case R.id.btn_set:
			pop.showAsDropDown(v);
			break;

		default:
			break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			// stop is called only after onPrepared has fired, so a player that is still preparing
			// is left alone.
			if (mediaPrepared) {
				mediaPlayer.stop();
			}
		}
		super.onDestroy();
	}
	
	/**
	 * Wraps an ImageView, giving it the shared 100x100 layout params; it therefore must be created
	 * after onCreate has set layoutParams.
	 */
	public class  ImgLoad{		
		public Bitmap bitmap;
		public ImageView img;
		
		public ImgLoad(ImageView img) {
			this.img = img;
			img.setLayoutParams(layoutParams);
		}
		
		public void showView(){
			// A bitmap that has not been loaded yet falls back to the default icon.
			if(bitmap == null){
				img.setImageResource(R.drawable.morentubiao);
			}else{
				img.setImageBitmap(bitmap);
			}
		}
		
	}
	
}
