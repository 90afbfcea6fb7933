/*
 * Feeds search results to a list view and chooses each row's renderer from
 * GlobalSearchAdapterManager by the view type code of the model's templateId. updateData replaces
 * the rows, stores the request, total and callback, and notifies the list. getSearchSession,
 * getSource and getResultCallback return those stored values. Rows without a model, or when no
 * manager is available, fall back to a view from a BottomPaddingAdapter.
 */
package com.alipay.android.phone.businesscommon.globalsearch.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.globalsearch.GlobalSearchAdapterManager;
import com.alipay.android.phone.globalsearch.adapter2.BottomPaddingAdapter;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.SearchItemRenderer;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search.SearchDataUpdater;
import com.alipay.android.phone.globalsearch.model.BraletroManager;

import java.util.List;

/**
 * 使用ListView显示搜索结果
 */
public final class ResultListAdapter extends SearchListAdapter {

	/** When a result row was last clicked; the click logs use it as their click id. */
	public static long lastClickTime;

	/** A pending start time for the monitor log, -1 when there is none. */
	public static long startTime = -1;

	/**
	 * 空项使用的视图
	 */
	private BottomPaddingAdapter loader;

	/**
	 * 最近访问的Model
	 */
	private SearchRequest2 lastModel;

	/**
	 * 结果总数
	 */
	private int totalCount;

	/**
	 * 回调函数
	 */
	private SearchDataUpdater callback;

	/**
	 * 构造函数
	 */
	public ResultListAdapter(Activity activity, SearchContext the) {
		super(activity, the);

		// Supplies the fallback view for rows that cannot be rendered normally.
		this.loader = new BottomPaddingAdapter(activity);
	}

	/**
	 * 获取搜索结果
	 */
	@Override
	public final SearchRequest2 getSearchSession() {
		// Created lazily with a null keyword so callers never get null before updateData or
		// clearItems replaces it.
		if (this.lastModel == null) {
			this.lastModel = new SearchRequest2((String) null);
		}

		return this.lastModel;
	}

	/**
	 * 更新结果
	 * 
	 * @param models
	 *            搜索结果
	 * @param sr
	 *            搜索Model
	 * @param max
	 *            结果数
	 * @param callback
	 *            回调里面处理结果
	 * 
	 */
	public final synchronized void updateData(List<GlobalSearchModel> models,
			SearchRequest2 sr, int max, SearchDataUpdater callback) {
		// 记录结果
		this.callback = callback;

		// A null request is replaced so that the keyword comparison below, and lastModel
		// afterwards, work with a non-null request.
		if (sr == null) {
			sr = new SearchRequest2((String) null);
		}

		this.items.clear();
		if (models != null) {
			this.items.addAll(models);
		}

		// The first update or a new keyword invalidates the list so it rebuilds; the same keyword
		// only signals changed data. For example, "tea" after "tea" notifies a change, while "tea"
		// after "coffee" invalidates.
		if (lastModel == null
				|| !TextUtils.equals(this.lastModel.getKeyword(),
						sr.getKeyword())) {
			this.notifyDataSetInvalidated();
		} else {
			this.notifyDataSetChanged();
		}

		this.lastModel = sr;
		// Returned by getSource.
		this.totalCount = max;
	}

	@Override
	protected final boolean handleItemClick(Object o, int position) {
		GlobalSearchModel model = (GlobalSearchModel) o;
		int viewType = getItemViewType(position);
		SearchItemRenderer itemView = GlobalSearchAdapterManager.getInstance(
				this.activity).getItemView(viewType);
		// The renderer for this row's view type decides whether the click is handled.
		return itemView.isItemClickable(this, model, position);
	}

	@Override
	public final Object getSelection() {
		return GlobalSearchAdapterManager.getInstance(activity);
	}

	/**
	 * 清理缓存
	 */
	@Override
	public final void dispose() {
		super.dispose();

		this.callback = null;
	}

	@Override
	public final synchronized void clearItems() {
		super.clearItems();

		// Forgetting lastModel makes the next updateData invalidate the list whatever its keyword.
		this.lastModel = null;
	}

	/**
	 * 获取当前Model的
	 */
	@Override
	public final int getItemViewType(int position) {
		GlobalSearchModel model = (GlobalSearchModel) getItem(position);
		// A missing model maps to view type 0.
		return model == null ? 0 : BraletroManager.getInstance().getCode(
				model.templateId);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GlobalSearchModel model = (GlobalSearchModel) getItem(position);
		if (model == null
				|| GlobalSearchAdapterManager.getInstance(this.activity) == null) {
			// A recycled view is returned unchanged; otherwise loader builds the padding view.
			if (convertView != null) {
				return convertView;
			} else {
				return this.loader.getView2(this, model, position, null,
						parent);
			}
		}

		int viewType = getItemViewType(position);
		View view = GlobalSearchAdapterManager.getInstance(this.activity)
				.getItemView(viewType)
				.getView2(this, model, position, convertView, parent);
		// Blocking descendant focus keeps focusable children from taking focus from the list row.
		if (view instanceof ViewGroup) {
			((ViewGroup) view)
					.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		}

		return view;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseAdapter#getViewTypeCount()
	 */
	@Override
	public final int getViewTypeCount() {
		BraletroManager.getInstance();
		return 2048;
	}

	@Override
	public final int getSource() {
		return this.totalCount;
	}

	@Override
	public final SearchDataUpdater getResultCallback() {
		return this.callback;
	}
}
