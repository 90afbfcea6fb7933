package com.alipay.mobile.bill.list.ui.widget;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The views of a month bill row: its title and the container its key/value lines go into.
 */
public class BillViewHolder {
    public TextView titleView;
    public ViewGroup contentContainer;
}
