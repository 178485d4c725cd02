/*
 * Base adapter that shows a List, a Map or an Object[] held in storeData. Subclasses build each
 * row through the four-argument getView, which receives the element already fetched by getItem.
 * getCount and getItem choose how to read storeData by its runtime type, and any other type yields
 * zero rows.
 */
package com.bririvo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * 通用列表适配器
 */
public abstract class VTListAdapter extends BaseAdapter {
	/**
	 * 显示环境
	 */
	private Context displayContext;
	/**
	 * 要显示的数据
	 */
	private Object storeData;

	protected LayoutInflater layoutInflater;

	public VTListAdapter(Context context, Object showdata) {
		this.setDisplayContext(context);
		this.setStoreData(showdata);
		// The inflater comes from the constructor's context and is not replaced when
		// setDisplayContext is called later.
		this.layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * 设置环境上下文
	 * 
	 * @param displayContext
	 *            the displayContext to set
	 */
	public void setDisplayContext(Context displayContext) {
		this.displayContext = displayContext;
	}

	/**
	 * 获取上下文
	 * 
	 * @return the displayContext
	 */
	public Context getDisplayContext() {
		return displayContext;
	}

	/**
	 * @return the storeData
	 */
	public Object getStoreData() {
		return storeData;
	}

	/**
	 * @param storeData
	 *            the storeData to set
	 */
	public void setStoreData(Object storeData) {
		this.storeData = storeData;
	}

	/**
	 * 如果要显示的数据为空则抛出异常
	 */
	private void checkNull() {
		if (storeData == null) {
			throw new IllegalArgumentException("没有需要显示的数据,请调用 setStoreData(Object obj)");
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent, getItem(position));
	}

	/**
	 * 获取显示的View
	 * 
	 * @param position
	 *            当前显示的位置
	 * @param convertView
	 *            转换
	 * @param parent
	 *            父容器
	 * @param obj
	 *            当前对象
	 * @return
	 */
	public abstract View getView(int position, View convertView, ViewGroup parent, Object obj);

	@Override
	public int getCount() {
		// A null storeData throws here, so data must be set before the list asks for its size.
		// getItem has no such check.
		checkNull();
		int result = 0;
		if (storeData instanceof List) {
			List<?> list = (List<?>) storeData;
			result = list.size();
		} else if (storeData instanceof Map) {
			Map<?, ?> map = (Map<?, ?>) storeData;
			// For a Map, each key is one row and the row shows that key's value.
			result = map.keySet().size();
		} else if (storeData instanceof Object[]) {
			Object[] array = (Object[]) storeData;
			result = array.length;
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		Object obj = null;
		if (storeData instanceof List) {
			List<?> list = (List<?>) storeData;
			obj = list.get(position);
		} else if (storeData instanceof Map) {
			Map<?, ?> map = (Map<?, ?>) storeData;
			// Keys are copied to an array on every call and indexed by position, so row order
			// follows the map's iteration order. For example, with keys a then b, position 1
			// returns the value of b.
			Object[] mapkeys = map.keySet().toArray();
			Object key = mapkeys[position];
			obj = map.get(key);
		} else if (storeData instanceof Object[]) {
			Object[] array = (Object[]) storeData;
			obj = array[position];
		}
		// For a storeData of any other type, the element is null.
		return obj;
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position itself.
		return position;
	}

}
