/*
 * Connects a sticky-header list to PortfolioUIController: the row count, view types, row views and
 * header view all come from the controller. getCount also records whether the controller has no
 * components, and getHeaderView passes that flag on to the controller. Every row returns header ID
 * 0, so a single header group covers the whole list.
 */
package com.belrovia.wealth.stock.portfolio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.stock.portfolio.stickylistview.StickyListHeadersAdapter;
import com.belrovia.wealth.stock.portfolio.ui.PortfolioUIController;

public class PortfolioViewAdapter extends BaseAdapter implements StickyListHeadersAdapter{
	private Context mContext;
	/**
	 * Set only as a side effect of getCount, so it reflects the most recent count.
	 */
	private boolean isComponentListEmpty = false;
	private PortfolioUIController mPortfolioUIController;
	
	public PortfolioViewAdapter(Context context,PortfolioUIController portfolioUIController) {
		mContext = context;
		LoggerFactory.getTraceLogger().debug("PortfolioViewAdapter", mContext + "");
		this.mPortfolioUIController = portfolioUIController;
	}

	@Override
	public int getCount() {
		int count = 0;
		int componentSize = mPortfolioUIController.getComponentSize();
		if (componentSize <= 0) {
			isComponentListEmpty  = true;
		} else {
			count  = componentSize;
			isComponentListEmpty  = false;
		}
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		return  position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// The controller's view types must fall within 0..4 to match this count, as BaseAdapter
		// recycling requires.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		return mPortfolioUIController.getComponentViewType(position);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mPortfolioUIController.onComponentItemView(position, convertView);
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		return mPortfolioUIController.getHeaderComponent(convertView, parent, isComponentListEmpty);
	}
	
	@Override
	public long getHeaderId(int position) {
		return 0;
	}
}
