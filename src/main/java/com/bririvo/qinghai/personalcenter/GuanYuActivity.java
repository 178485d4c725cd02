/*
 * Lists "about us" entries fetched once from the server in a plain ListView. findview wires the
 * title, back button and list, and then getinfo issues the request. On success the "show_data"
 * rows are appended to list and a new adapter is set over them. Tapping a row passes that entry's
 * title, setup date, description and phone to GuanyuwomenDetailActivity. showShare builds a
 * OnekeyShare dialog whose image is the app icon, copied from assets to external storage first.
 */
package com.bririvo.qinghai.personalcenter;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.QhsgZxAddWyAdapter;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.util.PathMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuanYuActivity extends BaseActivityNew implements AdapterView.OnItemClickListener {

	private int page = 1;
	private List<PathMap> list = new ArrayList<PathMap>();
	private TextView title;
	private Button btn_set;
	private Button back;
	private ListView lv;
	private ImageView imageViewanim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanyu);
		findview();
		getinfo();
	}

	private void findview() {
		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);

		btn_set = (Button) findViewById(R.id.btn_set);
		title = (TextView) findViewById(R.id.tv_title);
		back = (Button) findViewById(R.id.btn_back);
		title.setText("关于我们");
		lv = (ListView) findViewById(R.id.guanyuwomen_lv);
		lv.setOnItemClickListener(this);
		btn_set.setVisibility(View.GONE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 联网获取数据
	private void getinfo() {
		PathMap map = new PathMap();
		map.put("page_size", 20);
		map.put("p", page);
		// The response's "show_data" array supplies the rows.
		HttpKit.create().get(GuanYuActivity.this, "/Qhsg/AboutMY/index/alt/json", null, new HttpPathMapResp() {

			@Override
			public void success(PathMap path) {
				Log.v("关于我们", "" + path);
				// With no "show_data", the list stays as it was; an adapter is still set and the
				// spinner is hidden.
				if ((List) path.getList("show_data", PathMap.class) != null) {
					List<PathMap> show_data = path.getList("show_data", PathMap.class);
					list.addAll(show_data);
				}
				// A fresh adapter is built over the whole list on every success.
				QhsgZxAddWyAdapter adapter = new QhsgZxAddWyAdapter(GuanYuActivity.this, list);
				lv.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				imageViewanim.setVisibility(View.GONE);
			}

			@Override
			public void fail(HttpError error) {
				showToastMessage(error.getMessage());
				imageViewanim.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * 调用分享
	 * 
	 * @param silent
	 *            是否直接分享
	 * @param platform
	 *            平台名称
	 */
	private void showShare(boolean silent, String platform, String title, String content, String image) {
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(title);
		oks.setText(content);

		// 将应用图标复制到SD卡，作为分享图片
		AssetManager assets = getAssets();
		try {
			// The icon is decoded from assets and re-encoded as PNG at quality 100 into imageCache
			// on external storage.
			InputStream is = assets.open("qinghai_icon.png");
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "imageCache" + File.separator + "qinghai_icon.png");
			FileOutputStream fOut = null;
			try {
				// If the imageCache folder is absent, createNewFile throws; the exception is
				// caught and fOut stays null.
				f.createNewFile();
				fOut = new FileOutputStream(f);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The bitmap is written only when the output stream was opened.
			if (fOut != null) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

				try {
					fOut.flush();
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// This path is set whether or not the copy above succeeded.
		oks.setImagePath(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "imageCache" + File.separator + "qinghai_icon.png");
		oks.setUrl("http://203.0.113.10:7777/portal/index.php/Qhsg/AboutWY");
		oks.setTitleUrl("http://203.0.113.10:7777/portal/index.php/Qhsg/AboutWY");
		oks.setSilent(silent);
		// When platform is null, none is set, so OnekeyShare is left without a chosen platform.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setCallback(lis);
		oks.show(this);
	}

	/**
	 * All three callbacks are empty, so share outcomes are ignored.
	 */
	PlatformActionListener lis = new PlatformActionListener() {

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {

		}

		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

		}

		@Override
		public void onCancel(Platform arg0, int arg1) {

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent(this, GuanyuwomenDetailActivity.class);
		// No header view is added to this ListView, so position indexes list directly.
		intent.putExtra("title", list.get(position).getString("title"));
		intent.putExtra("time", list.get(position).getString("setup_date"));
		intent.putExtra("descrip", list.get(position).getString("description"));
		intent.putExtra("tel", list.get(position).getString("tel"));
		startActivity(intent);
	}
}
