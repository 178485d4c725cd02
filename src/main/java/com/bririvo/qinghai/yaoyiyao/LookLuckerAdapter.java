/*
 * Adapts the list of Lucker records to the item_lucker row layout for the winners screen. Each row
 * shows the prize name and the winner's name. The phone number is shown masked in two text views.
 */
package com.bririvo.qinghai.yaoyiyao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririvo.qinghai.R;

import java.util.List;

public class LookLuckerAdapter extends BaseAdapter {
	
	private List<Lucker> list;
	private Context con;
	public LookLuckerAdapter(Context con,List<Lucker> list) {
		this.con=con;
		this.list=list;
	}

	@Override
	public int getCount() {
		// Counts the shared list that LookLuckerActivity fills before it attaches this adapter.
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
	public View getView(int arg0, View arg1, ViewGroup arg2) {
				// A new row view is inflated on every call, and the recycled view in arg1 is not
				// used.
				View v=LayoutInflater.from(con).inflate(R.layout.item_lucker, null);
				TextView jiangpin=(TextView) v.findViewById(R.id.tv_jiangpin);
				TextView lucker=(TextView) v.findViewById(R.id.tv_lucker);
				TextView zjzzhanghao=(TextView) v.findViewById(R.id.tv_zhongjiangzhanghao);
				TextView zhongjiangzhephonenumber=(TextView) v.findViewById(R.id.tv_zhongjiangphonenumber);
				Lucker lucker2=list.get(arg0);
				jiangpin.setText(lucker2.getWr_wp_name());
				lucker.setText(lucker2.getWr_uname());
				String phone=lucker2.getWr_tel();
				// 隐藏手机号中间四位
				String phone1=phone==null?"":phone;
				// Numbers of 11 or more characters keep the first three and characters 7 to 10.
				// For example, "12345678901" becomes "123****8901", and any characters after the
				// eleventh are dropped. Shorter or null numbers are shown unchanged, or as an
				// empty string for null.
				if(phone1.length()>=11){
					phone1=phone.substring(0,3)+"****"+phone.substring(7, 11);
				}
				zjzzhanghao.setText(phone1);
				zhongjiangzhephonenumber.setText(phone1);
				
				return v;
	}

}
