/*
 * Fills a grid of gift cells, each with the gift's name, its price prefixed with "¥ ", and the
 * first image from its comma-separated g_looks.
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
import com.bririvo.qinghai.shangcheng2qi.bean.Aty_zengpin;
import com.bririvo.qinghai.util.UtilPhoto;

import java.util.List;

/**
 * 赠品适配器
 */
public class ZhenPinAdapter extends BaseAdapter {

	/**
	 * Must be non-null; getCount calls size on it.
	 */
	private List<Aty_zengpin> zengpins;
	private LayoutInflater inflater;

	public ZhenPinAdapter(Context context, List<Aty_zengpin> list) {
		zengpins = list;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return zengpins.size();
	}

	@Override
	public Object getItem(int position) {
		// Both the item and the id are just the position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.spxq_list_gv_item, null);
		}

		TextView tv = (TextView) convertView.findViewById(R.id.spxq_list_tv);
		ImageView iv = (ImageView) convertView.findViewById(R.id.spxq_list_iv);
		TextView spxq_list_price = (TextView) convertView
				.findViewById(R.id.spxq_list_price);
		Aty_zengpin youhui = zengpins.get(position);
		tv.setText(youhui.getG_name());
		spxq_list_price.setText("¥ " + youhui.getG_price());
		// Only the first entry of the list is loaded; for example, "a.jpg,b.jpg" loads the base
		// plus "a.jpg". A null g_looks leaves the image as the view had it.
		if (youhui.getG_looks() != null) {
			UtilPhoto.displayWithImageLoader(iv, Apps.imageUrl()
					+ youhui.getG_looks().split(",")[0]);
		}
		// Hides the add icon only on the last cell; other cells keep whatever visibility the view
		// already has.
		if (position == zengpins.size() - 1) {
			((ImageView) convertView.findViewById(R.id.iv_add))
					.setVisibility(View.GONE);
		}
		return convertView;
	}
}
