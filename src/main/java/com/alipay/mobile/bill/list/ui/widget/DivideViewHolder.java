package com.alipay.mobile.bill.list.ui.widget;

import android.widget.TextView;

/**
 * The view of a statistic divider row: its description.
 */
public class DivideViewHolder {
    public TextView descView;
}
