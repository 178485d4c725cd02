/*
 * Shows a grid of images named by strings, preferring a local file and falling back to a network
 * load. For each name, getView asks the ACache for a stored file path; with one, it decodes the
 * file through CameraUtil and sets the bitmap. Otherwise, or if decoding throws,
 * UtilPhoto.displayWithImageLoader fetches Apps.imageUrl() plus the name.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SquareImageViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty ArrayList is replaced by the constructor's argument, so it is never the list the
     * adapter reads.
     */
    private List<String> list = new ArrayList<String>();
    private LayoutInflater inflater;
    private ACache aCache;
    
    public SquareImageViewAdapter(Context context, List<String> list, ACache mACache) {
        this.context = context;
        this.list = list;
        // Empty entries are dropped from the shared list before the grid lays it out.
        list.removeAll(Collections.singleton(""));
        this.inflater = LayoutInflater.from(context);
    	this.aCache = mACache;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // New rows store their SquareImageView in a Holder tag, so recycled rows skip the lookup.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.square_image_view_item, null);
            holder.img = (SquareImageView) convertView.findViewById(R.id.square_image);
            convertView.setTag(holder);
        } else {

			holder = (Holder) convertView.getTag();
        }
        // The constructor has already dropped empty entries, so this branch finds none.
        if(list.get(position).equals("")){
        	list.remove(position);
        	this.notifyDataSetChanged();
        }else {

			final String s_img=list.get(position);

			if(!"".equals(s_img)){
				Log.i("getinfo",s_img);
				s_img.split("\\|");
			}
			// Default decode options, passed unchanged to CameraUtil.decodeFile.
			final BitmapFactory.Options opt = new BitmapFactory.Options();
			// local file path cached for this image, if any
			final String path=aCache.getAsString(s_img);
			// A null or empty path means no local copy was recorded for this name, so the image is
			// loaded from the network.
			if(path==null||"".equals(path)){
				System.out.println("加载网络图片.....");
				UtilPhoto.displayWithImageLoader(holder.img, Apps.imageUrl()+s_img);

			}else{
				System.out.println("有本地图片.....");
				try {
					final Bitmap bm = CameraUtil.decodeFile(path,opt);
					holder.img.setImageBitmap(bm);

					if (bm != null && !bm.isRecycled()) {
					    System.gc();
					}

				} catch (Exception e) {
					// Any exception while decoding or setting the local bitmap falls back to the
					// same network load as above.
					UtilPhoto.displayWithImageLoader(holder.img, Apps.imageUrl()+s_img);
				}

			}
		}
        return convertView;
    }

    private static class Holder {
        private SquareImageView img;

    }
}
