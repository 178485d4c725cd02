/*
 * Builds the settings popup and the group lists it shows. The two list builders turn four
 * comma-separated preference strings into index-aligned entries, and initpopupwindow pairs their
 * results by position, so tapping row n shows name n and stores group n as the current one. Other
 * controls toggle push, check for updates, open GuanYuActivity, log out or exit. Two static
 * callbacks must be registered through getCallBack and getOtherCallBack before the logout, exit or
 * row handlers run, because those handlers call them directly.
 */
package com.bririvo.qinghai.linshi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.XiaoquxuanzeAdapter;
import com.bririvo.qinghai.login.LoginActivity;
import com.bririvo.qinghai.personalcenter.GuanYuActivity;
import com.bririvo.qinghai.shouye.MainTabActivity;
import com.bririvo.qinghai.util.MyUtils;
import com.bririvo.qinghai.util.UpdateAppsService;
import com.bririvo.util.PathMap;

import java.util.List;

public class MyPopVoid {
	static mainTabFinishCallBack callBack;
	/**
	 * Appends one PathMap per stored group to list_group and returns that same list, so calling it
	 * twice on one list duplicates entries. Example: identity "7,9" and name "A,B" give two maps,
	 * the first holding 7 and A.
	 */
	public static List<PathMap> xiaoquList_group(SharedPreferences share,List<PathMap> list_group){
		
		
		String _group_arr_identity=share.getString("_group_arr_identity","");
		String _group_arr_name=share.getString("_group_arr_name","");
		String _group_arr_type=share.getString("_group_arr_type","");
		String _group_arr_doorplate=share.getString("_group_arr_doorplate","");
		
		// The four strings must split into the same number of items, aligned by index, or a
		// shorter array throws ArrayIndexOutOfBoundsException. An empty string splits into one
		// empty item, so with nothing stored the loop still adds one entry of empty fields.
		String [] arr_identity=_group_arr_identity.split(",");
		String [] arr_name=_group_arr_name.split(",");
		String [] arr_type=_group_arr_type.split(",");
		String [] arr_doorplate=_group_arr_doorplate.split(",");
		
		
		for (int i = 0; i < arr_identity.length; i++) {
			PathMap map=new PathMap();
			map.put("group_arr_identity", arr_identity[i]);
			map.put("group_arr_name",arr_name[i]);
			map.put("group_arr_type", arr_type[i]);
			map.put("group_arr_doorplate", arr_doorplate[i]);
			list_group.add(map);
		}
		return list_group;
	}
	/**
	 * Appends only the group names, in the same order xiaoquList_group uses, so one row position
	 * indexes both results.
	 */
	public static List<String> xiaoquList_s(SharedPreferences share,List<String> s_list){
		String _group_arr_identity=share.getString("_group_arr_identity","");
		String _group_arr_name=share.getString("_group_arr_name","");
		String _group_arr_type=share.getString("_group_arr_type","");
		String _group_arr_doorplate=share.getString("_group_arr_doorplate","");
		
		String [] arr_identity=_group_arr_identity.split(",");
		String [] arr_name=_group_arr_name.split(",");
		String [] arr_type=_group_arr_type.split(",");
		String [] arr_doorplate=_group_arr_doorplate.split(",");
		
		
		for (int i = 0; i < arr_identity.length; i++) {
			PathMap map=new PathMap();
			map.put("group_arr_identity", arr_identity[i]);
			map.put("group_arr_name",arr_name[i]);
			map.put("group_arr_type", arr_type[i]);
			map.put("group_arr_doorplate", arr_doorplate[i]);
			s_list.add(arr_name[i]);
		}
		return s_list;
	}
	/**
	 * The pop argument is replaced, not reused, so callers must keep the returned window. The
	 * context must be an Activity for the display casts; for example, a 1080 by 1920 display gives
	 * a 980 by 1670 popup.
	 */
	public static PopupWindow  initpopupwindow(PopupWindow pop,final Context context,final List<String> s_list,final List<PathMap> list_group,final SharedPreferences share){
		
		View view = LayoutInflater.from(context).inflate(
				R.layout.activity_set, null);
		pop = new PopupWindow(view, ((Activity)context).getWindowManager()
				.getDefaultDisplay().getWidth()-100, 
				((Activity)context).getWindowManager().getDefaultDisplay().getHeight()-250);
		// 需要设置一下此参数，点击外边可消失
		pop.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击窗口外边窗口消失
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(android.R.style.Animation_Dialog);
		pop.setTouchable(true);
		pop.setFocusable(true);
		pop.setContentView(view);
		
		
		
		// 版本号
		TextView banben = (TextView) view.findViewById(R.id.banbenhao);
		try {
			banben.setText(MyUtils.getVersionName(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 推送开关
			final CheckBox checkBox=(CheckBox)view.findViewById(R.id.check_tuisong);
			// Push counts as on when the key has never been written, and each toggle commits the
			// new state at once.
			boolean ischeck=share.getBoolean("_tuisong_kaiguan",true);
			checkBox.setChecked(ischeck);
			
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
					if(isChecked){
						share.edit().putBoolean("_tuisong_kaiguan",true).commit();
					}else{
						share.edit().putBoolean("_tuisong_kaiguan",false).commit();
					}
				}
			});
		// 更新检查
		view.findViewById(R.id.genxin).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Any exception from the update check is swallowed, so a failed check reports
					// nothing.
					UpdateAppsService.CheckVersionTask.instance().checkNow(context, true);
				} catch (Exception e) {
				}
			}
		});
	
		final Button btn = (Button) view.findViewById(R.id.qiehuan);
		final ListView lv=(ListView)view.findViewById(R.id.xiaoqu_lv);
		// Rows come from s_list while clicks index list_group, so both must be built from the same
		// stored strings.
		final 	XiaoquxuanzeAdapter adapter=new XiaoquxuanzeAdapter(context, s_list);
		lv.setAdapter(adapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// Picking a row collapses the list and copies that group's four fields into the
				// single-group keys that logout and MyDialog clear.
				btn.setText(s_list.get(position));
				lv.setVisibility(View.GONE);
				share.edit().putString("_group_identity",list_group.get(position).getString("group_arr_identity")).commit();
				share.edit().putString("_group_name", list_group.get(position).getString("group_arr_name")).commit();
				share.edit().putString("_group_type", list_group.get(position).getString("group_arr_type")).commit();
				share.edit().putString("_group_doorplate", list_group.get(position).getString("group_arr_doorplate")).commit();
				Toast.makeText(context, "小区切换成功", Toast.LENGTH_SHORT).show();
				// otherCallBack must already be set through getOtherCallBack, or this throws
				// NullPointerException after the new group is saved.
				otherCallBack.setOtherXq(position);
			}
		});
		
		// Starts out showing the current group name; each tap toggles the list between visible and
		// gone.
		btn.setText(share.getString("_group_name", ""));
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(lv.getVisibility()==View.VISIBLE){
					lv.setVisibility(View.GONE);
				}else{
					lv.setVisibility(View.VISIBLE);
				}
			}
		});

		// 关于
		view.findViewById(R.id.guanyu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,GuanYuActivity.class);
				context.startActivity(intent);
			}
		});
		// 注销
		view.findViewById(R.id.zhuxiao).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(context, "注销成功", Toast.LENGTH_SHORT).show();
				// Clears the same keys as MyDialog, then starts MainTabActivity, calls the
				// registered callback, and only then starts LoginActivity; callBack must already
				// be set.
				share.edit().putString("_token", "").commit();
				share.edit().putString("_group_arr_identity", "").commit();
				share.edit().putString("_group_arr_name", "").commit();
				share.edit().putString("_group_arr_type", "").commit();
				share.edit().putString("_group_arr_doorplate", "").commit();

				share.edit().putString("_group_identity", "").commit();
				share.edit().putString("_group_name", "").commit();
				share.edit().putString("_group_type", "").commit();
				share.edit().putString("_group_doorplate", "").commit();
				
				Intent intent=new Intent(context,MainTabActivity.class);
				context.startActivity(intent);
				
				callBack.mainTabFinish();
				
				Intent intent2=new Intent(context,LoginActivity.class);
				context.startActivity(intent2);
				
			}
		});
		// 退出
		view.findViewById(R.id.tuichu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(context, "退出系统", Toast.LENGTH_SHORT).show();
				// Starts MainTabActivity before calling mainTabFinish, which also needs callBack
				// to be set.
				Intent intent=new Intent(context,MainTabActivity.class);
				context.startActivity(intent);
				callBack.mainTabFinish();
			}
		});
		
		return pop;
	}
	

	public interface mainTabFinishCallBack {
		void mainTabFinish();
	}//MainTabActivity finish信息接口
	/**
	 * Only one receiver is held at a time; a later registration replaces the earlier one for every
	 * popup.
	 */
	public static void getCallBack(mainTabFinishCallBack Letaback) {
		callBack = Letaback;
	}//获得接口对象
	static OtherChooseXqCallBack otherCallBack;//接口对象
	public static void getOtherCallBack(OtherChooseXqCallBack otherLetaback) {
		MyPopVoid.otherCallBack = otherLetaback;
	}//获得接口对象
	public  interface OtherChooseXqCallBack{
		public void setOtherXq(int index);
	}
}
