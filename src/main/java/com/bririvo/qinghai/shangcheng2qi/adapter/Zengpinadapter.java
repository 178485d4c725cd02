/*
 * Lists either bundled goods or gifts in the same zenpinitem row, chosen by type: "kunbang" reads
 * aty_goods and "zengpin" reads aty_zengpins. Each row shows the item's image and name, plus a
 * count taken from Store_Zengpin_activity's static idlist at the same position. Tapping the choose
 * view calls the activity's createPop with the position, the item and the count TextView. getCount
 * falls back to aty_zengpins for any type other than "kunbang", while getView fills rows only for
 * the two named types.
 */
package com.bririvo.qinghai.shangcheng2qi.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shangcheng2qi.Store_Zengpin_activity;
import com.bririvo.qinghai.shangcheng2qi.bean.Aty_goods;
import com.bririvo.qinghai.shangcheng2qi.bean.Aty_zengpin;
import com.bririvo.qinghai.util.UtilPhoto;

import java.util.List;

public class Zengpinadapter extends BaseAdapter{
	/**
	 * Kept as the concrete activity type because the click handlers call its createPop.
	 */
	Store_Zengpin_activity context;
    LayoutInflater inflater;
	List<Aty_goods> aty_goods;
	List<Aty_zengpin> aty_zengpins;
    /**
     * Must be non-null once set, since getCount and getView call equals on it.
     */
    String type ="";
	public Zengpinadapter(Store_Zengpin_activity context,List<Aty_goods> aty,List<Aty_zengpin> aty1,String type) {
		   this.context  = context;
		   this.inflater= LayoutInflater.from(context);
		   this.aty_goods = aty;
		   this.aty_zengpins=aty1;
		   this.type = type;
		   // Only logs; a null aty is skipped.
		   for(int i=0;aty!=null&&i<aty.size();i++){
			   Log.i("wb", aty.get(i).toString()+" ");
		   }
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows; for example, type "zengpin" with aty1 null gives 0.
		int count = 0;
		if(type.equals("kunbang")){
			if(aty_goods!=null){
				count=aty_goods.size();
			}
		}else{
			if(aty_zengpins!=null){
				count = aty_zengpins.size();
			}
		}
		return count;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(type.equals("kunbang")){
			final Aty_goods goods = aty_goods.get(position);
			// Text, image and click handler are set for every position, including recycled views.
			if(convertView==null){
	        	   convertView =  inflater.inflate(R.layout.zenpinitem,null);
			}
	        	   final TextView textViewname = (TextView) convertView.findViewById(R.id.zenpin_name);
	        	   ImageView imageView =  (ImageView) convertView.findViewById(R.id.zengpin_img);
	        	   final TextView textViewaccount = (TextView) convertView.findViewById(R.id.textView1);
	        	   final TextView textViewxuanze = (TextView) convertView.findViewById(R.id.zengpin_xuanze);
	        	   // The URL is the base from Apps.imageUrl() with the whole g_looks appended,
	        	   // without splitting.
	        	   UtilPhoto.displayWithImageLoader(imageView,Apps.imageUrl()+goods.getG_looks());
	        	   textViewname.setText(goods.getG_name());
	        	   // Reads the activity's static idlist at the same index; it must be at least as
	        	   // long as the list. The last character is dropped (e.g. "3," shows "3"), and an
	        	   // empty entry is shown as is.
	        	   String str =Store_Zengpin_activity.idlist.get(position);
	        	   textViewaccount.setText(str.length() > 0 ? str.substring(0, str.length()-1) : str);
	        	   //自定义选择弹出层
	        	   textViewxuanze.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Passes the bundle item with null in the gift slot; the gift branch swaps
						// them.
						context.createPop(position,goods,null,textViewaccount);
					}
				});
	        	   
		}
		// A separate if rather than an else; with type "kunbang" it is false, so each call fills
		// at most one branch.
		if(type.equals("zengpin")){
			 final Aty_zengpin goods = aty_zengpins.get(position);
		        if(convertView==null){
		        	// Logged only when a new row is inflated, not when a row is reused.
		        	Log.i("getinfo", "?????????????????????????????");
		        	   convertView =  inflater.inflate(R.layout.zenpinitem,null);
		        }
		        	   final TextView textViewname = (TextView) convertView.findViewById(R.id.zenpin_name);
		        	   ImageView imageView =  (ImageView) convertView.findViewById(R.id.zengpin_img);
		        	   final TextView textViewaccount = (TextView) convertView.findViewById(R.id.textView1);
		        	   final TextView textViewxuanze = (TextView) convertView.findViewById(R.id.zengpin_xuanze);
		        	   Log.i("getinfo", "赠品图片链接：："+Apps.imageUrl()+goods.getG_looks());
		        	   UtilPhoto.displayWithImageLoader(imageView,Apps.imageUrl()+goods.getG_looks());
		        	   textViewname.setText(goods.getG_name());
		        	   // Same idlist rule as the bundle branch: entry "2," shows "2", and an empty
		        	   // entry stays empty.
		        	   String str =Store_Zengpin_activity.idlist.get(position);
		        	   textViewaccount.setText(str.length() > 0 ? str.substring(0, str.length()-1) : str);
		        	   //自定义选择弹出层
		        	   textViewxuanze.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Gift row: null goods, the Aty_zengpin in the third slot, and the
							// row's count TextView.
							context.createPop(position,null,goods,textViewaccount);
						}
					});
		}
		return convertView;
	}
}
