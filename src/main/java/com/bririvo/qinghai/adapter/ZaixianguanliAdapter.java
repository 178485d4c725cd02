/*
 * Binds post records to rows with author, circle, text, time, like and comment counts and an
 * optional picture. getView reuses recycled rows through a Holder tag and fills the six texts. It
 * then picks the picture from the first entry of the img list: hidden when there is none, decoded
 * from a local file when the ACache from the constructor maps that entry to a path, otherwise
 * loaded from the server.
 */
package com.bririvo.qinghai.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.ACache;
import com.bririvo.qinghai.util.CameraUtil;
import com.bririvo.qinghai.util.UtilPhoto;
import com.bririvo.util.PathMap;

import java.util.List;

/**
 * Forum posts of the online-management tab: author, circle, text, time, like and comment counts
 * and the first picture (a locally cached copy when ACache has one).
 */
public class ZaixianguanliAdapter extends BaseAdapter {
	private List<PathMap> list;
	private LayoutInflater inflater;
	/**
	 * Maps an image name to a local file path; it is read only in getView.
	 */
	private ACache mACache;

	public ZaixianguanliAdapter(Context context, List<PathMap> list, ACache aCache) {
		this.list = list;
		this.mACache = aCache;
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
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_zaixianguanliadapter, null);
			holder.name = (TextView) convertView.findViewById(R.id.zaixianguanli_item_name);
			holder.circle = (TextView) convertView.findViewById(R.id.zaixianguanli_item_circle);
			holder.content = (TextView) convertView.findViewById(R.id.zaixianguanli_item_content);
			holder.time = (TextView) convertView.findViewById(R.id.zaixianguanli_item_time);
			holder.zan = (TextView) convertView.findViewById(R.id.zaixianguanli_item_zan);
			holder.pinglun = (TextView) convertView.findViewById(R.id.zaixianguanli_item_pinglun);
			holder.img = (ImageView) convertView.findViewById(R.id.zaixianguanli_item_img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		PathMap item = list.get(position);
		holder.name.setText(item.getString("fullname"));
		holder.circle.setText(item.getString("circle_name"));
		holder.content.setText(item.getString("content"));
		holder.time.setText(item.getString("setup_time"));
		holder.zan.setText(item.getString("ztotal"));
		holder.pinglun.setText(item.getString("pltotal"));
		List<String> imgs = item.getList("img", String.class);
		// A missing or empty list, or a null or empty first entry, hides the picture; for example,
		// an img list whose first entry is the empty string.
		if (imgs == null || imgs.isEmpty() || imgs.get(0) == null || imgs.get(0).equals("")) {
			holder.img.setVisibility(View.GONE);
		} else {
			// Visibility is set back to VISIBLE because a recycled row may have been hidden for an
			// earlier item.
			holder.img.setVisibility(View.VISIBLE);
			String path = mACache.getAsString(imgs.get(0));
			// With no cached path, whether null or empty, the remote copy at Apps.imageUrl() plus
			// the entry is loaded instead.
			if (path == null || path.equals("")) {
				UtilPhoto.displayWithImageLoader(holder.img, Apps.imageUrl() + imgs.get(0));
			} else {
				// A cached path is decoded through CameraUtil with a default BitmapFactory.Options
				// on every bind.
				holder.img.setImageBitmap(CameraUtil.decodeFile(path, new BitmapFactory.Options()));
			}
		}
		return convertView;
	}

	private static class Holder {
		private TextView name, circle, content, time, zan, pinglun;
		private ImageView img;
	}
}
