/*
 * Shows the goods list for one g_m_id in a grid and opens a detail screen on tap. onCreate reads
 * g_m_id from the arguments, onActivityCreated starts the request, and the asynchronous response
 * fills sjData and binds the adapter and click listener. On success or failure the host is cast to
 * ShangChengDetail and setImageState is called, so this fragment only works inside that activity.
 */
package com.bririvo.qinghai.shangcheng2qi.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.NewFragment;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shangcheng2qi.ShangChengDetail;
import com.bririvo.qinghai.shangcheng2qi.ShangPinXiangQingActivity;
import com.bririvo.qinghai.shangcheng2qi.adapter.ShangPinDetailAdapter;
import com.bririvo.util.PathMap;

import java.util.List;

/**
 * 商家商品列表的fragment
 * 
 *
 */
public class ShangPinDetailFragment extends NewFragment {
	GridView gv;
	/**
	 * Set only in the success callback; the click listener indexes it by grid position, so it must
	 * stay the list the adapter was given.
	 */
	List<PathMap> sjData;
	
	
	String g_m_id;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getData();
		
	}
	@SuppressLint("NewApi") // 获取数据
	private void getData() {
		// 跟服务器沟通请求数据
		PathMap pm = new PathMap();
		// Asks for a single page of up to 200 items; anything past the 200th is not loaded.
		pm.put("page_size", 200);
		pm.put("page",1);
		pm.put("m_id",g_m_id);
		// 获取
		HttpKit.create().post(getActivity(), "/ShoppingMall/Goods/lst_mht",pm, new HttpPathMapResp() {
					@Override
					public void success(PathMap result) {
						// The response can arrive after detach, when getActivity returns null;
						// returning here avoids touching a missing activity.
						if (getActivity() == null) {
							return;
						}
						// 处理结果
						Log.i("wb", result.toString());

						PathMap map=result.getPathMap("show_data");
						sjData = map.getList("list", PathMap.class);
						gv = (GridView) getActivity().findViewById(R.id.shangpin_gv);
						if (gv != null) {
							gv.setAdapter(new ShangPinDetailAdapter(getActivity(),sjData));
						}

						// gridview设置点击监听
						if (gv != null) gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
								Intent intent = new Intent(getActivity(),
										ShangPinXiangQingActivity.class);
								// arg2 is the tapped position; the third cell reads sjData.get(2).
								intent.putExtra("g_id",sjData.get(arg2).getString("g_id"));
								intent.putExtra("g_m_id", sjData.get(arg2).getString("g_m_id"));
								startActivity(intent);

							}
						});
						
						ShangChengDetail activity = (ShangChengDetail)getActivity();
						activity.setImageState();

					}

					@Override
					public void fail(HttpError result) {
						if (getActivity() == null) {
							return;
						}
						ShangChengDetail activity = (ShangChengDetail)getActivity();
						activity.setImageState();
						
					}
				});
	}
	
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Read before super.onCreate so getData has it; the fragment must be created with a Bundle
		// holding g_m_id.
		g_m_id = (String) getArguments().getString("g_m_id");
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.shangpin_detail,
				null);
	}




}
