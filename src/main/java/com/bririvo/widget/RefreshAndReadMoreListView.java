/*
 * A ListView with pull-to-refresh on a header row and a load-more footer. Touch handling tracks
 * how far the list is dragged down from its top, and releasing past pullDistance calls refresh,
 * which shows the header and calls the refresh listener. The footer is added only once a load
 * listener is set, and a click on it or scrolling to the last row starts loading. The refreshing
 * and loading flags block repeats until the caller ends them with onRefreshComplete or
 * onLoadComplete.
 */
package com.bririvo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、底部“加载更多”的 ListView；头部占第 0 行
 */
public class RefreshAndReadMoreListView extends ListView implements AbsListView.OnScrollListener {
	private TextView headerText;
	private TextView footer;
	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;
	private boolean refreshing;
	private boolean loading;
	private float downY = -1;
	private boolean pulledEnough;
	private int pullDistance;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnLoadListener {
		public void onLoad();
	}

	public RefreshAndReadMoreListView(Context context) {
		this(context, null);
	}

	public RefreshAndReadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		// The pull threshold is five times the 12 dp padding, or 60 dp, which is 120 px at density
		// 2.
		pullDistance = 5 * pad;
		LinearLayout header = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setPadding(0, pad, 0, pad);
		headerText.setVisibility(View.GONE);
		header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The header is added as unselectable row 0, so getFirstVisiblePosition() == 0 means the
		// list is at its top.
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, pad, 0, pad);
		footer.setText("加载更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		// The footer is added only when the first non-null listener arrives, so setting a listener
		// again never adds a second footer.
		if (loadListener == null && listener != null) {
			addFooterView(footer, null, false);
		}
		loadListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		headerText.setVisibility(View.GONE);
	}

	public void onLoadComplete() {
		loading = false;
		footer.setText("加载更多");
	}

	private void load() {
		if (loadListener == null || loading) {
			return;
		}
		loading = true;
		footer.setText("正在加载...");
		loadListener.onLoad();
	}

	private void refresh() {
		refreshing = true;
		headerText.setText("正在刷新...");
		headerText.setVisibility(View.VISIBLE);
		// refresh is reached only from onTouchEvent after it has checked refreshListener, so the
		// listener is non-null here.
		refreshListener.onRefresh();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshListener != null && !refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull starts only when the press lands while the header row is visible.
				// Otherwise downY stays -1 until a move finds the list scrolled back to its top.
				downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				pulledEnough = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY < 0 && getFirstVisiblePosition() == 0) {
					downY = ev.getY();
				}
				if (downY >= 0 && ev.getY() - downY > 0) {
					// At density 2, a drag of 130 px passes the 120 px threshold and the header
					// switches to its release text.
					pulledEnough = ev.getY() - downY > pullDistance;
					headerText.setText(pulledEnough ? "松开刷新" : "下拉刷新");
					headerText.setVisibility(View.VISIBLE);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				downY = -1;
				// A cancelled gesture clears the pull and hides the header without refreshing.
				if (pulledEnough && ev.getAction() == MotionEvent.ACTION_UP) {
					pulledEnough = false;
					refresh();
				} else {
					headerText.setVisibility(View.GONE);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading waits until scrolling stops with the last row, the footer when it is added, in
		// view. firstVisible > 0 keeps it from firing when the whole list fits on screen with the
		// header showing.
		if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			load();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
