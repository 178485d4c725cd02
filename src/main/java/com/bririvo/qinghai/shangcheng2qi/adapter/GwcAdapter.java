/*
 * Lists a product's attributes; each row shows the attribute label and a grid of its options
 * backed by a GwcCheckAdapter. An attribute whose option list is null gets an empty label, and no
 * adapter is set on its grid.
 */
package com.bririvo.qinghai.shangcheng2qi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shangcheng2qi.bean.Attr;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class GwcAdapter extends BaseAdapter {
	
	private List<Attr> list;
	private Context con;
	/**
	 * Keyed by object identity rather than equals, so each Attr object gets its own option adapter
	 * even if two attributes compare equal. Entries stay for the life of this adapter.
	 */
	private Map<Attr, GwcCheckAdapter> adapters = new IdentityHashMap<Attr, GwcCheckAdapter>();

	public GwcAdapter(Context con,List<Attr> list) {
		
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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		Attr attr=list.get(position);
		if(convertView==null){
			// Only a new row is inflated; the label and grid are looked up again on every bind.
			convertView=LayoutInflater.from(con).inflate(R.layout.item_gwccheck, null);
		}
		
		 TextView type =(TextView) convertView.findViewById(R.id.typename);
		 GridView gridview =(GridView) convertView.findViewById(R.id.gridview);
		 
		 List<Attr.XuanXiang> val=attr.getVal();
		
			if(val==null){
				type.setText("");
			}else{
				Log.i("getinfo", "选项大小："+val.size());
				// One option adapter per attribute, reused on rebind so the chosen option is kept.
				GwcCheckAdapter adapter=adapters.get(attr);
				if(adapter==null){
					adapter=new GwcCheckAdapter(con, val);
					adapters.put(attr, adapter);
				}
				gridview.setAdapter(adapter);
				type.setText(attr.getGta_label());
			}
			
		
		return convertView;
	}

	
	
}
