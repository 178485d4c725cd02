/*
 * Turns each PathMap record of a list into a row of four text views: goods name, shop name, points
 * and creation time. The adapter only reads the list it was given. A row view handed back by the
 * list is reused with its Holder tag, and only its four texts are set again.
 */
package com.bririvo.qinghai.shangcheng2qi.adapter;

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
 * Points history: goods, shop, points and time of each record.
 */
public class StoreJifenAdapetre extends BaseAdapter {
	private List<PathMap> list;
	private LayoutInflater inflater;

	public StoreJifenAdapetre(Context context, List<PathMap> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows.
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
			// The four text views are looked up only here, once per new row, and kept in the tag
			// for reuse.
			convertView = inflater.inflate(R.layout.item_storejifenadapetre, null);
			holder.name = (TextView) convertView.findViewById(R.id.storejifen_item_name);
			holder.shop = (TextView) convertView.findViewById(R.id.storejifen_item_shop);
			holder.num = (TextView) convertView.findViewById(R.id.storejifen_item_num);
			holder.time = (TextView) convertView.findViewById(R.id.storejifen_item_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getString("g_name"));
		holder.shop.setText(list.get(position).getString("m_shop_name"));
		// The raw integral value with 积分 appended, so a value of "20" is shown as "20积分".
		holder.num.setText(list.get(position).getString("integral") + "积分");
		holder.time.setText(list.get(position).getString("created"));
		return convertView;
	}

	private static class Holder {
		private TextView name, shop, num, time;
	}
}
