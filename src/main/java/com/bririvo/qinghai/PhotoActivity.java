/*
 * Shows one remote image full screen. A background thread downloads the "imageurl" extra from the
 * image base URL into QingHaiPic on external storage. The thread decodes the file, requests a
 * media scan and signals the handler, which puts the bitmap on screen from the main thread. A long
 * press asks whether to save the image to the gallery, and i records the answer. Tapping the image
 * or the layout closes the screen and deletes the downloaded file unless it was saved.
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

import com.bririvo.kits.Apps;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class PhotoActivity extends BaseActivityNew {
	/**
	 * Image name from the intent; it is also used as the title of the gallery entry.
	 */
	String img;
	private ImageView iv;
	private LinearLayout l;
	// 保存sd卡是否有存储卡的状态信息和存储地址
	private static String sdState = Environment.getExternalStorageState();
	private static String path = Environment.getExternalStorageDirectory()
			.toString();
	private Bitmap mbit;
	/**
	 * Set to 1 after the user confirms saving and 0 after cancel; when it is 0, closing the screen
	 * deletes the downloaded file.
	 */
	private int i = 0;
	File saveFile;
	/**
	 * Created on the main thread, so handleMessage runs there and may touch iv.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			iv.setImageBitmap(mbit);

		};
	};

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
		// The download runs off the main thread; an IOException is only printed.
		new Thread() {
			public void run() {
				try {
					downImg();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();

		iv.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(PhotoActivity.this);
				// Not cancelable, so the dialog closes only through one of its two buttons.
				builder.setCancelable(false);
				builder.setMessage("您确定要保存这张图片？");

				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Inserts only when the download has produced a bitmap.
								if (mbit != null) {
									MediaStore.Images.Media.insertImage(getContentResolver(),
											mbit, img, null);
								}
								Toast.makeText(PhotoActivity.this, "保存成功",
										Toast.LENGTH_SHORT).show();
								i = 1;
								dialog.dismiss();

							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// A later cancel sets i back to 0, so the file is deleted on exit
								// even after an earlier save.
								i = 0;
								dialog.dismiss();

							}
						});
				builder.create().show();
				return true;
			}
		});

		l.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// saveFile is null until the download starts writing
				if (i == 0 && saveFile != null) {
					// 删掉照片
					saveFile.delete();
				}
				PhotoActivity.this.finish();

			}
		});
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (i == 0) {
					// If saveFile is not set yet, the null is caught and a load-failed toast shows
					// instead.
					try {
						// 删掉照片
						saveFile.delete();
					} catch (NullPointerException e) {
						Toast.makeText(getApplicationContext(), "加载失败...", 1000).show();
					}
				}
				PhotoActivity.this.finish();

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.photo, menu);
		return true;
	}

	private void downImg() throws IOException {
		img = getIntent().getStringExtra("imageurl");
		// Full URL is the image base plus the name from the intent.
		String filePath = Apps.imageUrl() + img;

		URL url = new URL(filePath);
		File baseDir = new File(path + "/QingHaiPic");
		File target = new File(path + "/QingHaiPic" + "/" + img);
		// Rejects names that resolve outside QingHaiPic before any connection opens; for example,
		// "a/../../b" gives an IOException.
		if (!target.getCanonicalPath().startsWith(
				baseDir.getCanonicalPath() + File.separator)) {
			throw new IOException("Invalid image path: " + img);
		}
		InputStream is = url.openStream();
		// saveFile is set only after the path check and the stream open succeed.
		saveFile = target;
		File finalPath = saveFile.getParentFile();
		if (!finalPath.exists()) {
			finalPath.mkdirs();

		}
		OutputStream os = new FileOutputStream(saveFile);
		// Copies in 1024-byte chunks until read returns -1.
		byte[] temp = new byte[1024];
		while (true) {
			int read = is.read(temp);
			if (read == -1) {
				break;

			}
			os.write(temp, 0, read);

		}
		os.close();
		is.close();

		Message obtainMessage = mHandler.obtainMessage();
		obtainMessage.what=0;
		
		// Decodes on the worker thread; the handler then reads mbit on the main thread.
		mbit = BitmapFactory.decodeStream(new FileInputStream(saveFile));
		Intent intent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + path));
		sendBroadcast(intent);
		// Signals the handler to show mbit once decoding is done.
		mHandler.sendEmptyMessage(0);

	};

}
