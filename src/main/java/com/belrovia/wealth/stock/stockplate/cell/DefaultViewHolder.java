package com.belrovia.wealth.stock.stockplate.cell;

import com.alipay.mobile.commonui.widget.APImageView;
import com.belrovia.wealth.themeuiwidget.StockRelativeLayout;
import com.belrovia.wealth.themeuiwidget.StockSplitView;
import com.belrovia.wealth.themeuiwidget.StockTextView;
import com.belrovia.wealth.uiwidget.common.ui.view.AFModuleLoadingView;

/**
 * The views of a market cell's placeholder row (stockplate_cell_default_view_layout), shown until data comes: the title row's views and the loading view.
 * The cells that share it name the same views differently (container, titleContainer or
 * rootLayout; content, title, titleView or titleContent; arrow, arrowView or titleArrow;
 * splitView or splitLine), each using its own names; whoever inflates the row sets them.
 */
public class DefaultViewHolder {
    public StockRelativeLayout container;
    public StockRelativeLayout titleContainer;
    public StockRelativeLayout rootLayout;
    public StockTextView content;
    public StockTextView title;
    public StockTextView titleView;
    public StockTextView titleContent;
    public APImageView arrow;
    public APImageView arrowView;
    public APImageView titleArrow;
    public StockSplitView splitView;
    public StockSplitView splitLine;
    public AFModuleLoadingView loadingView;
    public AFModuleLoadingView defaultView;
}
