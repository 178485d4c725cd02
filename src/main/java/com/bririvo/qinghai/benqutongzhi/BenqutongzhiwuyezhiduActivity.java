/*
 * Shows a residential community's property rules: it fetches a title and an HTML description for
 * the community ID stored in shared preferences and renders them in a text view and an HtmlView. A
 * popup, anchored to the set button, lets the user pick another community. Its callback reads the
 * new ID back from preferences and fetches again. The preferences object and the identity field
 * are shared by the setup, the popup and the request.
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

/** 本区通知物业制度页面 */
@SuppressLint("NewApi")
public class BenqutongzhiwuyezhiduActivity extends BaseActivityNew {
	private Button btn_back, btn_set;
	private TextView title;
	private HtmlView zhidu;
	private int identity;
	private PopupWindow pop;// 小区选择
	private SharedPreferences share;// 配置
	private TextView tv_title;
	private List<PathMap> list_group = new ArrayList<PathMap>();// 小区列表
	private List<String> s_list = new ArrayList<String>();// 小区名１

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findView must run first: it sets share and the buttons, which setListener and the popup
		// helpers below read.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.benqutongzhi_zhidu);
		findView();
		setListener();
		getinfo();
		// 小区选择
		list_group = MyPopVoid.xiaoquList_group(share, list_group);
		s_list = MyPopVoid.xiaoquList_s(share, s_list);
		pop = MyPopVoid.initpopupwindow(pop, BenqutongzhiwuyezhiduActivity.this, s_list, list_group, share);
		MyPopVoid.getOtherCallBack(new MyPopVoid.OtherChooseXqCallBack() {
			@Override
			public void setOtherXq(int position) {
				// The chosen position is not used directly. The popup helper is relied on to have
				// already written the new group ID into preferences.
				identity = Integer.parseInt(share.getString("_group_identity", null));
				getinfo();
			}
		});
	}

	private void findView() {
		share = Common.getSharedPreferences(getApplicationContext());
		// The stored value must be an integer string. A missing or non-numeric value makes
		// parseInt throw and stops onCreate.
		identity = Integer.parseInt(share.getString("_group_identity", null));
		zhidu = (HtmlView) findViewById(R.id.benqutongzhi_zhidu);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_set = (Button) findViewById(R.id.btn_set);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("物业制度");
		tv_title = (TextView) findViewById(R.id.wuyezhidu_title);
	}

	private void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is created in onCreate after this listener is set, so it exists before
				// any click can arrive.
				pop.showAsDropDown(v);
			}
		});
	}

	private void getinfo() {
		PathMap map = Common.getArgs(this);
		map.put("identity", identity);
		map.put("type", "zd");
		HttpKit.create().get(this, "/Client/WYInfor/show/alt/json", map, new HttpPathMapResp() {
			@Override
			public void success(PathMap path) {
				tv_title.setText(path.getPathMap("show_data").getString("title"));
				Utils.setWebSetting(zhidu);
				// HTML entities are undone in order, so "&lt;p&gt;a&amp;nbsp;b&lt;/p&gt;" becomes
				// "<p>ab</p>".
				zhidu.loadDataWithBaseURL(null,
						path.getPathMap("show_data").getString("description").replace("&lt;", "<").replace("&gt;", ">")
								.replace("&amp;nbsp;", "").replace("&quot;", "'"),
						"text/html", "utf-8", null);
				Log.i("111111111", path.getPathMap("show_data").getString("description"));
			}

			@Override
			public void fail(HttpError result) {
				// On failure the previous title and page stay on screen, and only the error
				// message is shown.
				Toast.makeText(BenqutongzhiwuyezhiduActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
			}
		});
	}
}
