/*
 * Binds forum posts to rows of item_online_manager_below: author, avatar, text, time, like and
 * comment counts, and up to three attached pictures. getView reuses rows through a Holder kept in
 * the view tag, fills the text fields from the post's PathMap, then requests the avatar and each
 * picture from ImageUtil.IMAGE_SD_CACHE with fallback drawables. The picture slots are hidden on
 * every bind and then shown one per entry in the post's "img" list. The holder reference lives in
 * a field that each getView call overwrites, so it describes only the row being bound.
 */
package com.bririvo.qinghai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.ImageUtil;
import com.bririvo.util.PathMap;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class LunTanAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<PathMap> list;
	/**
	 * Reset and reassigned at the start of every getView call.
	 */
	private Holder holder;

	public LunTanAdapter(List<PathMap> list, Context context) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_online_manager_below, null);
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.head_portrait = (ImageView) convertView.findViewById(R.id.touxiang_image);
			holder.content = (TextView) convertView.findViewById(R.id.conten_textview);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.image = (LinearLayout) convertView.findViewById(R.id.show_image);
			holder.ztotal = (TextView) convertView.findViewById(R.id.tv_zan);
			holder.pltotal = (TextView) convertView.findViewById(R.id.tv_pinglun);
			holder.imageone = (ImageView) convertView.findViewById(R.id.image_one);
			holder.imagethree = (ImageView) convertView.findViewById(R.id.image_three);
			holder.imagetwo = (ImageView) convertView.findViewById(R.id.image_two);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.content.setText(list.get(position).getString("content"));
		holder.time.setText(list.get(position).getString("setup_time"));
		holder.user_name.setText(list.get(position).getString("fullname"));
		holder.pltotal.setText(list.get(position).getString("pltotal"));
		holder.ztotal.setText(list.get(position).getString("ztotal"));
		// The avatar tag gets the full URL even when the path is empty, in which case it is just
		// the Apps.imageUrl() base.
		holder.head_portrait.setTag(Apps.imageUrl() + list.get(position).getString("head_portrait"));
		// An empty avatar path skips the cache and shows morentubiao directly; a false return from
		// the cache falls back to the same icon.
		if (!list.get(position).getString("head_portrait").equals("")) {
			if (!ImageUtil.IMAGE_SD_CACHE.get(Apps.imageUrl()+ list.get(position).getString("head_portrait"),holder.head_portrait)) {
				holder.head_portrait.setImageResource(R.drawable.morentubiao);
			}
		} else {
			holder.head_portrait.setImageResource(R.drawable.morentubiao);
		}
		List<String> imagelist = new ArrayList<String>();
		// getList reads the "img" entry as a list of strings; each string is a "|"-separated
		// record whose third field, spr[2], holds the picture path.
		imagelist = list.get(position).getList("img", String.class);
		Log.v("头像图片张数" + position, imagelist.size() + "");
		Log.v("头像图片张数" + position, imagelist.size() + "");
		Log.v("头像图片张数" + position, imagelist.size() + "");
		Log.v("头像图片张数" + position, imagelist.size() + "");
		Log.v("头像图片张数" + position, imagelist.size() + "");
		Log.v("头像图片张数" + position, imagelist.size() + "");
		// All three slots are hidden first so a recycled row that showed three pictures for an
		// earlier post shows only as many as this post has, e.g. a post with two entries leaves
		// imagethree GONE.
		holder.imageone.setVisibility(View.GONE);
		holder.imagetwo.setVisibility(View.GONE);
		holder.imagethree.setVisibility(View.GONE);
		// Entries past the third are still split but match none of the i checks, so at most three
		// pictures appear.
		for (int i = 0; i < imagelist.size(); i++) {
			// Each entry needs at least three fields; split drops trailing empty strings, so
			// "a|b|" yields only two and reading spr[2] would throw
			// ArrayIndexOutOfBoundsException.
			String[] spr = imagelist.get(i).split("\\|");
			if (i == 0) {
				holder.imageone.setVisibility(View.VISIBLE);
				holder.imageone.setTag(Apps.imageUrl() + spr[2]);
				// An empty third field, as in "a|b||c", shows no_pic without asking the cache.
				if (!spr[2].equals("")) {
					if (!ImageUtil.IMAGE_SD_CACHE.get(Apps.imageUrl()
							+ spr[2], holder.imageone)) {
						holder.imageone.setImageResource(R.drawable.no_pic);
					}
				} else {
					holder.imageone.setImageResource(R.drawable.no_pic);
				}
			}
			if (i == 1) {
				holder.imagetwo.setVisibility(View.VISIBLE);
				holder.imagetwo.setTag(Apps.imageUrl() + spr[2]);
				if (!spr[2].equals("")) {
					if (!ImageUtil.IMAGE_SD_CACHE.get(Apps.imageUrl()
							+ spr[2], holder.imagetwo)) {
						holder.imagetwo.setImageResource(R.drawable.no_pic);
					}
				} else {
					holder.imagetwo.setImageResource(R.drawable.no_pic);
				}
			}
			if (i == 2) {
				holder.imagethree.setVisibility(View.VISIBLE);
				holder.imagethree.setTag(Apps.imageUrl() + spr[2]);
				if (!spr[2].equals("")) {
					if (!ImageUtil.IMAGE_SD_CACHE.get(Apps.imageUrl()
							+ spr[2], holder.imagethree)) {
						holder.imagethree.setImageResource(R.drawable.no_pic);
					}
				} else {
					holder.imagethree.setImageResource(R.drawable.no_pic);
				}
			}
		}
		holder.head_portrait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(context, "1213", Toast.LENGTH_LONG).show();
			}
		});
		return convertView;
	}

	/**
	 * Holds one row's views between binds; private because only this adapter creates and reads it.
	 */
	private static class Holder {
		private TextView user_name, content, time, ztotal, pltotal;
		private ImageView head_portrait, imageone, imagethree, imagetwo;
		private LinearLayout image;
	}
}
