/*
 * Binds PathMap records to rows of a question, its answer and a time, reusing recycled rows
 * through a Holder stored in the row tag.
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
 * Items of a home "ask" (问答) column: question, answer and time.
 */
public class WendaLanmuAdapter extends BaseAdapter {
	private List<PathMap> list;
	private LayoutInflater inflater;

	public WendaLanmuAdapter(Context context, List<PathMap> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list is read directly, so it must not be null when the adapter is attached.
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
		// The row is inflated and its three text views looked up only for a new row; a recycled
		// row returns its Holder from getTag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_wendalanmuadapter, null);
			holder.title = (TextView) convertView.findViewById(R.id.wendalanmu_item_title);
			holder.content = (TextView) convertView.findViewById(R.id.wendalanmu_item_content);
			holder.time = (TextView) convertView.findViewById(R.id.wendalanmu_item_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Title and description get the 问: and 答: prefixes, so a title X shows as 问:X.
		holder.title.setText("问:" + list.get(position).getString("title"));
		holder.content.setText("答:" + list.get(position).getString("description"));
		holder.time.setText(list.get(position).getString("setup_time"));
		return convertView;
	}

	private static class Holder {
		private TextView title, content, time;
	}
}
