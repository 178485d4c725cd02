/*
 * Binds repair-request rows from a list of PathMaps into the baoxiu_list layout, reusing row views
 * through a Holder stored as each view's tag. When a row view is first inflated, the adapter also
 * collects that row's images that have status "0" and a local file that still exists. It hands
 * them all to an upload service in one intent. Every call then fills in the name, content, number,
 * repair status, date and reply status. It shows the first image either from a local file path
 * found through ACache or from the server through BitmapUtils.
 */
package com.bririvo.qinghai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.ACache;
import com.bririvo.qinghai.util.CameraUtil;
import com.bririvo.qinghai.util.Common;
import com.bririvo.util.PathMap;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class BaoXiuLieBiaoAdapter extends BaseAdapter {
	private List<PathMap> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Shared across getView calls. Each call reassigns it from the new or recycled row, so it only
	 * holds valid data within one call.
	 */
	private Holder holder;
	private ACache mACache;
	SharedPreferences preferences;
	private String user_name;

	public BaoXiuLieBiaoAdapter(Context context, List<PathMap> list,ACache aCache) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		mACache = aCache;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 读取图片地址
		List<PathMap> imageAdress = list.get(position).getList("img", PathMap.class);
		// Upload collection happens only in this branch, on first inflation. A row bound into a
		// recycled view never starts the upload service.
		if (convertView == null) {
			preferences = Common.getSharedPreferences(context);
			user_name = preferences.getString("_user_name", "");
			holder = new Holder();
			convertView = inflater.inflate(R.layout.baoxiu_list, null);
			holder.huizhi_linear = (LinearLayout) convertView.findViewById(R.id.huizhi_linear);
			// huizhi_linear is hidden here, and nothing else in this adapter shows it again.
			holder.huizhi_linear.setVisibility(View.GONE);
			
			holder.bianhao = (TextView) convertView
					.findViewById(R.id.yezhu_biaohao);
			holder.image = (ImageView) convertView
					.findViewById(R.id.image_zixun);
			holder.yezhu = (TextView) convertView.findViewById(R.id.yezhu);
			holder.yezhu.setText(list.get(position).getString("fullname"));
			holder.zhuti = (TextView) convertView.findViewById(R.id.zhuti);
			String zhuti = list.get(position).getString("content");
			if (zhuti.length()>8) {
				holder.zhuti.setText(zhuti.substring(0, 8)+"...");
			}else{
				holder.zhuti.setText(zhuti);
			}
			holder.jiejueqingkuang = (TextView) convertView
					.findViewById(R.id.jiejueqingkuang);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.is_reply = (TextView) convertView
					.findViewById(R.id.is_reply);
			if (list.get(position).getString("status").equals("0")) {
				holder.jiejueqingkuang.setText("未维修");
				holder.jiejueqingkuang
						.setBackgroundResource(R.drawable.shouye_baoxiu_tubiao4);

			} else {
				holder.jiejueqingkuang.setText("已维修");
				holder.jiejueqingkuang
						.setBackgroundResource(R.drawable.shouye_baoxiu_tubiao5);
			}
			holder.date.setText(list.get(position).getString("setup_time"));
			//循环遍历，收集待上传的图片，一次交给上传服务
			imageAdress = list.get(position).getList("img", PathMap.class);
			if (list.get(position).getList("img", PathMap.class) != null) {
				List<String> imags = new ArrayList<String>();
				for (int j = 0; j < imageAdress.size(); j++) {
					// Only images with status "0" whose local copy exists are queued. The local
					// path is Common.FILEPATH plus the part of the url before any '|', with its
					// first 16 characters removed.
					if (imageAdress.get(j).getString("status").equals("0")) {
						String path = Common.FILEPATH+ getStringAtLast(imageAdress.get(j).getString("url")).substring(16);
						File file = new File(path);
						if (file.exists()) {
							imags.add(imageAdress.get(j).getString("url"));
						}
					}
				}
				if (!imags.isEmpty()) {
					Intent intent = new Intent();
					// One intent per row carries the row's broken_identity, the upload endpoint
					// and all queued urls. It sends the urls exactly as the server gave them, not
					// the local paths.
					intent.setAction("com.1580.qinghaishiguang.UPLOADIMAGE_SERVICE");
					intent.putExtra("id",list.get(position).getString("broken_identity"));
					intent.putExtra("httpUrl", "/BusinessCenter/Repairs/upImg/alt/json");
					intent.putStringArrayListExtra(
							"imageurls",(ArrayList<String>) imags);
					context.startService(intent);
				}
			}
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Cleared first so a recycled view does not keep the previous row's picture when this row
		// has no image.
		holder.image.setImageDrawable(null);
		if (imageAdress != null) {
			if (imageAdress.size() > 0) {
				System.out.println("显示图片的方法");
				// ACache maps an image url to a local file path. If the entry is missing or empty,
				// the image loads from Apps.imageUrl() plus the url; otherwise CameraUtil decodes
				// the local file.
				String path = mACache.getAsString(imageAdress.get(0).getString(
						"url"));
				if (path == null || "".equals(path)) {
					BitmapUtils bmpUtils = new BitmapUtils(context);
					bmpUtils.display(holder.image,Apps.imageUrl() + imageAdress.get(0).getString("url"));
				}else{
					BitmapFactory.Options options = new BitmapFactory.Options();
					try {
						Bitmap bitmap = CameraUtil.decodeFile(path,options);
						holder.image.setImageBitmap(bitmap);
						if (bitmap != null && !bitmap.isRecycled()) {
							System.gc();
						}
					} catch (Exception e) {
						System.out.println("进入异常.......");
					}
				}
			}
		}
		holder.yezhu.setText(list.get(position).getString("fullname"));
		holder.zhuti.setText(list.get(position).getString("content"));
		holder.bianhao.setText("编号" + list.get(position).getString("broken_identity"));
		// 判断是否解决
		if (list.get(position).getString("status").equals("0")) {
			holder.jiejueqingkuang.setText("未维修");
			holder.jiejueqingkuang
					.setBackgroundResource(R.drawable.shouye_baoxiu_tubiao4);

		} else {
			holder.jiejueqingkuang.setText("已维修");
			holder.jiejueqingkuang
					.setBackgroundResource(R.drawable.shouye_baoxiu_tubiao5);
		}
		// Keeps only the first 10 characters of setup_time, and a shorter value throws
		// StringIndexOutOfBoundsException.
		holder.date.setText(list.get(position).getString("setup_time").substring(0, 10));
		//0-未回复，1-已回复
		if (list.get(position).getString("is_reply").equals("0")) {
			holder.is_reply.setText("未回复");
			holder.is_reply.setTextColor(context.getResources().getColor(R.color.blue));
		}else{
			holder.is_reply.setText("已回复");
			holder.is_reply.setTextColor(context.getResources().getColor(R.color.color_grave));
		}
		return convertView;
	}

	public static class Holder {
		TextView is_reply;
		TextView yezhu;
		TextView date;
		TextView zhuti;
		TextView bianhao;
		ImageView image;
		TextView jiejueqingkuang;
		TextView huizhi;
		LinearLayout huizhi_linear;
	}

	/***
	 * 获取到拼接好的串中的第一个
	 * 
	 * @param foods
	 * @return
	 */
	public String getStringAtLast(String foods) {
		String food = "";
		String[] split_foods = foods.split("\\|");
		if (split_foods.length != 0) {
			food = split_foods[0];
		} else {
			food = foods;
		}
		return food;
	}
}
