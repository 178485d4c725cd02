/*
 * Shows a grid of images described by PathMap records, taking each image name from the record's
 * url field cut at the first '|'. getView looks that name up in the ACache for a local file path
 * and decodes it with CameraUtil when one is found. Otherwise, or if decoding throws, it loads
 * Apps.imageUrl() plus the name with UtilPhoto.displayWithImageLoader.
 */
package com.bririvo.qinghai.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.ACache;
import com.bririvo.qinghai.util.CameraUtil;
import com.bririvo.qinghai.util.SquareImageView;
import com.bririvo.qinghai.util.UtilPhoto;
import com.bririvo.util.PathMap;

import java.util.List;

public class SquareImageViewAdapter2 extends BaseAdapter
{
	private Context context;
	private List<PathMap> list;
	private LayoutInflater inflater;
	private ACache mACache;

	public SquareImageViewAdapter2(Context context, List<PathMap> list, ACache mACache)
	{
		System.out.println("SquareImageViewAdapter2");
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.mACache = mACache;

	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		// Recycled rows reuse the SquareImageView kept in their Holder tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.square_image_view_item, null);
			holder.img = (SquareImageView) convertView.findViewById(R.id.square_image);
			convertView.setTag(holder);
		}
		else
			holder = (Holder) convertView.getTag();

		if(list.get(position).equals("")){
			list.remove(position);
			this.notifyDataSetChanged();
		}else {
			final BitmapFactory.Options opt = new BitmapFactory.Options();
			// local file path cached for this image, if any
			final String path=mACache.getAsString(getStringAtLast(list.get(position).getString("url")));
			// The trimmed name serves as both the cache key and the URL suffix, so the local and
			// network paths refer to the same image.
			if(path==null||"".equals(path)){
				UtilPhoto.displayWithImageLoader(holder.img, Apps.imageUrl()+getStringAtLast(list.get(position).getString("url")));
			}else{
				try {
					final Bitmap bm = CameraUtil.decodeFile(path,opt);
					holder.img.setImageBitmap(bm);
					if (bm != null && !bm.isRecycled()) {
						Log.i("getinfo","@@@@@@@@@@@@@@@@@@@@@@@@@@@");
						System.gc();
					}

				} catch (Exception e) {
					// Decoding or display errors fall back to the network load.
					UtilPhoto.displayWithImageLoader(holder.img, Apps.imageUrl()+getStringAtLast(list.get(position).getString("url")));
				}

			}
		}
		
		return convertView;
	}

	private static class Holder
	{
		private SquareImageView img;
	}

	/** Returns the part of the url before the first '|'. */
	public String getStringAtLast(String imgUrl){
		// The split uses an escaped, literal pipe, so "a.jpg|b.jpg" gives "a.jpg" and a name with
		// no pipe is returned whole; "|" alone splits into nothing and is returned unchanged.
		if(imgUrl.split("\\|").length!=0){
			imgUrl=imgUrl.split("\\|")[0];
		}
		return imgUrl;
	}
}
