/*
 * Shows one picture per row, built by appending each list element's string form to Apps.imageUrl()
 * and loading it through UtilPhoto. T is not restricted; only its string concatenation is used.
 * Rows are recycled through a Holder tag holding the image view.
 */
package com.bririvo.qinghai.shangcheng2qi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.UtilPhoto;

import java.util.List;

/**
 * Recommended-activity list: one picture per row, each item being the picture's path.
 */
public class TuiJianshangpinAdapeter<T> extends BaseAdapter {
	private List<T> list;
	private LayoutInflater inflater;

	public TuiJianshangpinAdapeter(Context context, List<T> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list is required here: with no null check, a null list fails on the size call.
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
			convertView = inflater.inflate(R.layout.item_tuijianshangpinadapeter, null);
			holder.img = (ImageView) convertView.findViewById(R.id.tuijianshangpin_item_img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// An element "p/1.jpg" loads Apps.imageUrl() plus "p/1.jpg".
		UtilPhoto.displayWithImageLoader(holder.img, Apps.imageUrl() + list.get(position));
		return convertView;
	}

	private static class Holder {
		private ImageView img;
	}
}
