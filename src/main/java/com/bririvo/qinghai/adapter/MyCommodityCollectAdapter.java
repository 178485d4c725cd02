/*
 * Binds collected goods to rows of activity_commodity_collect_item: a thumbnail, the title, the
 * original price struck through and the current price, both prefixed with "￥". getView recycles
 * rows through a Holder kept in the view tag, also held in the holder field for the row being
 * bound. The thumbnail is requested from ImageUtil.IMAGE_SD_CACHE under Apps.imageUrl() plus the
 * "thumbnail" path, with no_pic_head shown when the path is empty or the lookup returns false.
 */
package com.bririvo.qinghai.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.ImageUtil;
import com.bririvo.ui.NetImageView;
import com.bririvo.util.PathMap;

import java.util.List;

public class MyCommodityCollectAdapter extends BaseAdapter {
	private List<PathMap> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, so it refers only to the row most recently bound.
	 */
	private Holder holder;

	public MyCommodityCollectAdapter(Context context, List<PathMap> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.activity_commodity_collect_item, null);
			holder.image = (NetImageView) convertView.findViewById(R.id.img_small);
			holder.tv_old = (TextView) convertView.findViewById(R.id.price_old);
			holder.tv_new = (TextView) convertView.findViewById(R.id.price_new);
			holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The tag gets the full URL, the same key passed to the cache just below, before the
		// lookup runs.
		holder.image
				.setTag(Apps.imageUrl()
						+ list.get(position).getString("thumbnail"));
		if (!list.get(position).getString("thumbnail").equals("")) {
			if (!ImageUtil.IMAGE_SD_CACHE.get(
					Apps.imageUrl() + list.get(position).getString("thumbnail"),
					holder.image)) {
				holder.image.setImageResource(R.drawable.no_pic_head);
			}
		} else {
			holder.image.setImageResource(R.drawable.no_pic_head);
		}
		holder.shop_name.setText(list.get(position).getString("title"));
		holder.tv_old.setText("￥" + list.get(position).getString("cost_price"));
		// Strikes through the original price; setFlags sets the paint's flags to exactly this one
		// flag, and it runs on every bind, reused rows included.
		holder.tv_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// For example, a current_price of "9.90" shows "￥9.90".
		holder.tv_new.setText("￥"+ list.get(position).getString("current_price"));
		return convertView;
	}

	public static class Holder {
		NetImageView image;
		TextView tv_old, tv_new, shop_name;
	}
}
