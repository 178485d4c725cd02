/*
 * Shows a list of image paths as rows of message_detail_item, one ImageView per row. Each path is
 * appended to Apps.imageUrl() and handed to ImageUtil.IMAGE_SD_CACHE together with the row's
 * ImageView. An empty path, or a false result from the cache, shows the qhsg_kuang drawable
 * instead. Rows are recycled through a Holder stored in the view tag.
 */
package com.bririvo.qinghai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.ImageUtil;

import java.util.List;

public class MessageDetailAdapter extends BaseAdapter{
	Context context;
	LayoutInflater inflater;
	List<String> list;
	

	public MessageDetailAdapter(Context context, List<String> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		if(convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.message_detail_item, null);
			holder.img = (ImageView)convertView.findViewById(R.id.message_detail_img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// The view's tag is set to the full URL of the entry now bound, before the cache lookup.
		holder.img.setTag(Apps.imageUrl() + list.get(position));
		// The list holds bare path strings rather than PathMaps, so the empty check is on the
		// element itself.
		if (!list.get(position).equals("")) {
			if (!ImageUtil.IMAGE_SD_CACHE.get(Apps.imageUrl()+ list.get(position),holder.img)) {
				holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.qhsg_kuang));
			}
		} else {
			holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.qhsg_kuang));
		}
		
		return convertView;
	}
	public static class Holder {
		public ImageView img;
	}
 
}
