/*
 * Shows a paged list of posts fetched from the server, with two tabs (class 2, the default, and
 * class 1), a circle filter dialog, pull-to-refresh paging and a publish button. The fields page,
 * classid and id hold the request state, and every reload goes through getinfo. getinfo sends that
 * state, adds each returned page to list_luntan, filters it by circle name and rebuilds the list
 * adapter. getQuanzi separately loads the circle rows that fill the filter dialog. findView must
 * run first, because it assigns sp and the views that getinfo uses.
 */
package com.bririvo.qinghai.zaixianguanli;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.GonggaoAdapter;
import com.bririvo.qinghai.adapter.ZaixianguanliAdapter;
import com.bririvo.qinghai.adapter.listAdapter;
import com.bririvo.qinghai.personalcenter.PersonalCenterActivity;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.MyUtils;
import com.bririvo.util.PathMap;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线管理
 *
 */
public class ZaixianguanliActivity extends BaseActivityNew {

    private ImageView imageViewanim;
    private View includein;
	private Button btn_set;
	private Button push_btn;
	private Button btn_back;
	private Button btn_person;
	private TextView tv_title;
	private Button shaixuan;
	View view;

	private PullToRefreshListView lv;
	/**
	 * The page number starts at 1. Pull-up raises it before the request, and a failed or empty
	 * response steps it back.
	 */
	private int page=1;
	private int page_size=10;
	private RadioGroup rg;
	private RadioButton rb_luntan;
	private RadioButton rb_gonggao;
	/**
	 * Circle rows from getQuanzi, shown in the filter dialog; a pick reads each row's identity and
	 * circle_name.
	 */
	private List<PathMap> list = new ArrayList<PathMap>();
	private SharedPreferences sp;
	List<String> list1=new ArrayList<String>();
	private String[] quanzi;
	/**
	 * Identity of the chosen circle. 0 means no quanzi_identity parameter is sent. Once set, it
	 * stays for later tab switches and pulls.
	 */
	private int id =0;
	AlertDialog dialog = null;
	AlertDialog.Builder builder = null;
	
	/**
	 * Both tabs share this list; it collects every page loaded so far for the current class.
	 */
	List<PathMap> list_luntan =new ArrayList<PathMap>();//存放论坛
	List<PathMap> list_gonggao =new ArrayList<PathMap>();//存放公告
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_manager);
		// findView assigns sp, lv and the header buttons and starts the first request, so it must
		// come before the listeners and the circle load.
		findView();
		getQuanzi();
		setListeners();
		
		//监听在线管理发布成功后
		FabuxinxiActivity.getFabuCallBack(new FabuxinxiActivity.fabuchenggong() {
			@Override
			public void refresh() {
				page=1;
				list_luntan.clear();
				getinfo(classid,"");
			}
		});
	}
	
	private void setListeners() {
		
		//个人中心
		btn_person.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ZaixianguanliActivity.this, PersonalCenterActivity.class);
				startActivity(intent);
			}
		});
		
		
		// 发布
		push_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("getinfo", "btn_push:::::1111111111111111111::::");
				System.out.println("在线管理发布");
				Intent intent = new Intent(ZaixianguanliActivity.this,FabuxinxiActivity.class);
				intent.putExtra("code", "110");
				// Request code 110 pairs with the check in onActivityResult, which reloads only
				// when the result code is also 110.
				startActivityForResult(intent,110);
				
			}
		});
		
		//设置点击事件
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {	
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// The first tab requests class 2 and the second requests class 1. Each starts
				// again from page 1 with an empty row list.
				switch(checkedId){
				case R.id.rb_luntan:
					page=1;
					list_luntan.clear();
					getinfo(2,"");
					
					
					break;
				case R.id.rb_gonggao:
					page=1;
					list_luntan.clear();
					getinfo(1,"");
					break;

				default:
					break;
				
				}
			}
		});
		
		//筛选
		shaixuan.setOnClickListener(new View.OnClickListener() {		 
			@Override
			public void onClick(View v) {
				// The dialog is built anew on each click from the current circle list, so it is
				// empty if getQuanzi has not filled it.
				view=LayoutInflater.from(ZaixianguanliActivity.this).inflate(R.layout.list, null);
				
              Log.d("map",list.toString()+"----->>>>");
 			 listAdapter adapter=new listAdapter(ZaixianguanliActivity.this, list);
 			 final ListView listview= (ListView) view.findViewById(R.id.list);
 			 listview.setAdapter(adapter);
 			 adapter.notifyDataSetChanged();
				 builder = new AlertDialog.Builder(ZaixianguanliActivity.this);
			        builder.setTitle("请选择:");
			        builder.setView(view);
			    
			        
			        builder.setNegativeButton("取消",null);
			        dialog = builder.create();
			        dialog.show();
			        //设置点击监听
	
			        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
			        	public void onItemClick(AdapterView<?> parent, View view,
			        			int position, long id) {
			        		// The plain dialog list has no header, so position indexes list
			        		// directly. The chosen identity goes to the server and the name to the
			        		// client-side filter.
			        		ZaixianguanliActivity.this.id=list.get(position).getInt("identity");
			        		page = 1;
			        		getinfo(classid,list.get(position).getString("circle_name"));
			        		dialog.dismiss();
			        		
			        	}
					});

			}
		});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("onActivityResult...............");
		// Reloads from page 1 only for the publish screen's request and result codes.
		if(requestCode==110&&resultCode==110){
			page=1;
			list_luntan.clear();
			getinfo(classid,"");
		}
	}

	/**
	 * Remembers the last class requested, so refreshes and publish callbacks reload the same tab.
	 */
	private int classid;
	/**
	 * Builds the query from page_size, page, the stored token, the class and the optional circle
	 * id. It saves the class id to preferences, then handles the reply asynchronously. Rows are
	 * kept or cleared according to page.
	 */
	public void getinfo(final int class_id, final String circleName) {
		this.classid=class_id;
		PathMap map = new PathMap();
		//进行网络请求准备工作
        map.put("page_size", page_size);
        map.put("p",page);
        map.put("token",sp.getString("_token", ""));
        map.put("class_identity",class_id);
		
		if (id!=0) {
			 map.put("quanzi_identity",id);
		}
		// commit writes the preference synchronously before the request goes out.
		sp.edit().putString("class_id", class_id+"" ).commit();
		HttpKit.create().get(ZaixianguanliActivity.this, "/Client/SBBSList/index/alt/json",
				map,  new HttpPathMapResp() {

					@Override
					public void success(PathMap result) {
						//进行网络请求返回后处理
						Log.i("wb", "在线管理"+result.toString());
						
						// A later page is added to the rows already shown; page 1 starts them anew.
						if (page == 1) {
							list_luntan.clear();
						}
						// Stops the pull-to-refresh indicator whichever branch follows.
						lv.onRefreshComplete();
						
						List<PathMap> lifelist = new ArrayList<PathMap>();
						List<PathMap> list_luntan1 =new ArrayList<PathMap>();
						
						// If show_data is missing, a no-data message is shown; past the last page the
						// rows stay and the page steps back, on page 1 the list is emptied.
						if (result.get("show_data")!=null) {
							lifelist.addAll(result.getList("show_data", PathMap.class));
							list_luntan.addAll(lifelist);
							
							// The circle-name filter runs on the client over the rows loaded so
							// far. An empty name keeps every row.
							if (!"".equals(circleName)) {
								
								// Example: after pages 1 and 2 there are 20 rows, and only those
								// whose circle_name equals the chosen name are shown. Pulls pass
								// an empty name, so the next page shows every row again.
								for(int i=0;i<list_luntan.size();i++){
									String circle_name=list_luntan.get(i).getString("circle_name");
									if(circle_name.equals(circleName)){
										list_luntan1.add(list_luntan.get(i));
									}
								}
								
							}else{
								list_luntan1.addAll(list_luntan);
							}
							
							
							
							// A fresh copy is captured by the click listeners, so later changes to
							// list_luntan do not shift what a tap opens.
							final List<PathMap> list_luntan2=new ArrayList<PathMap>();
							list_luntan2.addAll(list_luntan1);
							
							// Class 1 rows use GonggaoAdapter. Every other class uses
							// ZaixianguanliAdapter with the base activity's mACache.
							if (class_id==1) {
								GonggaoAdapter adapter=new GonggaoAdapter(ZaixianguanliActivity.this, list_luntan2);
								lv.setAdapter(adapter);
								lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> arg0,
											View v, int position,
											long arg3) {
										Intent intent = new Intent(ZaixianguanliActivity.this, ZaixianguanliDetailActivity.class);
										// The code treats the first data row as position 1, so it
										// subtracts one: a tap on position 1 opens index 0.
										intent.putExtra("identity", list_luntan2.get(position-1).getString("identity"));
										intent.putExtra("class_id", class_id);
										startActivityForResult(intent,0);
										
									}
								});
							}else{
								if (!list_luntan2.isEmpty()) {
									Log.d("map", list_luntan2.get(0).toString());
								}
								final ZaixianguanliAdapter adapter=new ZaixianguanliAdapter(ZaixianguanliActivity.this, list_luntan2,mACache);
								lv.setAdapter(adapter);
								lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> arg0,
											View v, int position,
											long arg3) {
										Intent intent = new Intent(ZaixianguanliActivity.this, ZaixianguanliDetailActivity.class);
										// Passes the row identity and the class to the detail
										// screen, the same as the class 1 branch.
										intent.putExtra("identity", list_luntan2.get(position-1).getString("identity"));
										intent.putExtra("class_id", class_id);
										startActivityForResult(intent,0);
									}
								});
								adapter.notifyDataSetChanged();
							}
							
							
						}else{
							if (page != 1) {
								page--;
							} else {
								lv.setAdapter(null);
							}
							showToastMessage("暂无数据");
						}
						// Hides the loading animation set up in findView, whether or not data
						// arrived.
						imageViewanim.setVisibility(View.GONE);
					}

					@Override
					public void fail(HttpError result) {
						lv.onRefreshComplete();//停止刷新
						 // Steps the page back so the next pull-up asks for the same page again;
						 // the rows already shown stay.
						 if (page != 1) {
							 page--;
				          }else{
				        	  page=1;
				          }
						imageViewanim.setVisibility(View.GONE);
					}

				});

		
		
	}
	

	private void findView() {
		includein=findViewById(R.id.includein);
		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		// Starts the loading animation, which each response handler hides.
		MyAnim anim=new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		
		sp=Common.getSharedPreferences(this);
		
		rg=(RadioGroup) findViewById(R.id.rg);
		
		btn_set=(Button) findViewById(R.id.btn_set);
		// Only the publish and personal-center buttons are shown in this screen's header.
		btn_set.setVisibility(View.GONE);
		
		push_btn=(Button) includein.findViewById(R.id.btn_push);
		push_btn.setVisibility(View.VISIBLE);
		
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.GONE);
		
		//个人中心
		btn_person = (Button) findViewById(R.id.btn_person);
		btn_person.setVisibility(View.VISIBLE);
		
		//标题
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("在线管理");
		
		
		//筛选
		shaixuan=(Button) findViewById(R.id.shaixuan);
		
		lv = (PullToRefreshListView) findViewById(R.id.zaixiangguanli_lv);
		
		// Pull-down resets to page 1, and the success handler then clears the old rows. Example:
		// on page 3 a pull-up asks for page 4, and an empty reply returns page to 3.
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page=1;
				getinfo(classid,"");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				getinfo(classid,"");
			}
		});
		
		rb_luntan=(RadioButton) findViewById(R.id.rb_luntan);
		rb_gonggao=(RadioButton) findViewById(R.id.rb_gonggao);
		
		// The first load is class 2 with no circle name.
		getinfo(2,"");//默认是查询论坛类
		
	}
	
	
	/**
	 * Fetches the circle list with the common request arguments. It fills list and a parallel
	 * array of circle names. list is cleared before parsing, so a parse exception leaves it empty
	 * or partly filled.
	 */
	private void getQuanzi() {
		PathMap map=Common.getArgs(ZaixianguanliActivity.this);
		
		MyUtils.httpGet(getApplicationContext(), "/Client/SBBSList/getQuanzi", map, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The raw response string is parsed into a PathMap.
				PathMap result=new PathMap(responseInfo.result);
				
				Log.v("圈子列表数据",result+"");
				
				list.clear();
				
			try {
				List<PathMap> show_data=result.getList("show_data", PathMap.class);
				list.addAll(show_data);
				// quanzi[i] holds the name of list.get(i), so the two stay index-aligned.
				quanzi = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					quanzi[i]=list.get(i).getString("circle_name");
				}
          
			} catch (Exception e) {
			}
			
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
			
			}
		});
		
	}
	
}
