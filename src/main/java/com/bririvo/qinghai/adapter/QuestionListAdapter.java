/*
 * Binds a list of PathMap records to survey rows, each showing a title and either its survey
 * period or an expired notice. getView inflates or recycles a row, then compares today's date with
 * the record's BHDTime and EHDTime fields as eight-digit integers to choose the text. The other
 * adapter methods read straight from the constructor's list, and item ids are simply positions.
 */
package com.bririvo.qinghai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvo.qinghai.R;
import com.bririvo.util.PathMap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QuestionListAdapter extends BaseAdapter{
	
	private List<PathMap> list;
	private LayoutInflater inflater;
	private Holder holder=null;

	public QuestionListAdapter(Context context, List<PathMap> list) {
		this.list = list;
		inflater=LayoutInflater.from(context);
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

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row caches its two TextViews in a Holder stored as the view's tag, and recycled
		// rows fetch it back instead of searching the layout again.
		if(convertView==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.item_question_list, null);
			holder.title=(TextView)convertView.findViewById(R.id.title);
			holder.time=(TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		holder.title.setText(list.get(position).getString("title"));
		final SimpleDateFormat format =new SimpleDateFormat("yyyy/MM/dd");
		Log.i("getinfo", "调查问卷时间：："+list.get(0).getString("BHDTime"));
		Log.i("getinfo", "调查问卷时间22：："+list.get(0).getString("EHDTime"));
		Date currentTime = new Date(System.currentTimeMillis());
			// Stripping the slashes turns today into a yyyyMMdd string; each part is fixed width
			// and most significant first, so comparing the parsed integers orders dates
			// chronologically.
			String TimeNow = format.format(currentTime).replace("/", "").trim();
			Log.i("getinfo", "获取当前时间"+TimeNow);
			String time=TimeNow.replace("-", "").trim();
			int time1 = Integer.parseInt(time);
			// The stored times must be dash-separated, zero-padded dates with nothing else in
			// them, or parseInt throws NumberFormatException.
			String beginTime=list.get(position).getString("BHDTime").replace("-", "").trim();
			int begintime=Integer.parseInt(beginTime);
			String endTime=list.get(position).getString("EHDTime").replace("-", "").trim();
			int endtime=Integer.parseInt(endTime);
			// Both ends are inclusive, so a survey still shows its period on its last day.
			if(begintime<=time1&&time1<=endtime){
				holder.time.setText("调查时间："+list.get(position).getString("BHDTime")+"至"+list.get(position).getString("EHDTime"));
			}else{
				holder.time.setText("该问卷已过期");
			}
		return convertView;
	}
	


	private static class Holder {
		private TextView title,time;
		
	}





}
