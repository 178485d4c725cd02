/*
 * Binds shopping-cart items to rows of activity_shopping_cart_item with shop name, thumbnail,
 * product title, struck-through old price, current price and a quantity with add and cut buttons.
 * getView recycles rows through a Holder in the view tag and captures the bound holder in a final
 * local, so each row's click listeners write to that row's quantity text. The quantity value
 * itself is the single field n, shared by every row: it is shown on each bind and changed by any
 * row's buttons. A static selection map is created by the constructor and exposed through a static
 * getter and setter.
 */
package com.bririvo.qinghai.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.ImageUtil;
import com.bririvo.ui.NetImageView;
import com.bririvo.util.PathMap;

import java.util.HashMap;
import java.util.List;

public class MyShoppingCartAdapter extends BaseAdapter {
	private Context context;
	LayoutInflater inflater;
	private List<PathMap> list;
	Holder iholder; 
	/**
	 * Starts at 1; add raises it by one and cut lowers it but not below 1, e.g. 3 then cut gives
	 * 2, and 1 then cut stays 1.
	 */
	int n=1;
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    /**
     * Static, so all adapter instances share one map, and each constructor call replaces it with a
     * new empty one.
     */
    private static HashMap<Integer, Boolean> isSelected; 


	public MyShoppingCartAdapter(Context context, List<PathMap> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		isSelected = new HashMap<Integer, Boolean>(); 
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		iholder = null;
		if (convertView == null) {
			iholder = new Holder();
			convertView = inflater.inflate(R.layout.activity_shopping_cart_item,
					null);
			iholder.selectColor = (LinearLayout)convertView
					.findViewById(R.id.selectColor);
			iholder.shopname = (TextView) convertView.findViewById(R.id.shopname);
			iholder.image = (NetImageView) convertView.findViewById(R.id.img_small);
			iholder.product_name = (TextView) convertView
					.findViewById(R.id.commodity);
			iholder.old_price = (TextView) convertView
					.findViewById(R.id.old_price);
			iholder.new_price = (TextView) convertView
					.findViewById(R.id.new_price);
			iholder.num = (TextView) convertView.findViewById(R.id.num);
			iholder.select = (CheckBox) convertView.findViewById(R.id.select);
			iholder.add = (TextView) convertView.findViewById(R.id.add);
			iholder.cut = (TextView) convertView.findViewById(R.id.cut);

			convertView.setTag(iholder);
		} else {
			iholder = (Holder) convertView.getTag();
		}
		iholder.shopname.setText(list.get(position).getString("m_title"));
		iholder.image.setTag(Apps.imageUrl() + list.get(position).getString("thumbnail"));
		// The lookup runs even for an empty thumbnail, the key then being just the base URL;
		// morentubiao is shown whenever it returns false.
		if (!ImageUtil.IMAGE_SD_CACHE.get(Apps.imageUrl() + list.get(position).getString("thumbnail"),iholder.image)) {
			iholder.image.setImageResource(R.drawable.morentubiao);
		}
		iholder.product_name.setText(list.get(position).getString("p_title"));
		iholder.old_price.setText(list.get(position).getString("cost_price"));
		iholder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		iholder.new_price.setText("￥" + list.get(position).getString("current_price"));
		// Every row shows the shared n when bound, so after adding on one row, other rows show
		// that same number once they are bound again.
		iholder.num.setText("" + n);
		final Holder holder = iholder;
	
		iholder.add.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// n==1 || n>1 is the same as n >= 1; the else branch resets any smaller value to 1
				// before showing it.
				if(n==1 || n>1){
					n = n+1;
					// The holder captured when this row was bound is used, so the text lands on
					// the tapped row.
					holder.num.setText(""+n);
				}else{
					n = 1;
					holder.num.setText(""+n);
				}
			}
		});
		iholder.cut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// True only for n > 1; otherwise n is set to 1, so the count stops at 1.
				if(n >= 1 && n!=1){
					n = n-1;
					holder.num.setText(""+n);
				}else{
					n = 1;
					holder.num.setText(""+n);
				}
			}
		});

	  
		
		return convertView;
	}
	/**
	 * Returns the shared map itself, so changes made through it are seen by every instance.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {  
        return isSelected;  
    }  
  
    /**
     * Replaces the shared map for every instance, including ones already constructed.
     */
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {  
        MyShoppingCartAdapter.isSelected = isSelected;  
    }  
	/**
	 * Fields other than select are package-private, so code in this package can reach a row's
	 * views through the view's tag.
	 */
	public static class Holder {
		public  CheckBox select;
		NetImageView image;
		TextView num, add, cut, shopname;
		TextView old_price, new_price, product_name;
		LinearLayout selectColor;
	}
}
