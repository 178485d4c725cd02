/*
 * Lets a user compose and post a message with a title, phone number, text, up to five photos from
 * the gallery or camera, and a voice note recorded by holding a button. Picked photos go through
 * onSelect and onActivityResult, which decode each one, add a thumbnail via gettakephoto and keep
 * the full bitmap and its path in bitmapList and imagePathList at matching positions. The record
 * button's long-click listener starts a MediaRecorder and a one-second Timer whose ticks reach the
 * main thread through a Handler; the touch listener or the handler stops it. Submit runs getInfo,
 * which validates the input, posts the text fields and voice file in one request, hands the
 * returned image names and local paths to an upload service, and finishes with result code 1.
 */
package com.bririvo.qinghai.shouye;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpFile;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.AlbumActivity;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.GridAdapter;
import com.bririvo.qinghai.cache.Constants;
import com.bririvo.qinghai.util.AlbumPath;
import com.bririvo.qinghai.util.Bimp;
import com.bririvo.qinghai.util.CameraUtil;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.FileUtil;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.MyUtils;
import com.bririvo.qinghai.util.UtilPhoto;
import com.bririvo.util.PathMap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
@TargetApi(5)
public class NewMessageAcvitivy extends BaseActivityNew {
	private Button back, select_from_gallery, select_from_shot, setting;
	private TextView title, tv_player, tv_name, tv_door;
	private EditText et_title, et_phone, et_content;
	private ImageButton img_btn;
	private Button btn_record, btn_submit;
	private MediaPlayer mMediaPlayer;
	private Bundle bundle;
	private HorizontalScrollView linear;
	private LinearLayout linearTemp;
	private ImageView imgTemp;
	private ImageView imageViewanim;
	private File file, nowFile;
	private Timer timer;
	private MediaRecorder mRecorder;
	private Bitmap compressionBit;
	private SharedPreferences share;
	/**
	 * s_name and s_door come from shared preferences and are shown read-only. s_street is read
	 * from the "_group_identity" key and sent as street_identity. s_identity and s_type come from
	 * the launching intent's "identity" and "type" extras.
	 */
	private String s_name, s_door, s_street, s_identity, s_type;
	private HttpFile httpFile;
	private Intent intent;
	private GridView noScrollgridview;
	private GridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_message_layout);
		// The upload animation stays hidden until a submit starts.
		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		imageViewanim.setVisibility(View.GONE);
		findView();
		init();
	}

	SharedPreferences preferences;

	private void findView() {
		/** 以下是对返回按钮的调用 **/
		back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.tv_title);
		setting = (Button) findViewById(R.id.btn_set);
		et_title = (EditText) findViewById(R.id.message_biaoti);
		tv_player = (TextView) findViewById(R.id.message_player);
		et_phone = (EditText) findViewById(R.id.message_telephone);
		tv_name = (TextView) findViewById(R.id.message_name);
		tv_door = (TextView) findViewById(R.id.message_menpai);
		et_content = (EditText) findViewById(R.id.message_content);
		img_btn = (ImageButton) findViewById(R.id.message_image);
		btn_record = (Button) findViewById(R.id.message_recording);
		btn_submit = (Button) findViewById(R.id.message_submit);
		bundle = getIntent().getExtras();
		back.setOnClickListener(click);
		title.setText("新建留言");
		setting.setVisibility(View.GONE);
		img_btn.setOnClickListener(click);
		btn_record.setOnClickListener(click);
		btn_submit.setOnClickListener(click);
		tv_player.setOnClickListener(click);

		share = Common.getSharedPreferences(this);
		s_name = share.getString("_user_name", "");
		s_door = share.getString("_group_doorplate", "");
		s_street = share.getString("_group_identity", "");
		tv_name.setText(s_name);
		tv_door.setText(s_door);
		intent = getIntent();
		s_identity = intent.getStringExtra("identity");
		s_type = intent.getStringExtra("type");
		mIntChoiceImageWidth = getScreenWidth();
		// Recording uses two listeners on the same button. The long-click listener starts the
		// recorder and timer, and the touch listener stops them when the finger lifts, but only
		// once isLongClick has been set.
		btn_record.setOnLongClickListener(longClickListener);
		btn_record.setOnTouchListener(onTouchListener);
		linear = (HorizontalScrollView) findViewById(R.id.message_linear);
		preferences = Common.getSharedPreferences(this.getApplicationContext());

	}

	OnClickListener click = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				// finish() only schedules the close, so the two clears below still run and drop
				// the selected photos before the activity goes away.
				finish();
				//清空选中图片
				bitmapList.clear();
				imagePathList.clear();
				break;
			case R.id.message_image:
				onSelect();
				break;
			case R.id.message_player:
				playRecorder();
				break;
			case R.id.message_submit:
				// Accounts whose "_actype" is "system" are stopped here, before any validation or
				// network call.
				if (share.getString("_actype", "").equals("system")) {
					showToastMessage("管理员无法进行此操作!");
					return;
				}
				// 检查是否有内容
				if ((bitmapList.size() == 0 && mListFiles.size() == 0&& "".equals(et_content.getText().toString().trim()))||et_content.getText().toString().trim()==null) {
					Toast.makeText(NewMessageAcvitivy.this, "不能发布空白信息！请输入内容", Toast.LENGTH_LONG).show();
				} else if (isPost) {
					// isPost is false while a launch request is in flight, so a second tap during
					// the upload does nothing. The animation starts before getInfo, which hides it
					// again if CheckSubmit rejects the input.
					imageViewanim.setVisibility(View.VISIBLE);
					MyAnim anim = new MyAnim();
					anim.setImageviewAnim(imageViewanim);
					getInfo();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Set false by getInfo just before posting and set back to true in both the success and fail
	 * callbacks.
	 */
	private boolean isPost = true;
	private List<Bitmap> paizhaolist = new ArrayList<Bitmap>();

	/**
	 * Builds the same launch request as getInfo but without validation. voice_time is the timer
	 * tick count i and is omitted when it is 0, and img_quantity is the cached zise. On success
	 * the images go to UtilPhoto.Saveimage before the upload service starts. A failure only hides
	 * the animation and re-enables the button.
	 */
	private void submitMessage() {
		// 上传动画显示
		imageViewanim.setVisibility(View.VISIBLE);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);

		try {
			PathMap map = Common.getArgs(this.getApplicationContext());
			map.put("models", MyUtils.getMobileType());
			map.put("machine", MyUtils.getImieStatus(this.getApplicationContext()));
			try {
				map.put("appversion", MyUtils.getVersionName(this.getApplicationContext()));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			map.put("title", et_title.getText().toString());
			map.put("content", et_content.getText().toString());
			if (i != 0) {
				map.put("voice_time", i);
			}

			map.put("type_identity", s_type);
			map.put("street_identity", s_street);
			map.put("identity", s_identity);
			map.put("doorplate", s_door);

			// 如果语音文件内容不为空就进行语音文件上传
			if (!recordFileName.equals("")) {
				// recordFileName stays "" until a long press starts a recording. A non-empty name
				// whose file was deleted after a failed stop falls into the "damaged" branch and
				// sends an empty voice field.
				File file = new File(recordFileName);
				if (file.exists() && file.isFile()) {
					byte[] temp_file = FileUtil.getBytesFromFile(file);
					if (temp_file != null) {
						recordFile = HttpFile.getInstanceForACC(temp_file, this);
						map.put("voice", recordFile);
					} else {
						Toast.makeText(this, "上传录音文件失败!", Toast.LENGTH_SHORT).show();
						map.put("voice", "");
					}

				} else {
					Toast.makeText(this, "录音文件已破坏!", Toast.LENGTH_SHORT).show();
					map.put("voice", "");
				}

			} else {
				map.put("voice", "");
			}

			if (zise > 0) {
				map.put("img_quantity", zise);
			} else {
				map.put("img_quantity", 0);
			}
			map.put("mobile", et_phone.getText().toString());
			HttpKit.create().post(this, "/BusinessCenter/Common/launch/alt/json", map, new HttpPathMapResp() {

				@Override
				public void success(PathMap success) {
					Log.i("wb", "上船返回的值" + success.toString());
					PathMap map = success.getPathMap("show_data");
					id = map.getString("id");
					Log.i("getinfo", "回复类型：：：：：id：：：" + id);
					imags = map.getList("imgs", String.class);
					if (bitmapList.size() > 0) {
						try {
							UtilPhoto.Saveimage(imags, bitmapList);
							// 处理回复结果
							Intent intent = new Intent();
							intent.setAction("com.1580.qinghaishiguang.UPLOADIMAGE_SERVICE");
							intent.putExtra("httpUrl", "/BusinessCenter/Common/upImg/alt/json");
							intent.putExtra("id", id);
							intent.putStringArrayListExtra("imageurls", (ArrayList<String>) imags);
							startService(intent);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					Toast.makeText(NewMessageAcvitivy.this, "发布成功", Toast.LENGTH_SHORT).show();
					setResult(1);
					finish();
					imageViewanim.setVisibility(View.GONE);
					btn_submit.setClickable(true);
				}

				@Override
				public void fail(HttpError fail) {
					imageViewanim.setVisibility(View.GONE);
					btn_submit.setClickable(true);
					Log.i("wb", "失败" + fail.toString());
				}
			});

		} catch (Exception e) {
			Toast.makeText(this, "上传信息出错!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Counts photos accepted by gettakephoto and stops at 5, because gettakephoto refuses a photo
	 * when the count equals 5. onActivityResult compares it before and after the call to decide
	 * whether to keep the bitmap.
	 */
	int number = 0; // 图片张素限制

	/**
	 * Cached size of bitmapList, refreshed at the end of every onActivityResult and again in
	 * getInfo right before posting.
	 */
	int zise = 0;
	/**
	 * Message id from the launch response's show_data, passed to the image upload service.
	 */
	String id = "";
	/**
	 * Server-side image names from show_data's "imgs". The upload service receives them alongside
	 * the local paths in imagePathList, matched by position.
	 */
	List<String> imags = new ArrayList<String>();
	/**
	 * Validates with CheckSubmit, then posts the message fields in one launch request. Photos are
	 * not sent here: only their count goes as img_quantity, and after success an upload service
	 * receives the message id, the server's image names and the local paths. img carries imageurl,
	 * which is "" unless upLoadImage or upLoadFiles filled it. On rejection only the animation is
	 * hidden, and isPost stays true.
	 */
	private void getInfo() {
		if (CheckSubmit()) {
			PathMap map = Common.getArgs(this);
			map.put("models", MyUtils.getMobileType());
			map.put("machine", MyUtils.getImieStatus(this.getApplicationContext()));
			try {
				map.put("appversion", MyUtils.getVersionName(this.getApplicationContext()));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			map.put("identity", s_identity);
			map.put("type_identity", s_type);
			map.put("title", et_title.getText().toString());
			map.put("content", et_content.getText().toString());
			map.put("street_identity", s_street);
			map.put("doorplate", s_door);
			map.put("mobile", et_phone.getText().toString());
			map.put("img", imageurl);
			// voiceTime is set only when a recording is stopped by lifting the finger. Recordings
			// ended by the 60-second limit or the short-press path leave the previous value, which
			// is 0 at first.
			map.put("voice_time", voiceTime);

			// 如果语音文件内容不为空就进行语音文件上传
			if (!recordFileName.equals("")) {
				File file = new File(recordFileName);
				if (file.exists() && file.isFile()) {
					byte[] temp_file = FileUtil.getBytesFromFile(file);
					if (temp_file != null) {
						recordFile = HttpFile.getInstanceForACC(temp_file, this);
						map.put("voice", recordFile);
					} else {
						myToast("上传录音文件失败!");
						map.put("voice", "");
					}

				} else {
					myToast("录音文件已破坏!");
					map.put("voice", "");
				}
			} else {
				map.put("voice", "");
			}

			// Recomputed here so the count matches bitmapList at the moment of posting.
			zise = bitmapList.size();
			if (zise > 0) {
				map.put("img_quantity", zise);
			} else {
				map.put("img_quantity", 0);
			}

			// Both guards are set before the request is queued and cleared in each callback, so
			// the submit button cannot start a second post in the meantime.
			isPost = false;
			btn_submit.setClickable(false);
			HttpKit.create().post(this, "/BusinessCenter/Common/launch/alt/json", map, new HttpPathMapResp() {

				@Override
				public void success(PathMap success) {
					Log.i("wb", "上船返回的值" + success.toString());
					PathMap map = success.getPathMap("show_data");
					id = map.getString("id");
					Log.i("getinfo", "上传图片返回值：：：：：id：：：：" + id);
					imags = map.getList("imgs", String.class);
					//本地缓存图片路径
					for (int j = 0; j < imags.size(); j++) {
						// Pairs the j-th returned image name with the j-th local path. The loop
						// needs imagePathList to hold at least as many entries as imags, or get(j)
						// throws.
						mACache.put(imags.get(j), imagePathList.get(j), 300000);
					}
					// The upload service is started only when bitmaps were selected.
					if (bitmapList.size() > 0) {
						// 处理回复结果
						Intent intent = new Intent();
						intent.setAction("com.1580.qinghaishiguang.UPLOADIMAGE_SERVICE");
						intent.putExtra("httpUrl", "/BusinessCenter/Common/upImg/alt/json");
						intent.putExtra("id", id);
						intent.putStringArrayListExtra("imageurls", (ArrayList<String>) imags);
						// A new ArrayList copy is passed because imagePathList is cleared right
						// after finish() below.
						intent.putStringArrayListExtra("imageurls2", new ArrayList<String>(imagePathList));
						// Within the app's own package, as services can only be started by an explicit intent.
						intent.setPackage(getPackageName());
						startService(intent);
					}
					Toast.makeText(NewMessageAcvitivy.this, "发布成功", Toast.LENGTH_SHORT).show();
					isPost = true;
					// The activity's own launch intent is reused as the result data, with the
					// local image paths added under "imagePathList" before the lists are cleared.
					Intent intent = getIntent();
					intent.putStringArrayListExtra("imagePathList", (ArrayList<String>) imagePathList);
					setResult(1,intent);
					finish();
					imagePathList.clear();
					imageViewanim.setVisibility(View.GONE);
					btn_submit.setClickable(true);
					bitmapList.clear();
				}

				@Override
				public void fail(HttpError result) {
					myToast(result.getMessage());
					// A failed post resets isPost and empties bitmapList and imagePathList while
					// the thumbnails stay on screen. A later submit therefore sends img_quantity 0
					// unless new photos are picked.
					isPost = true;
					imageViewanim.setVisibility(View.GONE);
					btn_submit.setClickable(true);
					bitmapList.clear();
					imagePathList.clear();
				}
			});

		} else {
			imageViewanim.setVisibility(View.GONE);
		}
	}

	// 检查提交的信息
	private boolean CheckSubmit() {
		// The checks run in order, and the first failure shows its toast and returns false: empty
		// phone, length not 11, rejection by Common.isMobileNO, then nothing to send. The length
		// test uses untrimmed text, so "12345" fails with the 11-digit message, while an
		// 11-character value containing a space reaches isMobileNO. The content test is also
		// untrimmed, so text of only spaces counts as content.
		boolean isReturn = false;
		if (et_phone.getText().toString().trim().equals("")) {
			showToastMessage("请输入电话!");
		} else if (et_phone.getText().toString().length() != 11) {
			showToastMessage("手机号码必须是11位");
		} else if (!Common.isMobileNO(et_phone.getText().toString())) {
			showToastMessage("请输入正确的手机号码");
		} else if (et_content.getText().toString().equals("") && recordFileName.equals("") && bitmapList.size() == 0) {
			Toast.makeText(this, "您还没有发布任何信息!", Toast.LENGTH_SHORT).show();
		} else {
			isReturn = true;
		}
		return isReturn;
	}

	private void myToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Rotates by angle degrees with filtering (the true flag) into a new bitmap and recycles the
	 * input, so callers must use only the returned bitmap.
	 */
	private static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (bitmap != null) {
			bitmap.recycle();
		}
		return resizedBitmap;
	}

	private int mIntChoiceImageWidth;

	// 新开一个Layout
	private void init() {
		// Builds a horizontal bordered row and makes it linearTemp, the row that later thumbnails
		// are added to. Only the first call adds the add button, and the row is attached to the
		// scroll view only when hCount is 0. Both conditions hold when onCreate calls it.
		LinearLayout line = new LinearLayout(this);
		line.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		line.setBackgroundResource(R.drawable.border_edit);
		line.setOrientation(LinearLayout.HORIZONTAL);
		linearTemp = line;
		if (mBlnIsFirst) {
			mBlnIsFirst = false;
			// 新增图片编辑按钮
			ImageView add = new ImageView(this);
			// Five square cells fit across, with 60 px left for margins. On a 1080 px wide screen,
			// wh = (1080 - 60) / 5 = 204, plus a 5 px margin on each side.
			int wh = (getScreenWidth() - 60) / 5;
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(wh, wh);
			imgParams.setMargins(5, 5, 5, 5);
			add.setScaleType(ImageView.ScaleType.CENTER_CROP);
			add.setBackgroundResource(R.drawable.add);
			add.setLayoutParams(imgParams);
			add.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// mIntCount >= 5 means five images are already shown, so the picker is not
					// opened.
					if (mIntCount >= 5) {
						Toast.makeText(NewMessageAcvitivy.this, "最多只能上传5张图片!", Toast.LENGTH_SHORT).show();
					} else {
						onSelect();
					}
				}
			});
			linearTemp.addView(add);
		}
		if (hCount == 0) {
			linear.addView(line);
		}
	}

	/**
	 * Number of thumbnails shown. gettakephoto and saveMyBitmap raise it with each added view, and
	 * the add button checks it against 5.
	 */
	private int mIntCount = 0;

	// 将单个保存的图片逐个保存
	private void saveMyBitmap(Bitmap bitmap) {
		// Each row holds three thumbnails. When hCount reaches 3, it is reset and init makes a
		// fresh row the new linearTemp; the count then restarts at 1 for this bitmap. Unlike
		// gettakephoto, this has no five-photo cap and adds the bitmap to bitmapList itself.
		if (hCount >= 3) {
			hCount = 0;
			init();
		}
		hCount++;
		// 新增图片编辑按钮
		ImageView add = new ImageView(this);
		int wh = (getScreenWidth() - 60) / 5;
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(wh, wh);
		imgParams.setMargins(5, 5, 5, 5);
		add.setScaleType(ImageView.ScaleType.CENTER_CROP);
		add.setBackgroundResource(R.drawable.add);
		add.setLayoutParams(imgParams);
		add.setImageBitmap(bitmap);
		linearTemp.addView(add);
		bitmapList.add(bitmap);
		mIntCount++;
	}

	/**
	 * The dialog is shown first, and then its window content is replaced with the select_image
	 * layout, so both buttons are looked up on the window rather than the activity. The gallery
	 * uses request code 5635, and the camera is opened with code 1, which onActivityResult
	 * handles.
	 */
	public void onSelect() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setTitle("选择图片");
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.select_image);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		select_from_gallery = (Button) window.findViewById(R.id.select_from_gallery);
		select_from_shot = (Button) window.findViewById(R.id.select_from_shot);
		select_from_gallery.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent imageintent = new Intent(Intent.ACTION_GET_CONTENT);
				imageintent.addCategory(Intent.CATEGORY_OPENABLE);
				imageintent.setType("image/*");
				startActivityForResult(imageintent, 5635);
				dialog.dismiss();
			}
		});
		select_from_shot.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 从相机中拍摄照片 
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					File imagFile=CameraUtil.createImageFile();
					// The photo path is saved in the "qh_pz" preference rather than a field, and
					// onActivityResult reads it back from there when the camera returns.
					shareUtiles.putStrShare("qh_pz", imagFile.getAbsolutePath());
					System.out.println("拍照的图片保存路径:"+imagFile.getAbsolutePath());
					cameraUtil.openCamera(NewMessageAcvitivy.this, 1, imagFile);
					dialog.dismiss();
				} else {
					Toast.makeText(NewMessageAcvitivy.this, "没有检测到外部存储设备!", Toast.LENGTH_SHORT).show();
				}
			}

		});

	}

	/**
	 * Index of the next bitmap for upLoadImage.
	 */
	private int public_image_position = 0;
	/**
	 * Server image names gathered by upLoadImage or upLoadFiles, joined with commas and sent as
	 * img by getInfo.
	 */
	private String imageurl = "";
	private String tempImageUri = "";
	private String imagePath;
	private String imageFileName = "";
	/**
	 * Absolute path of the latest recording. "" means none has been started, and several methods
	 * test for that.
	 */
	private String recordFileName = "";

	/**
	 * Returns null instead of throwing when the image cannot be read, after logging the error and
	 * the URI.
	 */
	private Bitmap getBitmapFromUri(Uri uri) {
		try {
			// 读取uri所在的图片
			Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
			return bitmap;

		} catch (Exception e) {
			Log.e("[Android]", e.getMessage());
			Log.e("[Android]", "目录为：" + uri);
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 5635 is the request code used for the gallery picker and for AlbumActivity.
		if (requestCode == 5635 && resultCode == RESULT_OK) {
			// Both branches decode the full image, build a smaller copy with UtilPhoto.imageZoom
			// for the thumbnail, and keep the full bitmap and its path only if gettakephoto raised
			// number. With four photos shown, number goes from 4 to 5 and the fifth is kept; a
			// sixth leaves number at 5 and nothing is added. A null data intent only shows a
			// toast.
			Log.i("getinfo", "执行到相册");
			if (data != null) {
				Uri uri = data.getData();
				imagePath = AlbumPath.getPath(this, uri);
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				Bitmap bitmap = CameraUtil.decodeFile(imagePath, bitmapOptions);
				Bitmap zbitmap = UtilPhoto.imageZoom(bitmap);
				int before = number;
				gettakephoto(zbitmap);
				if (number > before) {
					bitmapList.add(bitmap);
					imagePathList.add(imagePath);
				}
				if(bitmap != null){
					if(!bitmap.isRecycled()){
						System.gc();
					}
				}
			} else {
				makeToast("选择图片出错");
			}
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			// The camera result carries no data, so the path saved by onSelect under "qh_pz" is
			// read back, and imagePath is reset afterwards.
			imagePath=shareUtiles.getStrShare("qh_pz", "");
			System.out.println("onActivityResult imagePath:"+imagePath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			Bitmap bitmap = CameraUtil.decodeFile(imagePath, options);
			Bitmap zbitmap = UtilPhoto.imageZoom(bitmap);
			int before = number;
			gettakephoto(zbitmap); // 调取方法存入本地
			if (number > before) {
				bitmapList.add(bitmap);
				imagePathList.add(imagePath);
			}
			imagePath="";
			
			if (bitmap != null) {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
					System.gc();
				}
			}
		}
		// Runs for every result, including cancelled ones, so zise matches bitmapList after each
		// return.
		zise = bitmapList.size();
	}

	/**
	 * Adds a fitted thumbnail to linearTemp, writes the bitmap as a JPEG at quality 100 into
	 * mListFiles, and raises mIntCount and number. A null bitmap only shows a toast. hCount is
	 * raised before the cap check, so a refused sixth photo still counts toward the row.
	 */
	private void gettakephoto(Bitmap bitmap) {
		Log.i("getinfo", "======= 进来了");
		if (bitmap == null) {
			makeToast("选择图片出错");
			return;
		}
		hCount++;
		// 新增图片编辑按钮
		ImageView add = new ImageView(this);
		int wh = (getScreenWidth() - 60) / 5;
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(wh, wh);
		imgParams.setMargins(5, 5, 5, 5);
		add.setScaleType(ImageView.ScaleType.FIT_XY);
		add.setBackgroundResource(R.drawable.add);
		add.setLayoutParams(imgParams);
		add.setImageBitmap(bitmap);
		// 文件名称相同后，后面的覆盖前面的，最后出现的图片只有最后一张
		if(number != 5){//判断图片的张数，最多只能传5张
			// The name uses i, the recording tick counter, and is relative, so java.io.File
			// resolves it against the process working directory. An IOException is only printed,
			// and the File is still added to mListFiles.
			File file = new File("photo" + i + ".jpg");
			try {
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mListFiles.add(file);
			Log.i("getinfo", "上传文件大小：：：" + mListFiles.size());
			linearTemp.addView(add);
			mIntCount++;
			number++;
		}else{
			Toast.makeText(NewMessageAcvitivy.this, "最多只能上传5张图片!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Uploads bitmapList entries one at a time from imge_position, starting each next upload from
	 * the previous success. Every name but the last gets a trailing comma, and the last one calls
	 * getInfo. With three bitmaps: index 0 gives "a,", index 1 gives "a,b,", and index 2 gives
	 * "a,b,c" and then calls getInfo. A failure ends the chain with a toast. The index must be
	 * below bitmapList.size().
	 */
	private void upLoadImage(final int imge_position) {
		final int image_position = imge_position;
		HttpFile temp_imagefile = HttpFile.getInstance(bitmapList.get(imge_position), this);
		PathMap map = Common.getArgs(this.getApplicationContext());
		map.put("img", temp_imagefile);
		HttpKit.create().post(this, "/Client/BBSList/upload_image", map, new HttpPathMapResp() {
			@Override
			public void success(PathMap success) {
				Log.v("图片上传返回值", success.toString());
				if (bitmapList.size() != image_position + 1) {
					imageurl += success.getString("show_data") + ",";
					public_image_position = image_position + 1;
					upLoadImage(public_image_position);
				} else {
					imageurl += success.getString("show_data");
					getInfo();
				}
				imageViewanim.setVisibility(View.GONE);
			}

			@Override
			public void fail(HttpError fail) {
				Toast.makeText(NewMessageAcvitivy.this, fail.getMessage(), Toast.LENGTH_SHORT).show();
				imageViewanim.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Always uploads the head of bitmapList, removes it after success and calls itself again, so
	 * getInfo runs once the list is empty. With two bitmaps the trace is "A," and remove, then
	 * "A,B," and remove, then the empty list calls getInfo. imageurl therefore ends with a comma,
	 * and img_quantity is 0. It also sends the "_token" preference and is = "1". A failure ends
	 * the chain without calling getInfo.
	 */
	private void upLoadFiles() throws FileNotFoundException {
		Log.d("图片上传", "图片上传");
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int widthPixels = mDisplayMetrics.widthPixels;
		int heightPixels = mDisplayMetrics.heightPixels;
		if (bitmapList.size() <= 0) {
			getInfo();
		} else {
			HttpFile temp_imagefile = HttpFile.getInstance(bitmapList.get(0), this);
			PathMap map = Common.getArgs(this.getApplicationContext());
			map.put("img", temp_imagefile);
			map.put("token", share.getString("_token", ""));
			map.put("is", "1");
			HttpKit.create().post(this, "/Client/BBSList/upload_image", map, new HttpPathMapResp() {
				@Override
				public void success(PathMap success) {
					Log.v("图片上传返回值", success.toString());
					if (bitmapList.size() > 0) {
						imageurl += success.getString("show_data") + ",";
						bitmapList.remove(0);
						try {
							upLoadFiles();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						Log.v("递归", "递归");
					} else {
						imageurl += success.getString("show_data");
						getInfo();
					}
					Log.v("图片上传返回值", "图片上传返回值");
					imageViewanim.setVisibility(View.GONE);
				}

				@Override
				public void fail(HttpError fail) {
					Log.v("递归失败", "递归失败");
					imageViewanim.setVisibility(View.GONE);
				}
			});
		}

	}

	/******************* 长按录音 ****************/
	private boolean isLongClick = false;

	/**
	 * Seconds counter of the current recording, reset on each start and advanced once per timer
	 * tick. It also feeds voice_time in submitMessage and the photo file name in gettakephoto.
	 */
	private int i = 0;
	private int imageSize = 0;
	/**
	 * The recording wrapped by HttpFile.getInstanceForACC at submit time, rebuilt on every submit.
	 */
	private HttpFile recordFile = null;
	/**
	 * Thumbnails in the current row; saveMyBitmap starts a new row at 3.
	 */
	private int hCount = 0;
	/**
	 * Full-size bitmaps waiting to be sent. onActivityResult adds them together with
	 * imagePathList, so index j of both lists refers to the same photo.
	 */
	private List<Bitmap> bitmapList = new ArrayList<Bitmap>();
	private int voiceTime;
	/**
	 * Makes init add the add button only on its first call.
	 */
	private boolean mBlnIsFirst = true;

	/** 长按录音监听 **/
	private OnLongClickListener longClickListener = new OnLongClickListener() {
		// Starts a recording only when external storage is mounted. The file name is the current
		// millisecond time with .aac, inside the QingHaiShiGuang directory, so each press makes a
		// new file and recordFileName points to the latest one. Returning false leaves the long
		// click unconsumed.
		public boolean onLongClick(View v) {
			isLongClick = true;
			if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				recordFileName = Environment.getExternalStorageDirectory().toString() + "/QingHaiShiGuang/" + Calendar.getInstance().getTimeInMillis() + ".aac";
				File dir = new File(Environment.getExternalStorageDirectory(), "QingHaiShiGuang");
				if (!dir.exists()) {
					dir.mkdir();
				}
				File file = new File(recordFileName);
				// MediaRecorder requires this order: source, then output format, then encoder and
				// output file, then prepare before start. Changing the order makes the calls throw
				// IllegalStateException.
				mRecorder = new MediaRecorder();
				// 设置音频采集方式
				mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				// 设置输出文件的格式,3gp/aac/mp4
				mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
				// 设置音频编码方式
				mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				// 设置输出文件
				mRecorder.setOutputFile(file.getAbsolutePath());
				try {
					mRecorder.prepare();// 准备录制
					mRecorder.start();// 开始录制
					i = 0;
					mluyinLessTwo = false;
					mLuyinShixian = false;
					timer = new Timer();
					mStartTime = System.currentTimeMillis();
					// The task runs on the Timer thread, so it only sends messages, and the
					// handler does all view and recorder work on the main thread. Ticks start at
					// once and repeat every 1000 ms. i++ posts the old value, so the label starts
					// at 0'.
					TimerTask timerTask = new TimerTask() {
						public void run() {
							Message msg = new Message();
							msg.what = TimeMessage;
							msg.obj = i++;
							// At 61000 ms or more, the limit message stops the recording. If the
							// finger was lifted within 3 s, mluyinLessTwo is set and the first
							// tick at 3000 ms or later stops it, so a 1 s press still records
							// about 3 s.
							if ((System.currentTimeMillis() - mStartTime) >= 61000) {
								handler.sendEmptyMessage(iLuyinShixian);
							} else if (mluyinLessTwo && System.currentTimeMillis() - mStartTime >= 3000) {
								handler.sendEmptyMessage(iLuyinLessTwo);
							} else {
								handler.sendMessage(msg);
							}
						}
					};
					timer.schedule(timerTask, 0, 1000);
				} catch (IllegalStateException e) {
					// The recorder is released and the label reset so a later long press starts
					// clean. Setting isLongClick to false keeps the touch listener from stopping a
					// recorder that never started.
					isLongClick = false;
					if (timer != null) {
						timer.cancel();
					}
					mRecorder.release();
					mRecorder = null;
					tv_player.setText("0'");
					e.printStackTrace();
				} catch (IOException e) {
					isLongClick = false;
					if (timer != null) {
						timer.cancel();
					}
					mRecorder.release();
					mRecorder = null;
					tv_player.setText("0'");
					e.printStackTrace();
				}
			} else {
				Toast.makeText(NewMessageAcvitivy.this, "该设备没有外部存储设备，不能支持录音!", Toast.LENGTH_SHORT).show();
			}
			return false;
		}
	};

	// 录音计时显示，以及超时或过短时停止录音
	private Handler handler = new Handler() {
		// The Handler is created as a field during construction on the main thread, so the
		// no-argument constructor binds it to the main looper. What code 0 updates the seconds
		// label, 1 is the 60-second limit, and 2 is the short-press stop. Both stops release the
		// recorder in finally and delete the file if stop throws.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == TimeMessage) {
				tv_player.setText(msg.obj + "'");
			} else if (msg.what == iLuyinShixian) {
				// mLuyinShixian tells the touch listener the recording already ended, so lifting
				// the finger later does not call stop again.
				mLuyinShixian = true;
				timer.cancel();
				if (mRecorder != null) {
					isLongClick = false;
					try {
						mRecorder.stop();
						Toast.makeText(getApplicationContext(), "录音成功!录音上限为60秒!", Toast.LENGTH_LONG).show();
					} catch (RuntimeException stopException) {
						Toast.makeText(getApplicationContext(), "录音失败!", Toast.LENGTH_LONG).show();
						File recordFileTemp = new File(recordFileName);
						if (recordFileTemp.exists()) {
							recordFileTemp.delete();
						}
					} finally {
						mRecorder.release();
						mRecorder = null;
					}
				}
			} else if (msg.what == iLuyinLessTwo) {
				// Re-checking the flag makes a queued message do nothing if a new long press has
				// already cleared it.
				if (mluyinLessTwo) {
					timer.cancel();
					if (mRecorder != null) {
						isLongClick = false;
						try {
							mRecorder.stop();
							Toast.makeText(getApplicationContext(), "录音成功!", Toast.LENGTH_LONG).show();
						} catch (RuntimeException stopException) {
							Toast.makeText(getApplicationContext(), "录音失败!", Toast.LENGTH_LONG).show();
							File recordFileTemp = new File(recordFileName);
							if (recordFileTemp.exists()) {
								recordFileTemp.delete();
							}
						} finally {
							mRecorder.release();
							mRecorder = null;
						}
					}
				}
			}
		}
	};
	private boolean mLuyinShixian = false;
	private long mStartTime;

	/** 结束触摸监听 **/
	private OnTouchListener onTouchListener = new OnTouchListener() {
		// Events matter only after a long click has started recording. Returning false lets the
		// button continue its own handling, which is what detects the long press.
		public boolean onTouch(View v, MotionEvent event) {
			if (isLongClick) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					long mEndTime = System.currentTimeMillis();
					// A press of 3000 ms or less is not stopped here; the timer's short-press
					// message stops it. For example, with a press at t=0 and a lift at 2000 ms,
					// the tick at about 3000 ms stops the recorder.
					if (mEndTime - mStartTime <= 3000) {
						mluyinLessTwo = true;
					}
					if (mLuyinShixian || mluyinLessTwo) {
						break;
					}
					timer.cancel();
					if (mRecorder != null) {
						isLongClick = false;
						try {
							mRecorder.stop();
							Toast.makeText(getApplicationContext(), "录音成功!", Toast.LENGTH_LONG).show();
							// The label reads like "7'", so removing the apostrophe and parsing
							// gives 7 seconds as voiceTime.
							voiceTime = Integer.parseInt(tv_player.getText().toString().replace("'", ""));
						} catch (RuntimeException stopException) {
							Toast.makeText(getApplicationContext(), "录音失败!", Toast.LENGTH_LONG).show();
							File recordFileTemp = new File(recordFileName);
							if (recordFileTemp.exists()) {
								recordFileTemp.delete();
							}
						} finally {
							mRecorder.release();
							mRecorder = null;
						}
					}
					break;
				}
			}
			return false;
		}
	};
	/**
	 * Message what codes shared by the timer task and the handler: 0 is a tick, 1 is the limit
	 * reached, 2 is the short-press stop.
	 */
	private int TimeMessage = 0;
	/**
	 * Set on touch-up when the press lasted 3000 ms or less, and cleared when a new recording
	 * starts.
	 */
	private boolean mluyinLessTwo = false;
	private int iLuyinShixian = 1;
	private int iLuyinLessTwo = 2;

	/**
	 * Creates a new MediaPlayer on each call and plays recordFileName when it names an existing
	 * file. prepare is synchronous, and any error is only printed. With no recording, a toast is
	 * shown.
	 */
	@SuppressLint("SdCardPath")
	private void playRecorder() {
		mMediaPlayer = new MediaPlayer();
		file = new File(recordFileName);
		if (!recordFileName.equals("") && file.isFile()) {
			// The file of the latest recording made in this screen is played.
			try {
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(recordFileName);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
				mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						Toast.makeText(NewMessageAcvitivy.this, "播放完了", Toast.LENGTH_SHORT).show();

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

	@Override
	protected void onDestroy() {
		// The player is stopped and released only if playback was set up and a recording name
		// exists.
		if (mMediaPlayer != null && !recordFileName.equals("")) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDestroy();
	}

	private LinkedList<Uri> mlistUri = new LinkedList<Uri>();
	/**
	 * JPEG files written by gettakephoto. The submit button's empty check counts them alongside
	 * bitmapList.
	 */
	private LinkedList<File> mListFiles = new LinkedList<File>();

	/**
	 * 初始化图片控件
	 */
	private void initGrid() {
		// Builds a grid over the shared Bimp.tempSelectBitmap list. Tapping the cell just past the
		// last selected image opens the picker dialog. Any other cell opens AlbumActivity with
		// Constants.mClass set to this class, and its result returns through the 5635 branch of
		// onActivityResult.
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview22);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(NewMessageAcvitivy.this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
				if (postion == Bimp.tempSelectBitmap.size()) {
					onSelect();
				} else {// 打开图片
					Intent intent = new Intent(NewMessageAcvitivy.this, AlbumActivity.class);
					Constants.mClass = NewMessageAcvitivy.class;
					startActivityForResult(intent, 5635);
				}
			}
		});
	}

	/**
	 * Local file paths of kept photos, in the same order as bitmapList. They are returned to the
	 * caller on success and cleared on back, on failure and on success.
	 */
	private List<String> imagePathList = new ArrayList<String>();

	protected void onRestart() {
		super.onRestart();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the shared Bimp selection and both local lists before the default handling
		// closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bimp.tempSelectBitmap.clear();
			bitmapList.clear();
			imagePathList.clear();
		}
		return super.onKeyDown(keyCode, event);
	}
}
