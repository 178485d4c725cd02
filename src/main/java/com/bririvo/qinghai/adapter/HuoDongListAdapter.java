/*
 * Shows HuoDong items as rows with a picture, a name, and either a start-to-end period or a notice
 * that the activity has ended. Each call inflates a fresh row without reusing convertView and
 * loads wa_pic through UtilPhoto. It then compares the end time with the current moment to choose
 * which text to show.
 */
package com.bririvo.qinghai.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.TimeFormat;
import com.bririvo.qinghai.util.UtilPhoto;
import com.bririvo.qinghai.yaoyiyao.HuoDong;

import java.util.Date;
import java.util.List;

public class HuoDongListAdapter extends BaseAdapter {
	private Context con;
	private List<HuoDong> list;

	public HuoDongListAdapter(Context con,List<HuoDong> list) {
		super();
		this.con = con;
		this.list=list;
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
		
		View v =LayoutInflater.from(con).inflate( R.layout.item_huodonglist, null);
		ImageView img=(ImageView)v.findViewById(R.id.img_huodongicon);
		TextView text=(TextView)v.findViewById(R.id.tv_huodongname);
		text.setText(list.get(position).getWa_name());
		UtilPhoto.displayWithImageLoader(img,list.get(position).getWa_pic());
		//  判断结束时间 是否大于当前时间 
		TextView time=(TextView)v.findViewById(R.id.tv_huodongtime);
		Date now=new Date();
		int end=0;
		// wa_endtime is parsed as whole seconds since the epoch and multiplied by 1000L to get
		// milliseconds; for example, 1000 becomes 1000000 ms. The L keeps the product in long,
		// because end*1000 in int would overflow for current timestamps. A non-numeric value
		// throws NumberFormatException.
		end = Integer.valueOf(list.get(position).getWa_endtime());
		Date enddate=new Date(end*1000L);
		Log.i("qinghai", enddate.toString());
		// An end time strictly before now counts as ended; an end time equal to now does not.
		boolean isoudate=enddate.before(now);
		if (isoudate) {
			//已结束
			time.setText("活动已结束");
			
		} else {
			//未结束
			String starttime=TimeFormat.getStrTime(list.get(position).getWa_starttime());
			// Both raw string times are formatted by TimeFormat.getStrTime and joined with 至.
			String endtime=TimeFormat.getStrTime(list.get(position).getWa_endtime());
			time.setText(starttime+"至"+endtime);

		}
		return v;
	}

}
