/*
 * Holds the text and container views of a "more" row, so they are looked up once and then reused.
 */
package com.belrovia.wealth.stock.stockplate.cell;

import com.belrovia.wealth.themeuiwidget.StockRelativeLayout;
import com.belrovia.wealth.themeuiwidget.StockTextView;

/**
 * @ClassName: MoreHolder
 * @Description: 更多View Holder
 */
public class MoreHolder{
    public StockTextView text;
    public StockRelativeLayout container;
}
