/*
 * Announcement adapter: each PathMap row fills three TextViews from its content, fullname and
 * setup_time keys, through a holder cached on the row view.
 */
package com.bririvo.qinghai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.util.PathMap;

import java.util.List;

/**
 * Announcements of the online-management tab: text, author and time.
 */
public class GonggaoAdapter extends BaseAdapter {
	private List<PathMap> list;
	private LayoutInflater inflater;

	public GonggaoAdapter(Context context, List<PathMap> list) {
		// Holds a reference to the caller's list, so new announcements appear once the caller
		// notifies the adapter.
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
		// The row id equals the position, so it changes when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Child views are looked up once per inflated row and reused afterwards through the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_gonggaoadapter, null);
			holder.content = (TextView) convertView.findViewById(R.id.gonggao_item_content);
			holder.name = (TextView) convertView.findViewById(R.id.gonggao_item_name);
			holder.time = (TextView) convertView.findViewById(R.id.gonggao_item_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// All three fields are rewritten on every bind, so recycled rows carry nothing over.
		holder.content.setText(list.get(position).getString("content"));
		holder.name.setText(list.get(position).getString("fullname"));
		holder.time.setText(list.get(position).getString("setup_time"));
		return convertView;
	}

	private static class Holder {
		private TextView content, name, time;
	}
}
