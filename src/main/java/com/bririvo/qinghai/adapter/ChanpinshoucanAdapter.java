/*
 * Fills product rows with a title, a struck-through cost price, a current price and a thumbnail
 * looked up in ImageUtil's SD image cache. Views are recycled through a Holder stored as each
 * view's tag.
 */
package com.bririvo.qinghai.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.ImageUtil;
import com.bririvo.util.PathMap;

import java.util.List;

public class ChanpinshoucanAdapter extends BaseAdapter {
   private List<PathMap> list;
   private Context context;
   private LayoutInflater inflater;
   /**
    * Reassigned on every getView call from the new or recycled view.
    */
   private Holder holder = null;
   public ChanpinshoucanAdapter(Context context, List<PathMap> list) {
		super();
		this.context = context;
		this.list= list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(int position, View convertview, ViewGroup arg2) {
		if (convertview == null) {
			holder = new Holder();
			convertview = inflater.inflate(R.layout.chanpinshoucang_view, null);
			holder.img = (ImageView) convertview.findViewById(R.id.img_small);
			holder.name = (TextView) convertview.findViewById(R.id.product_name);
			holder.cost_price = (TextView) convertview.findViewById(R.id.price_old);
			// Set once at inflation, and the flag stays on the reused TextView's paint for later
			// rows.
			holder.cost_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.current_price = (TextView) convertview.findViewById(R.id.new_price);
			convertview.setTag(holder);
		} else {
			holder = (Holder) convertview.getTag();
		}
		holder.name.setText(list.get(position).getString("title"));
		holder.cost_price.setText("￥"+list.get(position).getString("cost_price"));
		holder.current_price.setText("￥"+list.get(position).getString("current_price"));
		// The full image url is set as the view's tag before the cache lookup that receives this
		// same view.
		holder.img.setTag(Apps.imageUrl()+list.get(position).getString("thumbnail"));
		
		// A null thumbnail skips both branches, so a recycled view keeps whatever image it had. An
		// empty thumbnail gets the morentubiao placeholder, as does one for which the cache's get
		// returns false.
		if(list.get(position).getString("thumbnail") != null){
			if(!list.get(position).getString("thumbnail").equals("")){
				if (!ImageUtil.IMAGE_SD_CACHE.get(Apps.imageUrl()+list.get(position).getString("thumbnail"), holder.img)) {
			 		holder.img.setImageResource(R.drawable.morentubiao);
			 	}
			}else{
				
				holder.img.setImageResource(R.drawable.morentubiao);
			}
		}
		
		return convertview;
	}
	private static class Holder {
		private TextView current_price;
		private TextView cost_price;
		private ImageView img;
		private TextView name;
	}
}
