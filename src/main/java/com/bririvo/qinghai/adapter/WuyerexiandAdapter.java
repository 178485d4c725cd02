/*
 * Binds PathMap records to rows showing a staff name and a mobile number, keeping each row's two
 * text views in a Holder attached as its tag so recycled rows skip the lookups.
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
 * Property hotline staff: name and phone number.
 */
public class WuyerexiandAdapter extends BaseAdapter {
	private List<PathMap> list;
	private LayoutInflater inflater;

	public WuyerexiandAdapter(Context context, List<PathMap> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The adapter keeps the caller's list reference, so changes to it appear after
		// notifyDataSetChanged; the list must be non-null.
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
			convertView = inflater.inflate(R.layout.item_wuyerexiandadapter, null);
			holder.name = (TextView) convertView.findViewById(R.id.wuyerexian_item_name);
			holder.mobile = (TextView) convertView.findViewById(R.id.wuyerexian_item_mobile);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Every bind overwrites both texts, so no value from the row's previous item survives
		// recycling.
		holder.name.setText(list.get(position).getString("staff_name"));
		holder.mobile.setText(list.get(position).getString("staff_mobile"));
		return convertView;
	}

	private static class Holder {
		private TextView name, mobile;
	}
}
