/*
 * Shows a server-supplied list of selectable entries and hands the chosen names and id back to the
 * calling screen as its result. onCreate starts a loading animation, then findView binds the
 * views, reads the stored token and popup data from SharedPreferences and calls getinfo. getinfo
 * fills list and builds the adapter on it, so select-all and confirm depend on that request having
 * succeeded. Confirm reads the selection back from the adapter and returns it through the
 * launching intent.
 */
package com.bririvo.qinghai.zaixianguanli;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.FaBuFanWeiAdapger;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.util.PathMap;
import com.bririvo.widget.RefreshAndReadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择自圈子
 */
public class FabufanweiActivity extends BaseActivityNew {
	// 声明控件
	private Button btn_back, btn_set;
	private Button btn_selectAll, btn_ok;
	private RefreshAndReadMoreListView lv;
	private TextView tv_title;
	/**
	 * Rows from the response's show_data; the adapter wraps this same list, and select-all
	 * iterates its indices.
	 */
	private List<PathMap> list=new ArrayList<PathMap>();
	private String street_id = "";
	private int page_size = 20;
	private int p = 1;

	// 其他属性
	private PopupWindow pop;
	private SharedPreferences sp;
	private ImageView imageViewanim;
	private FaBuFanWeiAdapger adapter;
	private String token;
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>();
	private List<Integer> mListSelected = new ArrayList<Integer>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_manager_fanwei_select);
		imageViewanim = (ImageView) this.findViewById(R.id.animimageview);
		imageViewanim.setVisibility(View.VISIBLE);
		MyAnim anim=new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		findView();
		setListeners();
	}

	private void setListeners() {
		// 返回
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				// Uses the same result code 0 as confirm, so only the presence of the street
				// extras tells the caller a choice was made.
				setResult(0, intent);
				finish();
			}
		});
		// 弹出右面菜单
		btn_set.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.showAsDropDown(v);
			}
		});
		// 选中所有
		btn_selectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapter != null) {
					for (int i = 0; i < list.size(); i++) {
						// Selection lives in the adapter's static getIsSelected map keyed by row
						// position, e.g. 3 rows set keys 0, 1 and 2 to true.
						FaBuFanWeiAdapger.getIsSelected().put(i, true);
					}
					adapter.notifyDataSetChanged();
				}
			}

		});
		// 确认
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before getinfo succeeds the adapter is still null, so the calls below throw; the
				// catch swallows it and finish still runs without a result being set.
				try {
					Intent intent = getIntent();
					List<String> list_street=adapter.getList_street();
					String street_id=adapter.getStreet_id();
					Log.v("选择的小区", list_street.size()+"");
					Log.v("选择的小区ID", street_id);
					String[] street_name = new String[list_street.size()];
					if (list_street.size()==0||list_street==null) {
						Toast.makeText(FabufanweiActivity.this, "没有自圈子", Toast.LENGTH_LONG).show();
						// Returning here skips the finish below, so the screen stays open for the
						// user to choose again.
						return ;
					}else{
					for (int i = 0; i < street_name.length; i++) {
						street_name[i] = list_street.get(i);
					}
					intent.putExtra("street_name", street_name);
					// This street_id is the adapter's value held in a local that shadows the
					// field.
					intent.putExtra("street_id", street_id);
					setResult(0, intent);
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after a successful result or a caught exception, but not after the
				// empty-selection return.
				finish();
			}
		});
	}

	//获取圈子范围
	private void getinfo() {
		   PathMap params = Common.getArgs(this);
		    params.put("token", token);
			HttpKit.create().get(this, "/Client/SBBSList/addStreet/alt/json", params, new HttpPathMapResp() {
				@Override
				public void success(PathMap result) {
					Log.i("getinfo", "圈子范围"+result);
					// When show_data is absent, list and adapter stay untouched and only a toast
					// is shown.
					if(null != result.getList("show_data", PathMap.class)){
						  List<PathMap> l1 = result.getList("show_data", PathMap.class);
							// Appends rather than replaces; getinfo is only called once, from
							// findView, so list starts empty.
							list.addAll(l1);
							adapter=new FaBuFanWeiAdapger(FabufanweiActivity.this,list);
							lv.setAdapter(adapter);
							adapter.notifyDataSetChanged();
					}else{
						showToastMessage("暂无数据");
					}
					// The loading animation is hidden on both success branches and on failure.
					imageViewanim.setVisibility(View.GONE);
				}
				@Override
				public void fail(HttpError error) {
					imageViewanim.setVisibility(View.GONE);
					showToastMessage(error.getMessage());
				}
			});
		}
	private void findView() {
		// 绑定控件
		sp = Common.getSharedPreferences(this);
		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_selectAll = (Button) findViewById(R.id.btn_selectAll);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv = (RefreshAndReadMoreListView) findViewById(R.id.lv);
		tv_title.setText("选择发布范围");
		// Popup data must be loaded before the popup is built, and pop must exist before btn_set
		// is clicked.
		list_group = MyPopVoid.xiaoquList_group(sp, list_group);
		s_list = MyPopVoid.xiaoquList_s(sp, s_list);
		// 弹出右边菜单
		pop = MyPopVoid.initpopupwindow(pop, this, s_list, list_group,sp);
		//正文显示列表
		token = sp.getString("_token", "");
		// adapter is still null at this point; the real adapter is attached in getinfo's success
		// callback.
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
			}
		});
		getinfo();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without calling setResult, unlike btn_back, and the event is still passed
		// to the superclass.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
