/*
 * Feeds a grid of square images from PathMap records that each hold a url. An ACache maps that url
 * to a local file path. A cached path is decoded with CameraUtil; with no cached path, or on any
 * decoding exception, the image is fetched by BitmapUtils from Apps.imageUrl() plus the url.
 * Tapping an image opens Activiry_photolast with every url in the list and the tapped position.
 */
package com.bririvo.qinghai.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shouye.Activiry_photolast;
import com.bririvo.qinghai.util.ACache;
import com.bririvo.qinghai.util.CameraUtil;
import com.bririvo.qinghai.util.SquareImageView;
import com.bririvo.util.PathMap;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class LanmuAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<PathMap> list;
	private ACache mACache;

	public LanmuAdapter(Context context, List<PathMap> list,ACache mACache) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.mACache = mACache;
	}

	@Override
	public int getCount() {
		// A null list counts as empty and gives zero cells.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int postion, View convertView, ViewGroup parent) {
		// Image and click target are bound for every position, including recycled views.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.square_image_view_item,null);
		}
			SquareImageView img = (SquareImageView) convertView.findViewById(R.id.square_image);
			BitmapUtils bitmap = new BitmapUtils(context);
			// The url itself is the cache key, and a null or empty result means no local copy is
			// recorded.
			String path = mACache.getAsString(list.get(postion).getString(
					"url"));
			if (path == null || "".equals(path)) {
				bitmap.display(img, Apps.imageUrl()
						+ list.get(postion).getString("url"));
			} else {
				try {

					BitmapFactory.Options options = new BitmapFactory.Options();

					Bitmap bitmap1 = CameraUtil.decodeFile(path, options);
					img.setImageBitmap(bitmap1);

					if (bitmap1 != null && !bitmap1.isRecycled()) { //判断图片是否已被处理过      
						System.gc();
					}
				} catch (Exception E) {
					bitmap.display(img, Apps.imageUrl()
							+ list.get(postion).getString("url"));
				}

			}
			img.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,Activiry_photolast.class);
					// The url list is rebuilt when the image is tapped, so it matches the list
					// contents at that moment. The position indexes into it: tapping the third
					// cell sends position 2 along with every url.
					List<String> imageurllist = new ArrayList<String>();
					for (int i = 0; i < list.size(); i++) {
						String imageurl = list.get(i).getString("url");
						imageurllist.add(imageurl);
					}
					intent.putExtra("position", postion);
					intent.putStringArrayListExtra("imagelist",
							(ArrayList<String>) imageurllist);
					context.startActivity(intent);
				}
				
			});

		return convertView;
	}

}
