/*
 * Binds a list of reply records, each a PathMap read by string keys, to rows of liuyan_huifu_item
 * showing author name, content, time and an avatar. Rows are recycled: getView inflates a layout
 * only when no convertView is passed and keeps the looked-up views in a Holder stored as the
 * view's tag, so later binds skip the findViewById calls. The avatar is requested from the shared
 * ImageUtil.IMAGE_SD_CACHE, with a default icon when the path is empty or the cache call returns
 * false.
 */
package com.bririvo.qinghai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.ImageUtil;
import com.bririvo.util.PathMap;

import java.util.List;

public class LiuyanHuifuAdapter extends BaseAdapter{
	Context context;
	LayoutInflater inflater;
	List<PathMap> list;
	public LiuyanHuifuAdapter(Context context, List<PathMap> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// Both branches give list.size(), so an empty list simply yields 0 rows.
		return list.size() != 0 ? list.size() : 0; 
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
			convertView = inflater.inflate(R.layout.liuyan_huifu_item, null);
			holder.name = (TextView)convertView.findViewById(R.id.liuyan_huifu_name);
			holder.content = (TextView)convertView.findViewById(R.id.liuyan_huifu_content);
			holder.time = (TextView)convertView.findViewById(R.id.liuyan_huifu_time);
			holder.img = (ImageView)convertView.findViewById(R.id.liuyan_huifu_touxiang);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getString("fullname"));
		holder.content.setText(list.get(position).getString("content"));
		holder.time.setText(list.get(position).getString("setup_time"));
		// Only the part before the first "|" is used as the avatar path, e.g. "a.png|b.png" gives
		// "a.png"; an empty value splits into one empty element, which leads to the default icon
		// below.
		String[] spStr = list.get(position).getString("head_portrait").split("\\|");
		System.out.println(spStr[0]);
		// The full URL, the Apps.imageUrl() base plus the path, is put on the view's tag before
		// the cache is asked to fill that same view.
		holder.img.setTag(Apps.imageUrl()+spStr[0]);
		if (!spStr[0].equals("")) {
			// When the cache call returns false, the default morentubiao icon is set instead.
			if (!ImageUtil.IMAGE_SD_CACHE.get(Apps.imageUrl()+spStr[0], holder.img)) {
				holder.img.setImageResource(R.drawable.morentubiao);
			}
		}else {
			holder.img.setImageResource(R.drawable.morentubiao);
		}
		return convertView;
	}
	public static class Holder {
		public TextView name,content,time;
		public ImageView img;
	}
}
