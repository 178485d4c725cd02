/*
 * Binds forum posts from PathMap records to rows with an author portrait, name, voice marker,
 * trimmed text with an expand toggle, time, like and comment counts, and a nested grid of images.
 * Views are reused through a Holder kept in each row's tag. The states map holds the expand flag
 * per position, and uploadStarted records which posts have already had local images handed to an
 * upload service. Each bind builds a new grid adapter and wires taps on the grid and the portrait
 * to detail screens.
 */
package com.bririvo.qinghai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.personalcenter.PersonalDetailActivity;
import com.bririvo.qinghai.shouye.LunTanDetailActivity;
import com.bririvo.qinghai.util.ACache;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.ExpandAnimation;
import com.bririvo.qinghai.util.MyGridView;
import com.bririvo.qinghai.util.UtilPhoto;
import com.bririvo.util.PathMap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class LifeForumAdapter extends BaseAdapter {
	
	private Context context;
	private List<PathMap> list;
	private LayoutInflater inflater;
	/**
	 * This field is shared across calls and is overwritten at the start of every getView.
	 */
	private Holder holder;
	/**
	 * Keys are positions 0 to size-1, and setDate sets each one to false in the constructor. The
	 * expand toggle flips the entry for its own position.
	 */
	private HashMap<Integer, Boolean> states = new HashMap<Integer, Boolean>();
	private ACache mACache;
	/** Posts, by identity, whose pending images were already handed to the upload service. */
	private HashSet<String> uploadStarted = new HashSet<String>();
	public LifeForumAdapter(Context context, List<PathMap> list, ACache mACache) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(this.context);
		this.mACache = mACache;
		setDate();
	}
	
	
	private void setDate(){
		for(int i= 0;i<list.size();i++){
			states.put(i, false);
		}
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

	@SuppressLint("CutPasteId")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {

			holder = new Holder();
			convertView = inflater.inflate(
					R.layout.activity_lifeforum_item, null,false);
			holder.img_head = (ImageView) convertView
					.findViewById(R.id.img_head);// 头像

			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);// 名字

			holder.img_playvoice = (ImageView) convertView
					.findViewById(R.id.img_playvoice);// 播放声音

			holder.tv_voice = (TextView) convertView
					.findViewById(R.id.voice_time);// 语音时间

			holder.tv_circle = (TextView) convertView
					.findViewById(R.id.circle_name);// 圈子名字

			holder.tv_all = (TextView) convertView.findViewById(R.id.tv_all);// 显示全文

			holder.tv_all_content = (TextView) convertView
					.findViewById(R.id.tv_all_content);// 全部内容

			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);// 部分内容

			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);// 时间

			holder.tv_good = (TextView) convertView
					.findViewById(R.id.tv_goodnum);// 点赞数量

			holder.tv_comment = (TextView) convertView
					.findViewById(R.id.tv_discussnum);// 评论数量

			holder.gv = (MyGridView) convertView.findViewById(R.id.mygridview);// 图片

				

			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		String str = list.get(position).getString("head_portrait");
		String[] spStr;

		// head_portrait may hold several paths joined by '|'. The segment chosen depends on the
		// count (one, two, or three to four), and the call after the branch then loads segment 0
		// into the same view.
		spStr = str.split("\\|");
		Log.i("getinfo", "spStr的长度"+spStr.length);
		if (spStr.length < 2) {
			UtilPhoto.displayWithImageLoader(
					holder.img_head, Apps.imageUrl() + spStr[0]);
		} else if (spStr.length == 2) {
			UtilPhoto.displayWithImageLoader(
					holder.img_head, Apps.imageUrl() + spStr[1]);
		} else if (spStr.length <= 4) {
			UtilPhoto.displayWithImageLoader(
					holder.img_head, Apps.imageUrl() + spStr[2]);
		}
		// 头像
		UtilPhoto.displayWithImageLoader(
				holder.img_head, Apps.imageUrl() + spStr[0]);

		holder.tv_name.setText(list.get(position).getString(
				"fullname"));// 名字

		// 播放
		if (list.get(position).getString("voice").equals("")) {
			holder.img_playvoice.setVisibility(View.GONE);
			holder.tv_voice.setVisibility(View.GONE);
		} else {
			holder.img_playvoice.setVisibility(View.VISIBLE);
			holder.tv_voice.setVisibility(View.VISIBLE);
		}

		holder.tv_voice.setText(list.get(position).getInt(
				"voice_time")
				+ "'");

		holder.tv_circle.setVisibility(View.GONE);
		holder.tv_circle.setText(list.get(position).getString(
				"street_name"));// 圈子名字

		String content = list.get(position).getString(
				"content");
		String subContent;
		// Content longer than 100 characters is cut to its first 100 and shows the expand link.
		// Anything longer than 8 characters then gets an ellipsis. So 150 characters show as 100
		// plus "...", 20 show as all 20 plus "...", and 5 show as they are.
		if (content.length() > 100) {
			subContent = content.substring(0, 100);
			holder.tv_all.setVisibility(View.VISIBLE);
		} else {
			subContent = content;
		}

		if (subContent.length() > 8) {
			holder.tv_content.setText(subContent + "...");
		} else {
			holder.tv_content.setText(subContent);
		}

		holder.tv_all_content.setText(content);

		// The listener finds tv_all and tv_content in this captured row instead of in holder,
		// because holder is replaced on the next bind.
		final View convertView1 = convertView;
		holder.tv_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 显示全部文字
				boolean isAll = states.get(position);
				if (isAll) {
					((TextView) convertView1.findViewById(R.id.tv_all))
							.setText("显示更多");
					((TextView) convertView1.findViewById(R.id.tv_content))
							.setVisibility(View.VISIBLE);
				} else {
					((TextView) convertView1.findViewById(R.id.tv_content))
							.setVisibility(View.GONE);
					((TextView) convertView1.findViewById(R.id.tv_all))
							.setText("收起");
				}
				// The flag flips after the branch, so the first tap on a row hides the short text,
				// switches the link to collapse and stores true.
				states.put(position, !isAll);

				View toolbar = (View) convertView1.findViewById(R.id.tv_all_content);
				ExpandAnimation expandAni = new ExpandAnimation(toolbar, 1);
				toolbar.startAnimation(expandAni);
			}
		});

		// Every bind hides the full-text view and sets its bottom margin to -50 before any tap. A
		// tap then runs ExpandAnimation on that view.
		View toolbar = (View) convertView.findViewById(R.id.tv_all_content);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toolbar
				.getLayoutParams();
		params.bottomMargin = -50;
		toolbar.setVisibility(View.GONE);

		holder.tv_time.setText(list.get(position).getString(
				"setup_time"));// 时间

		holder.tv_good.setText(list.get(position).getString(
				"ztotal"));// 点赞数量

		holder.tv_comment.setText(list.get(position).getString(
				"pltotal"));// 评论数量

		holder.gv.setFocusable(true);
		holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int arg2, long arg3) {
				System.out.println("position:"+position);
				Log.i("getinfo", "position::::"+position);
				Intent intent = new Intent(context,
						LunTanDetailActivity.class);
				intent.putExtra("identity", list.get(position)
						.getString("identity"));
				context.startActivity(intent);
			}
		});
		// Entries in img carry a url and a status. Only entries with status "0" whose local file
		// exists are collected for upload.
		List<PathMap> img_list = list.get(position).getList("img",
				PathMap.class);
		for (int j = 0; j < img_list.size(); j++) {
			Log.i("getinfo", "图片$$$$$$$$$$$$$$$$"+String.valueOf(img_list.get(j)));
		}
		// 图片地址
		List<String> imags = new ArrayList<String>();
		for (int j = 0; j < img_list.size(); j++) {
			if (img_list.get(j).getString("status").equals("0")) {
				String status = img_list.get(j).getString("url");
				// The local path is Common.FILEPATH plus the first '|' segment of the url with its
				// first 16 characters removed.
				if (new File(Common.FILEPATH
						+ getStringAtLast(status).substring(16)).exists()) {
					imags.add(img_list.get(j).getString("url"));
				}
			}
		}
		// All gathered images of the post go to the upload service once.
		if (!imags.isEmpty()
				&& uploadStarted.add(list.get(position).getString("identity"))) {
			Intent intent = new Intent();
			intent.setAction("com.1580.qinghaishiguang.UPLOADIMAGE_SERVICE");
			intent.putExtra("id", list.get(position).getString(
					"identity"));
			intent.putExtra("httpUrl",
					"/Client/BBSList/upImg/alt/json");
			intent.putStringArrayListExtra("imageurls",
					(ArrayList<String>) imags);
			context.startService(intent);
		}
		// A new grid adapter is built on every bind, so a reused row's grid still shows this
		// post's img list.
		SquareImageViewAdapter2 adapter = new SquareImageViewAdapter2(
				context, img_list,mACache);
		holder.gv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		holder.img_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						PersonalDetailActivity.class);
				// The profile screen gets the post's id field under the identity key, together
				// with fullname.
				intent.putExtra("identity", list.get(position)
						.getString("id").toString());
				intent.putExtra("fullname",
						list.get(position).getString("fullname"));
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Returns the part before the first '|'; for example, "a.jpg|b.jpg" gives "a.jpg". The length
	 * check covers input such as "|", whose split gives an empty array, and returns that input
	 * unchanged.
	 */
	public String getStringAtLast(String imgUrl) {
		if (imgUrl.split("\\|").length != 0) {
			imgUrl = imgUrl.split("\\|")[0];
		}

		return imgUrl;
	}

	private static class Holder {
		private TextView tv_name, tv_voice, tv_circle, tv_all, tv_all_content,
				tv_content, tv_time, tv_good, tv_comment;
		private ImageView img_head, img_playvoice;
		private MyGridView gv;
	}
}
