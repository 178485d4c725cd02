/*
 * Lists receiving addresses from ShouhuoAdressInfo items and lets each one be deleted. A tap on
 * the delete label removes the entry from the ShouhuoAdress activity's list and redraws at once.
 * It then posts the deletion to the server, and on success shows the server's message and has the
 * activity reload its addresses. Every getView call inflates a new row.
 */
package com.bririvo.qinghai.shangcheng2qi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shangcheng2qi.ShouhuoAdress;
import com.bririvo.qinghai.shangcheng2qi.bean.ShouhuoAdressInfo;
import com.bririvo.qinghai.util.Common;
import com.bririvo.util.PathMap;

import java.util.List;

public class ShouhuoAdressAdapeter extends BaseAdapter {
	/**
	 * Typed as the ShouhuoAdress activity because the delete handler needs its list field and
	 * initAdressliet.
	 */
	ShouhuoAdress context;
	List<ShouhuoAdressInfo> list;
	LayoutInflater inflater;

	public ShouhuoAdressAdapeter(ShouhuoAdress context, List<ShouhuoAdressInfo> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Kept in a final local so the anonymous callbacks can call back into the activity.
		final ShouhuoAdress activity = context;
		final ShouhuoAdressInfo adressInfo = list.get(position);
		View view = inflater.inflate(R.layout.item_shouhuoadress, null);
		TextView textViewAdress = (TextView) view
				.findViewById(R.id.shouhuoren_info_adress);
		TextView textViewPhone = (TextView) view
				.findViewById(R.id.shouhuoren_info_phone);
		TextView textViewMailcode = (TextView) view
				.findViewById(R.id.shouhuoren_info_mailcode);
		TextView textViewName = (TextView) view
				.findViewById(R.id.shouhuoren_info_name);
		TextView textViewXiugai = (TextView) view
				.findViewById(R.id.shouhuoren_info_shanchu);
		textViewName.setText(adressInfo.getA_receiver());
		textViewPhone.setText(adressInfo.getA_phone());
		textViewMailcode.setText(adressInfo.getA_mail());
		textViewAdress.setText(adressInfo.getA_address());
		textViewXiugai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes the entry at the position captured when the row was bound, from the
				// activity's list rather than this adapter's own field, and then refreshes the
				// view.
				context.list.remove(position);
				notifyDataSetChanged();
				PathMap map = new PathMap();
				map.put("token", Common.getSharedPreferences(context)
						.getString("_token", ""));
				// a_id comes from the address read before the removal, so the request does not
				// depend on the list afterwards.
				map.put("a_id", adressInfo.getA_id());
				HttpKit.create().post(context,
						"/ShoppingMall/Address/del/alt/json", map,
						new HttpPathMapResp() {

							@Override
							public void success(PathMap result) {
								// 简单的提示
								Toast.makeText(context,
										result.getString("message"),
										Toast.LENGTH_LONG).show();
								// Only a successful reply triggers the reload. A failure leaves
								// the local removal in place, since the fail callback is empty.
								activity.initAdressliet();
							}

							@Override
							public void fail(HttpError result) {

							}
						});
			}
		});
		return view;
	}
}
