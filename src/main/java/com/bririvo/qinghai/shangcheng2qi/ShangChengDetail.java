/*
 * Hosts a two-page ViewPager: a product fragment given g_m_id and a merchant fragment given
 * m_u_id, both taken from intent extras. Tapping a tab label and swiping both update which label
 * is highlighted red. A static image view holds the loading animation, so setImageState can hide
 * it from outside the activity.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvo.qinghai.NewFragment;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shangcheng2qi.fragment.ShangPinDetailFragment;
import com.bririvo.qinghai.shangcheng2qi.fragment.ShangjiaDetailFragment;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.util.PathMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城详情主页界面
 */
public class ShangChengDetail extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	Button btn_back, btn_set,btn_sc_back;
	TextView tv_title, shangpinTV, shangjiaTV;
	private ViewPager vp;
	private List<NewFragment> listDetail;// 碎片集合
	private List<PathMap> sjData;
	/**
	 * Both come from intent extras and may be null, and they are passed on to the fragments
	 * unchanged.
	 */
	String g_m_id, m_u_id;// 商品id，商家id
	String ts = "fff";
	/**
	 * Static and reassigned in each instance's initViews, so it refers to the most recently
	 * created instance's view.
	 */
	public static ImageView imageViewanim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangcheng_detail);
		g_m_id = getIntent().getStringExtra("g_m_id");
		m_u_id = getIntent().getStringExtra("m_u_id");
		Log.i("wb", "g_m_id" + g_m_id);
		Log.i("wb", "m_u_id" + m_u_id);
		// Views must exist before initObjects builds the pager, and listeners are attached last,
		// once the adapter is in place.
		initViews();
		initObjects();
		initListeners();
	}

	private void initViews() {
		this.imageViewanim = ((ImageView) findViewById(R.id.animimageview));
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setBackgroundResource(R.drawable.shangcheng_back);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("商家详情");
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_set.setVisibility(View.INVISIBLE);
		shangpinTV = (TextView) findViewById(R.id.shangpindetail);
		shangjiaTV = (TextView) findViewById(R.id.shangjiadetail);
		vp = (ViewPager) findViewById(R.id.shangpin_viewpager);
	}

	@SuppressLint("NewApi")
	private void initObjects() {
		// The insertion order fixes the page indices: 0 is product details and 1 is merchant
		// details.
		listDetail = new ArrayList<NewFragment>();
		ShangPinDetailFragment scdf = new ShangPinDetailFragment();// 商品碎片详情
		Bundle shangpinBundle = new Bundle();
		shangpinBundle.putString("g_m_id", g_m_id);
		scdf.setArguments(shangpinBundle);

		ShangjiaDetailFragment sjdf = new ShangjiaDetailFragment();
		Bundle shangjiaBundle = new Bundle();
		shangjiaBundle.putString("m_u_id", m_u_id);
		sjdf.setArguments(shangjiaBundle);
		listDetail.add(scdf);
		listDetail.add(sjdf);
		MyDetailAdapter adapter = new MyDetailAdapter(
				getSupportFragmentManager());
		vp.setAdapter(adapter);
		// Page 0 is selected at start, so its label is highlighted first.
		shangpinTV.setTextColor(getResources().getColor(R.color.color_red));

		// 判断条目
		ts = getIntent().getStringExtra("tousu");
		// A missing "tousu" extra is normalised to an empty string, so the equals checks below
		// cannot throw.
		if (ts == null) {
			ts = "";
		}
		if (!"".equals(ts))
			if (ts.equals("tousu")) {
				this.vp.setCurrentItem(2);
				setToDefault();
			}

	}

	private void initListeners() {
		btn_back.setOnClickListener(this);
		shangpinTV.setOnClickListener(this);
		shangjiaTV.setOnClickListener(this);
		vp.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.shangpindetail:
			vp.setCurrentItem(0);
			setToDefault();
			shangpinTV.setTextColor(getResources().getColor(R.color.color_red));
			break;
		case R.id.shangjiadetail:
			tv_title.setText("商家详情");
			vp.setCurrentItem(1);
			setToDefault();
			shangjiaTV.setTextColor(getResources().getColor(R.color.color_red));
			break;
		}
	}

	/**
	 * Resets both labels to black; callers then recolour the active one red.
	 */
	public void setToDefault() {
		shangpinTV.setTextColor(getResources().getColor(R.color.color_black));
		shangjiaTV.setTextColor(getResources().getColor(R.color.color_black));
	}

	class MyDetailAdapter extends FragmentPagerAdapter {

		public MyDetailAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int location) {

			NewFragment fragment = null;
			// The fragments are created once in initObjects and returned by position, never built
			// here.
			fragment = listDetail.get(location);
			return fragment;
		}

		@Override
		public int getCount() {
			return listDetail.size();
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// arg0 is the index of the leftmost visible page, so while dragging from page 0 toward
		// page 1 the product label stays red until page 1 fully settles.
		this.setToDefault();
		switch (arg0) {
		case 0:
			this.shangpinTV.setTextColor(getResources().getColor(
					R.color.color_red));
			break;
		case 1:
			this.shangjiaTV.setTextColor(getResources().getColor(
					R.color.color_red));
			break;
		case 2:
			tv_title.setText("投诉建议");
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageSelected(int arg0) {

	}
	/**
	 * Works only after some instance's initViews has set imageViewanim; before that the static
	 * field is null.
	 */
	public static void setImageState(){
		imageViewanim.setVisibility(View.GONE);
	}
}
