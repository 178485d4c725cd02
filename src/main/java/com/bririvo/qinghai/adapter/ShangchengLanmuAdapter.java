/*
 * Binds PathMap records to category items made of an image and a title. getView recycles views
 * through a Holder in the view's tag and tags the image with its full URL. It then tries
 * ImageUtil.IMAGE_SD_CACHE for the thumbnail and shows the morentubiao resource when the path is
 * empty or the lookup returns false.
 */
package com.bririvo.qinghai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.ImageUtil;
import com.bririvo.util.PathMap;

import java.util.List;

public class ShangchengLanmuAdapter extends BaseAdapter
{
	Context context;
	List<PathMap> list;
	LayoutInflater inflater;
	
	public ShangchengLanmuAdapter(Context context, List<PathMap> list)
	{
		this.context = context;
		this.list = list;
		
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
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		
		if (convertView == null)
		{
			holder = new Holder();
			
			convertView = inflater.inflate(R.layout.shangcheng_lanmu_item_3, null);
			holder.img = (ImageView) convertView.findViewById(R.id.shangcheng_lanmu_item_3_img);
			holder.tv = (TextView) convertView.findViewById(R.id.shangcheng_lanmu_item_3_tv);
			convertView.setTag(holder);
		}
		else
			holder = (Holder) convertView.getTag();
		
		// The URL is joined from Apps.imageUrl() and the record's thumbnail path, and the same
		// string serves as the tag and as the cache key.
		holder.img.setTag(Apps.imageUrl()+list.get(position).getString("thumbnail"));
        // A null thumbnail skips both branches and sets no image at all.
        if(list.get(position).getString("thumbnail")!=null){
        	if(!list.get(position).getString("thumbnail").equals("")){
        		if(!ImageUtil.IMAGE_SD_CACHE.get(Apps.imageUrl()+list.get(position).getString("thumbnail"), holder.img)){
        			holder.img.setImageResource(R.drawable.morentubiao);
        		}
        	}else{
        		holder.img.setImageResource(R.drawable.morentubiao);
        	}
        }
		
		holder.tv.setText(list.get(position).getString("title"));
		
		return convertView;
	}
	
	
	/**
	 * Holder fields are public, so code outside the adapter can reach the views of a tagged row.
	 */
	public static class Holder
	{
		public ImageView img;
		public TextView tv;
	}
	
}
