/*
 * Binds a list of Attr rows, each showing the attribute's label and a GridView of its options
 * through a ZenPingShuXingAdapter. Option adapters are cached per Attr object, and each receives
 * the static listmap, which every constructor call replaces with a new empty list. getCheck reads
 * the selection through ZenPingShuXingAdapter's static getCheckID rather than from this adapter.
 */
package com.bririvo.qinghai.shangcheng2qi.adapter;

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

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class ZengPinListAdapter extends BaseAdapter {
       private List<Attr> list;
       private LayoutInflater inflater;
	   private ZenPingShuXingAdapter adapter;
	   /**
	    * Keyed by object identity, so an Attr reloaded as a new object gets a fresh option adapter
	    * with no earlier state.
	    */
	   private Map<Attr, ZenPingShuXingAdapter> adapters = new IdentityHashMap<Attr, ZenPingShuXingAdapter>();
	   /**
	    * Static: a second ZengPinListAdapter replaces it, so getmap then returns the new list
	    * while option adapters made earlier keep the old one.
	    */
	   public  static List<Map<String,String>> listmap;
	    private Context context;

       public ZengPinListAdapter(Context context, List<Attr> list) {
    	   this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	    listmap = new ArrayList<Map<String,String>>();
	    }
	@Override
	public int getCount() {
		// list must be non-null; getView takes its rows from it by position.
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
		   final Attr attr = list.get(position);
		   if(convertView==null){
			   convertView = inflater.inflate(R.layout.item_gwccheck,null);
		      }
		   TextView tv = (TextView) convertView.findViewById(R.id.typename);
		   GridView gridview = (GridView) convertView.findViewById(R.id.gridview);
           List<Attr.XuanXiang> xiangs =	attr.getVal();
           if(xiangs == null){
        	   tv.setText("");
           }else{
        	   Log.i("getinfo", "选项大小："+xiangs.size());
        		// Each attribute gets one option adapter over the shared listmap, reused on rebind;
        		// the field holds the one bound last.
        		adapter = adapters.get(attr);
        		if(adapter == null){
        			adapter = new ZenPingShuXingAdapter(context,xiangs,listmap);
        			adapters.put(attr, adapter);
        		}
        		gridview.setAdapter(adapter);
        		tv.setText(attr.getGta_label());
           }
        	return convertView;
	}
    public List<Map<String,String>> getmap(){
        return listmap;
    }
	public static String getCheck(){
		return ZenPingShuXingAdapter.getCheckID();
	}
}
