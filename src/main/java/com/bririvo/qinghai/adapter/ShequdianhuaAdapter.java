/*
 * Lists community phone entries, each with an image, a name, an intro and a call button. getView
 * recycles rows through a Holder tag, fills the texts from mobile_name and mobile_intro, and
 * attaches a fresh click listener to the call icon. It loads the image from Apps.imageUrl() plus
 * img with xUtils BitmapUtils.
 */
package com.bririvo.qinghai.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.ui.NetImageView;
import com.bririvo.util.PathMap;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ShequdianhuaAdapter extends BaseAdapter
{
	private Context context;
	private List<PathMap> list;
	private LayoutInflater mInflater;
	/**
	 * Reassigned on every getView call, so it holds the current row's views only during that call.
	 */
	private Holder holder;
	
	public ShequdianhuaAdapter(Context context, List<PathMap> list)
	{
		this.context = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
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
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			holder = new Holder();
			
			convertView = mInflater.inflate(R.layout.shequdianhua_item, null);
			
			holder.shequdianhua_image = (NetImageView) convertView.findViewById(R.id.shequdianhua_image);
			holder.shequdianhua_title = (TextView) convertView.findViewById(R.id.shequdianhua_title);
			holder.shequdianhua_content = (TextView) convertView.findViewById(R.id.shequdianhua_content);
			holder.shequdianhua_tel = (ImageView) convertView.findViewById(R.id.shequdianhua_tel);
			
			convertView.setTag(holder);
		} 
		else
			holder = (Holder) convertView.getTag();
		
		holder.shequdianhua_title.setText(list.get(position).getString("mobile_name"));
		holder.shequdianhua_content.setText(list.get(position).getString("mobile_intro"));
        
        // Each bind replaces the icon's listener, so a recycled row dials the number for its
        // current position; the number is read when the click happens, not when the row is bound.
        holder.shequdianhua_tel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A null or empty mobile shows a short toast instead of opening the dialer.
				if (list.get(position).getString("mobile") == null || list.get(position).getString("mobile").equals(""))
					Toast.makeText(context, "无电话号码！", Toast.LENGTH_SHORT).show();
				else
				{
					// ACTION_DIAL opens the dialer with the number filled in; the user still
					// places the call.
					Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+list.get(position).getString("mobile"))); 
					context.startActivity(intent);
				}
			}
		});
        
        // A new BitmapUtils is built on each bind, and the same morentubiao resource is shown
        // while loading and when loading fails.
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.morentubiao);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.morentubiao);
		bitmapUtils.display(holder.shequdianhua_image, Apps.imageUrl()+list.get(position).getString("img"));
		
		return convertView;
	}
	
	
	public static class Holder
	{
		private NetImageView shequdianhua_image;
		private TextView shequdianhua_title;
		private TextView shequdianhua_content;
		private ImageView shequdianhua_tel;
	}

}
