/*
 * Binds recommended goods to rows of the store_home_listview_item layout, reusing rows through a
 * ViewHolder stored as the view's tag. Each row shows the first image, name, description, sold
 * count, a booking tip and two prices parsed from strings and formatted to two decimals, with the
 * previous price struck through.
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
import com.bririvo.qinghai.shangcheng2qi.bean.TuijianGoods;
import com.bririvo.qinghai.util.UtilPhoto;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TuijianGoodsAdapeter extends BaseAdapter{
	
		/**
		 * The empty list is replaced in the constructor; getCount treats a null list as 0 rows.
		 */
		private List<TuijianGoods> list = new ArrayList<TuijianGoods>();
		private Context context;
		private LayoutInflater inflater;
		private ViewHolder holder;	
		
		DecimalFormat fnum;
		
		public TuijianGoodsAdapeter(Context context ,List<TuijianGoods> list) {
			this.context = context;
			this.list = list;
			this.inflater = LayoutInflater.from(context);
			
			// The pattern gives exactly two decimals, e.g. 12.5 becomes "12.50" and 0.3 becomes
			// "0.30".
			fnum = new DecimalFormat("##0.00");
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
			
			
				if(convertView == null){
					holder = new ViewHolder();
					try {
						convertView =inflater.inflate(R.layout.store_home_listview_item, null);
						holder.smartImageView =(ImageView) convertView.findViewById(R.id.goods_item_image);
						holder.textViewname =(TextView) convertView.findViewById(R.id.goods_item_name);
						holder.textViewaccount =(TextView) convertView.findViewById(R.id.goods_item_account);
						holder.textViewprice =(TextView) convertView.findViewById(R.id.goods_item_price);
						holder.textViewsoldnumber =(TextView) convertView.findViewById(R.id.goods_item_soldnumber);
						holder.goods_item_preprice = (TextView) convertView.findViewById(R.id.goods_item_preprice);
						holder.yuyue_tip =(TextView) convertView.findViewById(R.id.yuyue_tip);
					} catch (Exception e) {
						e.printStackTrace();
					}
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder) convertView.getTag();
				}
				
				TuijianGoods tuijianGoods =list.get(position);
				// Only the first entry of the comma-separated image list is loaded, after the
				// image base URL.
				UtilPhoto.displayWithImageLoader(holder.smartImageView,Apps.imageUrl()+tuijianGoods.getG_looks().split(",")[0]);
				holder.textViewname .setText(tuijianGoods.getG_name());
				holder.textViewaccount .setText(tuijianGoods.getG_description());
				// The price string goes through Float.parseFloat, so a non-numeric value throws
				// NumberFormatException and null throws NullPointerException.
				holder.textViewprice .setText("¥"+fnum.format(Float.parseFloat(tuijianGoods.getG_price()))); 
				
				holder.textViewsoldnumber .setText("已售"+tuijianGoods.getG_sold());
				holder.goods_item_preprice.setText("¥"+fnum.format(Float.parseFloat(tuijianGoods.getG_value())));
				// setFlags sets the paint flags to STRIKE_THRU_TEXT_FLAG, drawing the previous
				// price struck through; it is applied on every bind.
				holder.goods_item_preprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				// The tip is visible only when the flag is exactly "1"; INVISIBLE keeps its space
				// in the row.
				if ("1".equals(tuijianGoods.getG_is_subscribe())) {
					holder.yuyue_tip .setVisibility(View.VISIBLE);
				}else {
					holder.yuyue_tip .setVisibility(View.INVISIBLE);
				}
				
				return convertView;
				}
		
	class ViewHolder{
		ImageView smartImageView;
		TextView textViewname,textViewaccount,textViewprice,textViewsoldnumber,yuyue_tip,goods_item_preprice;
	}

}
