package com.belrovia.wealth.stock.stockplate.cell;

import com.alipay.mobile.commonui.widget.APImageView;
import com.belrovia.wealth.themeuiwidget.StockRelativeLayout;
import com.belrovia.wealth.themeuiwidget.StockSplitView;
import com.belrovia.wealth.themeuiwidget.StockTextView;


/**
 * The views of a market cell's title row (stockplate_cell_title_view): its container, title text, arrow and the split line under it.
 * The cells that share it name the same views differently (container, titleContainer or
 * rootLayout; content, title, titleView or titleContent; arrow, arrowView or titleArrow;
 * splitView or splitLine), each using its own names; whoever inflates the row sets them.
 */
public class TitleHolder {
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
}
