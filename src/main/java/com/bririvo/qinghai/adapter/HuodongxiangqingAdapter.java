/*
 * Binds a list of PathMap records to rows that show a name and a portrait image, and reuses
 * inflated rows through a Holder kept in each row's tag. For each row the portrait URL is
 * Apps.imageUrl() plus the record's head_portrait value. The frame drawable qhsg_kuang is shown
 * when there is no portrait or when the image cache call returns false.
 */
package com.bririvo.qinghai.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.ImageUtil;
import com.bririvo.util.PathMap;

import java.util.List;

public class HuodongxiangqingAdapter extends BaseAdapter{
	private Context context ;
	private List<PathMap> list;
	private LayoutInflater mInflater;
	private Resources resources;
	
	public HuodongxiangqingAdapter(Context context, List<PathMap> list)
	{
		this.context = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		this.resources = context.getResources();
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
		Holder holder = null;

		// Only a fresh row is inflated and has its two views looked up. A recycled row gets its
		// Holder back from the tag, so the lookups run once per row view rather than on every
		// bind.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater
					.inflate(R.layout.huodongjinxing_layout, null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.huodongjinxing_img);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.huodongjinxing_name);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_title.setText((String)list.get(position).get("fullname"));
		System.out.println(list.get(position).get("fullname")+"0000000000");
		holder.img.setTag(Apps.imageUrl() + list.get(position).getString("head_portrait"));
		// A null or empty head_portrait skips the cache and sets the frame drawable, so a recycled
		// row does not keep the previous record's image.
		if (list.get(position).getString("head_portrait") != null
				&& !list.get(position).getString("head_portrait").equals("")) {
			// 加载网络图片
			if (!ImageUtil.IMAGE_SD_CACHE.get(
					Apps.imageUrl()
							+ list.get(position).getString("head_portrait"),
					holder.img)) {
				holder.img.setImageDrawable(
						resources.getDrawable(R.drawable.qhsg_kuang));
			}
		} else {
			holder.img.setImageDrawable(
					resources.getDrawable(R.drawable.qhsg_kuang));
		}
		holder.tv_title.setText(list.get(position)
				.getString("fullname"));
		return convertView;
	}

		private static class Holder {
			private ImageView img;
			private TextView tv_title;
		}


}
