/*
 * Hosts five tabs, each backed by its own activity, and swaps the shared header's buttons and
 * title to match the selected radio button. Startup reads the session and group keys from
 * SharedPreferences, starts NumberService, push and the connectivity receiver, polls the notice
 * count every two minutes, trims the image cache and loads the merchant list. The settings popup
 * is first built from comma-joined group values in preferences and rebuilt from a fresh login when
 * the home tab asks for a refresh; picking a group writes the current-group keys back and notifies
 * the static callBack. The `first` flag and `mtCheckId` gate the store tab behind a server check
 * and restore the previous tab when that check fails.
 */
package com.bririvo.qinghai.shouye;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.Utils;
import com.bririvo.qinghai.adapter.XiaoquxuanzeAdapter;
import com.bririvo.qinghai.benqutongzhi.BenqutongzhiActivity;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.linshi.MyPopVoid.mainTabFinishCallBack;
import com.bririvo.qinghai.login.LoginActivity;
import com.bririvo.qinghai.personalcenter.GuanYuActivity;
import com.bririvo.qinghai.qinghaishiguang.QinghaishiguangActivity;
import com.bririvo.qinghai.shangcheng.SearchActivity;
import com.bririvo.qinghai.shangcheng2qi.ShangchengPersonMes;
import com.bririvo.qinghai.shangcheng2qi.ShangchengSlidingMenu;
import com.bririvo.qinghai.shangcheng2qi.StoreHomeActivity;
import com.bririvo.qinghai.shangcheng2qi.StoreSouSuoActivity;
import com.bririvo.qinghai.shangcheng2qi.bean.ShangJiaInfo;
import com.bririvo.qinghai.shouye.ShouyeActivity.XqRefreshCallBack;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.MyDialog;
import com.bririvo.qinghai.util.MyUtils;
import com.bririvo.qinghai.util.UpLoadVerstion;
import com.bririvo.qinghai.util.UpdateAppsService;
import com.bririvo.qinghai.util.UtliHttp;
import com.bririvo.qinghai.zaixianguanli.ZaixianguanliActivity;
import com.bririvo.util.PathMap;
import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the store search text, which is the one view registered with
 * this; the handlers below are inner instances, hence the lint suppression.
 */
@SuppressLint("HandlerLeak")
public class MainTabActivity extends TabActivity
		implements
			OnClickListener {
	/**
	 * Set in onCreate and passed to UpLoadVerstion by the exit button of the first popup.
	 */
	Context context;
	private TabHost tabhost;
	private RadioGroup mainTab;
	private Intent homeTabIntent;

	public int f_number;
	public int n_street;
	public int n_collect;
	public int s_luntan;
	public int n_activity;

	private RadioButton radio_button0, radio_button1, radio_button2,
			radio_button3, radio_button4, radio_button5, radio_button6;
	private Button btn_back;
	private Button btn_search;
	private Button btn_person;
	private Button btn_set;
	private Button btn_side;
	private TextView main_message;
	private RelativeLayout rlin_common_layout;
	private ShangchengSlidingMenu sm;
	private SharedPreferences share;
	/**
	 * Id of the last checked radio button other than the store one; the store case never updates
	 * it, so a failed availability check can return to the tab that was showing before.
	 */
	int mtCheckId = 0;
	private Button push_btn;
	private Button btn_hellp;
	private PopupWindow pop;
	/**
	 * True until the store availability check succeeds once; while true, checking the store button
	 * asks the server before switching, afterwards it switches at once.
	 */
	private boolean first = true;
	private TextView tv_title;
	private Intent storeTabIntent;
	private Intent manageTabIntent;
	private Intent qinghaiTimeTabIntent;
	private Intent communityNoticeTabIntent;
	/**
	 * Set by the first back press and cleared by a delayed task three seconds later; a second
	 * press while it is set finishes the activity.
	 */
	private boolean mFinishCount;
	private LinearLayout btn_wangluo;
	/**
	 * Filled by getShangJiaList; cleared on every successful response before its status is
	 * checked.
	 */
	public List<ShangJiaInfo> shangjialist;
	
	/**
	 * Receives the position of the group picked in either settings popup.
	 */
	public interface chooseXqCallBack {
		void setXq(int position);
	}

	/**
	 * Static, so whichever caller registers last through getCallBack receives the picks; both
	 * popups call it without a null check, so it has to be registered before a group is picked.
	 */
	static chooseXqCallBack callBack;
	ImageView imageViewanim;
	private SharedPreferences preferences;
	TextView tz_msg;
	/**
	 * Group maps built by spinnerList with group_arr_* keys; s_list holds their names at the same
	 * indexes, and together they feed the first popup.
	 */
	List<PathMap> list = new ArrayList<PathMap>();
	private MyDialog dialog;
	private TextView tv_cache;
	/**
	 * Computed once when the class loads, from the external storage directory.
	 */
	private static String path = Environment.getExternalStorageDirectory().toString();
	private File file;
	private ProgressDialog mProgressDialog;
	private TextView tv_store;
	public static String name;
	private String actype;
	List<String> s_list = new ArrayList<String>();
	/**
	 * Street names parallel to groupArr, refilled by getXiaoqu for the rebuilt popup.
	 */
	List<String> ss_list = new ArrayList<String>();
	private List<PathMap> list_group=new ArrayList<PathMap>();
	/**
	 * Polling thread started in onCreate and interrupted in onDestroy.
	 */
	private Thread noticeThread;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.main_tab);
		
		rlin_common_layout = (RelativeLayout) this
				.findViewById(R.id.rlin_common);
		main_message = (TextView) this.findViewById(R.id.main_message);
		// Measuring with UNSPECIFIED gives the badge its natural size before layout, so
		// getMeasuredWidth below returns a usable width.
		int intw = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int inth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		main_message.measure(intw, inth);

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);

		int screenWidth = wm.getDefaultDisplay().getWidth();
		int mesWidth;
		share = Common.getSharedPreferences(getApplicationContext());
		shangjialist = new ArrayList<ShangJiaInfo>();
		// The token extra is added only when one is stored; the other three extras are always
		// sent, as empty strings when their keys are absent.
		Intent intentservice = new Intent(this, NumberService.class);
		if (!share.getString("_token", "").equals("")) {
			intentservice.putExtra("token", share.getString("_token", ""));
		}
		intentservice.putExtra("street_identity",
				share.getString("_group_identity", ""));
		intentservice.putExtra("subscriber_identity",
				share.getString("_subscriber_identity", ""));
		intentservice.putExtra("user_phone",
				share.getString("user_phone", ""));
		startService(intentservice);
		actype = share.getString("_actype", "");
		// The badge is shifted so its right edge meets the right edge of the first bar slot: five
		// slots for system accounts, four otherwise because radio_button2 is hidden for them
		// below. Example: width 1080, four slots, badge 40 wide gives 270 - 40 = 230.
		if (!actype.equals("system")) {
			mesWidth = ((screenWidth / 4) - main_message.getMeasuredWidth());
		} else {
			mesWidth = ((screenWidth / 5) - main_message.getMeasuredWidth());
		}
		
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.leftMargin = mesWidth;
		main_message.setLayoutParams(params);



		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);

		sm = new ShangchengSlidingMenu(this);
		// The push key comes from Utils.getMetaValue; any exception here is swallowed so the rest
		// of startup still runs.
		try {
			PushManager.startWork(getApplicationContext(),
					0, Utils.getMetaValue(
							getApplicationContext(), "api_key"));
		} catch (Exception e) {
		}

		btn_wangluo = (LinearLayout) findViewById(R.id.btn_wangluo);
		// btn_wangluo is looked up first because the receiver toggles it; onDestroy unregisters
		// unconditionally, so this registration has to happen on every create.
		registerBroadcast();
		btn_wangluo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The network banner opens the system settings screen.
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				MainTabActivity.this.startActivity(intent);
			}
		});
		preferences = Common.getSharedPreferences(this);

		// Tabs are added with tags i0 to i4; the radio listener and isShopExist switch tabs by
		// these tags, so they must stay in step with the cases there.
		tabhost = this.getTabHost();
		homeTabIntent = new Intent(this, ShouyeActivity.class);
		TabHost.TabSpec mainFtab = this.tabhost.newTabSpec("i0")
				.setIndicator("首页",
						this.getResources().getDrawable(R.drawable.shouye_xiabu1))
				.setContent(homeTabIntent);
		this.tabhost.addTab(mainFtab);

		storeTabIntent = new Intent(this, StoreHomeActivity.class);
		TabHost.TabSpec spec1 = this.tabhost.newTabSpec("i1")
				.setIndicator("商城", this.getResources().getDrawable(R.drawable.shouye_xiabu2))
				.setContent(storeTabIntent);
		this.tabhost.addTab(spec1);
		
		manageTabIntent = new Intent(this, ZaixianguanliActivity.class);
		TabHost.TabSpec spec2 = this.tabhost.newTabSpec("i2")
				.setIndicator("在线管理", this.getResources().getDrawable(R.drawable.shouye_xiabu3))
				.setContent(manageTabIntent);
		this.tabhost.addTab(spec2);
		
		qinghaiTimeTabIntent = new Intent(this, QinghaishiguangActivity.class);
		TabHost.TabSpec spec3 = this.tabhost.newTabSpec("i3")
				.setIndicator("青海时光", this.getResources().getDrawable(R.drawable.shouye_xiabu51))
				.setContent(qinghaiTimeTabIntent);
		this.tabhost.addTab(spec3);
		
		communityNoticeTabIntent = new Intent(this, BenqutongzhiActivity.class);
		TabHost.TabSpec spec4 = this.tabhost.newTabSpec("i4")
				.setIndicator("本区通知", this.getResources().getDrawable(R.drawable.shouye_xiabu4))
				.setContent(communityNoticeTabIntent);
		this.tabhost.addTab(spec4);
		
		mainTab = (RadioGroup) this.findViewById(R.id.main_tab);
		// Starts as the button checked in the layout, before any user change.
		mtCheckId = mainTab.getCheckedRadioButtonId();

		mainTab.setOnCheckedChangeListener(listener);
		radio_button0 = (RadioButton) this.findViewById(R.id.radio_button0);
		radio_button1 = (RadioButton) this.findViewById(R.id.radio_button1);
		radio_button2 = (RadioButton) this.findViewById(R.id.radio_button2);
		radio_button3 = (RadioButton) this.findViewById(R.id.radio_button3);
		radio_button4 = (RadioButton) this.findViewById(R.id.radio_button4);

		btn_search = (Button) this.findViewById(R.id.btn_search);
		push_btn = (Button) this.findViewById(R.id.btn_push);

		btn_person = (Button) this.findViewById(R.id.btn_person);
		btn_person.setVisibility(View.VISIBLE);
		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_back.setVisibility(View.GONE);
		btn_set = (Button) this.findViewById(R.id.btn_set);

		btn_hellp = (Button) this.findViewById(R.id.btn_hellp);
		btn_side = (Button) this.findViewById(R.id.store_side);
		tv_store = (TextView) this.findViewById(R.id.tv_store);
		tv_store.setOnClickListener(this);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		share = Common.getSharedPreferences(getApplicationContext());
		actype = share.getString("_actype", "");

		// The title shows the stored group name, falling back to the literal default when no group
		// is stored; the static name keeps a copy of that text.
		tv_title.setText(share.getString("_group_name", "首页"));
		name = tv_title.getText().toString();


		

		// Only system accounts see the online management button, which matches the five-slot width
		// used for the badge above.
		if (!actype.equals("system")) {
			radio_button2.setVisibility(View.GONE);
		}
		// spinnerList must run before initpopupwindow below, because it fills list and s_list,
		// which that popup uses.
		spinnerList();
		setListeners();

		// When the home tab asks for a refresh, getXiaoqu logs in again and replaces the popup
		// with one built from the server's group list.
		ShouyeActivity.getXqCallBack(new XqRefreshCallBack() {

			@Override
			public void setXq(int position) {
				getXiaoqu();
			}
		});

		// Lets MyPopVoid close this activity through its callback.
		MyPopVoid.getCallBack(new mainTabFinishCallBack() {

			@Override
			public void mainTabFinish() {
				MainTabActivity.this.finish();
			}

		});
		tz_msg = (TextView) this.findViewById(R.id.main_tongzhi_message);
		// First notice count request; its callbacks also hide the loading animation.
		getXiaoxiClean();
		initpopupwindow(s_list, list);
		
		// refresh the notice count every two minutes
		 noticeThread = new Thread() {
	            // Sleeps two minutes between requests; the interrupt from onDestroy raises
	            // InterruptedException, which ends the loop.
	            public void run() {
	                try {
	                    while (true) {
	                        Thread.sleep(1000 * 60 * 2);
	                        getXiaoxiClean();
	                    }
	                } catch (InterruptedException e) {
	                    e.printStackTrace();
	                }
	            }
	        };
	        noticeThread.start();
	       
	        

		// Builds the clear-cache confirmation dialog and binds its buttons; it is not shown here.
		cacheDialog();
		// Trims the cache at startup and leaves `file` pointing at the cache directory, which
		// myProgressDialog reads later.
		deleteCache();
		getShangJiaList();
	}
	
	/**
	 * Posts page_size 200 to the store base URL; a 200 status rebuilds shangjialist by turning
	 * each element of show_data.list into a ShangJiaInfo with Gson, while any other status shows
	 * the server message.
	 */
	private void getShangJiaList() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("page_size","200");
		UtliHttp.postUrl(MainTabActivity.this,
				getString(R.string.store) + "/ShoppingMall/Merchant/lst/alt/json",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("getinfo", "商家列表：" + responseInfo.result);
						try {
							Gson gson = new Gson();
							JSONObject jb = new JSONObject(responseInfo.result);
							String status = jb.getString("status");
							// Cleared before the status check, so a non-200 reply leaves the list
							// empty and a parse error midway keeps only the items parsed so far.
							shangjialist.clear();
							if (status.equals("200")) {
								JSONObject show_data = jb
										.getJSONObject("show_data");
								JSONArray jsonArry = show_data
										.getJSONArray("list");
								for (int i = 0; i < jsonArry.length(); i++) {
									ShangJiaInfo shangjia = gson.fromJson(
											jsonArry.getString(i),
											ShangJiaInfo.class);
									shangjialist.add(shangjia);
								}
								
							} else {
								Toast.makeText(MainTabActivity.this, jb.getString("message"), Toast.LENGTH_SHORT).show();
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(
							HttpException error,
							String msg) {
						// On failure the list keeps its earlier contents and the error is only
						// logged.
						Log.i("getinfo", "商家列表：" + msg);
					}
				});

	}

	/**
	 * Horizontal progress dialog whose maximum is the count of direct entries in `file`; `file`
	 * must already be a directory, because File.list returns null for anything else.
	 */
	private void myProgressDialog() {
		mProgressDialog = new ProgressDialog(MainTabActivity.this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setTitle("正在删除");
		String[] list = file.list();
		int len = list.length;
		mProgressDialog.setMax(len);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	// clears the image cache once it grows past 50 MB
	private void deleteCache(){
		
		// getFolderSize reports whole megabytes, so `k > 50` means 51 or more; 52,428,800 bytes
		// gives exactly 50 and is kept. Passing false empties the folder but keeps the folder
		// itself.
		file = new File(path+"/imageCache");
		if(file.isDirectory()){
			try {
				long k = getFolderSize(file);
				Log.v("文件大小", k+"");
				if(k>50){
					deleteFolderFile(path+"/imageCache", false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}

	/**
	 * The confirm button dismisses the dialog, shows the progress dialog, then deletes on the
	 * calling thread and reports success or an IOException with a toast.
	 */
	private void cacheDialog() {
		dialog = new MyDialog(this, R.layout.my_dialog, R.style.custom_dialog);
		tv_cache = (TextView) dialog.findViewById(R.id.name_dialog_tv);
		Button btn_sure = (Button) dialog
				.findViewById(R.id.name_dialog_btn_sure);
		Button btn_cancel = (Button) dialog
				.findViewById(R.id.name_dialog_btn_cancel);
		btn_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String test = path+"/imageCache";

				dialog.dismiss();
				myProgressDialog();
				try {

					deleteFolderFile(test, false);

					Toast.makeText(MainTabActivity.this, "删除完毕", Toast.LENGTH_SHORT)
							.show();

				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(MainTabActivity.this, "删除失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	// returns the folder size in megabytes
	public long getFolderSize(File file) throws Exception {
		long size = 0;
		File[] fileList = file.listFiles();
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isDirectory()) {
				size = size + getFolderSize(fileList[i]);
			} else {
				size = size + fileList[i].length();
			}
		}
		// Integer division by 1048576 (1024 × 1024) drops any remainder; 3,000,000 bytes gives 2.
		return size / 1048576;
	}


	/**
	 * Depth first: each child is visited with isAddhuancun true, so files are deleted and a
	 * directory is deleted once it is empty; the outermost call's flag decides whether sPath
	 * itself goes. An empty or null path does nothing.
	 */
	public void deleteFolderFile(String sPath, boolean isAddhuancun)
			throws IOException {
		if (!TextUtils.isEmpty(sPath)) {
			File file = new File(sPath);
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFolderFile(files[i].getAbsolutePath(), true);
				}
			}
			// Example: deleting imageCache with false visits imageCache/a with true, which deletes
			// imageCache/a/b.jpg, then deletes a because it is now empty; imageCache itself stays.
			if (isAddhuancun) {
				if (!file.isDirectory()) {
					file.delete();
				} else if (file.listFiles().length == 0) {
					file.delete();
				}
			}
		}
	}

	/**
	 * Each case sets the header buttons, the title and the tab tag for one radio button; every
	 * case except the store one records the button in mtCheckId.
	 */
	private OnCheckedChangeListener listener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int checkId = group.getCheckedRadioButtonId();
			Log.i("wb",  "checkId"+ checkedId);
			// The switch uses the checkedId argument; checkId, read from the group, is what the
			// store case passes to isShopExist.
			switch (checkedId) {
			case R.id.radio_button0:
				MainTabActivity.this.findViewById(R.id.include).setVisibility(
						View.VISIBLE);
				btn_set.setVisibility(View.VISIBLE);
				btn_search.setVisibility(View.GONE);
				push_btn.setVisibility(View.GONE);
				tabhost.setCurrentTabByTag("i0");
				tv_store.setVisibility(View.GONE);
				btn_side.setVisibility(View.GONE);
				btn_hellp.setVisibility(View.GONE);
				btn_person.setVisibility(View.VISIBLE);
				tv_title.setVisibility(View.VISIBLE);
				tv_title.setText(share.getString("_group_name", "首页"));
				mtCheckId = mainTab.getCheckedRadioButtonId();
				break;
			case R.id.radio_button1:
				// Before the first successful check, the store tab opens only if isShopExist's
				// request succeeds; the header change then happens in its callback.
				if(first){
					isShopExist(group,checkId);
				}else{
					MainTabActivity.this.findViewById(R.id.include).setVisibility(
							View.VISIBLE);
					btn_search.setVisibility(View.GONE);
					btn_set.setVisibility(View.GONE);
					push_btn.setVisibility(View.GONE);
					btn_person.setVisibility(View.GONE);
					tv_store.setVisibility(View.VISIBLE);
					btn_side.setVisibility(View.VISIBLE);
					btn_hellp.setVisibility(View.GONE);
					tabhost.setCurrentTabByTag("i1");
					tv_title.setText("商城");
				}
				
				break;
			// Online management hides the whole header include and shows the publish button
			// instead.
			case R.id.radio_button2:
				MainTabActivity.this.findViewById(R.id.include).setVisibility(
						View.GONE);
				btn_search.setVisibility(View.GONE);
				tabhost.setCurrentTabByTag("i2");
				btn_set.setVisibility(View.GONE);
				push_btn.setVisibility(View.VISIBLE);
				btn_person.setVisibility(View.VISIBLE);
				tv_title.setVisibility(View.VISIBLE);
				tv_store.setVisibility(View.GONE);
				btn_side.setVisibility(View.GONE);
				btn_hellp.setVisibility(View.GONE);
				tv_title.setText("在线管理");
				mtCheckId = mainTab.getCheckedRadioButtonId();
				break;
			case R.id.radio_button3:
				MainTabActivity.this.findViewById(R.id.include).setVisibility(
						View.VISIBLE);
				btn_set.setVisibility(View.VISIBLE);
				push_btn.setVisibility(View.GONE);
				btn_search.setVisibility(View.GONE);
				tabhost.setCurrentTabByTag("i3");
				tv_store.setVisibility(View.GONE);
				btn_side.setVisibility(View.GONE);
				btn_person.setVisibility(View.VISIBLE);
				btn_hellp.setVisibility(View.GONE);
				tv_title.setVisibility(View.VISIBLE);
				tv_title.setText("青海时光");
				mtCheckId = mainTab.getCheckedRadioButtonId();
				break;
			case R.id.radio_button4:
				MainTabActivity.this.findViewById(R.id.include).setVisibility(
						View.VISIBLE);
				btn_set.setVisibility(View.VISIBLE);
				btn_search.setVisibility(View.GONE);
				push_btn.setVisibility(View.GONE);
				tabhost.setCurrentTabByTag("i4");
				tv_store.setVisibility(View.GONE);
				btn_side.setVisibility(View.GONE);
				btn_person.setVisibility(View.VISIBLE);
				btn_hellp.setVisibility(View.GONE);
				tv_title.setVisibility(View.VISIBLE);
				tv_title.setText("小区通知");
				// Opening the notice tab hides the badge and requests the count again, so a fresh
				// nonzero count can show it again.
				tz_msg.setVisibility(View.INVISIBLE);
				getXiaoxiClean();
				mtCheckId = mainTab.getCheckedRadioButtonId();
				break;
			}
		}
	};

	/**
	 * Posts the token and current group identity; if the reply has show_data, an n_street_num of
	 * "0" hides the notice badge and any other value is shown as its text. A reply without
	 * show_data changes nothing, and the loading animation is hidden on both paths that do
	 * respond.
	 */
	private void getXiaoxiClean() {
		PathMap pathmap = Common.getArgs(getApplicationContext());

		pathmap.put("token", share.getString("_token", ""));

		pathmap.put("street_identity", share.getString("_group_identity", ""));

		HttpKit.create().post(MainTabActivity.this,
				"/System/Push/a_number/alt/json", pathmap,
				new HttpPathMapResp() {
					@Override
					public void success(PathMap result) {
						PathMap test = result;
						PathMap map = test.getPathMap("show_data");
						String n_street_num = "";
						if (null != map) {
							n_street_num = map.getString("n_street_num");
							if (n_street_num.equals("0")) {
								tz_msg.setVisibility(View.GONE);
							} else {
								tz_msg.setVisibility(View.VISIBLE);
								tz_msg.setText(n_street_num);
							}
							imageViewanim.setVisibility(View.GONE);
						}
					}

					@Override
					public void fail(HttpError result) {
						imageViewanim.setVisibility(View.GONE);
						Log.i("wb", "失败数据:" + result.toString());
					}
				});

	}

	private void setListeners() {
		// Reads the pop field at click time, so after getXiaoqu replaces the popup this button
		// shows the new one.
		btn_set.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.showAsDropDown(v);
			}
		});
		btn_side.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sm.toggle();
			}
		});
		btn_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainTabActivity.this,
						SearchActivity.class));
			}
		});

		btn_person.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainTabActivity.this,
						ShangchengPersonMes.class));
			}
		});
		push_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The publish button only prints to standard output.
				System.out.println("主页发布按钮");
			}
		});
	}
	
	/**
	 * Posts s_id and token to the store availability endpoint. Success shows the store header and
	 * tab and clears `first`; failure shows the server message and restores the previously checked
	 * tab.
	 */
	public void isShopExist(final RadioGroup mainFragSlide, final int checkId){
		PathMap map = new PathMap();
		SharedPreferences sp = Common
				.getSharedPreferences(getApplicationContext());
		map.put("s_id", sp.getString("_group_identity", ""));
		String t = sp.getString("_token", "");
		map.put("token", t);
		
		HttpKit.create().post(MainTabActivity.this,
				"/ShoppingMall/Mall/isAvailable/alt/json/", map, new HttpPathMapResp() {
					@Override
					public void success(PathMap result) {
						MainTabActivity.this.findViewById(R.id.include).setVisibility(
								View.VISIBLE);
						btn_search.setVisibility(View.GONE);
						btn_set.setVisibility(View.GONE);
						push_btn.setVisibility(View.GONE);
						btn_person.setVisibility(View.GONE);
						tv_store.setVisibility(View.VISIBLE);
						btn_side.setVisibility(View.VISIBLE);
						btn_hellp.setVisibility(View.GONE);
						tabhost.setCurrentTabByTag("i1");
						tv_title.setText("商城");
						
						first = false;
					}
					
					@Override
					public void fail(HttpError result) {
						Toast.makeText(MainTabActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
						
						Log.i("wb", "返回的消息:" + result.toString());
						
						// check fires the radio listener for the restored button, which already
						// resets its header and tab; the switch then sets the tab again.
						// radio_button4 has no case here, so for it only the listener's work
						// applies.
						mainTab.check(mtCheckId);
						switch (mtCheckId) {
							case R.id.radio_button0:
								tabhost.setCurrentTabByTag("i0");
								break;
							case R.id.radio_button2:
								tabhost.setCurrentTabByTag("i2");
								break;
							case R.id.radio_button3:
								tabhost.setCurrentTabByTag("i3");
								break;
							default:
								break;
						}
					}
				});
	}


	/**
	 * The back key is consumed on both down and up, so the default back handling never runs. Only
	 * a first down event, with no repeat, counts as a press.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {

				if (mFinishCount) {
					new Thread() {
						public void run() {

							// The message is sent from a new thread, and finishHandler, which was
							// created on the main thread, runs finish there.
							Message msg = finishHandler.obtainMessage();
							finishHandler.sendMessage(msg);

						}
					}.start();

				} else {

					mFinishCount = true;
					Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_LONG).show();
					// Created on the main thread, so the reset after 3000 ms runs there and clears
					// the flag for the next pair of presses.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mFinishCount = false;
						}
					}, 3000);

				}
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}

	}

	private Handler finishHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			MainTabActivity.this.finish();
		}

	};

	/**
	 * Server group list filled by getXiaoqu; the same list object is handed to every rebuilt
	 * popup, so each refresh clears and refills what those popups read.
	 */
	List<PathMap> groupArr = new ArrayList<PathMap>();

	/**
	 * Logs in again with the stored phone number and password and a new random app_key each call.
	 * On success it stores the returned token, replaces groupArr and ss_list with the server's
	 * groups and their street names, and rebuilds the popup with initpopupwindow1; on failure it
	 * only logs.
	 */
	private void getXiaoqu() {
		PathMap args = new PathMap();
		args.put("username", share.getString("_phone_number", ""));
		args.put("password", share.getString("_user_pwd", ""));
		args.put("platform", "droid");
		args.put("app_key", UUID.randomUUID().toString());
		args.put("alt", "json");
		HttpKit.create().post(MainTabActivity.this,
				"/Authentication/Login/launch", args, new HttpPathMapResp() {
					@Override
					public void success(PathMap result) {
						Log.i("getinfo", "小区刷新成功");
						 groupArr.clear();
						ss_list.clear();
						PathMap pathmap = result.getPathMap("show_data");
						share.edit()
								.putString("_token", pathmap.getString("token"))
								.commit();
						groupArr.addAll(pathmap.getList("groupArr",
								PathMap.class));
						Log.i("小区列表长度", groupArr.size() + "");
						for (int i = 0; i < groupArr.size(); i++) {
							ss_list.add(groupArr.get(i).getString("street_name"));
						}
						Log.i("小区名字列表长度", ss_list.size() + "");
						initpopupwindow1(ss_list, groupArr);
					}

					@Override
					public void fail(HttpError result) {
						Log.i("getinfo", "小区刷新失败");
					}
				});

	}

	/**
	 * Builds the settings popup from the groups stored in preferences: version label, update
	 * check, group picker, about, logout and exit. Its size is screen width minus 100 by screen
	 * height minus 250.
	 */
	private void initpopupwindow(final List<String> xiaoqu,
			final List<PathMap> groupArr) {
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.activity_set, null);
		pop = new PopupWindow(view, getWindowManager().getDefaultDisplay()
				.getWidth() - 100, getWindowManager().getDefaultDisplay()
				.getHeight() - 250);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(android.R.style.Animation_Dialog);
		pop.setTouchable(true);
		pop.setFocusable(true);
		pop.setContentView(view);
		TextView banben = (TextView) view.findViewById(R.id.banbenhao);
		try {
			banben.setText(MyUtils.getVersionName(getApplicationContext()));
		} catch (Exception e1) {

			e1.printStackTrace();
		}
		view.findViewById(R.id.genxin).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Errors from the update check are ignored.
							UpdateAppsService.CheckVersionTask.instance()
									.checkNow(MainTabActivity.this, true);
						} catch (Exception e) {
						}
					}
				});

		final Button btn = (Button) view.findViewById(R.id.qiehuan);
		final ListView lv = (ListView) view.findViewById(R.id.xiaoqu_lv);
		XiaoquxuanzeAdapter adapter = new XiaoquxuanzeAdapter(this, xiaoqu);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// Picking a group updates the button, the title and the four current-group keys
				// from this popup's group_arr_* fields, each write committed on its own, then
				// notifies callBack with the position.
				btn.setText(xiaoqu.get(position));
				tv_title.setText(xiaoqu.get(position));
				lv.setVisibility(View.INVISIBLE);
				share.edit()
						.putString(
								"_group_identity",
								groupArr.get(position).getString(
										"group_arr_identity")).commit();
				share.edit()
						.putString("_group_name",
								groupArr.get(position).getString("group_arr_name")).commit();
				share.edit()
						.putString("_group_type",
							   	groupArr.get(position).getString("group_arr_type")).commit();
				share.edit()
								.putString("_group_doorplate",
										groupArr.get(position).getString("group_arr_doorplate")).commit();
				callBack.setXq(position);
			}
		});

		// The picker button starts with the stored current group name and toggles the list's
		// visibility on each tap.
		btn.setText(share.getString("_group_name", ""));
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lv.getVisibility() == View.VISIBLE) {
					lv.setVisibility(View.INVISIBLE);
				} else {
					lv.setVisibility(View.VISIBLE);
				}
			}
		});

		view.findViewById(R.id.guanyu).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MainTabActivity.this,
								GuanYuActivity.class);
						startActivity(intent);
					}
				});

		view.findViewById(R.id.zhuxiao).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(MainTabActivity.this, "注销成功",
								Toast.LENGTH_SHORT).show();
						// Logout blanks the token, the comma-joined group lists read by
						// spinnerList and the current-group keys, then opens the login screen and
						// finishes.
						share.edit().putString("_token", "").commit();
						share.edit().putString("_group_arr_identity", "").commit();
						share.edit().putString("_group_arr_name", "").commit();
						share.edit().putString("_group_arr_type", "").commit();
						share.edit().putString("_group_arr_doorplate", "").commit();

						share.edit().putString("_group_identity", "").commit();
						share.edit().putString("_group_name", "").commit();
						share.edit().putString("_group_type", "").commit();
						share.edit().putString("_group_doorplate", "").commit();

						Intent intent = new Intent(MainTabActivity.this,
								LoginActivity.class);
						startActivity(intent);
						MainTabActivity.this.finish();
					}
				});

		view.findViewById(R.id.tuichu).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i("getinfo", "lalalallalalalalalalalala000000");
						// Exit finishes only when the static UpLoadVerstion.isupdata is true right
						// after UploadVerstion returns; otherwise the activity stays open.
						UpLoadVerstion up = new UpLoadVerstion(
								MainTabActivity.this.context, "main");
						up.UploadVerstion();
						if (UpLoadVerstion.isupdata) {
							MainTabActivity.this.finish();
						}
						
					}
				});
	}

	/**
	 * Same popup as initpopupwindow, built from the server group list; it sets no version label
	 * and its exit button finishes at once.
	 */
	private void initpopupwindow1(final List<String> xiaoqu,
			final List<PathMap> groupArr) {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_set,
				null);
		pop = new PopupWindow(view, getWindowManager().getDefaultDisplay()
				.getWidth() - 100, getWindowManager().getDefaultDisplay()
				.getHeight() - 250);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(android.R.style.Animation_Dialog);
		pop.setTouchable(true);
		pop.setFocusable(true);
		pop.setContentView(view);
		view.findViewById(R.id.genxin).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							UpdateAppsService.CheckVersionTask.instance()
									.checkNow(MainTabActivity.this, true);
						} catch (Exception e) {
						}

					}
				});

		final Button btn = (Button) view.findViewById(R.id.qiehuan);
		final ListView lv = (ListView) view.findViewById(R.id.xiaoqu_lv);
		XiaoquxuanzeAdapter adapter = new XiaoquxuanzeAdapter(this, xiaoqu);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				btn.setText(xiaoqu.get(position));
				tv_title.setText(xiaoqu.get(position));
				lv.setVisibility(View.INVISIBLE);
				// The server maps use identity, street_name, group_type and doorplate, unlike the
				// group_arr_* keys of the first popup; the same four preference keys receive them.
				share.edit()
						.putString("_group_identity",
								groupArr.get(position).getString("identity"))
						.commit();
				share.edit()
						.putString("_group_name",
								groupArr.get(position).getString("street_name"))
						.commit();
				share.edit()
						.putString("_group_type",
								groupArr.get(position).getString("group_type"))
						.commit();
				share.edit()
						.putString("_group_doorplate",
										groupArr.get(position).getString("doorplate"))
						.commit();
				callBack.setXq(position);
			}
		});

		btn.setText(share.getString("_group_name", ""));
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (lv.getVisibility() == View.VISIBLE) {
					lv.setVisibility(View.INVISIBLE);
				} else {
					lv.setVisibility(View.VISIBLE);
				}

			}
		});

		view.findViewById(R.id.guanyu).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MainTabActivity.this,
								GuanYuActivity.class);
						startActivity(intent);
					}
				});

		view.findViewById(R.id.zhuxiao).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Toast.makeText(MainTabActivity.this, "注销成功",
								Toast.LENGTH_SHORT).show();

						share.edit().putString("_token", "").commit();
						share.edit().putString("_group_arr_identity", "").commit();
						share.edit().putString("_group_arr_name", "").commit();
						share.edit().putString("_group_arr_type", "").commit();
						share.edit().putString("_group_arr_doorplate", "").commit();

						share.edit().putString("_group_identity", "").commit();
						share.edit().putString("_group_name", "").commit();
						share.edit().putString("_group_type", "").commit();
						share.edit().putString("_group_doorplate", "").commit();

						Intent intent = new Intent(MainTabActivity.this,
								LoginActivity.class);
						startActivity(intent);
						MainTabActivity.this.finish();
					}
				});

		view.findViewById(R.id.tuichu).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i("getinfo", "lalalallalalalalalalalala");
						
						MainTabActivity.this.finish();
						
					}
				});
	}

	/**
	 * The four preferences hold comma-joined values aligned by index; for example names "A,B" with
	 * identities "1,2" yield two maps, one per group. The loop runs over the identity array, so
	 * the other three arrays must have at least that many entries.
	 */
	private void spinnerList() {

		String group_arr_identity = share.getString("_group_arr_identity", "");
		String group_arr_name = share.getString("_group_arr_name", "");
		String group_arr_type = share.getString("_group_arr_type", "");
		String group_arr_doorplate = share.getString("_group_arr_doorplate", "");
		String[] group_arr_identity_list = group_arr_identity.split(",");
		String[] group_arr_name_list = group_arr_name.split(",");
		String[] group_arr_type_list = group_arr_type.split(",");
		String[] group_arr_doorplate_list = group_arr_doorplate.split(",");

		for (int i = 0; i < group_arr_identity_list.length; i++) {

			PathMap map = new PathMap();
			map.put("group_arr_identity", group_arr_identity_list[i]);
			map.put("group_arr_name", group_arr_name_list[i]);
			map.put("group_arr_type", group_arr_type_list[i]);
			map.put("group_arr_doorplate", group_arr_doorplate_list[i]);
			list.add(map);
			s_list.add(group_arr_name_list[i]);
		}
	}

	/**
	 * Stores the callback statically; see callBack.
	 */
	public static void getCallBack(chooseXqCallBack back) {
		callBack = back;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// On return to the home tab the title is re-read, so a group chosen in another screen
		// shows up here; this fallback is an empty string, unlike the default used in onCreate.
		if (tabhost.getCurrentTab() == 0) {
			tv_title.setText(share.getString("_group_name", ""));
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerBroadcast in onCreate, and the interrupt ends the polling thread.
		unregisterReceiver(netReceiver);
		if (noticeThread != null) {
			noticeThread.interrupt();
		}
		super.onDestroy();
	}

	private void registerBroadcast() {
		IntentFilter netFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// Registers for connectivity changes; the receiver below updates the no-network banner.
		netFilter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(netReceiver, netFilter);
	}

	private BroadcastReceiver netReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			String action = arg1.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager netConnMgr = (ConnectivityManager) MainTabActivity.this
						.getSystemService(CONNECTIVITY_SERVICE);
				NetworkInfo info = netConnMgr.getActiveNetworkInfo();
				// The banner is hidden only when there is an active network that is both available
				// and connected; otherwise it is shown.
				if (info != null && info.isAvailable() && info.isConnected()) {
					btn_wangluo.setVisibility(View.GONE);
				} else {
					btn_wangluo.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 carries the count: above zero the badge shows the number, zero or below hides
			// it.
			int js = msg.arg1;
			if (js > 0) {
				main_message.setVisibility(View.VISIBLE);
				main_message.setText(String.valueOf(msg.arg1));
			} else {
				main_message.setVisibility(View.GONE);
			}

		}
	};


	@Override
	public void onClick(View v) {
		// Only tv_store is wired to this method; it opens the store search screen.
		switch (v.getId()) {
			case R.id.tv_store :
				Intent intent = new Intent(this, StoreSouSuoActivity.class);
				this.startActivity(intent);
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page start and session resume, paired with the same page name in onPause.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page and session started in onResume.
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

}
