/*
 * Shows the user's favorited goods, one row per entry, each with store name, image, goods name,
 * price and two buttons. The remove button posts the goods id and the saved token to the store
 * server's removeFavorite endpoint; on success the entry is dropped from the shared list and the
 * static StroreShoucangActivity.updateData is called, while a failure is only logged. The buy
 * button opens ShangPinXiangQingActivity with the goods id. Both listeners are set again on every
 * getView call, so a recycled row acts on the entry it currently shows.
 */
package com.bririvo.qinghai.shangcheng2qi.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.shangcheng2qi.ShangPinXiangQingActivity;
import com.bririvo.qinghai.shangcheng2qi.StroreShoucangActivity;
import com.bririvo.qinghai.shangcheng2qi.bean.GoodsDetailInfo;
import com.bririvo.qinghai.shangcheng2qi.bean.StoreShoucangInfo;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.UtilPhoto;
import com.bririvo.qinghai.util.UtliHttp;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.image.SmartImageView;

import java.util.List;

public class StoreShoucangAdapeter extends BaseAdapter{
	/**
	 * Holder of the row most recently bound; each getView call overwrites it.
	 */
	Hoeldview hoeldview;
	Context context;
	/**
	 * The same list object the caller passed in, so removals in the success callback change the
	 * caller's data too.
	 */
	List<StoreShoucangInfo> list;
	LayoutInflater inflater;
	GoodsDetailInfo good;
	public StoreShoucangAdapeter(Context context ,List<StoreShoucangInfo> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final so the click listeners below capture the entry for this position.
		final StoreShoucangInfo info = list.get(position);
		if(convertView == null){
			hoeldview = new Hoeldview();
			convertView = inflater.inflate(R.layout.store_shoucang_list_item, null);
			hoeldview.textViewdianpuname = (TextView) convertView.findViewById(R.id.store_shoucang_item_dianpuname);
			hoeldview.imageView = (SmartImageView) convertView.findViewById(R.id.store_shoucang_item_image);
			hoeldview.textViewname = (TextView) convertView.findViewById(R.id.store_shoucang_item_name);
			hoeldview.textViewprice = (TextView) convertView.findViewById(R.id.store_shoucang_item_price);
			hoeldview.imageViewhongxin = (ImageView) convertView.findViewById(R.id.store_shoucang_item_hongxin);
			hoeldview.buttonbianju = (Button) convertView.findViewById(R.id.store_shoucang_item_bianju);
			hoeldview.buttonqianggou =(Button) convertView.findViewById(R.id.store_shoucang_item_qianggou);
			convertView.setTag(hoeldview);
		}else {
			hoeldview = (Hoeldview) convertView.getTag();
		}
		hoeldview.textViewdianpuname.setText(info.getStore_shoucang_dianpu_name());
		// The stored image path is appended to the image base URL.
		UtilPhoto.displayWithImageLoader(hoeldview.imageView, Apps.imageUrl()+info.getStore_shoucang_image());
		hoeldview.textViewname.setText(info.getStore_shoucang_nume());
		hoeldview.textViewdianpuname.setText(info.getStore_shoucang_dianpu_name());
		hoeldview.buttonbianju.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("g_id",info.getG_id());
				// The token comes from shared preferences under "_token", with an empty string
				// when none is saved.
				params.addQueryStringParameter("token",Common.getSharedPreferences(context).getString("_token", ""));
				// The request URL is the store string resource followed by the removeFavorite
				// path.
				UtliHttp.postUrl(context, context.getResources().getString(R.string.store)+"/ShoppingMall/Goods/removeFavorite/alt/json/",params,new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("wb", "删除收藏夹成功:"+(String)arg0.result);
						// Removes the item this row was bound for; the local item is dropped
						// only after the server reports success.
						list.remove(info);
						// The context must be a StroreShoucangActivity here, or this cast throws
						// ClassCastException.
						StroreShoucangActivity activity = (StroreShoucangActivity) context;
						StroreShoucangActivity.updateData();
					}
					
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure the list is left unchanged.
						Log.i("wb","删除收藏夹失败"+arg0.toString());
					}
				});
			}
		});
		hoeldview.buttonqianggou.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "进到抢购页面", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(context, ShangPinXiangQingActivity.class);
				// The goods id is passed under the "g_id" extra for the detail screen.
				intent.putExtra("g_id", info.getG_id());
				context.startActivity(intent);
			}
		});
		// Price text uses "¥ " with a trailing space before the value.
		hoeldview.textViewprice .setText("¥ "+info.getStore_shoucang_price());
		
		return convertView;
	}

	public class Hoeldview{
	private TextView textViewdianpuname,textViewname,textViewprice;
		private SmartImageView imageView;
		private ImageView imageViewhongxin;
		private Button buttonbianju,buttonqianggou;
	}
}
