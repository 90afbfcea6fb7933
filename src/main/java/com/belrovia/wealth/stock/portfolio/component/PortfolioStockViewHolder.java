/*
 * View holder for a stock row that adds name, code, price and tag views to BaseViewHolder;
 * PortfolioStockComponent fills them.
 */
package com.belrovia.wealth.stock.portfolio.component;

import android.widget.TextView;

import com.belrovia.wealth.stockcommon.autofit.AutofitTextView;
import com.belrovia.wealth.uiwidget.common.ui.view.AutoScaleTextView;

public class PortfolioStockViewHolder extends BaseViewHolder {
    public AutoScaleTextView stockName;
    public TextView stockCode;
    public AutofitTextView stockPrice;

    public TextView tagView;
}
