/*
 * Binds each goods PathMap into a shangpin_detail_item row that shows the item's first image,
 * name, price, number sold and a stock label, reusing rows through a cached ViewHolder.
 */
package com.bririvo.qinghai.shangcheng2qi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.UtilPhoto;
import com.bririvo.util.PathMap;

import java.util.List;

public class ShangPinDetailAdapter extends BaseAdapter {

	Context context;
	List<PathMap> sjData;
	LayoutInflater inflater;

	public ShangPinDetailAdapter(Context context, List<PathMap> sjData) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.sjData = sjData;
	}

	@Override
	public int getCount() {
		return sjData.size();
	}

	@Override
	public Object getItem(int position) {
		return sjData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public static class ViewHolder {
		ImageView iv;
		TextView desc_tv;
		TextView price_tv;
		TextView numbuy_tv;
		TextView type;
	}

	/**
	 * Each getView call reassigns this to the holder of the row being bound.
	 */
	ViewHolder holder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The views are looked up once per inflated row and stored in its tag, so reused rows skip
		// findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shangpin_detail_item, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.shangpin_detail_img);
			holder.desc_tv = (TextView) convertView
					.findViewById(R.id.shangpin_detail_desc);
			holder.price_tv = (TextView) convertView
					.findViewById(R.id.shangpin_detail_price);
			holder.numbuy_tv = (TextView) convertView
					.findViewById(R.id.shangpin_detail_numbuy);
			holder.type = (TextView) convertView
					.findViewById(R.id.shangpin_detail_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PathMap detail = sjData.get(position);	
		// The image URL is Apps.imageUrl() plus the text before the first comma in g_looks. Price
		// and sold count are shown as the raw strings.
		UtilPhoto.displayWithImageLoader(holder.iv,   
				Apps.imageUrl() + detail.getString("g_looks").split(",")[0]);
		holder.desc_tv.setText(detail.getString("g_name"));
		holder.price_tv.setText(detail.getString("g_price"));
		holder.numbuy_tv.setText(detail.getString("g_sold"));
		// Only a g_status of exactly "1" shows the in-stock text; any other value shows the
		// restocking text.
		if (detail.getString("g_status").equals("1")){
			holder.type.setText("有货");
		} else {
			holder.type.setText("补货中");
		}
		return convertView;
	}

}
