/*
 * Binds each Goods of the list to a grid cell with its label and one picture loaded through
 * UtilPhoto from the server image address. The cell's image and text views are found once, when a
 * cell is inflated, and kept in a Holder tag, so recycled cells are only refilled.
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
import com.bririvo.qinghai.shangcheng2qi.bean.Goods;
import com.bririvo.qinghai.util.UtilPhoto;

import java.util.List;

/**
 * One page of goods categories on the store home: first picture and label of each.
 */
public class StoreShoppingListGridViewAdapeter extends BaseAdapter {
	private List<Goods> list;
	private LayoutInflater inflater;

	public StoreShoppingListGridViewAdapeter(Context context, List<Goods> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving zero cells.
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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_storeshoppinglistgridviewadapeter, null);
			holder.img = (ImageView) convertView.findViewById(R.id.storeshopping_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.storeshopping_item_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Goods goods = list.get(position);
		holder.name.setText(goods.getGt_label());
		// gt_images holds comma-separated paths and only the first is shown, appended to
		// Apps.imageUrl(): "a.jpg,b.jpg" loads imageUrl plus "a.jpg". With no comma the whole
		// string is used.
		UtilPhoto.displayWithImageLoader(holder.img, Apps.imageUrl() + goods.getGt_images().split(",")[0]);
		return convertView;
	}

	private static class Holder {
		private ImageView img;
		private TextView name;
	}
}
