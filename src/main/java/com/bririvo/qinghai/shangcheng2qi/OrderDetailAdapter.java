/*
 * Builds one list row for each goods entry of an order, showing the store name, product name,
 * attributes, quantity and first image. The rows reuse recycled views through a ViewHolder kept as
 * the view's tag. The goods list and store name are fixed at construction, and getView reads each
 * row's PathMap by position.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.UtilPhoto;
import com.bririvo.util.PathMap;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 详情适配器
 */
public class OrderDetailAdapter extends BaseAdapter{

	/**
	 * The store name given here appears on every row, and the inflater is created once from the
	 * context.
	 */
	public OrderDetailAdapter(List<PathMap> goods,String store_name,Context context) {
		this.goods = goods;
		this.store_name=store_name;
		this.context = context;
		inflater = LayoutInflater.from(context);
		fnum = new DecimalFormat("##0.00");
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView and getItem are never asked for a position.
		return goods == null ? 0 : goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		TextView fromwhere, order_sp_name, order_sp_attr,
				order_sp_money, order_sp_num;
		ImageView order_sp_img;
	}

	/**
	 * Held as a field and overwritten on each getView call, so it is valid only within that call.
	 */
	ViewHolder holder;
	private List<PathMap> goods;
	private LayoutInflater inflater;
	private Context context;
	DecimalFormat fnum;
	private String store_name;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is supplied; recycled views carry their
		// holder as a tag, which saves repeated lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shangcheng_order_item2,
					null);
			holder = new ViewHolder();
			holder.fromwhere = (TextView) convertView
					.findViewById(R.id.fromwhere);
			holder.order_sp_name = (TextView) convertView
					.findViewById(R.id.order_sp_desc);
			holder.order_sp_attr = (TextView) convertView
					.findViewById(R.id.order_sp_shuoming);
			holder.order_sp_money = (TextView) convertView
					.findViewById(R.id.order_sp_money);
			holder.order_sp_img = (ImageView) convertView
					.findViewById(R.id.order_sp_img);
			holder.order_sp_num = (TextView) convertView
					.findViewById(R.id.order_sp_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PathMap sp = goods.get(position);
		holder.fromwhere.setText(store_name);
		holder.order_sp_name.setText(sp.getString("o_g_name"));
		holder.order_sp_attr.setText(sp.getString("o_attr"));
		// 第一项之后的赠品数量固定显示为1
		if(position>0){
			if(sp.getString("o_g_type").equals("zengpin_zengpin")){
				holder.order_sp_num.setText("x 1");
			}else{
				holder.order_sp_num.setText("x " + sp.getString("o_g_quantity"));
			}
		}
		else{
			holder.order_sp_num.setText("x " + sp.getString("o_g_quantity"));
		}
		UtilPhoto.displayWithImageLoader(holder.order_sp_img,
				Apps.imageUrl() + sp.getString("o_g_looks").split(",")[0]);
		return convertView;
	}
}
