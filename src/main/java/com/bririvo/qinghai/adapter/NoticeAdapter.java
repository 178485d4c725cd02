/*
 * Notice-list adapter: each PathMap row supplies title and setup_time strings, shown in two
 * holder-cached TextViews; the list is the caller's and is kept by reference.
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
 * Items of a home "notice" column: title and time.
 */
public class NoticeAdapter extends BaseAdapter {
	private List<PathMap> list;
	private LayoutInflater inflater;

	public NoticeAdapter(Context context, List<PathMap> list) {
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
		// Ids are plain positions and do not identify a notice.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// The first use of a row view inflates it and stores the holder in its tag; later uses
		// read the holder back.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_noticeadapter, null);
			holder.title = (TextView) convertView.findViewById(R.id.notice_item_title);
			holder.time = (TextView) convertView.findViewById(R.id.notice_item_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Both texts are set on every bind, so reused rows never show an older notice.
		holder.title.setText(list.get(position).getString("title"));
		holder.time.setText(list.get(position).getString("setup_time"));
		return convertView;
	}

	private static class Holder {
		private TextView title, time;
	}
}
