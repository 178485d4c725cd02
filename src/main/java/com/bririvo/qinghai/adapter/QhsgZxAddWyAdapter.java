/*
 * Article adapter: each PathMap row fills a title, a setup_date line and a thumbnail loaded by URL
 * through ImageLoader, with the three views cached in a holder on the row.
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
import com.bririvo.qinghai.util.UtilPhoto;
import com.bririvo.util.PathMap;

import java.util.List;

/**
 * Articles of the time tab and of "about us": thumbnail, title and date.
 */
public class QhsgZxAddWyAdapter extends BaseAdapter {
	private List<PathMap> list;
	private LayoutInflater inflater;

	public QhsgZxAddWyAdapter(Context context, List<PathMap> list) {
		// The caller's list is used directly; the adapter never copies or modifies it.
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
		// Only a new row is inflated; recycled rows reuse the holder from their tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_qhsgzxaddwyadapter, null);
			holder.img = (ImageView) convertView.findViewById(R.id.qhsg_zxaddwy_item_img);
			holder.title = (TextView) convertView.findViewById(R.id.qhsg_zxaddwy_tv_title);
			holder.time = (TextView) convertView.findViewById(R.id.qhsg_zxaddwy_tv_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.title.setText(list.get(position).getString("title"));
		// Reads setup_date, while the other lists here read setup_time.
		holder.time.setText(list.get(position).getString("setup_date"));
		// The thumbnail URL is api_url, a slash and then the row's thumbnail path.
		UtilPhoto.displayWithImageLoader(holder.img, Apps.imageUrl() + list.get(position).getString("thumbnail"));
		return convertView;
	}

	private static class Holder {
		private ImageView img;
		private TextView title, time;
	}
}
