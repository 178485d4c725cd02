/*
 * Fills a list of event goods using the store home item layout, one row per HuoDongGoods. Each row
 * shows the first image, name, description, current price and struck-through original price, sold
 * count, and a booking tip.
 */
package com.bririvo.qinghai.shangcheng2qi.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shangcheng2qi.bean.HuoDongDetail;
import com.bririvo.qinghai.util.UtilPhoto;

import java.util.List;

public class HuoDongDetailAdapter extends BaseAdapter {
	
	private List<HuoDongDetail.HuoDongGoods> list;
	private Context con;
	
	public HuoDongDetailAdapter(Context con, List<HuoDongDetail.HuoDongGoods> list) {
		super();	
		this.con=con;
		this.list=list;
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		HuoDongDetail.HuoDongGoods goods=list.get(position);
		if(convertView==null){
			// Only a new row is inflated; every view is looked up again on each bind.
			convertView=LayoutInflater.from(con).inflate(R.layout.store_home_listview_item, null);
		}
		ImageView smartImageView=(ImageView) convertView.findViewById(R.id.goods_item_image);
		TextView textViewname=(TextView) convertView.findViewById(R.id.goods_item_name);
		TextView textViewaccount=(TextView) convertView.findViewById(R.id.goods_item_account);
		TextView textViewprice=(TextView) convertView.findViewById(R.id.goods_item_price);
		TextView textViewsoldnumber=(TextView) convertView.findViewById(R.id.goods_item_soldnumber);
	    TextView oldprice=(TextView) convertView.findViewById(R.id.goods_item_preprice);
		TextView view=(TextView) convertView.findViewById(R.id.goods_item_dist);
		TextView yuyue_tip=(TextView) convertView.findViewById(R.id.yuyue_tip);
		
		// Only the first entry of the comma-separated g_looks is loaded, prefixed by the image
		// base URL.
		UtilPhoto.displayWithImageLoader(smartImageView,Apps.imageUrl()+goods.getG_looks().split(",")[0]);
		
		textViewname.setText(goods.getG_name());
		textViewaccount.setText(goods.getG_description());
		// Prices are shown as the raw strings after a yen sign and are not reformatted.
		textViewprice.setText("¥"+goods.getG_price());
		textViewsoldnumber.setText("已售："+goods.getG_sold());
		oldprice.setText("¥"+goods.getG_value());
		// setFlags replaces the paint's other flags with the strike-through flag alone.
		oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		// Shows the booking tip only for goods whose subscribe field is "1".
		if("1".equals(goods.getG_is_subscribe())){
			yuyue_tip.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the tip's space in the layout, so rows line up whether or not the
			// tip is shown.
			yuyue_tip.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

}
