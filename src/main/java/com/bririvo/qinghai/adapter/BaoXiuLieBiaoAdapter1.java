/*
 * Binds rows from a list of PathMaps into the baoxiu_list layout, creating a fresh Holder for each
 * call and keeping it as the view's tag. Each bind shows the first image, from a cached local path
 * or from the server. It also shows a content summary of up to eight characters, the msg_identity
 * number, and the preview, status and reply labels. Reply state is taken from both the "reply"
 * list and the "is_reply" field.
 */
package com.bririvo.qinghai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.ACache;
import com.bririvo.qinghai.util.CameraUtil;
import com.bririvo.qinghai.util.Common;
import com.bririvo.util.PathMap;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class BaoXiuLieBiaoAdapter1 extends BaseAdapter {
	private List<PathMap> list;
	private Context context;
	private LayoutInflater inflater;
	private ACache mACache;
	SharedPreferences preferences;


	public BaoXiuLieBiaoAdapter1(Context context, List<PathMap> list,ACache aCache) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.mACache=aCache;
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
		// This holder is local to each call, unlike the shared field in BaoXiuLieBiaoAdapter, so
		// nothing carries over between getView calls.
		Holder holder = null;
		if (convertView == null) {
			preferences = Common.getSharedPreferences(context);
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.baoxiu_list, null);
			holder.bianhao = (TextView) convertView.findViewById(R.id.yezhu_biaohao);
			holder.image = (ImageView) convertView.findViewById(R.id.image_zixun);
			holder.yezhu = (TextView) convertView.findViewById(R.id.yezhu);
			holder.zhuti = (TextView) convertView.findViewById(R.id.zhuti);
			holder.jiejueqingkuang = (TextView) convertView.findViewById(R.id.jiejueqingkuang);
			holder.huizhi = (TextView) convertView.findViewById(R.id.huizhi);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.is_reply=(TextView)convertView.findViewById(R.id.is_reply);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (list.size() > 0) {
			List<PathMap> imgs = new ArrayList<PathMap>();;
			imgs.clear();
			// The empty list made above is replaced at once by the row's own "img" list. That list
			// must not be null for the size check that follows.
			imgs = list.get(position).getList("img", PathMap.class);
			if (imgs.size() > 0) {
				// A missing or empty ACache entry loads the image from Apps.imageUrl() plus the
				// url; otherwise CameraUtil decodes the cached local file.
				String path = mACache.getAsString(imgs.get(0).getString("url"));
				Log.i("getinfo","path:::"+path);
				if (path == null || "".equals(path)) {
					BitmapUtils bmpUtils = new BitmapUtils(context);
					bmpUtils.display(holder.image,Apps.imageUrl() + imgs.get(0).getString("url"));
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
			} else {
				// Rows without images clear the picture so a recycled view does not show another
				// row's image.
				holder.image.setImageDrawable(null);
			}
			holder.yezhu.setText(list.get(position).getString("fullname"));
			String zhuti = list.get(position).getString("content");
			// Cuts long content to eight characters plus "...", so "abcdefghij" becomes
			// "abcdefgh...".
			if (zhuti.length()>8) {
				zhuti = zhuti.substring(0, 8)+"...";
			}
				holder.zhuti.setText(zhuti);
		
			holder.bianhao.setText("编号" + list.get(position).getString("msg_identity"));
			// 进行预览
			if (list.get(position).getString("is_reply").equals("0")) {
				holder.huizhi.setText("未预览(管理员)");
			} else {
				holder.huizhi.setText("已预览(管理员)");
			}
			//0-未解决 1-已解决
			if (list.get(position).getString("status").equals("0")) {
				holder.jiejueqingkuang.setText("未解决");
				holder.jiejueqingkuang.setBackgroundResource(R.drawable.shouye_baoxiu_tubiao4);

			} else {
				holder.jiejueqingkuang.setText("已解决");
				holder.jiejueqingkuang.setBackgroundResource(R.drawable.shouye_baoxiu_tubiao5);

			}
			holder.date.setText(list.get(position).getString("setup_time"));
			String is_huifu = list.get(position).getString("is_reply");

			// Shown as replied when the reply list is non-empty or is_reply is "1". Shown as not
			// replied only when is_reply is "0" and there are no replies. Any other value leaves
			// the label as the recycled view had it.
			if (list.get(position).getList("reply", Reply.class).size() !=0 || is_huifu.equals("1")) {
				holder.is_reply.setText("已回复");
				holder.is_reply.setTextColor(context.getResources().getColor(R.color.color_grave));
			}else if(is_huifu.equals("0")){
				//0-未回复，1-已回复
				holder.is_reply.setText("未回复");
				holder.is_reply.setTextColor(context.getResources().getColor(R.color.blue));
			}
		}
		return convertView;
	}

	public static class Holder {
		TextView yezhu;
		TextView date;
		TextView zhuti;
		TextView bianhao;
		ImageView image;
		TextView jiejueqingkuang;
		TextView huizhi;
		TextView is_reply;
	}

}
