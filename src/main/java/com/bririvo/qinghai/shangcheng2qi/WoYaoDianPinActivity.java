/*
 * Shows one order and collects a message and photos for a return request, then posts them to the
 * server. Order data comes from the static itemMap, which send stores and onCreate reads, so it
 * has to be set before this screen starts. Photos come from the gallery or the camera through
 * onSelect and onActivityResult. gettakephoto shows each one as a thumbnail in a horizontal row
 * after a fixed add tile, and also saves it as a JPEG. On confirm, uploadMes posts the order id,
 * the full-size bitmaps, the message and the token. On success it sets result code 2 and closes.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.bririvo.qinghai.shouye.FabuxinxiActivity;
import com.bririvo.qinghai.util.AlbumPath;
import com.bririvo.qinghai.util.Bimp;
import com.bririvo.qinghai.util.CameraUtil;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.UtilPhoto;
import com.bririvo.util.PathMap;
import com.lidroid.xutils.BitmapUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WoYaoDianPinActivity extends BaseActivityNew implements View.OnClickListener, AllOrder.SendOrderItem {
	private static Uri imageUri;
	private HorizontalScrollView linears;
	/**
	 * Ensures the add tile is created only once per activity instance.
	 */
	private boolean mBlnIsFirst = true;
	private LinearLayout linearTemp;
	/**
	 * The new row is attached to the scroll view only while hCount is 0.
	 */
	private int hCount = 0;
	private ListView order_detail_lv_2;
	TextView tv_orderid, tv_orderstate, tv_spname, tv_num, tv_price;
	ImageView iv_img;
	Button buttonback, buttonset;
	EditText et_mes;
	TextView confirm;
	private GridView noScrollgridview;
	private GridAdapter adapter;
	EditText editText;
	/**
	 * Static, so one value is shared by every instance; send writes it and onCreate reads it.
	 */
	public static PathMap itemMap;
	private List<PathMap> listGoods;
	File file = new File("tupian");

	private int GALLERY = 0;
	private int CAMERA = 1;
	private Button select_from_gallery;
	private Button select_from_shot;
	List<File> files = new ArrayList<File>();
	private List<Bitmap> paizhaolist = new ArrayList<Bitmap>();
	/**
	 * Full-size decoded bitmaps; uploadMes sends these, one form field per bitmap.
	 */
	private LinkedList<Bitmap> bitmapList = new LinkedList<Bitmap>();
	/**
	 * JPEG files written from the zoomed thumbnails, one per photo, in the order the photos were
	 * added.
	 */
	private LinkedList<File> mListFiles = new LinkedList<File>();
	private String imagePath = "";
	/**
	 * Count of photos added; it limits selection and numbers the saved file names.
	 */
	int number = 0;
	private int mIntCount;
	TextView textViewtitle;
	View includeview;
	private ImageView imageViewanim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dianping);
		initviews();
		// initObjects reads index 0 of this list, so the order needs at least one entry in
		// "goods".
		listGoods = itemMap.getList("goods", PathMap.class);
		init();
		initObjects();
	}

	private void initObjects() {
		tv_orderid.setText(itemMap.getString("o_id"));

		// Maps the four known status codes to display text; any other value leaves the text from
		// the layout.
		if (itemMap.getString("o_status").equals("not_pay")) {
			tv_orderstate.setText("未付款");
		} else if (itemMap.getString("o_status").equals("not_send")) {
			tv_orderstate.setText("未发货");
		} else if (itemMap.getString("o_status").equals("not_receive")) {
			tv_orderstate.setText("未收货");
		} else if (itemMap.getString("o_status").equals("deal")) {
			tv_orderstate.setText("已成交");
		}
		tv_spname.setText(listGoods.get(0).getString("o_g_name"));

		DecimalFormat fnum = new DecimalFormat("##0.00");
		// Unit price is o_price divided by o_quantity as a float; for "30" and "4" it is 7.5,
		// shown as "7.50".
		tv_price.setText("价格: ¥" + fnum.format((Float.valueOf(itemMap.getString("o_price")) / (Integer.valueOf(itemMap.getString("o_quantity"))))));
		tv_num.setText("数量:" + itemMap.getString("o_quantity"));

		BitmapUtils bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.morentubiao);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.morentubiao);
		// The URL is the store_image prefix plus the first comma-separated entry of the first
		// good's o_g_looks.
		bitmapUtils.display(iv_img, getResources().getString(R.string.store_image)
				+ itemMap.getList("goods", PathMap.class).get(0).getString("o_g_looks").split(",")[0]);
	}

	private void initviews() {
		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		imageViewanim.setVisibility(View.GONE);

		includeview = findViewById(R.id.woyaodianpin_include);
		buttonset = (Button) includeview.findViewById(R.id.btn_set);
		buttonset.setVisibility(View.GONE);
		buttonback = (Button) includeview.findViewById(R.id.btn_back);
		buttonback.setOnClickListener(this);
		textViewtitle = (TextView) includeview.findViewById(R.id.tv_title);
		textViewtitle.setText("我要退货");
		linears = (HorizontalScrollView) findViewById(R.id.linears);
		tv_orderid = (TextView) findViewById(R.id.tv_orderid);
		tv_orderstate = (TextView) findViewById(R.id.tv_orderstate);
		tv_spname = (TextView) findViewById(R.id.tv_spname);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_price = (TextView) findViewById(R.id.tv_price);
		iv_img = (ImageView) findViewById(R.id.iv_img);
		confirm = (TextView) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		et_mes = (EditText) findViewById(R.id.et_mes);
		order_detail_lv_2 = (ListView) findViewById(R.id.order_detail_lv_2);

	}

	private void init() {
		LinearLayout line = new LinearLayout(this);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		line.setLayoutParams(linearParams);
		line.setBackgroundResource(R.drawable.border_edit);
		line.setOrientation(LinearLayout.HORIZONTAL);
		// linearTemp keeps the row so gettakephoto can append thumbnails to it later.
		linearTemp = line;
		if (mBlnIsFirst) {
			mBlnIsFirst = false;
			ImageView add = new ImageView(this);
			// Tile side is a fifth of the screen width less 60 px; on a 1080 px wide screen that
			// is 204 px, with a 5 px margin on each side.
			int wh = (getScreenWidth() - 60) / 5;
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(wh, wh);
			imgParams.setMargins(5, 5, 5, 5);
			add.setScaleType(ImageView.ScaleType.FIT_XY);
			add.setBackgroundResource(R.drawable.add);
			add.setLayoutParams(imgParams);
			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The add tile stops offering selection once number reaches 5.
					if (number >= 5) {
						Toast.makeText(WoYaoDianPinActivity.this, "最多只能上传5张图片!", Toast.LENGTH_SHORT).show();
					} else {
						onSelect();
					}
				}

			});
			// The add tile is the first child of the row, and thumbnails are appended after it.
			linearTemp.addView(add);
		}
		if (hCount == 0) {
			linears.addView(line);
		}
		// The goods list shows every item of the order together with the shop name.
		OrderDetailAdapter dAdapter = new OrderDetailAdapter(listGoods, itemMap.getString("m_shop_name"), this);
		order_detail_lv_2.setAdapter(dAdapter);

	}

	public void onSelect() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setTitle("选择图片");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		// 设置布局
		window.setContentView(R.layout.select_image);
		window.setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		select_from_gallery = (Button) window.findViewById(R.id.select_from_gallery);
		select_from_shot = (Button) window.findViewById(R.id.select_from_shot);

		select_from_gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				// Request code 5635 marks a gallery pick in onActivityResult.
				startActivityForResult(intent, 5635);
				dialog.dismiss();
			}
		});

		select_from_shot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The camera path needs mounted external storage; without it the dialog stays open
				// and nothing is started.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					Toast.makeText(WoYaoDianPinActivity.this, "没有检测到外部存储设备!", Toast.LENGTH_SHORT).show();
					return;
				} else {
					File imagFile = CameraUtil.createImageFile();
					// The target path is stored under "qh_pz" so that the result handler can find
					// and decode the file the camera wrote.
					shareUtiles.putStrShare("qh_pz", imagFile.getAbsolutePath());
					System.out.println("拍照的图片保存路径:" + imagFile.getAbsolutePath());
					// CAMERA (1) is the request code checked by the camera branch of
					// onActivityResult.
					cameraUtil.openCamera(WoYaoDianPinActivity.this, CAMERA, imagFile);
				}

				dialog.dismiss();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 5635 && resultCode == RESULT_OK) { // 从相册返回的数据
			Log.i("getinfo", "执行到相册");
			if (data != null) {
				Uri uri = data.getData();
				// 得到了图片的uri
				imagePath = AlbumPath.getPath(this, uri);

				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				Bitmap bitmap = CameraUtil.decodeFile(imagePath, bitmapOptions);
				// An undecodable pick shows an error and adds nothing, so number and the lists
				// stay unchanged.
				if (bitmap == null) {
					makeToast("选择图片出错");
					return;
				}
				// The zoomed copy is only displayed and saved; the original bitmap is kept for
				// upload.
				Bitmap zbitmap = UtilPhoto.imageZoom(bitmap);
				gettakephoto(zbitmap);
				// 保存bitmap
				bitmapList.add(bitmap);
				if (bitmap != null && !bitmap.isRecycled()) {
					System.gc();
				}

			} else {
				makeToast("选择图片出错");
			}
		} // 拍照返回的数据
		else if (requestCode == CAMERA && resultCode == RESULT_OK) {
			// Reads back the path stored in "qh_pz" before the camera was opened.
			imagePath = shareUtiles.getStrShare("qh_pz", "");
			System.out.println("onActivityResult imagePath:" + imagePath);
			Bitmap bitmap = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			bitmap = CameraUtil.decodeFile(imagePath, options);
			if (bitmap == null) {
				makeToast("选择图片出错");
				return;
			}
			Bitmap zbitmap = UtilPhoto.imageZoom(bitmap);
			gettakephoto(zbitmap);
			// 保存bitmap
			bitmapList.add(bitmap);
			// imagePath is cleared after each camera result.
			imagePath = "";
		}

	}

	private void gettakephoto(Bitmap bitmap) {
		ImageView add = new ImageView(this);
		// Same size and margins as the add tile, so the row stays even.
		int wh = (getScreenWidth() - 60) / 5;
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(wh, wh);
		imgParams.setMargins(5, 5, 5, 5);
		add.setScaleType(ImageView.ScaleType.FIT_XY);
		add.setLayoutParams(imgParams);
		add.setImageBitmap(bitmap);
		if (number <= 5) {
			// Files are named by the current count, so the third photo becomes photo2.jpg under
			// tkCache; FileOutputStream replaces any file already there.
			File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "tkCache/" + "photo" + number + ".jpg");
			try {
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
				// 将BitMap保存为文件
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mListFiles.add(file);
			linearTemp.addView(add);
			number++;

		} else {
			Toast.makeText(this, "最多只能上传6张图片!", Toast.LENGTH_SHORT).show();
			return;
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:// 提交
			// The message is required; photos are optional.
			if (et_mes.getText().toString().length() == 0) {
				Toast.makeText(this, "留言内容不能为空!", Toast.LENGTH_SHORT).show();
			} else {
				uploadMes();
			}

			break;
		case R.id.btn_back:
			// Clears the shared Bimp selection before leaving, as onDestroy also does.
			Bimp.tempSelectBitmap.clear();
			finish();
			break;
		}
	}

	public void uploadMes() {
		// The animation stays visible until one of the callbacks hides it.
		imageViewanim.setVisibility(View.VISIBLE);
		PathMap pMap;
		// Starts from the common request arguments and adds o_id, img0 to imgN-1, b_message and
		// token; with two photos the fields are img0 and img1.
		pMap = Common.getArgs(getApplicationContext());
		pMap.put("o_id", itemMap.getString("o_id"));
		for (int i = 0; i < bitmapList.size(); i++) {
			// Each bitmap in bitmapList is wrapped as an upload file; the JPEGs in mListFiles are
			// not sent.
			HttpFile file = HttpFile.getInstance(bitmapList.get(i), this);
			pMap.put("img" + i, file);
		}
		pMap.put("b_message", et_mes.getText().toString());
		// Session token from shared preferences key "_token", or an empty string when absent.
		pMap.put("token", Common.getSharedPreferences(this).getString("_token", ""));
		try {
			HttpKit.create().post(this, "/ShoppingMall/Order/backing/alt/json/", pMap, new HttpPathMapResp() {

				public void success(PathMap success) {

					imageViewanim.setVisibility(View.GONE);
					Toast.makeText(WoYaoDianPinActivity.this, "申请退货成功", Toast.LENGTH_SHORT).show();
					// Result code 2 tells the calling screen that the return request succeeded. A
					// failed request keeps the screen open with no result set.
					setResult(2, null);
					finish();
				}

				public void fail(HttpError fail) {
					Log.i("wb", "返回失败的信息:" + fail.toString());
					imageViewanim.setVisibility(View.GONE);
					Toast.makeText(WoYaoDianPinActivity.this, "上传失败,请重试!", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(WoYaoDianPinActivity.this, "上传失败,请重试!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Implements AllOrder.SendOrderItem by storing the order in the static itemMap, which the next
	 * onCreate reads.
	 */
	public void send(PathMap map) {
		itemMap = map;

	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	// 点评图像界面代码

	private void initGrid() {
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview1);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

		adapter = new GridAdapter(this);
		adapter.update();

		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == Bimp.tempSelectBitmap.size()) {
					onSelect();
				} else {
					Intent intent = new Intent(WoYaoDianPinActivity.this, AlbumActivity.class);
					Constants.mClass = FabuxinxiActivity.class;
					startActivityForResult(intent, 5635);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static Bimp selection so it is not carried into the next screen that uses it.
		Bimp.tempSelectBitmap.clear();

	}

}
