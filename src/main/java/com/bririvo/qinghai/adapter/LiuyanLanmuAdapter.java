/*
 * Binds message records to rows of liuyan_item listing author name, street, door number, reply
 * status and time, each label prefixed with a fixed Chinese caption. It uses the same recycling
 * pattern as the reply adapter: a Holder of the row's TextViews is created on first inflate,
 * stored as the view tag and fetched back on reuse. The reply status is the only field that
 * changes styling, reading a color from the Context's resources.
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

public class LiuyanLanmuAdapter extends BaseAdapter{
	Context context;
	LayoutInflater inflater;
	List<PathMap> list;
	public LiuyanLanmuAdapter(Context context, List<PathMap> list) {
		super();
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
		// The row position doubles as the id, so ids follow list order and shift if items are
		// inserted or removed.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.liuyan_item, null);
			holder.people = (TextView)convertView.findViewById(R.id.liuyan_item_people);
			holder.street = (TextView)convertView.findViewById(R.id.liuyan_item_street);
			holder.door = (TextView)convertView.findViewById(R.id.liuyan_item_door);
			holder.huifu = (TextView)convertView.findViewById(R.id.liuyan_item_huifu);
			holder.time = (TextView)convertView.findViewById(R.id.liuyan_item_time);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		holder.people.setText("留言人姓名:"+list.get(position).getString("fullname"));
		holder.street.setText("地址:"+list.get(position).getString("street_name"));
		holder.door.setText("门牌号:"+list.get(position).getString("doorplate"));
		// Only the exact string "1" counts as replied, shown as "已回复" (replied) in color_grave;
		// any other value, such as "0" or an empty string, shows "未回复" (not replied) in blue. Both
		// branches set color and text, so a recycled row never keeps the previous item's status.
		if (list.get(position).getString("is_reply").equals("1")) {
			holder.huifu.setTextColor(context.getResources().getColor(R.color.color_grave));
			holder.huifu.setText("已回复");
		}else {
			holder.huifu.setTextColor(context.getResources().getColor(R.color.blue));
			holder.huifu.setText("未回复");
		}
		holder.time.setText(list.get(position).getString("setup_time"));
		return convertView;
	}
	public static class Holder {
		public TextView people,street,door,huifu,time;
	}
}
