/*
 * Shows prize records as rows with the prize name, level, win time and a claim-status label. Each
 * getView call inflates a new row, and changData swaps the backing list. The status label comes
 * from getWr_is(). For unclaimed prizes it also depends on isOutOfDate, which compares the overdue
 * day with today.
 */
package com.bririvo.qinghai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.TimeFormat;
import com.bririvo.qinghai.yaoyiyao.JiangPinDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class JiangPinListAdapter extends BaseAdapter{

	private Context con;
	private List<JiangPinDetail> list;
	public JiangPinListAdapter(Context con,List<JiangPinDetail> list)
	{
		this.con = con;
		this.list = list;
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
		View v = LayoutInflater.from(con).inflate(R.layout.item_jiangpinlist, null);
		TextView name = (TextView) v.findViewById(R.id.tv_jiangpinname);
		TextView level = (TextView) v.findViewById(R.id.tv_jiangpinlevel);
		TextView time = (TextView) v.findViewById(R.id.tv_jiangpintime);
		Log.i("getinfo", "奖品列表：：：：："+list);
		JiangPinDetail data = list.get(position);
		name.setText("奖品名称："+data.getWr_wp_name());
		level.setText("奖品等级："+data.getWr_sort());
		String timestr=TimeFormat.getStrTime(data.getWr_time());
		time.setText("中奖时间："+timestr);
		TextView lingqu=(TextView) v.findViewById(R.id.tv_lingqu);
		// "1" means unclaimed, so the label first reads unclaimed in green. It is then overwritten
		// with expired if the overdue day has passed, and the green colour stays. Any other value
		// reads claimed in black.
		if(data.getWr_is().equals("1"))
		{
			lingqu.setText("未领取");
			lingqu.setTextColor(Color.parseColor("#81cc19"));
			if(isOutOfDate(data.getWr_overdue(),new Date()))
			{
				lingqu.setText("已过期");
			}
		}else
		{
			lingqu.setText("已领取");
			lingqu.setTextColor(Color.parseColor("#000000"));
		}
		return v;
	}
	
	/**
	 * Only replaces the reference and notifies no observers, so the list redraws only after
	 * notifyDataSetChanged is called.
	 */
	public void changData(List<JiangPinDetail> list)
	{
		this.list = list;
	}
	
	private boolean isOutOfDate(String dateTime,Date time)
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
	     
	    // Formatting now as yyyy-MM-dd and parsing it back drops the time of day, so nowdate
	    // becomes midnight today.
	    String dateString = formatter.format(time); 
	    Date nowdate = null;
		try {
			nowdate = formatter.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    Date endDate = null;
	    if(dateTime!=null&&!"".equals(dateTime))
	    {
		    try {
				endDate = formatter.parse(dateTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
	    }
		// Only a strictly earlier day counts. An overdue day of yesterday gives true and today
		// gives false. A null, empty or unparsable value leaves endDate null and gives false.
		return endDate != null && endDate.before(nowdate);
	}

}
