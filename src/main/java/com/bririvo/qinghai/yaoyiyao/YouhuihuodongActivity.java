/*
 * Shows one lucky-draw event and routes the user either into the shake screen or to the winners
 * list. The onCreate method reads the event id from the intent and the street id from preferences,
 * then getData requests the event. On success the reply fills the fields and turns the start and
 * end seconds into two flags before posting message 1. changeUI then formats the times, shows the
 * button that fits the event state and starts the picture download, which posts message 2. On
 * failure the error's JSON message is toasted and FINISH closes the screen a second later.
 */
package com.bririvo.qinghai.yaoyiyao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.TimeFormat;
import com.bririvo.qinghai.util.UtilImage;
import com.bririvo.util.PathMap;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class YouhuihuodongActivity extends BaseActivityNew implements
		View.OnClickListener {
	private ImageView img;// 介绍图片
	private TextView huodongtext;// 介绍文字
	private TextView huodongtime;// 活动时间
	private TextView titletext;// 标题
	SharedPreferences share;
	private TextView joinshake;
	private String streetid;
	private String huodongid;
	private String starttime;
	private String endtime;
	private Bitmap bitmap;
	private ImageView imageViewanim;
	private String picurl;
	private TextView lookluckertext;
	private String text;
	private String title;
	private TextView tv_notstart;
	private String jiezhiriqi;
	private String wanumber;// 活动奖池数量
	/**
	 * True once the end time is in the past; set in getData and read by changeUI.
	 */
	private boolean isoudate = false;
	/**
	 * True while the start time is still in the future.
	 */
	private boolean isbeforedata = false;
	/**
	 * The handler shares its codes: 0 closes the screen, 1 rebuilds the UI and 2 shows the
	 * downloaded picture.
	 */
	private static final int FINISH = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youhuihuodong);
		init();
		// getData must follow init, because init sets huodongid and streetid, which the request
		// sends.
		getData();
	}

	private Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case FINISH:
				YouhuihuodongActivity.this.finish();
				break;
			case 2:
				img.setImageBitmap(bitmap);
				break;
			case 1:
				changeUI();
				break;
			}
		};
	};
	/**
	 * 图片
	 */
	private void getbitmap() {
		new Thread() {
			public void run() {
				// The download runs on a worker thread, and the bitmap field is only applied to
				// the view once the handler receives message 2 on the main thread.
				bitmap = UtilImage.getHttpBitmap(picurl);
				handler.sendEmptyMessage(2);
			};
		}.start();

	}

	@SuppressLint("NewApi")
	protected void changeUI() {
		// This replaces the raw seconds with formatted text. The date flags were already computed
		// from the raw values in getData, so that order is required.
		starttime = TimeFormat.getStrTime(starttime);
		endtime = TimeFormat.getStrTime(endtime);
		Log.i("devlog", starttime + " 到 " + endtime);
		Log.i("devlog", title + "/n" + text);

		huodongtime.setText(starttime + "至" + endtime);
		huodongtext.setText(text);
		titletext.setText(title);
		TextView huodongshijian = (TextView) findViewById(R.id.tv_huodongshijian);
		huodongshijian.setText(starttime + "至" + endtime);
		findViewById(R.id.layout_shishouqi).setVisibility(View.VISIBLE);
		// Expiry is checked first. For an event whose start and end both lie in the past, only the
		// winners link shows; the join button shows only when neither flag is set.
		if (isoudate) {
			huodongshijian.setText("活动已到期");
			lookluckertext.setVisibility(View.VISIBLE);
			joinshake.setVisibility(View.GONE);
		} else if (isbeforedata) {
			huodongshijian.setText("活动未开始");
			tv_notstart.setVisibility(View.VISIBLE);
			lookluckertext.setVisibility(View.GONE);
			joinshake.setVisibility(View.GONE);
		} else {
			huodongshijian.setText(starttime + "至" + endtime);
			lookluckertext.setVisibility(View.GONE);
			joinshake.setVisibility(View.VISIBLE);
		}
		getbitmap();
	}

	private void getData() {
		PathMap pathMap = new PathMap();
		pathMap.put("wp_wa_id", huodongid);
		pathMap.put("street_id", streetid);
		Log.i("devlog", "wa_id=" + huodongid + "strrt_id=" + streetid);
		HttpKit kit = HttpKit.create();
		Log.i("devlog", "url=" + Constance.getyaoyiyao);
		kit.get(this, "/BusinessCenter/WavesHuo/getwave/alt/json", pathMap,
				new HttpPathMapResp() {
					@Override
					public void success(PathMap result) {
						Log.i("wb", "获取数据成功" + result.toString());
						Log.i("devlog", "result=" + result.toString());
						PathMap show_data = result.getPathMap("show_data");
						// The server's wa_id replaces the intent's id, and that is the value later
						// forwarded by both buttons.
						huodongid = show_data.getString("wa_id");
						picurl = Constance.imgurl
								+ show_data.getString("wa_pic");
						Log.i("devlog", "picurl=" + picurl);
						text = show_data.getString("wa_text");
						title = show_data.getString("wa_name");
						wanumber = show_data.getString("wa_number");
						starttime = show_data.getString("wa_startime");
						endtime = show_data.getString("wa_endtime");
						Log.i("qinghai", "结束时间" + endtime);
						Date nowdate = new Date();
						Date enddate = new Date(
								Integer.valueOf(endtime) * 1000L);
						Log.i("wb", "结束时间:++++++++++++" + enddate.toString());
						isoudate = enddate.before(nowdate);
						Date nowanotherdate = new Date();
						Date startdate = new Date(
								Integer.valueOf(starttime) * 1000L);
						Log.i("wb", "开始时间:++++++++" + starttime.toString());
						isbeforedata = startdate.after(nowanotherdate);

						handler.sendEmptyMessage(1);
						imageViewanim.setVisibility(View.GONE);
					}

					@Override
					public void fail(HttpError e) {
						imageViewanim.setVisibility(View.GONE);
						Log.i("devlog", "访问网络失败");
						Log.i("devlog", e.toString());
						try {
							// The error's text form is parsed as JSON for its "message". If
							// parsing fails, only the stack trace is printed, and no toast appears
							// and the screen stays open.
							JSONObject jsonObject = new JSONObject(
									e.toString());
							String string = jsonObject.getString("message");
							Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT)
									.show();
							// The one-second delay leaves the toast time to show before FINISH
							// closes the screen.
							handler.sendEmptyMessageDelayed(FINISH, 1000);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						imageViewanim.setVisibility(View.GONE);

					}
				});
	}

	private void init() {
		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim clipAnim = new MyAnim();
		clipAnim.setImageviewAnim(imageViewanim);
		titletext = (TextView) findViewById(R.id.tv_title);
		share = Common.getSharedPreferences(getApplicationContext());
		// The street id falls back to an empty string when the preference is missing.
		streetid = share.getString("_group_identity", "");
		huodongtext = (TextView) findViewById(R.id.tv_huodongtext);
		huodongtime = (TextView) findViewById(R.id.tv_huodongtime);
		img = (ImageView) findViewById(R.id.img_huodongimg);
		findViewById(R.id.btn_back).setOnClickListener(this);
		joinshake = (TextView) findViewById(R.id.tv_joinshake);
		joinshake.setOnClickListener(this);
		lookluckertext = (TextView) findViewById(R.id.tv_chankanzhongjiangmingdan);
		tv_notstart = (TextView) findViewById(R.id.tv_notstart);
		lookluckertext.setOnClickListener(this);
		lookluckertext.setVisibility(View.GONE);
		findViewById(R.id.btn_set).setVisibility(View.GONE);
		huodongid = getIntent().getStringExtra("wa_id");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_joinshake:
			Intent intent = new Intent(YouhuihuodongActivity.this,
					YaoyiyaoActivity.class);
			// The extra keys match what YaoyiyaoActivity reads: huodongid, plus the pool number as
			// wanumber.
			intent.putExtra("huodongid", huodongid);
			intent.putExtra("wanumber", wanumber);
			startActivity(intent);
			break;

		case R.id.tv_chankanzhongjiangmingdan:
			Intent intentlookzhongjiang = new Intent(
					YouhuihuodongActivity.this, LookLuckerActivity.class);
			// The winners list receives the event id, the full picture URL and the title gathered
			// in getData.
			intentlookzhongjiang.putExtra("huodongid", huodongid);
			intentlookzhongjiang.putExtra("picurl", picurl);
			intentlookzhongjiang.putExtra("title", title);
			startActivity(intentlookzhongjiang);
			break;

		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

}
