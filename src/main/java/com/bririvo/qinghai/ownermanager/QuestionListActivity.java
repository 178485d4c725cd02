/*
 * Shows a paged list of questionnaires for the group stored in preferences, and tapping a row
 * opens QuestionNaireActivity for that item. setView must run first because it creates the
 * preferences, list view, adapter and footer that everything else uses. getInfo requests the
 * current page and appends its "show_data" rows to the shared list behind the adapter. The footer
 * button and the load listener raise page and fetch again, while pull-to-refresh clears the list
 * and starts again at page 1.
 */
package com.bririvo.qinghai.ownermanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.adapter.QuestionListAdapter;
import com.bririvo.qinghai.linshi.MyPopVoid;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.MyAnim;
import com.bririvo.qinghai.util.Tools;
import com.bririvo.util.PathMap;
import com.bririvo.widget.RefreshAndReadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class QuestionListActivity extends BaseActivityNew {
	private TextView tv_title;
	private Button btn_set;
	private Button btn_back;
	private RefreshAndReadMoreListView lv;
	private QuestionListAdapter adapter;
	private PopupWindow pop;
	private SharedPreferences preferences;
	/**
	 * Filled from preferences in setView and passed on to build the popup.
	 */
	private List<PathMap> list_group = new ArrayList<PathMap>();
	private List<String> s_list = new ArrayList<String>();
	private String menu_identity = "";
	/**
	 * The adapter holds this same list, so appending or clearing it and then calling
	 * notifyDataSetChanged updates the rows.
	 */
	private List<PathMap> list = new ArrayList<PathMap>();
	private Button buttonFooter;
	/**
	 * One-based, and raised before each load-more request; the fail callback lowers it again.
	 */
	private int page = 1;
	private int page_size = 20;
	private ImageView imageViewanim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangcheng_hunshaseying);
		setView();
		setListener();
		// Reads preferences, which setView has already assigned; calling it before setView would
		// dereference a null field.
		Tools.postread(getApplicationContext(), preferences.getString("_token", ""), "questionnaire", preferences.getString("_group_identity", ""));
		// The first page is requested before refresh attaches the pull and load listeners.
		getInfo();
		refresh();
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
				pop.showAsDropDown(v);
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(QuestionListActivity.this, QuestionNaireActivity.class);
				// List positions are offset by one from list indices, so position 1 opens
				// list.get(0).
				intent.putExtra("identity", list.get(position - 1).getString("identity"));
				startActivity(intent);
			}
		});

	}

	private void setView() {
		imageViewanim = (ImageView) findViewById(R.id.animimageview);
		MyAnim anim = new MyAnim();
		anim.setImageviewAnim(imageViewanim);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_set.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("调查问卷");
		// Assigned before the MyPopVoid calls below, because they take it as an argument.
		preferences = Common.getSharedPreferences(this);
		list_group = MyPopVoid.xiaoquList_group(preferences, list_group);
		s_list = MyPopVoid.xiaoquList_s(preferences, s_list);
		pop = MyPopVoid.initpopupwindow(pop, this, s_list, list_group, preferences);
		lv = (RefreshAndReadMoreListView) findViewById(R.id.lv);
		adapter = new QuestionListAdapter(getApplicationContext(), list);
		lv.setAdapter(adapter);

		buttonFooter = new Button(this);
		buttonFooter.setWidth(getScreenWidth());
		buttonFooter.setBackgroundColor(Color.parseColor("#999999"));
		buttonFooter.setTextColor(Color.parseColor("#FFFFFF"));
		buttonFooter.setText("加载更多");
		// The footer is attached here but hidden until a response reports more pages.
		lv.addFooterView(buttonFooter);
		buttonFooter.setVisibility(View.GONE);
		buttonFooter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				page++;
				getInfo();
			}
		});
	}

	private void getInfo() {

		// Starts from Common.getArgs and adds paging and the group identity to it.
		PathMap map = Common.getArgs(this);
		map.put("page_size", page_size);
		map.put("page", page);

		map.put("street_identity", preferences.getString("_group_identity", ""));
		HttpKit.create().get(this, "/Client/Questionnaire/index", map, new HttpPathMapResp() {

			@Override
			public void success(PathMap success) {
				// Both completion calls are made, so whichever of refresh or load started the
				// request is ended.
				lv.onRefreshComplete();
				lv.onLoadComplete();
				Log.v("调查问卷：", success.toString());

				List<PathMap> templist = new ArrayList<PathMap>();

				// When "show_data" is missing, only a toast is shown; the list and the footer
				// visibility stay unchanged.
				if (success.getList("show_data", PathMap.class) == null) {
					showToastMessage("暂无数据！");
				} else {
					templist.addAll(success.getList("show_data", PathMap.class));
					list.addAll(templist);
					templist.clear();

					// The footer shows only when current is below total; for example, current "1"
					// and total "3" shows it, and "3" and "3" hides it. A non-numeric value makes
					// parseInt throw.
					if (Integer.parseInt(success.getPathMap("page").getString("current")) < Integer.parseInt(success.getPathMap("page").getString("total"))) {
						buttonFooter.setVisibility(View.VISIBLE);
					} else {
						buttonFooter.setVisibility(View.GONE);
					}
				}

				adapter.notifyDataSetChanged();

				imageViewanim.setVisibility(View.GONE);
			}

			@Override
			public void fail(HttpError fail) {
				lv.onRefreshComplete();
				lv.onLoadComplete();
				Toast.makeText(QuestionListActivity.this, fail.getMessage(), Toast.LENGTH_SHORT).show();
				showToastMessage(fail.getMessage());

				// Undoes the increment from load-more so the next attempt asks for the same page
				// again, and page never drops below 1.
				if (page != 1) {
					page--;
				}
				imageViewanim.setVisibility(View.GONE);
			}
		});

	}

	private void refresh() {
		lv.setOnRefreshListener(new RefreshAndReadMoreListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// The list is cleared and page reset before fetching, so page 1 results replace
				// the old rows instead of being appended to them.
				buttonFooter.setVisibility(View.GONE);
				list.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				getInfo();
			}
		});
		lv.setOnLoadListener(new RefreshAndReadMoreListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// Same path as the footer button: move to the next page and append its rows.
				page++;
				getInfo();
			}
		});
	}
}
