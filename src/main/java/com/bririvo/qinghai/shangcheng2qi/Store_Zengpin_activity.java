/*
 * Shows one promotion's goods and free-gift items, parsed by Gson from the JSON passed in the
 * intent extra "data", and lays out the list and price fields by its aty_type, "kunbang" or
 * "zengpin". onCreate parses the JSON, and initviews then builds the list adapter, fills the price
 * fields and fills the static idlist with one default attribute string per item. createPop opens a
 * bottom popup with one item's attributes, and confirming it replaces that item's idlist entry and
 * writes the choice into the caller's TextView. The buy button hands the raw JSON string to
 * Goumaipopu.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shangcheng2qi.adapter.ZenPingShuXingAdapter;
import com.bririvo.qinghai.shangcheng2qi.adapter.ZengPinListAdapter;
import com.bririvo.qinghai.shangcheng2qi.adapter.Zengpinadapter;
import com.bririvo.qinghai.shangcheng2qi.bean.ActivityDetailInfo;
import com.bririvo.qinghai.shangcheng2qi.bean.Attr;
import com.bririvo.qinghai.shangcheng2qi.bean.Aty_goods;
import com.bririvo.qinghai.shangcheng2qi.bean.Aty_zengpin;
import com.bririvo.qinghai.shangcheng2qi.bean.GoodsDetailInfo;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//活动赠品界面
public class Store_Zengpin_activity extends BaseActivityNew implements View.OnClickListener{
	private Button buttonback;
	private TextView textViewtitle;
	private TextView textViewyouhui;
	private TextView textViewheji;
	private TextView textViewgoumai;
	private ListView listView;
	/**
	 * Gift items of the promotion; the list and idlist are built from these when type is
	 * "zengpin".
	 */
	private List<Aty_zengpin> aty_zengpins;
	/**
	 * Goods of the promotion; the list and idlist are built from these when type is "kunbang", and
	 * in gift mode the first one's price is the total.
	 */
	private List<Aty_goods> aty_goods;
	private List<Map<String, String>> maplist;
	private ZengPinListAdapter zengpinadapter;
	Goumaipopu goumaipopu;
	RequestParams params=new RequestParams();
	private TextView textView;
	private Button buttonset;
	private RelativeLayout layout;
	ImageView imageViewam;
	private TextView zengpin_youhuijiage;
	boolean is=false;
	private PopupWindow popwindow;
	private static GoodsDetailInfo good;
	/**每个商品已选属性描述**/
	public static List<String> idlist;
	/**
	 * Id of the view that opened the purchase popup, passed to Goumaipopu.createpopu.
	 */
	public int tempView;
	ActivityDetailInfo info;
	String strings;
	/**
	 * Overwritten in onCreate by info.getAty_type(); if that returns null, the type.equals calls
	 * in initviews throw NullPointerException.
	 */
	String type="";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zengpinleibiao_layout);
		goumaipopu=new Goumaipopu(this);
		strings=getIntent().getStringExtra("data");
		info=(new Gson()).fromJson(strings, ActivityDetailInfo.class);
		type=info.getAty_type();
		Log.i("getinfo", "type::::::::::"+type);
	aty_zengpins=info.getAty_zengpin();
	aty_goods=info.getAty_goods();
	// idlist is static, so it is recreated here to drop entries from an earlier screen; this must
	// happen before initviews, which appends to it.
	idlist=new ArrayList<String>();
	Log.i("getinfo", "活动赠品列表：：："+info);
	Log.i("getinfo", "活动赠品列表：goods：："+aty_goods);
	// initviews reads info, type and both lists set above, and addonclick must follow it because
	// it uses buttons that initviews finds.
	initviews();
	addonclick();
	}






	private void addonclick() {
		buttonback.setOnClickListener(this);
		textViewgoumai.setOnClickListener(this);

	}






	private void initviews() {
		zengpin_youhuijiage=(TextView) findViewById(R.id.zengpin_youhuijiage);
		layout=(RelativeLayout) findViewById(R.id.zengpin_youhui);
		textView=(TextView) findViewById(R.id.zengpin_zhekou);
		buttonset=(Button) findViewById(R.id.btn_set);
		buttonset.setVisibility(View.GONE);
		imageViewam=(ImageView) findViewById(R.id.animimageview);
		imageViewam.setVisibility(View.GONE);
		buttonback=(Button) findViewById(R.id.btn_back);
		textViewtitle=(TextView) findViewById(R.id.tv_title);
		textViewtitle.setText(getIntent().getStringExtra("title"));
		listView=(ListView) findViewById(R.id.zengpinleibiao);
		textViewheji=(TextView) findViewById(R.id.zengpinheji_number);
		textViewheji.setText(info.getAty_price());
		textViewyouhui=(TextView) findViewById(R.id.zengpin_youhuinumber);
		textViewgoumai=(TextView) findViewById(R.id.zengpin_goumai);
		float youhuijiage=0;
		// A type other than "kunbang" or "zengpin" leaves the list without an adapter and idlist
		// empty.
		if(type.equals("kunbang")){
			Log.i("getinfo", "捆绑！！！！！！！！！！！！！！！"+info);
			listView.setAdapter(new Zengpinadapter(this, aty_goods,aty_zengpins, "kunbang"));
			int  i = 0;
			for(; i < aty_goods.size(); i++){
				String price = aty_goods.get(i).getG_price();
				Float.parseFloat(price);

			}
			// In bundle mode the discount field and the total both show the promotion price.
			textViewyouhui.setText(info.getAty_price());
			textViewheji.setText(info.getAty_price());

			// Builds one string per good from its first option per attribute, e.g. attributes
			// Color with first option Red and Size with null values give "Color:Red,,"; idlist
			// indices follow aty_goods order, which createPop's position relies on.
			for (Aty_goods good: aty_goods) {
				String ids = "";
				for (Attr attr:good.getAttr()) {
					if (attr.getVal()!=null){
						// Only the first option is used as the default, so an empty non-null value
						// list throws IndexOutOfBoundsException.
						Attr.XuanXiang xuanXiang=attr.getVal().get(0);
						ids+=xuanXiang.getGta_label()+":"+xuanXiang.getGtv_label()+",";
					}else{
						ids+=",";
					}
				}
				idlist.add(ids);
			}

		}
		if(type.equals("zengpin")){
			Log.i("getinfo", "zengpin！！！！！！！！！！！！！！！");
			// Gift mode hides the discount price views.
			zengpin_youhuijiage.setVisibility(View.GONE);
			textViewyouhui.setVisibility(View.GONE);
			listView.setAdapter(new Zengpinadapter(this, aty_goods,aty_zengpins, "zengpin"));
			int i=0;
			// Each pass overwrites youhuijiage, so it ends as the last gift's price, e.g. gifts
			// priced "5" and "8" give 8.0, shown as "8.0"; with no gifts it stays 0.
			for(; i < aty_zengpins.size(); i++){
				String youhuijiage1 = aty_zengpins.get(i).getG_price();
				youhuijiage = Float.parseFloat(youhuijiage1);
			}

			textViewyouhui.setText(youhuijiage+"");
			// The total shows the first good's price, so an empty goods list throws here.
			textViewheji.setText(info.getAty_goods().get(0).getG_price());
			// Same default attribute string as in bundle mode, with idlist indices following
			// aty_zengpins order.
			for (Aty_zengpin good: aty_zengpins) {
				String ids = "";
				for (Attr attr:good.getAttr()) {
					if (attr.getVal()!=null){
						Attr.XuanXiang xuanXiang=attr.getVal().get(0);
						ids+=xuanXiang.getGta_label()+":"+xuanXiang.getGtv_label()+",";
					}else{
						ids+=",";
					}
				}
				idlist.add(ids);
			}
		}

		maplist=new ArrayList<Map<String,String>>();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.zengpin_goumai:
			tempView=R.id.zengpin_goumai;
			// Passes the raw JSON string and is=false; every other optional argument is null.
			goumaipopu.createpopu(this, null, tempView, params, null,is, null, null, strings);
			tempView=R.id.zengpin_goumai;
			String string="";
			// Picks up the adapter's shared map; idlist is then joined with newlines only for
			// logging.
			maplist=ZengPinListAdapter.listmap;
			for (String string1: idlist) {
				string+=string1+"\n";
			}
			Log.i("getinfo", string);




			break;

		default:
			break;
		}
	}

	/**
	 * Either good or zenpins is shown: a non-null good takes precedence, and if both are null the
	 * zenpins branch throws; postion indexes idlist and textview receives the chosen attributes.
	 */
	public void createPop(final int postion,Aty_goods good, Aty_zengpin zenpins, final TextView textview){
		View viewpopu=LayoutInflater.from(this).inflate(R.layout.shangcheng_gouwuche_pop, null);
		SmartImageView img=(SmartImageView) viewpopu.findViewById(R.id.gwc_img);
		TextView title=(TextView) viewpopu.findViewById(R.id.tv_desc);
		TextView price=(TextView) viewpopu.findViewById(R.id.tv_money);
		ListView listview=(ListView) viewpopu.findViewById(R.id.goodsdetaillist);
		Button gwc_confirm=(Button) viewpopu.findViewById(R.id.gwc_confirm);
		ImageView gwc_cancle=(ImageView) viewpopu.findViewById(R.id.gwc_cancelimg);
		if (good!=null) {
			// g_looks is a comma-separated path list; only the first path is appended to
			// storeimaurl.
			img.setImageUrl(storeimaurl+good.getG_looks().split(",")[0]);
			title.setText(good.getG_name());
			price.setText("¥"+good.getG_price());

		}else{
			img.setImageUrl(storeimaurl+zenpins.getG_looks().split(",")[0]);
			title.setText(zenpins.getG_name());
			price.setText("¥"+zenpins.getG_price());
		}
		// Full screen width and two thirds of the height plus 80 px, using integer division: a
		// 1920 px height gives 1920/3*2+80 = 1360.
		popwindow=new PopupWindow(viewpopu, getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight()/3*2+80);
		popwindow.setFocusable(true);
		popwindow.setOutsideTouchable(true);
		popwindow.setTouchable(true);
		Button jia=(Button) viewpopu.findViewById(R.id.gwc_jia);
		Button jian=(Button) viewpopu.findViewById(R.id.gwc_jian);
		TextView choose_num=(TextView) viewpopu.findViewById(R.id.choose_num);
		// The quantity controls are hidden, so the popup only picks attributes.
		choose_num.setVisibility(View.INVISIBLE);
		TextView num=(TextView) viewpopu.findViewById(R.id.gwc_num);
		jia.setVisibility(View.GONE);
		jian.setVisibility(View.GONE);
		num.setVisibility(View.GONE);
		if (good != null) {
			zengpinadapter = new ZengPinListAdapter(this, good.getAttr());
			listview.setAdapter(zengpinadapter);
			// "##0.00" pads to two decimals, e.g. "12.5" becomes "¥12.50", replacing the text set
			// above; a non-numeric price throws NumberFormatException.
			DecimalFormat fnum = new DecimalFormat("##0.00");
			price.setText("¥" + fnum.format(Float.valueOf(good.getG_price())));
		}
		if (zenpins != null) {
			zengpinadapter = new ZengPinListAdapter(this, zenpins.getAttr());
			listview.setAdapter(zengpinadapter);
			DecimalFormat fnum = new DecimalFormat("##0.00");
			price.setText("¥" + fnum.format(Float.valueOf(zenpins.getG_price())));
		}
		// A transparent background drawable is set together with setOutsideTouchable.
		final ColorDrawable dw=new ColorDrawable(0);
		popwindow.setBackgroundDrawable(dw);
		popwindow.setAnimationStyle(R.style.PopupAnimation);
		gwc_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popwindow.isShowing()) {
					popwindow.dismiss();
					Log.i("getinfo", ZengPinListAdapter.getCheck());
					// Removing and re-adding at the same index replaces the entry while keeping
					// idlist's size and item order.
					idlist.remove(postion);
					idlist.add(postion,ZengPinListAdapter.getCheck());
					textview.setText(ZengPinListAdapter.getCheck());
					// cleanMap runs only after getCheck has been read for the log, idlist and the
					// text view.
					ZenPingShuXingAdapter.cleanMap();

				}

			}
		});
		gwc_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popwindow.dismiss();

			}
		});
		// Anchored at the bottom of the root layout zenpinlayout.
		popwindow.showAtLocation((View) findViewById(R.id.zenpinlayout), Gravity.BOTTOM, 0, 0);
	}
}
