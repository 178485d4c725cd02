/*
 * Feeds a list view one row per ShangJiaInfo, showing that merchant's full name in a single text
 * view. Rows are recycled: a new row is inflated only when the list offers none, and its text view
 * is kept in a Holder tag so later passes skip the look-up.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shangcheng2qi.bean.ShangJiaInfo;

import java.util.List;

/**
 * Merchant names offered in the slide menu's complaint form.
 */
public class TouSuShangJiaAdapter extends BaseAdapter {
	private List<ShangJiaInfo> list;
	private LayoutInflater inflater;

	public TouSuShangJiaAdapter(Context context, List<ShangJiaInfo> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view asks for no rows instead of failing.
		return list == null ? 0 : list.size();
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
			// Inflated with no parent, so the layout params on the row layout's root are not
			// applied.
			convertView = inflater.inflate(R.layout.item_tousushangjiaadapter, null);
			holder.name = (TextView) convertView.findViewById(R.id.tousushangjia_item_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getFullname());
		return convertView;
	}

	private static class Holder {
		private TextView name;
	}
}
