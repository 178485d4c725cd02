/*
 * Lists service entries from PathMap records. Each row shows a name, an introduction, an image
 * loaded by xUtils BitmapUtils and a phone icon. Rows are reused through a Holder stored in the
 * view tag. Tapping the icon opens the dialer with the record's mobile number, and a Toast appears
 * when the device cannot start it.
 */
package com.bririvo.qinghai.adapter;

import android.annotation.SuppressLint;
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
import com.bririvo.ui.NetImageView;
import com.bririvo.util.PathMap;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class JiazhengfuwuAdapter extends BaseAdapter {
	private Context context;
	private List<PathMap> list;
	private LayoutInflater mInflater;

	public JiazhengfuwuAdapter(Context context, List<PathMap> list) {
		this.context = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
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

	@SuppressLint("ShowToast")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;

		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.jiazheng_item, null);
			holder.img = (NetImageView) convertView
					.findViewById(R.id.qhsg_zxaddwy_item_img);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.qhsg_zxaddwy_tv_title);
			holder.tv_date = (TextView) convertView
					.findViewById(R.id.qhsg_zxaddwy_tv_details);
			holder.tel = (ImageView) convertView
					.findViewById(R.id.tel1);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.qhsg_zxaddwy_tv_title);
			holder.tv_date = (TextView) convertView
					.findViewById(R.id.qhsg_zxaddwy_tv_details);
			holder.tel = (ImageView) convertView
					.findViewById(R.id.tel1);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_title.setText(list.get(position).getString("mobile_name"));
		holder.tv_date.setText(list.get(position).getString("mobile_intro"));
		// A BitmapUtils is created on every bind. The same default drawable is shown while the
		// image loads and if loading fails, and the URL is Apps.imageUrl() plus the record's img
		// value.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.morentubiao);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.morentubiao);
		bitmapUtils.display(holder.img, Apps.imageUrl()
				+ list.get(position).getString("img"));

		// 拨打号码
		final int id = position;
		// A listener is attached only when mobile is non-empty. ACTION_DIAL puts the number into
		// the dialer without placing the call.
		if (!list.get(position).getString("mobile").equals("")) {
			holder.tel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:"
										+ list.get(id).getString("mobile")));
						context.startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(context, "此设备无法拨打电话!", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});

		}

		return convertView;
	}

	private static class Holder {
		private NetImageView img;
		private TextView tv_title, tv_date;
		private ImageView tel;
	}
}
