/*
 * Runs a shake-to-draw screen: an accelerometer listener treats any axis reading above 15 as a
 * shake, vibrates, and posts SENSOR_SHAKE to the handler when a user id is stored. The handler
 * unregisters the listener, plays the shake sound and requests a draw with the event id, pool
 * number and stored user details. Both HTTP callbacks write the result text into zhongjiangxiaoxi
 * and post message 2, which shows it in a dialog. Pressing that dialog's OK button re-registers
 * the listener. The onResume and onPause methods also register and unregister the listener around
 * the screen's visibility.
 */
package com.bririvo.qinghai.yaoyiyao;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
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
import com.bririvo.util.PathMap;

public class YaoyiyaoActivity extends BaseActivityNew implements
		View.OnClickListener {
	private SensorManager sensorManager;
	private SoundPool soundPool;
	private Vibrator vibrator;
	/**
	 * Message code for a detected shake; the handler's only other code is the literal 2, which
	 * shows the result dialog.
	 */
	private static final int SENSOR_SHAKE = 10; // 传感器摇一摇;
	private TextView zhongjiang;
	/**
	 * Result text shared between the HTTP callbacks, which write it, and the message-2 dialog,
	 * which reads it; it keeps its previous value when a success reply carries a wp_type other
	 * than 0 or 1.
	 */
	private String zhongjiangxiaoxi;
	private TextView chakan;
	private AlertDialog dialog;
	private String huodongid;
	private SharedPreferences share;
	private String userid;
	private String phonenumber;
	private String username;
	private String wanumber;
	private ImageView imageViewanim;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Unregistering first stops further accelerometer readings from posting more draws
			// while this request is in flight.
			case SENSOR_SHAKE:

				// 判断传感器是否为空
				if (sensorManager != null) {
					// 取消监听
					sensorManager.unregisterListener(sensorEventListener);
				}
				// Plays sample id 1 at full left and right volume, priority 0, no loop and normal
				// rate; init loads only one sample into this pool.
				soundPool.play(1, 1, 1, 0, 0, 1);
				// 访问网络获取结果
				HttpKit kit1 = HttpKit.create();
				PathMap pathMapshake = new PathMap();
				pathMapshake.put("wp_wa_id", huodongid);
				pathMapshake.put("uid", userid);
				pathMapshake.put("uname", username);
				pathMapshake.put("tel", phonenumber);
				pathMapshake.put("wa_number", wanumber);
				Log.i("getinfo", "摇一摇参数：：" + pathMapshake.json());
				// On success the text comes from show_data: type 0 shows wp_name as is, and type 1
				// wraps it in a congratulation that points to the personal centre.
				kit1.get(Constance.getjiangpin, pathMapshake,
						new HttpPathMapResp() {

							@Override
							public void success(PathMap result) {
								Log.i("getinfo",
										"摇一摇成功：：：" + result.toString());
								Log.i("devlog", "摇一摇返回结果=" + result.toString());
								Log.i("devlog", result.toString());
								PathMap pramSHake = result
										.getPathMap("show_data");

								// A missing show_data means the pool is empty: the label and the
								// dialog both say so.
								if (pramSHake == null) {
									zhongjiangxiaoxi = "很遗憾，奖池奖品已抽完，下次早点吧";
									zhongjiang.setText(zhongjiangxiaoxi);

								} else {
									String wp_type = pramSHake
											.getString("wp_type");

									// wp_type arrives as a string and is parsed to an int to pick
									// the case.
									switch (Integer.valueOf(wp_type)) {
									case 0:
										zhongjiangxiaoxi = pramSHake
												.getString("wp_name");
										break;
									case 1:
										String wp_name = pramSHake
												.getString("wp_name");
										zhongjiangxiaoxi = "恭喜你抽中"
												+ wp_name
												+ ",请在个人中心里面的摇一摇中奖信息里面查看";
										break;
									}

								}
								// The dialog is shown through the handler rather than directly
								// inside the callback.
								handler.sendEmptyMessage(2);
								imageViewanim.setVisibility(View.GONE);
							}

							@Override
							public void fail(HttpError result) {
								Log.i("getinfo", "摇一摇失败：：：：" + result.toString());
								Log.i("devlog", result.toString());
								String message = result.getMessage();
								zhongjiangxiaoxi = message;
								// The follow-up link is hidden only when the draw request fails.
								chakan.setVisibility(View.GONE);
								handler.sendEmptyMessage(2);
								imageViewanim.setVisibility(View.GONE);
							}
						});
				break;
			case 2:
				new AlertDialog.Builder(YaoyiyaoActivity.this)
						.setTitle("中奖信息")
						.setMessage(zhongjiangxiaoxi)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int which) {
										// 注册传感器，注册监听器
										if (sensorManager != null) {
											// Re-registering here makes the next shake possible
											// only after the user confirms the dialog.
											sensorManager.registerListener(
													sensorEventListener,
													sensorManager
															.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
													SensorManager.SENSOR_DELAY_NORMAL);
										}

									}
								}).show();
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yaoyiyao);
		init();
	}

	private void init() {
		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		imageViewanim.setVisibility(View.GONE);
		// A pool of up to 10 streams on the system audio stream.
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		soundPool.load(this, R.raw.yaoyiyao, 1);
		((TextView) findViewById(R.id.tv_title)).setText("摇一摇");
		findViewById(R.id.btn_set).setVisibility(View.GONE);
		findViewById(R.id.btn_back).setOnClickListener(this);
		// 获取传感器管理器的实例
		sensorManager = (SensorManager) this
				.getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// Both extras are put by YouhuihuodongActivity's join button under these keys.
		huodongid = getIntent().getStringExtra("huodongid");
		wanumber = getIntent().getStringExtra("wanumber");
		share = Common.getSharedPreferences(getApplicationContext());
		// Missing preferences default to empty strings, and an empty user id blocks any draw in
		// the sensor listener.
		userid = share.getString("_user_id", "");

		Log.i("devlog", "userid=" + userid);
		username = share.getString("_user_name", "");
		phonenumber = share.getString("_phone_number", "");

		zhongjiang = (TextView) findViewById(R.id.tv_zhongjiang);
		chakan = (TextView) findViewById(R.id.tv_chakan);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 注册传感器，注册监听器
		if (sensorManager != null) {
			sensorManager.registerListener(sensorEventListener, sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// 取消监听器
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	// 实现传感器的监听
	private SensorEventListener sensorEventListener = new SensorEventListener() {
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;// 加速度传感器
			float x = values[0];
			float y = values[1];
			float z = values[2];
			// The threshold is compared per axis, so gravity alone (about 9.8) never triggers; a
			// reading with x = 16 does, while x = 10, y = 10 does not.
			int medumValue = 15;// 摇动判定阈值
			if ((Math.abs(x) > medumValue || Math.abs(y) > medumValue || Math
					.abs(z) > medumValue)) {
				// 震动
				vibrator.vibrate(200);
				Message msg = new Message();
				msg.what = SENSOR_SHAKE;
				// 判断用户id是否为空
				if (userid.equals("") || userid == null
						|| userid.equals("null")) {
					Toast.makeText(YaoyiyaoActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
				} else {
					handler.sendMessage(msg);
				}

			}
		}
	};

}
