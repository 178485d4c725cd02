/*
 * Binds a list of phone-directory entries, each a PathMap, to rows that show an image, a name, a
 * number and a description, with a dial button on each row. getView reuses row views through a
 * Holder stored as the view tag. It loads the image from Apps.imageUrl() plus the entry's img key,
 * and it wires the button to open the dialer for that row's mobile value.
 */
package com.bririvo.qinghai.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.ui.NetImageView;
import com.bririvo.util.PathMap;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class DianhuaLanmuAdapter extends BaseAdapter {
	List<PathMap> list;
	Context context;
	LayoutInflater inflater;

	public DianhuaLanmuAdapter(Context context, List<PathMap> list) {
		super();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout and caches its child views in a Holder set as the tag. A
		// recycled row reads that Holder back, so findViewById runs once per row view rather than
		// once per bind.
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.dianhua_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.dianhua_item_name);
			holder.number = (TextView) convertView
					.findViewById(R.id.dianhua_item_number);
			holder.jieshao = (TextView) convertView
					.findViewById(R.id.dianhua_item_jieshao);
			holder.tel = (ImageView) convertView.findViewById(R.id.tel);
			holder.image = (NetImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}
		// A new BitmapUtils is built on every bind. The same placeholder drawable shows while the
		// image loads and when loading fails.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.morentubiao);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.morentubiao);
		bitmapUtils.display(holder.image,
				Apps.imageUrl() + list.get(position).getString("img"));
		
		holder.name.setText("电话名称:" + list.get(position).getString("mobile_name"));
		holder.number.setText("电话:" + list.get(position).getString("mobile"));
		holder.jieshao.setText("电话介绍:" + list.get(position).getString("mobile_intro"));
		// The listener captures the final position and reads the entry again at click time, so it
		// acts on whatever entry sits at that index when the button is tapped.
		holder.tel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A null or empty mobile shows a toast instead of dialing; for example, a mobile
				// of "" never reaches the tel: URI.
				if(list.get(position).getString("mobile")==null||list.get(position).getString("mobile").equals("")){
					Toast.makeText(context, "无电话号码！", Toast.LENGTH_LONG).show();
				}else{
					// ACTION_DIAL only opens the dialer with the number filled in. If no activity
					// can handle it, startActivity throws and the catch shows a toast instead.
					try {
						Intent i = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:"+list.get(position).getString("mobile")));
						context.startActivity(i);
					} catch (Exception e) {
						Toast.makeText(context, "此设备无法拨打电话!", 1000).show();
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches one row's child views so that rebinding a recycled row skips the view lookups.
	 */
	public static class Holder {
		public TextView number;
		public TextView name;
		public TextView jieshao;
		public NetImageView image;
		public ImageView tel;
	}
}
