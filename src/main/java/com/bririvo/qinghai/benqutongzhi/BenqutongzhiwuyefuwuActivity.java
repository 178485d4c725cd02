/*
 * Shows a service information page: it reads the stored group identity from shared preferences,
 * fetches a title and an HTML description for that identity with type "fw", and shows them in a
 * text view and an HtmlView. A popup built by MyPopVoid from the same preferences opens from
 * btn_set, and its callback rereads the identity and fetches again. findView must run before
 * getinfo and the popup setup, because it assigns share and identity.
 */
package com.bririvo.qinghai.benqutongzhi;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.Utils;
import com.bririvo.ui.html.HtmlView;
import com.bririvo.util.PathMap;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class BenqutongzhiwuyefuwuActivity extends BaseActivityNew {
	private Button btn_back,btn_set;
	private TextView tv_title,title;
	private HtmlView hv1;
	private PopupWindow pop;
	private SharedPreferences share;
	private List<PathMap>list_group=new ArrayList<PathMap>();
	private List<String>s_list=new ArrayList<String>();
	
	private String html;
	private int identity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.benqutongzhi_fu);
          findView();
          setListener();
          getinfo();
          list_group=MyPopVoid.xiaoquList_group(share, list_group);
          s_list=MyPopVoid.xiaoquList_s(share, s_list);
          pop=MyPopVoid.initpopupwindow(pop, this, s_list, list_group,share);
          MyPopVoid.getOtherCallBack(new MyPopVoid.OtherChooseXqCallBack() {
              @Override
              public void setOtherXq(int position) {
                  // The chosen position is ignored, so the new identity comes only from the
                  // "_group_identity" preference.
                  identity=Integer.parseInt(share.getString("_group_identity", ""));
                  getinfo();
              }
          });
	}

	private void findView() {
		btn_back=(Button)findViewById(R.id.btn_back);
		btn_set=(Button)findViewById(R.id.btn_set);
		title=(TextView)findViewById(R.id.tv_title);
		hv1=(HtmlView)findViewById(R.id.benqutongzhi_fuwu);
		share=Common.getSharedPreferences(getApplicationContext());
		// Integer.parseInt throws NumberFormatException if the stored value is missing (the
		// default is "") or not numeric, so the activity needs the preference set beforehand.
		identity=Integer.parseInt(share.getString("_group_identity", ""));
		title.setText("物业服务");
		tv_title=(TextView)findViewById(R.id.wuyefuwu_title);
	}
   private void setListener(){
	   btn_back.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		  BenqutongzhiwuyefuwuActivity.this.finish();
		}
	});
	   btn_set.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The popup appears below the button that was tapped, so pop must already have been
			// built in onCreate.
			pop.showAsDropDown(v);
		}
	}); 
   }
   private void getinfo(){
	   PathMap args=Common.getArgs(this);
	   args.put("identity", identity);
	   args.put("type", "fw");
	   HttpKit.create().get(this, "/Client/WYInfor/show/alt/json", args, new HttpPathMapResp(){
		   @Override
		public void success(PathMap path) {
			tv_title.setText(path.getPathMap("show_data").getString("title"));
			// Entity text is turned back into markup before rendering: "&lt;p&gt;" becomes "<p>",
			// "&amp;nbsp;" is removed entirely, and "&quot;" becomes a single quote.
			html=	   path.getPathMap("show_data").getString("description").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;nbsp;", "").
					   replace("&quot;", "'");
			Utils.setWebSetting(hv1);
			hv1.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
			Log.i("1800000000", path.getPathMap("show_data").getString("description"));
		}
		   @Override
		public void fail(HttpError error) {
			// On failure the page keeps whatever it showed before, and only the error message is
			// shown as a long toast.
			Toast.makeText(BenqutongzhiwuyefuwuActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
		}
		   
	   });
   }
}
