/*
 * Shows a user's orders as rows with a product name, a thumbnail, a title, a quantity, three
 * shipment-stage marks with their times, and a collapsible shipping-details section. getView binds
 * each PathMap entry into a recycled row through a Holder, and it also keeps the Holder of the
 * latest bind in an adapter field. The confirm button first stores the row's identity in the
 * identity field and then calls getInfo. getInfo sends that identity and the saved token to the
 * order endpoint and toasts any failure message. The two steps must stay in that order, because
 * getInfo reads identity from the field rather than from a parameter.
 */
package com.bririvo.qinghai.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.Apps;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.personalcenter.MyDingDanActivity;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.ImageUtil;
import com.bririvo.util.PathMap;

import java.util.List;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DingdanAdapter extends BaseAdapter {
	List<PathMap> list;
	Context context;
	LayoutInflater inflater;
	/**
	 * Holds the Holder of the most recently bound row; every getView call overwrites it.
	 */
	Holder holder = null;
	/**
	 * The confirm button sets this field just before getInfo reads it.
	 */
	String identity;

	public DingdanAdapter(Context context, List<PathMap> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(final int currentPosition, View convertView,
			ViewGroup parent) {

		// A new row caches all of its child views in a Holder. The stage marks' layout backgrounds
		// are captured only at this point, when the row is first inflated.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.activity_my_dingdan_item,
					null);
			holder.name = (TextView) convertView
					.findViewById(R.id.dingdan_item_name);
			holder.img = (ImageView) convertView
					.findViewById(R.id.dingdan_item_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.dingdan_item_title);
			holder.old_price = (TextView) convertView
					.findViewById(R.id.dingdan_item_price_old);
			holder.new_price = (TextView) convertView
					.findViewById(R.id.dingdan_item_new_price);
			holder.count = (TextView) convertView
					.findViewById(R.id.dingdan_item_count);
			holder.yidaohuo = (ImageView) convertView
					.findViewById(R.id.dingdan_item_cb_yidaohuo);
			holder.yifahuo = (ImageView) convertView
					.findViewById(R.id.dingdan_item_cb_yifahuo);
			holder.queren = (ImageView) convertView
					.findViewById(R.id.dingdan_item_cb_queren);
			// These original backgrounds are what a recycled row is restored to before its status
			// marks are drawn.
			holder.yidaohuo_bg = holder.yidaohuo.getBackground();
			holder.yifahuo_bg = holder.yifahuo.getBackground();
			holder.queren_bg = holder.queren.getBackground();
			holder.btn_queren = (Button) convertView
					.findViewById(R.id.dingdan_item_btn_queren);
			holder.time_yfh = (TextView) convertView
					.findViewById(R.id.dingdan_item_time_yifahuo);
			holder.time_ydh = (TextView) convertView
					.findViewById(R.id.dingdan_item_time_yidaohuo);
			holder.time_qr = (TextView) convertView
					.findViewById(R.id.dingdan_item_time_queren);
			holder.ll1 = (LinearLayout) convertView
					.findViewById(R.id.dingdan_item_ll_shoufahuo_1);
			holder.ll2 = (RelativeLayout) convertView
					.findViewById(R.id.dingdan_item_ll_shoufahuo_2);
			holder.wuliu_detail=(CheckBox) convertView.findViewById(R.id.dingdan_item_wuliu_detail);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}

		holder.name.setText(list.get(currentPosition).getString("m_title"));
		// The image view is tagged with the full URL, built from Apps.imageUrl() and the thumbnail
		// key.
		holder.img.setTag(Apps.imageUrl()
				+ list.get(currentPosition).getString("thumbnail"));

		// When thumbnail is null, none of these branches sets the image. When it is empty, the
		// default drawable is shown.
		if (list.get(currentPosition).getString("thumbnail") != null) {
			if (!list.get(currentPosition).getString("thumbnail").equals("")) {
				// When the cache lookup returns false for this URL and view, the default drawable
				// is set instead.
				if (!ImageUtil.IMAGE_SD_CACHE.get(
						Apps.imageUrl()
								+ list.get(currentPosition).getString(
										"thumbnail"), holder.img)) {
					holder.img.setImageResource(R.drawable.morentubiao);
				}
			} else {
				holder.img.setImageResource(R.drawable.morentubiao);
			}
		}

		holder.title.setText(list.get(currentPosition).getString("p_title"));
		holder.count.setText(list.get(currentPosition).getString("num"));

		// Status moves through ready, send, receive and end; each later stage marks one more step:
		// send marks one, receive two, end all three. Marks are first reset to the layout's
		// original backgrounds, so unknown values show no marks.
		holder.yifahuo.setBackground(holder.yifahuo_bg);
		holder.yidaohuo.setBackground(holder.yidaohuo_bg);
		holder.queren.setBackground(holder.queren_bg);
		if (!list.get(currentPosition).getString("status").equals("ready")) {
			if (list.get(currentPosition).getString("status").equals("send")) {
				holder.yifahuo.setBackground(context.getResources()
						.getDrawable(R.drawable.yishouhuo));
			} else if (list.get(currentPosition).getString("status")
					.equals("receive")) {
				holder.yifahuo.setBackground(context.getResources()
						.getDrawable(R.drawable.yishouhuo));
				holder.yidaohuo.setBackground(context.getResources()
						.getDrawable(R.drawable.yishouhuo));
			} else if (list.get(currentPosition).getString("status")
					.equals("end")) {
				holder.yifahuo.setBackground(context.getResources()
						.getDrawable(R.drawable.yishouhuo));
				holder.yidaohuo.setBackground(context.getResources()
						.getDrawable(R.drawable.yishouhuo));
				holder.queren.setBackground(context.getResources().getDrawable(
						R.drawable.yishouhuo));
			}
		}

		// setFlags replaces all of the paint's flags with the underline flag alone; it does not
		// add the flag to the existing ones.
		holder.wuliu_detail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 物流详情加下划线

		holder.time_yfh.setText(MyDingDanActivity.duanShiJian(list.get(currentPosition).getString("send_time")));
		holder.time_ydh.setText(MyDingDanActivity.duanShiJian(list.get(currentPosition).getString("receive_time")));
		holder.time_qr.setText(MyDingDanActivity.duanShiJian(list.get(currentPosition).getString("end_time")));

		// The row view is captured as final so that the listener below can find the shipping
		// panels inside that same row.
		final View rowView = convertView;
		holder.wuliu_detail.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Uses the row view this listener was bound with; the toggle shows or hides both
				// shipping panels and switches the underline on the link text.
				View view =rowView;
				// Both branches set the same label text. Only the panels' visibility and the
				// underline flag differ.
				if(arg1==true){
					view.findViewById(R.id.dingdan_item_ll_shoufahuo_1).setVisibility(View.VISIBLE);
					view.findViewById(R.id.dingdan_item_ll_shoufahuo_2).setVisibility(View.VISIBLE);
					((TextView) view.findViewById(R.id.dingdan_item_wuliu_detail)).getPaint().setFlags(0);
					((TextView) view.findViewById(R.id.dingdan_item_wuliu_detail)).setText("查看物流情况");
				}else{
					view.findViewById(R.id.dingdan_item_ll_shoufahuo_1).setVisibility(View.GONE);
					view.findViewById(R.id.dingdan_item_ll_shoufahuo_2).setVisibility(View.GONE);
					((TextView) view.findViewById(R.id.dingdan_item_wuliu_detail)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					((TextView) view.findViewById(R.id.dingdan_item_wuliu_detail)).setText("查看物流情况");
				}
			}
		});
		// The click handler reads identity from the entry at click time and passes it to getInfo
		// through the identity field.
		holder.btn_queren.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				identity=list.get(currentPosition).getString("identity");
				getInfo();
			}
		});
		// As with the underline above, the strike-through replaces any other paint flags on the
		// old-price text.
		holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		return convertView;
	}

	/**
	 * Holds one order row's child views plus the stage marks' original backgrounds, which are used
	 * to reset recycled rows.
	 */
	public static class Holder {
		public TextView name;
		public TextView title;
		public TextView new_price;
		public TextView old_price;
		public TextView count;
		public ImageView yidaohuo;
		public ImageView yifahuo;
		public ImageView img;
		public Button btn_queren;
		public TextView time_yfh;
		public TextView time_ydh;
		public TextView time_qr;
		public LinearLayout ll1;
		public RelativeLayout ll2;
		public CheckBox wuliu_detail;
		public ImageView queren;
		public Drawable yidaohuo_bg;
		public Drawable yifahuo_bg;
		public Drawable queren_bg;
	}
	/**
	 * Builds the request from Common.getArgs and adds identity and the saved _token, which is an
	 * empty string when no token is stored. It then issues a GET to the order select endpoint and,
	 * on failure, toasts the HttpError message.
	 */
	private void getInfo() {
		PathMap map = Common.getArgs(context);
		map.put("identity", identity);
		map.put("token", Common.getSharedPreferences(context).getString(
				"_token", ""));
		HttpKit.create().get(context,
				"/ShoppingMall/Indent/select/alt/json", map,
				new HttpPathMapResp() {
					@Override
					public void success(PathMap result) {
					}

					@Override
					public void fail(HttpError result) {
						Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				});
	}
}
