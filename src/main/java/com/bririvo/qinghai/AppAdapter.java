/*
 * Shows one page of at most eight entries from a shared list, along with a text badge for each
 * entry. The constructor copies that page's slice of the list, and the badge texts, into this
 * adapter's own list and map. Badge texts are keyed by the entry's index in the full list, not by
 * its row. getView hides the badge when its text is "0". It loads icons from local resources on
 * page 0 and for the first four rows of page 1, and from the network for every other row. A click
 * shows the entry's name and sets its badge to "0", so the redrawn row hides it.
 */
package com.bririvo.qinghai;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.qinghai.util.MyUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class AppAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	/**
	 * Rows per page; the index in the full list is page * APP_PAGE_SIZE + position.
	 */
	public static final int APP_PAGE_SIZE = 8;
	private Context mContext;
	private int page;
	private List<Info> mList;
	/**
	 * Keyed by index in the full list; the value "0" hides the badge view for that entry.
	 */
	private HashMap<Integer, String> mHashMap = new HashMap<Integer, String>();// 传
																				// 文字信息

	public AppAdapter(Context context, List<Info> list, int page,
			HashMap<Integer, String> mHashMap) {
		mContext = context;
		this.page = page;
		mList = new ArrayList<Info>();
		// Copies indices page*8 up to page*8+7. For example, page 2 with a 20-item list copies
		// indices 16 to 19, so this adapter has 4 rows.
		int i = page * APP_PAGE_SIZE;
		int iEnd = i + APP_PAGE_SIZE;
		while ((i < list.size()) && (i < iEnd)) {
			mList.add(list.get(i));
			// Only this page's keys go into the adapter's own map, so clicks change this copy and
			// not the caller's map.
			this.mHashMap.put(i, mHashMap.get(i));
			i++;
		}
	}

	public int getPage() {
		return this.page;
	}

	/**
	 * mList keeps the slice chosen in the constructor, while getView and onItemClick rebuild their
	 * map keys from the new page value.
	 */
	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when there is no recycled row; otherwise the passed view is refilled.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item,
					parent, false);
		}
		Info Info = mList.get(position);
		ImageView appicon = (ImageView) convertView.findViewById(R.id.img);
		TextView appname = (TextView) convertView.findViewById(R.id.tv);
		// HashMap<position,String>

		TextView msg = (TextView) convertView
				.findViewById(R.id.xuanxiang_pager_2_msg_sq);
		// Rebuilds the full-list key; for example, page 1, row 3 looks up key 11.
		if (mHashMap.get(this.page * APP_PAGE_SIZE + position).equals("0")) {
			msg.setVisibility(View.GONE);
		} else {
			msg.setVisibility(View.VISIBLE);
			msg.setText(mHashMap.get(this.page * APP_PAGE_SIZE + position));
		}

		if (this.page == 0) {
			appicon.setImageResource(Info.getImageID());
			appname.setText(Info.getName());
		} else if (this.page == 1) {
			// On page 1, rows 0 to 3 use bundled images and the later rows load from the server.
			if (position < 4) {
				appicon.setImageResource(Info.getImageID());
				appname.setText(Info.getName());
			} else {
				// The placeholder shows while loading and on failure; the URL is the image base
				// from MyUtils plus the entry's img value.
				BitmapUtils bitmapUtils = new BitmapUtils(mContext);
				bitmapUtils.configDefaultLoadingImage(R.drawable.morentubiao);
				bitmapUtils
						.configDefaultLoadFailedImage(R.drawable.morentubiao);
				bitmapUtils.display(appicon, MyUtils.getImageUrl(mContext)
						+ mList.get(position).getImg());
				appname.setText(Info.getName());
			}
		} else {
			BitmapUtils bitmapUtils = new BitmapUtils(mContext);
			bitmapUtils.configDefaultLoadingImage(R.drawable.morentubiao);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.morentubiao);
			bitmapUtils.display(appicon,
					MyUtils.getImageUrl(mContext) + mList.get(position).getImg());
			appname.setText(Info.getName());

		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Toast.makeText(mContext, mList.get(position).getName(), Toast.LENGTH_SHORT).show();
		// Marks this entry's badge as "0"; notifyDataSetChanged then redraws the rows so getView
		// hides it.
		mHashMap.put((this.page * APP_PAGE_SIZE + position), "0");
		notifyDataSetChanged();
	}

}
