/*
 * Shows the options of one gift attribute as checkboxes that act as a single choice, recording the
 * chosen option label under its attribute label in a static map. The constructor swaps in a fresh
 * map and appends it to the caller's list, so each adapter's choices land in that list, while the
 * static getCheckID and cleanMap act on the map of the most recently built adapter. getView
 * defaults to the first option, and select unchecks every box seen so far before checking the
 * clicked one.
 */
package com.bririvo.qinghai.shangcheng2qi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shangcheng2qi.bean.Attr;
import com.bririvo.qinghai.shangcheng2qi.bean.Attr.XuanXiang;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//赠品属性适配器

public class ZenPingShuXingAdapter extends BaseAdapter {
	private Context con;
	private List<Attr.XuanXiang> list;
	/**
	 * Every checkbox bound so far, without duplicates, so select can uncheck them all.
	 */
	private List<CheckBox> list1;
	private LayoutInflater inflater;
	/**
	 * Static, so all instances and the static methods share this one field; each constructor call
	 * points it at a new map.
	 */
	private static Map<String, String> map = new HashMap<String, String>();
	private List<Map<String, String>> maplist;

	public ZenPingShuXingAdapter(Context con, List<Attr.XuanXiang> list,
			List<Map<String, String>> maplist) {
		this.con = con;
		this.list = list;
		inflater = LayoutInflater.from(con);
		map = new HashMap<String, String>();
		list1 = new ArrayList<CheckBox>();
		this.maplist = maplist;
		maplist.add(map);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Attr.XuanXiang data = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(con).inflate(
					R.layout.item_gwccheck1, null);
		}
		final CheckBox checkbox = (CheckBox) convertView
				.findViewById(R.id.checkbox1);

		checkbox.setText(data.getGtv_label());

		checkbox.setTag(data);
		// The first option is recorded as the default when nothing is chosen yet; each box shows the recorded choice.
		if (position == 0 && !map.containsKey(data.getGta_label())) {

			map.put(data.getGta_label(), data.getGtv_label());
		}
		String chosen = map.get(data.getGta_label());
		checkbox.setChecked(chosen != null && chosen.equals(data.getGtv_label()));

		if (!list1.contains(checkbox))
			list1.add(checkbox);

		// Only a check is recorded; an uncheck leaves the map entry in place, since select
		// overwrites it with the new choice.
		checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					XuanXiang xuanxiang = (XuanXiang) checkbox.getTag();
					map.put(xuanxiang.getGta_label(), xuanxiang.getGtv_label());
				}

			}
		});

		checkbox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				select(checkbox);
			}

		});

		return convertView;
	}

	public void select(CheckBox box) {
		for (CheckBox check : list1) {
			check.setChecked(false);
		}

		box.setChecked(true);

		XuanXiang xuanxiang = (XuanXiang) box.getTag();
		map.put(xuanxiang.getGta_label(), xuanxiang.getGtv_label());
	}

	public Map<String, String> getmap() {
		return map;
	}

	public static String getCheckID() {

		String id = "";
		if (map != null) {

			for (String key : map.keySet()) {
				if (key != null) {

					// Builds label:value pairs, each followed by a comma, e.g. {color=red} gives
					// "color:red,"; order follows HashMap iteration and an empty map gives an
					// empty string.
					id = id + key + ":" + map.get(key) + ",";
				}
			}
			return id;
		}
		return id;
	}

	public static void cleanMap() {

		if (map != null) {

			map.clear();
		}
	}
}
