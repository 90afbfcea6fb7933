/*
 * Groups the views of one title row as public fields with no logic, so whichever code inflates the
 * row assigns them and later reads them back to bind content.
 */
package com.belrovia.wealth.stock.stockplate.cell;

import com.alipay.mobile.commonui.widget.APImageView;
import com.belrovia.wealth.themeuiwidget.StockRelativeLayout;
import com.belrovia.wealth.themeuiwidget.StockTextView;

/**
 * 标题行holder
 */
public class TitleLineHolder {
    public StockRelativeLayout actionContainer;
    public StockTextView titleView;
    public StockTextView arrowView;
    public StockTextView valueView;
    public StockRelativeLayout rootLayout;
    public StockTextView actionView;
    public APImageView iconView;
}
