/*
 * Shows the options of one attribute as checkboxes and keeps one chosen option per attribute in
 * static maps shared by every instance. map holds attribute id → chosen option id, and mapV holds
 * attribute label → option label. getCheckID and getCheckV flatten these maps into "key:value,"
 * strings, and cleanMap empties both.
 */
package com.bririvo.qinghai.shangcheng2qi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shangcheng2qi.bean.Attr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GwcCheckAdapter extends BaseAdapter {
	
	private List<Attr.XuanXiang> list;
	private Context con;
	private CheckBox selectebox;
	/**
	 * Checkboxes this adapter has bound, at most one per inflated view, because a recycled view
	 * brings back the same box.
	 */
	private List<CheckBox> list1=new ArrayList<CheckBox>();
	private boolean defaultApplied;
	public static String latkey;
	public static String latvalue;
	public static Map<String,String> map=new HashMap<String,String>();
	public static Map<String,String> mapV=new HashMap<String,String>();
	public GwcCheckAdapter(Context con,List<Attr.XuanXiang> list) {
		
		this.con=con;	
		this.list=list;
	
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		final Attr.XuanXiang data=list.get(position);
		latkey=data.getGta_label();
		if(convertView == null){
			convertView=LayoutInflater.from(con).inflate(R.layout.item_gwccheck1, null);
		}

		final CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.checkbox1);
		checkbox.setText(data.getGtv_label());
		checkbox.setTag(data);
		
		// Position 0 is recorded as the default the first time it is bound; later binds show the
		// stored choice.
		if(position==0 && !defaultApplied){
			defaultApplied=true;
			map.put(data.getGta_id(), data.getGtv_id());
			mapV.put(data.getGta_label(), data.getGtv_label());
		}
		// A box is checked when the stored option id for its attribute equals its own option id.
		// TextUtils.equals also treats two nulls as equal.
		boolean chosen=TextUtils.equals(map.get(data.getGta_id()), data.getGtv_id());
		checkbox.setChecked(chosen);
		if(chosen){
			selectebox=checkbox;
		}
		
		if(!list1.contains(checkbox)){
			list1.add(checkbox);
		}
		
		
		checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				select(checkbox);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Unchecks every box this adapter has bound, then checks the tapped one. It records that
	 * option as the choice for its attribute in both maps and rebuilds the summary strings.
	 */
	public void select(CheckBox box){
		
		
		for (CheckBox item :list1) {
			item.setChecked(false);
		}
		
		box.setChecked(true);
	
		if(selectebox!=null && selectebox!=box){
			Log.i("getinfo", "0000000000000000");
			selectebox.setChecked(false);
		}
		selectebox=box;
		Attr.XuanXiang data= (Attr.XuanXiang) box.getTag();
		map.put(data.getGta_id(), data.getGtv_id());
		mapV.put(data.getGta_label(), data.getGtv_label());
		getCheckID();
		getCheckV();
	}

	public static String getCheckID(){
		String s="";
		
		// Pairs follow HashMap iteration order, so their order is not fixed; {1=5, 2=7} may give
		// "1:5,2:7," or "2:7,1:5,". There is always a trailing comma, and an empty map gives "".
		for (String key : map.keySet()) {
			s=s+key+":"+map.get(key)+",";
		}
		
		return s;
	}
	
	public static String getCheckV(){
		String str="";
		for (String key : mapV.keySet()) {
			if(str==null&&"".equals(str)){
			}else{
				str=str+key+":"+mapV.get(key)+",";
			}
			
		}
		
		return str;
	}
	/**
	 * Clears the chosen options for every attribute at once, because the maps are shared by all
	 * instances.
	 */
	public static void cleanMap(){
		map.clear();
		mapV.clear();
	}
}
