/*
 * Binds a list of store goods to rows of the store_home_listview_item layout, showing image, name,
 * description text, current and previous price, sold count, distance and a booking tip. No holder
 * is kept, so getView inflates a row only when none is recycled and then looks up every child view
 * on each call before filling it from the item at that position.
 */
package com.bririvo.qinghai.shangcheng2qi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shangcheng2qi.bean.StoreListGoods;
import com.bririvo.qinghai.util.UtilPhoto;

import java.util.ArrayList;
import java.util.List;

public class StoreHomeListviewAdapeter extends BaseAdapter{

	/**
	 * The initial empty list is replaced by the constructor argument; if that is null, getCount
	 * reports 0 rows.
	 */
	private List<StoreListGoods> list = new ArrayList<StoreListGoods>();
	private Context context;
	private LayoutInflater inflater;
	
	public StoreHomeListviewAdapeter(Context context ,List<StoreListGoods> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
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
		StoreListGoods listGoods ;
		ImageView smartImageView;
		TextView textViewname,textViewaccount,textViewprice,textViewsoldnumber,textViewdist,preprice,yuyue_tip;
		
		if(convertView == null){
			convertView =inflater.inflate(R.layout.store_home_listview_item, null);
		}
		// bind on every call so recycled rows show the current item
		listGoods =list.get(position);
		smartImageView =(ImageView) convertView.findViewById(R.id.goods_item_image);
		textViewname =(TextView) convertView.findViewById(R.id.goods_item_name);
		textViewaccount =(TextView) convertView.findViewById(R.id.goods_item_account);
		textViewprice =(TextView) convertView.findViewById(R.id.goods_item_price);
		textViewsoldnumber =(TextView) convertView.findViewById(R.id.goods_item_soldnumber);
		textViewdist =(TextView) convertView.findViewById(R.id.goods_item_dist);
		preprice = (TextView) convertView.findViewById(R.id.goods_item_preprice);
		yuyue_tip =(TextView) convertView.findViewById(R.id.yuyue_tip);
		UtilPhoto.displayWithImageLoader(smartImageView,listGoods .getGoodsimg());
		textViewname .setText(listGoods.getGoodsname());
		textViewaccount .setText(listGoods.getGoodsaccount()); 
		// Prices are shown as the raw getter value behind a ¥ sign, with no number formatting.
		textViewprice .setText("¥"+listGoods.getGoodsprice()); 
		
		preprice.setText("¥"+listGoods.getG_value());
		textViewsoldnumber .setText("已售"+listGoods.getGoodsnumber());
		textViewdist .setText(listGoods.getGoodsdist()); 
		// Comparing from the literal keeps a null flag from throwing; any value other than "1",
		// null included, hides the tip.
		if ("1".equals(listGoods.getG_is_subscribe())) {
			yuyue_tip .setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the tip's space in the row, unlike GONE.
			yuyue_tip .setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
