/*
 * Collects a repair report: title, content, picked photos and an optional voice note recorded
 * while a button is held. Submit checks that both text fields are filled and disables the button.
 * It then posts the fields, plus stored group and phone values, to launchUrl. On success, each
 * server image name is cached against its local path, and UploadImageService starts with both
 * lists. posted() then returns a result and closes the screen. Subclasses can reassign the URLs
 * and postedCode and add fields through putArgs.
 */
package com.bririvo.qinghai;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpFile;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.shouye.UploadImageService;
import com.bririvo.qinghai.util.AlbumPath;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.FileUtil;
import com.bririvo.util.PathMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 新建报修: title, content, photos and a voice note. The record is launched first; the photos then go
 * to upImg through UploadImageService under the names the server gave them.
 */
public class NewbaoxiuActivity extends BaseActivityNew implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Relative endpoint paths, protected so a subclass can post to other endpoints.
	 */
	protected String launchUrl = "/BusinessCenter/Repairs/launch/alt/json";
	protected String upImgUrl = "/BusinessCenter/Repairs/upImg/alt/json";
	/**
	 * Result code passed to setResult in posted().
	 */
	protected int postedCode = 1;
	protected TextView tv_title;
	private EditText baoxiu_biaoti, baoxiu_content;
	private TextView player;
	private LinearLayout linear;
	/**
	 * Local paths in pick order; index i pairs with the i-th image name the server returns.
	 */
	private ArrayList<String> imagePathList = new ArrayList<String>();
	private File voice;
	private MediaRecorder recorder;
	private long startTime;
	/**
	 * Length of the last recording in whole seconds, truncated.
	 */
	private int voiceTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newbaoxiu);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我要报修");
		baoxiu_biaoti = (EditText) findViewById(R.id.baoxiu_biaoti);
		baoxiu_content = (EditText) findViewById(R.id.baoxiu_content);
		player = (TextView) findViewById(R.id.player);
		linear = (LinearLayout) findViewById(R.id.linear);
		voice = new File(getCacheDir(), "voice.aac");
		// Removes any recording left from an earlier visit, so voice.length() is 0 until a new one
		// is made.
		voice.delete();
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.baoxiu_image).setOnClickListener(this);
		findViewById(R.id.baoxiu_submit).setOnClickListener(this);
		findViewById(R.id.baoxiu_recording).setOnTouchListener(this);
		player.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.baoxiu_image:
			// Request code 5635 is matched again in onActivityResult.
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 5635);
			break;
		case R.id.player:
			// A missing or empty file shows a toast and plays nothing.
			if (voice.length() == 0) {
				showToastMessage("没有录音");
				break;
			}
			try {
				// Each tap creates a new player; errors are only printed.
				MediaPlayer mp = new MediaPlayer();
				mp.setDataSource(voice.getAbsolutePath());
				mp.prepare();
				mp.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.baoxiu_submit:
			if (baoxiu_biaoti.getText().toString().trim().equals("")) {
				showToastMessage("请输入标题!");
			} else if (baoxiu_content.getText().toString().trim().equals("")) {
				showToastMessage("请输入内容!");
			} else {
				// The button stays disabled until fail() re-enables it; success closes the screen.
				v.setClickable(false);
				submit(v);
			}
			break;
		}
	}

	// 按住录音，松开结束
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Each press starts a new recorder that writes over voice.aac.
				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				recorder.setOutputFile(voice.getAbsolutePath());
				recorder.prepare();
				recorder.start();
				startTime = System.currentTimeMillis();
			} else if (event.getAction() == MotionEvent.ACTION_UP && recorder != null) {
				recorder.stop();
				recorder.release();
				recorder = null;
				// For example, a hold of 2.7 s gives 2, and the player shows "2'".
				voiceTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
				player.setText(voiceTime + "'");
			}
		} catch (Exception e) {
			// On any failure, the recorder is released and dropped, so the next press starts
			// fresh.
			if (recorder != null) {
				recorder.release();
			}
			recorder = null;
			showToastMessage("录音失败!");
		}
		// Returning false lets the view's own touch handling run as well.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 5635 && resultCode == RESULT_OK && data != null) {
			String path = AlbumPath.getPath(this, data.getData());
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of the width and height for the thumbnail only; the full path
			// is kept for upload.
			options.inSampleSize = 4;
			ImageView img = new ImageView(this);
			// Sizes square thumbnails to fit five per row; for example, a 1080 px screen gives
			// (1080 - 60) / 5 = 204 px.
			int wh = (getScreenWidth() - 60) / 5;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wh, wh);
			params.setMargins(5, 5, 5, 5);
			img.setLayoutParams(params);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setImageBitmap(BitmapFactory.decodeFile(path, options));
			linear.addView(img);
			imagePathList.add(path);
		}
	}

	/** Adds what a kind of post sends beyond the common fields. */
	protected void putArgs(PathMap map) {
	}

	/** Called once the post is stored. */
	protected void posted() {
		setResult(postedCode, getIntent().putStringArrayListExtra("imagePathList", imagePathList));
		finish();
	}

	private void submit(final View btn) {
		PathMap map = Common.getArgs(this);
		map.put("title", baoxiu_biaoti.getText().toString().trim());
		map.put("content", baoxiu_content.getText().toString());
		map.put("street_identity", Common.getSharedPreferences(this).getString("_group_identity", ""));
		map.put("doorplate", Common.getSharedPreferences(this).getString("_group_doorplate", ""));
		map.put("mobile", Common.getSharedPreferences(this).getString("_phone_number", ""));
		map.put("img_quantity", imagePathList.size());
		if (voice.length() > 0) {
			// The recording is sent as file bytes with its length in seconds; without one, "voice"
			// is an empty string.
			map.put("voice", HttpFile.getInstanceForACC(FileUtil.getBytesFromFile(voice), this));
			map.put("voice_time", voiceTime);
		} else {
			map.put("voice", "");
		}
		// Runs after the common fields, so a subclass can add fields or replace them.
		putArgs(map);
		HttpKit.create().post(this, launchUrl, map, new HttpPathMapResp() {
			@Override
			public void success(PathMap result) {
				PathMap data = result.getPathMap("show_data");
				// imgs is null when the reply has no show_data.
				List<String> imgs = data == null ? null : data.getList("imgs", String.class);
				if (imgs != null && imgs.size() > 0) {
					for (int i = 0; i < imgs.size(); i++) {
						// Pairs each server name with the local path at the same index, with a
						// lifetime of 300000 in the cache.
						mACache.put(imgs.get(i), imagePathList.get(i), 300000);
					}
					Intent intent = new Intent(NewbaoxiuActivity.this, UploadImageService.class);
					intent.putExtra("httpUrl", upImgUrl);
					intent.putExtra("id", data.getString("id"));
					// Two parallel lists in the same order: the server names and the local files
					// to upload under them.
					intent.putStringArrayListExtra("imageurls", new ArrayList<String>(imgs));
					intent.putStringArrayListExtra("imageurls2", new ArrayList<String>(imagePathList));
					startService(intent);
				}
				showToastMessage("提交成功");
				// Runs whether or not any images were queued.
				posted();
			}

			@Override
			public void fail(HttpError error) {
				// Re-enables submit so the user can retry after the error message.
				btn.setClickable(true);
				showToastMessage(error.getMessage());
			}
		});
	}
}
