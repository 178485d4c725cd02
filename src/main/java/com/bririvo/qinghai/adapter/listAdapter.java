/*
 * Shows each PathMap's circle_name as one text row, reusing recycled rows through a Holder kept in
 * the view tag.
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
 * Circles offered by the online-management filter.
 */
public class listAdapter extends BaseAdapter {
	private List<PathMap> list;
	private LayoutInflater inflater;

	public listAdapter(Context context, List<PathMap> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the whole PathMap, so a listener can read other keys of the chosen
		// circle.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// The row is inflated and its text view found once per new row; later binds only read the
		// tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_listadapter, null);
			holder.text = (TextView) convertView.findViewById(R.id.list_item_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Only circle_name is shown; other keys of the record are ignored.
		holder.text.setText(list.get(position).getString("circle_name"));
		return convertView;
	}

	private static class Holder {
		private TextView text;
	}
}
