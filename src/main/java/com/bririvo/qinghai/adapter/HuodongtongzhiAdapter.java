/*
 * Binds activity-notice entries to rows that show a title, HDTime, HDExplain and a thumbnail.
 * getView recycles rows through a Holder stored as the view tag, and it also keeps that Holder in
 * an adapter field. It then sets the three texts and loads the image through UtilPhoto from
 * Apps.imageUrl() plus the thumbnail key.
 */
package com.bririvo.qinghai.adapter;

import android.annotation.SuppressLint;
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

@SuppressLint("NewApi")
public class HuodongtongzhiAdapter extends BaseAdapter {
	private List<PathMap> list;
	private Context context;
	private LayoutInflater inflater;
	private Holder holder=null;
	public HuodongtongzhiAdapter(Context context,List<PathMap> list){
		this.context=context;
		this.list=list;
		inflater=LayoutInflater.from(context);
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
	public View getView(int position, View view, ViewGroup arg2) {
		// A new row looks up its four child views once, while a recycled row takes them back from
		// its tag.
		if (view == null) {
			holder = new Holder();
			view= inflater.inflate(R.layout.huodongtongzhi_huodongjinxingshi_list, null);
			holder.img=(ImageView)view.findViewById(R.id.tongzhi_image);
			holder.tv=(TextView)view.findViewById(R.id.tongzhi_title);
			holder.tv1=(TextView)view.findViewById(R.id.tongzhi_date);
			holder.tv2=(TextView)view.findViewById(R.id.tongzhi_introduce);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
			
		}
		holder.tv.setText(list.get(position).getString("title"));
		holder.tv1.setText(list.get(position).getString("HDTime"));
		holder.tv2.setText(list.get(position).getString("HDExplain"));
		// The prefix is always added, so a null thumbnail yields the prefix followed by "null".
		UtilPhoto.displayWithImageLoader(holder.img, Apps.imageUrl()+list.get(position).getString("thumbnail"));
		return view;
	}
	
	private static class Holder {
		private TextView tv,tv1,tv2;
		private ImageView img;
	}
	
}
