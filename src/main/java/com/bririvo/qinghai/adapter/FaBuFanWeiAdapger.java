/*
 * Lists selectable circles, each with a checkbox, and turns the checked rows into either a list of
 * names or a comma-joined string of identities. Selection state lives in a static map from row
 * index to Boolean. The constructor fills that map with false for every row, each row's checkbox
 * listener updates it, and getList_street and getStreet_id read it. Because the map is static, all
 * instances share it, and constructing a new adapter replaces it.
 */
package com.bririvo.qinghai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.util.PathMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发布范围
 */
@SuppressLint("UseSparseArrays")
public class FaBuFanWeiAdapger extends BaseAdapter {
	private Context context;
	private List<PathMap> list;
	private List<String> list_street = new ArrayList<String>();
	private LayoutInflater inflater;
	/**
	 * Keys run from 0 to the list's size minus 1. All instances share this map, including through
	 * the static getter and setter.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	private String street_id = "";

	/**
	 * Walks indexes 0 to the map size minus 1 and collects the circle_name of each row marked
	 * true. Any exception, such as a missing index unboxing to null, makes the method return null
	 * rather than a partial list.
	 */
	public List<String> getList_street() {
		try {
			// The same list object is cleared and refilled on each call, so a list returned by an
			// earlier call changes as well.
			list_street.clear();
			int len = isSelected.size();
			for (int i = 0; i < len; i++) {
				if (isSelected.get(i)) {
					String name = list.get(i).getString("circle_name");
					list_street.add(name);
					Log.v("被选中的小区名字", name);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return list_street;
	}

	/**
	 * Joins the identity of each selected row with commas and no trailing separator. For example,
	 * rows 0 and 2 selected with identities 5 and 9 give "5,9", and no selection gives an empty
	 * string. Unlike getList_street, this method catches nothing.
	 */
	public String getStreet_id() {
		street_id = "";
		StringBuilder sb = new StringBuilder();
		int len = isSelected.size();
		for (int i = 0; i < len; i++) {
			if (isSelected.get(i)) {
				String id = list.get(i).getString("identity");
				// A comma goes before every id except the first one.
				if(sb.length()>0){
					sb.append(",");
				}
				sb.append(id);
				Log.v("被选中的小区id", "被选中的小区id" + id);
			}
		}
		street_id = sb.toString();
		return street_id;
	}

	public void setList_street(List<String> list_street) {
		this.list_street = list_street;
	}

	private Holder holder;

	private static class Holder {
		private TextView xq_name;
		private CheckBox chekable;
	}

	public FaBuFanWeiAdapger(Context context, List<PathMap> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		// Replacing the shared static map drops any selections made through an earlier instance.
		isSelected = new HashMap<Integer, Boolean>();
		initDate();
	}

	// 初始化 设置所有item都为未选择
	private void initDate() {
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_list_select, null,
					false);
			holder.xq_name = (TextView) convertView.findViewById(R.id.xiaoqu);
			holder.chekable = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.xq_name.setText(list.get(position).getString("circle_name"));
		// The old listener is removed before setChecked, so a recycled view's old listener
		// cannot fire with the stale position and overwrite that row's state.
		holder.chekable.setOnCheckedChangeListener(null);
		holder.chekable.setChecked(getIsSelected().get(position));
		// The new listener writes this row's checked state into the shared map under its position.
		holder.chekable.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton,
					boolean isChecked) {
				if (isChecked) {
					getIsSelected().put(position, true);

				} else {
					getIsSelected().put(position, false);

				}
			}
		});
		return convertView;
	}

	/**
	 * Returns the shared map itself, so callers can change selections directly through it.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		FaBuFanWeiAdapger.isSelected = isSelected;
	}
}
