/*
 * Shows Aty_goods items as spxq_list_gv_item cells with the name, a "¥ "-prefixed price and the
 * first image.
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
import com.bririvo.qinghai.shangcheng2qi.bean.Aty_goods;
import com.bririvo.qinghai.util.UtilPhoto;

import java.util.List;

public class ShangpinXQYHAdapter extends BaseAdapter {

	List<Aty_goods> list;
	Context context;
	LayoutInflater inflater;

	public ShangpinXQYHAdapter(final Context context, List<Aty_goods> data) {
		this.list = data;
		this.context = context;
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
		View view;
		// Inflated views are reused, but with no holder kept, the child views are looked up again
		// on every call.
		if (null == convertView) {
			view = inflater.inflate(R.layout.spxq_list_gv_item, null);
		} else {
			view = convertView;
		}
		TextView tv = (TextView) view.findViewById(R.id.spxq_list_tv);
		ImageView iv = (ImageView) view.findViewById(R.id.spxq_list_iv);
		TextView spxq_list_price = (TextView) view.findViewById(R.id.spxq_list_price);
		Aty_goods youhui = list.get(position);
		tv.setText(youhui.getG_name());
		spxq_list_price.setText("¥ "+youhui.getG_price());
		// split(",")[0] is the text before the first comma. When it is empty, as for g_looks of ""
		// or ",b.jpg", no image is loaded and the ImageView keeps whatever it held before.
		if (youhui.getG_looks().split(",")[0]==null||youhui.getG_looks().split(",")[0].equals("")){
			
		}else{
			UtilPhoto
			.displayWithImageLoader(
					iv,
					Apps.imageUrl()
							+ youhui.getG_looks()
									.split(",")[0]);
		}
		// The cell at the last position hides its iv_add image.
		if (position==list.size()-1) {
			ImageView ivadd = (ImageView) view.findViewById(R.id.iv_add);
			ivadd.setVisibility(View.GONE);
		}
		return view;
	}

}
