/*
 * Feeds a list view with one combined search result list: all goods rows come first, then all
 * merchant rows, each drawn from the same row layout with an image, a name and a type label.
 * getCount adds the two list sizes, and getView picks the source list by comparing the position
 * with the goods count. Rows are recycled through a holder kept as the row view's tag.
 */
package com.bririvo.qinghai.shangcheng2qi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shangcheng2qi.bean.GoodsInfo;
import com.bririvo.qinghai.shangcheng2qi.bean.MerchantInfo;
import com.bririvo.qinghai.util.CircleImageView;

import java.util.List;

public class SouSuoAdapter extends BaseAdapter{
	Context con;
	private List<GoodsInfo> list1;
	private List<MerchantInfo> list2;
	
	public SouSuoAdapter(Context con,List<GoodsInfo> list1,List<MerchantInfo> list2) {
		this.con=con;
		this.list1=list1;
		this.list2= list2;
	}
	@Override
	public int getCount() {
		// With 3 goods and 2 merchants this gives 5 rows: positions 0–2 are goods and 3–4 are
		// merchants.
		int number =list1.size()+list2.size();
		return number;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	HodlerViews hodlerViews;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView==null) {
			hodlerViews =new HodlerViews();
			convertView =LayoutInflater.from(con).inflate(R.layout.sousuo_item, null);
			hodlerViews .circleImageView =(CircleImageView) convertView.findViewById(R.id.sousuo_item_image);
			hodlerViews .textView=(TextView) convertView.findViewById(R.id.sousuo_item_text);
			hodlerViews .type =(TextView) convertView.findViewById(R.id.searchtype);
			
			convertView .setTag(hodlerViews);
		}else {
			hodlerViews =(HodlerViews) convertView.getTag();
		}
		if(position < list1.size()){//商品
			GoodsInfo std =list1.get(position);
			// Only the first entry of the comma-separated image list is shown, appended to the
			// image base URL.
			hodlerViews .circleImageView.setImageUrl(Apps.imageUrl()+std.getG_looks().split(",")[0]);
			hodlerViews .textView.setText(std.getG_name());
			hodlerViews .type.setText("商品");
		} else {//商家
			// Subtracting the goods count turns the row position into a merchant index: position 4
			// with 3 goods maps to merchant index 1.
			MerchantInfo std = list2.get(position-list1.size());
			hodlerViews .circleImageView.setImageUrl(Apps.imageUrl()+std.getM_advice().split(",")[0]);
			hodlerViews .textView.setText(std.getFullname());
			hodlerViews .type.setText("商家");
		}
		
		
		return convertView;
	}
	
	public class HodlerViews {
		private CircleImageView circleImageView;
		private TextView textView,type;

	}
}
