/*
 * Address-list adapter: each PathMap row's username, mobile and address fill three TextViews held
 * in a view holder.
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
 * Saved delivery addresses: receiver, phone and address.
 */
public class ShouHuoDiZhiAdapter extends BaseAdapter {
	private List<PathMap> list;
	private LayoutInflater inflater;

	/**
	 * Takes the list before the context, the reverse of most adapters here; the list is kept by
	 * reference, not copied.
	 */
	public ShouHuoDiZhiAdapter(List<PathMap> list, Context context) {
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
		// The id is the position; the address record itself comes from getItem.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means a new row, which is inflated and given a holder; otherwise the
		// tag already holds one.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_shouhuodizhiadapter, null);
			holder.name = (TextView) convertView.findViewById(R.id.shouhuodizhi_item_name);
			holder.tel = (TextView) convertView.findViewById(R.id.shouhuodizhi_item_tel);
			holder.address = (TextView) convertView.findViewById(R.id.shouhuodizhi_item_address);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// All three fields are set on every bind, so recycled rows show only the current address.
		holder.name.setText(list.get(position).getString("username"));
		holder.tel.setText(list.get(position).getString("mobile"));
		holder.address.setText(list.get(position).getString("address"));
		return convertView;
	}

	private static class Holder {
		private TextView name, tel, address;
	}
}
