/*
 * Queries water, electricity, gas and management fees for a year and month from
 * "/BusinessCenter/OwnerCost/show/alt/json". onCreate reads the token, street identity and
 * community name from shared preferences. It derives the current year and month from
 * TimeFormat.getStringDateShort, shows them on the year and month buttons, and requests that month
 * through getNowInfo. The year and month popups only change the button text. The commit button
 * calls getInfo, which sends whatever the buttons show, and both requests write the fees into the
 * text views, or zeros on failure.
 */
package com.bririvo.qinghai.shouye;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.FeiyongYearAdapter;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.TimeFormat;
import com.bririvo.util.PathMap;

import java.util.ArrayList;
import java.util.List;

/**
 *生活一点通，费用查询功能
 **/
public class FeiyongchaxunActivity extends BaseActivityNew {
	private Button btn_set, btn_back;
	private TextView title;
	private PopupWindow pop,pop_year,pop_month;
	private SharedPreferences preferences,share;
	private TextView tv_date,tv_shui,tv_dian,tv_qi,tv_wuye,tv_xiaoqu;
	/**
	 * nowMonth is kept without a leading zero, so it matches the month text that the month popup
	 * writes.
	 */
	private String month,year,nowMonth,token,street_identity;
	private Button btn_year,btn_month,btn_commit;
	private ImageView imageViewanim;
	private int nowYear;
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feiyongchaxun_layout);
		imageViewanim=(ImageView)findViewById(R.id.animimageview);
		MyAnim anim=new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("费用查询");
		preferences=Common.getSharedPreferences(FeiyongchaxunActivity.this);
		btn_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.showAsDropDown(v);
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences, s_list);
		pop = MyPopVoid.initpopupwindow(pop, FeiyongchaxunActivity.this, s_list, list_group, preferences);
		share = Common.getSharedPreferences(getApplicationContext());
		token = share.getString("_token", "");
		street_identity = share.getString("_group_identity", "");
		btn_year=(Button)findViewById(R.id.feiyongchaxun_year);
		btn_month=(Button)findViewById(R.id.feiyongchaxun_month);
		btn_commit=(Button)findViewById(R.id.feiyongchaxun_commit);
		btn_year.setOnClickListener(click);
		btn_month.setOnClickListener(click);
		btn_commit.setOnClickListener(click);
		// Takes characters 0–4 of the date string as the year and 5–7 as the month. When the month
		// digits are "03", character 5 is "0", so nowMonth becomes "3"; for "11" it stays "11".
		nowYear=Integer.parseInt(TimeFormat.getStringDateShort().substring(0, 4));
		if(TimeFormat.getStringDateShort().substring(5, 6).equals("0")){
			nowMonth=(TimeFormat.getStringDateShort().substring(6, 7));
		}else{
			nowMonth=TimeFormat.getStringDateShort().substring(5, 7);
		}
		btn_year.setText(nowYear+"");
		btn_month.setText(nowMonth);
		tv_date=(TextView)findViewById(R.id.feiyongchaxun_tv_date);
		tv_shui=(TextView)findViewById(R.id.feiyongchaxun_shui);
		tv_dian=(TextView)findViewById(R.id.feiyongchaxun_dian);
		tv_qi=(TextView)findViewById(R.id.feiyongchaxun_qi);
		tv_xiaoqu=(TextView)findViewById(R.id.feiyongchaxun_xiaoqu);
		tv_xiaoqu.setText(share.getString("_group_name", "")+"水电气费查询系统");
		tv_date.setText(nowYear+"-"+nowMonth);
		tv_wuye=(TextView)findViewById(R.id.feiyongchaxun_wuye);
		getNowInfo();
		// pop_year and pop_month are only assigned here; the year and month button listeners rely
		// on them being built within onCreate, before any tap.
		popYear();
		popMonth();
	
	}
	/**
	 * 获得本月信息
	 */
	private void getNowInfo() {
			// Sends the integer nowYear together with the string nowMonth. Success reads
			// "show_data" without a null check and writes each fee with a "¥ " prefix.
			PathMap args = Common.getArgs(FeiyongchaxunActivity.this);
			args.put("year", nowYear);
			args.put("month", nowMonth);
			args.put("street_identity", street_identity);
			args.put("token", token);
			HttpKit.create().get(FeiyongchaxunActivity.this, "/BusinessCenter/OwnerCost/show/alt/json", args, new HttpPathMapResp(){
				@Override
				public void success(PathMap result) {
					Log.i("getinfo", ""+result);
					PathMap show_data = result.getPathMap("show_data");
					tv_date.setText(show_data.getString("year")+"-"+show_data.getString("month"));
					tv_shui.setText("¥ "+show_data.getString("water_cost"));
					tv_dian.setText("¥ "+show_data.getString("electricity_cost"));
					tv_qi.setText("¥ "+show_data.getString("gas_cost"));
					tv_wuye.setText("¥ "+show_data.getString("manage_cost"));	
					imageViewanim.setVisibility(View.GONE);
				}
				@Override
				public void fail(HttpError result) {
					Log.i("getinfo", "失败方法：：："+result);
					// Both branches show the same text, through Toast when the server message
					// equals "暂数据无费用" and through showToastMessage otherwise; the fees then reset
					// to "¥ 0".
					if(result.getMessage().equals("暂数据无费用")){
						Toast.makeText(getApplicationContext(), "本月无费用数据", Toast.LENGTH_SHORT).show();
					}else{
						showToastMessage("本月无费用数据");
					}
					tv_shui.setText("¥ 0");
					tv_dian.setText("¥ 0");
					tv_qi.setText("¥ 0");
					tv_wuye.setText("¥ 0");
					imageViewanim.setVisibility(View.GONE);
				}
			});	
	}
	/**
	 * 获取数据
	 */
	private void getInfo() {
			// The year and month are read from the button text, for example "2015" and "7",
			// because the popups write bare numbers without the 年/月 suffix.
			year=btn_year.getText().toString();
			month=btn_month.getText().toString();
			PathMap args = Common.getArgs(FeiyongchaxunActivity.this);
			args.put("year", year);
			args.put("month", month);
			args.put("street_identity", street_identity);
			args.put("token", token);
			HttpKit.create().get(FeiyongchaxunActivity.this, "/BusinessCenter/OwnerCost/show/alt/json", args, new HttpPathMapResp(){
				@Override
				public void success(PathMap result) {
					Log.i("getinfo", ""+result);
					PathMap show_data = result.getPathMap("show_data");
					tv_date.setText(show_data.getString("year")+"-"+show_data.getString("month"));
					tv_shui.setText("¥ "+show_data.getString("water_cost"));
					tv_dian.setText("¥ "+show_data.getString("electricity_cost"));
					tv_qi.setText("¥ "+show_data.getString("gas_cost"));
					tv_wuye.setText("¥ "+show_data.getString("manage_cost"));
					imageViewanim.setVisibility(View.GONE);
				}
				@Override
				public void fail(HttpError result) {
					// Unlike getNowInfo, failure here shows the server message, clears the date
					// and writes "0" without the "¥ " prefix.
					Log.i("getinfo", "失败方法：："+result);
					Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
					tv_date.setText("");
					tv_shui.setText("0");
					tv_dian.setText("0");
					tv_qi.setText("0");
					tv_wuye.setText("0");
					imageViewanim.setVisibility(View.GONE);
				}
			});	
	}
	/**
	 * One listener serves all three buttons and dispatches on the view id; only commit sends a
	 * request.
	 */
	View.OnClickListener click=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.feiyongchaxun_year:
				pop_year.showAsDropDown(v);
				break;
			case R.id.feiyongchaxun_month:
				pop_month.showAsDropDown(v);
				break;
			case R.id.feiyongchaxun_commit:
				getInfo();
				break;
			}
		}
	};
	////////////////////////年份///////////////
	private void popYear() {
			 // Builds the year popup; a background drawable together with outside-touchable and
			 // focusable settings lets a tap outside, or the back key, close it.
			 View view = LayoutInflater.from(this).inflate(R.layout.feiyong_item,		
						null);
				pop_year = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,			
						ViewGroup.LayoutParams.WRAP_CONTENT);							
				pop_year.setBackgroundDrawable(new BitmapDrawable());				
				pop_year.setOutsideTouchable(true);									
				pop_year.setAnimationStyle(android.R.style.Animation_Dialog);		
				pop_year.setTouchable(true);										
				pop_year.setFocusable(true);										
				pop_year.setContentView(view);										
		        ListView lv=(ListView)view.findViewById(R.id.feiyong_lv);
		         FeiyongYearAdapter adapter=new FeiyongYearAdapter(getApplicationContext(),getYearList());
		         lv.setAdapter(adapter);
			     lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The year list runs in descending order, so position maps to nowYear
						// minus position; position 0 is nowYear and position 2 is two years
						// earlier.
						btn_year.setText((nowYear-position)+"");
						pop_year.dismiss();
					}
				});
	}
	private List<String> getYearList() {
		List<String> list=new ArrayList<String>();
		// Produces nowYear−1970+1 entries from nowYear down to 1970; for nowYear 2000 that is 31
		// entries, "2000年" through "1970年".
		for(int i=0;i<nowYear-1970+1;i++){
			list.add((nowYear-i)+"年");
		}
		return list;
	}
	//////////////////////月份/////////////
	private void popMonth() {
		 View view = LayoutInflater.from(this).inflate(R.layout.feiyong_item,		
					null);
			pop_month = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,			
					ViewGroup.LayoutParams.WRAP_CONTENT);							
			pop_month.setBackgroundDrawable(new BitmapDrawable());				
			pop_month.setOutsideTouchable(true);									
			pop_month.setAnimationStyle(android.R.style.Animation_Dialog);		
			pop_month.setTouchable(true);										
			pop_month.setFocusable(true);										
			pop_month.setContentView(view);										
	        ListView lv=(ListView)view.findViewById(R.id.feiyong_lv);
	         FeiyongYearAdapter adapter=new FeiyongYearAdapter(getApplicationContext(),getMonthList());
	         lv.setAdapter(adapter);
		     lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Positions 0–11 map to months 1–12, matching the "1月"…"12月" entries from
					// getMonthList.
					btn_month.setText((position+1)+"");
					pop_month.dismiss();
				}
			});
}
	/**
	 * Reuses FeiyongYearAdapter for the twelve month labels, so both popups share the same item
	 * layout.
	 */
	private List<String> getMonthList() {
		List<String> list=new ArrayList<String>();
		for(int i=0;i<12;i++){
			list.add((i+1)+"月");
		}
		return list;
	}
	
}
