/*
 * Runs a complaint form: the user picks a merchant and one of its products from popup lists loaded
 * over HTTP, fills in email, phone and content, and may attach up to five photos. onCreate finds
 * the views, builds a thumbnail row holding an add tile, and loads merchants. Choosing a merchant
 * sets m_id and reloads products; choosing a product sets g_id. Photos return through
 * onActivityResult, where gettakephoto adds a thumbnail and raises number and mIntCount, and
 * accepted paths go into imagePathList. submit checks the fields in order and posts them, with
 * every photo file, as a multipart request.
 */
package com.bririvo.qinghai.shangcheng2qi;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.Apps;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.AlbumActivity;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.GridAdapter;
import com.bririvo.qinghai.cache.Constants;
import com.bririvo.qinghai.shangcheng2qi.adapter.TousujianyipopuAdapeter;
import com.bririvo.qinghai.util.AlbumPath;
import com.bririvo.qinghai.util.Bimp;
import com.bririvo.qinghai.util.CameraUtil;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.MyUtils;
import com.bririvo.qinghai.util.UtilPhoto;
import com.bririvo.qinghai.util.UtliHttp;
import com.bririvo.util.PathMap;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TousuJianyiActivity extends BaseActivityNew implements View.OnClickListener{
	private TextView textViewshangjia ,textViewshangpin;
	private EditText editTextemal,editTextcontent,editTextphone;
	private Button buttonback,buttonset,submit;
	private Button select_from_gallery, select_from_shot;
	private ImageView imageViewadd,imageanim;
	private TextView textViewtitle;
	List<PathMap> listshangjia =new ArrayList<PathMap>();//获取的商家数据列表
	List<PathMap> listshangpin =new ArrayList<PathMap>();//获取的商品数据列表
	List<Bitmap> bitmapList = new ArrayList<Bitmap>();//选择上传图片列表
	Context context;
	/**
	 * init adds the add tile only while this is true and clears it on the first call.
	 */
	private boolean mBlnIsFirst = true;
	private int i = 0;
	private int mIntCount;//已添加的图片数量
	private String m_id = "";//商家ID
	private String g_id = "";//商品ID
	private GridAdapter adapter;	// 网格显示图片适配器
	MyAnim anim = new MyAnim();				 //动画效果
	private String imagePath = "";//图片地址
	private List<String> imagePathList = new ArrayList<String>();//选择图片地址列表
	private GridView noScrollgridview;
	private HorizontalScrollView linear;
	private LinearLayout linearTemp;
	LinearLayout layout;
	/**
	 * Thumbnails accepted by gettakephoto, capped at five there; a failed submit resets it to
	 * zero.
	 */
	int number = 0;
	/**
	 * Raised on every gettakephoto call, rejected photos included; init attaches the row to the
	 * scroll view only while it is zero.
	 */
	private int hCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tousujianyi_layout);
		
		// context must be set before initviews and the HTTP calls use it. initviews must run
		// before init, because init adds the row to linear, which initviews looks up.
		// selectshangjia starts the animation on imageanim, which initviews also finds.
		context = this;
		// 初始化控件
		initviews();
		// 显示条图片
		init();
		selectshangjia();
		
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	// 初始化网格界面
	private void initGrid()
	{
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
			adapter = new GridAdapter(this);
			adapter.update();
			noScrollgridview.setAdapter(adapter);
		
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
					long arg3) {
				// The position equal to the count in Bimp.tempSelectBitmap is treated as the
				// trailing add cell and opens the picker dialog. Any other position sets
				// Constants.mClass to this class and starts AlbumActivity with request code 5635,
				// the code onActivityResult handles as a gallery result.
				if (postion == Bimp.tempSelectBitmap.size())
				{
					onSelect();
				} else {

					Intent intent = new Intent(TousuJianyiActivity.this,
							AlbumActivity.class);

					Constants.mClass = TousuJianyiActivity.class;

					startActivityForResult(intent, 5635);

				}
			}
		});
	}
	private void initviews() {
		imageanim = (ImageView) findViewById(R.id.animimageview);//动画效果
		
		buttonback = (Button) findViewById(R.id.btn_back);//返回
		buttonback.setOnClickListener(this);
		buttonset = (Button) findViewById(R.id.btn_set);//设置
		buttonset.setVisibility(View.GONE);
		textViewtitle = (TextView) findViewById(R.id.tv_title);//标题
		textViewtitle.setText("投诉建议");
		
		textViewshangjia = (TextView) findViewById(R.id.tousujianyi_shangjia);//选择商家
		textViewshangjia.setOnClickListener(this);
		
		textViewshangpin = (TextView) findViewById(R.id.tousujianyi_shangpin);//选择商品
		textViewshangpin.setOnClickListener(this);
		
		editTextemal = (EditText) findViewById(R.id.tousujianyi_youxiang);//邮箱
		
		editTextphone = (EditText) findViewById(R.id.tousujianyi_dianhua);//电话
		
		editTextcontent = (EditText) findViewById(R.id.tousujianyi_content);//内容
		
		submit = (Button) findViewById(R.id.tousujianyi_submit);//提交
		submit.setOnClickListener(this);
		
		linear = (HorizontalScrollView) findViewById(R.id.addtupian_layout);
	}
	@Override

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			System.out.println("投诉建议返回。。。。。。。。。");
			finish();
			bitmapList.clear();
			break;
		case R.id.tousujianyi_shangjia:
			// The toast only warns. The popup still opens, even over an empty list.
			if (listshangjia == null || listshangjia.size() ==0) {
				makeToast("暂无商家！");
			}
			creatPopu(textViewshangjia, listshangjia, "shangjia");
			break;
		case R.id.tousujianyi_shangpin:
			if (listshangpin == null || listshangpin.size() == 0) {
				makeToast("该商家暂无商品！");
			}
			creatPopu(textViewshangpin, listshangpin, "shangpin");
			break;
		case R.id.tousujianyi_submit:
			submit();
			break;
		default:
			break;
		}
	}
	private void submit() {
		System.out.println("提交投诉！");
		// Checks run in this order and stop at the first failure: merchant, product, empty email,
		// email format on the trimmed text, empty phone, content empty after trimming. The email
		// emptiness test does not trim, so an email of only spaces reaches the format check
		// instead.
		if("".equals(m_id)){
			makeToast("商家没有选择");
		}else if("".equals(g_id)){
			makeToast("商品没有选择");
		}else if(editTextemal.getText() == null || "".equals(editTextemal.getText().toString())){
			Toast.makeText(context, "邮箱不能为空", Toast.LENGTH_LONG).show();
		}else if(!MyUtils.isEmail(editTextemal.getText().toString().trim())){
			makeToast("邮箱格式不正确！");
		}else if(editTextphone.getText().toString() == null || "".equals(editTextphone.getText().toString())){
			Toast.makeText(context, "电话不能为空", Toast.LENGTH_LONG).show();
		}else if(editTextcontent.getText() == null || "".equals(editTextcontent.getText().toString().trim())){
			Toast.makeText(context, "内容不能为空", Toast.LENGTH_LONG).show();
		}else {
			// Submit stays unclickable until one of the callbacks re-enables it, which keeps a
			// second upload from starting while one is in flight.
			imageanim.setVisibility(View.VISIBLE);
			anim.setImageviewAnim(imageanim);
			submit.setClickable(false);
			RequestParams params = new RequestParams();
			params.addBodyParameter("g_id", g_id);
			params.addBodyParameter("m_u_id", m_id);
			params.addBodyParameter("mail", editTextemal.getText().toString().trim());
			params.addBodyParameter("phone", editTextphone.getText().toString().trim());
			params.addBodyParameter("content", editTextcontent.getText().toString().trim());
			// The token is read from shared preferences under "_token"; when absent an empty
			// string is sent.
			params.addBodyParameter("token", Common.getSharedPreferences(context).getString("_token", ""));
			
			// Each non-empty path becomes a file part named "img" plus its list index. Skipped
			// entries leave gaps, e.g. paths ["a", "", "b"] send img0 and img2.
			for (int i = 0; i < imagePathList.size(); i++)
			{
				String imageuri = imagePathList.get(i);
				if (imagePathList.get(i) == null || "".equals(imagePathList.get(i)))
				{
					continue;
				}
				params.addBodyParameter("img"+i, new File(imageuri));
			}
			
			UtliHttp.postUrl(context, Apps.apiUrl() + "/ShoppingMall/Mall/advice_add/alt/json/", params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Toast.makeText(context, "投诉成功", Toast.LENGTH_LONG).show();
					submit.setClickable(true);
					imageanim.setVisibility(View.GONE);
					// A successful upload closes the screen, then empties the bitmap and path
					// lists.
					finish();
					bitmapList.clear();
					imagePathList.clear();
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(context, "提交数据失败，请检查数据正确性", Toast.LENGTH_LONG).show();
					submit.setClickable(true);
					imageanim.setVisibility(View.GONE);
					Bimp.tempSelectBitmap.clear();
					bitmapList.clear();
					imagePathList.clear();
					// Child 0 of the row is the add tile from init, so removing from index 1 keeps
					// it and drops every thumbnail. number and mIntCount return to zero so five
					// new photos can be attached.
					if (linearTemp.getChildCount() > 1) {
						linearTemp.removeViews(1, linearTemp.getChildCount() - 1);
					}
					mIntCount = 0;
					number = 0;
				}
				
			});
		}
	}
	/**
	 * 创建popupwindow
	 * @param view 触发控件
	 * @param list 数据
	 * @param type 类型：shangjia 或 shangpin
	 */
	public void creatPopu(final TextView view,final List<PathMap> list,final String type) {
		View popView= LayoutInflater.from(TousuJianyiActivity.this).inflate(R.layout.tousujianyi_popu, null);
		ListView listView = (ListView) popView.findViewById(R.id.popu_list);
		TousujianyipopuAdapeter adapeter = new TousujianyipopuAdapeter(TousuJianyiActivity.this, list,type);
		listView.setAdapter(adapeter);
		// The popup is a third of the display width, e.g. 360 px on a 1080 px screen, and as tall
		// as its list.
		final PopupWindow window=new PopupWindow(popView,getWindowManager().getDefaultDisplay().getWidth()/3,LayoutParams.WRAP_CONTENT);
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		// The background drawable is set so that, with outside touch enabled, a tap outside
		// dismisses the popup.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setTouchable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// type chooses which keys are read from the tapped row: "shangjia" reads
				// m_shop_name and m_u_id, "shangpin" reads g_name and g_id.
				if (type.equals("shangjia")) {
					view.setText(list.get(arg2).getString("m_shop_name"));
					m_id = list.get(arg2).getString("m_u_id");
					// Picking a merchant empties the product choice and reloads the list for the new m_id.
					g_id = "";
					textViewshangpin.setText("");
					listshangpin.clear();
					selectshangpin();
					window.dismiss();
				}
				if (type.equals("shangpin")) {
					view.setText(list.get(arg2).getString("g_name"));
					g_id = list.get(arg2).getString("g_id");
					window.dismiss();
				}
			}
		});

		// The list drops down below the tapped text view.
		window.showAsDropDown(view);
	}
	public void onSelect()
	{
			// The dialog is shown first, and then its window content is replaced with the
			// select_image layout. The two buttons are therefore looked up through the window, not
			// through the activity.
			final AlertDialog dialog = new AlertDialog.Builder(context).create();
			dialog.show();
			dialog.setTitle("选择图片");
			dialog.setCanceledOnTouchOutside(true);
			Window window = dialog.getWindow();		
			window.setContentView(R.layout.select_image);
			window.setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);			
			select_from_gallery = (Button)window.findViewById(R.id.select_from_gallery);
			select_from_shot = (Button)window.findViewById(R.id.select_from_shot);
			
			select_from_gallery.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The gallery pick uses ACTION_GET_CONTENT for openable images with request
					// code 5635, so it lands in the same branch as an AlbumActivity result.
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("image/*");
					startActivityForResult(intent, 5635);
					dialog.dismiss();
				}
			});
			select_from_shot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The camera needs mounted external storage. The target path is saved under
					// "qh_pz" before launch so the result handler can read it back, and the
					// request code is RESULT_FIRST_USER.
					if (!Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						Toast.makeText(context, "没有检测到外部存储设备!",
								Toast.LENGTH_SHORT).show();
					} else {
						File imagFile = CameraUtil.createImageFile();
						shareUtiles.putStrShare("qh_pz",
								imagFile.getAbsolutePath().toString());
						System.out.println("拍照的图片保存路径:"+imagFile.getAbsolutePath());
						cameraUtil.openCamera(TousuJianyiActivity.this, Activity.RESULT_FIRST_USER, imagFile);
						dialog.dismiss();
					}
				}
			});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("onActivityResult");
		// Gallery branch. The returned Uri is resolved to a file path with AlbumPath, decoded, and
		// rejected with a toast if decoding gives null.
		if(requestCode == 5635 && resultCode == Activity.RESULT_OK){//从相册
			Log.i("getinfo", "执行到相册");
			if (data != null) {
				Uri uri = data.getData();
				imagePath = AlbumPath.getPath(this, uri);
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options(); 
				Bitmap bitmap = CameraUtil.decodeFile(imagePath, bitmapOptions);
				if (bitmap == null) {
					makeToast("选择图片出错");
					return;
				}
				Bitmap zbitmap = UtilPhoto.imageZoom(bitmap);//缩放压缩图片
				// number is copied before gettakephoto. If it did not rise (five already shown),
				// neither the bitmap nor the path is recorded, so nothing beyond the shown
				// thumbnails is uploaded.
				int shown = number;
				gettakephoto(zbitmap);
				if (number > shown) {
					bitmapList.add(bitmap);
					imagePathList.add(imagePath);
				}
				if (bitmap != null && !bitmap.isRecycled()) 
				{
					System.gc();
				}
			} else {
				makeToast("选择图片出错");
			}
		}else if(requestCode == Activity.RESULT_FIRST_USER && resultCode == Activity.RESULT_OK){//从相机 
			try{
 
				imagePath = shareUtiles.getStrShare("qh_pz", "");
				System.out.println("onActivityResult imagePath:"+imagePath);
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options(); 
				Bitmap bitmap = CameraUtil.decodeFile(imagePath, bitmapOptions);
				Bitmap zbitmap = UtilPhoto.imageZoom(bitmap);//缩放压缩图片
				int shown = number;
				gettakephoto(zbitmap);
				if (number > shown) {
					bitmapList.add(bitmap);
					imagePathList.add(imagePath);
				}
				imagePath ="";
				if (bitmap != null && !bitmap.isRecycled()) 
				{
                    bitmap.recycle();
                    System.gc();
				}
			}catch(Exception e){
			}
		}
	}
	@SuppressLint("NewApi")
	private void init() {
		// The row is built fresh and kept in linearTemp, which gettakephoto and the failure
		// handler later add to and trim.
		LinearLayout line = new LinearLayout(this);
		line.setLayoutParams(new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		line.setBackgroundResource(R.drawable.border_edit);
		line.setOrientation(LinearLayout.HORIZONTAL);
		linearTemp = line;
		if (mBlnIsFirst) {
			mBlnIsFirst = false;
			ImageView add = new ImageView(this);
			// Each tile is a fifth of the screen width less 60 px, e.g. (1080 - 60) / 5 = 204 px
			// square, plus a 5 px margin on every side.
			int wh = (getScreenWidth()-60)/5;
			ActionBar.LayoutParams imgParams = new ActionBar.LayoutParams(wh, wh);
			imgParams.setMargins(5, 5, 5, 5);
			add.setScaleType(ImageView.ScaleType.FIT_XY);
			add.setBackgroundResource(R.drawable.add);
			add.setLayoutParams(imgParams);
			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mIntCount rises only when gettakephoto accepts a photo. The chooser opens
					// while the count is below five.
					if (mIntCount >= 5) {
						Toast.makeText(TousuJianyiActivity.this, "最多只能上传5张图片!", Toast.LENGTH_SHORT).show();
					} else {
						onSelect();
					}
				}
			});
			linearTemp.addView(add);
		}
		if (hCount == 0) {
			linear.addView(line);
		}
	}
	
	@SuppressLint("NewApi")
	private void gettakephoto(Bitmap bitmap) {
		// hCount rises here even when the photo is rejected.
		hCount++;
		ImageView add = new ImageView(this);
		int wh= (getScreenWidth() - 60) / 5;
		ActionBar.LayoutParams imgParams = new ActionBar.LayoutParams(wh, wh);
		imgParams.setMargins(5, 5, 5, 5);
		add.setScaleType(ImageView.ScaleType.FIT_XY);
		add.setLayoutParams(imgParams);
		add.setImageBitmap(bitmap);
		// number counts the thumbnails added so far. After five have been added, further photos
		// only show the toast and are not added to the row. The caller appends the path to
		// imagePathList only when the thumbnail is added.
		if (number != 5) {
			// The bitmap is written as a JPEG at quality 100. An IOException is only printed, and
			// the thumbnail is still added.
			File file = new File("photo" + i + ".jpg");
			try {
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			linearTemp.addView(add);
			mIntCount++;
			number++;
		} else {
			Toast.makeText(this, "最多只能上传5张图片!", Toast.LENGTH_SHORT).show();
		}
	}
	//读取商家
	public void selectshangjia(){
		anim.setImageviewAnim(imageanim);//显示动画效果
		PathMap map = new PathMap();
		// Merchants are fetched in one request whose page size is passed as a string. On success
		// listshangjia is replaced by show_data.list.
		map.put("page_size", "1000000000000");
		HttpKit.create().post(context, "/ShoppingMall/Merchant/lst/alt/json", map, new HttpPathMapResp() {
			@Override
			public void success(PathMap result) {
				Log.i("getinfo", "获取成功：：：：：：："+result);
				PathMap map = result.getPathMap("show_data");
				listshangjia = map.getList("list", PathMap.class);
				Log.i("getinfo", "获取成功：22222：：：：：："+listshangjia);
				// Both outcomes hide the loading animation. A failure leaves the previous merchant
				// list in place.
				imageanim.setVisibility(View.GONE);
			}

			@Override
			public void fail(HttpError result) {
				Log.i("getinfo", "获取失败：：：：：：："+result);
				imageanim.setVisibility(View.GONE);
			}
		});
	}
	public void selectshangpin(){
		anim.setImageviewAnim(imageanim);//显示动画效果
		PathMap map = new PathMap();
		// Products are the first page of 200 for the current m_id, so this must run after m_id is
		// set, as the merchant popup does.
		map.put("page_size", 200);
		map.put("page", 1);
		map.put("m_id", m_id);
		HttpKit.create().post(TousuJianyiActivity.this, "/ShoppingMall/Goods/lst_mht/alt/json", map, new HttpPathMapResp() {
			@Override
			public void success(PathMap result) {
				
					Log.i("getinfo", "获取商家成功：：：：："+result);
					PathMap map = result.getPathMap("show_data");
					// The new list replaces the one emptied when the merchant was picked. Until it
					// arrives, the product popup shows empty.
					listshangpin = map.getList("list", PathMap.class);
					imageanim.setVisibility(View.GONE);
					
					
			}

			@Override
			public void fail(HttpError result) {
				Log.i("getinfo", "获取商家失败：：：：："+result);
				imageanim.setVisibility(View.GONE);
			}
		});
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the shared Bimp selection and the bitmap list before the default handling
		// closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bimp.tempSelectBitmap.clear();
			bitmapList.clear();
		}
		return super.onKeyDown(keyCode, event);
	}
}
