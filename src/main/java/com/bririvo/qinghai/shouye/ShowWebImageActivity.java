/*
 * Downloads one image from the URL in the "image" extra on a background thread. A static Handler
 * scales it to the screen width and shows it, and a long press saves the shown bitmap as a JPEG on
 * external storage. The view, bitmap and screen size are static so the handler and static helpers
 * can reach them without an activity reference. onCreate must store the width and find the view
 * before loading starts, because the handler reads both. onStop recycles the bitmap and onRestart
 * downloads it again.
 */
package com.bririvo.qinghai.shouye;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.customview.CustomAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 展示网络图片的activity
 * */
public class ShowWebImageActivity extends BaseActivityNew{
	
	/**
	 * Static so the static handler can reach it; it holds the view of the most recently created
	 * instance.
	 */
	private  static ImageView imageView=null;
	/**
	 * The scaled bitmap the handler last displayed; long-press saving writes this one, and onStop
	 * recycles and nulls it.
	 */
	private static Bitmap map;
	static Drawable d; //图片drawable
	private TextView upTextView = null;
	private TextView downTextView = null;
	private String imagePath= null; //图片地址
	
	/**
	 * Set in onCreate; setScaleImage uses it as the target width in pixels.
	 */
	public static int screenWi; //屏幕宽度
	public static int screenHi; //屏幕高度
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_webimage);
		Toast.makeText(ShowWebImageActivity.this, "进入展示图片的界面",Toast.LENGTH_SHORT).show();
		imagePath = getIntent().getStringExtra("image");
		screenWi=getWidth();
		screenHi=getHeight();
		imageView = (ImageView) findViewById(R.id.show_webimage_imageview);
		upTextView = (TextView) findViewById(R.id.show_up);
		downTextView = (TextView) findViewById(R.id.show_down);
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				CustomAlertDialog dialog = new CustomAlertDialog(ShowWebImageActivity.this, new CustomAlertDialog.OnCustomDialogListener() {

					@Override
					public void confirm() {
						// Passes the static field, so a press before the download has finished
						// reaches the null check and reports failure.
						saveMyWebImage(map, new SaveImgRes() {
							
							@Override
							public void success(String mes) {
								Toast.makeText(ShowWebImageActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
							}
							
							@Override
							public void fail(String mes) {
								Toast.makeText(ShowWebImageActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
							}
						});
					}
					
					@Override
					public void cancle() {
						Log.i("wb", "保存取消");
					}
				});
				dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
				dialog.show();
				
				return true;
			}
		});
		// The download runs on its own thread, so this returns at once and the view is filled
		// later through myhandler.
		try {
			loadImageFromUrl(imagePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The upper and lower areas both close the viewer.
		upTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		downTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public int getWidth(){
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();		
		
		return width;
	}
	
	public int getHeight(){
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		return height;
	}
	
	/**
	 * Built with no looper argument in a static initializer, so it is bound to the looper of the
	 * thread that first loads the class; setImageBitmap runs there rather than on the download
	 * thread.
	 */
	static Handler  myhandler=new Handler()
    {
        @Override
        @SuppressLint("NewApi")
		public void handleMessage(Message msg) {
        	// When no drawable arrived, the view keeps what it already showed.
        	if (msg.obj != null) {
        		map=((BitmapDrawable) msg.obj).getBitmap();
                int imgWidth = map.getWidth();
        		int imgHeight = map.getHeight();
        		 // Only the copy scaled to screen width is kept in map.
        		 map = setScaleImage(map);
        		imageView.setImageBitmap(map);
			}
        }
    };
    
    /**通过图片的url地址获取到图片的drawable对象*/
    public static void loadImageFromUrl(final String url) throws IOException{
		final   String   u=url;
		new   Thread(new  Runnable() {                         
        public   void   run()   {  
            // A malformed URL or I/O failure is only printed and no message is sent, so the view
            // stays empty.
            try  {
                URL   m=new URL(u);  
               d = Drawable.createFromStream((InputStream) m.getContent(), "src");
             Message   mes=myhandler.obtainMessage();
             mes.obj=d;
             mes.sendToTarget();
            
            }   catch  (MalformedURLException e)  {
                e.printStackTrace();
            }   catch  (IOException e)  {
                e.printStackTrace();
            }
        }
    }).start();
    }
    
    
    /**保存从网络服务器获取到的图片*/
    public void saveMyWebImage(Bitmap map,SaveImgRes res){
    	if (map == null) {
    		res.fail("保存失败");
    		return;
    	}
    	String path =  "" + Environment.getExternalStorageDirectory(); // 获取目录 
    	File f = new File(path+"/qhimage");
    	if (!f.exists()) {
			f.mkdirs();
		}
		// ranNum supplies "/<millis>.jpg", giving a path such as <external
		// storage>/qhimage/<millis>.jpg.
		File imgfile = new File(f.getAbsoluteFile()+ranNum());
		Log.i("wb", "地址为"+f.getAbsolutePath()+ranNum());
		
		// If a file with that name already exists, neither callback runs.
		if (!imgfile.exists()) {
			try {
				// A failure here is only printed; opening the stream below then throws and reports
				// through fail.
				imgfile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				FileOutputStream out = new FileOutputStream(imgfile);
				// Quality 100 is the highest JPEG setting; the screen-scaled bitmap is written,
				// not the original download.
				map.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				res.success("保存成功");
			} catch (FileNotFoundException e) {
				res.fail("保存失败");
				Toast.makeText(this, "失败1", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			} catch (IOException e) {
				res.fail("保存失败");
				e.printStackTrace();
			}
		}
    }
    
    /**
     * The name is the current time in milliseconds, so two saves in the same millisecond produce
     * the same name.
     */
    public String ranNum(){
    		long s = System.currentTimeMillis(); 
    		return "/"+String.valueOf(s)+".jpg";
    	
    }
    
    private interface SaveImgRes{
    	void success(String mes);
    	void fail(String mes);
    }
    
    /**
     * width equals screenWidth, so the integer factor screenWidth/width is 1 and height is the
     * bitmap height; a 1080 screen and an 800x600 bitmap give 1080x600.
     */
    public static LinearLayout.LayoutParams getLayoutParams(Bitmap bitmap , int screenWidth,int screenHeight){
		int height =0,width =0;
		
		width = screenWidth;
		height = bitmap.getHeight()*(screenWidth/width);
		
		Log.i("wb","处理后图片高度："+height+"处理后图片宽度："+width);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,height);
		return layoutParams;
	}
    
    /**
     * Both axes use screen width over bitmap width, keeping the aspect ratio; a 1080 screen and a
     * 540x400 bitmap give factor 2.0 and a 1080x800 result.
     */
    public static Bitmap setScaleImage(Bitmap bm){
    	int srcWidth = screenWi;
    	float scaleWidth = ((float) srcWidth) / bm.getWidth();
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth,scaleWidth);
		Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),matrix,true);
    	return  bitmap;
    }
    
    @Override
    protected void onStop() {
    	 super.onStop();
    	 if(null!=map &&  !map.isRecycled()){
    	 		// The view lets go of the bitmap before recycling so it never draws a recycled
    	 		// one.
    	 		imageView.setImageBitmap(null);
    	 		map.recycle();//回收图片所占的内存
    	 		map = null;
    	 }
    	System.gc();//提醒系统及时回收
}

    @Override
    protected void onRestart() {
    	// The bitmap was recycled in onStop, so the image is downloaded again.
    	super.onRestart();
    	try {
    		loadImageFromUrl(imagePath);
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    }
   
}
