/*
 * Grid adapter that reads straight from the shared Bimp.tempSelectBitmap list instead of holding
 * its own data, so update must be called whenever that list changes.
 */
package com.bririvo.qinghai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.Bimp;

/**
 * Thumbnails of the photos picked for a post (Bimp.tempSelectBitmap), followed by one "add" cell.
 */
public class GridAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	public GridAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void update() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Adds one cell for the add button, e.g. 3 picked bitmaps give 4 cells, and position 3 is
		// the add cell.
		return Bimp.tempSelectBitmap.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The trailing add cell has no item and yields null.
		return position < Bimp.tempSelectBitmap.size() ? Bimp.tempSelectBitmap.get(position) : null;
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
			convertView = inflater.inflate(R.layout.item_gridadapter, null);
			holder.image = (ImageView) convertView.findViewById(R.id.grid_item_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The last position shows the add drawable; earlier positions show the picked bitmap at
		// that index.
		if (position == Bimp.tempSelectBitmap.size()) {
			holder.image.setImageResource(R.drawable.add);
		} else {
			holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position));
		}
		return convertView;
	}

	private static class Holder {
		private ImageView image;
	}
}
