/*
 * One-text-per-row adapter over PathMap records, where the type given at construction picks which
 * key each row shows. Rows are recycled through a Holder tag holding the single text view.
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
 * Pick list of the complaint form: merchant names for type "shangjia", goods names for "shangpin".
 */
public class TousujianyipopuAdapeter extends BaseAdapter {
	private List<PathMap> list;
	/**
	 * Compared with "shangjia" on every getView call; any other value, "shangpin" among them,
	 * shows the goods name under g_name.
	 */
	private String type;
	private LayoutInflater inflater;

	public TousujianyipopuAdapeter(Context context, List<PathMap> list, String type) {
		this.list = list;
		this.type = type;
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
			convertView = inflater.inflate(R.layout.item_tousujianyipopuadapeter, null);
			holder.name = (TextView) convertView.findViewById(R.id.tousujianyipopu_item_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (type.equals("shangjia")) {
			holder.name.setText(list.get(position).getString("m_shop_name"));
		} else {
			holder.name.setText(list.get(position).getString("g_name"));
		}
		return convertView;
	}

	private static class Holder {
		private TextView name;
	}
}
