/*
 * Lists complaint records as rows with a shortened text, a setup time and a replied marker.
 * getView recycles rows through a Holder kept in the view's tag and rebinds all three fields from
 * the PathMap at that position.
 */
package com.bririvo.qinghai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.util.PathMap;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class TousuLieBiaoAdapter extends BaseAdapter
{
	private Context context;
	private List<PathMap> list;
	private Holder holder;
	private LayoutInflater inflater;
	
	public TousuLieBiaoAdapter(Context context, List<PathMap> list)
	{
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			holder = new Holder();
			
			convertView = inflater.inflate(R.layout.tousu_item, null);
			holder.tousu_wenti = (TextView) convertView.findViewById(R.id.tousu_wenti);
			holder.tousu_riqi = (TextView) convertView.findViewById(R.id.tousu_riqi);
			holder.tousu_reply = (TextView) convertView.findViewById(R.id.tousu_reply);
			
			convertView.setTag(holder);
		}
		else
			holder = (Holder) convertView.getTag();
		
		String content = list.get(position).getString("content");
		// Content longer than eight characters is cut to its first eight plus "...", so eleven
		// characters show as eight and the dots; eight or fewer are shown whole.
		if (content.length() > 8)
			content = content.substring(0, 8) + "...";
		holder.tousu_wenti.setText(content);
		
		holder.tousu_riqi.setText(list.get(position).getString("setup_time"));
		
		// Only an is_reply value of exactly "1" shows the replied label in color_grave; anything
		// else clears the text, which also erases a label left on a recycled row.
		if (list.get(position).getString("is_reply").equals("1"))
		{
			holder.tousu_reply.setText("已回复");
			holder.tousu_reply.setTextColor(context.getResources().getColor(R.color.color_grave));
		}
		else
			holder.tousu_reply.setText("");
		
		return convertView;
	}
	
	
	public static class Holder
	{
		TextView tousu_wenti;
		TextView tousu_riqi;
		TextView tousu_reply;
	}
	
}
