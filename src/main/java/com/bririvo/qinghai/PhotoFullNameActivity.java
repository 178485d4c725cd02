/*
 * Downloads an image from the URL given in the launching intent, saves it to a QingHaiPic folder
 * on external storage and shows it full screen, letting the user keep it in the gallery or discard
 * it on close. onCreate calls findView, which starts a background thread running downImg and wires
 * the listeners. downImg writes the file, decodes it into mbit, then posts to mHandler so iv is
 * updated on the main thread. Field i records the user's choice, and the close handlers delete
 * saveFile only while it is 0.
 */
package com.bririvo.qinghai;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class PhotoFullNameActivity extends BaseActivityNew {
	private ImageView iv;
	private Bitmap mbit;
	/**
	 * 0 until the user confirms the save dialog; cancelling sets it back to 0, so any tap that
	 * closes the screen deletes the downloaded file.
	 */
	private int i = 0;
	private LinearLayout l;
	private static String sdState = Environment.getExternalStorageState();
	/**
	 * External storage root, read once when the class loads; downImg builds both the save folder
	 * and the media scan URI from it.
	 */
	private static String path = Environment.getExternalStorageDirectory()
			.toString();
	/**
	 * Assigned on the download thread only after the name check passes and the URL stream opens,
	 * so it stays null if the download fails before that; the close handlers must allow for this.
	 */
	File saveFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		findView();
		MediaStore.Images.Media.insertImage(getContentResolver(), mbit, "", "");
	}

	private void findView() {
		iv = (ImageView) findViewById(R.id.iv);
		l = (LinearLayout) findViewById(R.id.l);
		// Network and file work run off the main thread; an IOException is only printed, leaving
		// iv empty and possibly saveFile null.
		new Thread() {
			public void run() {
				try {
					downImg();
				} catch (IOException e) {
					e.printStackTrace();
				}
			};
		}.start();
		// A long press asks whether to keep the image; confirming adds it to the gallery and sets
		// i.
		iv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						PhotoFullNameActivity.this);
				builder.setCancelable(false);
				builder.setMessage("您确定要保存这张图片？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// mbit is set only once the download has finished and decoded, so
								// confirming before then skips the gallery insert, yet the toast
								// still shows and i still becomes 1.
								if (mbit != null) {
									MediaStore.Images.Media.insertImage(getContentResolver(),
											mbit, saveFile.getName(), null);
								}
								Toast.makeText(PhotoFullNameActivity.this,
										"保存成功", Toast.LENGTH_SHORT).show();
								i = 1;
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								i = 0;
								dialog.dismiss();
							}
						});
				builder.create().show();
				// Returning true consumes the long press, so iv's click listener does not also
				// fire and close the screen.
				return true;
			}

		});
		l.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// the download may not have started a file yet
				if (i == 0 && saveFile != null) {
					saveFile.delete();
				}
				finish();
			}
		});
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (i == 0) {
					try {
						// Unlike the layout listener, a null saveFile is handled by catching the
						// NullPointerException and showing a toast; the screen closes either way.
						saveFile.delete();
					} catch (NullPointerException e) {
						Toast.makeText(getApplicationContext(), "加载失败...",
								1000).show();
					}
				}
				finish();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo, menu);
		return true;
	}

	/**
	 * Created on the main thread while the activity is built, so handleMessage runs there and may
	 * touch iv; the message contents are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			iv.setImageBitmap(mbit);
		}
	};

	private void downImg() throws IOException {
		String img = getIntent().getStringExtra("imagename");
		String filePath = getIntent().getStringExtra("imageurl");
		File baseDir = new File(path + "/QingHaiPic");
		File target = new File(path + "/QingHaiPic" + "/" + img);
		// Canonical paths resolve ".." segments, so a name such as "../a.jpg" resolves outside
		// QingHaiPic and is rejected, while "a.jpg" passes; requiring the separator after the base
		// also rejects sibling folders whose names merely begin with QingHaiPic.
		if (!target.getCanonicalPath().startsWith(
				baseDir.getCanonicalPath() + File.separator)) {
			throw new IOException("Invalid image name: " + img);
		}
		URL url = new URL(filePath);
		InputStream is = url.openStream();
		// Assigned only after openStream succeeds, so an unreachable URL leaves saveFile null.
		saveFile = target;
		File parent = saveFile.getParentFile();
		if (!parent.exists()) {
			parent.mkdirs();
		}
		OutputStream os = new FileOutputStream(saveFile);
		byte[] temp = new byte[1024];
		int len;
		// read returns -1 at end of stream; a short read writes only len bytes of the 1024-byte
		// buffer.
		while ((len = is.read(temp)) != -1) {
			os.write(temp, 0, len);
		}
		os.close();
		is.close();
		Message msg = mHandler.obtainMessage();
		msg.what = 0;
		// Decoded from the saved file because the network stream was already consumed by the copy
		// loop.
		mbit = BitmapFactory.decodeStream(new FileInputStream(saveFile));
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
				.parse("file://" + path)));
		// Hands control to the main thread, where handleMessage shows mbit.
		mHandler.sendEmptyMessage(0);
	}

}
