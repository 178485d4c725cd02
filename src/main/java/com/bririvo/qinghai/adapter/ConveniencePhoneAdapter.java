/*
 * Phone-list adapter with view holders that also loads an image through ImageLoader and wires a
 * dial button on each row; it keeps the caller's context to show toasts and to start the dialer.
 */
package com.bririvo.qinghai.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.UtilPhoto;
import com.bririvo.util.PathMap;

import java.util.List;

/**
 * Phones of one convenience-phone category: picture, name, number and a dial button.
 */
public class ConveniencePhoneAdapter extends BaseAdapter {
	private Context context;
	private List<PathMap> list;
	private LayoutInflater inflater;

	public ConveniencePhoneAdapter(Context context, List<PathMap> list) {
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
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_conveniencephoneadapter, null);
			holder.img = (ImageView) convertView.findViewById(R.id.conveniencephone_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.conveniencephone_item_name);
			holder.number = (TextView) convertView.findViewById(R.id.conveniencephone_item_number);
			holder.tel = (ImageView) convertView.findViewById(R.id.conveniencephone_item_tel);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Final so the click listener below can capture this row's number.
		final String mobile = list.get(position).getString("mobile");
		holder.name.setText(list.get(position).getString("mobile_name"));
		holder.number.setText(mobile);
		// The image path is appended to imageUrl, which is api_url followed by a slash.
		UtilPhoto.displayWithImageLoader(holder.img, Apps.imageUrl() + list.get(position).getString("img"));
		// Set on every bind, replacing the listener of a recycled view, so a tap dials the number
		// of the row now shown.
		holder.tel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null or empty number shows a toast instead of opening the dialer.
				if (mobile == null || mobile.equals("")) {
					Toast.makeText(context, "无电话号码！", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					// ACTION_DIAL opens the dialer with the number filled in and places no call;
					// any failure to start it, such as no app handling the intent, shows a toast.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
					context.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(context, "此设备无法拨打电话!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return convertView;
	}

	private static class Holder {
		private ImageView img, tel;
		private TextView name, number;
	}
}
