/*
 * Binds PathMap records to product rows that show a title, two prices and a thumbnail. getView
 * recycles rows through a Holder kept in the view's tag and fills the text fields. It then asks
 * ImageUtil.IMAGE_SD_CACHE for the thumbnail at Apps.imageUrl() plus the record's path, falling
 * back to the no_pic drawable.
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

public class ShangJiaDetailListAdapter extends BaseAdapter{
	private Context context;
	private List<PathMap> list;
	private LayoutInflater inflater;
	private Holder holder=null;

	public ShangJiaDetailListAdapter(Context context, List<PathMap> list) {
		this.context = context;
		this.list = list;
		inflater=LayoutInflater.from(context);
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
		if(convertView==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.item_shangjiadetail, null);
			holder.img=(ImageView)convertView.findViewById(R.id.img);
			holder.name=(TextView)convertView.findViewById(R.id.shangdian_name);
			holder.cost_price = (TextView) convertView.findViewById(R.id.cost_price);
			holder.current_price = (TextView) convertView.findViewById(R.id.current_price);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		holder.name.setText(list.get(position).getString("title"));
		// Both prices are shown as the raw stored strings behind a yuan sign, with no number
		// formatting.
		holder.cost_price.setText("￥"+list.get(position).getString("cost_price"));
		holder.current_price.setText("￥"+list.get(position).getString("current_price"));
		
		// The tag is set to the full URL before the cache lookup, so it names the image this row
		// currently wants.
		holder.img.setTag(Apps.imageUrl()+list.get(position).getString("thumbnail"));
		 // An empty thumbnail, or a false result from the cache lookup, shows the no_pic drawable;
		 // a null thumbnail leaves the image view as it was.
		 if(list.get(position).getString("thumbnail")!=null){
         	if(!list.get(position).getString("thumbnail").equals("")){
         		if(!ImageUtil.IMAGE_SD_CACHE.get(Apps.imageUrl()+list.get(position).getString("thumbnail"), holder.img)){
         			holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.no_pic));
         		}
         	}else{
         		holder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.no_pic));
         	}
        }
		return convertView;
	}

	
	private static class Holder {
		private ImageView img;
		private TextView name,cost_price,current_price;
	}


}
