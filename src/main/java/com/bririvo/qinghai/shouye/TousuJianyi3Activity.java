/*
 * Lets the user write a complaint or suggestion with a title and content, attach photos from the
 * gallery or camera, and record and replay a voice note by holding a button. Picked photos go into
 * bitmapList, and init, myImage and saveMyBitmap lay out thumbnails in rows inside linear. On
 * submit, CheckSubmit validates the text and getSyllable uploads each photo, collecting the
 * returned references in str. Only after every upload succeeds does submit post the form with the
 * recording, the type chosen in rg_fabu, and user values read from shared preferences. Recording
 * runs from touch down to touch up or cancel, and a one-second timer drives the seconds label
 * through handler.
 */
package com.bririvo.qinghai.shouye;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpFile;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.personalcenter.GuanYuActivity;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.FileUtil;
import com.bririvo.util.PathMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TousuJianyi3Activity extends BaseActivityNew implements
		OnLongClickListener, OnClickListener, OnTouchListener {
	private Button btn_back;
	private Button btn_set;
	private TextView tv_title;
	private EditText baoxiu_biaoti;
	private EditText baoxiu_content;
	private TextView baoxiu_name;
	private Button baoxiu_recording;
	private Button baoxiu_submit;
	private ImageView baoxiu_image_show;
	private ImageButton baoxiu_image;
	private TextView player;
	private LinearLayout linear;

	private String user_name;
	private String name;
	private String doorplate;
	private String biaoti;
	private String content;
	private String menpai;
	private int street_identity;

	private PopupWindow pop;

	private View view;

	private MediaRecorder recorder;
	private RadioGroup rg_fabu;
	private ImageView imgTemp;
	private LinearLayout linearTemp;
	/**
	 * Number of photos placed in the current thumbnail row; saveMyBitmap resets it to 0 and starts
	 * a new row once it passes 3.
	 */
	private int hCount = 0;
	/**
	 * Original, uncompressed bitmaps in the order they were picked; getSyllable uploads these,
	 * while the rows only display compressed copies.
	 */
	private List<Bitmap> bitmapList = new ArrayList<Bitmap>();

	private Button select_from_gallery;
	private Button select_from_shot;
	private String telephone;
	SharedPreferences preferences;
	/**
	 * Non-null only while a recording is in progress; recording and onDestroy use this to decide
	 * whether there is something to stop and release.
	 */
	private MediaRecorder mr;
	private String filename = null;

	/**
	 * Set on each touch down that starts a recording; submit attaches its bytes as the voice
	 * field, or an empty string while it is still null.
	 */
	File file;
	/**
	 * Elapsed seconds shown on the player label; the timer task increments it and recording resets
	 * it to 0 when a recording stops.
	 */
	private int i = 0;

	private MediaPlayer mMediaPlayer;
	private Timer timer;
	/**
	 * 2 for the complaint button and 1 for the suggestion button; the default of 2 applies until
	 * the radio listener changes it.
	 */
	private int type = 2;
	private SharedPreferences share;
	/**
	 * Comma-terminated list of image references built from the upload responses and sent as the
	 * img field; it stays empty when no photo is attached.
	 */
	private String str = "";
	private HttpFile httpFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tousu_jianyi_fabu1_layout);
		share = Common.getSharedPreferences(this);
		findView();
		// Checking the suggestion button fires the listener registered in findView and sets type
		// to 1, so findView has to run before this line.
		if ("1".equals(getIntent().getStringExtra("type"))) rg_fabu.check(R.id.fabu_JianyiBtn);
		init();
		// Creates the folder that recordings are written into and that playRecorder lists.
		createSDCardDir();
	}

	public void onBackClick(View v) {

		onBackPressed();
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return super.onKeyLongPress(keyCode, event);
	}

	private void findView() {

		preferences = Common.getSharedPreferences(getApplicationContext());
		// The identity is stored as a string in preferences and parsed to an int for the
		// street_identity request field.
		street_identity = Integer.parseInt(preferences.getString(
				"_group_identity", ""));
		user_name = preferences.getString("_user_name", "");
		menpai = preferences.getString("_group_doorplate", "");

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_set = (Button) findViewById(R.id.btn_set);
		tv_title = (TextView) findViewById(R.id.tv_title);
		player = (TextView) findViewById(R.id.player);
		tv_title.setText("投诉建议");

		linear = (LinearLayout) findViewById(R.id.linear);

		baoxiu_biaoti = (EditText) findViewById(R.id.baoxiu_biaoti);
		baoxiu_content = (EditText) findViewById(R.id.baoxiu_content);
		baoxiu_name = (TextView) findViewById(R.id.baoxiu_name);

		baoxiu_name.setText(user_name);

		baoxiu_recording = (Button) findViewById(R.id.baoxiu_recording);
		baoxiu_submit = (Button) findViewById(R.id.baoxiu_submit);

		baoxiu_image_show = (ImageView) findViewById(R.id.baoxiu_image);
		// Both fields refer to the same view; clicks on it reach onClick through the baoxiu_image
		// case.
		baoxiu_image = (ImageButton) findViewById(R.id.baoxiu_image);
		baoxiu_image.setOnClickListener(this);
		btn_set.setOnClickListener(this);
		baoxiu_submit.setOnClickListener(this);
		// A touch listener rather than a click listener, so recording sees both the press that
		// starts a recording and the release that ends it.
		baoxiu_recording.setOnTouchListener(this);
		player.setOnClickListener(this);

		rg_fabu = (RadioGroup) findViewById(R.id.rg_fabu);
		rg_fabu.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Only these two ids change type; any other checked id leaves the previous value
				// in place.
				switch (checkedId) {
				case R.id.fabu_ToushuBtn:

					type = 2;

					break;
				case R.id.fabu_JianyiBtn:

					type = 1;

					break;
				}
			}
		});

	}

	/**
	 * The title is trimmed before its empty check, so a title of only spaces is rejected, but the
	 * content is checked untrimmed, so content of only spaces passes. The toast names only the
	 * first missing field, and the method returns false.
	 */
	private boolean CheckSubmit() {
		boolean flag = false;
		if (baoxiu_biaoti.getText().toString().trim().equals("")) {
			this.showToastMessage("请输入标题!");
		} else if (baoxiu_content.getText().toString().equals("")) {
			this.showToastMessage("请输入内容!");
		} else {
			flag = true;
		}

		return flag;
	}

	/**
	 * 提交
	 */
	private void submit() {
		// Starts from the shared request arguments and adds the form fields; str must already hold
		// the uploaded image references when this runs.
		PathMap map = Common.getArgs(this);
		map.put("title", baoxiu_biaoti.getText().toString().trim());
		map.put("content", baoxiu_content.getText().toString());
		map.put("doorplate", menpai);
		map.put("mobile", preferences.getString("_phone_number", ""));
		map.put("street_identity", street_identity);
		// file is the last recording, if any.
		map.put("voice", file == null ? "" : HttpFile.getInstanceForACC(FileUtil.getBytesFromFile(file), this));
		map.put("img", str);
		map.put("type", type);
		map.put("alt", "json");
		HttpKit.create().post(this, "/BusinessCenter/Complain/launch", map,
				new HttpPathMapResp() {

					@Override
					public void success(PathMap arg0) {
						TousuJianyi3Activity.this.showToastMessage("提交成功");
						// Result code 1 with the image list tells the calling screen that a complaint was submitted.
						TousuJianyi3Activity.this.setResult(1, new Intent().putStringArrayListExtra("imagePathList", new ArrayList<String>()));
						TousuJianyi3Activity.this.finish();
					}

					@Override
					public void fail(HttpError arg0) {
						TousuJianyi3Activity.this.showToastMessage(arg0
								.getMessage());
					}
				});
	}

	private void initpopupwindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_set,
				null);
		System.out.println(getWindowManager().getDefaultDisplay().getHeight());
		// The popup is sized to the display minus 100 pixels in width and 250 in height and is
		// anchored under the top bar, 100 pixels in from its left edge. A new popup is built on
		// every settings click.
		pop = new PopupWindow(view, getWindowManager().getDefaultDisplay()
				.getWidth() - 100, getWindowManager().getDefaultDisplay()
				.getHeight() - 250);
		// With a background drawable set and outside touches enabled, a touch outside the popup
		// dismisses it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(android.R.style.Animation_Dialog);
		pop.setTouchable(true);
		pop.setFocusable(true);
		pop.setContentView(view);
		pop.showAsDropDown(findViewById(R.id.top), 100, 0);

		view.findViewById(R.id.genxin).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						showToastMessage("版本跟新");
					}
				});
		view.findViewById(R.id.guanyu).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TousuJianyi3Activity.this,
								GuanYuActivity.class);
						TousuJianyi3Activity.this.startActivity(intent);
					}
				});
		view.findViewById(R.id.zhuxiao).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						showToastMessage("注销用户");
					}
				});
		view.findViewById(R.id.tuichu).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						showToastMessage("退出系统");
					}
				});
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	/**
	 * 选择图片后旋转图片
	 * 
	 * @param angle
	 * @param bitmap
	 * @return Bitmap
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// Rotates around the origin; createBitmap then applies the matrix with filtering, so a 90
		// or 270 degree angle swaps width and height, for example 400x300 becomes 300x400.
		matrix.postRotate(angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	private void init() {
		// Builds a new horizontal row with width MATCH_PARENT (-1) and height WRAP_CONTENT (-2),
		// puts a fresh add placeholder in it, and remembers the row as linearTemp.
		LinearLayout line = new LinearLayout(this);
		line.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		line.setBackgroundResource(R.drawable.border_edit);
		line.setOrientation(LinearLayout.HORIZONTAL);
		linearTemp = line;
		ImageView add = myImage();
		line.addView(add);
		// Both callers, onCreate and saveMyBitmap after its reset, reach this point with hCount at
		// 0, so each new row gets attached.
		if (hCount == 0) {
			linear.addView(line);
		}
	}

	public ImageView myImage() {
		ImageView add = new ImageView(this);
		// imgTemp always points to the newest placeholder, which is the one saveMyBitmap fills
		// next.
		imgTemp = add;
		// Square side for each thumbnail, for example (1080 - 60) / 5 = 204 pixels on a
		// 1080-pixel-wide screen, plus a 5-pixel margin on every side.
		final int wh = (getScreenWidth() - 60) / 5;
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
				wh, wh);
		imgParams.setMargins(5, 5, 5, 5);
		add.setScaleType(ImageView.ScaleType.FIT_XY);
		add.setBackgroundResource(R.drawable.add);
		add.setLayoutParams(imgParams);
		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onSelect();
			}
		});
		return add;
	}

	/**
	 * 点击添加照片
	 */
	public void onSelect() {

		// The dialog is shown first and its window content is then replaced with the custom
		// selection layout, whose buttons are looked up from that window.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setTitle("选择图片");
		Window window = dialog.getWindow();

		window.setContentView(R.layout.select_image);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		select_from_gallery = (Button) window
				.findViewById(R.id.select_from_gallery);
		select_from_shot = (Button) window.findViewById(R.id.select_from_shot);

		select_from_gallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				intent.putExtra("return-data", true);
				// 5635 is the request code that onActivityResult treats as a gallery pick.
				startActivityForResult(intent, 5635);
				dialog.dismiss();
			}
		});

		select_from_shot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 调用系统相机
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 5633 marks a camera shot; with no output URI given, the camera returns a small
				// bitmap in the data extra, which is what onActivityResult reads.
				startActivityForResult(intent, 5633);
				dialog.dismiss();
			}
		});

	}

	private void saveMyBitmap(Bitmap bitmap) {
		// Fills the current placeholder, then either appends a new placeholder to the same row or
		// starts a new row. Trace: the first three photos each add a placeholder, and the fourth
		// fills the row's fourth slot, pushes hCount to 4, and opens a new row, so each row holds
		// up to four photos.
		imgTemp.setImageBitmap(bitmap);
		hCount++;
		if (hCount > 3) {
			hCount = 0;
			init();
		} else {
			ImageView add = myImage();
			linearTemp.addView(add);
		}
	}

	/**
	 * 压缩图片大小
	 * 
	 * @param image
	 * @return
	 */
	private Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();// 新建一个字节数组输出流
		// The first encode at quality 100 sets the starting size; the loop's first pass re-encodes
		// at 100 again before the quality drops.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// Qualities tried are 100, 100, 90 and so on down to 10; after that pass options reaches 0
		// and the loop stops whatever the size. Integer division means 102399 bytes counts as 99
		// KB and already passes.
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;// 每次都减少10
			Log.v("options", options + "");
			if (options <= 0) {
				break;
			}
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// Decoding the JPEG bytes back gives a bitmap with the same pixel dimensions; only
		// encoding quality is lost.
		return BitmapFactory.decodeStream(isBm, null, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or camera usually returns null data, and the result is then ignored.
		if (data != null) {
			if (requestCode == 5635) {
				ContentResolver resolver = getContentResolver();
				try {
					Uri originalUri = data.getData();// 获得图片的uri
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

					// The limit is measured on a quality-100 JPEG encoding: under 1024 KB passes,
					// and anything larger is rejected with a toast and not added.
					if (baos.toByteArray().length / 1024 < 1024) {
						// The original goes to the upload list, and only the compressed copy is
						// shown as a thumbnail.
						bitmapList.add(bitmap);
						saveMyBitmap(compressImage(bitmap));
					} else {
						Toast.makeText(this,
								"您选择的图片太大了,请选择图片大小在1M一下的图片!", Toast.LENGTH_SHORT)
								.show();
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (requestCode == 5633) { // 相机

				// The camera branch requires mounted external storage, even though the bitmap
				// itself comes from the intent extras.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					if (baos.toByteArray().length / 1024 < 1024) {
						bitmapList.add(bitmap);
						saveMyBitmap(compressImage(bitmap));
					} else {
						Toast.makeText(this,
								"您选择的图片太大了,请选择图片大小在1M一下的图片!", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					showToastMessage("sd卡不可用");
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baoxiu_image:
			onSelect();
			break;
		case R.id.player:
			playRecorder();
			break;
		case R.id.baoxiu_submit:
			if (CheckSubmit()) {
				// Submission goes through getSyllable so that photos are uploaded before the form
				// itself.
				getSyllable();
			}

			break;

		case R.id.btn_set:

			initpopupwindow();

			break;
		}
	}

	private void getSyllable() {
		// One map is shared by every upload request; its img entry is overwritten on each
		// iteration with the next photo.
		PathMap map = Common.getArgs(this);
		Log.v("上传图片", bitmapList.size() + "");
		String token = share.getString("_token", "");

		// 没有图片时直接提交
		if (bitmapList.size() == 0) {
			submit();
			return;
		}

		// Each image is posted separately to the upload endpoint. The form is submitted once every
		// upload has succeeded, and every successful upload appends
		// its "show_data" value followed by a comma to str. With three images, str becomes
		// "a,b,c," in the order the responses arrive.
		str = "";
		// A one-element array so the anonymous callbacks can increment a shared counter.
		final int[] done = new int[1];
		for (int i = 0; i < bitmapList.size(); i++) {
			httpFile = HttpFile.getInstance(bitmapList.get(i), this);
			map.put("img", httpFile);
			map.put("token", token);
			HttpKit.create().post(this,
					"/Client/BBSList/upload_image/alt/json", map,
					new HttpPathMapResp() {

						@Override
						public void success(PathMap pathMap) {
							str += pathMap.getString("show_data") + ",";
							done[0]++;
							// If any upload fails, the counter never reaches the list size, so the
							// form is not posted; only the error toast appears.
							if (done[0] == bitmapList.size()) {
								submit();
							}
						}

						@Override
						public void fail(HttpError error) {
							Toast.makeText(TousuJianyi3Activity.this,
									error.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					});

		}

	}

	/**
	 * 读取图片的旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return 图片的旋转角度
	 */
	public static int readPictureDegree(String path) {
		// Maps the EXIF orientation tag to 90, 180 or 270 degrees; a normal or unrecognised tag,
		// or an IOException while reading the file, yields 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.baoxiu_recording:
			recording(event);
			break;
		}
		// Returning false lets the button go on handling the event itself, for example its pressed
		// state.
		return false;
	}

	/**
	 * 录音
	 */
	private void recording(MotionEvent event) {
		// Runs on release or cancel only if a recorder was actually started. stop() is wrapped
		// because MediaRecorder throws a RuntimeException when nothing valid was recorded, as with
		// a very short press. Release, timer cancel and counter reset follow regardless.
		if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && mr != null) {
			try {
				mr.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mr.release();
			timer.cancel();
			i = 0;
			mr = null;
			Toast.makeText(getApplicationContext(), "录音完毕", Toast.LENGTH_LONG)
					.show();

		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (ExistSDCard()) {
				File path = Environment.getExternalStorageDirectory();
				StatFs sf = new StatFs(path.getPath());
				long blockSize = sf.getBlockSize();
				long freeBlocks = sf.getAvailableBlocks();
				// 最好加上一系列的判断(以判断其合法性)
				if ((freeBlocks * blockSize) / 1024 / 1024 >= 10) {
					// The path is fixed, so every new recording overwrites the previous one.
					filename = path + "/Qinghaishiguang/read.amr";
				} else {
					return;
				}

				file = new File(filename);
				Toast.makeText(getApplicationContext(),
						"正在录音，录音文件在" + file.getAbsolutePath(),
						Toast.LENGTH_LONG).show();

				mr = new MediaRecorder();

				// MediaRecorder needs this order: source, output format, encoder, output file,
				// then prepare and start; a different order throws IllegalStateException.
				mr.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
				mr.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
				mr.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

				mr.setOutputFile(file.getAbsolutePath());

				try {
					// Preparation failures are logged, and the recorder is released without
					// being started.
					file.createNewFile();
					mr.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					mr.release();
					mr = null;
					return;
				} catch (IOException e) {
					e.printStackTrace();
					mr.release();
					mr = null;
					return;
				}
				mr.start();

				timer = new Timer();
				TimerTask timerTask = new TimerTask() {

					@Override
					public void run() {

						Message msg = new Message();
						// Posts the current count, then increments it; the first tick fires
						// immediately, so the label starts at 0'.
						msg.what = i++;
						handler.sendMessage(msg);
					}
				};
				// The task runs on the Timer's own thread, so it hands each count to handler
				// instead of touching the view directly.
				timer.schedule(timerTask, 0, 1000);
			}
		}
	}

	/**
	 * Created without a Looper on the thread that builds the activity, so handleMessage runs on
	 * the main thread and may update the label.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			player.setText(msg.what + "'");
		}
	};

	@Override
	protected void onDestroy() {
		// If the screen is destroyed in the middle of a recording, the recorder is stopped and
		// released and the timer is cancelled.
		if (mr != null) {
			try {
				mr.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mr.release();
			mr = null;
			if (timer != null) {
				timer.cancel();
			}
		}
		super.onDestroy();
	}

	private boolean ExistSDCard() {

		if (Environment.getExternalStorageState().equals(

		Environment.MEDIA_MOUNTED)) {

			return true;

		} else
			return false;

	}

	/**
	 * 在SD卡上创建文件夹
	 */
	public void createSDCardDir() {
		// "mounted" is the value of Environment.MEDIA_MOUNTED.
		if ("mounted".equals(Environment.getExternalStorageState())) {
			// 创建一个文件夹对象，赋值为外部存储器的目录
			File sdcardDir = Environment.getExternalStorageDirectory();
			// 得到一个路径，内容是sdcard的文件夹路径和名字
			String path = sdcardDir.getPath() + "/Qinghaishiguang";
			File path1 = new File(path);
			if (!path1.exists()) {
				// 若不存在，创建目录，可以在应用启动的时候创建
				path1.mkdirs();
				setTitle("paht ok,path:" + path);
			}
		} else {
			setTitle("false");
		}
	}

	/**
	 * 播放录音
	 */
	private void playRecorder() {
		// A new player is created on every tap on the label.
		mMediaPlayer = new MediaPlayer();
		File dir = new File(Environment.getExternalStorageDirectory(), "Qinghaishiguang");

		String[] filename = dir.list();
		if (filename != null && filename.length > 0) {
			// Plays the last name returned by list(), whose order is not specified; with only
			// read.amr in the folder, that is the file played.
			String recordfile = filename[filename.length - 1];

			try {
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(dir + "/" + recordfile);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
				// The completion listener is attached after start() and only shows a toast when
				// playback ends.
				mMediaPlayer
						.setOnCompletionListener(new OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								Toast.makeText(TousuJianyi3Activity.this,
										"播放完了", Toast.LENGTH_SHORT).show();
							}
						});
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "没有录音", Toast.LENGTH_SHORT).show();
		}
	}
}
