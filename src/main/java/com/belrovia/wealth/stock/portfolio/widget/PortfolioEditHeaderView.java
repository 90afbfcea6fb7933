/*
 * A header for the edit state whose constructors only inflate a fixed layout into the view, so
 * creating it from code and from XML gives the same children.
 */
package com.belrovia.wealth.stock.portfolio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.belrovia.wealth.stock.portfolio.R;
import com.belrovia.wealth.themeuiwidget.StockRelativeLayout;

/**
 * function   编辑状态header
 */
public class PortfolioEditHeaderView extends StockRelativeLayout {
	private Context mContext;

	public PortfolioEditHeaderView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public PortfolioEditHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		LayoutInflater.from(mContext).inflate(R.layout.stock_portfolio_edit_list_header_view, this);
	}
}
