/*
 * Adapter with a view holder and one TextView per row, showing each PhoneNum's number from a list
 * kept by reference.
 */
package com.bririvo.qinghai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.po.PhoneNum;

import java.util.List;

/**
 * Phone numbers saved from earlier logins, offered in the login screen's pick list.
 */
public class DianhuahaomaAdapter extends BaseAdapter {
	private List<PhoneNum> list;
	private LayoutInflater inflater;

	public DianhuahaomaAdapter(Context context, List<PhoneNum> list) {
		// Holds the caller's list rather than a copy, so edits to it appear after
		// notifyDataSetChanged.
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
		// Ids are positions and are not tied to the numbers.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated and its TextView cached; otherwise the holder kept in the tag is
		// reused.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_dianhuahaomaadapter, null);
			holder.phone = (TextView) convertView.findViewById(R.id.dianhuahaoma_item_phone);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The text is set again on every call, so a recycled row never shows a stale number.
		holder.phone.setText(list.get(position).getPhoneNum());
		return convertView;
	}

	private static class Holder {
		private TextView phone;
	}
}
