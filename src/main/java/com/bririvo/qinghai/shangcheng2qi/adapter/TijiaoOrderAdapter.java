/*
 * Lists the items of an order being filled in, one row per item with store name, goods name,
 * attribute, quantity, unit price and first image. getView recycles rows through a ViewHolder tag
 * and fills them from the item at the position. A per-row click listener holds quantity logic that
 * writes changes back to the item and asks TianXieGouMaiActivity to refresh, and getTotalPri sums
 * quantity times unit price over the list.
 */
package com.bririvo.qinghai.shangcheng2qi.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shangcheng2qi.TianXieGouMaiActivity;
import com.bririvo.qinghai.shangcheng2qi.bean.TijiaoOrder;
import com.bririvo.qinghai.util.UtilPhoto;

import java.text.DecimalFormat;
import java.util.List;

public class TijiaoOrderAdapter extends BaseAdapter {
	LayoutInflater inflater;
	List<TijiaoOrder>list;
	
	ViewHolder holder;
	DecimalFormat fnum ;
	Context context;
	public TijiaoOrderAdapter(Context context,List<TijiaoOrder>list){
		// Logging calls list.toString, so a null list throws here.
		Log.i("wb","提交order的值"+list.toString());
		this.context=context;
		this.inflater=LayoutInflater.from(context);
		this.list=list;
		// Always two decimals: 5 prints as "5.00" and 1234.5 as "1234.50".
		fnum  = new DecimalFormat("##0.00");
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
		if (convertView == null) {
			convertView=inflater.inflate(R.layout.shangcheng_txdingdan, null);
			holder=new ViewHolder();
			holder.store_name=(TextView) convertView.findViewById(R.id.store_name);
			holder.good_attr=(TextView) convertView.findViewById(R.id.good_attr);
			holder.good_name=(TextView) convertView.findViewById(R.id.good_name);
			holder.tv_goodprice=(TextView) convertView.findViewById(R.id.tv_goodprice);
			holder.textViewnum=(TextView) convertView.findViewById(R.id.textViewnum);
			holder.good_img=(ImageView) convertView.findViewById(R.id.good_img);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		final TijiaoOrder detail=list.get(position);
		Log.i("getinfo", "加载数据：：："+detail);
		holder.store_name.setText(detail.getStore_name());
		holder.good_name.setText(detail.getG_name());
		holder.good_attr.setText(detail.getAttr());
		holder.textViewnum.setText("x "+detail.getQuantity());
		
		holder.tv_goodprice.setText("¥"+fnum.format(Float.valueOf(detail.getG_price_item())));
		// The image URL is the store_image string resource plus the first entry of the
		// comma-separated image list.
		UtilPhoto.displayWithImageLoader(holder.good_img,context.getResources().getString(R.string.store_image)+detail.getImg_url().split(",")[0]);
		final TextView gouwuche_item_goodsnumber;
		 // Same view as holder.textViewnum, so the bare quantity set next replaces the "x " text
		 // written above.
		 gouwuche_item_goodsnumber =(TextView)convertView.findViewById(R.id.textViewnum);
		gouwuche_item_goodsnumber.setText(detail.getQuantity()+"");
		OnClickListener listener =new OnClickListener() {
			// These fields read the quantity text once, when the listener is created, and later
			// clicks count from that value.
			String stringnumber = gouwuche_item_goodsnumber.getText().toString().trim();
			int newnaumner = Integer.parseInt(stringnumber);

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.gouwuche_item_jianhao:
					// Minus stops at zero: from 1 it goes to 0, and from 0 it stays 0.
					if (newnaumner > 0) {
						newnaumner--;
					} else {
						newnaumner = 0;
					}
					gouwuche_item_goodsnumber.setText("" + newnaumner);
					// The new quantity is written back to the item so totals computed from the
					// list see it.
					detail.setQuantity(newnaumner);
					((TianXieGouMaiActivity)context).update();
					break;
				case R.id.gouwuche_item_jiahao:
					newnaumner++;
					gouwuche_item_goodsnumber.setText("" + newnaumner);
					detail.setQuantity(newnaumner);
					((TianXieGouMaiActivity)context).update();
					break;
				default:
					break;
				}
			}
		}; 
		return convertView;
	}
	/**
	 * Float sum of quantity times unit price, e.g. 2 × 9.5 plus 1 × 3 gives 22.0; an empty list
	 * gives 0.
	 */
	private float getTotalPri() {
		float i = 0;
		for (TijiaoOrder gouwuche : list) {
			i= i + gouwuche.getQuantity() * gouwuche.getG_price_item();
		}
		Log.i("wb", "总价为"+i);
		return i;
	}
	public static class ViewHolder{
		TextView store_name,good_attr,good_name,tv_goodprice,textViewnum;
		ImageView good_img;
	}
}
