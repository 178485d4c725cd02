/*
 * Binds reply entries to rows that show the author's fullname followed by a colon, the reply text,
 * its setup_time and one avatar image. Rows are recycled through a Holder kept as the view tag and
 * also stored in an adapter field. The avatar URL comes from a comma-separated head_portrait
 * value, and which element is used depends on how many parts that value has.
 */
package com.bririvo.qinghai.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.UtilPhoto;
import com.bririvo.ui.NetImageView;
import com.bririvo.util.PathMap;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class HuifuAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<PathMap> list;
	private Holder holder;

	public HuifuAdapter(Context context, List<PathMap> list) {
		// The list must be non-null, because its toString is called here.
		Log.i("wb", "社区服务详情" + list.toString());
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.huifu_item, null);
			holder.huifu_name = (TextView) convertView
					.findViewById(R.id.huifu_name);
			holder.huifu_content = (TextView) convertView
					.findViewById(R.id.huifu_content);
			holder.huifu_date = (TextView) convertView
					.findViewById(R.id.huifu_date);
			holder.image = (NetImageView) convertView.findViewById(R.id.image1);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.huifu_name.setText(list.get(position).getString("fullname") + ":");
		// Null content shows an empty text.
		if (list.get(position).getString("content") != null) {
			holder.huifu_content.setText(list.get(position).getString(
					"content"));
		} else {
			holder.huifu_content.setText("");
		}

		holder.huifu_date.setText(list.get(position).getString("setup_time"));

		// When head_portrait is null, the image view keeps whatever it showed from its previous
		// bind.
		if (list.get(position).getString("head_portrait") != null) {
			String head_portrait = list.get(position).getString("head_portrait");
			Log.i("wb", "head_portrait" + head_portrait);
			// One part uses the first element, two parts use the second, and three or four parts
			// use the third. For example, "a,b,c" loads imageUrl()+"c". Five or more parts load
			// nothing.
			String[] imgs = head_portrait.split(",");
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.morentubiao);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.morentubiao);

			if (imgs.length == 1) {
				UtilPhoto.displayWithImageLoader(holder.image, Apps.imageUrl() + imgs[0]);
			} else if (imgs.length == 2) {
				UtilPhoto.displayWithImageLoader(holder.image, Apps.imageUrl() + imgs[1]);
			} else if (imgs.length == 3 || imgs.length == 4) {
				UtilPhoto.displayWithImageLoader(holder.image, Apps.imageUrl() + imgs[2]);
			}
		}
		return convertView;
	}

	public static class Holder {
		TextView huifu_name, huifu_content, huifu_date;
		NetImageView image;
	}

}
