/*
 * Binds vote rounds to rows of mingxingtoupiao_item showing the round number, title and a
 * start-to-end range cut from the first ten characters of each time string. The start text opens a
 * bracket and the end text closes it, so the two TextViews together form one bracketed range. Rows
 * reuse a Holder stored in the view tag.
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

public class MingxingtoupiaoAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	private List<PathMap> list;
	
	public MingxingtoupiaoAdapter(Context context, List<PathMap> list) {
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder ho;
		if(convertView == null) {
			ho = new Holder();
			convertView = inflater.inflate(R.layout.mingxingtoupiao_item, null);
			ho.tv_session = (TextView)convertView.findViewById(R.id.mingxingtoupiao_item_session);
			ho.tv_start = (TextView)convertView.findViewById(R.id.mingxingtoupiao_item_start_time);
			ho.tv_end = (TextView)convertView.findViewById(R.id.mingxingtoupiao_item_end_time);
			ho.tv_title = (TextView)convertView.findViewById(R.id.mingxingtoupiao_title);
			convertView.setTag(ho);
		}else {
			ho = (Holder)convertView.getTag();
		}
		// The session value is wrapped as "（第N期）", e.g. session "12" shows "（第12期）".
		ho.tv_session.setText("（第"+list.get(position).getString("session")+"期）");
		// substring(0, 10) keeps the first ten characters; a value shorter than ten throws
		// StringIndexOutOfBoundsException, so start_time and end_time must each be at least that
		// long.
		ho.tv_start.setText("("+list.get(position).getString("start_time").substring(0, 10));
		ho.tv_end.setText(list.get(position).getString("end_time").substring(0, 10)+")");
		ho.tv_title.setText(" "+list.get(position).getString("title"));
		return convertView;
	}
	private static class Holder {
		private TextView tv_session,tv_start,tv_end,tv_title;
	}
}
