/*
 * Holds the US stock row's child views so a recycled row can be rebound without new lookups; the
 * other fields it uses are inherited from BaseViewHolder.
 */
package com.belrovia.wealth.stock.portfolio.component;

import android.widget.TextView;

import com.belrovia.wealth.stockcommon.autofit.AutofitTextView;
import com.belrovia.wealth.uiwidget.common.ui.view.AutoScaleTextView;

public class USStockViewHolder extends BaseViewHolder {

	/**
	 * postPrice, postQchange and postTag make up the pre/post line and are shown or hidden
	 * together.
	 */
	public TextView postPrice;
	public TextView postQchange;
	public TextView postTag;
	public TextView stockCode;
	public AutofitTextView stockPrice;
	public AutoScaleTextView stockName;
	public TextView tagView;
}
