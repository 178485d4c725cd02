/*
 * Shows a plain list of strings, one TextView per row, with the row's view cached in a Holder tag
 * for reuse.
 */
package com.bririvo.qinghai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvo.qinghai.R;

import java.util.List;

/**
 * Community names of the community-switch list.
 */
public class XiaoquxuanzeAdapter extends BaseAdapter {
	private List<String> list;
	private LayoutInflater inflater;

	public XiaoquxuanzeAdapter(Context context, List<String> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the string itself, so a click handler can read the chosen name directly.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_xiaoquxuanzeadapter, null);
			holder.text = (TextView) convertView.findViewById(R.id.xiaoquxuanze_item_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Each bind rewrites the text, which clears what the recycled row showed before.
		holder.text.setText(list.get(position));
		return convertView;
	}

	private static class Holder {
		private TextView text;
	}
}
