/*
 * Shows community-service posts grouped by category. Creation fetches up to 20 categories and
 * builds one button per category, then selects the first one and loads its first page of posts. A
 * category click, a pull-down, or a result code of 1 from a started screen each clear the list,
 * reset page to 1 and reload it. The more button increments page and appends the next page below
 * the current items. class_identity, page and lifeclassbtn are the state these paths share.
 */
package com.bririvo.qinghai.shouye;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.Apps;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.ImageUtil;
import com.bririvo.qinghai.util.SquareImageView;
import com.bririvo.util.PathMap;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

//社区服务界面
public class Shequfuwu2Activity extends BaseActivityNew implements OnClickListener{
	private TextView tv_title;
	private Button btn_back,btn_push,btn_more;
	private LinearLayout lin_lifeclass,lin_lifeclass_list;
	/**
	 * Buttons are kept in the same order as the category list, so one index picks both the button
	 * and its category.
	 */
	private List<Button>  lifeclassbtn = new ArrayList<Button>();
	private PullToRefreshScrollView listview;
	/**
	 * Stays empty until categories load. Reloads and the publish button use the current value.
	 */
	private String class_identity="";
	/**
	 * A 1-based page counter. It is reset to 1 on every reload, incremented by more and stepped
	 * back when a request fails.
	 */
	private int page = 1;
	private int page_size = 10;
	SharedPreferences preferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shequfuwu2_layout);
		// findView must run first, because the request callbacks use preferences, btn_more and the
		// list containers that it assigns.
		findView();
		getFormListClass();
	}
	//获取控件对象
	private void findView(){	
		preferences = Common.getSharedPreferences(getApplicationContext());
		
		findViewById(R.id.btn_set).setVisibility(View.GONE);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("社区服务");
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_push = (Button)findViewById(R.id.btn_push);
		btn_push.setOnClickListener(this);
		
		lin_lifeclass = (LinearLayout)findViewById(R.id.lin_lifeclass);
		lin_lifeclass_list = (LinearLayout)findViewById(R.id.lin_lifeclass_list);
		
		btn_more = (Button)findViewById(R.id.btn_more);
		btn_more.setOnClickListener(this);
		
		listview = (PullToRefreshScrollView)findViewById(R.id.listview_life);
		// The pull-up handler is empty, so further pages come only from the more button.
		listview.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Clears the list and reloads page 1 of the current category; before categories
				// arrive, that category is the empty string.
				lin_lifeclass_list.removeAllViews();
				btn_more.setVisibility(View.GONE);
				page = 1;
				getLifeForumList(class_identity);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
		});
	}
	//获取论坛生活分类数据
	private void getFormListClass(){
		PathMap map = Common.getArgs(getApplicationContext());
		map.put("page",1);   //页数
		map.put("page_size",20);  //页长
		HttpKit.create().get("/Client/BBSClass/index", map, new HttpPathMapResp() {

			@Override
			public void success(PathMap map) {
				Log.v("论坛分类", map.toString());
				List<PathMap> lifeclasslist = new ArrayList<PathMap>();
				lifeclasslist.addAll((List<PathMap>)map.getList("show_data", PathMap.class));
				
				initLifeClassList(lifeclasslist);
			}

			@Override
			public void fail(HttpError map) {
				Toast.makeText(Shequfuwu2Activity.this, map.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}
	//生活论坛分类被选中方法
	private void selectedLifeClass(int btn_position){
		// Exactly one button gets the selected background and text colour; every other button gets
		// the unselected style.
		for(int i=0;i<lifeclassbtn.size();i++){
			if( i == btn_position ){
				lifeclassbtn.get(i).setBackgroundResource(R.drawable.gonggong2);
				lifeclassbtn.get(i).setTextColor( getResources().getColor(R.color.lifeform_top_selected) );
			}else{
				lifeclassbtn.get(i).setBackgroundResource(R.drawable.gonggong1);
				lifeclassbtn.get(i).setTextColor( getResources().getColor(R.color.lifeform_top_unselected) );
			}
		}
	}
	//初始化生活论坛分类数据
	private void initLifeClassList(final List<PathMap> lifeclasslist){
		lin_lifeclass.removeAllViews();
		lifeclassbtn.clear();
		// One LayoutParams object is shared by all buttons, each a quarter of the screen wide; for
		// example, 1080 px gives 270 px per button.
		LayoutParams params = new LayoutParams(getScreenWidth()/4,LayoutParams.WRAP_CONTENT);
		for(int i =0;i<lifeclasslist.size();i++){
			Button mRbtn = new Button(Shequfuwu2Activity.this);
			// Every button starts with the selected background. When the list is non-empty,
			// selectedLifeClass(0) below restyles all of them.
			mRbtn.setBackgroundResource(R.drawable.gonggong2);
			mRbtn.setText( lifeclasslist.get(i).getString("class_name") );
			mRbtn.setGravity(Gravity.CENTER);
			mRbtn.setPadding(5, 5, 5, 5);
			mRbtn.setTextSize(16);
			mRbtn.setTextColor( getResources().getColor(R.color.lifeform_top_unselected) );
			mRbtn.setLayoutParams(params);
			// Copies the loop index so each listener keeps its own position.
			final int position = i;
			mRbtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each click switches category, resets paging and hides more before requesting
					// page 1 of the new category.
					class_identity = lifeclasslist.get(position).getString("identity");
					selectedLifeClass(position);
					lin_lifeclass_list.removeAllViews();
					page = 1;
					btn_more.setVisibility(View.GONE);
					getLifeForumList(class_identity);
				}
			});
			lin_lifeclass.addView(mRbtn);
			lifeclassbtn.add(mRbtn);
		}
		// With no categories the publish button is hidden, because there is no class identity to
		// pass to it.
		if( lifeclasslist.size() != 0 ){
			class_identity = lifeclasslist.get(0).getString("identity");
			selectedLifeClass(0);
			getLifeForumList(class_identity);
			btn_push.setVisibility(View.VISIBLE);
		}else{
			btn_push.setVisibility(View.GONE);
		}
	}
	//获取生活论坛数据
	private void getLifeForumList(String classid){
		PathMap map = Common.getArgs(getApplicationContext());
		// page and page_size select which page of results is returned.
		map.put("page", page);   //页数
		map.put("page_size", page_size);  //页长
		map.put("class_identity", classid);
		// The street filter comes from the stored "_group_identity" value, or an empty string when
		// none is saved.
		map.put("street_identity",preferences.getString("_group_identity", ""));
		HttpKit.create().get(this, "/BusinessCenter/CommunityServe/select/alt/json", map, new HttpPathMapResp() {

			@Override
			public void success(PathMap map) {
				Log.v("论坛数据", map.toString());
				// The refresh indicator is stopped on both success and failure.
				listview.onRefreshComplete();
				List<PathMap> lifelist = new ArrayList<PathMap>();
				List<PathMap> list = new ArrayList<PathMap>();
				list = map.getList("show_data", PathMap.class);
				// A missing show_data list is treated as empty, so nothing is added and more stays
				// hidden.
				if(list != null){
					lifelist.addAll( map.getList("show_data", PathMap.class) );
				}
				addLifeForumList(lifelist);
				// A full page may have more after it, so "more" is offered again.
				btn_more.setVisibility(lifelist.size() >= page_size ? View.VISIBLE : View.GONE);
			}

			@Override
			public void fail(HttpError map) {
				listview.onRefreshComplete();
				Toast.makeText(Shequfuwu2Activity.this, map.getMessage(), Toast.LENGTH_SHORT).show();
				// A failed request steps page back so the counter matches the last page that
				// loaded. For example, a failed page 3 leaves page at 2; page 1 stays 1.
				if( page != 1 ){
					page--;
				}else{
					page=1;
				}
			}
		});
	}
	//动态添加生活论坛列表项
	private void addLifeForumList(final List<PathMap> lifelist){
		for(int i=0;i<lifelist.size();i++){
			// Each post gets its own inflated item view, appended after the existing ones, so
			// loaded pages accumulate.
			View view = View.inflate(getApplicationContext(), R.layout.activity_lifeforum_item, null);
			PathMap lifemap = new PathMap();
			lifemap = lifelist.get(i);
			
			ImageView img_head = (ImageView)view.findViewById(R.id.img_head);
			// The tag holds the full image URL even when the path is empty. The placeholder is
			// shown when the path is empty or the cache lookup returns false.
			img_head.setTag(Apps.imageUrl() + lifemap.getString("head_portrait"));
			if( !lifemap.getString("head_portrait").equals("") ){
				if(!ImageUtil.IMAGE_SD_CACHE.get(Apps.imageUrl() + lifemap.getString("head_portrait"), img_head)){
					img_head.setImageResource(R.drawable.no_pic_head);
				}
			}else{
				img_head.setImageResource(R.drawable.no_pic_head);
			}
			
			TextView tv_name = (TextView)view.findViewById(R.id.tv_name);
			tv_name.setText(  lifemap.getString("fullname") );
			
			final TextView tv_content = (TextView)view.findViewById(R.id.tv_content);
			tv_content.setText( lifemap.getString("content") );
			final TextView tv_all = (TextView)view.findViewById(R.id.tv_all);
			tv_all.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping the expand label raises the text limit to 50 lines and hides the
					// label.
					tv_content.setMaxLines(50);
					tv_all.setVisibility(View.GONE);
				}
			});
			
			TextView tv_time = (TextView)view.findViewById(R.id.tv_time);
			tv_time.setText( lifemap.getString("setup_time") );
			
			TextView tv_goodnum = (TextView)view.findViewById(R.id.tv_goodnum);
			tv_goodnum.setText( lifemap.getString("ztotal") );
			
			TextView tv_discussnum = (TextView)view.findViewById(R.id.tv_discussnum);
			tv_discussnum.setText( lifemap.getString("pltotal") );
			
			LinearLayout lin_image_item = (LinearLayout)view.findViewById(R.id.lin_image_item);
			
			final List<String> imagelist = new ArrayList<String>();
			imagelist.addAll( lifelist.get(i).getList("img", String.class) );
			
			//每行三张图片，每三张新建一行
			View image_view = null;
			for(int j=0;j<imagelist.size();j++){
				// Images are laid out three per row. Index 0 of each group of three inflates a new
				// row, and 1 and 2 fill its second and third slots. For example, 5 images give a
				// full row and a row with two slots used. Cases 1 and 2 always follow a case 0, so
				// image_view is already set.
				switch (j%3) {
				case 0:
					image_view  = View.inflate(getApplicationContext(), R.layout.activity_image_item, null);
					lin_image_item.addView(image_view);
					SquareImageView img_life_1 = (SquareImageView)image_view.findViewById(R.id.img_life_1);
					img_life_1.setVisibility(View.VISIBLE);
					// Only the part before the first "|" is used as the image path.
					String imageurl_1 = imagelist.get(j).split("\\|")[0];
					img_life_1.setTag(Apps.imageUrl() +imageurl_1);
					if( !imageurl_1.equals("") ){
						if(!ImageUtil.IMAGE_SD_CACHE.get(Apps.imageUrl() +imageurl_1, img_life_1)){
							img_life_1.setImageResource(R.drawable.no_pic_head);
						}
					}else{
						img_life_1.setImageResource(R.drawable.no_pic_head);
					}
					break;
				case 1:
					SquareImageView img_life_2 = (SquareImageView)image_view.findViewById(R.id.img_life_2);
					img_life_2.setVisibility(View.VISIBLE);
					String imageurl_2 = imagelist.get(j).split("\\|")[0];
					img_life_2.setTag(Apps.imageUrl() +imageurl_2);
					if( !imageurl_2.equals("") ){
						if(!ImageUtil.IMAGE_SD_CACHE.get(Apps.imageUrl() +imageurl_2, img_life_2)){
							img_life_2.setImageResource(R.drawable.no_pic_head);
						}
					}else{
						img_life_2.setImageResource(R.drawable.no_pic_head);
					}
					break;
				case 2:
					SquareImageView img_life_3 = (SquareImageView)image_view.findViewById(R.id.img_life_3);
					img_life_3.setVisibility(View.VISIBLE);
					String imageurl_3 = imagelist.get(j).split("\\|")[0];
					img_life_3.setTag(Apps.imageUrl() +imageurl_3);
					if( !imageurl_3.equals("") ){
						if(!ImageUtil.IMAGE_SD_CACHE.get(Apps.imageUrl() +imageurl_3, img_life_3)){
							img_life_3.setImageResource(R.drawable.no_pic_head);
						}
					}else{
						img_life_3.setImageResource(R.drawable.no_pic_head);
					}
					break;
				}
			}
			
			// Captures the identity of this post so the click opens the matching detail screen.
			final String identity = lifemap.getString("identity");
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Uses request code 0, the same as the publish screen, so a result of 1 from
					// either one reloads the list.
					startActivityForResult(new Intent(Shequfuwu2Activity.this, LunTanDetailActivity.class).putExtra("identity", identity), 0);
				}
			});
			
			lin_lifeclass_list.addView(view);
		}
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.onBackPressed();
			break;
		case R.id.btn_push:
			startActivityForResult(new Intent(this, FabuxinxiActivity.class).putExtra("class_identity", class_identity), 0);
			break;
		case R.id.btn_more:
			// Hides more until the response decides whether another full page may follow.
			btn_more.setVisibility(View.GONE);
			page++;
			getLifeForumList(class_identity);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list reloads only when a request-0 screen returns result code 1; any other result
		// leaves the list as it is.
		if(requestCode == 0 && resultCode == 1){
			lin_lifeclass_list.removeAllViews();
			btn_more.setVisibility(View.GONE);
			page = 1;
			getLifeForumList(class_identity);
		}
	}
}
