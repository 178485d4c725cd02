/*
 * Binds a list of PathMap records to rows that show a picture, a name and a vote count. For each
 * visible row, getView reuses a recycled view through the Holder kept in its tag, so the three
 * lookups by id happen once per inflated row.
 */
package com.bririvo.qinghai.adapter;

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

import java.util.List;

/**
 * Candidates of one service-star vote: photo, name and votes.
 */
public class VoteAdapterTwo extends BaseAdapter {
	private List<PathMap> list;
	private LayoutInflater inflater;

	public VoteAdapterTwo(List<PathMap> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list instead of failing.
		return list == null ? 0 : list.size();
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
		// Only a fresh row is inflated and wired; a recycled row already carries its Holder in the
		// tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_voteadaptertwo, null);
			holder.img = (ImageView) convertView.findViewById(R.id.votetwo_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.votetwo_item_name);
			holder.num = (TextView) convertView.findViewById(R.id.votetwo_item_num);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getString("name"));
		// The count gets the 票 suffix, so a vote_num of 12 reads 12票.
		holder.num.setText(list.get(position).getString("vote_num") + "票");
		// The img field is a path appended to Apps.imageUrl() to form the address handed to the
		// image loader.
		UtilPhoto.displayWithImageLoader(holder.img, Apps.imageUrl() + list.get(position).getString("img"));
		return convertView;
	}

	private static class Holder {
		private ImageView img;
		private TextView name, num;
	}
}
