/*
 * Media-store rows, newest first, fill items once in onCreate. picked and last are the only
 * selection state; grid taps change them and the confirm button reads them. Thumbnails are decoded
 * again on every bind, while each pick decodes its file at full size once.
 */
package com.bririvo.qinghai;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvo.qinghai.util.Bimp;
import com.bririvo.qinghai.util.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册: the device's pictures; tapping one picks or unpicks it. 完成 adds the picked ones to
 * Bimp.tempSelectBitmap and answers like a gallery pick, with the Uri of the last one.
 */
public class AlbumActivity extends BaseActivityNew {
	private List<ImageItem> items = new ArrayList<ImageItem>();
	/**
	 * Insertion order lets values() hand bitmaps over in pick order and makes the first key the
	 * earliest remaining pick.
	 */
	private Map<ImageItem, Bitmap> picked = new LinkedHashMap<ImageItem, Bitmap>();
	/**
	 * Latest pick; unpicking does not clear it, so the confirm handler checks that it is still in
	 * picked.
	 */
	private ImageItem last;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album);
		((TextView) findViewById(R.id.tv_title)).setText("相册");
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				// Indexes follow the projection: 0 is _ID and 1 is DATA, the file path.
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				items.add(item);
			}
			cursor.close();
		}
		final int wh = getScreenWidth() / 4;
		final ArrayAdapter<ImageItem> adapter = new ArrayAdapter<ImageItem>(this, 0, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView img = convertView == null ? new ImageView(AlbumActivity.this) : (ImageView) convertView;
				img.setLayoutParams(new AbsListView.LayoutParams(wh, wh));
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at one eighth per side, e.g. a 4000x3000 photo becomes 500x375.
				options.inSampleSize = 8;
				img.setImageBitmap(BitmapFactory.decodeFile(getItem(position).imagePath, options));
				// Picked cells are drawn at 40% opacity; every tap calls notifyDataSetChanged, so
				// this is checked again.
				img.setAlpha(picked.containsKey(getItem(position)) ? 0.4f : 1f);
				return img;
			}
		};
		GridView grid = (GridView) findViewById(R.id.album_grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = items.get(position);
				// A non-null result from remove means the item was picked and is now unpicked;
				// otherwise the item is decoded at full size and becomes the latest pick.
				if (picked.remove(item) == null) {
					picked.put(item, BitmapFactory.decodeFile(item.imagePath));
					last = item;
				}
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.album_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (picked.isEmpty()) {
					finish();
					return;
				}
				Bimp.tempSelectBitmap.addAll(picked.values());
				// Falls back to the earliest remaining pick when the latest one was unpicked;
				// picked is non-empty here.
				if (!picked.containsKey(last)) {
					last = picked.keySet().iterator().next();
				}
				setResult(RESULT_OK, new Intent().setData(ContentUris.withAppendedId(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(last.imageId))));
				finish();
			}
		});
	}
}
