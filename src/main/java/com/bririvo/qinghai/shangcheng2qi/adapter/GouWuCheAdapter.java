/*
 * Binds shopping-cart rows to a list view and tracks which rows are selected, so the hosting
 * activity can show a running total. Selected items live in the static list1, and every row
 * checkbox bound so far is kept in the static listbox. The constructor empties both lists. Row
 * checkboxes, the activity's select-all control (through setAllCheckState and selectAll), the
 * quantity buttons and deletion change the selection, quantities or the list. Most of these paths
 * then call setTotalPrice, which sums price times quantity over list1 and writes the result into
 * the activity's totalprice view.
 */
package com.bririvo.qinghai.shangcheng2qi.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.Apps;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shangcheng2qi.ShangChengDetail;
import com.bririvo.qinghai.shangcheng2qi.StoreGouWuCheActivity;
import com.bririvo.qinghai.shangcheng2qi.bean.GwcListInfo;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.UtliHttp;
import com.bririvo.util.PathMap;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GouWuCheAdapter extends BaseAdapter {

	private StoreGouWuCheActivity context;
	private LayoutInflater inflater;
	private List<GwcListInfo> list;
	/**
	 * Holder of the row currently being bound; getView reassigns it on every call, so it is only
	 * meaningful inside that call.
	 */
	private HodlerView hodlerView;
	/**
	 * Last value passed to selectAll; while it is true, each bound row reapplies select-all so
	 * that a newly bound checkbox also comes up checked.
	 */
	private boolean isSelectAll;
	/**
	 * Selected cart items. The list is public and static, so it outlives this adapter instance
	 * until the next constructor call clears it.
	 */
	public static  List<GwcListInfo> list1 = new ArrayList<GwcListInfo>();
	/**
	 * Distinct row checkboxes seen so far. Rows are recycled, so this holds one box per inflated
	 * row view rather than one per cart item; selectAll works through it.
	 */
	public static final  List<CheckBox> listbox=new ArrayList<CheckBox>();

	public GouWuCheAdapter(final StoreGouWuCheActivity context,
			List<GwcListInfo> list) {

		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		// Clears selection state left over from an earlier adapter, so the total starts from an
		// empty selection.
		list1.clear();
		listbox.clear();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class HodlerView {
		private SmartImageView imageViewdian;
		private TextView textViewdianming;
		private SmartImageView imageViewgoods;
		private TextView textViewgoodsmingchen;
		private TextView textViewprice;
		private TextView gouwuche_desc;
		private TextView textViewdelete;
		private CheckBox box;
		

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup group) {
		Log.i("getinfo", "进入getview方法");
		final GwcListInfo info = list.get(position);

		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			hodlerView = new HodlerView();
			convertView = inflater.inflate(R.layout.item_gouwuche, null);
			hodlerView.imageViewdian = (SmartImageView) convertView
					.findViewById(R.id.gouwuche_item_dianming_image);
			hodlerView.textViewdianming = (TextView) convertView
					.findViewById(R.id.gouwuche_item_dianming_text);
			hodlerView.textViewdelete = (TextView) convertView
					.findViewById(R.id.gouwuche_item_shanchu_text);

			hodlerView.imageViewgoods = (SmartImageView) convertView
					.findViewById(R.id.gouwuche_item_image);
			hodlerView.textViewgoodsmingchen = (TextView) convertView
					.findViewById(R.id.gouwuche_item_goods_name);
			hodlerView.textViewprice = (TextView) convertView
					.findViewById(R.id.gouwuche_item_price);
			hodlerView.gouwuche_desc = (TextView) convertView
					.findViewById(R.id.gouwuche_desc);
			convertView.setTag(hodlerView);
		} else {
			hodlerView = (HodlerView) convertView.getTag();
		}

		// Only the first entry of the comma-separated g_looks is shown, prefixed by the image base
		// URL; for example, "a.jpg,b.jpg" shows a.jpg.
		hodlerView.imageViewgoods.setImageUrl(Apps.imageUrl()+info.getG_looks().split(",")[0]);
		DecimalFormat fnum = new DecimalFormat("##0.00");
		// The price string is parsed as a float and shown with two decimals, so "12.5" becomes
		// ¥12.50; a non-numeric price throws NumberFormatException.
		hodlerView.textViewprice.setText("¥"
				+ fnum.format((Float.valueOf(info.getG_price()))));
		hodlerView.textViewdianming.setText(info.getM_shop_name());
		hodlerView.textViewdianming.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the shop name opens the store detail, passing the item's g_m_id and
				// m_u_id.
				Intent intent = new Intent(context, ShangChengDetail.class);
				intent.putExtra("g_m_id", info.getG_m_id());
				intent.putExtra("m_u_id", info.getM_u_id());
				context.startActivity(intent);

			}
		});

		String s = "";
		if (info.getAttr() != null) {
			for (GwcListInfo.ShuXing item : info.getAttr()) {
				s += item.getGta_label() + ";" + item.getGtv_label() + ",";
			}
			// Drops the trailing comma, e.g. two attributes give "color;red,size;L" after cutting
			// "color;red,size;L,". An empty attribute list leaves s empty, and it is shown as is.
			hodlerView.gouwuche_desc.setText(s.length() > 0 ? s.substring(0, s.length() - 1) : s);
		}else {
			hodlerView.gouwuche_desc.setText(s);
		}

		Log.i("wb", "s的值" + s);

		hodlerView.textViewgoodsmingchen.setText(info.getG_name());
		// 在单项点击事件 拿到Checkbox
		final CheckBox box = (CheckBox) convertView
				.findViewById(R.id.gouwuche_item_checkbox);
		//单击全选按钮 先加入，再设置全选
		if (listbox.contains(box)==false) {
			// A recycled row hands back the same checkbox object, so the contains check keeps
			// listbox free of duplicates.
			listbox.add(box);
		}
        if (isSelectAll) {
        	// Reruns select-all for a box that was just added. This also refills list1 and
        	// recomputes the total on that bind.
        	selectAll(isSelectAll);
		}
		
		System.out.println("单选按钮个数:"+listbox.size());
		
		// The tag links the box back to its cart item; selectAll reads it when it rebuilds list1
		// after select-all is cleared.
		box.setTag(info);
		// 点击减号
		final Button textViewjianhao = (Button) convertView
				.findViewById(R.id.gouwuche_item_jianhao);
		// 点击加号
		final Button textViewjiahao = (Button) convertView
				.findViewById(R.id.gouwuche_item_jiahao);
		// 数量
		final TextView textViewnumber = (TextView) convertView
				.findViewById(R.id.gouwuche_item_goodsnumber);
		// Quantity is kept on the item as a string; the counter below and setTotalPrice both parse
		// it as an integer.
		textViewnumber.setText(info.getT_quantity());

		// The listener is detached first so that restoring the checked state on a recycled row
		// does not fire the previous row's listener and change list1.
		box.setOnCheckedChangeListener(null);
		// A row shows as checked exactly when its item is in list1.
		box.setChecked(list1.contains(info));
		// 单选按钮事件监听
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0,
					boolean isChecked) {

				// 选中时 添加到list1数组中
				if (isChecked) {
					if (!list1.contains(info)) {

						list1.add(info);
					}
				} else {
					// 取消选中时 就移除
					if (list1.contains(info)) {
						list1.remove(info);
					}

				}

				// 选中有几个
				if (list.size() == list1.size()) {
					context.setAllCheckState(true);
				} else {

					context.setAllCheckState(false);

				}
				setTotalPrice();

			}
		});

		View.OnClickListener clickListener = new View.OnClickListener() {

			// The counter starts from the quantity shown at bind time and lives in this one
			// listener, which both buttons share, so minus and plus on a row change the same
			// count.
			String stringnumber = textViewnumber.getText().toString().trim();
			int newnaumner = Integer.parseInt(stringnumber);

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.gouwuche_item_jianhao:
					// Minus stops at 1: a quantity of 1 stays 1, while 3 becomes 2.
					if (newnaumner > 1) {
						newnaumner -= 1;

					} else {
						newnaumner = 1;
					}
					textViewnumber.setText("" + newnaumner);
					// Writing the quantity back to the item is what lets setTotalPrice see it;
					// only items that are in list1 affect the total.
					info.setT_quantity(newnaumner + "");
					setTotalPrice();
					break;

				case R.id.gouwuche_item_jiahao:
					newnaumner += 1;
					textViewnumber.setText("" + newnaumner);
					info.setT_quantity(newnaumner + "");
					setTotalPrice();
					break;
				default:
					break;
				}
			}

		};

		textViewjianhao.setOnClickListener(clickListener);

		textViewjiahao.setOnClickListener(clickListener);

		hodlerView.textViewdelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletion posts the item's t_id and the saved token to the store's removeTrolley
				// endpoint.
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("token",
						Common.getSharedPreferences(context).getString("_token", ""));
				params.addQueryStringParameter("t_id_list", info.getT_id());

				UtliHttp.postUrl(
						context,
						context.storeurl+"/ShoppingMall/Goods/removeTrolley",
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								Log.i("wb", "删除购物车成功:" + arg0.toString());

							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {

								Toast.makeText(context, "删除成功",
										Toast.LENGTH_SHORT).show();
								try {
									JSONObject json = new JSONObject(arg0.result);
									// The item is removed from the list and from the selection,
									// and the rows and total are refreshed, only when the response
									// status is "200".
									if (json.getString("status").equals("200")) {
										list.remove(info);
										list1.remove(info);
										notifyDataSetChanged();
										setTotalPrice();

									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});
			}
		});

		return convertView;
	}

	/**
	 * Removes the cart entries in t_id_list through HttpKit. On success it asks the activity to
	 * reload through getData and recomputes the total; this method does not itself remove anything
	 * from list1.
	 */
	public void deleteGwcItem(final String t_id_list) {
		PathMap map=new PathMap();
		map.put("t_id_list", t_id_list);
		String token = Common.getSharedPreferences(context).getString("_token","");
		map.put("token", token);
		HttpKit.create().post(context, "/ShoppingMall/Goods/removeTrolley/", map, new HttpPathMapResp() {

			@Override
			public void success(PathMap result) {
				Log.i("wb", "返回来的数据:"+result.toString());
				
				context.getData();
				setTotalPrice();
			}

			@Override
			public void fail(HttpError result) {
				Log.i("getinfo", "失败了"+result.getMessage());
			}
		});
	}

	// 获取选中商品的总价
	public void setTotalPrice() {

		// Sums only the selected items. For example, price "2.50" × quantity "3" plus "1.00" ×
		// quantity "2" gives 9.50. An empty selection shows 0.00.
		float i = 0.0f;
		Log.i("getinfo", "购物车数组长度：" + list1.size());

		for (GwcListInfo item : list1) {

			i += (Float.valueOf(item.getG_price()) * Integer.valueOf(item
					.getT_quantity()));

		}

		DecimalFormat fnum = new DecimalFormat("##0.00");

		context.totalprice.setText("共计：¥" + fnum.format(i));

	}

	public void selectAll(boolean allcheck) {
		// With true, every known box is checked and each list item missing from list1 is appended.
		// With false, the boxes are unchecked only if every item was selected, and list1 is then
		// rebuilt from the boxes still checked whose tagged item is still in the list.
		isSelectAll = allcheck;
		// unchecking one row also clears "select all"; the other rows then keep their state
		boolean all = allcheck || list1.size() == list.size();
		//单击全选，添加所有集合
		for (int i = 0; i < listbox.size(); i++) {
			if (all) {
				listbox.get(i).setChecked(allcheck);
			}
		}
		// 全选的时候把list中元素添加到集合中;
		if (allcheck == true) {
			for (GwcListInfo item : list) {
				if(list1.contains(item)==false) {

					list1.add(item);
				}
			}
		} else if (allcheck == false) {
			// 取消全选的时候，
			list1.clear();
			// Maps each checked box to the cart item it is bound to through its tag.
			for (int i = 0; i < listbox.size(); i++) {
				Object tag = listbox.get(i).getTag();
				if (listbox.get(i).isChecked() && list.contains(tag) && !list1.contains(tag)) {

					list1.add((GwcListInfo) tag);
				}
			}
		}
		setTotalPrice();

	}
}
